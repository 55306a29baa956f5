/*
 * Small stand-in for the Tencent map web-service search (com.tencent.lbssearch), which can't be had
 * here. It keeps only the members the app calls and answers from a small place list in code.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

/**
 * Place search. Each query is answered later on the main thread, as a network answer would be.
 * Suggestions are the places whose title or address contains the keyword; address-to-geo finds
 * the place with that address (or whose address contains it, or is contained in it) and fails
 * for an unknown address.
 */
public class TencentSearch {

    /** title, address, province, city, district, lat, lng */
    private static final String[][] PLACES = {
            {"天安门广场", "北京市东城区东长安街", "北京市", "北京市", "东城区", "39.903", "116.397"},
            {"北京西站", "北京市丰台区莲花池东路118号", "北京市", "北京市", "丰台区", "39.894", "116.321"},
            {"国贸", "北京市朝阳区建国门外大街1号", "北京市", "北京市", "朝阳区", "39.909", "116.461"},
            {"中关村", "北京市海淀区中关村大街27号", "北京市", "北京市", "海淀区", "39.983", "116.316"},
            {"人民广场", "上海市黄浦区人民大道", "上海市", "上海市", "黄浦区", "31.231", "121.473"},
            {"上海虹桥站", "上海市闵行区申贵路1500号", "上海市", "上海市", "闵行区", "31.194", "121.320"},
            {"广州塔", "广东省广州市海珠区阅江西路222号", "广东省", "广州市", "海珠区", "23.106", "113.324"},
            {"深圳北站", "广东省深圳市龙华区致远中路28号", "广东省", "深圳市", "龙华区", "22.609", "114.029"},
            {"西湖", "浙江省杭州市西湖区龙井路1号", "浙江省", "杭州市", "西湖区", "30.243", "120.150"},
            {"春熙路", "四川省成都市锦江区春熙路", "四川省", "成都市", "锦江区", "30.655", "104.080"},
            {"解放碑", "重庆市渝中区民族路", "重庆市", "重庆市", "渝中区", "29.557", "106.577"},
            {"新街口", "江苏省南京市秦淮区中山南路1号", "江苏省", "南京市", "秦淮区", "32.042", "118.784"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is never used here, unlike the real TencentSearch, which sends each query over
     * the network to Tencent's web service; this stub needs no key or connection.
     */
    public TencentSearch(Context context) {
    }

    public void suggestion(SuggestionParam param, final HttpResponseListener listener) {
        String key = param.getKeyword() == null ? "" : param.getKeyword().trim();
        final SuggestionResultObject obj = new SuggestionResultObject();
        if (key.length() > 0) {
            for (String[] p : PLACES) {
                if (p[0].contains(key) || p[1].contains(key)) {
                    SuggestionResultObject.SuggestionData d = new SuggestionResultObject.SuggestionData();
                    d.title = p[0];
                    d.address = p[1];
                    d.province = p[2];
                    d.city = p[3];
                    d.district = p[4];
                    obj.data.add(d);
                }
            }
        }
        answer(listener, obj);
    }

    public void address2geo(Address2GeoParam param, final HttpResponseListener listener) {
        String address = param.getAddress() == null ? "" : param.getAddress().trim();
        String[] found = null;
        if (address.length() > 0) {
            for (String[] p : PLACES) {
                if (p[1].equals(address)) {
                    found = p;
                    break;
                }
            }
            if (found == null) {
                for (String[] p : PLACES) {
                    if (p[1].contains(address) || address.contains(p[1])) {
                        found = p;
                        break;
                    }
                }
            }
        }
        if (found == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(404, "address not found", null);
                }
            });
            return;
        }
        Address2GeoResultObject obj = new Address2GeoResultObject();
        obj.result = new Address2GeoResultObject.Address2GeoResult();
        obj.result.location = new Address2GeoResultObject.Location();
        obj.result.location.lat = Float.parseFloat(found[5]);
        obj.result.location.lng = Float.parseFloat(found[6]);
        obj.result.address_components = new Address2GeoResultObject.AddressComponent();
        obj.result.address_components.province = found[2];
        obj.result.address_components.city = found[3];
        obj.result.address_components.district = found[4];
        answer(listener, obj);
    }

    private void answer(final HttpResponseListener listener, final BaseObject obj) {
        obj.status = 0;
        obj.message = "query ok";
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, obj);
            }
        });
    }
}
