/*
 * Shows the goods of an order in a list, each row with a contact button, a cancel button and a
 * third button. Tapping cancel builds a PopupWindowCancel whose buttons report back to
 * itemsOnClick. Choosing ok there posts a cancel request through the shared MQuery, and a
 * successful reply finishes the host activity. The order id and contact value are read from static
 * fields of OrderdetailsActivity rather than from the row, so every row acts on the same order.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.enty.MyOrder;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.order.OrderdetailsActivity;
import com.fn.www.utils.ActivityJump;
import com.fn.www.utils.ImageUtils;
import com.fn.www.utils.PopupWindowCancel;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class OrderStateAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    private Activity context;
    /**
     * Shared by every getView call, so it only ever points at the views of the row bound most
     * recently.
     */
    private ViewHolder holder;
    private List<MyOrder> list;
    private MQuery mq;
    /**
     * Assigned only when a cancel button is tapped; itemsOnClick dismisses it, so it depends on
     * that tap having happened first.
     */
    PopupWindowCancel popupWindowCancel;

    public OrderStateAdapter(Activity context, List<MyOrder> list) {
        this.context = context;
        this.list = list;
        // One request helper for the whole adapter; CancelOrder sends its request through it.
        mq = new MQuery(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows instead of failing.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            // Passing parent with false takes the parent's layout params without attaching the
            // row, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderstate, parent, false);
            holder = new ViewHolder();

            holder.imageorder = (ImageView) convertView.findViewById(R.id.img);
            holder.ordername = (TextView) convertView.findViewById(R.id.text_goodsname);
            holder.number = (TextView) convertView.findViewById(R.id.text_number);
            holder.specifications = (TextView) convertView.findViewById(R.id.text_specifications);
            holder.img_order_service = (ImageView) convertView.findViewById(R.id.img_order_service);
            holder.img_order_canel = (ImageView) convertView.findViewById(R.id.img_order_canel);
            holder.img_order_shopp = (ImageView) convertView.findViewById(R.id.img_order_shopp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind because recycled views keep the listeners from
        // their previous row.
        holder.img_order_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toQQ(context, OrderdetailsActivity.QQ);
            }
        });
        holder.img_order_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowCancel = new PopupWindowCancel(context, itemsOnClick);
            }
        });
        holder.img_order_shopp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageUtils.setImage(context, list.get(position).getGoods_img(), holder.imageorder);
        holder.ordername.setText(list.get(position).getGoods_title());
        holder.number.setText(list.get(position).getGoodsNum());
        return convertView;
    }

    /**
     * 响应请求得到的数据
     *
     * @param success 是否成功
     * @param object  数据对象
     * @param error   错误，如是否连接网络
     * @param flag    每个请求的标记
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The flag is tested first, so replies for other flags are ignored and isSuccess is only
        // consulted for "cancel".
        if (flag.equals("cancel") && NetResult.isSuccess(context, success, object, error)) {
            context.finish();
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed for any button id before the choice is acted on.
            popupWindowCancel.dismiss();
            switch (v.getId()) {
                case R.id.ok:
                    CancelOrder();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 取消订单
     */
    private void CancelOrder() {
        HashMap<String, String> map = new HashMap<>();
        // The id comes from the static field, not from list, so the row that was tapped does not
        // affect which order is cancelled.
        map.put("id", OrderdetailsActivity.orderId);
        map.put("token", Token.getToken(context));
        // The "cancel" flag is what onAccessComplete matches on, and this adapter receives the
        // reply.
        mq.request().setFlag("cancel").setParams(map).showDialog(false)
                .byPost("https://shop.example/?mod=appapi&act=user&ctrl=CancelOrder", this);
    }

    public class ViewHolder {
        ImageView imageorder;
        TextView specifications;
        TextView number;
        TextView ordername;
        ImageView img_order_service, img_order_canel, img_order_shopp;
    }

}
