package com.fn.www.seller.babymanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.photo.detail.BimpCopy;
import com.fn.www.photo.detail.FileCopyUtils;
import com.fn.www.utils.PhotoListUtils;

import java.io.IOException;

/**
 * 宝贝描述: the description pictures of the product being released. They live in the static
 * BimpCopy lists, which BusinessReleasebabyActivity checks and uploads (and clears when it closes),
 * so this screen only fills and shows them. The last cell of the grid adds pictures through
 * PhotoListUtils with a type other than "1", which opens the picker that fills BimpCopy.drr;
 * coming back (onRestart) decodes the new paths into BimpCopy.bmp.
 */
public class BabydescriptionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The picker takes at most this many description pictures in all.
     */
    private static final int MAX_PICTURES = 9;
    private MQuery mq;
    private GridView gridView;
    private ImageAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_baby_description);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("宝贝描述");
        mq.id(R.id.back).clicked(this);

        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell, which follows the pictures, does anything. It is not shown
                // once MAX_PICTURES pictures are chosen.
                if (position == adapter.count) {
                    new PhotoListUtils(BabydescriptionActivity.this, "2");
                }
            }
        });
    }

    @Override
    public void initView() {
        // Paths picked on an earlier visit may not be decoded yet.
        loading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from the picker loads any newly chosen paths into BimpCopy.bmp.
        loading();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PhotoListUtils.taken(requestCode, resultCode)) {
            loading();
        }
    }

    /**
     * Decodes BimpCopy.drr from index BimpCopy.max on, off the UI thread, keeping bmp index i
     * matching drr index i: a path that can't be read is dropped from drr. Each step redraws the
     * grid through the handler.
     */
    private void loading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One decoding pass at a time, in case the screen comes back while one runs.
                synchronized (BimpCopy.class) {
                    while (BimpCopy.max < BimpCopy.drr.size()) {
                        String path = BimpCopy.drr.get(BimpCopy.max);
                        Bitmap bm = null;
                        try {
                            bm = BimpCopy.revitionImageSize(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bm == null) {
                            BimpCopy.drr.remove(BimpCopy.max);
                        } else {
                            BimpCopy.bmp.add(bm);
                            FileCopyUtils.saveBitmap(bm, fileName(path));
                            BimpCopy.max += 1;
                        }
                        handler.sendEmptyMessage(1);
                    }
                }
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * The file name without directory or extension, e.g. "/a/b/IMG_1.jpg" gives "IMG_1".
     */
    private static String fileName(String path) {
        String name = path.substring(path.lastIndexOf("/") + 1);
        int dot = name.lastIndexOf(".");
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.count = BimpCopy.bmp.size();
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One cell per picture of BimpCopy.bmp, then one add cell while fewer than MAX_PICTURES are
     * chosen. count is the number of pictures shown; it follows BimpCopy.bmp only when the handler
     * notifies, so the grid never sees the list grow between two notifications.
     */
    class ImageAdapter extends BaseAdapter {
        int count = BimpCopy.bmp.size();

        @Override
        public int getCount() {
            return count < MAX_PICTURES ? count + 1 : count;
        }

        @Override
        public Object getItem(int position) {
            return position < count ? BimpCopy.bmp.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(BabydescriptionActivity.this)
                        .inflate(R.layout.item_baby_description, parent, false);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.add = (TextView) convertView.findViewById(R.id.add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position < count) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageBitmap(BimpCopy.bmp.get(position));
                holder.add.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.GONE);
                holder.add.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView add;
        }
    }
}
