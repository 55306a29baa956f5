/*
 * Drives the help board screens under Robolectric against the server store from AppTestBase, and
 * checks outcomes through shown text, toasts, popups and the store's tables. Screens are opened
 * either directly with string extras (open) or by following the intent the previous screen started
 * (next). next records that intent in started, so a test can check its extras or hand a picker's
 * result back with back. find and tap locate views by their exact shown text, and rows reads Help
 * items out of a list. help, mePage and issueService build the shared navigation, each calling the
 * one before it.
 */
package com.fn.www.help;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.enty.Help;
import com.fn.www.fragment.HomeFragment;
import com.fn.www.photo.Bimp;
import com.fn.www.seller.BusinessRealNameActivity;
import com.fn.www.ui.help.HelpActivity;
import com.fn.www.ui.help.HelpDetailActivity;
import com.fn.www.ui.help.IssueServiceActivity;
import com.fn.www.ui.help.NeedsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The help and services board: nearby needs, the me page, need and service details, posting a
 * service with its category and location pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTestBase {
    /**
     * Intent of the screen last opened by next. Each call overwrites it, so a test that still
     * needs an earlier one copies it first, as toOne does in the category picker test.
     */
    private Intent started;

    /**
     * Opens the screen the activity started last, as Robolectric opens it; its intent stays in
     * started.
     */
    Activity next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call on the
        // same activity gets the following start, or null if there is none.
        started = Shadows.shadowOf(from).getNextStartedActivity();
        // The class is resolved from the intent's component name, and setup runs create, start and
        // resume so the screen's views exist before the test reads them.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
    }

    /**
     * Hands the result the picker set back to the screen that started it with request.
     */
    static void back(Activity to, Intent request, Activity picker) {
        // A picker that has not finished has no final result yet, so the assertion stops the test
        // rather than delivering an empty one.
        assertTrue(picker.isFinishing());
        // receiveResult matches the pending request by the intent the caller started, so request
        // must be the intent captured when this picker was opened.
        Shadows.shadowOf(to).receiveResult(request, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
    }

    /**
     * Extras are read as key, value pairs: open(X, "lal", "39.91,116.40") puts one extra, and a
     * trailing key without a value is dropped because the loop needs k + 1 in range.
     */
    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k + 1 < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Depth-first search for the first visible TextView whose text equals text exactly; a hidden
     * view ends the search of its whole subtree, and null means no match.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditTexts are skipped so typed input is never mistaken for a label.
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the shown text where the code listens: the view or an ancestor with a click listener,
     * a radio button, or the list row holding it.
     */
    static void tap(View root, String text) {
        // Walks from the matched view up through its parents, and the first one that listens takes
        // the click; a text that is not found leaves p null and falls through to the error.
        for (View p = find(root, text); p != null; p = (View) p.getParent()) {
            if (p.hasOnClickListeners() || p instanceof CompoundButton) {
                p.performClick();
                return;
            }
            // List rows usually have no click listener of their own, so the click goes through
            // performItemClick with the row's position and id, reaching the list's
            // OnItemClickListener as a real tap would.
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("nothing to tap: " + text);
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the first child of the toast's view as its text, and gives null when no toast has
        // been shown.
        return t == null ? null : ((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString();
    }

    static PopupWindow popup() {
        // Latest popup shown anywhere in the application, not only by one activity.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Maps each adapter item that is a Help with field, leaving out headers and footers; in the
     * message board test the list count is 25 while rows gives 24.
     */
    static List<String> rows(ListView list, Function<Help, String> field) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Help) {
                out.add(field.apply((Help) list.getItemAtPosition(i)));
            }
        }
        return out;
    }

    /**
     * The app as it starts, signed in, then the home icon 帮帮. No device gives a fix here, so the
     * home screen's last fix is set to 天安门 (39.91, 116.40), where need 1 is posted.
     */
    Activity help() throws Exception {
        login();
        // These static fields are the position the home screen hands on, and they must be set
        // before launch so the nearby screen gets them.
        HomeFragment.lat = 39.91;
        HomeFragment.lon = 116.40;
        Activity main = HomeTest.launch();
        // The home grid fills in asynchronously, so the icon is tapped only once it shows.
        waitUntil(() -> find(decor(main), "帮帮") != null);
        tap(decor(main), "帮帮");
        return next(main);
    }

    Activity mePage() throws Exception {
        Activity help = help();
        help.findViewById(R.id.help_me).performClick();
        // The me page loads the profile in its own reply, so the test waits until the user's name
        // 小明 appears.
        waitUntil(() -> shownText(decor(help)).contains("小明"));
        return help;
    }

    /**
     * 发布 on my services, with these pictures left in Bimp as the gallery picker (photo area)
     * leaves them.
     */
    Activity issueService(String... pictures) throws Exception {
        // Bimp's lists and counter are static and outlive a test, so they are cleared before the
        // given paths are added as the only pending pictures.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
        Bimp.drr.addAll(List.of(pictures));
        Activity help = mePage();
        tap(decor(help), "我的服务");
        Activity mine = next(help);
        tap(decor(mine), "发布");
        return next(mine);
    }

    @Test
    public void theHomeIconOpensTheNearbyNeedsWithTheirDistance() throws Exception {
        Activity help = help();
        assertEquals(HelpActivity.class, help.getClass());
        // The fix travels as "lat,lon" in extra lal; the doubles are joined in their shortest
        // form, so 116.40 shows as 116.4.
        assertEquals("39.91,116.4", started.getStringExtra("lal"));
        waitUntil(() -> shownText(decor(help)).contains("帮忙取快递"));
        String text = shownText(decor(help));
        // Need 1 is posted at the fix itself and shows 0m, while need 2 is 7.2km away.
        assertTrue(text, text.contains("找钟点工打扫\n0m\n两室一厅，每周打扫一次"));
        assertTrue(text, text.contains("空调不制冷求修\n7.2km"));
    }

    @Test
    public void theSortAndCategoryPopupsReorderAndFilterTheNearbyList() throws Exception {
        login();
        Activity help = open(HelpActivity.class, "lal", "39.91,116.40");
        ListView list = (ListView) help.findViewById(R.id.near_list);
        // Three needs are nearby before any sort or filter.
        waitUntil(() -> rows(list, Help::getId).size() == 3);
        help.findViewById(R.id.near_msg).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.sort_list)).performItemClick(null, 1, 1);
        waitUntil(() -> rows(list, Help::getId).equals(List.of("1", "3", "2")));
        assertEquals("距离最近", ((TextView) help.findViewById(R.id.near_tv)).getText().toString());
        help.findViewById(R.id.near_msg).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.sort_list)).performItemClick(null, 2, 2);
        waitUntil(() -> rows(list, Help::getId).equals(List.of("2", "3", "1")));
        // the categories come in their own reply: open the popup again until they are in it
        waitUntil(() -> {
            help.findViewById(R.id.all_item).performClick();
            ListView menu = (ListView) popup().getContentView().findViewById(R.id.sort_list);
            // A null adapter means the categories have not arrived yet; dismissing the popup keeps
            // the next attempt from opening a second one over it.
            if (menu.getAdapter() == null) {
                popup().dismiss();
                return false;
            }
            // Item 1 picks 维修安装, which leaves need 2 alone in the list.
            menu.performItemClick(null, 1, 1);
            return true;
        });
        waitUntil(() -> rows(list, Help::getId).equals(List.of("2")));
        assertEquals("维修安装", ((TextView) help.findViewById(R.id.all_tv)).getText().toString());
        // 21 in the category: sorted again, 20 show with the footer back for the next page
        for (int i = 0; i < 20; i++) {
            server.store.table("demands").add(JSONObject.parseObject("{\"id\":\"x" + i
                    + "\",\"user_id\":\"2\",\"cid\":\"2\",\"title\":\"修\",\"time\":\"2026-12-04 10:00\"}"));
        }
        help.findViewById(R.id.near_msg).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.sort_list)).performItemClick(null, 2, 2);
        waitUntil(() -> rows(list, Help::getId).size() == 20);
        // With a full page of 20 shown, the footer is added back so a next page can load.
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void theMePageShowsTheProfileAndItsLinks() throws Exception {
        Activity help = mePage();
        tap(decor(help), "实名认证");
        // An unverified user's 实名认证 opens the business real-name screen.
        assertEquals(BusinessRealNameActivity.class.getName(),
                Shadows.shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        tap(decor(help), "客服热线");
        Intent dial = Shadows.shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        tap(decor(help), "法律声明");
        assertEquals("https://api.shop.example/?mod=wap&act=law",
                Shadows.shadowOf(help).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aVerifiedUserIsNotSentToVerifyAgain() throws Exception {
        login();
        // Marking the first user with is_truename "1" makes them verified before the me page
        // loads.
        server.store.table("users").getJSONObject(0).put("is_truename", "1");
        Activity help = open(HelpActivity.class, "lal", "39.91,116.40");
        help.findViewById(R.id.help_me).performClick();
        waitUntil(() -> shownText(decor(help)).contains("小明"));
        tap(decor(help), "实名认证");
        assertEquals("已实名认证，无需再次认证！", toast());
        // For a verified user the toast replaces navigation, so no screen is started.
        assertNull(Shadows.shadowOf(help).getNextStartedActivity());
    }

    @Test
    public void aNearbyNeedOpensItsDetailAndTakesAMessage() throws Exception {
        Activity help = help();
        waitUntil(() -> find(decor(help), "空调不制冷求修") != null);
        tap(decor(help), "空调不制冷求修");
        Activity detail = next(help);
        // the need and its messages come in replies of their own
        waitUntil(() -> shownText(decor(detail)).contains("明天上午可以上门看看") && shownText(decor(detail)).contains("留言区("));
        // The need's address is followed by the message header with its count of one.
        assertTrue(shownText(decor(detail)).contains("北京市丰台区\n留言区(1)"));
        tap(decor(detail), "留言");
        ((EditText) detail.findViewById(R.id.ed)).setText("下午三点可以吗");
        detail.findViewById(R.id.go).performClick();
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Newest first: the message just sent comes above the one already there.
        waitUntil(() -> rows(list, Help::getContent).equals(List.of("下午三点可以吗", "明天上午可以上门看看")));
        // The table held one message before, so the new row is at index 1, tied to need 2 and to
        // signed-in user 1.
        JSONObject sent = server.store.table("demand_messages").getJSONObject(1);
        assertEquals("2", sent.getString("demand_id"));
        assertEquals("1", sent.getString("user_id"));
    }

    @Test
    public void anEmptyMessageIsNotSentAndANeedWithoutQqCanOnlyBeCalled() throws Exception {
        login();
        Activity detail = open(HelpDetailActivity.class, "id", "1");
        waitUntil(() -> shownText(decor(detail)).contains("留言区(0)"));
        detail.findViewById(R.id.go).performClick();
        assertEquals("内容不能为空", toast());
        // An empty message sends nothing, so the table still holds only its one row.
        assertEquals(1, server.store.table("demand_messages").size());
        detail.findViewById(R.id.contact).performClick();
        PopupWindow pop = popup();
        // In the contact popup the button with id male tries QQ and the one with id female dials
        // the poster's number.
        pop.getContentView().findViewById(R.id.male).performClick();
        assertEquals("该用户没有设置QQ", toast());
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
        pop.getContentView().findViewById(R.id.female).performClick();
        assertEquals("tel:13900000002", Shadows.shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMessageBoardAppendsTheNextPageAndStopsAfterAShortOne() throws Exception {
        login();
        JSONArray messages = server.store.table("demand_messages");
        // Need 1 had no messages, so these 24 are all of its board.
        for (int i = 1; i <= 24; i++) {
            messages.add(new JSONObject().fluentPut("id", "m" + i).fluentPut("demand_id", "1")
                    .fluentPut("user_id", "2").fluentPut("content", "留言" + i).fluentPut("time", "2026-12-04 10:00"));
        }
        Activity detail = open(HelpDetailActivity.class, "id", "1");
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // 22 rows are the header, the first 20 messages and the footer.
        waitUntil(() -> list.getCount() == 22);
        AbsListView.OnScrollListener scroll = Shadows.shadowOf(list).getOnScrollListener();
        // First visible 17 plus 5 visible reaches the total of 22, so the last row is on screen;
        // settling to idle then asks for the next page.
        scroll.onScroll(list, 17, 5, 22);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // header, the 24 messages, newest first, and no footer after the short page
        waitUntil(() -> list.getCount() == 25);
        List<String> shown = rows(list, Help::getContent);
        // Newest first: 留言24 at index 0 down to 留言1 at index 23.
        assertEquals("留言24", shown.get(0));
        assertEquals("留言1", shown.get(23));
    }

    @Test
    public void myNeedOpensItsDetailAndIsDeleted() throws Exception {
        Activity help = mePage();
        tap(decor(help), "我的需求");
        Activity mine = next(help);
        waitUntil(() -> find(decor(mine), "帮忙取快递") != null);
        tap(decor(mine), "帮忙取快递");
        Activity detail = next(mine);
        waitUntil(() -> shownText(decor(detail)).contains("小区门口快递柜取件送到楼上"));
        assertTrue(shownText(decor(detail)).contains("帮忙取快递"));
        detail.findViewById(R.id.delete).performClick();
        // Delete asks in a popup, and only its ok button sends the request.
        popup().getContentView().findViewById(R.id.ok).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("删除成功!", toast());
        // Of three needs, need 3 was the signed-in user's and is gone.
        assertEquals(2, server.store.table("demands").size());
        assertTrue(server.store.table("demands").stream().noneMatch(d -> "3".equals(((JSONObject) d).getString("id"))));
    }

    @Test
    public void anotherUsersNeedIsNotDeleted() throws Exception {
        login();
        Activity detail = open(NeedsDetailActivity.class, "id", "1");
        waitUntil(() -> shownText(decor(detail)).contains("找钟点工打扫"));
        detail.findViewById(R.id.delete).performClick();
        popup().getContentView().findViewById(R.id.ok).performClick();
        // Need 1 belongs to another user, so the server refuses and the screen stays open.
        waitUntil(() -> "只能删除自己的需求".equals(toast()));
        assertFalse(detail.isFinishing());
        assertEquals(3, server.store.table("demands").size());
    }

    @Test
    public void myServiceOpensItsDetail() throws Exception {
        Activity help = mePage();
        tap(decor(help), "我的服务");
        Activity mine = next(help);
        waitUntil(() -> find(decor(mine), "专业家电清洗") != null);
        tap(decor(mine), "专业家电清洗");
        Activity detail = next(mine);
        waitUntil(() -> shownText(decor(detail)).contains("空调、油烟机深度清洗"));
        String text = shownText(decor(detail));
        assertTrue(text, text.contains("服务详情") && text.contains("专业家电清洗"));
    }

    @Test
    public void aServiceIsPublishedWithItsPhoto() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // A real 8 by 8 PNG on disk lets the screen decode a bitmap; Bimp.bmp reaching one entry
        // shows it was loaded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        Activity issue = issueService(photo.getPath());
        waitUntil(() -> find(decor(issue), "到店服务") != null && Bimp.bmp.size() == 1);
        ((EditText) issue.findViewById(R.id.service_title)).setText("上门修电脑");
        ((EditText) issue.findViewById(R.id.description)).setText("系统重装、硬件检测");
        // 到店服务 is saved as pattern 2.
        tap(decor(issue), "到店服务");
        // money_two leads to is_pay 0 in the saved service.
        issue.findViewById(R.id.money_two).performClick();
        issue.findViewById(R.id.selected_p).performClick();
        // Result code 2 with id and name is how the category picker answers, so type becomes 21.
        Shadows.shadowOf(issue).receiveResult(Shadows.shadowOf(issue).getNextStartedActivity(), 2,
                new Intent().putExtra("id", "21").putExtra("name", "家电维修"));
        issue.findViewById(R.id.location).performClick();
        // Result code 4 carries the location as floats, which are saved as lal "39.903,116.397".
        Shadows.shadowOf(issue).receiveResult(Shadows.shadowOf(issue).getNextStartedActivity(), 4,
                new Intent().putExtra("lat", 39.903f).putExtra("lon", 116.397f).putExtra("address", "北京市东城区东长安街"));
        issue.findViewById(R.id.commit).performClick();
        waitUntil(issue::isFinishing);
        assertEquals("发布成功", toast());
        // The services table had one row, so the new service is at index 1; pics is 1 for the one
        // picture.
        JSONObject s = server.store.table("services").getJSONObject(1);
        assertEquals("上门修电脑|21|系统重装、硬件检测|2|39.903,116.397|0|1", String.join("|", s.getString("title"),
                s.getString("type"), s.getString("content"), s.getString("pattern"), s.getString("lal"),
                s.getString("is_pay"), s.getString("pics")));
        // Publishing clears the pending picture paths.
        assertTrue(Bimp.drr.isEmpty());
    }

    @Test
    public void theCategoryPickerReturnsASubCategory() throws Exception {
        Activity issue = issueService();
        issue.findViewById(R.id.selected_p).performClick();
        Activity one = next(issue);
        // The first picker's intent is kept here because opening the sub-picker overwrites
        // started.
        Intent toOne = started;
        waitUntil(() -> find(decor(one), "维修安装") != null);
        tap(decor(one), "维修安装");
        Activity two = next(one);
        // The sub-picker gets the chosen parent's id, 2 for 维修安装.
        assertEquals("2", started.getStringExtra("id"));
        waitUntil(() -> find(decor(two), "家电维修") != null);
        tap(decor(two), "家电维修");
        // Results are handed back innermost first: the sub-picker to the first picker, then the
        // first picker to the issue screen.
        back(one, started, two);
        back(issue, toOne, one);
        assertEquals("家电维修", ((TextView) issue.findViewById(R.id.selected_p)).getText().toString());
    }

    @Test
    public void theLocationSearchReturnsTheGeocodedPlace() throws Exception {
        Activity issue = issueService();
        issue.findViewById(R.id.location).performClick();
        Activity map = next(issue);
        ((EditText) map.findViewById(R.id.et_suggestion)).setText("西湖");
        View list = map.findViewById(R.id.lv_suggestions);
        // Each suggestion shows name, address, province, city and district.
        waitUntil(() -> shownText(list).contains("西湖\n浙江省杭州市西湖区龙井路1号\n浙江省\n杭州市\n西湖区"));
        tap(list, "西湖");
        waitUntil(map::isFinishing);
        // The latitude travels as a float, so it is compared within a tolerance.
        assertEquals(30.243f, Shadows.shadowOf(map).getResultIntent().getFloatExtra("lat", 0), 0.0001f);
        back(issue, started, map);
        assertEquals("浙江省杭州市西湖区龙井路1号", ((TextView) issue.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void withoutAPositionFixTheServiceHasNoRangeAndIsNotSent() throws Exception {
        login();
        IssueServiceActivity issue = open(IssueServiceActivity.class);
        issue.findViewById(R.id.location).performClick();
        Activity map = next(issue);
        map.findViewById(R.id.lbs).performClick();
        // The map screen has finished after the lbs click, and its result goes back to the issue
        // screen.
        back(issue, started, map);
        // no device gives a fix here: the test reports the failed one itself
        issue.onLocationChanged(null, 1, "");
        // A failed fix puts the error text where the address goes.
        assertEquals("定位失败，请检查是否开启定位服务", ((TextView) issue.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) issue.findViewById(R.id.service_title)).setText("上门修电脑");
        ((EditText) issue.findViewById(R.id.description)).setText("系统重装");
        issue.findViewById(R.id.selected_p).performClick();
        Shadows.shadowOf(issue).receiveResult(Shadows.shadowOf(issue).getNextStartedActivity(), 2,
                new Intent().putExtra("id", "21").putExtra("name", "家电维修"));
        // The service type choices appear only after a category is set.
        waitUntil(() -> find(decor(issue), "上门服务") != null);
        tap(decor(issue), "上门服务");
        issue.findViewById(R.id.commit).performClick();
        // Without a range the commit stops at the toast, and the table keeps its one row.
        assertEquals("请确定服务范围", toast());
        assertEquals(1, server.store.table("services").size());
    }
}
