/*
 * Lets the user pick their location by typing a place. Each edit of the search box queries the
 * Tencent suggestion service, and the results reach showAutoComplet through the weak-referenced
 * handler, which fills and shows the list. Picking a row copies its title into the box without
 * starting another query and keeps the row's address. It then geocodes that address and finishes
 * with result code 4, returning coordinates and region names. The lbs button finishes with result
 * code 5 and no data, and back closes with no result set.
 */
package com.fn.www.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.utils.L;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.CoordTypeEnum;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 修改用户所在地
 */
public class MyLocationActivity extends BaseActivity {
    /**
     * Message.what code that handleMessage routes to showAutoComplet; any other code is ignored.
     */
    private static final int MSG_SUGGESTION = 100000;
    private static final String[] coorTypes = {CoordTypeEnum.GPS.name(), CoordTypeEnum.SOGOU.name(),
            CoordTypeEnum.BAIDU.name(), CoordTypeEnum.MAPBAR.name(), CoordTypeEnum.DEFAULT.name(),
            CoordTypeEnum.SOGOUMERCATOR.name()};
    /**
     * Created when the activity is constructed on the main thread, so queued suggestion results
     * are handled there. It keeps only a weak reference, so a pending message does not keep a
     * finished activity reachable.
     */
    private final MyHandler handler = new MyHandler(this);
    private MQuery mq;
    private EditText etSuggestion;
    private ListView lvSuggesion;
    private TextView tvResult;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Built in initData, but geocoder and suggestion each create their own local TencentSearch
     * instead of using this field.
     */
    TencentSearch tencentSearch;
    /**
     * Filled from the views of the picked suggestion row. Only address is passed on, as the
     * geocoding input and the "address" extra; the returned province, city and district come from
     * the geocoding result instead.
     */
    private String address;
    private String province;
    private String city;
    private String district;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_location);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("所在位置");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Ends with result code 5 and no data, distinct from code 4, which geocoder sets after a
        // row is picked.
        mq.id(R.id.lbs).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(5);
                finish();
            }
        });
        tencentSearch = new TencentSearch(this);
        etSuggestion = (EditText) findViewById(R.id.et_suggestion);
        lvSuggesion = (ListView) findViewById(R.id.lv_suggestions);
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, deletions included; suggestion itself skips the request
                // when the text is blank.
                suggestion(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etSuggestion.addTextChangedListener(textWatcher);
        etSuggestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads the box's current focus rather than the hasFocus argument; either way the
                // list hides once the box loses focus.
                if (!etSuggestion.hasFocus()) {
                    lvSuggesion.setVisibility(View.GONE);
                }
            }
        });


        lvSuggesion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The watcher is detached while the chosen title is written into the box.
                // Otherwise setText would fire onTextChanged, start a new suggestion query and
                // reopen the list that was just hidden.
                etSuggestion.removeTextChangedListener(textWatcher);
                CharSequence cs = ((TextView) view.findViewById(R.id.label)).getText();
                etSuggestion.setText(cs);
                // Moves the cursor to the end of the inserted title.
                etSuggestion.setSelection(etSuggestion.getText().length());
                lvSuggesion.setVisibility(View.GONE);
                etSuggestion.addTextChangedListener(textWatcher);
                // These values are read back from the row's views, which getView filled from the
                // same SuggestionData. address must be set before geocoder runs because it is the
                // geocoding input.
                address=((TextView) view.findViewById(R.id.desc)).getText().toString();
                province=((TextView) view.findViewById(R.id.province)).getText().toString();
                city=((TextView) view.findViewById(R.id.city)).getText().toString();
                district=((TextView) view.findViewById(R.id.distict)).getText().toString();
                geocoder();
            }
        });
    }
//地理解析
    protected void geocoder() {
        TencentSearch tencentSearch= new TencentSearch(this);
        Address2GeoParam address2GeoParam = new Address2GeoParam()
                .address(address);
        // On success the activity finishes with result code 4; a null result does nothing and
        // leaves the screen open.
        tencentSearch.address2geo(address2GeoParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                if (baseObject != null) {
                    Address2GeoResultObject obj = (Address2GeoResultObject) baseObject;
                    String result;
                    // The coordinate text is only logged. lat and lon go out as float extras, so a
                    // reader needs getFloatExtra for them.
                    result = "\n坐标：" + obj.result.location.toString();
                    L.i("地理解析"+result);
                    float lat=obj.result.location.lat;
                    float lon=obj.result.location.lng;
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    intent.putExtra("province", obj.result.address_components.province);
                    intent.putExtra("city", obj.result.address_components.city);
                    intent.putExtra("district", obj.result.address_components.district);
                    setResult(4, intent);
                    finish();
                }

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                printResult(s);
            }
        });
    }

    @Override
    public void initView() {

    }

    private static class MyHandler extends Handler {
        private WeakReference<MyLocationActivity> mActivity;

        public MyHandler(MyLocationActivity activity) {
            mActivity = new WeakReference<MyLocationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyLocationActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Called by MyHandler for each posted message on the handler's thread; only MSG_SUGGESTION
     * does anything.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUGGESTION:
                showAutoComplet((SuggestionResultObject) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * 输入框文字变化时触发
     *
     * @param key 输入内容
     */
    protected void suggestion(String key) {
        // Blank or whitespace-only input, for example after the user clears the box, hides the
        // list and sends no request.
        if (key.trim().length() == 0) {
            lvSuggesion.setVisibility(View.GONE);
        } else {
            TencentSearch tencentSearch = new TencentSearch(this);
            SuggestionParam suggestionParam = new SuggestionParam()
                    .keyword(key);
            tencentSearch.suggestion(suggestionParam, new HttpResponseListener() {

                @Override
                public void onSuccess(int i, BaseObject baseObject) {
                    // The box is re-checked when the response arrives. If the user cleared it
                    // meanwhile, the suggestions are not shown and the list is hidden instead.
                    if (baseObject != null && etSuggestion.getText().toString().trim().length() != 0) {
                        // Results go through handler so that showAutoComplet updates the list on
                        // the thread that owns the handler.
                        Message msg = new Message();
                        msg.what = MSG_SUGGESTION;
                        msg.obj = baseObject;
                        handler.sendMessage(msg);
                    } else {
                        lvSuggesion.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    printResult(s);
                }
            });
        }


    }

    protected void printResult(String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    protected void showAutoComplet(SuggestionResultObject obj) {
        // An empty result hides the list rather than showing an empty one.
        if (obj.data.size() == 0) {
            lvSuggesion.setVisibility(View.GONE);
        } else {
            // The adapter is created once, on the first non-empty result. Later results replace
            // its data list and notify it, so the ListView keeps the same adapter.
            if (suggestionAdapter == null) {
                suggestionAdapter = new SuggestionAdapter(obj.data);
                lvSuggesion.setAdapter(suggestionAdapter);
            } else {
                suggestionAdapter.setDatas(obj.data);
                suggestionAdapter.notifyDataSetChanged();
            }
            lvSuggesion.setVisibility(View.VISIBLE);
        }
    }


    /**
     * suggestion列表适配器
     */
    class SuggestionAdapter extends BaseAdapter {

        /**
         * Holds the caller's list by reference; setDatas swaps the reference and copies nothing.
         */
        List<SuggestionResultObject.SuggestionData> mSuggestionDatas;

        public SuggestionAdapter(List<SuggestionResultObject.SuggestionData> suggestionDatas) {
            setDatas(suggestionDatas);
        }

        public void setDatas(List<SuggestionResultObject.SuggestionData> suggestionDatas) {
            this.mSuggestionDatas = suggestionDatas;
        }

        @Override
        public int getCount() {
            return mSuggestionDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mSuggestionDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and reused; the ViewHolder stored in the tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(MyLocationActivity.this, R.layout.suggestion_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.label);
                viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.desc);
                // The province, city and district views carry the values that the item click
                // listener in initData reads back.
                viewHolder.province = (TextView) convertView.findViewById(R.id.province);
                viewHolder.city = (TextView) convertView.findViewById(R.id.city);
                viewHolder.district = (TextView) convertView.findViewById(R.id.distict);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvTitle.setText(mSuggestionDatas.get(position).title);
            viewHolder.tvAddress.setText(mSuggestionDatas.get(position).address);
            // Any exception while setting the region fields is swallowed, so the row is still
            // returned with its title and address set.
            try {
                viewHolder.province.setText(mSuggestionDatas.get(position).province);
                viewHolder.city.setText(mSuggestionDatas.get(position).city);
                viewHolder.district.setText(mSuggestionDatas.get(position).district);
                L.i(mSuggestionDatas.get(position).district);
            }catch (Exception e){

            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvTitle;
            TextView tvAddress;
            TextView province;
            TextView city;
            TextView district;
        }
    }

}
