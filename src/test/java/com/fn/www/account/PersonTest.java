/*
 * Drives the profile screen and the screens its rows open with Robolectric, then checks each edit
 * against the user record that demo() reads back. A test opens the profile, uses row() to tap a
 * row and take the screen it started, fills fields and clicks, then waits for that screen to
 * finish or for a view or toast to change. Edits that need a phone check go through checkCode.
 * Refusal cases assert that sends reports false for the click and read the latest toast.
 */
package com.fn.www.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;
import com.fn.www.utils.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTest extends AccountFlow {

    /**
     * Called again after each save instead of being kept in a variable, so every read comes after
     * the save it checks.
     */
    JSONObject demo() {
        return user("username", "demo");
    }

    /**
     * The screen a profile row opens.
     */
    static Activity row(Activity profile, int id) throws Exception {
        // The click must come first so there is a started screen for open to take.
        click(profile, id);
        return open(profile);
    }

    /**
     * Asks a code for the phone in the phone field and types it in.
     */
    void checkCode(Activity a, int phone, int get, int code, String number) {
        // The get button is clicked before code(number) is read, so the code typed in is the one
        // that click asked for.
        type(a, phone, number);
        click(a, get);
        type(a, code, code(number));
    }

    @Test
    public void theProfileShowsTheUserOfTheMeTab() throws Exception {
        Activity profile = profile();
        assertEquals("demo", text(profile, R.id.username));
        assertEquals("小明", text(profile, R.id.nick));
        assertEquals("男", text(profile, R.id.sex));
        assertEquals("13800000000", text(profile, R.id.phone));
    }

    @Test
    public void aCameraPictureBecomesTheAvatar() throws Exception {
        Activity profile = profile();
        // External storage is set to mounted before the avatar is tapped; in this popup the camera
        // is reached through the female button.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(profile, R.id.my_head);
        click(popup(), R.id.female);
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries a 300 by 200 bitmap as the "data" extra, which is how a camera
        // thumbnail comes back.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        // Waiting for a non-empty head_img makes sure the upload has been stored before the Me tab
        // is rebuilt.
        waitUntil(() -> !demo().getString("head_img").isEmpty());
        // the new avatar shows on a fresh Me tab and on the profile it opens
        Activity main = meTab();
        waitUntil(() -> pictured(me().findViewById(R.id.img)));
        click(me(), R.id.personal_ly);
        // Takes the profile that the personal_ly click started from the main activity, not the
        // first profile.
        Activity again = open(main);
        waitUntil(() -> pictured(again.findViewById(R.id.head)));
    }

    @Test
    public void theSexPickedInThePopupIsSaved() throws Exception {
        Activity profile = profile();
        click(profile, R.id.my_sex);
        click(popup(), R.id.male);
        // The label is waited for first; only then is the stored sex read, which should match "女"
        // after the male button.
        waitUntil(() -> text(profile, R.id.sex).equals("女"));
        assertEquals("女", demo().getString("sex"));
    }

    @Test
    public void anEditedNicknameIsSavedAndShown() throws Exception {
        Activity profile = profile();
        Activity nick = row(profile, R.id.my_nick);
        assertEquals("小明", text(nick, R.id.nick_text));
        type(nick, R.id.nick_text, "大明");
        click(nick, R.id.ok);
        waitUntil(nick::isFinishing);
        // The profile's nick label is read only after control is handed back from the finished
        // nickname screen.
        returnTo(profile, nick);
        assertEquals("大明", text(profile, R.id.nick));
        assertEquals("大明", demo().getString("nickname"));
    }

    @Test
    public void alipayIsBoundAfterThePhoneCheck() throws Exception {
        Activity alipay = row(profile(), R.id.my_alipay);
        checkCode(alipay, R.id.edit_phone, R.id.get_phonecode, R.id.phone_code, "13800000000");
        click(alipay, R.id.check_phone_code);
        // The account fields are typed only after pass_ly appears, and it appears after the code
        // check.
        waitUntil(() -> shown(alipay, R.id.pass_ly));
        type(alipay, R.id.alipay_tv, "demo@example.com");
        type(alipay, R.id.alipay_name, "王小明");
        click(alipay, R.id.ok);
        waitUntil(alipay::isFinishing);
        assertEquals("demo@example.com", demo().getString("alipay"));
        assertEquals("王小明", demo().getString("realname"));
    }

    @Test
    public void thePhoneChangesAfterItsCodeIsChecked() throws Exception {
        Activity phone = row(profile(), R.id.my_phone);
        // A phone other than the seeded 13800000000 is used, so the assertion shows a real change.
        checkCode(phone, R.id.edit_phone, R.id.get_code, R.id.code, "13712345678");
        click(phone, R.id.ok);
        waitUntil(phone::isFinishing);
        assertEquals("13712345678", demo().getString("phone"));
    }

    @Test
    public void profileEditsRefuseEmptyOrUncheckedInput() throws Exception {
        Activity profile = profile();
        Activity nick = row(profile, R.id.my_nick);
        type(nick, R.id.nick_text, "");
        // An empty nickname is refused before anything is sent.
        assertFalse(sends(() -> click(nick, R.id.ok)));
        assertEquals("请输入昵称", toast());
        Activity alipay = row(profile, R.id.my_alipay);
        type(alipay, R.id.alipay_name, "王小明");
        // Only the name is filled, so the empty account field is the reason for the refusal.
        assertFalse(sends(() -> click(alipay, R.id.ok)));
        assertEquals("请输入支付宝账号", toast());
        Activity phone = row(profile, R.id.my_phone);
        checkCode(phone, R.id.edit_phone, R.id.get_code, R.id.code, "13712345678");
        // A valid code is fetched and then overwritten, so the check fails on the server side. The
        // test waits for its toast, and the seeded phone stays.
        type(phone, R.id.code, "000000x");
        click(phone, R.id.ok);
        waitUntil(() -> toast().equals("验证码错误"));
        assertFalse(phone.isFinishing());
        assertEquals("13800000000", demo().getString("phone"));
    }

    @Test
    public void theLoginPasswordChangesThenThePasswordChangedScreenSavesANickname() throws Exception {
        Activity pass = row(profile(), R.id.my_pass);
        assertEquals("修改登录密码", text(pass, R.id.title));
        assertEquals("13800000000", text(pass, R.id.phone));
        click(pass, R.id.get_code);
        // No phone is typed here; the code is the one for the profile phone already shown on the
        // screen.
        type(pass, R.id.code, code("13800000000"));
        click(pass, R.id.ok);
        waitUntil(() -> shown(pass, R.id.pass_ly));
        type(pass, R.id.password, "secret9");
        click(pass, R.id.send_pass);
        waitUntil(pass::isFinishing);
        // The stored pwd is the MD5 of the typed text, not the text itself.
        assertEquals(Md5.MD5("secret9"), demo().getString("pwd"));
        // After it finishes, the password screen has started another screen, and that one saves a
        // nickname.
        Activity ok = open(pass);
        assertEquals("登录密码", text(ok, R.id.title));
        type(ok, R.id.nick_text, "阿明");
        click(ok, R.id.ok);
        waitUntil(ok::isFinishing);
        assertEquals("阿明", demo().getString("nickname"));
    }

    @Test
    public void thePayPasswordScreenSendsACodeToTheProfilePhone() throws Exception {
        Activity pay = row(profile(), R.id.my_paypass);
        // The title is looked for anywhere in the window's shown text, not in a single view.
        assertTrue(shownText(pay.getWindow().getDecorView()).contains("修改支付密码"));
        click(pay, R.id.get_code);
        // The only check after the click is this lookup by the profile phone; its value is not
        // compared.
        code("13800000000");
    }

    @Test
    public void theQqScreenShowsItsFormAndSendsNothing() throws Exception {
        Activity qq = row(profile(), R.id.my_qq);
        assertEquals("绑定QQ", text(qq, R.id.title));
        assertTrue(shown(qq, R.id.qq));
        type(qq, R.id.edit_phone, "12345678");
        // Typing into edit_phone and clicking ok still sends nothing.
        assertFalse(sends(() -> click(qq, R.id.ok)));
    }
}
