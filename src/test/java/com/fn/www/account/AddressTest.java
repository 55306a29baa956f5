package com.fn.www.account;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.fn.www.account.LoginTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book and the region picker, opened from the profile and from the order to confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AccountFlow {

    ListView list;

    Activity addresses() throws Exception {
        Activity profile = profile();
        click(profile, R.id.my_address);
        Activity book = open(profile);
        list = book.findViewById(R.id.address_list);
        waitUntil(() -> list.getAdapter() != null);
        return book;
    }

    List<JSONObject> rows() {
        return server.store.table("addresses").toJavaList(JSONObject.class);
    }

    @Test
    public void theBookListsTheUsersAddressesWithTheDefaultTicked() throws Exception {
        addresses();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小明", text(row(list, 0), R.id.receiver));
        assertEquals("北京市北京市朝阳区建国路88号", text(row(list, 0), R.id.address));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.check)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.check)).isChecked());
    }

    @Test
    public void anAddressPickedInTheBookGoesOnTheOrder() throws Exception {
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "1", "token", login());
        Activity main = meTab();
        click(main, R.id.tab_car);
        waitUntil(() -> shown(main, R.id.have_car));
        click(main, R.id.car_select_all);
        click(main, R.id.car_settlement);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity order = open(main);
        waitUntil(() -> text(order, R.id.contact).equals("联系人：小明"));
        click(order, R.id.address_ly);
        Activity book = open(order);
        list = book.findViewById(R.id.address_list);
        waitUntil(() -> list.getAdapter() != null);
        row(list, 1).performClick();
        assertTrue(book.isFinishing());
        returnTo(order, book);
        assertEquals("联系人：小红", text(order, R.id.contact));
        assertEquals("收货地址：上海市上海市浦东新区世纪大道100号", text(order, R.id.address));
    }

    @Test
    public void tickingAnAddressMakesItTheOnlyDefault() throws Exception {
        addresses();
        click(row(list, 1), R.id.check);
        waitUntil(() -> rows().get(1).getString("defauls").equals("1"));
        assertEquals("0", rows().get(0).getString("defauls"));
        // the list follows once the reply is in
        waitUntil(() -> !((CheckBox) row(list, 0).findViewById(R.id.check)).isChecked());
    }

    @Test
    public void aDeletedAddressLeavesTheBook() throws Exception {
        addresses();
        click(row(list, 1), R.id.delete);
        click(popup(), R.id.ok);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, rows().size());
        assertEquals("小明", rows().get(0).getString("name"));
    }

    @Test
    public void anAddressAddedWithARegionPickedProvinceCityDistrict() throws Exception {
        Activity book = addresses();
        click(book, R.id.add_address);
        Activity add = open(book);
        click(add, R.id.area_ly);
        Activity province = open(add);
        Activity city = pick(province, 2);
        Activity district = pick(city, 1);
        ListView districts = district.findViewById(R.id.province_list);
        waitUntil(() -> districts.getAdapter() != null);
        districts.performItemClick(row(districts, 0), 0, 0);
        returnTo(city, district);
        returnTo(province, city);
        returnTo(add, province);
        assertEquals("广东省深圳市南山区", text(add, R.id.area));
        type(add, R.id.receiver, "小刚");
        type(add, R.id.phone, "13700000000");
        type(add, R.id.detail, "科技园1号");
        click(add, R.id.ok);
        waitUntil(add::isFinishing);
        JSONObject added = rows().get(2);
        assertEquals("广东省深圳市南山区", added.getString("SSX"));
        assertEquals("6", added.getString("DistrictID"));
        assertEquals("0", added.getString("defauls"));
    }

    /**
     * Taps row i of a region list once it has loaded and opens the next level.
     */
    static Activity pick(Activity level, int i) throws Exception {
        ListView regions = level.findViewById(R.id.province_list);
        waitUntil(() -> regions.getAdapter() != null);
        regions.performItemClick(row(regions, i), i, i);
        return open(level);
    }

    @Test
    public void anAddressWithAnEmptyFieldIsNotSent() throws Exception {
        Activity book = addresses();
        click(book, R.id.add_address);
        Activity add = open(book);
        type(add, R.id.receiver, "小刚");
        type(add, R.id.phone, "13700000000");
        type(add, R.id.detail, "科技园1号");
        assertFalse(sends(() -> click(add, R.id.ok)));
        assertEquals("某项不能为空", toast());
        assertEquals(2, rows().size());
    }

    @Test
    public void anEditedAddressIsSavedInItsBook() throws Exception {
        Activity book = addresses();
        click(row(list, 0), R.id.edit);
        Activity edit = open(book);
        assertEquals("建国路88号", text(edit, R.id.detail));
        type(edit, R.id.detail, "建国路99号");
        click(edit, R.id.ok);
        waitUntil(edit::isFinishing);
        assertEquals("建国路99号", rows().get(0).getString("address"));
        assertEquals("北京市北京市朝阳区", rows().get(0).getString("SSX"));
    }
}
