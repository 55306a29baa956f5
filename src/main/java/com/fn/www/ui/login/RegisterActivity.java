/*
 * Runs a sign-up screen where the user verifies a phone number or an email address with a code
 * sent by the server, then sets a password, an optional referrer id and a location before
 * registering. Clicks go through onClick to private methods that build a parameter map and post it
 * through MQuery with a flag string. Every response comes back to onAccessComplete, which picks
 * its branch by that flag. The temp and temp2 fields record which channel passed code
 * verification, and codeType records which channel last requested a code; both steer later panels,
 * buttons and request types. Location comes either from a single Tencent location fix or from
 * MyLocationActivity, and either path triggers a service-point lookup whose id is later sent by
 * newRegister.
 */
package com.fn.www.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.help.MyLocationActivity;
import com.fn.www.utils.ClickLimit;
import com.fn.www.utils.Md5;
import com.fn.www.utils.T;
import com.fn.www.utils.TimeCountButton;
import com.fn.www.widget.EditTextWithDel;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener, network callback and location listener, so all three kinds of
 * event share the fields below.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener, TencentLocationListener {

    private MQuery mq;
    private Button getphonecode,get_email_code;
    /**
     * Holds "1" for phone or "2" for email; it is set only once a code request passes the format
     * check and stays null until then.
     */
    private String codeType;
    private EditTextWithDel email_text,phone_text;
    /**
     * One countdown is shared by both code buttons; it is built once with 60000 ms and 1000 ms,
     * and onAccessComplete attaches it to whichever button matches codeType.
     */
    private TimeCountButton time;
    /**
     * Becomes true only when the server accepts the phone code, and is cleared when the email code
     * is accepted; the phone tab reads it to choose a panel.
     */
    private boolean temp = false;
    /**
     * The email counterpart of temp; the two are set in opposite directions, so at most one is
     * true after a successful check.
     */
    private boolean temp2 = false;
    /**
     * city, district and province start empty and are filled by a location fix or a
     * MyLocationActivity result; newRegister sends them as they are, even when still empty.
     */
    private String city = "";
    private String district= "";
    private String province = "";
    private TencentLocationManager mLocationManager;
    private String address = "";
    /**
     * Service-point id, taken from the GetDot lookup or from LocationActivity and sent as "wid".
     */
    private String id = "";
    /**
     * lat and lon stay 0.0 until a fix or a picked location arrives, so "position" can be sent as
     * "0.0,0.0".
     */
    private double lat;
    private double lon;

    @Override public void createActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_register_new);
    }

    @Override public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("用户注册");
        mq.id(R.id.phone_title).clicked(this);
        mq.id(R.id.email_title).clicked(this);
        mq.id(R.id.get_email_code).clicked(this);
        mq.id(R.id.send_email_code).clicked(this);
        mq.id(R.id.register2).clicked(this);
        mq.id(R.id.get_phonecode).clicked(this);
        mq.id(R.id.check_phone_code).clicked(this);
        mq.id(R.id.register_now).clicked(this);
        mq.id(R.id.ll_address).clicked(this);
        mq.id(R.id.btn_contnue).clicked(this);
        mq.id(R.id.net_ly).clicked(this);

        get_email_code = (Button) findViewById(R.id.get_email_code);
        getphonecode = (Button) findViewById(R.id.get_phonecode);
        email_text = (EditTextWithDel) findViewById(R.id.email_text);
        phone_text = (EditTextWithDel) findViewById(R.id.edit_phone);
        get_email_code = (Button) findViewById(R.id.get_email_code);
        // Built once here and reused, so the phone and email code buttons never count down
        // independently.
        time = new TimeCountButton(60000L, 1000L);
        // Starting state: only the phone-number entry panel is shown.
        mq.id(R.id.phone_ly).visibility(View.VISIBLE);
        mq.id(R.id.phone_ly2).visibility(View.GONE);
        mq.id(R.id.email_ly).visibility(View.GONE);
        mq.id(R.id.register_ly).visibility(View.GONE);
    }

    @Override public void initView() {

        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // The 5000 ms interval has little effect, because onLocationChanged removes the updates
        // after its first callback, which makes each call to this method a single fix.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(5000L)
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mLocationManager.requestLocationUpdates(request, this);
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // With the phone code already verified (temp true), the phone tab jumps to the
            // password panel instead of asking for the code again.
            case R.id.phone_title:
                if(temp == false){
                    mq.id(R.id.phone_ly).visibility(View.VISIBLE);
                    mq.id(R.id.register_ly).visibility(View.GONE);
                    mq.id(R.id.email_ly).visibility(View.GONE);
                    mq.id(R.id.email_ly2).visibility(View.GONE);
                    mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.title_color));
                    mq.id(R.id.email_register).textColor(getResources().getColor(R.color.gray));
                    mq.id(R.id.phone_line).visibility(View.VISIBLE);
                    mq.id(R.id.mail_line).visibility(View.GONE);
                }else {
                    mq.id(R.id.phone_ly).visibility(View.GONE);
                    mq.id(R.id.register_ly).visibility(View.VISIBLE);
                    mq.id(R.id.email_ly).visibility(View.GONE);
                    mq.id(R.id.email_ly2).visibility(View.GONE);
                    mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.title_color));
                    mq.id(R.id.email_register).textColor(getResources().getColor(R.color.gray));
                    mq.id(R.id.phone_line).visibility(View.VISIBLE);
                    mq.id(R.id.mail_line).visibility(View.GONE);
                }
                break;
            // Mirrors the phone tab: once temp2 is true, the email tab shows the password panel.
            case R.id.email_title:
                if(temp2 ==false){
                    mq.id(R.id.phone_ly).visibility(View.GONE);
                    mq.id(R.id.register_ly).visibility(View.GONE);
                    mq.id(R.id.email_ly).visibility(View.VISIBLE);
                    mq.id(R.id.email_ly2).visibility(View.GONE);
                    mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.gray));
                    mq.id(R.id.email_register).textColor(getResources().getColor(R.color.title_color));
                    mq.id(R.id.phone_line).visibility(View.GONE);
                    mq.id(R.id.mail_line).visibility(View.VISIBLE);
                }else {
                    mq.id(R.id.phone_ly).visibility(View.GONE);
                    mq.id(R.id.register_ly).visibility(View.GONE);
                    mq.id(R.id.email_ly).visibility(View.GONE);
                    mq.id(R.id.register_ly).visibility(View.VISIBLE);
                    mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.gray));
                    mq.id(R.id.email_register).textColor(getResources().getColor(R.color.title_color));
                    mq.id(R.id.phone_line).visibility(View.GONE);
                    mq.id(R.id.mail_line).visibility(View.VISIBLE);
                }
                break;
            case R.id.get_phonecode:
                String phone = phone_text.getText().toString();
                // The number is validated and a code requested only when ClickLimit.canClick(3000)
                // returns true; codeType is set before the request so the response handler knows
                // which button to count down.
                if(ClickLimit.canClick(3000)) {
                    if(isMobileNO(phone)) {
                        codeType = "1";
                        getCode(codeType, phone);
                    }else {
                        T.showMessage(this, "请输入正确的手机号码！");
                    }
                }
                break;
            case R.id.check_phone_code:
                getphoneCheck(mq.id(R.id.phone_code).getText().toString());
                break;
            // Phone-path registration: passwords shorter than 6 characters are rejected and
            // exactly 6 pass, so "abc123" is accepted; the username is read from the phone field
            // at this moment.
            case R.id.register_now:
                String p1 = mq.id(R.id.user_name).getText().toString();
                String p2 = mq.id(R.id.password).getText().toString();
                String rid = mq.id(R.id.recommend_phone).getText().toString();
                if (p1.length() < 6 ) {
                    T.showMessage(this, "密码必须大于6位");
                    return;
                }
                if (!p1.equals(p2)) {
                    T.showMessage(this, "两次输入的密码不一致，请重新输入！");
                    return;
                }
                getRegister("1",phone_text.getText().toString(),p1,rid);
                break;
            // Request code 3 goes to MyLocationActivity; onActivityResult handles result 4 (a
            // picked location) and result 5 (retry the automatic fix).
            case R.id.net_ly:
                    Intent intent2 = new Intent(this,MyLocationActivity.class);
                    startActivityForResult(intent2,3);
                break;

            // Passes the current district and "lat,lon" to LocationActivity under request code 1;
            // result code 2 returns a service-point name and id.
            case R.id.ll_address:
                    Intent intent = new Intent(this,LocationActivity.class);
                    intent.putExtra("district",district);
                    intent.putExtra("position",lat+","+lon);
                    startActivityForResult(intent,1);
                break;

            // Registration with location data; codeType decides whether the phone or the email
            // field supplies the username, and any value other than "1" takes the email path.
            case R.id.btn_contnue:
                    String pp1 = mq.id(R.id.edit_password).getText().toString();
                    String pp2 = mq.id(R.id.edit_again_password).getText().toString();
                    String rrrid = mq.id(R.id.edit_recommend_id).getText().toString();
                    if (pp1.length() < 6 ) {
                        T.showMessage(this, "密码必须大于6位");
                        return;
                    }
                    if (!pp1.equals(pp2)) {
                        T.showMessage(this, "两次输入的密码不一致，请重新输入！");
                        return;
                    }
                    // codeType is set only by a code request that passed the format check.
                    if(codeType.equals("1")) {
                        newRegister("1",phone_text.getText().toString(),pp1,rrrid);
                    }else {
                        newRegister("2",email_text.getText().toString(),pp1,rrrid);
                    }
                break;
            case R.id.get_email_code:
                String email = email_text.getText().toString();
                if(ClickLimit.canClick(3000)) {
                    if(isEmail(email)) {
                        codeType = "2";
                        getCode(codeType, email);
                    }else {
                        T.showMessage(this, "邮箱格式不正确，请输入正确的邮箱！");
                    }
                }
                break;
            // Sends the typed email code together with the current email field content.
            case R.id.send_email_code:
                getCheck(mq.id(R.id.email_code).getText().toString());
                break;
            // Email-path registration with the same password rules as the phone path, sent with
            // type "2".
            case R.id.register2:
                String password1 = mq.id(R.id.user_name2).getText().toString();
                String password2 = mq.id(R.id.password2).getText().toString();
                String tid = mq.id(R.id.recommend_email).getText().toString();
                if (password1.length() < 6 ) {
                    T.showMessage(this, "密码必须大于6位");
                    return;
                }
                if (!password1.equals(password2)) {
                    T.showMessage(this, "两次输入的密码不一致，请重新输入！");
                    return;
                }
                getRegister("2",email_text.getText().toString(),password1,tid);
                break;
            default:
                break;
        }

    }

    /**
     * Looks up service points for the current district and coordinates; the "location" branch of
     * onAccessComplete stores the first result.
     */
    private void getLoacaiton(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("DistrictName",district);
        map.put("position",lat+","+lon);
        mq.request().setParams(map).setFlag("location")
                .byPost("https://api.shop.example/?mod=appapi&act=register&ctrl=GetDot", this);
    }

    /**
     * Reads the phone field again at submit time, so if the field was edited after the code was
     * requested, the edited number is what gets checked.
     */
    private void getphoneCheck(String code){
        String phone = phone_text.getText().toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("captch",code);
        map.put("username",phone);
        mq.request().setParams(map).setFlag("phone_check")
                .byPost("https://api.shop.example/?mod=appapi&act=register&ctrl=checkcode", this);

    }

    /**
     * Hashes the password with Md5.MD5 before posting; it sends no location fields, and its reply
     * is handled under the "register" flag.
     */
    private void getRegister(String type,String username,String password,String tid){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username",username);
        map.put("pwd", Md5.MD5(password));
        map.put("type", type);
        map.put("tid",tid);
        mq.request().setParams(map).setFlag("register")
                .byPost("https://api.shop.example/?mod=appapi&act=register&ctrl=doing", this);
    }

    /**
     * Posts to the same endpoint as getRegister but adds the region names, "lat,lon" and the
     * service-point id; its reply is handled under the "new" flag.
     */
    private void newRegister(String type,String username,String password,String tid){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username",username);
        map.put("pwd", Md5.MD5(password));
        map.put("tid",tid);
        map.put("ProvinceName",province);
        map.put("CityName",city);
        map.put("DistrictName",district);
        map.put("position",lat+","+lon);
        map.put("wid",id);
        map.put("type", type);
        mq.request().setFlag("new").setParams(map).byPost("https://api.shop.example/?mod=appapi&act=register&ctrl=doing", this);

    }
    private void getCheck(String code){
        String email = email_text.getText().toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("captch",code);
        map.put("username",email);
        mq.request().setParams(map).setFlag("check")
                .byPost("https://api.shop.example/?mod=appapi&act=register&ctrl=checkcode", this);

    }
    /**
     * "check" is always sent as "1"; the type decides whether the server sends the code to a phone
     * or to an email.
     */
    private void getCode(String type, String username){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("username",username);
        map.put("check","1");
        mq.request().setParams(map).setFlag("getcode")
                .byPost("https://api.shop.example/?mod=appapi&act=register&ctrl=getcode", this);
    }

    /**
     * Only the "location" branch consults NetResult.isSuccess; the others parse the body directly.
     * Any exception thrown while parsing or reading fields is caught and printed, so the screen
     * stays as it was.
     */
    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        try {
            // The countdown starts on every "getcode" reply, whatever its message says, on the
            // button that matches codeType.
            if (flag.equals("getcode")) {
                T.showMessage(this,
                        JSONObject.parseObject(object).getString("msg"));
                if(codeType.equals("1")){
                    time.setbutton(getphonecode);
                    time.start();
                }else {
                    time.setbutton(get_email_code);
                    time.start();
                }

            }
            if (flag.equals("check")) {
                JSONObject json =  JSONObject.parseObject(object);
                T.showMessage(this, json.getString("msg"));
                // The field must be the string "1"; on that the email flag is set, the phone flag
                // is cleared, and the password panel is shown.
                if(json.getString("success").equals("1")){
                    temp2=true;
                    temp=false;
                    mq.id(R.id.phone_ly).visibility(View.GONE);
                    mq.id(R.id.phone_ly2).visibility(View.GONE);
                    mq.id(R.id.email_ly).visibility(View.GONE);
                    mq.id(R.id.register_ly).visibility(View.VISIBLE);
                }
            }
            if (flag.equals("phone_check")){
                JSONObject json =  JSONObject.parseObject(object);
                T.showMessage(this, json.getString("msg"));
                // Phone counterpart of the email check: it sets temp, clears temp2, and reveals
                // the password panel.
                if(json.getString("success").equals("1")){
                    temp=true;
                    temp2=false;
                    mq.id(R.id.phone_ly).visibility(View.GONE);
                    mq.id(R.id.register_ly).visibility(View.VISIBLE);
                    mq.id(R.id.email_ly).visibility(View.GONE);
                    mq.id(R.id.email_ly2).visibility(View.GONE);
                }
            }
            if (flag.equals("register")) {
                JSONObject json = JSONObject.parseObject(object);
                T.showMessage(this, json.getString("msg"));
                // Writing "1".equals(...) makes a missing "success" field simply not match; the
                // screen closes only on success.
                if ("1".equals(json.getString("success"))) {
                    finish();
                }
            }
            if (flag.equals("new")) {
                JSONObject json = JSONObject.parseObject(object);
                T.showMessage(this, json.getString("msg"));
                if ("1".equals(json.getString("success"))) {
                    finish();
                }
            }
            if(flag.equals("location") && NetResult.isSuccess(this, success, object, error)){
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // Only the first returned point is used; an empty array leaves the previous id and
                // address in place.
                if(jsarr.size() != 0) {
                    JSONObject j = jsarr.getJSONObject(0);
                    id = j.getString("WID");
                    address = j.getString("WName");
                    mq.id(R.id.tv_net).text(address);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 判断手机格式是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits: a 1, then 3, 4, 5, 7 or 8, then nine more. "13812345678" matches, and
        // "12812345678" fails on its second digit.
        String telRegex = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from LocationActivity: the chosen service point's name and id replace the ones
        // found by lookup.
        if(requestCode==1 && resultCode == 2) {
            address = data.getStringExtra("net");
            id = data.getStringExtra("id");
            mq.id(R.id.tv_net).text(address);
        }else if(requestCode==3 && resultCode == 4){
           lat = data.getFloatExtra("lat",0);
            lon = data.getFloatExtra("lon",0);
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            getLoacaiton();
            mq.id(R.id.tv_address).text(data.getStringExtra("address"));
        }else if(requestCode==3 && resultCode == 5){
            initView();
        }
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // On success, the region and coordinates are stored and the service-point lookup runs; on
        // error, the earlier values are kept and only the label changes.
        if (error == TencentLocation.ERROR_OK) {
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            lat = location.getLatitude();
            lon = location.getLongitude();
            mq.id(R.id.tv_address).text(province+city+district);
            getLoacaiton();
        } else {
            mq.id(R.id.tv_address).text("定位失败，请检查是否开启定位服务");
        }
        // Runs after both success and error, so only one callback is handled for each request.
        mLocationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        // Removes updates again in case no callback arrived before the screen closed; the null
        // check covers destruction before initView created the manager.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
    /**
     * Status changes are ignored; only onLocationChanged affects the screen.
     */
    @Override public void onStatusUpdate(String name, int status, String desc) {
    }
}
