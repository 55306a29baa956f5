/*
 * Lists the device's pictures from MediaStore, newest first, in a grid drawn with Glide. A tap
 * flips the ImageItem's isSelected flag and moves selectedCount, refusing to go past the limit
 * measured against chosen(). 完成 appends the selected paths to chosen() and closes. chosen() is the
 * one point a subclass changes, which is how TestPicCopyActivity fills BimpCopy instead of Bimp
 * with the same screen.
 */
package com.fn.www.photo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: a grid of the pictures on the device. Tapping one selects or unselects it; 完成 adds
 * the selected paths to Bimp.drr and closes. The caller decodes them into Bimp.bmp when it comes
 * back (onRestart). At most 9 pictures in all, counting those already in Bimp.drr.
 */
public class TestPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The limit covers the paths already in chosen() plus those selected on this visit.
     */
    private static final int MAX_PICTURES = 9;

    private MQuery mq;
    private GridView gridView;
    private List<ImageItem> list;
    private ImageGridAdapter adapter;
    /**
     * Counts only the items selected on this visit, kept in step by the tap handler so that no
     * recount of the list is needed.
     */
    private int selectedCount = 0;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_pic);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("选择图片");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ok).clicked(this);
        gridView = (GridView) findViewById(R.id.pic_grid);
    }

    @Override
    public void initView() {
        list = loadImages();
        adapter = new ImageGridAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = list.get(position);
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedCount--;
                } else if (chosen().size() + selectedCount >= MAX_PICTURES) {
                    T.showMessage(TestPicActivity.this, "最多只能选择" + MAX_PICTURES + "张图片");
                    return;
                } else {
                    item.isSelected = true;
                    selectedCount++;
                }
                // The button shows this visit's count, e.g. "完成(2)".
                mq.id(R.id.ok).text("完成(" + selectedCount + ")");
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The list that 完成 adds the selected paths to.
     */
    protected List<String> chosen() {
        // TestPicCopyActivity overrides this to return BimpCopy.drr; the limit check and 完成 both
        // go through it.
        return Bimp.drr;
    }

    /**
     * The device's pictures, newest first.
     */
    private List<ImageItem> loadImages() {
        List<ImageItem> items = new ArrayList<>();
        // The order of the columns fixes the indexes read below: 0 is the id and 1 is the file
        // path.
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // query can return null, in which case the grid is simply empty.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.imagePath = cursor.getString(1);
                    // There is no separate thumbnail; Glide loads and scales the full file.
                    item.thumbnailPath = item.imagePath;
                    items.add(item);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                // Paths are added in grid order, newest first, and not in the order they were
                // tapped.
                for (ImageItem item : list) {
                    if (item.isSelected) {
                        chosen().add(item.imagePath);
                    }
                }
                finish();
                break;
        }
    }

    class ImageGridAdapter extends BaseAdapter {
        Activity activity;
        List<ImageItem> list;
        /**
         * One holder field is shared and reassigned on every getView call; it only holds the row
         * currently being bound.
         */
        ViewHolder holder;

        public ImageGridAdapter(Activity activity, List<ImageItem> list) {
            this.activity = activity;
            this.list = list;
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
            // Recycled rows reuse the views found when the row was first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_test_pic, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageItem item = list.get(position);
            // dontAnimate lets a reused cell take its new picture without a crossfade from the old
            // one.
            Glide.with(activity).load(new File(item.thumbnailPath)).centerCrop().dontAnimate().into(holder.image);
            // The tap handler's notifyDataSetChanged redraws these marks after each change.
            holder.selected.setImageResource(item.isSelected ? R.mipmap.check_on : R.mipmap.check_off);
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            ImageView selected;
        }
    }
}
