package com.fn.www.seller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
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

    BabyManagementActivity goods(BusinessActivity b, String onSale, String warehouse) {
        ((GridView) b.findViewById(R.id.mestore_grid)).performItemClick(null, 1, 1);
        BabyManagementActivity m = next(b, BabyManagementActivity.class);
        waitUntil(() -> text(m, R.id.text_onsell).equals(onSale) && text(m, R.id.text_warehouse).equals(warehouse));
        waitUntil(() -> list(m, R.id.list_onsell).getAdapter() != null && list(m, R.id.list_warehouse).getAdapter() != null);
        return m;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void managementListsGoodsOnSaleAndInTheWarehouse() throws Exception {
        BabyManagementActivity m = goods(dashboard(), "出售中(1)", "仓库中(1)");
        ListView onSale = list(m, R.id.list_onsell);
        assertTrue(shownText(rowOf(onSale, 0)).contains("竹纤维抹布10条装\n￥ 9.9\n已售35\n库存120"));
        // a short page: no loading footer
        assertEquals(0, onSale.getFooterViewsCount());
        assertTrue(shownText(rowOf(list(m, R.id.list_warehouse), 0)).contains("北欧风陶瓷餐盘"));
        click(m, R.id.linear_warehouse);
        assertEquals(1, ((ViewPager) m.findViewById(R.id.baby_viewpager)).getCurrentItem());
    }

    @Test
    public void deleteRemovesTheProduct() throws Exception {
        BabyManagementActivity m = goods(dashboard(), "出售中(1)", "仓库中(1)");
        ListView onSale = list(m, R.id.list_onsell);
        rowOf(onSale, 0).findViewById(R.id.text_delete_baby).performClick();
        waitUntil(() -> onSale.getAdapter().getCount() == 0);
        assertNull(row("goods", "27"));
    }

    @Test
    public void shelvingMovesGoodsBetweenSaleAndWarehouse() throws Exception {
        BusinessActivity b = dashboard();
        BabyManagementActivity m = goods(b, "出售中(1)", "仓库中(1)");
        rowOf(list(m, R.id.list_onsell), 0).findViewById(R.id.text_soldout_baby).performClick();
        waitUntil(() -> "0".equals(row("goods", "27").getString("is_sale")));
        rowOf(list(m, R.id.list_warehouse), 0).findViewById(R.id.text_shelves_warehouse).performClick();
        waitUntil(() -> "1".equals(row("goods", "28").getString("is_sale")));
        m = goods(b, "出售中(1)", "仓库中(1)");
        assertTrue(shownText(rowOf(list(m, R.id.list_onsell), 0)).contains("北欧风陶瓷餐盘"));
        assertTrue(shownText(rowOf(list(m, R.id.list_warehouse), 0)).contains("竹纤维抹布10条装"));
    }

    /**
     * Picks a picture as the picker the popup opens does: its path joins drr, and the screen
     * decodes it when it comes back.
     */
    static void pick(ActivityController<?> c, Class<?> picker, List<String> drr) throws Exception {
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        assertEquals(picker.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        drr.add(f.getPath());
        c.pause().stop().restart().start().resume();
    }

    @Test
    public void releasedProductListsOnSale() throws Exception {
        BusinessActivity b = dashboard();
        BabyManagementActivity m = goods(b, "出售中(1)", "仓库中(1)");
        click(m, R.id.btn_release_baby);
        ActivityController<BusinessReleasebabyActivity> c = opened(m, BusinessReleasebabyActivity.class);
        BusinessReleasebabyActivity r = c.get();
        ((EditText) r.findViewById(R.id.goods_title)).setText("棉麻收纳筐");
        ((EditText) r.findViewById(R.id.goods_price)).setText("19.9");
        ((EditText) r.findViewById(R.id.stock)).setText("5");
        ((EditText) r.findViewById(R.id.transfer)).setText("0");
        click(r, R.id.classify);
        answer(r, 2, new Intent().putExtra("id", "21").putExtra("name", "餐具"));
        click(r, R.id.ll_address);
        answer(r, 4, new Intent().putExtra("id", "1").putExtra("address", "北京市朝阳区建国路88号"));
        click(r, R.id.img);
        pick(c, TestPicActivity.class, Bimp.drr);
        waitUntil(() -> Bimp.bmp.size() == 1);
        click(r, R.id.relative_babydescribe);
        ActivityController<BabydescriptionActivity> d = opened(r, BabydescriptionActivity.class);
        ((GridView) d.get().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        pick(d, TestPicCopyActivity.class, BimpCopy.drr);
        waitUntil(() -> BimpCopy.bmp.size() == 1);
        click(r, R.id.ok);
        waitUntil(r::isFinishing);
        assertEquals("上传成功!", toast());
        JSONObject g = server.store.table("goods").getJSONObject(server.store.table("goods").size() - 1);
        assertEquals("棉麻收纳筐", g.getString("goods_title"));
        assertEquals("21", g.getString("cid"));
        assertEquals(1, g.getJSONArray("detail_images").size());
        goods(b, "出售中(2)", "仓库中(1)");
    }

    @Test
    public void releaseWithoutPicturesSendsNothing() throws Exception {
        BusinessReleasebabyActivity r = Robolectric.buildActivity(BusinessReleasebabyActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.goods_title)).setText("棉麻收纳筐");
        click(r, R.id.classify);
        answer(r, 2, new Intent().putExtra("id", "21"));
        for (int id : new int[]{R.id.goods_price, R.id.stock, R.id.transfer}) {
            ((EditText) r.findViewById(id)).setText("1");
        }
        click(r, R.id.warehouse);
        assertEquals("请选择商品图片", toast());
        assertEquals(28, server.store.table("goods").size());
    }

    @Test
    public void subCategoryIsPickedUnderItsParent() throws Exception {
        login();
        BusinessReleasebabyActivity r = Robolectric.buildActivity(BusinessReleasebabyActivity.class).setup().get();
        click(r, R.id.classify);
        ClassifyOneActivity one = next(r, ClassifyOneActivity.class);
        ListView parents = one.findViewById(R.id.listview);
        waitUntil(() -> parents.getAdapter() != null);
        parents.performItemClick(null, 1, 1);
        ClassifyThreeActivity three = next(one, ClassifyThreeActivity.class);
        ListView children = three.findViewById(R.id.listview);
        waitUntil(() -> children.getAdapter() != null);
        assertEquals(1, children.getAdapter().getCount());
        children.performItemClick(null, 0, 0);
        back(one, three);
        back(r, one);
        assertEquals("餐具", text(r, R.id.classify_tv));
    }
}
