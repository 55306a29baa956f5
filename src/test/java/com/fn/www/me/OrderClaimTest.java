/*
 * Tests claiming orders of the rebate_orders table. Binding goes through the profile screen, and
 * retrieval goes from the Me grid. Each test reads the order's user_id back through owner() to see
 * whether user 1 now holds it, or whether the order stayed with its earlier owner.
 */
package com.fn.www.me;

import android.app.Activity;
import android.widget.EditText;

import com.fn.www.R;
import com.fn.www.ui.BindingOrderActivity;
import com.fn.www.ui.FindOrderActivity;
import com.fn.www.ui.person.PersonalMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Binding a rebate order (from the profile) and retrieving an order (from the Me grid).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderClaimTest extends MeTestBase {

    /**
     * Static, with the test passed in, because row() is an instance method that reads the server's
     * state.
     */
    static String owner(OrderClaimTest t, String id) {
        return t.row("rebate_orders", id).getString("user_id");
    }

    BindingOrderActivity bind() throws Exception {
        login();
        Activity main = me();
        waitUntil(() -> text(main).contains("小明"));
        // information opens the profile screen, whose my_bindorder entry opens the binding screen.
        main.findViewById(R.id.information).performClick();
        PersonalMsgActivity profile = open(main, PersonalMsgActivity.class);
        profile.findViewById(R.id.my_bindorder).performClick();
        return open(profile, BindingOrderActivity.class);
    }

    @Test
    public void bindingARebateOrderTiesItToTheUser() throws Exception {
        BindingOrderActivity bind = bind();
        ((EditText) bind.findViewById(R.id.order_name)).setText("1234567890123456");
        // A known number binds order 1 to user 1. The screen finishes, and a toast confirms.
        bind.findViewById(R.id.ok).performClick();
        waitUntil(bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals("1", owner(this, "1"));
    }

    @Test
    public void bindingRefusesAnEmptyNumberAnUnknownOrderAndABoundOne() throws Exception {
        // Gives order 2 to user 7, so the third attempt hits an order already bound.
        row("rebate_orders", "2").put("user_id", "7");
        BindingOrderActivity bind = bind();
        // The empty check shows its toast before any reply, so no wait is needed.
        bind.findViewById(R.id.ok).performClick();
        assertEquals("订单号不能为空", toast());
        ((EditText) bind.findViewById(R.id.order_name)).setText("999");
        bind.findViewById(R.id.ok).performClick();
        waitUntil(() -> toast().equals("订单不存在"));
        ((EditText) bind.findViewById(R.id.order_name)).setText("M20240001");
        bind.findViewById(R.id.ok).performClick();
        waitUntil(() -> toast().equals("该订单已被他人绑定"));
        // After three refusals the screen stays open, and order 2 keeps its owner.
        assertFalse(bind.isFinishing());
        assertEquals("7", owner(this, "2"));
    }

    FindOrderActivity find() throws Exception {
        login();
        Activity main = me();
        // Grid position 3 opens order retrieval.
        grid(main, 3);
        return open(main, FindOrderActivity.class);
    }

    @Test
    public void retrievingAMallOrderTiesItToTheUser() throws Exception {
        FindOrderActivity find = find();
        // email_title is tapped before the mall_order field is filled and ok2 is pressed.
        find.findViewById(R.id.email_title).performClick();
        ((EditText) find.findViewById(R.id.mall_order)).setText("M20240001");
        find.findViewById(R.id.ok2).performClick();
        // The success toast is a plain one, so it is read by its text.
        waitUntil(() -> "订单找回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", owner(this, "2"));
    }

    @Test
    public void retrievalSendsNoShortTaobaoNumberAndMatchesTheKind() throws Exception {
        FindOrderActivity find = find();
        ((EditText) find.findViewById(R.id.taobao_order)).setText("12345678901234");
        find.findViewById(R.id.ok).performClick();
        // A 14-digit number is refused at once, because the length must exceed 15.
        assertEquals("订单号 长度必须大于15位", ShadowToast.getTextOfLatestToast());
        // a mall order's number given as a Taobao order is not found
        ((EditText) find.findViewById(R.id.taobao_order)).setText("M20240001xxxxxxx");
        // Gives order 2 this same number, so the lookup can fail only on the kind of order.
        row("rebate_orders", "2").put("order_id", "M20240001xxxxxxx");
        find.findViewById(R.id.ok).performClick();
        waitUntil(() -> toast().equals("订单不存在"));
        // Order 2 stays without an owner.
        assertTrue(owner(this, "2").isEmpty());
    }
}
