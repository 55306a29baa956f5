/*
 * On ok the content field is read, empty text is rejected, and the text is sent by POST with the
 * token under the flag "comment". onAccessComplete matches that flag, and after a successful
 * result it shows the reply's msg and finishes.
 */
package com.fn.www.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.network.Urls;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;

/**
 * 发表评价。Opened from an order row awaiting review (立即评价), with no extras. The written review is
 * posted to the evaluation endpoint (ADDCOMMENT) with the user's token; on success the server's msg
 * is shown and the screen closes.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("发表评价");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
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
            case R.id.ok:
                String content = mq.id(R.id.content).getText();
                // TextUtils.isEmpty rejects both null and "", but text made only of spaces still
                // counts as content and is sent.
                if (TextUtils.isEmpty(content)) {
                    T.showMessage(this, "请输入评价内容");
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("token", Token.getToken(this));
                map.put("content", content);
                // The flag "comment" is what onAccessComplete checks, so both places must change
                // together.
                mq.request().setParams(map).setFlag("comment").byPost(Urls.ADDCOMMENT, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // A reply with any other flag, or one that NetResult.isSuccess rejects, leaves the screen
        // open so the user can try again.
        if (flag.equals("comment") && NetResult.isSuccess(this, success, object, error)) {
            T.showMessage(this, JSONObject.parseObject(object).getString("msg"));
            finish();
        }
    }
}
