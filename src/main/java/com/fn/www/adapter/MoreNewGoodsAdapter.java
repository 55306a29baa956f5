/*
 * Binds a list of For_Goods items into product rows and drives a restock flow from them. getView
 * fills each row and wires three taps: the row opens ProductDetailsActivity with the item id, the
 * stock button opens a bottom popup through showPop, and the buy button passes a fixed string to
 * T.showMessage. The popup's OK button calls CreateOrder, which posts the order through the shared
 * MQuery with flag "order". The reply arrives in onAccessComplete, which opens
 * SourceGrOrderActivity using gid, pop_price and ed_num as left by the most recent showPop. Those
 * popup fields are shared state, so only the latest popup's values reach the order screen.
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
import com.bumptech.glide.Glide;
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

/**
 * 更多新货
 */
public class MoreNewGoodsAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    private Activity activity;
    private List<For_Goods> list;
    private ViewHolder holder;

    /**
     * Popup widgets are rebuilt on every showPop call. onAccessComplete reads pop_price and ed_num
     * after the popup is dismissed, so these fields must keep pointing at the last popup's views.
     */
    private PopupWindow popWindow;
    private ImageView pop_image;
    private TextView pop_title, pop_price, pop_kc;
    private Button ok;
    private EditText ed_num;
    private ImageView close;
    /**
     * Id of the item shown in the latest popup; CreateOrder sends it and onAccessComplete passes
     * it on to the order screen.
     */
    private String gid;
    /**
     * Anchor for the popup, looked up in the activity layout. The adapter must be created after
     * that layout is set; otherwise this stays null and showAtLocation fails inside showPop's
     * catch.
     */
    private View buttomview;

    /**
     * Created on the first row inflation in getView and reused by CreateOrder. A stock tap can
     * only happen after a row exists, so it is set by then.
     */
    private MQuery mq;

    public MoreNewGoodsAdapter(Activity activity, List<For_Goods> list) {
        super();
        this.activity = activity;
        this.list = list;
        buttomview = (View) activity.findViewById(R.id.pop_main);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh holder is made on each call but is replaced by the tagged one when a row is
        // recycled, so only newly inflated rows use it.
        holder = new ViewHolder();

        if (convertView == null) {
            mq = new MQuery(activity);

            // Inflating with a null parent means the layout_ attributes on the item layout's root
            // are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_more_newgoods, null);

            holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_image);
            holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
            holder.goods_price = (TextView) convertView
                    .findViewById(R.id.goods_price);
            holder.goods_cost_price = (TextView) convertView
                    .findViewById(R.id.goods_cost_price);
            holder.fcommission = (TextView) convertView
                    .findViewById(R.id.goods_fcommission);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.btn_stock=(Button)convertView.findViewById(R.id.btn_morenew_stock);
            holder.btn_buy=(Button)convertView.findViewById(R.id.btn_morenew_buy);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(activity).load(list.get(position).getGoods_img()).
                dontAnimate().into(holder.goods_img);
        holder.goods_title.setText(list.get(position).getGoods_title());
        holder.goods_price.setText("￥" + list.get(position).getGoods_price());
        holder.goods_cost_price.setText("建议零售价：￥" + list.get(position).getGoods_cost_price());
        holder.fcommission.setText("￥"+list.get(position).getLirun());
        holder.count.setText(list.get(position).getFreight_num() + "万");
        // Listeners are set on every bind so that a recycled row acts on its current position, not
        // the one it was first built for.
        holder.btn_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded in the field before opening the popup; showPop reads the item at this
                // index.
                lastposition=position;
                showPop(lastposition);
            }
        });

        holder.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.showMessage(activity,"goumai");
            }
        });

        // Tapping anywhere else on the row opens the detail screen keyed by the item id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProductDetailsActivity.class);
                intent.putExtra("id", list.get(position).getId());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Holds a row's views so that a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    public class ViewHolder {
        ImageView goods_img;
        TextView goods_title;
        TextView goods_price;
        TextView goods_cost_price;
        TextView fcommission;
        TextView count;
        Button btn_buy,btn_stock;
    }

    /**
     * Handles replies to requests posted with this adapter as listener, and acts only on the
     * "order" flag. On success the order screen receives the raw response, the item id, and the
     * popup's price text including the currency sign (for example "￥12.5"). It also receives a
     * source marker "1" under the key souce and the typed quantity. Any exception, such as a null
     * flag, is printed and swallowed.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("order")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    Intent intent = new Intent(activity, SourceGrOrderActivity.class);
                    intent.putExtra("object", object);
                    intent.putExtra("id", gid);
                    intent.putExtra("price", pop_price.getText().toString());
                    intent.putExtra("souce", "1");
                    intent.putExtra("ed_num", ed_num.getText().toString());
                    activity.startActivity(intent);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts gid, the quantity and the stored token. Flag "order" routes the reply to
     * onAccessComplete. num is sent exactly as typed, for example "3".
     */
    public void CreateOrder(String gid, String num) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gid", gid);
        map.put("goods_number", num);
        map.put("token",Token.getToken(activity));
        mq.request().setParams(map)
                .setFlag("order").byPost("https://api.shop.example/?mod=appapi&act=sellShop&ctrl=submitorder", this);
    }

    /**
     * Index of the row whose stock button was tapped last.
     */
    int lastposition;

    /**
     * 显示进货弹框
     */
    private void showPop(int lastposition) {
        // A new popup and view tree are built on each call, and their widgets are stored in the
        // fields, replacing any earlier popup's references.
        try {
            View popView = LayoutInflater.from(activity).inflate(R.layout.item_pop_jinhuo, null);

            popWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Focus lets ed_num receive keyboard input inside the popup.
            popWindow.setFocusable(true);
            pop_image = (ImageView) popView.findViewById(R.id.image);
            pop_title = (TextView) popView.findViewById(R.id.title);
            pop_price = (TextView) popView.findViewById(R.id.price);
            pop_kc = (TextView) popView.findViewById(R.id.kc);

            ImageUtils.setImage(activity, list.get(lastposition).getGoods_img(), pop_image);
            pop_title.setText(list.get(lastposition).getGoods_title());
            pop_price.setText("￥" + list.get(lastposition).getGoods_price());
            pop_kc.setText("库存量：" + list.get(lastposition).getStock());
            // gid is captured now so that CreateOrder and the later reply use the item shown in
            // this popup.
            gid = list.get(lastposition).getId();

            ok = (Button) popView.findViewById(R.id.ok);
            ed_num = (EditText) popView.findViewById(R.id.ed_num);
            close = (ImageView) popView.findViewById(R.id.close);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty quantity only shows a prompt and leaves the popup open. Any other
                    // text is sent as is, and then the popup closes.
                    if (ed_num.getText().toString().equals("")) {
                        T.showMessage(activity, "请选择进货数量");
                    } else {
                        CreateOrder(gid, ed_num.getText().toString());
                        popWindow.dismiss();
                    }
                }
            });

            // 设置允许在外点击消失
            popWindow.setOutsideTouchable(true);

            // 弹出时背景变暗
            float bgAlpha = 0.7f;
            // Dims the activity by setting its window alpha to 0.7 with FLAG_DIM_BEHIND; the
            // dismiss listener below sets the alpha back to 1.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            if (bgAlpha == 1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            activity.getWindow().setAttributes(lp);

            // Returning false lets every touch reach the popup's normal handling, including
            // outside-touch dismissal.
            popWindow.setTouchInterceptor(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1;
                    activity.getWindow().setAttributes(lp);
                }
            });
            // A non-null background is what lets setOutsideTouchable dismiss the popup on outside
            // taps on older platform versions.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            // Shows the popup at the bottom of the window that holds buttomview, with no offset.
            popWindow.showAtLocation(buttomview, Gravity.BOTTOM, 0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
