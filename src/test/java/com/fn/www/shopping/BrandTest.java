package com.fn.www.shopping;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.ui.brand.BrandActivity;
import com.fn.www.ui.brand.BrandDetailActivity;
import com.fn.www.ui.brand.BrandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Brands: the brand hall by category and a brand's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandTest extends ShoppingTestBase {

    /**
     * The shown category's grid of stores, once it shows the store name.
     */
    static GridView brands(BrandActivity a, String name) {
        GridView[] grid = new GridView[1];
        waitUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof BrandFragment && f.getUserVisibleHint() && f.getView() != null) {
                    grid[0] = f.getView().findViewById(R.id.brand_list);
                }
            }
            return grid[0] != null && shownText(grid[0]).contains(name);
        });
        return grid[0];
    }

    static GridView goods(BrandDetailActivity d, String first) {
        GridView grid = d.findViewById(R.id.brand_grid);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0 && shownText(grid.getChildAt(0)).contains(first));
        return grid;
    }

    /**
     * The grid's cell (its child) that shows text, once the grid has laid it out.
     */
    static View cell(GridView grid, String text) {
        waitUntil(() -> find(grid, text) != null);
        View v = find(grid, text);
        while (v.getParent() != grid) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void theBrandHallListsTheStoresOfACategoryAndOpensTheirGoods() throws Exception {
        // 百货 gets 25 stores: a whole first page (so the footer stays) whose last row holds two
        for (int i = 3; i <= 25; i++) {
            server.store.table("stores").add(JSONObject.parseObject("{\"id\":\"" + (100 + i)
                    + "\",\"storename\":\"品牌店" + i + "\",\"cid\":\"1\"}"));
        }
        Activity main = HomeTest.launch();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> find(root, "品牌馆") != null);
        click(root, "品牌馆");
        BrandActivity brand = next(main, BrandActivity.class);
        GridView stores = brands(brand, "优选百货旗舰店");
        assertFalse(shownText(stores).contains("田园生鲜小铺"));
        // the last row shows whole, the footer comes under it and the grid scrolls to it
        stores.setSelection(stores.getCount() - 1);
        View footer = cell(stores, "加载中…");
        assertTrue(footer.getTop() >= cell(stores, "品牌店20").getBottom());
        assertTrue(cell(stores, "品牌店20").getTop() >= cell(stores, "品牌店17").getBottom());
        assertFalse(shownText(stores).contains("品牌店21"));
        // at rest at the end, the next page comes and the footer goes after it
        Shadows.shadowOf(stores).getOnScrollListener().onScrollStateChanged(stores, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        stores.setSelection(24);
        cell(stores, "品牌店25");
        assertEquals(27, stores.getCount());
        stores.setSelection(0);
        cell(stores, "优选百货旗舰店");
        click(stores, "优选百货旗舰店");
        GridView goods = goods(next(brand, BrandDetailActivity.class), "保温不锈钢水杯");
        // the store's badge and the rebate at its fbili of 10%
        String cell = shownText(goods.getChildAt(0));
        assertTrue(cell.contains("天猫") && cell.contains("2.45") && !cell.contains("null"));
    }

    @Test
    public void theNineGridJumpsToACategory() {
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
        brands(brand, "优选百货旗舰店");
        brand.findViewById(R.id.change_ly).performClick();
        GridView nine = popup().findViewById(R.id.pop_grid);
        nine.performItemClick(null, 1, 1);
        assertEquals(1, brand.viewPager.getCurrentItem());
        // 生鲜: the stores of 北京 and 珠海
        assertTrue(shownText(brands(brand, "珠海海鲜坊")).contains("田园生鲜小铺"));
    }

    @Test
    public void aBrandsGoodsSortBySalesAndPrice() {
        BrandDetailActivity detail = Robolectric.buildActivity(BrandDetailActivity.class,
                new android.content.Intent().putExtra("id", "1").putExtra("title", "优选百货旗舰店")).setup().get();
        goods(detail, "保温不锈钢水杯");
        // one page of 13 took the footer off; with 12 more goods, 销量 puts it back under 20
        for (int i = 0; i < 12; i++) {
            JSONObject more = (JSONObject) row("goods", "12").clone();
            more.put("id", String.valueOf(200 + i));
            more.put("sales", "0");
            server.store.table("goods").add(more);
        }
        detail.findViewById(R.id.count).performClick();
        GridView sorted = goods(detail, "帆布双肩包");
        sorted.setSelection(sorted.getCount() - 1);
        assertTrue(cell(sorted, "加载中…").getHeight() > 0);
        detail.findViewById(R.id.price).performClick();
        goods(detail, "土蜂蜜500g");
        // 全部 brings back the first order
        detail.findViewById(R.id.all).performClick();
        goods(detail, "保温不锈钢水杯");
    }
}
