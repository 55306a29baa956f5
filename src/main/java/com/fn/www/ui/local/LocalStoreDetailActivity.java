/*
 * Shows one local store's detail page: a list of the store's packages, with a header about the
 * store and a footer holding recommendations, the score and the first returned comment. initView
 * takes the store id from the launching intent and the coordinates from HomeFragment, then posts
 * both to the store-detail endpoint. onAccessComplete parses the response's "data" object and
 * fills the header through aq, the footer through fq and the rows through LocalStoreDetailAdapter.
 * While the list scrolls, the title bar fades from transparent to opaque based on getScrollY.
 * onClick sends taps to the payment, dialer, album or comment screens, or toggles the adapter's
 * show-all state.
 */
package com.fn.www.ui.local;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.adapter.LocalStoreDetailAdapter;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Comment;
import com.fn.www.enty.GoodsCollection;
import com.fn.www.enty.Local;
import com.fn.www.fragment.HomeFragment;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.utils.ImageUtils;
import com.fn.www.widget.MyRatingBar;
import com.fn.www.widget.WrapViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own network listener, so a response from getData comes back to onAccessComplete, and
 * as the click listener for every tappable view in the layout, header and footer.
 */
public class LocalStoreDetailActivity extends BaseActivity implements NetAccess.NetAccessListener, View.OnClickListener {

    private ListView listView;
    /**
     * Three query helpers, each bound to a different root: mq to the activity layout, aq to the
     * inflated header and fq to the inflated footer. A lookup through one of them only finds views
     * under its own root, so the same id can name different views in header and footer.
     */
    private MQuery mq, aq, fq;
    private LocalStoreDetailAdapter adapter;
    private View headerView, footerView;
    /**
     * Latitude and longitude joined by a comma, sent as the "lal" request parameter.
     */
    private String lal;
    /**
     * Package rows from "goodslist"; its size also drives the "more" label in the footer.
     */
    private List<Local> list;
    private List<GoodsCollection> recommendList;
    private List<Comment> commentList;
    private WrapViewGroup recommendTv;
    /**
     * phone and address stay null until the response arrives, so a tap on go or phone before then
     * passes null values on.
     */
    private String store_id, phone, address;
    /**
     * rathingBar shows the store score; commentRathing shows the score of the first comment.
     */
    private MyRatingBar rathingBar, commentRathing;
    private ImageView banner;
    private ImageView commentImg;
    private RelativeLayout home_title;
    private TextView title;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_store_detail);
    }

    @Override
    public void initData() {
        listView = (ListView) findViewById(R.id.listview);
        // Passing listView as parent with attach set to false lets the layout params resolve
        // against the list without adding the view; the view is added as a header below instead.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_local_store_detail, listView, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_local_store_detail, listView, false);
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        aq = new MQuery(headerView);
        fq = new MQuery(footerView);
        // Header and footer become list positions of their own, so position 0 of the list is the
        // header view.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        banner = (ImageView) headerView.findViewById(R.id.img);
        banner.setOnClickListener(this);
        aq.id(R.id.go).clicked(this);
        aq.id(R.id.phone).clicked(this);
        aq.id(R.id.buy_ly).clicked(this);
        fq.id(R.id.more_comment).clicked(this);
        recommendTv = (WrapViewGroup) footerView.findViewById(R.id.recommend_tv);
        rathingBar = (MyRatingBar) footerView.findViewById(R.id.ratingbar);
        commentImg = (ImageView) footerView.findViewById(R.id.img);
        commentRathing = (MyRatingBar) footerView.findViewById(R.id.comment_rathing);
        home_title = (RelativeLayout) findViewById(R.id.home_title);
        // mutate() gives this view its own copy of the background's state, so setting alpha to 0
        // does not also fade other views that share the same drawable resource. The bar starts
        // fully transparent, and scrolling fades it in.
        home_title.getBackground().mutate().setAlpha(0);
        title = (TextView) findViewById(R.id.title);
        // The title text starts with alpha 0 too, so it fades in together with the bar.
        title.setTextColor(Color.argb(0, 0, 0, 0));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Scroll distance over which the fade runs from alpha 0 to 255.
            int lHeight = 252;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Runs on every scroll callback and recomputes the title bar's look from the current
            // offset alone, so it does not depend on scroll direction or on earlier calls.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int s;
                if (getScrollY() < 252) {
                    // Alpha grows linearly with the offset: at scrollY 126 the ratio is 126/252 =
                    // 0.5, giving 127 after the cast truncates 127.5. At scrollY 0 it is 0.
                    s = (int) ((new Float(getScrollY()) / (new Float(lHeight))) * 255);
                    home_title.getBackground().mutate().setAlpha(s);
                    title.setTextColor(Color.argb(s, 0, 0, 0));
                } else {
                    home_title.getBackground().mutate().setAlpha(255);
                    title.setTextColor(Color.argb(255, 0, 0, 0));
                }

                // The back icon swaps at 200, before the bar is fully opaque, presumably because
                // the white icon no longer stands out against the fading-in bar; the two icon
                // resources are chosen only by this threshold.
                if (getScrollY() > 200) {
                    mq.id(R.id.back_tv).image(R.mipmap.storeback);
                } else {
                    mq.id(R.id.back_tv).image(R.mipmap.back_white);
                }
            }
        });
    }

    /**
     * 获取Y轴偏移量
     */
    public int getScrollY() {
        // Stays 0 when the list has no children yet, for example before the adapter is set.
        int scrollY = 0;
        View c = listView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = c.getTop();
            // Estimates the pixels scrolled past: rows above the first visible one, each taken at
            // the first visible child's height, plus the part of that child hidden above the top.
            // For example, position 0 with top -50 gives 50; position 2 with child height 300 and
            // top -40 gives 40 + 600 = 640. While the header (position 0) is the first child, the
            // value is exact.
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    @Override
    public void initView() {
        // Reads the static coordinates HomeFragment holds, for example "lat,lon" joined as one
        // string.
        lal = HomeFragment.lat + "," + HomeFragment.lon;
        store_id = getIntent().getStringExtra("store_id");
        // getData uses mq, which initData creates, so initData must already have run.
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lal", lal);
        map.put("store_id", store_id);
        // The dialog is off, so the page loads without a blocking progress indicator; the reply
        // arrives in onAccessComplete.
        mq.request().setParams(map).showDialog(false).byPost("https://api.shop.example/?mod=appapi&act=characteristic&ctrl=storedetail", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Nothing on screen changes unless NetResult accepts the response.
        if (NetResult.isSuccess(this, success, object, error)) {
            // Expects data.store, data.goodslist, data.recommend, data.comment and
            // data.commentcount; a missing array makes the toJSONString calls below throw.
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            JSONObject store = data.getJSONObject("store");
            JSONArray jsarr = data.getJSONArray("goodslist");
            list = JSON.parseArray(jsarr.toJSONString(), Local.class);
            adapter = new LocalStoreDetailAdapter(list, this);
            listView.setAdapter(adapter);
            // The storename is also written into title, the text the go click later passes to
            // LocalPayActivity.
            ImageUtils.setImage(this, store.getString("banner"), banner);
            aq.id(R.id.count).text(store.getString("img_count"));
            title.setText(store.getString("storename"));
            aq.id(R.id.store_name).text(store.getString("storename"));
            aq.id(R.id.aver_price).text("人均价：" + getResources().getString(R.string.price));
            address = store.getString("address");
            aq.id(R.id.address).text(address);
            aq.id(R.id.distance).text(store.getString("jvli"));
            aq.id(R.id.buy_count).text("已买" + store.getString("paycount"));
            phone = store.getString("phone");
            aq.id(R.id.reduce).text(store.getString("wm_str"));
            aq.id(R.id.time).text("(" + store.getString("BusinessHours") + ")");
            // With fewer than three packages the expand row is hidden. Otherwise its label counts
            // the entries beyond the first two, so five packages give "更多3个套餐". The click listener
            // is attached only here, after adapter is set.
            if (jsarr.size() < 3) {
                fq.id(R.id.more_title).visibility(View.GONE);
            } else {
                fq.id(R.id.more_title).visibility(View.VISIBLE).clicked(this);
                fq.id(R.id.count).text("更多" + (list.size() - 2) + "个套餐");
            }
            // Each recommended goods title becomes a plain text label in the footer.
            JSONArray jsarr2 = data.getJSONArray("recommend");
            recommendList = JSON.parseArray(jsarr2.toJSONString(), GoodsCollection.class);
            initRecommend();
            // Float.valueOf throws if "score" is missing or not a number; on success the same
            // value goes to the bar and, with a suffix, to the mark text.
            float mark = Float.valueOf(store.getString("score"));
            rathingBar.ratingBarSrc.setRating(mark);
            fq.id(R.id.mark).text(mark + "分");
            // The same commentcount string fills both the short count and the "view all" link.
            fq.id(R.id.comment).text(data.getString("commentcount") + "人评价");
            fq.id(R.id.all_comment).text("查看全部" + data.getString("commentcount") + "条评价");
            JSONArray jsarr3 = data.getJSONArray("comment");
            commentList = JSON.parseArray(jsarr3.toJSONString(), Comment.class);
            //营业时间
            fq.id(R.id.time2).text(store.getString("BusinessHours"));

            // Only the first comment is previewed, and only when the list is not empty; with no
            // comments the footer keeps its layout defaults.
            if (commentList.size() > 0) {
                ImageUtils.setImage(this, commentList.get(0).getHead_img(), commentImg);
                fq.id(R.id.nick_name).text(commentList.get(0).getNickname());
                // A comment score that does not parse as a float throws here, as the store score
                // does.
                float comment = Float.valueOf(commentList.get(0).getScore());
                commentRathing.ratingBarSrc.setRating(comment);
                fq.id(R.id.time).text(commentList.get(0).getTime());
                fq.id(R.id.content).text(commentList.get(0).getComment());


                // Nine fixed image slots: for n photos, slots 1 to n are shown and loaded in
                // order, and the rest are hidden. For example, three photos show img1 to img3 and
                // hide img4 to img9. A list longer than nine matches no branch and leaves the
                // slots as they were.
                if (commentList.get(0).getImgList().size() == 0) {
                    fq.id(R.id.img1).visibility(View.GONE);
                    fq.id(R.id.img2).visibility(View.GONE);
                    fq.id(R.id.img3).visibility(View.GONE);
                    fq.id(R.id.img4).visibility(View.GONE);
                    fq.id(R.id.img5).visibility(View.GONE);
                    fq.id(R.id.img6).visibility(View.GONE);
                    fq.id(R.id.img7).visibility(View.GONE);
                    fq.id(R.id.img8).visibility(View.GONE);
                    fq.id(R.id.img9).visibility(View.GONE);
                }
                // Each branch below sets all nine visibilities itself, so the result does not
                // depend on which branch ran on an earlier response.
                if (commentList.get(0).getImgList().size() == 1) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.GONE);
                    fq.id(R.id.img3).visibility(View.GONE);
                    fq.id(R.id.img4).visibility(View.GONE);
                    fq.id(R.id.img5).visibility(View.GONE);
                    fq.id(R.id.img6).visibility(View.GONE);
                    fq.id(R.id.img7).visibility(View.GONE);
                    fq.id(R.id.img8).visibility(View.GONE);
                    fq.id(R.id.img9).visibility(View.GONE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                }
                if (commentList.get(0).getImgList().size() == 2) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.VISIBLE);
                    fq.id(R.id.img3).visibility(View.GONE);
                    fq.id(R.id.img4).visibility(View.GONE);
                    fq.id(R.id.img5).visibility(View.GONE);
                    fq.id(R.id.img6).visibility(View.GONE);
                    fq.id(R.id.img7).visibility(View.GONE);
                    fq.id(R.id.img8).visibility(View.GONE);
                    fq.id(R.id.img9).visibility(View.GONE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                    fq.id(R.id.img2).image(commentList.get(0).getImgList().get(1));
                }
                if (commentList.get(0).getImgList().size() == 3) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.VISIBLE);
                    fq.id(R.id.img3).visibility(View.VISIBLE);
                    fq.id(R.id.img4).visibility(View.GONE);
                    fq.id(R.id.img5).visibility(View.GONE);
                    fq.id(R.id.img6).visibility(View.GONE);
                    fq.id(R.id.img7).visibility(View.GONE);
                    fq.id(R.id.img8).visibility(View.GONE);
                    fq.id(R.id.img9).visibility(View.GONE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                    fq.id(R.id.img2).image(commentList.get(0).getImgList().get(1));
                    fq.id(R.id.img3).image(commentList.get(0).getImgList().get(2));
                }
                if (commentList.get(0).getImgList().size() == 4) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.VISIBLE);
                    fq.id(R.id.img3).visibility(View.VISIBLE);
                    fq.id(R.id.img4).visibility(View.VISIBLE);
                    fq.id(R.id.img5).visibility(View.GONE);
                    fq.id(R.id.img6).visibility(View.GONE);
                    fq.id(R.id.img7).visibility(View.GONE);
                    fq.id(R.id.img8).visibility(View.GONE);
                    fq.id(R.id.img9).visibility(View.GONE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                    fq.id(R.id.img2).image(commentList.get(0).getImgList().get(1));
                    fq.id(R.id.img3).image(commentList.get(0).getImgList().get(2));
                    fq.id(R.id.img4).image(commentList.get(0).getImgList().get(3));
                }
                if (commentList.get(0).getImgList().size() == 5) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.VISIBLE);
                    fq.id(R.id.img3).visibility(View.VISIBLE);
                    fq.id(R.id.img4).visibility(View.VISIBLE);
                    fq.id(R.id.img5).visibility(View.VISIBLE);
                    fq.id(R.id.img6).visibility(View.GONE);
                    fq.id(R.id.img7).visibility(View.GONE);
                    fq.id(R.id.img8).visibility(View.GONE);
                    fq.id(R.id.img9).visibility(View.GONE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                    fq.id(R.id.img2).image(commentList.get(0).getImgList().get(1));
                    fq.id(R.id.img3).image(commentList.get(0).getImgList().get(2));
                    fq.id(R.id.img4).image(commentList.get(0).getImgList().get(3));
                    fq.id(R.id.img5).image(commentList.get(0).getImgList().get(4));
                }
                if (commentList.get(0).getImgList().size() == 6) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.VISIBLE);
                    fq.id(R.id.img3).visibility(View.VISIBLE);
                    fq.id(R.id.img4).visibility(View.VISIBLE);
                    fq.id(R.id.img5).visibility(View.VISIBLE);
                    fq.id(R.id.img6).visibility(View.VISIBLE);
                    fq.id(R.id.img7).visibility(View.GONE);
                    fq.id(R.id.img8).visibility(View.GONE);
                    fq.id(R.id.img9).visibility(View.GONE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                    fq.id(R.id.img2).image(commentList.get(0).getImgList().get(1));
                    fq.id(R.id.img3).image(commentList.get(0).getImgList().get(2));
                    fq.id(R.id.img4).image(commentList.get(0).getImgList().get(3));
                    fq.id(R.id.img5).image(commentList.get(0).getImgList().get(4));
                    fq.id(R.id.img6).image(commentList.get(0).getImgList().get(5));
                }
                if (commentList.get(0).getImgList().size() == 7) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.VISIBLE);
                    fq.id(R.id.img3).visibility(View.VISIBLE);
                    fq.id(R.id.img4).visibility(View.VISIBLE);
                    fq.id(R.id.img5).visibility(View.VISIBLE);
                    fq.id(R.id.img6).visibility(View.VISIBLE);
                    fq.id(R.id.img7).visibility(View.VISIBLE);
                    fq.id(R.id.img8).visibility(View.GONE);
                    fq.id(R.id.img9).visibility(View.GONE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                    fq.id(R.id.img2).image(commentList.get(0).getImgList().get(1));
                    fq.id(R.id.img3).image(commentList.get(0).getImgList().get(2));
                    fq.id(R.id.img4).image(commentList.get(0).getImgList().get(3));
                    fq.id(R.id.img5).image(commentList.get(0).getImgList().get(4));
                    fq.id(R.id.img6).image(commentList.get(0).getImgList().get(5));
                    fq.id(R.id.img7).image(commentList.get(0).getImgList().get(6));
                }
                if (commentList.get(0).getImgList().size() == 8) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.VISIBLE);
                    fq.id(R.id.img3).visibility(View.VISIBLE);
                    fq.id(R.id.img4).visibility(View.VISIBLE);
                    fq.id(R.id.img5).visibility(View.VISIBLE);
                    fq.id(R.id.img6).visibility(View.VISIBLE);
                    fq.id(R.id.img7).visibility(View.VISIBLE);
                    fq.id(R.id.img8).visibility(View.VISIBLE);
                    fq.id(R.id.img9).visibility(View.GONE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                    fq.id(R.id.img2).image(commentList.get(0).getImgList().get(1));
                    fq.id(R.id.img3).image(commentList.get(0).getImgList().get(2));
                    fq.id(R.id.img4).image(commentList.get(0).getImgList().get(3));
                    fq.id(R.id.img5).image(commentList.get(0).getImgList().get(4));
                    fq.id(R.id.img6).image(commentList.get(0).getImgList().get(5));
                    fq.id(R.id.img7).image(commentList.get(0).getImgList().get(6));
                    fq.id(R.id.img8).image(commentList.get(0).getImgList().get(7));
                }
                if (commentList.get(0).getImgList().size() == 9) {
                    fq.id(R.id.img1).visibility(View.VISIBLE);
                    fq.id(R.id.img2).visibility(View.VISIBLE);
                    fq.id(R.id.img3).visibility(View.VISIBLE);
                    fq.id(R.id.img4).visibility(View.VISIBLE);
                    fq.id(R.id.img5).visibility(View.VISIBLE);
                    fq.id(R.id.img6).visibility(View.VISIBLE);
                    fq.id(R.id.img7).visibility(View.VISIBLE);
                    fq.id(R.id.img8).visibility(View.VISIBLE);
                    fq.id(R.id.img9).visibility(View.VISIBLE);
                    fq.id(R.id.img1).image(commentList.get(0).getImgList().get(0));
                    fq.id(R.id.img2).image(commentList.get(0).getImgList().get(1));
                    fq.id(R.id.img3).image(commentList.get(0).getImgList().get(2));
                    fq.id(R.id.img4).image(commentList.get(0).getImgList().get(3));
                    fq.id(R.id.img5).image(commentList.get(0).getImgList().get(4));
                    fq.id(R.id.img6).image(commentList.get(0).getImgList().get(5));
                    fq.id(R.id.img7).image(commentList.get(0).getImgList().get(6));
                    fq.id(R.id.img8).image(commentList.get(0).getImgList().get(7));
                    fq.id(R.id.img9).image(commentList.get(0).getImgList().get(8));
                }
            }
        }
    }

    /**
     * Adds one 14sp TextView per recommended item to the wrapping group, in list order. The group
     * is not cleared first, so every call appends to the labels already there.
     */
    private void initRecommend() {
        for (GoodsCollection tv : recommendList
                ) {
            TextView textView = new TextView(this);
            textView.setTextSize(14);
            textView.setText(tv.getGoods_title());
            recommendTv.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the branches that open another screen; the phone branch builds its own
        // intents.
        Intent intent;
        switch (v.getId()) {
            // Opens LocalPayActivity with the store id, address and the title text, which holds
            // the store name once the response has loaded.
            case R.id.go:
                intent = new Intent(this, LocalPayActivity.class);
                intent.putExtra("store_id", store_id);
                intent.putExtra("address", address);
                intent.putExtra("title", title.getText().toString());
                startActivity(intent);
                break;
            case R.id.phone:
                // ACTION_CALL dials at once but needs the call-phone permission, and startActivity
                // throws if that is not granted or nothing handles the intent. The fallback
                // ACTION_DIAL only opens the dialer with the number filled in. If both fail, a
                // toast reports that the call cannot be made.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                try {
                    startActivity(callIntent);
                } catch (Exception e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    } catch (Exception e2) {
                        Toast.makeText(this, "无法拨打电话", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Only reachable after a successful response, because that is where this row gets its
            // listener, so adapter is set. Each tap flips isShowAll, swaps the label between the
            // remaining count and "收起", flips the arrow icon and redraws the rows.
            case R.id.more_title:
                if (adapter.isShowAll) {
                    adapter.isShowAll = false;
                    fq.id(R.id.count).text("更多" + (list.size() - 2) + "个套餐");
                    fq.id(R.id.more_img).image(R.mipmap.down_gray);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.isShowAll = true;
                    fq.id(R.id.count).text("收起");
                    fq.id(R.id.more_img).image(R.mipmap.up);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Only the header banner registers a listener for this id; the footer's comment avatar
            // shares the id but has none, so this branch always comes from the banner and opens
            // the store album.
            case R.id.img:
                intent = new Intent(this, SellerAlbumActivity.class);
                intent.putExtra("id", store_id);
                startActivity(intent);
                break;
            // The comment list screen receives the store id under the key "id", the same key the
            // album screen uses.
            case R.id.more_comment:
                intent = new Intent(this, UserCommentActivity.class);
                intent.putExtra("id", store_id);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
