package com.fn.www.seller;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fn.www.R;
import com.fn.www.seller.order.OrderManagementsActivity;
import com.fn.www.seller.source.BusinessForGoods;
import com.fn.www.seller.source.MoreNewGoodsActivity;
import com.fn.www.seller.source.SourceGrOrderActivity;
import com.fn.www.ui.PaymentAcyivity;
import com.fn.www.ui.order.MyOrderSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D-22 to D-26: finding supply goods, stocking in and paying the purchase order.
 */
@RunWith(RobolectricTestRunner.class)
public class SourcingTest extends SellerTestBase {

    BusinessForGoods supply() throws Exception {
        BusinessActivity b = dashboard();
        ((GridView) b.findViewById(R.id.mestore_grid)).performItemClick(null, 0, 0);
        BusinessForGoods f = next(b, BusinessForGoods.class);
        listed(f, 2);
        return f;
    }

    /**
     * The supply list once it holds rows goods, their titles in order.
     */
    static String listed(BusinessForGoods f, int rows) {
        ListView list = f.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == rows);
        StringBuilder titles = new StringBuilder();
        for (int i = 1; i <= rows; i++) {
            titles.append(((android.widget.TextView) rowOf(list, i).findViewById(R.id.title)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void supplyListsGoodsOfTheFirstCategoryThenTheOneTapped() throws Exception {
        BusinessForGoods f = supply();
        assertEquals("纯棉圆领T恤批发;加厚运动短裤;", listed(f, 2));
        assertTrue(shownText(rowOf(f.findViewById(R.id.listView), 1)).contains("￥ 15.00\n利润￥24.00\n进货量 \n1.2万"));
        assertEquals(3, ((RecyclerView) f.findViewById(R.id.recycler_forgoods)).getAdapter().getItemCount());
        RadioGroup group = f.findViewById(R.id.hot_radio);
        group.check(group.getChildAt(1).getId());
        assertEquals("陶瓷碗碟套装;", listed(f, 1));
    }

    @Test
    public void supplySortsAndFiltersByPrice() throws Exception {
        BusinessForGoods f = supply();
        click(f, R.id.ll_sort);
        ((ListView) popup().findViewById(R.id.sort_list)).performItemClick(null, 1, 1);
        waitUntil(() -> listed(f, 2).equals("加厚运动短裤;纯棉圆领T恤批发;"));
        click(f, R.id.ll_screen);
        ((EditText) popup().findViewById(R.id.price1)).setText("20");
        popup().findViewById(R.id.ok).performClick();
        assertEquals("加厚运动短裤;", listed(f, 1));
    }

    @Test
    public void moreNewGoodsListsTheNewestFirst() throws Exception {
        BusinessForGoods f = supply();
        click(f, R.id.relative_new_more);
        MoreNewGoodsActivity more = next(f, MoreNewGoodsActivity.class);
        ListView list = more.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertTrue(shownText(rowOf(list, 1)).contains("陶瓷碗碟套装\n￥45.00\n建议零售价：￥99.00"));
        assertTrue(shownText(rowOf(list, 3)).contains("纯棉圆领T恤批发"));
    }

    /**
     * Stock-in from the supply list's first row: the popup takes the number.
     */
    SourceGrOrderActivity stockIn(BusinessForGoods f, String number) {
        rowOf(f.findViewById(R.id.listView), 1).findViewById(R.id.btn_stock).performClick();
        View pop = popup();
        assertTrue(shownText(pop).contains("纯棉圆领T恤批发\n￥15.00\n库存量：500"));
        ((EditText) pop.findViewById(R.id.ed_num)).setText(number);
        pop.findViewById(R.id.ok).performClick();
        return next(f, SourceGrOrderActivity.class);
    }

    @Test
    public void stockInShowsThePurchaseToConfirm() throws Exception {
        String text = shown(stockIn(supply(), "5"));
        assertTrue(text.contains("源头好货供应链\n纯棉圆领T恤批发\n¥15.00\nX5"));
        assertTrue(text.contains("¥75.00元\n运费\n¥8.00元\n实付款\n¥83.00元"));
    }

    @Test
    public void stockInRefusesMoreThanTheStock() throws Exception {
        BusinessForGoods f = supply();
        rowOf(f.findViewById(R.id.listView), 1).findViewById(R.id.btn_stock).performClick();
        ((EditText) popup().findViewById(R.id.ed_num)).setText("501");
        popup().findViewById(R.id.ok).performClick();
        waitUntil(() -> toast().equals("库存不足"));
        assertNull(shadowOf(f).getNextStartedActivity());
    }

    @Test
    public void confirmedPurchaseAwaitsAlipayThenShowsThePurchaseOrders() throws Exception {
        SourceGrOrderActivity confirm = stockIn(supply(), "5");
        waitUntil(() -> shown(confirm).contains("联系人：小明"));
        click(confirm, R.id.ok);
        next(confirm, OrderManagementsActivity.class);
        assertTrue(confirm.isFinishing());
        assertEquals("83.00", row("orders", "1000").getString("payment"));
        assertEquals("1", row("orders", "1000").getString("t"));
    }

    @Test
    public void purchasePaidFromTheBalanceOnlyWhenItCovers() throws Exception {
        user().put("money", "80.00");
        SourceGrOrderActivity confirm = stockIn(supply(), "5");
        click(confirm, R.id.pay_ly);
        assertEquals(PaymentAcyivity.class.getName(), shadowOf(confirm).peekNextStartedActivity().getComponent().getClassName());
        answer(confirm, 5, new Intent().putExtra("type", "2"));
        assertTrue(shown(confirm).contains("账户余额"));
        waitUntil(() -> shown(confirm).contains("联系人：小明"));
        click(confirm, R.id.ok);
        waitUntil(() -> toast().equals("余额不足"));
        assertFalse(confirm.isFinishing());
        assertEquals("1", row("orders", "1000").getString("t"));
        user().put("money", "200.00");
        click(confirm, R.id.ok);
        next(confirm, MyOrderSuccessActivity.class);
        assertEquals("117.00", user().getString("money"));
        assertEquals("2", row("orders", "1001").getString("t"));
    }

    @Test
    public void productDetailShowsTheSupplyGoodsAndCallsTheSupplier() throws Exception {
        BusinessForGoods f = supply();
        rowOf(f.findViewById(R.id.listView), 1).performClick();
        ProductDetailsActivity d = next(f, ProductDetailsActivity.class);
        waitUntil(() -> shown(d).contains("纯棉圆领T恤批发"));
        assertTrue(shown(d).contains("服饰"));
        assertTrue(shown(d).contains("￥39.00"));
        ConvenientBanner<?> banner = d.findViewById(R.id.home_banner);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        click(d, R.id.rb_phone);
        assertTrue(shownText(popup()).contains("4008001234"));
        popup().findViewById(R.id.ok).performClick();
        assertEquals("tel:4008001234", shadowOf(d).getNextStartedActivity().getDataString());
    }
}
