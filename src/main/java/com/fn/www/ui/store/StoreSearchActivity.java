/*
 * Lets the user type a keyword to search within one store. The search button and the keyboard's
 * Enter key both read the text, reject it if empty with a toast, and otherwise open
 * StoreSearchGoodsActivity with the keyword as "title" and the store_id received from the
 * launching Intent.
 */
package com.fn.www.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.utils.T;

public class StoreSearchActivity extends BaseActivity implements View.OnClickListener {
    MQuery mq;
    private EditText search_tv;
    /**
     * Holds the most recently submitted text; it is overwritten on every search attempt from
     * either the button or the Enter key.
     */
    private String keyword = "";
    private String store_id;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_store_search);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.search).clicked(this);
        search_tv = (EditText) findViewById(R.id.search_tv);
        search_tv.setOnKeyListener(onKey);
        store_id = getIntent().getStringExtra("store_id");
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                keyword = search_tv.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    T.showMessage(this, "关键词不能为空!");
                    return;
                }
                Intent intent = new Intent(this, StoreSearchGoodsActivity.class);
                intent.putExtra("title", keyword);
                intent.putExtra("store_id",store_id);
                startActivity(intent);
                break;
        }
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            // Acts only on the key-down half of Enter, so one press does not trigger two searches.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // When the input method is not active, the key is not handled and false is
                // returned, so the EditText processes Enter itself.
                if (imm.isActive()) {
                    keyword = search_tv.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        T.showMessage(StoreSearchActivity.this, "关键词不能为空!");
                    } else {
                        Intent intent = new Intent(StoreSearchActivity.this, StoreSearchGoodsActivity.class);
                        intent.putExtra("title", keyword);
                        intent.putExtra("store_id", store_id);
                        startActivity(intent);
                    }
                    // The keyboard is hidden whether or not the keyword was empty.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    // Returning true consumes the Enter key, so the EditText does not also insert
                    // or act on it.
                    flag = true;
                }
            }
            return flag;
        }
    };
}
