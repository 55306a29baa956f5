/*
 * initData wires the back and search buttons and the Enter key, and reads cid once. onResume
 * rebuilds the history list from the stored preference on every return. search checks the box,
 * saves the keyword with saveSearchHistory, and then starts the result screen, so the history is
 * already up to date when this screen resumes.
 */
package com.fn.www.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fn.www.R;
import com.fn.www.adapter.SearchHisHomeAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.utils.T;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 说明：首页搜索栏打开的搜索页。A search box over the search history (SearchHisHomeAdapter, the
 * "search_history" preference that SearchHomeActivity also keeps). Searching, by the button or the
 * Enter key, records the keyword at the front of the history and opens SearchResultActivity with
 * it as "title"; a non-empty "cid" extra is passed on as the category.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;
    private EditText search_tv;
    private RecyclerView his_list;
    private String cid;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.search).clicked(this);
        // cid is null when the extra is absent; search checks for both null and empty before
        // passing it on.
        cid = getIntent().getStringExtra("cid");
        search_tv = (EditText) findViewById(R.id.search_tv);
        search_tv.setOnKeyListener(onKey);
        his_list = (RecyclerView) findViewById(R.id.his_list);
        his_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The history is reread on each return, so a search made here shows up at once.
        SharedPreferences sp = getSharedPreferences(SearchHomeActivity.SEARCH_HISTORY, 0);
        // An empty stored string means there is no history, so the heading and the list are hidden
        // rather than left as an empty block.
        if (sp.getString(SearchHomeActivity.SEARCH_HISTORY, "").equals("")) {
            mq.id(R.id.search_his_tv).visibility(View.GONE);
            his_list.setVisibility(View.GONE);
        } else {
            mq.id(R.id.search_his_tv).visibility(View.VISIBLE);
            his_list.setVisibility(View.VISIBLE);
            his_list.setAdapter(new SearchHisHomeAdapter(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                search();
                break;
            default:
                break;
        }
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN searches, so one press of Enter starts one search rather than two
            // (down and up). Keys other than Enter return false and reach the EditText as normal.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                search();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the window token of the view that got the key.
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    private void search() {
        String keyword = search_tv.getText().toString();
        // Only an empty box is rejected; a keyword made of spaces is searched and saved.
        if (TextUtils.isEmpty(keyword)) {
            T.showMessage(this, "关键词不能为空!");
            return;
        }
        // The keyword is saved before the result screen starts, so onResume finds it when the user
        // comes back.
        saveSearchHistory(keyword);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("title", keyword);
        if (cid != null && !cid.equals("")) {
            intent.putExtra("cid", cid);
        }
        startActivity(intent);
    }

    /**
     * Same store as SearchHomeActivity: one comma-joined string, newest first, no repeats.
     */
    private void saveSearchHistory(String text) {
        SharedPreferences sp = getSharedPreferences(SearchHomeActivity.SEARCH_HISTORY, 0);
        String old = sp.getString(SearchHomeActivity.SEARCH_HISTORY, "");
        ArrayList<String> history = new ArrayList<>();
        if (!old.equals("")) {
            // String.split drops trailing empty strings, so the comma after the last entry adds no
            // empty item. Example: "a,b," gives [a, b].
            history.addAll(Arrays.asList(old.split(",")));
        }
        // Removing any existing copy before inserting at index 0 moves a repeated keyword to the
        // front. Example: stored "a,b," and text b give "b,a,".
        history.remove(text);
        history.add(0, text);
        StringBuilder sb = new StringBuilder();
        for (String h : history) {
            sb.append(h).append(",");
        }
        // commit writes synchronously, so the history is stored before startActivity runs.
        sp.edit().putString(SearchHomeActivity.SEARCH_HISTORY, sb.toString()).commit();
    }
}
