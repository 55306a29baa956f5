/*
 * Shows one seller order: the id from the launching Intent is posted to the orderdetails endpoint,
 * and the response fills a header of order fields and a list of its goods beneath it. initData
 * builds the header and attaches it to the ListView, initView sends the request, and
 * onAccessComplete fills both parts. The header's next-step button opens EnsurefahuoActivity with
 * the same order id, and back closes the screen.
 */
package com.fn.www.seller.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.MyOrder;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.EnsurefahuoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ManageOrder_DetailsAcitivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
     
	private MQuery mq,aq;
	private List<MyOrder> list;
	private OrderDetailAdapter adapter;
	private String id;
	private View headerView;
	private ListView listView;
    
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.layout_listview_with_title);
	}

	@Override
	public void initData() {
		// Inflated without a parent because the ListView takes it as a header row and lays it out
		// itself.
		headerView=LayoutInflater.from(this).inflate(R.layout.activity_manageorder_details, null);
		// mq looks up ids inside the header view, where the order fields and the ship button live.
		// aq covers the activity's own title bar.
		mq=new MQuery(headerView);
		aq=new MQuery(this);
		aq.id(R.id.title).text("订单详情");
		aq.id(R.id.back).clicked(this);
		mq.id(R.id.btn_next_step).clicked(this);
		id=getIntent().getStringExtra("id");
		listView=(ListView) findViewById(R.id.listview);
	    // Added before the adapter is set in onAccessComplete, which older ListView versions need
	    // for header views. The header scrolls with the goods rows.
	    listView.addHeaderView(headerView);
	}

	@Override
	public void initView() {
		getData();
	}
	
	private void getData(){
		HashMap<String, String> map=new HashMap<String, String>();
		  map.put("id", id);
		  // No flag is set, so onAccessComplete treats any response as the answer to this request.
		  mq.request().setParams3(map).showDialog(false).byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=orderdetails", this);	
	}
	
	/**
	 * Renders the goods array from the response, one row per MyOrder, below the header.
	 */
	class OrderDetailAdapter extends BaseAdapter{
		
		List<MyOrder> list;
		public OrderDetailAdapter(List<MyOrder> list){
			this.list=list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when convertView is null. Otherwise the cached holder is reused.
			if(convertView==null){			
				convertView=LayoutInflater.from(ManageOrder_DetailsAcitivity.this).inflate(R.layout.item_seller_order_detail, parent,false);
				holder=new ViewHolder();
				holder.goods_name=(TextView) convertView.findViewById(R.id.goods_name);
				holder.goods_number=(TextView) convertView.findViewById(R.id.huohao);
				holder.goods_price=(TextView) convertView.findViewById(R.id.goods_price);
				holder.number=(TextView) convertView.findViewById(R.id.shuliang);
				holder.stock=(TextView) convertView.findViewById(R.id.kucun);
				holder.proprety=(TextView) convertView.findViewById(R.id.shuxing);
			    convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			 // The four shown fields are set on each call, so a recycled row never keeps their
			 // text from the item it showed before.
			 holder.goods_name.setText(list.get(position).getGoods_title());
			 holder.goods_price.setText(list.get(position).getGoods_price());
			 holder.number.setText(list.get(position).getGoods_number());
			 holder.stock.setText(list.get(position).getStock());
		   return convertView;
		}
		
	   class ViewHolder{
		     TextView goods_name,goods_number,goods_price,number,stock,proprety;
	   }
		
	}
	
    @Override
    public void onClick(View v) {
     switch (v.getId()) {
	case R.id.back:
		finish();
		break;

	case R.id.btn_next_step:
		// The order id from the Intent is passed on so the shipping screen works on the same
		// order.
		startActivity(new Intent(this, EnsurefahuoActivity.class).putExtra("id", id));
		break;
	default:
		break;
	}
    }

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
    // Any exception, such as a missing field or a non-numeric date, ends the handler with no
    // message. Fields set before that point stay on screen.
    try {
     if(NetResult.isSuccess(this, success, object, error)){
		JSONObject json=JSONObject.parseObject(object);	
		JSONObject data=json.getJSONObject("data");
		mq.id(R.id.order_acount).text(data.getString("orderId"));
		mq.id(R.id.order_state).text(data.getString("status"));
		mq.id(R.id.shopp_name).text(data.getString("nickname"));
		mq.id(R.id.peisong_price).text(data.getString("postage"));
		mq.id(R.id.fahuo_ymd).text(data.getString("fhtime"));
		mq.id(R.id.fahuo_number).text(data.getString("logid"));
		mq.id(R.id.payment_account).text(data.getString("alipay_id"));
		mq.id(R.id.payment_Method).text(data.getString("zftype"));
		mq.id(R.id.shouhuo_name).text(data.getString("shr"));
		mq.id(R.id.emails).text(data.getString("email"));
		// Region and street are joined with no separator.
		mq.id(R.id.address).text(data.getString("SSX")+data.getString("address"));
		mq.id(R.id.youbian).text(data.getString("zipcode"));
		mq.id(R.id.phone).text(data.getString("mobile"));
		mq.id(R.id.beizhu).text(data.getString("info"));
		mq.id(R.id.goods_name).text(data.getString("goods_title"));
		JSONArray jsarr=data.getJSONArray("list");
		// The goods list is built before the dates are parsed, so a bad date still leaves the
		// goods shown.
		list=JSON.parseArray(jsarr.toJSONString(),MyOrder.class);
		adapter=new OrderDetailAdapter(list);
		listView.setAdapter(adapter);

		// timestamps arrive in seconds
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Seconds become milliseconds for Date, e.g. "90" gives 90000. The pattern formats in the
		// device's default time zone.
		Long time=Long.parseLong(data.getString("createDate")) * 1000;
		String date=sdf.format(new Date(time));
        mq.id(R.id.order_ymd).text(date);
        
        Long time2=Long.parseLong(data.getString("payDate")) * 1000;
		String date2=sdf.format(new Date(time2));
        mq.id(R.id.payment_ymd).text(date2);

		}
     }catch (Exception e) {
	}
		
	}
}
