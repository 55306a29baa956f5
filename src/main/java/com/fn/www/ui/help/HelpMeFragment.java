/*
 * Shows the current user's avatar and nickname on a personal page and sends its entries to other
 * screens. initView posts one "get" request, and its reply sets the avatar and nickname and stores
 * the real-name status, the help phone and a web address that later clicks use. The certification
 * entry opens the real-name screen only when the user is not already verified.
 */
package com.fn.www.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.BusinessRealNameActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.ImageUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;

public class HelpMeFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {

    private View view;
    private MQuery mq;
    private ImageView head;
    private TextView nickname;
    /**
     * Stays false until a reply says otherwise, so a tap before the reply opens the certification
     * screen.
     */
    private boolean isRealName;
    /**
     * Both are null until the reply is read; the service and law entries pass whatever value is
     * current at click time.
     */
    private String phone,url;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_help_me, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.my_service).clicked(this);
        mq.id(R.id.my_cerfication).clicked(this);
        mq.id(R.id.my_need).clicked(this);
        mq.id(R.id.law).clicked(this);
        mq.id(R.id.service_query).clicked(this);
        head=(ImageView)view.findViewById(R.id.head);
        nickname=(TextView)view.findViewById(R.id.nickname);
    }

    @Override
    public void initView() {
        getData();
    }
    private void getData(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams(map).setFlag("get").byPost("https://api.shop.example/?mod=appapi&act=user", this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_service:
                startActivity(new Intent(getActivity(),MyServiceActivity.class));
                break;
            case R.id.my_need:
                startActivity(new Intent(getActivity(),MyNeedsAcitivity.class));
                break;
            case R.id.my_cerfication:
                if(isRealName){
                    T.showMessage(getActivity(), "已实名认证，无需再次认证！");
                }else{
                    startActivity(new Intent(getActivity(), BusinessRealNameActivity.class));
                }
                break;

            case R.id.service_query:
                ActivityJump.toPhone(getActivity(),phone);
                break;
            case R.id.law:
                    ActivityJump.toWebView(getActivity(),url);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean ok, String object, VolleyError error, String flag) {
        // Any exception while reading the reply is swallowed: fields already assigned keep their
        // new values, the rest keep their old ones, and the user sees no message.
        try {
        if(flag.equals("get")&& NetResult.isSuccess(getActivity(), ok, object, error)){
            JSONObject data= JSONObject.parseObject(object).getJSONObject("data");
            ImageUtils.setImage(getActivity(), data.getString("head_img"), head);
            nickname.setText(data.getString("nickname"));
            // Only the string "1" counts as verified; a missing is_truename makes equals throw,
            // which skips the phone and url updates below.
            if(data.getString("is_truename").equals("1")){
                isRealName=true;
            }else{
                isRealName=false;
            }
            phone=data.getString("helpphone");
            url=data.getString("url");
        }
        }catch(Exception e){}
    }
}
