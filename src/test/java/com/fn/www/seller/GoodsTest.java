/*
 * Covers the seller's goods screens: the two tab lists of goods on sale and in the warehouse,
 * deleting and shelving, and releasing a new product with its category, address and pictures. Each
 * test opens the screen from the seller dashboard through goods(), acts on list rows, then checks
 * goods rows in the server store by id. No picture picker runs, so pick() does the picker's part
 * itself by adding a file path to a static list. The static Bimp and BimpCopy lists are then read
 * back for the decoded bitmaps.
 */
package com.fn.www.seller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;
import com.fn.www.photo.Bimp;
import com.fn.www.photo.TestPicActivity;
import com.fn.www.photo.detail.BimpCopy;
import com.fn.www.photo.detail.TestPicCopyActivity;
import com.fn.www.seller.babymanage.BabyManagementActivity;
import com.fn.www.seller.babymanage.BabydescriptionActivity;
import com.fn.www.seller.babymanage.BusinessReleasebabyActivity;
import com.fn.www.seller.babymanage.ClassifyOneActivity;
import com.fn.www.seller.babymanage.ClassifyThreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D-12 to D-16: the shop's goods, on sale and in the warehouse; releasing a product.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends SellerTestBase {

    /**
     * Opens goods management from grid item 1 of the dashboard and waits until the two tab labels,
     * joined, read counts, such as 出售中(1)仓库中(1). That wait is also how a later call proves the
     * counts changed.
     */
    static BabyManagementActivity goods(BusinessActivity b, String counts) {
        tap(b, R.id.mestore_grid, 1);
        BabyManagementActivity m = next(b, BabyManagementActivity.class);
        waitUntil(() -> (text(m, R.id.text_onsell) + text(m, R.id.text_warehouse)).equals(counts));
        return m;
    }

    /**
     * Returns the shown text of row 0 of the given tab list, passing 1 as the row count list() is
     * given.
     */
    static String first(BabyManagementActivity m, int list) {
        return shownText(rowOf(list(m, list, 1), 0));
    }

    @Test
    public void listsOnSaleAndWarehouse() throws Exception {
        BabyManagementActivity m = goods(dashboard(), "出售中(1)仓库中(1)");
        // one short page each: no loading footer
        assertTrue(first(m, R.id.list_onsell).contains("竹纤维抹布10条装\n￥ 9.9\n已售35\n库存120"));
        assertTrue(first(m, R.id.list_warehouse).contains("北欧风陶瓷餐盘"));
        click(m, R.id.linear_warehouse);
        // Tapping the warehouse tab moves the pager to its second page.
        assertEquals(1, ((ViewPager) m.findViewById(R.id.baby_viewpager)).getCurrentItem());
    }

    @Test
    public void deleteRemovesTheProduct() throws Exception {
        BabyManagementActivity m = goods(dashboard(), "出售中(1)仓库中(1)");
        ListView onSale = list(m, R.id.list_onsell, 1);
        rowOf(onSale, 0).findViewById(R.id.text_delete_baby).performClick();
        // Asking for zero rows waits for the delete reply to empty the list; goods 27 is the
        // product that was on sale.
        list(m, R.id.list_onsell, 0);
        assertNull(row("goods", "27"));
    }

    @Test
    public void shelvingMovesGoods() throws Exception {
        BusinessActivity b = dashboard();
        BabyManagementActivity m = goods(b, "出售中(1)仓库中(1)");
        rowOf(list(m, R.id.list_onsell, 1), 0).findViewById(R.id.text_soldout_baby).performClick();
        // Taking goods 27 off sale sets its is_sale to "0", and shelving goods 28 sets it to "1".
        // After reopening, the counts stay at 1 and 1, but the two products have swapped tabs.
        waitUntil(() -> "0".equals(row("goods", "27").getString("is_sale")));
        rowOf(list(m, R.id.list_warehouse, 1), 0).findViewById(R.id.text_shelves_warehouse).performClick();
        waitUntil(() -> "1".equals(row("goods", "28").getString("is_sale")));
        m = goods(b, "出售中(1)仓库中(1)");
        assertTrue(first(m, R.id.list_onsell).contains("北欧风陶瓷餐盘"));
        assertTrue(first(m, R.id.list_warehouse).contains("竹纤维抹布10条装"));
    }

    /**
     * Picks a picture as the picker the popup opens does: its path joins drr, and the screen
     * decodes it when it comes back.
     */
    static void pick(ActivityController<?> c, Class<?> picker, List<String> drr) throws Exception {
        // The popup's photo item must launch exactly the picker class the caller names; the picker
        // itself is not run.
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        assertEquals(picker.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // A real 20 by 20 PNG is written so that decoding the path can succeed.
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        drr.add(f.getPath());
        // Pause, stop, restart, start and resume is the order Android follows when a covered
        // activity comes back to the front, which is when the screen reads the new path.
        c.pause().stop().restart().start().resume();
    }

    @Test
    public void releasedProductListsOnSale() throws Exception {
        BusinessActivity b = dashboard();
        BabyManagementActivity m = goods(b, "出售中(1)仓库中(1)");
        click(m, R.id.btn_release_baby);
        ActivityController<BusinessReleasebabyActivity> c = opened(m, BusinessReleasebabyActivity.class);
        BusinessReleasebabyActivity r = c.get();
        type(r, R.id.goods_title, "棉麻收纳筐");
        type(r, R.id.goods_price, "19.9");
        type(r, R.id.stock, "5");
        type(r, R.id.transfer, "0");
        // the category picker (D-16) and the address list answer as a pick does
        click(r, R.id.classify);
        // The category and address results are delivered directly, each with an id; these ids
        // later show up as the goods' cid and aid.
        answer(r, 2, new Intent().putExtra("id", "21").putExtra("name", "餐具"));
        click(r, R.id.ll_address);
        answer(r, 4, new Intent().putExtra("id", "1").putExtra("address", "北京市朝阳区建国路88号"));
        click(r, R.id.img);
        pick(c, TestPicActivity.class, Bimp.drr);
        // One decoded bitmap in Bimp.bmp means the main picture was read.
        waitUntil(() -> Bimp.bmp.size() == 1);
        click(r, R.id.relative_babydescribe);
        ActivityController<BabydescriptionActivity> d = opened(r, BabydescriptionActivity.class);
        // Tapping the first cell of the description grid opens the same photo popup, this time for
        // the copy picker.
        tap(d.get(), R.id.gridview, 0);
        pick(d, TestPicCopyActivity.class, BimpCopy.drr);
        waitUntil(() -> BimpCopy.bmp.size() == 1);
        click(r, R.id.ok);
        waitUntil(r::isFinishing);
        assertEquals("上传成功!", toast());
        // The released product is goods row 1000, with one detail image from the BimpCopy pick.
        JSONObject g = row("goods", "1000");
        assertEquals("棉麻收纳筐", g.getString("goods_title"));
        assertEquals("21", g.getString("cid"));
        assertEquals("1", g.getString("aid"));
        assertEquals(1, g.getJSONArray("detail_images").size());
        // Back on goods management, the on-sale count has risen from 1 to 2.
        goods(b, "出售中(2)仓库中(1)");
    }

    @Test
    public void releaseWithoutPicturesSendsNothing() throws Exception {
        // The goods count is read first so the last check proves no row was added.
        int goods = server.store.table("goods").size();
        BusinessReleasebabyActivity r = start(BusinessReleasebabyActivity.class);
        type(r, R.id.goods_title, "棉麻收纳筐");
        click(r, R.id.classify);
        answer(r, 2, new Intent().putExtra("id", "21"));
        for (int id : new int[]{R.id.goods_price, R.id.stock, R.id.transfer}) {
            type(r, id, "1");
        }
        // Every field and the category are set, so the only thing missing when warehouse is
        // clicked is a picture.
        click(r, R.id.warehouse);
        assertEquals("请选择商品图片", toast());
        assertEquals(goods, server.store.table("goods").size());
    }

    @Test
    public void subCategoryIsPickedUnderItsParent() throws Exception {
        login();
        BusinessReleasebabyActivity r = start(BusinessReleasebabyActivity.class);
        click(r, R.id.classify);
        ClassifyOneActivity one = next(r, ClassifyOneActivity.class);
        // The first level lists two categories; row 1 opens its sub-categories, whose single row
        // is picked.
        list(one, R.id.listview, 2);
        tap(one, R.id.listview, 1);
        ClassifyThreeActivity three = next(one, ClassifyThreeActivity.class);
        list(three, R.id.listview, 1);
        tap(three, R.id.listview, 0);
        // back() hands each screen's result to the one below it, child first, so the name travels
        // from the third-level list through the first to the release screen.
        back(one, three);
        back(r, one);
        assertEquals("餐具", text(r, R.id.classify_tv));
    }
}
