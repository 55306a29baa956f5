/*
 * Shows one demand's details and its message board, and lets the user post a message or contact
 * the poster. initView sends two requests: "get" fills the header view with the detail fields and
 * stores the phone and QQ values, and "msg" loads the first page of messages into a new adapter.
 * Scrolling to the footer while idle sends "add" for the next page, which is appended to the same
 * list, and a "send" reply clears the input and reloads from the first page. onAccessComplete
 * routes each reply by its flag, and any page shorter than 20 items removes the footer, which also
 * stops further paging.
 */
package com.fn.www.ui.help;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.HelpDetailAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Help;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.ImageUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class HelpDetailActivity extends BaseActivity implements NetAccess.NetAccessListener, View.OnClickListener{

    /**
     * mq is bound to the activity layout and aq to the inflated header view, so fields inside the
     * header must be set through aq.
     */
    private MQuery mq,aq;
    private ListView listView;
    private View footerView, headerView;
    private List<Help> list;
    private HelpDetailAdapter adapter;
    private int visibleLastIndex = 0; // 最后的可视项索引
    private ImageView head;
    private EditText editText;
    private String id;
    /**
     * Records that the footer is detached, so a later send reattaches it only once.
     */
    private boolean isRemove;
    /**
     * Number of the last message page requested; getMsg resets it to 1 and addMsg raises it before
     * sending.
     */
    private int page;
    private RelativeLayout photo,gallery;
    private PopupWindow popWindow;
    /**
     * Phone and QQ values from the "get" reply; they stay null until that reply arrives, and the
     * contact popup reads them at click time.
     */
    private String phone_tv,qq_tv;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_detail);
    }

    @Override
    public void initData() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_help_detail, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_test, null);
        aq=new MQuery(headerView);
        mq=new MQuery(this);
        aq.id(R.id.message).clicked(this);
        mq.id(R.id.contact).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("需求详情");
        id=getIntent().getStringExtra("id");
        listView = (ListView) findViewById(R.id.listview);
            head=(ImageView)headerView.findViewById(R.id.img);
        editText=(EditText)findViewById(R.id.ed);
        // Header and footer are added before any adapter is set, so they take list positions 0 and
        // count + 1, with the messages in between.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (adapter == null) {
                    return;
                }
                // With the header at position 0 and messages at 1 to count, the footer sits at
                // count + 1; for 20 messages the footer is position 21 and must be the last
                // visible row. Once the footer is removed the last position is count, so this test
                // no longer matches and paging stops.
                int lastIndex = adapter.getCount() + 1 ;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    addMsg();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updated on every scroll so the idle check compares against the current bottom
                // row.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();
        getMsg();
    }

    private void getData(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        map.put("id",id);
        mq.request().setFlag("get").showDialog(false).setParams(map).byPost("https://api.shop.example/?mod=appapi&act=server&ctrl=demanddetail", this);
    }
    private void getMsg(){
        // Sends no "p" parameter; resetting to 1 makes the next addMsg request page 2.
        page=1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        map.put("demand_id",id);
        mq.request().setFlag("msg").setParams(map).byPost("https://api.shop.example/?mod=appapi&act=server&ctrl=message", this);
    }
    private void addMsg(){
        page=page+1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        map.put("demand_id",id);
        // The page number is raised before the request; a failed "add" lowers it again so the next
        // scroll asks for the same page.
        map.put("p",page+"");
        mq.request().setFlag("add").setParams(map).byPost("https://api.shop.example/?mod=appapi&act=server&ctrl=message", this);
    }
    private void sendMessage(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("demand_id",id);
        map.put("token", Token.getNewToken());
        map.put("content", editText.getText().toString());
        mq.request().setFlag("send").setParams(map).byPost("https://api.shop.example/?mod=appapi&act=server&ctrl=messageAdd", this);
    }
    @Override
    public void onAccessComplete(boolean ok, String object, VolleyError error, String flag) {
        // The flag picks which block handles a reply, and NetResult.isSuccess is called only after
        // the flag matches.
        if(flag.equals("get")&& NetResult.isSuccess(this, ok, object, error)){
            JSONObject data= JSONObject.parseObject(object).getJSONObject("data");
            ImageUtils.setImage(this, data.getString("head_img"), head);
            aq.id(R.id.service_title).text(data.getString("title"));
            aq.id(R.id.content).text(data.getString("content"));
            aq.id(R.id.time).text(data.getString("time"));
            aq.id(R.id.place).text(data.getString("place"));
            phone_tv=data.getString("phone");
            qq_tv=data.getString("qq");
            aq.id(R.id.msg_count).text("留言区("+data.getString("message_count")+")");
        }
        if(flag.equals("send")&& NetResult.isSuccess(this, ok, object, error)){
            editText.setText("");
            // The footer is restored before reloading so the reloaded list can page again; the
            // flag keeps it from being added twice.
            if(isRemove){
                isRemove=false;
                listView.addFooterView(footerView);
            }
            getMsg();

        }
        if(flag.equals("msg")&& NetResult.isSuccess(this, ok, object, error)){
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), Help.class);
            // A new adapter replaces the old one, so a reload after sending drops any pages
            // appended earlier.
            adapter = new HelpDetailAdapter(list,this);
            // Fewer than 20 items is treated as the last page: the footer is dropped, which also
            // turns off scroll-triggered loading.
            if(jsarr.size()<20){
                isRemove=true;
                listView.removeFooterView(footerView);
            }

            listView.setAdapter(adapter);
        }
        if(flag.equals("add")&& NetResult.isSuccess(this, ok, object, error)){
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            // Appends to the list the current adapter already wraps, so notifyDataSetChanged is
            // enough to show the new rows.
            list.addAll(JSON.parseArray(jsarr.toJSONString(), Help.class));
            if(jsarr.size()<20){
                isRemove=true;
                listView.removeFooterView(footerView);
            }
            adapter.notifyDataSetChanged();
        }
        if(flag.equals("add")&& !ok){
            page=page-1;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.message:
            mq.id(R.id.send_ly).visibility(View.VISIBLE);
            mq.id(R.id.contact).visibility(View.GONE);
            break;
        case R.id.contact:
            showPop();
            break;
            case R.id.back:
                finish();
                break;
            case R.id.go:
                mq.id(R.id.send_ly).visibility(View.GONE);
                mq.id(R.id.contact).visibility(View.VISIBLE);
                // The input row is hidden and the contact button shown before the emptiness check,
                // so an empty send still closes the input.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    T.showMessage(this, "内容不能为空");
                }else{
                    sendMessage();
                }
                break;
        }
    }
    private void showPop(){
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // The window is dimmed to 0.7 alpha while the popup shows and the dismiss listener sets it
        // back to 1; the bgAlpha == 1 branch keeps the dim flag in step with that value.
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((TextView)view.findViewById(R.id.pop_title)).setText("联系方式");
        ((TextView)view.findViewById(R.id.phone)).setText("拨打电话");
        ((TextView)view.findViewById(R.id.qq)).setText("QQ联系");
        this.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = HelpDetailActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                HelpDetailActivity.this.getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // pop_main serves only as the anchor for centring the popup on screen.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
        // The view with id female dials phone_tv and closes the popup; the view with id male opens
        // QQ.
        gallery = (RelativeLayout)view.findViewById(R.id.female);
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                ActivityJump.toPhone(HelpDetailActivity.this, phone_tv);
            }
        });
        photo = (RelativeLayout)view.findViewById(R.id.male);
        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or null QQ value shows a notice and keeps the popup open instead of
                // jumping.
                if(TextUtils.isEmpty(qq_tv)){
                    T.showMessage(HelpDetailActivity.this,"该用户没有设置QQ");
                }else{
                    popWindow.dismiss();
                    ActivityJump.toQQ(HelpDetailActivity.this, qq_tv);
                }
            }
        });
    }
}
