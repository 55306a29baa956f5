package com.fn.www.account;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fn.www.R;
import com.fn.www.ui.login.RegisterActivity;
import com.fn.www.utils.ClickLimit;
import com.fn.www.utils.Md5;
import com.fn.www.utils.SPUtils;
import com.tencent.map.geolocation.TencentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login, third-party login, reset password, register and the service point picker, opened from
 * the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountFlow {

    static Activity loginScreen() throws Exception {
        Activity main = meTab();
        click(me(), R.id.login);
        return open(main);
    }

    static String token(Activity a) {
        return SPUtils.getPrefString(a, "token", "");
    }

    @Test
    public void passwordLoginSavesTheUsersToken() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.user_name, "demo");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
        assertEquals(user("username", "demo").getString("token"), token(login));
        assertEquals("demo", SPUtils.getPrefString(login, "loginname", ""));
    }

    @Test
    public void aRefusedOrIncompleteLoginSavesNoToken() throws Exception {
        Activity login = loginScreen();
        assertFalse(sends(() -> click(login, R.id.login)));
        assertEquals("请输入用户名", toast());
        type(login, R.id.user_name, "demo");
        assertFalse(sends(() -> click(login, R.id.login)));
        assertEquals("请输入密码", toast());
        type(login, R.id.password, "wrong1");
        click(login, R.id.login);
        waitUntil(() -> toast().equals("用户名或密码错误"));
        assertEquals("", token(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqAndWechatSignInTheAccountBoundToThePlatform() throws Exception {
        int users = server.store.table("users").size();
        Activity login = loginScreen();
        click(login, R.id.qq_login);
        waitUntil(login::isFinishing);
        assertEquals(user("nickname", "QQ用户").getString("token"), token(login));
        Activity wechat = loginScreen();
        click(wechat, R.id.wechat_login);
        waitUntil(wechat::isFinishing);
        assertEquals(user("nickname", "微信用户").getString("token"), token(wechat));
        // a second QQ sign-in finds the bound user again
        Activity again = loginScreen();
        click(again, R.id.qq_login);
        waitUntil(again::isFinishing);
        assertEquals(user("nickname", "QQ用户").getString("token"), token(again));
        assertEquals(users + 2, server.store.table("users").size());
    }

    static Activity findPass() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.forget_pass);
        return open(login);
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheSmsCheck() throws Exception {
        Activity find = findPass();
        assertEquals("找回密码", text(find, R.id.title));
        type(find, R.id.phone, "13800000000");
        click(find, R.id.get_code);
        type(find, R.id.code, code("13800000000"));
        click(find, R.id.ok);
        waitUntil(() -> shown(find, R.id.pass_ly));
        type(find, R.id.password, "newpass");
        click(find, R.id.send_pass);
        waitUntil(find::isFinishing);
        assertEquals(Md5.MD5("newpass"), user("username", "demo").getString("pwd"));
    }

    @Test
    public void aResetNeedsAPhoneTheRightCodeAndSixCharacters() throws Exception {
        Activity find = findPass();
        type(find, R.id.phone, "1380000");
        assertFalse(sends(() -> click(find, R.id.get_code)));
        assertEquals("请输入正确的手机号码", toast());
        type(find, R.id.phone, "13800000000");
        click(find, R.id.get_code);
        code("13800000000");
        type(find, R.id.code, "000000x");
        click(find, R.id.ok);
        waitUntil(() -> toast().equals("验证码错误"));
        assertFalse(shown(find, R.id.pass_ly));
        type(find, R.id.password, "12345");
        assertFalse(sends(() -> click(find, R.id.send_pass)));
        assertEquals("密码必须大于6位", toast());
        // the server resets no password whose code was not checked
        assertTrue(post("mod=appapi&act=register&ctrl=forgetPwd", "username", "13800000000", "pwd", "x")
                .contains("请先验证"));
    }

    /**
     * The register screen from the login screen, with a location fix given by hand (no device
     * here): 北京 朝阳区.
     */
    static RegisterActivity register(Activity login) throws Exception {
        click(login, R.id.register);
        RegisterActivity reg = open(login);
        reg.onLocationChanged((TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class[]{TencentLocation.class}, (p, m, args) -> {
                    switch (m.getName()) {
                        case "getProvince":
                            return "北京市";
                        case "getCity":
                            return "北京市";
                        case "getDistrict":
                            return "朝阳区";
                        case "getLatitude":
                            return 39.91;
                        case "getLongitude":
                            return 116.46;
                        default:
                            return null;
                    }
                }), TencentLocation.ERROR_OK, "");
        return reg;
    }

    static void allowCodeClick() throws Exception {
        Field last = ClickLimit.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void registerByPhoneThenLogInWithTheNewAccount() throws Exception {
        Activity login = loginScreen();
        RegisterActivity reg = register(login);
        assertEquals("北京市北京市朝阳区", text(reg, R.id.tv_address));
        waitUntil(() -> text(reg, R.id.tv_net).equals("朝阳建国路服务站"));
        type(reg, R.id.edit_phone, "13912345678");
        allowCodeClick();
        click(reg, R.id.get_phonecode);
        type(reg, R.id.phone_code, code("13912345678"));
        click(reg, R.id.check_phone_code);
        waitUntil(() -> shown(reg, R.id.register_ly));
        type(reg, R.id.edit_password, "abc123");
        type(reg, R.id.edit_again_password, "abc123");
        click(reg, R.id.btn_contnue);
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("1", user("username", "13912345678").getString("wid"));
        assertEquals("朝阳区", user("phone", "13912345678").getString("DistrictName"));
        type(login, R.id.user_name, "13912345678");
        type(login, R.id.password, "abc123");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
        assertEquals(user("username", "13912345678").getString("token"), token(login));
    }

    @Test
    public void registerRefusesATakenPhoneAndUnmatchedPasswords() throws Exception {
        RegisterActivity reg = register(loginScreen());
        type(reg, R.id.edit_phone, "13800000000");
        allowCodeClick();
        click(reg, R.id.get_phonecode);
        waitUntil(() -> toast().equals("该账号已注册"));
        assertTrue(server.store.table("codes").isEmpty());
        type(reg, R.id.edit_password, "abc123");
        type(reg, R.id.edit_again_password, "abc124");
        assertFalse(sends(() -> click(reg, R.id.btn_contnue)));
        assertEquals("两次输入的密码不一致，请重新输入！", toast());
        type(reg, R.id.edit_again_password, "abc12");
        type(reg, R.id.edit_password, "abc12");
        click(reg, R.id.btn_contnue);
        assertEquals("密码必须大于6位", toast());
        assertNull(user("username", "13800000000"));
    }

    static View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    @Test
    public void aServicePointIsPickedFromThoseOfTheDistrict() throws Exception {
        RegisterActivity reg = register(loginScreen());
        click(reg, R.id.ll_address);
        Activity points = open(reg);
        ListView list = points.findViewById(R.id.location_list);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("朝阳建国路服务站", text(row(list, 0), R.id.province_tv));
        row(list, 1).performClick();
        assertTrue(points.isFinishing());
        returnTo(reg, points);
        assertEquals("朝阳望京服务站", text(reg, R.id.tv_net));
        // 所在位置: a place searched in 海淀区 brings that district's point
        click(reg, R.id.net_ly);
        Activity place = open(reg);
        type(place, R.id.et_suggestion, "中关村");
        ListView found = place.findViewById(R.id.lv_suggestions);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(row(found, 0), 0, 0);
        waitUntil(place::isFinishing);
        returnTo(reg, place);
        waitUntil(() -> text(reg, R.id.tv_net).equals("海淀中关村服务站"));
    }

    @Test
    public void aDistrictWithoutServicePointsClosesThePicker() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.register);
        Activity reg = open(login);
        click(reg, R.id.ll_address);
        Activity points = open(reg);
        waitUntil(points::isFinishing);
        assertEquals("该位置暂无网点，请联系当地代理商", toast());
    }
}
