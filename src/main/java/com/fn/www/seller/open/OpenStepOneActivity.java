/*
 * Collects the first half of a shop-opening form: a shop location, a category, a mobile number and
 * a QQ number, then hands them to OpenStepTwoActivity. The location comes either as coordinates
 * returned by MyLocationActivity or, when that screen returns result 5, from a one-shot Tencent
 * location fix. Each value reaches its field through onActivityResult or the location callback,
 * and the go button checks those fields in order. When step two returns result 6 after the shop is
 * opened, this screen finishes as well.
 */
package com.fn.www.seller.open;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.ui.help.MyLocationActivity;
import com.fn.www.utils.T;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 开店第一步
 */
public class OpenStepOneActivity extends BaseActivity implements View.OnClickListener,
        TencentLocationListener {

    private MQuery mq;
    /**
     * lat and lon are kept as strings built by concatenation; lat still being null is what the go
     * button treats as no address chosen, and lon is not checked separately.
     */
    private String lat = null;// 纬度
    private String lon = null;// 经度
    /**
     * Category id returned by ClassifyActivity; it stays null until a category is picked.
     */
    private String id = null;// 分类

    private EditText phone, QQ;
    /**
     * Created only when a device fix is requested, so it can still be null when onDestroy runs.
     */
    private TencentLocationManager mLocationManager;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open_step_one);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("立即开店");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.address_ly).clicked(this);
        mq.id(R.id.classify_ly).clicked(this);
        mq.id(R.id.go).clicked(this);
        phone = (EditText) findViewById(R.id.phone);
        QQ = (EditText) this.findViewById(R.id.qq);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
            }
            break;
            case R.id.go: {
                // Checks stop at the first failure, so each tap shows at most one message:
                // address, then category, then phone, then QQ.
                if (null == lat) {
                    T.showMessage(this, "请选择店铺地址");
                } else if (null == id) {
                    T.showMessage(this, "请选择店铺分类");
                } else if (!isMobileNO(phone.getText().toString())) {
                    T.showMessage(this, "请输入正确的手机号码");
                } else if (!isQQ(QQ.getText().toString())) {
                    T.showMessage(this, "请输入正确的QQ号码");
                } else {
                    Intent it = new Intent(this, OpenStepTwoActivity.class);
                    it.putExtra("cid", id);
                    it.putExtra("lon", lon);
                    it.putExtra("lat", lat);
                    it.putExtra("phone", phone.getText().toString());
                    it.putExtra("qq", QQ.getText().toString());
                    // Request code 5 is matched in onActivityResult with result 6 so that this
                    // screen closes once the shop is opened.
                    startActivityForResult(it, 5);
                }
            }
            break;
            case R.id.address_ly: {
                Intent it = new Intent(this, MyLocationActivity.class);
                startActivityForResult(it, 3);
            }
            break;
            case R.id.classify_ly: {
                Intent it = new Intent(this, ClassifyActivity.class);
                startActivityForResult(it, 1);
            }
            break;
            default:
                break;
        }
    }

    // 取值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coordinates arrive as floats and become strings: a returned 31.2f becomes "31.2", and a
        // missing extra gives "0.0".
        if (requestCode == 3 && resultCode == 4) {
            lat = "" + data.getFloatExtra("lat", 0);
            lon = "" + data.getFloatExtra("lon", 0);
            mq.id(R.id.tv_address).text(data.getStringExtra("address"));

        } else if (requestCode == 3 && resultCode == 5) {
            // Result 5 from the location picker asks for the device position instead of picked
            // coordinates.
            getLocation();
        } else if (requestCode == 1 && resultCode == 2) {
            id = data.getStringExtra("id");
            mq.id(R.id.classify).text(data.getStringExtra("name"));
        } else if (requestCode == 5 && resultCode == 6) {
            finish();
        }
    }

    // 获取定位
    private void getLocation() {
        // 初始化定位管理器
        mLocationManager = TencentLocationManager
                .getInstance(this);

        // 设置坐标系
        mLocationManager
                .setCoordinateType(1);

        // 调用requestLocationUpdates开始定位请求
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(5000);// 间隔
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);// 设置定位相关的信息
        // Updates go to onLocationChanged, which removes them after the first callback.
        mLocationManager.requestLocationUpdates(request, this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // lat and lon change only on success; on error the earlier values, possibly null, remain,
        // so the go button still blocks if no address was ever set.
        if (error == TencentLocation.ERROR_OK) {
            lat = "" + location.getLatitude();
            lon = "" + location.getLongitude();
            mq.id(R.id.tv_address).text( location.getProvince() + location.getCity() +
                    location.getDistrict() + location.getTown() + location.getStreet() + location.getStreetNo());
        } else {
            mq.id(R.id.tv_address).text("定位失败，请检查是否开启定位服务");
        }
        // Removing here makes the request one-shot whether the fix succeeded or failed.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onStatusUpdate(String arg0, int arg1, String arg2) {
    }

    @Override
    protected void onDestroy() {
        // Guards the case where no fix was ever requested and the manager was never created.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    // 验证手机号
    public static boolean isMobileNO(String mobiles) {
        // Whole-string match of eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine digits;
        // "13812345678" passes, "12812345678" fails on its second digit.
        String telRegex = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    // 验证QQ
    public static boolean isQQ(String qq) {
        // Five to fifteen digits with no leading zero: "10000" passes, while "01234" and "1234"
        // fail.
        String regex = "[1-9][0-9]{4,14}";
        return qq.matches(regex);
    }

}
