/*
 * Builds and submits a new goods listing. It uses the form fields, a category and a shipping
 * address picked on other screens, and two sets of pictures kept in the static Bimp (product) and
 * BimpCopy (description) lists. loading() decodes newly chosen picture paths on a worker thread
 * and posts what 1, so the handler refreshes the banner on the main thread. A tap on ok or
 * warehouse checks the form, encodes every picture on a worker thread, then posts what 2 so that
 * Upload sends one POST; onAccessComplete closes the screen on success. finish() empties the
 * shared picture state so it does not carry into the next listing.
 */
package com.fn.www.seller.babymanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.enty.GlideImageLoader;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.photo.Bimp;
import com.fn.www.photo.FileUtils;
import com.fn.www.photo.PhotoActivity;
import com.fn.www.photo.detail.BimpCopy;
import com.fn.www.photo.detail.FileCopyUtils;
import com.fn.www.ui.person.AddressManagerActivity;
import com.fn.www.utils.PhotoEditor;
import com.fn.www.utils.PhotoListUtils;
import com.fn.www.utils.ScreenUtil;
import com.fn.www.utils.T;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessReleasebabyActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private EditText goods_title;
    private String classifyId;
    private EditText goods_price;
    private EditText stock;
    private EditText transfer;
    private Banner banner;
    private FrameLayout fy;
    private String aId;
    /**
     * Sent as parameter t: "1" when ok is tapped and "0" when warehouse is tapped.
     */
    private String t;
    /**
     * Holds the encoded product and description images; readyUpload empties both lists and its
     * worker refills them before each upload.
     */
    private List<String> goodsList = new ArrayList<>();
    private List<String> descripList = new ArrayList<>();
    /**
     * Set when an upload starts and cleared when its reply arrives, so repeated taps during
     * encoding and the request are ignored.
     */
    private boolean uploading;

    public int max;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_baby);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("发布宝贝");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.img).clicked(this);
        mq.id(R.id.warehouse).clicked(this);
        mq.id(R.id.ok).clicked(this);
        mq.id(R.id.relative_babydescribe).clicked(this);
        mq.id(R.id.ll_address).clicked(this);
        mq.id(R.id.classify).clicked(this);
        mq.id(R.id.img2).clicked(this);

        goods_title = (EditText) findViewById(R.id.goods_title);
        goods_price = (EditText) findViewById(R.id.goods_price);
        stock = (EditText) findViewById(R.id.stock);
        transfer = (EditText) findViewById(R.id.transfer);
        fy = (FrameLayout) findViewById(R.id.banner_fy);

        // Makes the banner frame a square as wide as the screen.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(this),
                ScreenUtil.getScreenWidth(this));
        fy.setLayoutParams(layout);

        goods_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the title length out of 60; for example, 12 characters shows 12/60. The
                // counter does not limit what can be typed.
                mq.id(R.id.count).text(s.length() + "/" + 60);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initView() {
        banner = (Banner) findViewById(R.id.banner);
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(7);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(BusinessReleasebabyActivity.this, PhotoActivity.class);
                // Passes the banner position minus one, so banner position 1 opens ID 0.
                intent.putExtra("ID", position - 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img:
                new PhotoListUtils(this, "1");
                break;
            case R.id.ok:
                t = "1";
                readyUpload();
                break;
            case R.id.warehouse:
                t = "0";
                readyUpload();
                break;
            case R.id.classify:
                Intent intent = new Intent(this, ClassifyOneActivity.class);
                // The chosen category comes back under request code 1 with result code 2;
                // onActivityResult reads its id and name.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_address:
                Intent address = new Intent(this, AddressManagerActivity.class);
                address.putExtra("type", "1");
                address.putExtra("return_type", "0");
                // Address selection uses request code 3 and expects result code 4 carrying the id
                // and address text.
                startActivityForResult(address, 3);
                break;
            case R.id.img2:
                // Once nine product pictures are held, the picker is not opened again.
                if (Bimp.bmp.size() == 9) {
                    T.showMessage(BusinessReleasebabyActivity.this, "最多只能上传9张图片");
                } else {
                    new PhotoListUtils(this, "1");
                }
                break;
            case R.id.relative_babydescribe:
                startActivity(new Intent(this, BabydescriptionActivity.class));
                break;
        }
    }

    /*
     * 准备将商品信息上传
     */
    private void readyUpload() {
        // The checks run in this order, and only the first failure is shown. classifyId and aId
        // stay null until their picker screens return a result.
        if (TextUtils.isEmpty(goods_title.getText().toString())) {
            T.showMessage(BusinessReleasebabyActivity.this, "请输入商品标题");
        } else if (classifyId == null) {
            T.showMessage(BusinessReleasebabyActivity.this, "请选择类目");
        } else if (TextUtils.isEmpty(goods_price.getText().toString())) {
            T.showMessage(BusinessReleasebabyActivity.this, "请输入商品价格");
        } else if (TextUtils.isEmpty(stock.getText().toString())) {
            T.showMessage(BusinessReleasebabyActivity.this, "请输入库存");
        } else if (TextUtils.isEmpty(transfer.getText().toString())) {
            T.showMessage(BusinessReleasebabyActivity.this, "请输入运费");
        } else if (Bimp.bmp.size() == 0) {
            T.showMessage(BusinessReleasebabyActivity.this, "请选择商品图片");
        } else if (BimpCopy.bmp.size() == 0) {
            T.showMessage(BusinessReleasebabyActivity.this, "请选择商品描述图片");
        } else if (aId == null) {
            T.showMessage(BusinessReleasebabyActivity.this, "请选择发货地址");
        } else {
            if (uploading) {
                return;
            }
            uploading = true;
            goodsList.clear();
            descripList.clear();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locks on Bimp.class, the same lock loading() holds, so the product list is
                    // not read while new pictures are still being added.
                    synchronized (Bimp.class) {
                        for (Bitmap bmps : Bimp.bmp) {
                            String imgbase = PhotoEditor.bitmaptoString(bmps);
                            goodsList.add(imgbase);
                        }
                    }
                    for (Bitmap bmps : BimpCopy.bmp) {
                        String imgbase = PhotoEditor.bitmaptoString(bmps);
                        descripList.add(imgbase);
                    }
                    // Hands off to the handler, which calls Upload on the main thread once both
                    // lists are encoded.
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /*
     * 上传商品信息
     */
    private void Upload() {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", t);
        map.put("goods_title", goods_title.getText().toString());
        map.put("goods_price", goods_price.getText().toString());
        map.put("stock", stock.getText().toString());
        map.put("cate_id", classifyId);
        map.put("postage", transfer.getText().toString());
        map.put("aid", aId);
        // Both lists are sent as ArrayList.toString text; for example, two strings a and b become
        // "[a, b]".
        map.put("image", goodsList.toString());
        map.put("detail_image", descripList.toString());
        mq.request().setParams3(map).setFlag("get").showDialog(false).byPost(
                "https://api.shop.example/?mod=appapi&act=sellShop&ctrl=issueGoods", this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            // The flag is cleared on success and on failure, so a failed request can be sent
            // again; only success closes the screen.
            uploading = false;
            if (NetResult.isSuccess(this, isSuccess, object, error)) {
                T.showMessage(BusinessReleasebabyActivity.this, "上传成功!");
                finish();
            }
        }
    }

    /**
     * The handler is created with the activity, so both messages run on the main thread: what 1
     * refreshes the picture area and what 2 starts the request.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With no pictures, the banner frame is hidden and the placeholder layout
                    // shown. Otherwise the banner is rebuilt from the whole Bimp.bmp list.
                    if (Bimp.bmp.size() == 0) {
                        mq.id(R.id.banner_fy).visibility(View.GONE);
                        mq.id(R.id.linear_image).visibility(View.VISIBLE);
                    } else {
                        mq.id(R.id.banner_fy).visibility(View.VISIBLE);
                        mq.id(R.id.linear_image).visibility(View.GONE);
                        banner.setVisibility(View.VISIBLE);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(Bimp.bmp);
                        banner.start();
                    }
                    break;
                case 2:
                    Upload();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are decoded by loading(), which then refreshes the banner.
        if (PhotoListUtils.taken(requestCode, resultCode)) {
            loading();
        }
        if (requestCode == 1 && resultCode == 2) {
            classifyId = data.getStringExtra("id");
            mq.id(R.id.classify_tv).text(data.getStringExtra("name"));
        }
        if (requestCode == 3 && resultCode == 4) {
            aId = data.getStringExtra("id");
            mq.id(R.id.address).text(data.getStringExtra("address"));
        }
    }

    @Override
    public void finish() {
        // Clears both static picture lists and their save directories and resets both max counters
        // to 0. The next listing then starts empty, and every exit through finish() runs this.
        if (Bimp.drr != null) {
            Bimp.drr.clear();
        }
        if (Bimp.bmp != null) {
            Bimp.bmp.clear();
        }
        Bimp.max = 0;
        FileUtils.deleteDir();

        if (BimpCopy.drr != null) {
            BimpCopy.drr.clear();
        }
        if (BimpCopy.bmp != null) {
            BimpCopy.bmp.clear();
        }
        BimpCopy.max = 0;
        FileCopyUtils.deleteDir();

        super.finish();
    }

    @Override
    protected void onRestart() {
        // Loads any paths added to Bimp.drr while another screen was in front.
        loading();
        super.onRestart();
    }

    /**
     * Decodes, on a worker thread, the paths in Bimp.drr that are not yet loaded, then posts what
     * 1 messages so the banner updates on the main thread.
     */
    public void loading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bimp.max counts how many entries of Bimp.drr are already decoded. For example,
                // max 2 with 5 paths loads indices 2, 3 and 4, sending what 1 after each, plus one
                // final what 1.
                // One decoding pass at a time, in case the screen comes back while one runs.
                synchronized (Bimp.class) {
                    while (Bimp.max != Bimp.drr.size()) {
                        try {
                            String path = Bimp.drr.get(Bimp.max);
                            Bitmap bm = Bimp.revitionImageSize(path);
                            Bimp.bmp.add(bm);
                            // Saves the scaled bitmap under its file name without folder or
                            // extension; for example, /a/b/pic.jpg is saved as pic.
                            String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                            FileUtils.saveBitmap(bm, "" + newStr);
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Drops the unreadable path so the pass moves on and indexes stay aligned.
                            Bimp.drr.remove(Bimp.max);
                        }
                    }
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
    }
}
