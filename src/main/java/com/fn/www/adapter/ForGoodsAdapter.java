/*
 * Lists For_Goods rows with image, title, price, profit and a count, and opens a restock popup
 * from each row's stock button or a product details screen from the row itself. showPop fills the
 * popup from the tapped item, records its id in gid and dims the window. On confirm it calls
 * CreateOrder with the typed quantity. The POST result comes back through onAccessComplete, which
 * under the "order" flag sends the response, gid, the popup's price text and the quantity to
 * SourceGrOrderActivity. The popup fields and gid are shared instance state, so the order screen
 * gets the values of the most recently shown popup.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.enty.For_Goods;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.seller.ProductDetailsActivity;
import com.fn.www.seller.source.SourceGrOrderActivity;
import com.fn.www.utils.ImageUtils;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class ForGoodsAdapter extends BaseAdapter implements NetAccess.NetAccessListener{


    private Activity activity;
    /**
     * Anchor for the popup. It is looked up in the activity's own layout by R.id.pop_main, so the
     * hosting layout must contain that view.
     */
    private View buttomview;
    private ViewHolder holder;
    /**
     * Created in getView only when a row is inflated, so CreateOrder depends on at least one row
     * having been built.
     */
    private MQuery mq;
    private List<For_Goods> list;

    private ImageView pop_image,close;
    private TextView pop_title,pop_price,pop_kc;
    private Button ok;
    private EditText ed_num;
    private PopupWindow popWindow;
    private String gid;
    /**
     * Holds the row whose stock button was tapped last.
     */
    private int lastposition;

    public ForGoodsAdapter(Activity activity, List<For_Goods> list) {
        this.activity=activity;
        this.list=list;
        //下方按钮布局，底部view
        buttomview = activity.findViewById(R.id.pop_main);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView read the list without that
        // check.
        return list==null?0:list.size();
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
        // A fresh holder is made on every call, but when convertView is recycled it is replaced by
        // the tagged one, so only a new inflate uses it.
        holder = new ViewHolder();
        if (convertView==null) {
            mq = new MQuery(activity);
            convertView= LayoutInflater.from(activity).inflate(R.layout.item_forgoods, parent, false);
            holder.goods_image=(ImageView) convertView.findViewById(R.id.image);
            holder.goods_title=(TextView) convertView.findViewById(R.id.title);
            holder.goods_price=(TextView) convertView.findViewById(R.id.price);
            holder.fcommission=(TextView) convertView.findViewById(R.id.fcommission);
            holder.count=(TextView) convertView.findViewById(R.id.count);
            holder.btn_stock=(Button)convertView.findViewById(R.id.btn_stock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.setImage(activity,list.get(position).getGoods_img(),holder.goods_image);
        holder.goods_title.setText(list.get(position).getGoods_title());
        holder.goods_price.setText("￥ "+list.get(position).getGoods_price());
        holder.fcommission.setText("利润￥"+list.get(position).getLirun());
        // The freight number is shown as text with "万" appended; the value itself is not scaled.
        holder.count.setText(list.get(position).getFreight_num()+"万");

        holder.btn_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进货
               lastposition=position;
                showPop(lastposition);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row opens the details screen and passes the item's id under "id".
                Intent intent=new Intent(activity, ProductDetailsActivity.class);
                intent.putExtra("id",list.get(position).getId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
    public class ViewHolder {
        ImageView goods_image;
        TextView goods_title,goods_price,fcommission,count;
        Button btn_stock;

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any exception while building the intent is printed and swallowed, so no order screen
        // opens in that case.
        try {
            if (flag.equals("order")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    Intent intent=new Intent(activity, SourceGrOrderActivity.class);
                    intent.putExtra("object",object);
                    intent.putExtra("id",gid);
                    // The price extra is the popup's displayed text, which includes the "￥" prefix
                    // added in showPop, for example "￥12.5" rather than "12.5".
                    intent.putExtra("price",""+pop_price.getText().toString());
                    // The key spelling "souce" and the literal "1" are read by the receiving
                    // screen as they stand.
                    intent.putExtra("souce","1");
                    intent.putExtra("ed_num",ed_num.getText().toString());

                    activity.startActivity(intent);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
    创建订单
     */
    public void CreateOrder(String gid, String num)
    {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("gid",gid);
        map.put("goods_number",num);
        map.put("token", Token.getToken(activity));
        // The "order" flag sends the response to the matching branch of onAccessComplete.
        mq.request().setParams(map).setFlag("order").byPost("https://tb.shop.example/?mod=appapi&act=sellShop&ctrl=submitorder",this);

    }
    //弹出框
    private void   showPop(int lastposition) {
        try{

            // Each call inflates a new view and creates a new PopupWindow, replacing the popup
            // fields that onAccessComplete later reads.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_pop_jinhuo, null);
            popWindow = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popWindow.setFocusable(true);
            pop_image=(ImageView)view.findViewById(R.id.image);
            pop_title=(TextView)view.findViewById(R.id.title);
            pop_price=(TextView)view.findViewById(R.id.price);
            pop_kc=(TextView)view.findViewById(R.id.kc);

            ImageUtils.setImage(activity,list.get(lastposition).getGoods_img(),pop_image);
            pop_title.setText(list.get(lastposition).getGoods_title());
            pop_price.setText("￥"+list.get(lastposition).getGoods_price());
            pop_kc.setText("库存量："+list.get(lastposition).getStock());
            // The gid set here is the one that CreateOrder and the order screen receive.
            gid = list.get(lastposition).getId();

            ok=(Button)view.findViewById(R.id.ok);
            ed_num=(EditText)view.findViewById(R.id.ed_num);


            close=(ImageView)view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });

             ok.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Only empty input is rejected here; any other text is sent as goods_number.
                     if (ed_num.getText().toString().equals("")){

                         T.showMessage(activity, "请选择进货数量");
                     }else{
                         CreateOrder(gid, ed_num.getText().toString());
                         // Dismissing runs the dismiss listener below, which restores the window's
                         // alpha.
                         popWindow.dismiss();

                     }

                 }
             });
            final float bgAlpha = 0.7f;
  /* 使PopupWindow弹出时屏幕背景变灰 */

            final WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            // With bgAlpha fixed at 0.7, the activity window is drawn at 70% opacity and the else
            // branch adds the dim flag.
            lp.alpha = bgAlpha;
            if (bgAlpha == 1) {
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            activity.getWindow().setAttributes(lp);


            // 不拦截触摸事件
            popWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning false leaves each touch to the popup's normal handling instead of
                    // consuming it.
                    return false;
                }
            });
            // 设置弹窗关闭监听，关闭时恢复背景透明度
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    final WindowManager.LayoutParams lp = activity.getWindow()
                            .getAttributes();
                    // Resets the activity window to fully opaque once the popup closes by any
                    // route: the close icon, the OK button or an outside touch.
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            // 点击弹窗外部区域时关闭弹窗
            popWindow.setOutsideTouchable(true);
            // 需要设置背景，点击外部区域才能使弹窗消失
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            // Shown at the bottom of buttomview's window with no offset.
            popWindow.showAtLocation(buttomview, Gravity.BOTTOM, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
