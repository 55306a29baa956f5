/*
 * Lets the user search goods or stores by keyword, stores past goods keywords in shared
 * preferences as one comma-joined string, and shows them as tappable buttons above a horizontal
 * row of recommended goods fetched from the server. initData binds views and sends the recommend
 * request, initView gives the recycler its layout manager, and onResume rebuilds or updates the
 * history buttons each time the page shows. A goods search, by Enter or the search button, saves
 * the keyword to the front of the history and sets is_search, so the next resume adds a front
 * button for it. The delete dialog's ok button wipes both the stored string and the buttons.
 */
package com.fn.www.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.SearchRecommendAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.CarFooter;
import com.fn.www.enty.SearchHis;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.PopupWindowDetete;
import com.fn.www.utils.T;
import com.fn.www.widget.WrapViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：搜索页面
 */
public class SearchHomeActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener {
    /**
     * Chained view helper that also sends the network requests whose replies come back to
     * onAccessComplete.
     */
    private MQuery mq;
    private EditText search_tv;
    private View pop_view;
    private PopupWindow popWindow;
    /**
     * 1 searches goods and 2 searches stores; set from the type popup and read by both search
     * paths. Only type 1 saves history.
     */
    private int search_type = 1;
    PopupWindowDetete popupWindowDetete;
    private WrapViewGroup wrapViewGroup;
    /**
     * Entries parsed from the stored string, newest first, rebuilt on every initSearchHistory
     * call.
     */
    private ArrayList<SearchHis> mOriginalValues;
    /**
     * Used both as the preferences file name and as the key inside that file.
     */
    public static final String SEARCH_HISTORY = "search_history";
    public String[] hisArrays;
    /**
     * Last button made by the full build in initSearchHistory. Non-null means the buttons already
     * exist, so later resumes only add the newest one; reset to null when the history is cleared.
     */
    private Button textView;
    /**
     * Set after a goods search from the input box and cleared when a history button is tapped. The
     * next resume reads it to decide whether a new front button is added, then clears it.
     */
    private boolean is_search;
    private RecyclerView search_recommend;
    private List<CarFooter> list;
    private SearchRecommendAdapter adapter2;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_home);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.search).clicked(this);
        mq.id(R.id.delete).clicked(this);
        mq.id(R.id.search_type).clicked(this);
        search_tv = findViewById(R.id.search_tv);
        search_tv.setOnKeyListener(onKey);
        search_recommend = findViewById(R.id.search_recommend);
        pop_view = findViewById(R.id.search_type);
        wrapViewGroup = findViewById(R.id.wrap_group);
        // Sends the recommend request; its reply fills search_recommend, whose layout manager is
        // set in initView.
        getFooter();
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
       // Horizontal, so the recommended goods scroll sideways in a single row; search_recommend
       // must already be found in initData.
       search_recommend.setLayoutManager(linearLayoutManager);
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to Enter's key-down, so the matching key-up does not start a second
            // search.
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                //收起键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // If the input method manager is not active, Enter falls through and returns
                // false, leaving the key to default handling.
                if(imm.isActive()) {
                    String keyword = search_tv.getText().toString();
                    // An empty keyword shows a message but still hides the keyboard and consumes
                    // the key.
                    if(TextUtils.isEmpty(keyword)) {
                        T.showMessage(SearchHomeActivity.this, "关键词不能为空!");
                    }else {
                        if (search_type==1) {
                            saveSearchHistory(keyword);
                            Intent intent = new Intent(SearchHomeActivity.this, SearchResultActivity.class);
                            intent.putExtra("title", keyword);
                            startActivity(intent);
                            // Set after starting the goods search so the resume on coming back
                            // puts this keyword first among the buttons; store searches leave it
                            // unset.
                            is_search= true;
                        } else {
                            Intent intent = new Intent(SearchHomeActivity.this, SearchStoreActivity.class);
                            intent.putExtra("title", keyword);
                            startActivity(intent);
                        }
                    }
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                    // Consuming Enter keeps the EditText's own Enter handling from running.
                    return true;
                }
            }
            // Every other key, and Enter's key-up, goes on to the view's default handling.
            return false;
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // Clicks in this dialog are routed to itemsOnClick, which clears the history only
                // for the ok button.
                popupWindowDetete = new PopupWindowDetete(SearchHomeActivity.this,itemsOnClick);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Same flow as Enter in onKey, except the keyboard is not hidden here.
                String search = search_tv.getText().toString();
                if(TextUtils.isEmpty(search)) {
                    T.showMessage(this, "关键词不能为空!");
                }else {
                    if(search_type==1) {
                        saveSearchHistory(search);
                        Intent intent = new Intent(SearchHomeActivity.this, SearchResultActivity.class);
                        intent.putExtra("title", search);
                        startActivity(intent);
                        is_search= true;
                    }else {
                        Intent intent = new Intent(SearchHomeActivity.this, SearchStoreActivity.class);
                        intent.putExtra("title", search);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.search_type:
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * Moves text to the front of the stored list, removing its first earlier copy, and writes the
     * list back with a comma after every entry. Example: stored "a,b," and text "b" split to [a,
     * b]; b is removed and reinserted at index 0, and "b,a," is written.
     */
    public void saveSearchHistory(String text) {
        if(text.length() >=1) {
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,0);
            String baby_history = sp.getString(SEARCH_HISTORY, "");
            // String.split drops trailing empty strings, so the final comma adds no entry, but an
            // empty stored string still gives one empty entry. Example: "" with text "x" becomes
            // [x, ""], "x,," is written, and that splits back to just [x].
            String[] tmpHistory = baby_history.split(",");
            ArrayList<String> history = new ArrayList<>(Arrays.asList(tmpHistory));

            if (history.size() > 0) {
                int i = 0;
                for(i=0 ;i < history.size();i++) {
                    if (text.equals(history.get(i))){
                        history.remove(i);
                        break;
                    }
                }
                // Index 0 keeps the list newest first.
                history.add(0, text);
            }
            if(history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }

                // commit writes to disk before returning.
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
            }else {
                sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
            }
        }
    }

    /**
     * Dropdown under the type label with two choices; picking one sets search_type and renames the
     * label, without searching the typed keyword.
     */
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_search, null);
        // The last argument makes the popup focusable, so a tap outside it or Back closes it.
        popWindow = new PopupWindow(view,  LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        TextView goods = view.findViewById(R.id.goods);
        TextView store = view.findViewById(R.id.store);
        // Returning false hands every touch on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                search_type = 1;
                mq.id(R.id.search_type).text("商品");
            }
        });
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                search_type = 2;
                mq.id(R.id.search_type).text("店铺");
            }
        });
        // A background is needed for outside touches to dismiss the popup; an empty BitmapDrawable
        // is enough for this.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(pop_view);
    }

    /**
     * Reads the stored history and syncs the buttons in wrapViewGroup. The first call after
     * creation or after clearing builds one button per entry in stored order; later calls add a
     * button only when is_search is set. Every call with a non-empty store ends by clearing
     * is_search.
     */
    public void initSearchHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,0);
        String baby_history = sp.getString(SEARCH_HISTORY, "");
        hisArrays = baby_history.split(",");
        mOriginalValues = new ArrayList<>();
        mOriginalValues.clear();
        // An empty stored string hides both the buttons and their heading.
        if(baby_history.equals("")) {
            wrapViewGroup.setVisibility(View.GONE);
            mq.id(R.id.search_his_tv).visibility(View.GONE);
        } else {
            wrapViewGroup.setVisibility(View.VISIBLE);
            mq.id(R.id.search_his_tv).visibility(View.VISIBLE);
            for (int i = 0; i < hisArrays.length; i++) {
                mOriginalValues.add(new SearchHis().setContent(hisArrays[i]));
            }
            // Full build: one button per entry, each starting a goods search for its own text.
            if (textView == null) {
                for (int i = 0; i < mOriginalValues.size(); i++) {
                    textView = new Button(this);
                    textView.setTextSize(14);
                    textView.setPadding(10, 10, 10, 10);
                    textView.setBackgroundResource(R.drawable.search_his_btn);
                    textView.setText(mOriginalValues.get(i).getContent());
                    wrapViewGroup.addView(textView);
                    //为新添加的Button 注册监听事件
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SearchHomeActivity.this,SearchResultActivity.class);
                            intent.putExtra("title", ((Button) v).getText().toString());
                            startActivity(intent);
                            // A search started from a history button is not saved again, so the
                            // next resume leaves the buttons as they are.
                            is_search = false;
                        }
                    });
                }
            }else if(is_search){
                //如果前面已经添加，只需将其最新搜索记录添加到集合前面即可
                // A keyword searched before moves to the front: its old button goes.
                for (int i = wrapViewGroup.getChildCount() - 1; i >= 0; i--) {
                    // Compared with the newest entry. The loop runs backward so removeViewAt does
                    // not shift the indices still to be visited.
                    if (((Button) wrapViewGroup.getChildAt(i)).getText().toString().equals(mOriginalValues.get(0).getContent())) {
                        wrapViewGroup.removeViewAt(i);
                    }
                }
                Button addText = new Button(this);
                addText.setTextSize(14);
                addText.setPadding(10, 10, 10, 10);
                addText.setBackgroundResource(R.drawable.search_his_btn);
                addText.setText(mOriginalValues.get(0).getContent());
                // Index 0 puts the new button first, matching the newest-first order of the store.
                wrapViewGroup.addView(addText, 0);
                //为新添加的Button 注册监听事件
                addText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchHomeActivity.this,SearchResultActivity.class);
                        intent.putExtra("title", ((Button) v).getText().toString());
                        startActivity(intent);
                    }
                });
            }
            // Cleared after every sync, so a resume without a new goods search, such as returning
            // from a store search, adds nothing.
            is_search = false;
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Only the ok button clears the stored history and its buttons. Any other button just
        // dismisses.
        public void onClick(View v) {
            popupWindowDetete.dismiss();
            switch (v.getId()) {
                case R.id.ok:
                    SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(SEARCH_HISTORY, "");
                    editor.commit();
                    wrapViewGroup.removeAllViews();
                    // Null makes the next initSearchHistory build the buttons from scratch instead
                    // of only adding one at the front.
                    textView = null;
                    wrapViewGroup.setVisibility(View.GONE);
                    mq.id(R.id.search_his_tv).visibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        //读取记录
        initSearchHistory();
    }

    /**
     * 获取推荐数据
     */
    public void getFooter(){
        HashMap<String, String> map = new HashMap<>();
        // is_index is sent as "2", and the flag "footer" routes the reply in onAccessComplete.
        map.put("is_index","2");
        mq.request().setParams(map)
                .setFlag("footer")
                .byPost("https://api.shop.example/?mod=appapi&act=goods", this);
    }

    @Override
    public void onAccessComplete(boolean result, String data, VolleyError error, String flag) {
        if (flag.equals("footer")){
            // When the check in NetResult.isSuccess fails, nothing is shown and the row stays
            // empty.
            if (NetResult.isSuccess(SearchHomeActivity.this, result, data, error)){
                com.alibaba.fastjson.JSONObject json = JSONObject.parseObject(data);
                com.alibaba.fastjson.JSONArray jsarr = json.getJSONArray("data");
                // The "data" array is converted to CarFooter objects, and a new adapter replaces
                // any earlier one.
                list = JSON.parseArray(jsarr.toJSONString(), CarFooter.class);
                adapter2 = new SearchRecommendAdapter(this,list);
                search_recommend.setAdapter(adapter2);
            }
        }
    }
}
