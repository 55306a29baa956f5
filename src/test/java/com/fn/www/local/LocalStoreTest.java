/*
 * Covers the 地方特色 section, from the category list through a store's page to its comments and photo
 * album, with helpers inherited from LocalTestBase. categories and detail build the shared
 * navigation, and detail waits for the store's sales line before returning. footer renders the
 * store page list's last adapter row so its package and comment summary can be read and clicked.
 * page and grid reach a pager's fragments by their index in the fragment manager's list and read
 * or search their views.
 */
package com.fn.www.local;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fn.www.R;
import com.fn.www.ui.local.AlbumDetailActivity;
import com.fn.www.ui.local.SellerAlbumActivity;
import com.fn.www.ui.local.SpecialtyActivity;
import com.fn.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 地方特色 on the home grid: categories, the stores of one, a store's page, its comments, album and
 * pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest extends LocalTestBase {

    Activity categories() throws Exception {
        Activity main = home();
        tap(main, "地方特色");
        return next(main);
    }

    Activity detail() throws Exception {
        Activity stores = stores("美食");
        tap(stores, "老北京炸酱面馆");
        Activity detail = next(stores);
        // 已买0 appears only once the store's details are filled in, so it marks the page as loaded.
        waitShown(detail, "已买0");
        return detail;
    }

    static View footer(Activity detail) {
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // getView with no view to reuse inflates the footer afresh instead of reading the one on
        // screen; a click on its children still reaches the adapter, as the package test shows.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    static String page(Activity pager, int i) {
        return shownText(((FragmentActivity) pager).getSupportFragmentManager().getFragments().get(i).getView());
    }

    @Test
    public void specialtiesListTheLocalCategories() throws Exception {
        Activity colors = categories();
        waitShown(colors, "休闲娱乐");
        assertTrue(shown(colors).contains("美食\n鲜花绿植\n"));
    }

    @Test
    public void aCategoryListsItsStoresNearestFirstAndSearchFindsByName() throws Exception {
        Activity stores = stores("美食");
        waitShown(stores, "川味小厨");
        String text = shown(stores);
        // Nearest first: the closer store's name comes earlier in the shown text.
        assertTrue(text.indexOf("老北京炸酱面馆") < text.indexOf("川味小厨"));
        assertTrue(text.contains("北京市朝阳区建国路12号\t4.3km"));
        // The flower shop is in another category, so the food list leaves it out.
        assertFalse(text.contains("花语鲜花坊"));
        ((EditText) stores.findViewById(R.id.search_tv)).setText("鲜花");
        tap(stores, "搜索");
        // a search leaves the category: the flower shop of another category is found
        waitUntil(() -> !shown(stores).contains("川味小厨"));
        assertTrue(shown(stores).contains("花语鲜花坊"));
    }

    @Test
    public void searchNeedsAKeywordAndAnEmptyResultSaysSo() throws Exception {
        Activity stores = stores("休闲娱乐");
        // 休闲娱乐 has no stores, so the empty result is reported by a toast.
        waitUntil(() -> toast().contains("暂无此店铺"));
        RecyclerView list = (RecyclerView) stores.findViewById(R.id.recycler);
        // a short page hides the loading footer
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) stores.findViewById(R.id.search_tv)).setText("  ");
        tap(stores, "搜索");
        assertTrue(toast().contains("关键词不能为空"));
    }

    @Test
    public void storePageShowsGoodsCommentsAndOpensAllPackages() throws Exception {
        Activity detail = detail();
        String text = shown(detail);
        assertTrue(text.contains("老北京炸酱面馆\n"));
        assertTrue(text.contains("老北京炸酱面\n10:00-22:00\n18.00\n¥22.00\n已售120"));
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // header, two of the four packages, footer
        assertEquals(4, list.getAdapter().getCount());
        View footer = footer(detail);
        String more = shownText(footer);
        assertTrue(more.contains("更多2个套餐"));
        assertTrue(more.contains("4.5分\n3人评价"));
        // the newest comment comes first
        assertTrue(more.contains("阿强\n2024-05-05\n排队太久了"));
        footer.findViewById(R.id.more_title).performClick();
        // Opening all packages makes 6 rows: header, the four packages, footer.
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void commentTabsFilterTheStoresComments() throws Exception {
        Activity detail = detail();
        // 更多评价 in the footer opens the comments screen with its tabs.
        footer(detail).findViewById(R.id.more_comment).performClick();
        Activity comments = next(detail);
        assertEquals("用户评价", ((TextView) comments.findViewById(R.id.title)).getText().toString());
        // Tab 0 shows every comment, including 阿强's.
        waitUntil(() -> page(comments, 0).contains("卤煮很地道"));
        assertTrue(page(comments, 0).contains("阿强"));
        tap(comments, "晒图");
        // The 晒图 tab keeps only comments with pictures, which leaves out 阿强's.
        waitUntil(() -> page(comments, 1).contains("面很筋道，酱香浓郁"));
        assertFalse(page(comments, 1).contains("阿强"));
        tap(comments, "低分");
        // The 低分 tab keeps low scores, which leaves out 小红's.
        waitUntil(() -> page(comments, 2).contains("排队太久了"));
        assertFalse(page(comments, 2).contains("小红"));
    }

    @Test
    public void aCommentPictureOpensTheViewerOnIt() throws Exception {
        Activity detail = detail();
        footer(detail).findViewById(R.id.more_comment).performClick();
        Activity comments = next(detail);
        waitShown(comments, "面很筋道，酱香浓郁");
        // The comment's text sits directly in its row, so its parent holds the picture views.
        View row = (View) find(comments.getWindow().getDecorView(), "面很筋道，酱香浓郁").getParent();
        row.findViewById(R.id.img2).performClick();
        AlbumDetailActivity viewer = next(comments);
        TextView count = (TextView) viewer.findViewById(R.id.count);
        // Opening the second of two pictures shows 2/2, as styled text.
        assertEquals("2/2", count.getText().toString());
        assertTrue(count.getText() instanceof Spanned);
    }

    @Test
    public void theBannerOpensTheSellerAlbum() throws Exception {
        // the store's 生鲜 gets 20 photos more than the seed's two: two pages
        for (int i = 0; i < 20; i++) {
            server.store.table("store_photos").add(JSON.parseObject("{store_id:'3',cid:'2',img:'https://img.shop.example/album/x.jpg'}"));
        }
        Activity detail = detail();
        // 25 counts all the store's photos: 22 in 生鲜 and 3 in 百货.
        assertEquals("25", ((TextView) detail.findViewById(R.id.count)).getText().toString());
        detail.findViewById(R.id.img).performClick();
        SellerAlbumActivity album = next(detail);
        waitShown(album, "生鲜");
        assertTrue(shown(album).contains("商家相册"));
        // 百货: the store's three, and no footer after a short page
        waitUntil(() -> grid(album, 0).getAdapter() != null);
        // 百货's three photos fill less than a page, so no footer is added.
        assertEquals(3, grid(album, 0).getAdapter().getItemCount());
        // the photos start at the top of the page
        waitUntil(() -> grid(album, 0).getChildCount() == 3);
        assertEquals(0, grid(album, 0).getTop());
        tap(album, "生鲜");
        RecyclerView grid = grid(album, 1);
        // 20 and the loading footer, then all 22 and no footer
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 21);
        grid.smoothScrollToPosition(20);
        // Scrolling to the footer takes several frames; idling up to 50 times 100 ms gives it time
        // to reach the end and ask for the next page.
        for (int i = 0; i < 50 && grid.getAdapter().getItemCount() == 21; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The last 2 photos arrive and the footer goes away: 22 items.
        waitUntil(() -> grid.getAdapter().getItemCount() == 22);
    }

    static RecyclerView grid(Activity album, int tab) {
        return (RecyclerView) ((FragmentActivity) album).getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycler);
    }

    @Test
    public void specialtiesListTheGoodsOfTheSavedCity() throws Exception {
        login();
        // The saved city decides which goods the screen asks for.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "city", "北京");
        // nothing in the app starts this screen: it is opened directly
        Activity specialty = Robolectric.buildActivity(SpecialtyActivity.class,
                new Intent().putExtra("cid", "0")).setup().get();
        waitShown(specialty, "纯棉短袖T恤");
        // The cup is not among the goods shown for the saved city.
        assertFalse(shown(specialty).contains("保温不锈钢水杯"));
        // a category's screen shows its goods alone
        Activity category = Robolectric.buildActivity(SpecialtyActivity.class,
                new Intent().putExtra("cid", "1")).setup().get();
        waitShown(category, "无线蓝牙耳机");
        assertFalse(shown(category).contains("纯棉短袖T恤"));
        // the city screen answers request 1 with the chosen city
        specialty.findViewById(R.id.city).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(specialty).getNextStartedActivityForResult();
        // The city screen is opened for result with request code 1.
        assertEquals(1, asked.requestCode);
        // Result code 2 with a city updates the label without reopening the screen.
        Shadows.shadowOf(specialty).receiveResult(asked.intent, 2, new Intent().putExtra("city", "上海"));
        assertEquals("上海", ((TextView) specialty.findViewById(R.id.city)).getText().toString());
    }
}
