package com.fn.www.seller;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fn.www.R;
import com.fn.www.seller.open.ClassifyActivity;
import com.fn.www.seller.open.OpenStepOneActivity;
import com.fn.www.seller.open.OpenStepTwoActivity;
import com.fn.www.seller.open.OpenSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D-2, D-3: opening a shop from the Me tab's merchant entry.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest extends SellerTestBase {

    @Test
    public void stepOneTakesPlaceCategoryAndContactsThenStepTwoSubmits() throws Exception {
        OpenStepOneActivity one = next(tapMe(5), OpenStepOneActivity.class);
        click(one, R.id.address_ly);
        // the place picker (MyLocationActivity) answers with the place chosen
        answer(one, 4, new Intent().putExtra("lat", 39.9f).putExtra("lon", 116.4f).putExtra("address", "北京市朝阳区"));
        click(one, R.id.classify_ly);
        ClassifyActivity classify = next(one, ClassifyActivity.class);
        ListView list = classify.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        list.performItemClick(null, 1, 1);
        back(one, classify);
        ((EditText) one.findViewById(R.id.phone)).setText("13912345678");
        ((EditText) one.findViewById(R.id.qq)).setText("123456");
        assertTrue(shown(one).contains("生鲜"));
        click(one, R.id.go);

        OpenStepTwoActivity two = next(one, OpenStepTwoActivity.class);
        ((EditText) two.findViewById(R.id.ed_shopname)).setText("小明杂货");
        ((EditText) two.findViewById(R.id.ed_shopintroduce)).setText("什么都卖");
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
        assertEquals("39.9", shop().getString("lat"));
        assertEquals("13912345678", shop().getString("phone"));
    }

    @Test
    public void stepOneRefusesTheFirstMissingOrWrongFieldAndOpensNothing() {
        OpenStepOneActivity one = Robolectric.buildActivity(OpenStepOneActivity.class).setup().get();
        click(one, R.id.go);
        assertEquals("请选择店铺地址", toast());
        click(one, R.id.address_ly);
        answer(one, 4, new Intent().putExtra("address", "北京"));
        click(one, R.id.go);
        assertEquals("请选择店铺分类", toast());
        click(one, R.id.classify_ly);
        answer(one, 2, new Intent().putExtra("id", "1"));
        ((EditText) one.findViewById(R.id.phone)).setText("12912345678");
        click(one, R.id.go);
        assertEquals("请输入正确的手机号码", toast());
        ((EditText) one.findViewById(R.id.phone)).setText("13912345678");
        ((EditText) one.findViewById(R.id.qq)).setText("0123");
        click(one, R.id.go);
        assertEquals("请输入正确的QQ号码", toast());
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void stepTwoWithoutLogoSendsNothing() {
        OpenStepTwoActivity two = Robolectric.buildActivity(OpenStepTwoActivity.class).setup().get();
        ((EditText) two.findViewById(R.id.ed_shopname)).setText("小明杂货");
        ((EditText) two.findViewById(R.id.ed_shopintroduce)).setText("什么都卖");
        click(two, R.id.btn_openshop);
        assertEquals("请选择店铺logo", toast());
        assertEquals("小明的小店", shop().getString("storename"));
    }
}
