/*
 * Shows a product's details fetched by id, with an auto-turning image banner. It also offers a
 * call to a service number, a shop toast and an agent web page. initData binds the click handlers
 * and starts the banner turning, and initView calls getdata, which posts the token and the id
 * extra with flag "product". onAccessComplete fills the text views from the reply's data object,
 * keeps the phone number in service_phone and loads the image list into the banner. The phone
 * button opens a popup that shows service_phone and starts a call when confirmed.
 */
package com.fn.www.seller;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.Banner;
import com.fn.www.enty.LocalImageHolderView;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.WebActivity;
import com.fn.www.utils.T;
import com.fn.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener, OnItemClickListener {
    private MQuery mq;
    private ConvenientBanner convenientBanner;
    private PopupWindow popWindows;
    private TextView pop_titles, pop_phone;
    private ImageView closes;
    private Button cancels, oks;
    private ArrayList<Banner> banner;
    /**
     * Set only after a product reply has been parsed; until then the call popup shows no number.
     */
    private String service_phone;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_productdetails);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("产品详情");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rb_phone).clicked(this);
        mq.id(R.id.rb_shopp).clicked(this);
        mq.id(R.id.btn_agent).clicked(this);
        convenientBanner = (ConvenientBanner) findViewById(R.id.home_banner);
        // Auto-paging every 5000 ms starts here, although the pages themselves are only supplied
        // later in onAccessComplete.
        convenientBanner.startTurning(5000);
    }

    @Override
    public void initView() {
        // Relies on mq having already been created in initData.
        getdata();
    }

    public void getdata() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(ProductDetailsActivity.this));
        // The product id is taken from the launching intent's "id" extra.
        map.put("id", getIntent().getStringExtra("id"));
        mq.request().setParams(map).setFlag("product")
                .byPost("https://shop.example/?mod=appapi&act=sellShop&ctrl=sourceDetail", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rb_phone:
                showPop();
                break;
            case R.id.rb_shopp:
                // Shows a fixed toast only; no screen is opened for the shop.
                Toast.makeText(this, "店铺", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_agent:
                // Opens the agent page in WebActivity, passing the address in the "url" extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://shop.example/?mod=wap&act=agent&ctrl=agent");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // One try covers all parsing: a missing data object or image array throws and is only
        // logged, and any fields already set before that point stay on screen.
        try {
            if (flag.equals("product")) {
                if (NetResult.isSuccess(ProductDetailsActivity.this, success, object, error)) {
                    JSONObject j = JSONObject.parseObject(object).getJSONObject("data");
                    mq.id(R.id.tv_personnumber).text(j.getString("freight_num"));
                    mq.id(R.id.tv_name_produce).text(j.getString("goods_title"));
                    mq.id(R.id.tv_category).text(j.getString("category"));
                    // Supplier price, cost price and profit get a yuan sign prefix, while counts,
                    // stock and postage are shown exactly as returned.
                    mq.id(R.id.tv_supplierprice).text("￥" + j.getString("goods_price"));
                    mq.id(R.id.tv_lowprice).text("￥" + j.getString("goods_cost_price"));
                    mq.id(R.id.tv_lowprofits).text("￥" + j.getString("lirun"));
                    mq.id(R.id.tv_inventory).text(j.getString("stock"));
                    mq.id(R.id.tv_freight).text(j.getString("postage"));
                    service_phone = j.getString("phone");

                    // Each image entry is turned into a string with toString; for example, an
                    // array of two addresses gives a two-page banner.
                    JSONArray jsarr = j.getJSONArray("image");
                    ArrayList<String> img_list = new ArrayList<>();
                    for (int i = 0; i < jsarr.size(); i++) {
                        img_list.add(jsarr.get(i).toString());
                    }

                    // Pages are bound through LocalImageHolderView, indicators use the focused and
                    // unfocused mipmaps aligned to the right, and clicks go to onItemClick.
                    convenientBanner.setPages(
                                    new CBViewHolderCreator<LocalImageHolderView>() {
                                        @Override
                                        public LocalImageHolderView createHolder() {
                                            return new LocalImageHolderView();
                                        }
                                    },
                                    img_list)
                            .setPageIndicator(new int[]{R.mipmap.page_indicator_focused, R.mipmap.page_indicator_unfocused})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                            .setOnItemClickListener(this);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Builds a new popup on each open, so the number shown is whatever service_phone holds at that
     * moment.
     */
    private void showPop() {
        View views = LayoutInflater.from(ProductDetailsActivity.this).inflate(R.layout.pop_call_phone, null);
        popWindows = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindows.setFocusable(true);

        pop_titles = (TextView) views.findViewById(R.id.pop_title);
        pop_phone = (TextView) views.findViewById(R.id.pop_phone);
        pop_phone.setText(service_phone);
        closes = (ImageView) views.findViewById(R.id.close);
        cancels = (Button) views.findViewById(R.id.cancel);
        oks = (Button) views.findViewById(R.id.ok);

        closes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.dismiss();
            }
        });
        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.dismiss();
            }
        });
        oks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number, which includes a null service_phone since it displays as empty
                // text, shows a message and keeps the popup open.
                if (pop_phone.getText().toString().equals("")) {
                    T.showMessage(ProductDetailsActivity.this, "没有该客服电话！");
                } else {
                    popWindows.dismiss();
                    // ACTION_CALL dials directly rather than opening the dialer; any failure to
                    // start it, such as a missing call permission, is caught and logged.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pop_phone.getText().toString()));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Fake bold on the paint makes the title and number render bold without needing a bold
        // typeface.
        TextPaint tp = pop_titles.getPaint();
        tp.setFakeBoldText(true);

        TextPaint tp2 = pop_phone.getPaint();
        tp2.setFakeBoldText(true);

        // Dims the window to 0.7 alpha; onDismiss restores 1.0, which is why close, cancel and a
        // successful ok all go through dismiss.
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

        // Returning false lets touches pass on to the popup's normal handling.
        popWindows.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
        popWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ProductDetailsActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                ProductDetailsActivity.this.getWindow().setAttributes(lp);

            }
        });
        popWindows.setBackgroundDrawable(new BitmapDrawable());
        // Anchored centred with no offset on the pop_main view, which this layout must contain.
        popWindows.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER,
                0, 0);
    }
}
