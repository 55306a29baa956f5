/*
 * Shows a user's favourited goods with image, title, price and store name, in two modes switched
 * by the activity's "right" view. Normal mode shows a cart icon that adds one unit to the shopping
 * cart; edit mode shows row checkboxes and a bottom bar with select-all and delete. Selection is
 * held in isCheckMap, keyed by row position, and count tracks how many rows are checked. Delete
 * joins the checked goods ids into one comma-separated string and sends a single request; on
 * success onAccessComplete removes the checked rows and rebuilds the map. Both requests go through
 * mq, which is created when a row is first inflated.
 */
package com.fn.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.enty.GoodsCollection;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
商品收藏adapter
 */
public class GoodsCollectionAdapter extends BaseAdapter implements View.OnClickListener, NetAccess.NetAccessListener {
    List<GoodsCollection> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;
    /**
     * 底部全选的按钮
     */
    private CheckBox select_all;
    /**
     * 存放已选中的条目数量
     */
    private int count = 0;
    /**
     * 判断是否是编辑状态
     */
    private boolean is_Editting = false;

    /**
     * 存放所有条目的选择情况
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    /**
     * 删除按钮
     */
    private Button delete;

    /**
     * Goods ids of the checked rows, gathered for one delete request.
     */
    private List<String> delete_list=new ArrayList<String>();


    public GoodsCollectionAdapter(List<GoodsCollection> list, Activity activity) {
        this.list=list;
        this.activity=activity;
        //初始化map集合
        configCheckMap(false);

        //底部栏
        //全选的按钮
        select_all=(CheckBox)activity.findViewById(R.id.select_all_iv);
        select_all.setOnClickListener(this);
        //删除按钮
        delete = (Button) activity.findViewById(R.id.delete_iv);

        delete.setOnClickListener(this);
    }

    /**
     * Sets every index from 0 to size-1 to bool. Keys past the current size are left alone, which
     * is why the delete handler clears the map before calling this.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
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


        if (convertView==null){
            convertView= LayoutInflater.from(activity).inflate(R.layout.item_goods_collection, parent, false);
            holder = new ViewHolder();
            // mq is built on the activity, so mq.id lookups reach views such as the select-all box
            // and the bottom bar. Each inflate registers this adapter as the click handler for the
            // right view.
            mq=new MQuery(activity);
            mq.id(R.id.right).clicked(this);
            holder.check=(CheckBox)convertView.findViewById(R.id.checkbox);
            holder.img=(ImageView)convertView.findViewById(R.id.img);
            holder.title=(TextView)convertView.findViewById(R.id.goods_title);
            holder.price=(TextView)convertView.findViewById(R.id.price);
            holder.store=(TextView)convertView.findViewById(R.id.store);
            holder.car=(ImageView)convertView.findViewById(R.id.car);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        if (is_Editting) {
            holder.car.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.car.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        holder.title.setText(list.get(position).getGoods_title());
        holder.price.setText("¥"+list.get(position).getGoods_price());
        holder.store.setText(list.get(position).getStorename());

        // The map entry is unboxed, so every position needs an entry; configCheckMap provides one
        // for each row in the list.
        holder.check.setChecked(isCheckMap.get(position));

        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果之前是没有选中的,则存储为选中。反之则取消选中。
                if (!isCheckMap.get(position)) {
                    // 更新数据
                    isCheckMap.put(position, true);
                    // 更新选中数量
                    count++;
                    // When the last unchecked row is ticked, select-all is ticked too. For
                    // example, with 3 rows, the third tick brings count to 3.
                    if (count==list.size()){
                        mq.id(R.id.select_all_iv).checked(true);
                    }
                } else {
                    // 反选更新数据
                    isCheckMap.put(position, false);
                    count--;
                    // Unticking any row also unticks select-all.
                    mq.id(R.id.select_all_iv).checked(false);
                }
            }
        });
        holder.car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the goods of this row by its goods id, not by its position.
                AddCar(list.get(position).getGoodsId());
            }
        });
        return convertView;
    }
    /*
    添加到购物车
     */
    private void AddCar(String id)
    {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("gid",id);
        map.put("token",Token.getToken(activity));
        map.put("num","1");
        // Always adds a quantity of one; the "add" flag sends the reply to the toast branch below.
        mq.request().setParams(map).setFlag("add").byPost("https://tb.shop.example/?mod=appapi&act=shoppingcart&ctrl=Add",this);


    }
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The two flags are checked separately, so each reply runs only its own branch.
        if (flag.equals("add")){
            if (NetResult.isSuccess(activity, success, object, error)) {
                T.showMessage(activity, "加入购物车成功！");
            }
        }
        if (flag.equals("delete")) {
            if (NetResult.isSuccess(activity, success, object, error)) {
                // counts is the size before removal, while getCount shrinks as rows are removed.
                // Their difference is the shift applied to each original index.
                int  counts = getCount();
                // 遍历原始的数据集合。
                for (int i = 0; i < counts; i++) {
                    // 减去已删除的元素数,得到该条目当前的下标
                    int position = (i - (counts - getCount()));
                    // 判断是否存在该条目
                    if (isCheckMap.get(i) != null) {
                        // 得到状态
                        boolean cur_boolean = isCheckMap.get(i);
                        // 如果该条目状态是选中状态,则删除

                        if (cur_boolean) {
                            // Trace with 4 rows and rows 1 and 3 checked: at i=1, position is 1
                            // and that row is removed (size 3); at i=3, position is 3-(4-3)=2,
                            // which is where the old row 3 now sits.
                            isCheckMap.remove(i);
                            list.remove(position);
                            count--;

                        }
                    }
                }
                // Positions have shifted, so the map is rebuilt, all false, for the rows left. The
                // select-all box and the pending id list are cleared for the next batch.
                select_all.setChecked(false);
                isCheckMap.clear();
                configCheckMap(false);
                delete_list.clear();
                notifyDataSetChanged();
            }
        }
    }

    class ViewHolder{
        CheckBox check;
        ImageView img;
        TextView title;
        TextView price;
        TextView store;
        ImageView car;
    }

    /*
    取消收藏
     */
    public void delete(String id)
    {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("goodsid",id);
        map.put("token",Token.getToken(activity));
        // The "delete" flag sends the reply to the removal branch of onAccessComplete.
        mq.request().setFlag("delete").setParams(map).showDialog(false).byPost("https://tb.shop.example/?mod=appapi&act=goods&ctrl=cancelmylike",this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches between edit and done. The label and the bottom bar follow the mode, and
            // the refresh swaps the cart icon and the checkbox on every row.
            case R.id.right:
                if (is_Editting) {
                    is_Editting = false;
                    mq.id(R.id.right).text("编辑");
                    mq.id(R.id.layout_bottom).visibility(View.GONE);
                } else {
                    is_Editting = true;
                    mq.id(R.id.right).text("完成");
                    mq.id(R.id.layout_bottom).visibility(View.VISIBLE);
                }
                notifyDataSetChanged();
                break;
            // The checkbox has already toggled when this runs, so isChecked gives its new state.
            case R.id.select_all_iv:
                /**
                 *  全选按钮选中时全部选中,否则全部取消选中
                 */
                if (select_all.isChecked()) {
                    // 将所有条目变为选中状态
                    configCheckMap(true);
                    // 全选时选中数量就是全部条目数
                    count = list.size();
                    notifyDataSetChanged();
                } else {

                    configCheckMap(false);
                    // 取消全选时选中数量为0
                    count = 0;
                    notifyDataSetChanged();

                }
                break;
            case R.id.delete_iv:
                delete_list.clear();
                // Walks map keys from 0 upward, which match list indexes after the last
                // configCheckMap.
                for (int i = 0; i < isCheckMap.size(); i++) {
                    if (isCheckMap.get(i)) {
                        delete_list.add(list.get(i).getGoodsId());

                    }
                }
                // List.toString gives a form like "[12, 34]"; dropping the brackets and spaces
                // leaves "12,34" as the goodsid value.
                String id = delete_list.toString().substring(1, delete_list.toString().length() - 1).replaceAll(" ", "");
                delete(id);

                break;
            default:break;
        }
    }
}
