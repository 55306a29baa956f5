/*
 * Shows the chosen pictures one per page and lets the user delete the shown one. initData wires
 * the buttons and finds the pager, and initView, which uses both, attaches the adapter, jumps to
 * the tapped page and keeps the title in step through the page listener. A delete edits the shared
 * Bimp lists in place and then asks the adapter to rebuild its pages from them.
 */
package com.fn.www.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;

/**
 * Preview of the chosen pictures (Bimp.bmp), opened on extra "ID", the index of the tapped
 * picture. 删除 removes the shown picture from Bimp (bmp, drr and max together, so bmp index i
 * still matches drr index i); the caller redraws its pictures when it comes back.
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    private MQuery mq;
    private ViewPager pager;
    private PhotoPagerAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.photo_del).clicked(this);
        pager = (ViewPager) findViewById(R.id.photo_pager);
    }

    @Override
    public void initView() {
        adapter = new PhotoPagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // ViewPager clamps an out-of-range index to the pages that exist, so a bad "ID" still
        // lands on a real page.
        pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        // Called directly because the listener does not fire when no page change happens, e.g.
        // "ID" 0 on a pager already showing page 0.
        showIndex();
    }

    /**
     * Title as "2/5".
     */
    private void showIndex() {
        // The current item is zero-based, so the third of five pictures reads "3/5".
        mq.id(R.id.title).text((pager.getCurrentItem() + 1) + "/" + Bimp.bmp.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.photo_del:
                // Removing from both lists at the same index keeps them aligned. For example, with
                // bmp and drr holding 3 entries each and max 3, deleting page 1 leaves 2, 2 and 2.
                int index = pager.getCurrentItem();
                if (index < Bimp.bmp.size()) {
                    Bimp.bmp.remove(index);
                    if (index < Bimp.drr.size()) {
                        Bimp.drr.remove(index);
                    }
                    // The removed picture was a decoded one, so one fewer path of drr counts as
                    // decoded.
                    Bimp.max--;
                }
                // With no picture left there is nothing to page through, so the preview closes.
                if (Bimp.bmp.size() == 0) {
                    finish();
                } else {
                    // Because getItemPosition returns POSITION_NONE, every page is rebuilt.
                    // Deleting page 3 of 3 moves the pager to page 2, and showIndex then reads
                    // "2/2" from the new size.
                    adapter.notifyDataSetChanged();
                    showIndex();
                }
                break;
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Bimp.bmp.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page builds its own ImageView, and destroyItem drops it from the container
            // again.
            ImageView image = new ImageView(PhotoActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(Bimp.bmp.get(position));
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Every page is rebuilt after a delete, so the pages follow the shortened list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
