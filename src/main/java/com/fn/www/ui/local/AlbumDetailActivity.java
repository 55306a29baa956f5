/*
 * Shows the image URLs from the "img" intent extra as swipeable, zoomable pages, opening at the
 * zero-based index in "p" and keeping a "current/total" counter above them. initData reads the
 * list and writes the first counter. initView needs that list already set: it builds one PhotoView
 * per URL, hands them to the inner pager adapter and refreshes the counter on every page change.
 * All page views are created and their image loads started at once, so the adapter only attaches
 * and detaches views it already holds.
 */
package com.fn.www.ui.local;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fn.www.R;
import com.fn.www.dao.BaseActivity;
import com.fn.www.network.MQuery;
import com.fn.www.widget.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看
 */

public class AlbumDetailActivity extends BaseActivity {
    /**
     * Ends up holding only the last PhotoView built in initView's loop, since every page view is
     * kept in lists.
     */
    PhotoView img = null;
    /**
     * One view per URL, in the same order as img_list, and shared by reference as the adapter's
     * page list.
     */
    private List<ImageView> lists = new ArrayList<ImageView>();
    private String count;
    private MQuery mq;
    private String size;
    private ArrayList<String> img_list;
    private TodayAdapter adapter;
    private BaseViewPager viewPager;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_detail);
    }

    @Override
    public void initData() {

        mq = new MQuery(this);
        img_list = getIntent().getStringArrayListExtra("img");
        // The total as text, reused by the page listener so the part after "/" never changes while
        // paging.
        size = img_list.size() + "";
        // The zero-based extra is shown one-based: "p" of 2 with five images gives "3/5".
        count = getIntent().getIntExtra("p", 0) + 1 + "/" + size;
        SpannableString builder = new SpannableString(Html.fromHtml(count));
        // The page number before "/" gets size 32 and the rest gets size 24; with "1/5" the digit is
        // large and "/5" is small.
        int slash = builder.toString().indexOf("/");
        builder.setSpan(new AbsoluteSizeSpan(32), 0, slash, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(24), slash, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mq.id(R.id.count).text(builder);

    }

    @Override
    public void initView() {
        for (int i = 0; i < img_list.size(); i++) {
            img = new PhotoView(this);
            // Glide fills each view asynchronously, and dontAnimate shows each image without a
            // transition once it loads.
            Glide.with(this).load(img_list.get(i)).dontAnimate().into(img);
            lists.add(img);
        }

        adapter = new TodayAdapter(lists);

        viewPager = (BaseViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // Uses the same start index as the counter in initData; the listener is added only
        // afterwards, so this jump does not rewrite the counter.
        viewPager.setCurrentItem(getIntent().getIntExtra("p", 0));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // position is zero-based, so the first page reads "1/" followed by the total.
                count = position + 1 + "/" + size;
                SpannableString builder = new SpannableString(Html.fromHtml(count));
                int slash = builder.toString().indexOf("/");
                builder.setSpan(new AbsoluteSizeSpan(32), 0, slash, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(24), slash, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mq.id(R.id.count).text(builder);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public class TodayAdapter extends PagerAdapter {
        List<ImageView> viewLists;

        public TodayAdapter(List<ImageView> viewLists) {
            this.viewLists = viewLists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity decides whether
            // a view belongs to a page.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewLists.get(position), 0);
            // destroyItem only detaches the view from the pager while the list keeps it, so the
            // same view is attached again when its page comes back.
            return viewLists.get(position);
        }
    }
}
