/*
 * Lets the user look up a lost order by its number, using one of two tabs. phone_title shows the
 * taobao_ly form and email_title shows the mall_ly form, and each form has its own ok button. A
 * valid number is posted with the user's token and a type code: 1 for the first form and 2 for the
 * second. The server's msg field is then shown as a toast.
 */
package com.fn.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.Token;

import java.util.HashMap;

public class FindOrderActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
	private MQuery mq;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_order);
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		mq.id(R.id.title).text("找回订单");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.phone_title).clicked(this);
		mq.id(R.id.email_title).clicked(this);
		mq.id(R.id.ok).clicked(this);
		mq.id(R.id.ok2).clicked(this);
		
	}

	@Override
	public void initView() {
		
	}
	
	/**
	 * t is the type code and oid is the order number as typed. No flag is set, so the reply
	 * handler treats both types the same way.
	 */
	private void getData(String type,String num){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("t", type);
		map.put("oid", num);
		mq.request().setParams(map).byPost("https://api.example/?act=api&ctrl=reorder", this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ok://淘宝类订单
				String order=mq.id(R.id.taobao_order).getText().toString();
				// Needs 15 or more characters: a 14-character number only shows the toast, while a
				// 15-character one is sent.
				if(order.length()>14){
					getData("1", order);
				}else{
					Toast.makeText(this, "订单号 长度必须大于15位", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.back:
				finish();
				break;
			case R.id.phone_title:
				mq.id(R.id.taobao_ly).visibility(View.VISIBLE);
				mq.id(R.id.mall_ly).visibility(View.GONE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.phone_line).visibility(View.VISIBLE);
				mq.id(R.id.mail_line).visibility(View.GONE);
				break;
			case R.id.email_title:
				mq.id(R.id.taobao_ly).visibility(View.GONE);
				mq.id(R.id.mall_ly).visibility(View.VISIBLE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.phone_line).visibility(View.GONE);
				mq.id(R.id.mail_line).visibility(View.VISIBLE);
				break;
			case R.id.ok2:
				String order2=mq.id(R.id.mall_order).getText().toString();
				// For the second type any non-empty text is sent; no length rule applies.
				if(order2.length()>0){
					getData("2", order2);
				}else{
					Toast.makeText(this, "订单号不能为空！", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onAccessComplete(boolean result, String object,
			VolleyError error, String flag) {
		// This method adds nothing when isSuccess returns false.
		if(NetResult.isSuccess(this, result, object, error)){
			JSONObject js=JSONObject.parseObject(object);
			Toast.makeText(this, js.getString("msg"), Toast.LENGTH_SHORT).show();
		}
	}

}
