/*
 * Walks the merchant side of the app, starting from the Me tab. It covers the dashboard's figures,
 * the supplier variant, bills and their filter, real-name and business verification, opening a
 * shop in two steps, and the balance's top-up, withdrawal and frozen funds. Tests either go
 * through dashboard(), tapMe() or balance(), or start a single activity after login() to check its
 * refusals on their own. Child screens answer through back() or answer(). Outcomes are checked
 * both on screen and in the fake server's users, stores, bills and recharges tables.
 */
package com.fn.www.seller;

import android.content.Intent;
import android.widget.EditText;

import com.fn.www.R;
import com.fn.www.distrube.ModifyAlipayActivity;
import com.fn.www.fragment.MeFragment;
import com.fn.www.seller.babymanage.BabyManagementActivity;
import com.fn.www.seller.balance.BusinessBalanceAcitivity;
import com.fn.www.seller.balance.BusinessBlockageAcyivity;
import com.fn.www.seller.balance.BusinessTopupActivity;
import com.fn.www.seller.balance.BusinessWithdrawalActivity;
import com.fn.www.seller.open.ClassifyActivity;
import com.fn.www.seller.open.OpenStepOneActivity;
import com.fn.www.seller.open.OpenStepTwoActivity;
import com.fn.www.seller.open.OpenSuccessActivity;
import com.fn.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D-2 to D-11: opening a shop from the Me tab, the seller dashboard, its bills, the two
 * verifications and the shop's balance.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends SellerTestBase {

    @Test
    public void dashboardShowsShop() throws Exception {
        // shown() joins the texts of all views with line breaks. The 800.00 it must contain is the
        // seeded shop balance, the same figure the balance screen shows.
        String text = shown(dashboard());
        assertTrue(text.contains("800.00"));
        // sales of the paid order only; two orders
        assertTrue(text.contains("¥25.80\n成交额\n0\n访客\n2\n订单\n货源\n宝贝管理\n订单管理\n设置"));
    }

    @Test
    public void supplierDashboardHasNoSupplyTile() throws Exception {
        // With source_check set to "2", the supplier entry at position 6 leads to the dashboard,
        // and MeFragment.s becomes "1". The grid then holds three tiles, so the tile at position 0
        // opens goods management.
        user().put("source_check", "2");
        BusinessActivity b = next(tapMe(6), BusinessActivity.class);
        assertEquals("1", MeFragment.s);
        assertEquals(3, ((android.widget.AdapterView<?>) b.findViewById(R.id.mestore_grid)).getCount());
        tap(b, R.id.mestore_grid, 0);
        next(b, BabyManagementActivity.class);
    }

    @Test
    public void billsListAndFilterByKind() throws Exception {
        BusinessActivity b = dashboard();
        click(b, R.id.ll_into_bill);
        BusinessBillActivity bills = next(b, BusinessBillActivity.class);
        // Both bills load first. Picking the kind at position 1 on the filter screen reloads the
        // list to a single row, and rowOf() builds that row to check that it is the order income.
        list(bills, R.id.list_bill, 2);
        click(bills, R.id.right);
        SearchBillActivity filter = next(bills, SearchBillActivity.class);
        tap(filter, R.id.listview, 1);
        back(bills, filter);
        assertTrue(shownText(rowOf(list(bills, R.id.list_bill, 1), 0)).contains("订单收入 S2024501"));
    }

    @Test
    public void realNameSendsNameIdAndPhoto() throws Exception {
        BusinessActivity b = dashboard();
        click(b, R.id.layout_nametestify);
        BusinessRealNameActivity real = next(b, BusinessRealNameActivity.class);
        // Name and ID number are typed before validation starts. The identity photo is uploaded
        // from the next screen, which finishes with a success toast. The server then marks
        // is_truename as under review, and the name is also kept in preferences under yzname.
        type(real, R.id.ed_yanzname, "王小明");
        type(real, R.id.ed_yanzidcar, "11010519900307123X");
        click(real, R.id.start_validation);
        IdentityCheckActivity check = next(real, IdentityCheckActivity.class);
        click(check, R.id.btn_take_identity);
        takePhoto(check);
        waitUntil(check::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        assertEquals("审核中", shop().getString("is_truename"));
        assertEquals("11010519900307123X", shop().getString("id_card"));
        assertEquals("王小明", SPUtils.getPrefString(check, "yzname", ""));
    }

    @Test
    public void certificationSendsPhotos() throws Exception {
        BusinessActivity b = dashboard();
        click(b, R.id.layout_storetestify);
        BusinessRealOpenshoppActivity cert = next(b, BusinessRealOpenshoppActivity.class);
        click(cert, R.id.image_openshop);
        TakePhotoActivity photos = next(cert, TakePhotoActivity.class);
        // Each of the four image slots gets a camera photo. After that, go finishes
        // TakePhotoActivity and back() passes the result to the certification screen, so four
        // licence images reach the server.
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4}) {
            click(photos, id);
            takePhoto(photos);
        }
        click(photos, R.id.go);
        back(cert, photos);
        type(cert, R.id.name, "王小明");
        type(cert, R.id.id_num, "11010519900307123X");
        type(cert, R.id.register_num, "91110105MA01");
        click(cert, R.id.go);
        next(cert, OpenSuccessActivity.class);
        assertEquals("审核中", shop().getString("is_truebusiness"));
        assertEquals(4, shop().getJSONArray("licence").size());
        assertEquals("91110105MA01", shop().getString("businessnum"));
    }

    @Test
    public void certificationNeedsAllFourPhotos() throws Exception {
        // The image slots are static fields that outlive a single screen, so all four are cleared
        // first; after that only img1 holds a photo.
        TakePhotoActivity.img1 = TakePhotoActivity.img2 = TakePhotoActivity.img3 = TakePhotoActivity.img4 = null;
        TakePhotoActivity photos = start(TakePhotoActivity.class);
        click(photos, R.id.img1);
        takePhoto(photos);
        click(photos, R.id.go);
        assertEquals("请补全图片", toast());
        assertFalse(photos.isFinishing());
        // a slot still being encoded reaches the server as "null"
        String token = login();
        // This request goes straight to the server without the app, so the server's own check is
        // tested: a "null" slot gets the same refusal, and is_truebusiness stays unchanged.
        assertTrue(post("mod=appapi&act=sellShop&ctrl=shoprz", "token", token, "truename", "王",
                "identitycard", "1", "businessnum", "2", "img", "a,null,c,d").contains("请补全图片"));
        assertEquals("未认证", shop().getString("is_truebusiness"));
    }

    @Test
    public void openShopInTwoSteps() throws Exception {
        // The user's check is not "2" here, so the merchant entry opens the first step of opening
        // a shop instead of the dashboard.
        OpenStepOneActivity one = next(tapMe(5), OpenStepOneActivity.class);
        click(one, R.id.address_ly);
        // the place picker (MyLocationActivity) answers with the place chosen
        answer(one, 4, new Intent().putExtra("lat", 39.9f).putExtra("lon", 116.4f).putExtra("address", "北京市朝阳区"));
        click(one, R.id.classify_ly);
        ClassifyActivity classify = next(one, ClassifyActivity.class);
        // The category list holds two rows. Tapping row 1 chooses the category that step one then
        // shows by name and that the server later stores as cid "2".
        list(classify, R.id.listview, 2);
        tap(classify, R.id.listview, 1);
        back(one, classify);
        type(one, R.id.phone, "13912345678");
        type(one, R.id.qq, "123456");
        assertTrue(shown(one).contains("生鲜"));
        click(one, R.id.go);

        // Step two sends the name, the introduction and a logo photo. The success screen's ok
        // button finishes it, and the results are handed back child to parent, so step one
        // finishes as well and the user's check becomes "1".
        OpenStepTwoActivity two = next(one, OpenStepTwoActivity.class);
        type(two, R.id.ed_shopname, "小明杂货");
        type(two, R.id.ed_shopintroduce, "什么都卖");
        click(two, R.id.store_imglogo);
        takePhoto(two);
        click(two, R.id.btn_openshop);
        OpenSuccessActivity done = next(two, OpenSuccessActivity.class);
        click(done, R.id.ok);
        back(two, done);
        back(one, two);
        assertTrue(one.isFinishing());
        assertEquals("1", user().getString("check"));
        assertEquals("小明杂货", shop().getString("storename"));
        assertEquals("2", shop().getString("cid"));
        // The picker answered with the float 39.9f, and the stores row holds it as the string
        // "39.9".
        assertEquals("39.9", shop().getString("lat"));
        assertEquals("13912345678", shop().getString("phone"));
    }

    @Test
    public void stepOneRefusesFirstBadField() {
        OpenStepOneActivity one = start(OpenStepOneActivity.class);
        click(one, R.id.go);
        assertEquals("请选择店铺地址", toast());
        click(one, R.id.address_ly);
        answer(one, 4, new Intent().putExtra("address", "北京"));
        click(one, R.id.go);
        assertEquals("请选择店铺分类", toast());
        click(one, R.id.classify_ly);
        answer(one, 2, new Intent().putExtra("id", "1"));
        type(one, R.id.phone, "12912345678");
        click(one, R.id.go);
        assertEquals("请输入正确的手机号码", toast());
        type(one, R.id.phone, "13912345678");
        type(one, R.id.qq, "0123");
        click(one, R.id.go);
        assertEquals("请输入正确的QQ号码", toast());
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    /**
     * Opens the balance screen from the dashboard's balance layout.
     */
    BusinessBalanceAcitivity balance() throws Exception {
        BusinessActivity b = dashboard();
        click(b, R.id.layout_balance);
        return next(b, BusinessBalanceAcitivity.class);
    }

    @Test
    public void balanceShowsTheShopsFunds() throws Exception {
        assertEquals("800.00", text(balance(), R.id.text_money));
    }

    @Test
    public void topUpStaysUnpaid() throws Exception {
        BusinessBalanceAcitivity balance = balance();
        click(balance, R.id.relative_recharge);
        BusinessTopupActivity topup = next(balance, BusinessTopupActivity.class);
        // The top-up of 50 creates an unpaid recharge record of 50.00. settle() lets the payment
        // thread end; no payment completes, so the screen stays open and the balance stays 800.00.
        type(topup, R.id.money, "50");
        click(topup, R.id.pay);
        waitUntil(() -> server.store.table("recharges").size() == 1);
        assertEquals("50.00", server.store.table("recharges").getJSONObject(0).getString("money"));
        assertEquals("0", server.store.table("recharges").getJSONObject(0).getString("paid"));
        settle();
        assertFalse(topup.isFinishing());
        assertEquals("800.00", shop().getString("zijin"));
    }

    @Test
    public void withdrawalTakesBalance() throws Exception {
        // The account is bound before the screen opens so that the withdrawal screen can show it.
        // The hint offers the full 800.00, and withdrawing 300 leaves 500.00, with bill row 1000
        // recording -300.00.
        user().put("alipay", "xiaoming@example.com");
        BusinessBalanceAcitivity balance = balance();
        click(balance, R.id.relative_withdraw);
        BusinessWithdrawalActivity w = next(balance, BusinessWithdrawalActivity.class);
        EditText amount = w.findViewById(R.id.ed_);
        waitUntil(() -> amount.getHint().toString().startsWith("可提现"));
        assertEquals("可提现800.00元", amount.getHint().toString());
        assertEquals("xiaoming@example.com", text(w, R.id.text_account));
        amount.setText("300");
        click(w, R.id.ok);
        waitUntil(w::isFinishing);
        assertEquals("提现成功！", toast());
        assertEquals("500.00", shop().getString("zijin"));
        assertEquals("-300.00", row("bills", "1000").getString("interal"));
    }

    @Test
    public void withdrawalRefusals() throws Exception {
        login();
        BusinessWithdrawalActivity w = start(BusinessWithdrawalActivity.class);
        // With no account bound, the screen refuses the withdrawal, and tapping the account line
        // opens ModifyAlipayActivity. After binding on the server, 800.01 exceeds 800.00 by one
        // cent, so the withdrawal is refused and the balance is unchanged.
        waitUntil(() -> shown(w).contains("未绑定支付宝"));
        type(w, R.id.ed_, "10");
        click(w, R.id.ok);
        waitUntil(() -> toast().equals("请先绑定支付宝"));
        click(w, R.id.text_account);
        next(w, ModifyAlipayActivity.class);
        user().put("alipay", "xiaoming@example.com");
        type(w, R.id.ed_, "800.01");
        click(w, R.id.ok);
        waitUntil(() -> toast().equals("可提现余额不足"));
        assertFalse(w.isFinishing());
        assertEquals("800.00", shop().getString("zijin"));
    }

    @Test
    public void frozenFunds() throws Exception {
        BusinessBalanceAcitivity balance = balance();
        // The frozen list holds the paid order S2024501 of 25.80 that still awaits confirmation of
        // receipt. It is the same amount the dashboard counts as sales.
        click(balance, R.id.relative_blockage);
        BusinessBlockageAcyivity frozen = next(balance, BusinessBlockageAcyivity.class);
        // one short page: the loading footer is gone
        assertTrue(shownText(rowOf(list(frozen, R.id.listview, 1), 0))
                .contains("订单S2024501待确认收货\n2023-11-15 06:15\n¥25.80"));
    }
}
