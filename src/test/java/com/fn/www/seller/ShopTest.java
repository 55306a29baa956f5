package com.fn.www.seller;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fn.www.R;
import com.fn.www.fragment.MeFragment;
import com.fn.www.seller.babymanage.BabyManagementActivity;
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
 * D-4 to D-7: the seller dashboard, its bills and the two verifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends SellerTestBase {

    @Test
    public void dashboardShowsTheShopBalanceSalesAndFourTiles() throws Exception {
        String text = shown(dashboard());
        assertTrue(text.contains("800.00"));
        // sales of the paid order only; two orders
        assertTrue(text.contains("¥25.80\n成交额\n0\n访客\n2\n订单\n货源\n宝贝管理\n订单管理\n设置"));
    }

    @Test
    public void supplierDashboardHasNoSupplyTile() throws Exception {
        user().put("source_check", "2");
        BusinessActivity b = next(tapMe(6), BusinessActivity.class);
        assertEquals("1", MeFragment.s);
        GridView grid = b.findViewById(R.id.mestore_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        next(b, BabyManagementActivity.class);
    }

    @Test
    public void billsListAndFilterByKind() throws Exception {
        BusinessActivity b = dashboard();
        click(b, R.id.ll_into_bill);
        BusinessBillActivity bills = next(b, BusinessBillActivity.class);
        ListView list = bills.findViewById(R.id.list_bill);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        click(bills, R.id.right);
        SearchBillActivity filter = next(bills, SearchBillActivity.class);
        ((ListView) filter.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        back(bills, filter);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(shownText(rowOf(list, 0)).contains("订单收入 S2024501"));
    }

    @Test
    public void realNameSendsNameIdAndPhoto() throws Exception {
        BusinessActivity b = dashboard();
        click(b, R.id.layout_nametestify);
        BusinessRealNameActivity real = next(b, BusinessRealNameActivity.class);
        ((EditText) real.findViewById(R.id.ed_yanzname)).setText("王小明");
        ((EditText) real.findViewById(R.id.ed_yanzidcar)).setText("11010519900307123X");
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
    public void realNameRefusesABadIdNumber() throws Exception {
        BusinessRealNameActivity real = org.robolectric.Robolectric.buildActivity(BusinessRealNameActivity.class).setup().get();
        ((EditText) real.findViewById(R.id.ed_yanzname)).setText("王小明");
        ((EditText) real.findViewById(R.id.ed_yanzidcar)).setText("110105199003071");
        click(real, R.id.start_validation);
        // 15 characters pass; 16 do not
        next(real, IdentityCheckActivity.class);
        ((EditText) real.findViewById(R.id.ed_yanzidcar)).setText("1101051990030712");
        click(real, R.id.start_validation);
        assertEquals("身份号码格式不正确", toast());
        assertNull(shadowOf(real).getNextStartedActivity());
    }

    @Test
    public void shopCertificationSendsFourPhotosAndTheNumbers() throws Exception {
        BusinessActivity b = dashboard();
        click(b, R.id.layout_storetestify);
        BusinessRealOpenshoppActivity cert = next(b, BusinessRealOpenshoppActivity.class);
        click(cert, R.id.image_openshop);
        TakePhotoActivity photos = next(cert, TakePhotoActivity.class);
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4}) {
            click(photos, id);
            takePhoto(photos);
        }
        click(photos, R.id.go);
        back(cert, photos);
        ((EditText) cert.findViewById(R.id.name)).setText("王小明");
        ((EditText) cert.findViewById(R.id.id_num)).setText("11010519900307123X");
        ((EditText) cert.findViewById(R.id.register_num)).setText("91110105MA01");
        click(cert, R.id.go);
        next(cert, OpenSuccessActivity.class);
        assertEquals("审核中", shop().getString("is_truebusiness"));
        assertEquals(4, shop().getJSONArray("licence").size());
        assertEquals("91110105MA01", shop().getString("businessnum"));
    }

    @Test
    public void certificationNeedsAllFourPhotos() throws Exception {
        TakePhotoActivity.img1 = TakePhotoActivity.img2 = TakePhotoActivity.img3 = TakePhotoActivity.img4 = null;
        TakePhotoActivity photos = org.robolectric.Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        click(photos, R.id.img1);
        takePhoto(photos);
        click(photos, R.id.go);
        assertEquals("请补全图片", toast());
        assertFalse(photos.isFinishing());
        // a slot still being encoded reaches the server as "null"
        login();
        assertTrue(post("mod=appapi&act=sellShop&ctrl=shoprz", "token", user().getString("token"), "truename", "王",
                "identitycard", "1", "businessnum", "2", "img", "a,null,c,d").contains("请补全图片"));
        assertEquals("未认证", shop().getString("is_truebusiness"));
    }
}
