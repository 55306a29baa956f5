/*
 * Lists saved delivery addresses and lets each row be made the default, deleted, edited or, when
 * the hosting screen was opened with type "1", returned as the picked address. A checkbox click
 * calls setDefault, and a delete click builds a PopupWindowDetete whose ok button calls delete.
 * Both requests go through the shared MQuery and come back to onAccessComplete, which tells them
 * apart by flag. Replies carry no row, so lastpositon records the row last acted on, and the
 * handler updates or removes that entry of the shared list before redrawing.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.enty.AddressManager;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.person.AddressEditActivity;
import com.fn.www.utils.L;
import com.fn.www.utils.PopupWindowDetete;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManagerAdapter extends BaseAdapter implements NetAccess.NetAccessListener {


    List<AddressManager> list;
    Activity activity;
    /**
     * Checkbox state per position, rewritten from the row's default flag just before each read in
     * getView.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    /**
     * Replaced each time a new row view is inflated; setDefault and delete send through whichever
     * instance was set last.
     */
    MQuery mq;
    ViewHolder holder;
    PopupWindowDetete popupWindowCancel;
    /**
     * Row index of the last default or delete action; onAccessComplete reads it when the reply
     * arrives, so it must be set before then.
     */
    int lastpositon;


    public AddressManagerAdapter(List<AddressManager> list, Activity activity){
        this.list = list;
        this.activity = activity;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
             mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_address_manager, parent, false);
            holder = new ViewHolder();
            holder.receiver = (TextView) convertView.findViewById(R.id.receiver);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
            holder.edit = (LinearLayout) convertView.findViewById(R.id.edit);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.receiver.setText(list.get(position).getName());
        holder.phone.setText(list.get(position).getMobile());
        holder.code.setText(list.get(position).getZipcode());
        // Region text and street address are joined with no separator, e.g. "X" and "Y" show as
        // "XY".
        holder.address.setText(list.get(position).getSSX() + list.get(position).getAddress());
        // A flag of "1" marks the default; e.g. flags "0","1","0" check only the second row's box.
        if (list.get(position).getDefauls().equals("1")) {
            isCheckMap.put(position, true);
        } else {
            isCheckMap.put(position, false);
        }
        holder.check.setChecked(isCheckMap.get(position));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the request so the reply knows which row became default.
                lastpositon = position;
                setDefault(list.get(position).getId());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // itemsOnClick reads lastpositon only when a popup button is clicked, so this
                // value must be in place by then.
                showPopCancel();
                lastpositon = position;
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddressEditActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("address",list.get(position).getAddress());
                intent.putExtra("mobile",list.get(position).getMobile());
                intent.putExtra("ssx",list.get(position).getSSX());
                // Passes on the return_type the hosting screen received, so the edit screen gets
                // the same value.
                intent.putExtra("return_type",activity.getIntent().getStringExtra("return_type"));
                intent.putExtra("provinceId",list.get(position).getProvinceID());
                intent.putExtra("cityId",list.get(position).getCityID());
                intent.putExtra("districtId",list.get(position).getDistrictID());
                activity.startActivity(intent);
            }
        });
            //点击item返回地址信息
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type=activity.getIntent().getStringExtra("type");
                    L.i(""+type);
                    // Only a hosting screen opened with type "1" treats a row click as a choice;
                    // otherwise the click only logs the type.
                    if(type!=null&&type.equals("1")) {
                        Intent intent=new Intent();
                        intent.putExtra("id",list.get(position).getId());
                        intent.putExtra("name",list.get(position).getName());
                        intent.putExtra("phone",list.get(position).getMobile());
                        intent.putExtra("address",list.get(position).getSSX()+ list.get(position).getAddress());
                        intent.putExtra("return_type",activity.getIntent().getStringExtra("return_type"));
                        // Result code 4 carries the pick back, with the full joined address as one
                        // extra.
                        activity.setResult(4,intent);
                        activity.finish();
                    }
                }
            });
        return convertView;
    }

    /**
     * 删除地址的弹窗
     */
    private void showPopCancel() {
        //弹出PopupWindow

        popupWindowCancel = new PopupWindowDetete(activity, itemsOnClick);

    }

    /**
     * Always dismisses the popup first; only a click on the view with id R.id.ok then deletes the
     * row at lastpositon.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            popupWindowCancel.dismiss();//关闭窗口
            switch (v.getId()) {
                case R.id.ok:
                    delete(list.get(lastpositon).getId());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置默认地址
     * @param id
     */
    private void setDefault(String id){

        // Posts the address id, the user token and the hosting screen's return_type; the reply
        // reaches onAccessComplete with flag "default".
        HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        map.put("token", Token.getToken(activity));
        map.put("return",activity.getIntent().getStringExtra("return_type"));
        mq.request().setFlag("default").setParams(map)
                .byPost("https://api.shop.example/?mod=appapi&act=user&ctrl=ReceiptaddressDefault", this);



    }

    /**
     * 删除地址
     * @param id
     */
    private  void delete(String id){

        // Same fields as setDefault, sent without a progress dialog; the reply arrives with flag
        // "delete".
        HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        map.put("token",Token.getToken(activity));
        map.put("return",activity.getIntent().getStringExtra("return_type"));
        mq.request().setFlag("delete").setParams(map).showDialog(false)
                .byPost("https://api.shop.example/?mod=appapi&act=user&ctrl=DeleteReceiptaddress", this);
    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Each flag is tested on its own, and each branch acts only when NetResult.isSuccess
        // accepts the reply.
        if (flag.equals("default")) {
            if (NetResult.isSuccess(activity, success, object, error)) {

                // Local flags are rewritten instead of reloading: e.g. lastpositon 2 in a
                // three-row list leaves flags "0","0","1".
                for (int i = 0; i < list.size(); i++) {
                    if (i == lastpositon) {
                        list.get(i).setDefauls("1");
                    } else {
                        list.get(i).setDefauls("0");
                    }
                }
                notifyDataSetChanged();
            }
        }
        if (flag.equals("delete")){
            if(NetResult.isSuccess(activity,success,object,error)){
                // Removes by the stored index, then redraws so the rows after it move up one
                // position.
                list.remove(lastpositon);
                notifyDataSetChanged();
            }
        }
    }

    class ViewHolder{
        TextView receiver;
        TextView phone;
        TextView address;
        TextView code;
        CheckBox check;
        LinearLayout edit;
        LinearLayout delete;

    }



}
