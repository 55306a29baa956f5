/*
 * Builds and runs the home screen: a banner carousel, paged icon grids, a horizontal flash-sale
 * list with a countdown, a scrolling notice line and a two-column recommendation list that
 * supports pull-to-refresh and load-more. Two POST requests feed it: the "home" request fills the
 * header view, and the "high"/"add" requests replace or extend the recommendation list. All
 * responses arrive in onAccessComplete and are told apart by their flag. The chosen city or
 * district is held in public static fields, mirrored in SharedPreferences under
 * "city"/"district"/"is_city", and checked against a single Tencent location fix. A Timer and a
 * background thread post messages to one Handler, which advances the countdown and the notice
 * text; onDestroy stops both.
 */
package com.fn.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fn.www.R;
import com.fn.www.adapter.HomeGridAdapter;
import com.fn.www.adapter.HomeHighRecyAdapter;
import com.fn.www.adapter.HomeSuperAdapter;
import com.fn.www.adapter.HomeViewPagerAdapter;
import com.fn.www.dao.BaseFragment;
import com.fn.www.enty.Banner;
import com.fn.www.enty.HomeGrid;
import com.fn.www.enty.HomeRecommend;
import com.fn.www.enty.HomeSuper;
import com.fn.www.enty.LocalImageHolderView;
import com.fn.www.enty.Marquee;
import com.fn.www.network.MQuery;
import com.fn.www.network.NetAccess;
import com.fn.www.network.NetResult;
import com.fn.www.ui.MessageActivity;
import com.fn.www.ui.WebActivity;
import com.fn.www.ui.city.CityNewActivity;
import com.fn.www.ui.search.SearchActivity;
import com.fn.www.ui.skill.SecKillActivity;
import com.fn.www.utils.MyPopupWindow;
import com.fn.www.utils.SPUtils;
import com.fn.www.utils.SystemTime;
import com.fn.www.widget.ScrollTextView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Of the listener interfaces, the ones with working bodies are clicks, network completion,
 * location updates and the banner item click; the AdapterView and ViewPager callbacks here are
 * empty.
 */
public class HomeFragment extends BaseFragment implements
        View.OnClickListener, NetAccess.NetAccessListener, TencentLocationListener,
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, OnItemClickListener {
    /**
     * Root layout from createView; mq wraps it, while aq wraps head_view, the header that is
     * attached to the recommendation list.
     */
    private View view;
    private View head_view;
    private MQuery mq;
    private MQuery aq;
    private LayoutInflater inflater;

    private GridLayoutManager gridLayoutManager;
    private RelativeLayout home_title;
    /**
     * One-based page number of the recommendation list; getRecommend resets it to 1, AddData
     * increments it and a failed "add" response rolls it back.
     */
    private int page;
    private ConvenientBanner convenientBanner;
    private RecyclerView home_list;
    private RecyclerView home_super;
    private HomeHighRecyAdapter adapter;
    private HomeGridAdapter adapter2;
    private HomeSuperAdapter adapter3;

    private List<HomeRecommend> list;
    private List<HomeGrid> list2;
    private List<HomeSuper> list3;
    private int lastVisibleItem;


    /**
     * Slide entries from the last successful "home" response; onItemClick indexes into it with the
     * carousel position.
     */
    private ArrayList<Banner> banner;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Public and static, so the selected place outlives this instance; is_city true means a whole
     * city was chosen, false means a district within it.
     */
    public static String city = "";
    public static String district = "";
    public static boolean is_city = false;
    /**
     * Starts false and is set by the first getRecommend call, so only the earliest requests pass
     * showDialog(false).
     */
    private boolean is_refresh = false;
    public TimerTask timerTask;
    public Timer timer;
    /**
     * Guards the countdown Timer so it is only scheduled once, even though each "home" response
     * reaches the scheduling code.
     */
    private boolean is_time;


    /**
     * Loop condition for the notice thread; onDestroy clears it so the thread exits after its
     * current sleep.
     */
    private boolean isContinue;
    private Thread myThread;
    /**
     * Handler() with no Looper binds to the thread that creates the fragment, so messages posted
     * from the Timer thread and the notice thread run there and may touch views. what 0 advances
     * the notice; what 1 ticks the countdown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 滚动到下一条公告
                case 0:
                    // 没有下面这行代码，下面的动画效果则无法显示
                    scrollText.next();
                    // 显示下一个公告的内容
                    scrollText.setText(tv_list.get(count % tv_list.size()).getTitle());
                    // Incremented after display, so count - 1 always indexes the notice now shown;
                    // onClick relies on this. Starting from count = 1, the first tick shows index
                    // 1 % size and leaves count at 2.
                    count++;
                    break;
                // 倒计时走一秒
                case 1:
                    // Counts down one second with borrows: 1:00:00 becomes 0:59:59, 0:01:00
                    // becomes 0:00:59. At 0:00:00 it cancels the Timer instead, so the values stop
                    // at zero.
                    if (hour == 0) {
                        if (minute == 0) {
                            if (second == 0) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (timerTask != null) {
                                    timerTask = null;
                                }
                            } else
                                second--;
                        } else {
                            if (second == 0) {
                                second = 59;
                                minute--;
                            } else
                                second--;
                        }
                    } else {
                        if (minute == 0 && second == 0) {
                            minute = 59;
                            hour--;
                            second = 59;
                        } else if (second == 0) {
                            second = 59;
                            minute--;
                        } else {
                            second--;
                        }
                    }
                    // Each unit is shown as two digits separated by a space: 7 becomes "0 7" and
                    // 42 becomes "4 2". For an hour value of 100 or more, the first digit is split
                    // from the rest, e.g. "1 23".
                    String hours = String.valueOf(hour);
                    String minutes = String.valueOf(minute);
                    String seconds = String.valueOf(second);
                    if (hour < 10) {
                        hourView.setText("0 " + hours);
                    } else {
                        hourView.setText(hours.substring(0, 1) + " "
                                + hours.substring(1));
                    }
                    if (minute < 10) {
                        minuteView.setText("0 " + minutes);
                    } else {
                        minuteView.setText(minutes.substring(0, 1) + " "
                                + minutes.substring(1));
                    }
                    if (second < 10) {
                        secondView.setText("0 " + seconds);
                    } else {
                        secondView.setText(seconds.substring(0, 1) + " "
                                + seconds.substring(1));
                    }
                    break;
            }
        }
    };


    TextView hourView;
    TextView minuteView;
    TextView secondView;
    /**
     * -1 is a sentinel meaning the countdown has not been seeded yet; the "home" handler seeds it
     * only while minute and second are both -1, so a later refresh does not restart a running
     * countdown.
     */
    int minute = -1, second = -1, hour = -1;
    private TextView home_day;
    /**
     * Seconds left in the flash sale, computed from the response's end_time minus
     * SystemTime.getTime() and clamped at zero.
     */
    int time;
    private List<Marquee> tv_list;
    private ScrollTextView scrollText;

    private LinearLayout mLlDot;
    private ViewPager mPager;
    private int pageCount;
    private int curIndex = 0;
    private List<View> mPagerList;


    @Override
    public View createView(LayoutInflater inflater, final ViewGroup container,
                           Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        // The header is inflated with no parent; it only joins the hierarchy when a "high"
        // response hands it to the recommendation adapter.
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_home,
                null);
        aq = new MQuery(head_view);
        convenientBanner = (ConvenientBanner) head_view
                .findViewById(R.id.home_banner);
        // The carousel advances every 5000 ms.
        convenientBanner.startTurning(5000);
        home_title = (RelativeLayout) view.findViewById(R.id.home_title);
        home_super = (RecyclerView) head_view.findViewById(R.id.home_super);
        scrollText = (ScrollTextView) head_view.findViewById(R.id.home_tv);
        hourView = (TextView) head_view.findViewById(R.id.home_hour);
        minuteView = (TextView) head_view.findViewById(R.id.home_minute);
        secondView = (TextView) head_view.findViewById(R.id.home_second);
        home_day = (TextView) head_view.findViewById(R.id.home_day);
        mq.id(R.id.search_ly).clicked(this);
        mq.id(R.id.message_icon).clicked(this);
        mq.id(R.id.area_ly).clicked(this);
        aq.id(R.id.home_more).clicked(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        home_super.setLayoutManager(linearLayoutManager);
        // mutate() gives this view its own drawable state, so setting the title bar fully
        // transparent here, and fading it in later while scrolling, does not change other views
        // that share the same background drawable.
        home_title.getBackground().mutate().setAlpha(0);
        mPtrFrame = (PtrClassicFrameLayout) view
                .findViewById(R.id.rotate_header_grid_view_frame);
        home_list = (RecyclerView) view.findViewById(R.id.home_list);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Two-column grid in which position 0 (the header) and position list.size() + 1 (the
        // footer) take both columns. With 20 items, positions 1 to 20 use one column each and
        // position 21 spans the row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int a = 1;
                if (position == list.size() + 1 || position == 0) {
                    a = 2;
                }
                return a;
            }
        });
        home_list.setLayoutManager(gridLayoutManager);
        home_list.addOnScrollListener(mOnScrollListener2);
        // Pull-to-refresh is wired up last, after the title bar and list it acts on have been
        // looked up.
        initPullToRefresh();


    }


    /**
     * Rebuilt from list2 on every successful "home" response. It splits the icons into pages of
     * pageSize, each page a GridView with its own adapter that receives the full list and its page
     * index, and then rebuilds the dot indicator.
     */
    private void initViewPager() {
        mPager = (ViewPager) head_view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) head_view.findViewById(R.id.ll_dot);
        inflater = LayoutInflater.from(getActivity());
        // Rounds up, so 10 icons at 8 per page give 2 pages and 8 icons give 1.
        pageCount = (int) Math.ceil(list2.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.header_home_grid, mPager,
                    false);
            // adapter2 ends up referring to the last page's adapter; onRefreshBegin only uses it
            // as a sign that the home data has loaded.
            adapter2 = new HomeGridAdapter(list2, getActivity(), i, pageSize);
            gridView.setAdapter(adapter2);
            mPagerList.add(gridView);
        }
        mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));
        setOvalLayout();
    }

    /**
     * 初始化圆点布局
     */
    public void setOvalLayout() {
        // The row is cleared first so that reloading the home data does not stack a second set of
        // dots.
        mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        // A single page needs no indicator, so the row is hidden.
        if (pageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }
        // 默认显示第一页
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.mipmap.page_indicator_unfocused);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // 取消上一个圆点
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.sports_off);
                // 设置当前
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.page_indicator_unfocused);
                // Remembered so the next selection can reset the previous dot's background.
                curIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void initView() {
        // Home data is requested every time, while the recommendation list waits for a city: right
        // away if one is saved, otherwise until onLocationChanged supplies one.
        getHomeData();
        if (SPUtils.getPrefString(getActivity(), "city", "").equals("")) {
            initTencentLocation();
        } else {
            // An empty saved district encodes city-level selection, the same encoding onResume
            // writes, so the label shows the city; otherwise it shows the district.
            if (SPUtils.getPrefString(getActivity(), "district", "").equals("")) {
                city = SPUtils.getPrefString(getActivity(), "city", "");
                district = SPUtils.getPrefString(getActivity(), "district", "");
                is_city = true;
                mq.id(R.id.area_tv).text(city);
            } else {
                is_city = false;
                city = SPUtils.getPrefString(getActivity(), "city", "");
                district = SPUtils.getPrefString(getActivity(), "district", "");
                mq.id(R.id.area_tv).text(district);
            }
            getRecommend();
            // Location is still requested with a saved city so that onLocationChanged can compare
            // the fix with it and offer to switch.
            initTencentLocation();
        }
    }

    private void initTencentLocation() {

        // The request asks for administrative-area detail so the fix carries city and district
        // names; the 5000 ms interval has little effect because onLocationChanged removes updates
        // after its first callback.
        mLocationManager = TencentLocationManager
                .getInstance(getActivity());
        // 设置坐标系为 gcj-02
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        // 创建定位请求对象
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(5000).setRequestLevel(
                        TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        mLocationManager.requestLocationUpdates(request,
                this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_ly:
                Intent intent = new Intent(getActivity(), CityNewActivity.class);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.search_ly:
                Intent intent2 = new Intent(getActivity(), SearchActivity.class);
                intent2.putExtra("temp", "1");
                intent2.putExtra("cid", "");
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
            case R.id.message_icon:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.home_tv:
                Intent intent3 = new Intent(getActivity(), WebActivity.class);
                // (count - 1) % size picks the notice on screen: before any tick count is 1,
                // giving index 0, and after the first tick count is 2, giving index 1.
                intent3.putExtra(
                        "url",
                        tv_list.get((count - 1) % tv_list.size()).getUrl());
                startActivity(intent3);
                break;
            case R.id.home_more:
                startActivity(new Intent(getActivity(), SecKillActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 1 because the first notice is set directly in the "home" handler and the first
     * tick should move on to index 1.
     */
    private int count = 1;

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Saved for onScrollStateChanged, which decides on load-more only when scrolling
            // stops.
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            // The title bar fades in over the first lHeight pixels of scroll: alpha = scrollY /
            // 221 * 255, so 110 px gives 126 and anything at or past 221 gives 255.
            if (getScrollY() < lHeight) {
                int progress = (int) (new Float(getScrollY())
                        / new Float(lHeight) * 255);
                home_title.getBackground().mutate().setAlpha(progress);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
            }
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when the list is at rest, its last visible position is the
            // final adapter position (the footer by the span lookup) and the footer is showing,
            // which the response handlers allow only after a full page of 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter
                    .getItemCount() && adapter.isShowFooter()) {
                AddData();
            }
        }
    };


    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque.
     */
    private int lHeight = 221;

    /**
     * Estimates scroll offset as the rows above the first visible child times that child's height,
     * plus how far the child is pushed above the top. With position 3, height 100 and top -40, it
     * returns 340; an empty list returns 0.
     */
    public int getScrollY() {
        View c = home_list.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = gridLayoutManager
                .findFirstVisibleItemPosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Configures the pull-to-refresh frame and makes the title bar hide while the refresh header
     * is pulled down.
     */
    private void initPullToRefresh() {
        // 下拉刷新
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Home data is fetched again only if an earlier "home" load never finished, judged
                // by the objects it creates; the recommendation list is always reloaded from page
                // 1.
                if (banner == null || adapter2 == null || adapter3 == null) {
                    getHomeData();
                }
                getRecommend();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Shows the title bar again once the refresh header has returned to rest.
                home_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                // Hides the title bar when a pull starts so it does not cover the refresh header.
                home_title.setVisibility(View.GONE);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame,
                                           boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {

            }
        });
        // Pull resistance 1.7, a refresh when pulled past 1.2 header heights, close animations of
        // 200 ms and 1000 ms, refresh on release rather than during the pull, and the header kept
        // visible while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        // Any exception while parsing a response is caught and dropped here, so a malformed
        // response leaves the views as they were.
        try {
            if (flag.equals("high")) {
                // Ends the refresh animation whether or not the request succeeded, so a failed
                // reload does not leave the header spinning.
                mPtrFrame.refreshComplete();
                if (NetResult
                        .isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(),
                            HomeRecommend.class);
                    // A first page replaces the list and creates a new adapter, which resets the
                    // list and re-attaches the header view.
                    adapter = new HomeHighRecyAdapter(list,
                            getActivity());
                    adapter.setHeaderView(head_view);
                    home_list.setAdapter(adapter);
                    // Fewer than 20 items is taken as the last page, so the footer and load-more
                    // are switched off; exactly 20 leaves them on.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    } else {
                        adapter.isShowFooter(true);

                    }


                }
            }
            if (flag.equals("add")) {
                if (NetResult
                        .isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    } else {
                        adapter.isShowFooter(true);
                    }
                    list.addAll(JSON.parseArray(
                            jsarr.toJSONString(),
                            HomeRecommend.class));
                    adapter.notifyDataSetChanged();

                } else {
                    // Undoes AddData's increment so the next scroll to the bottom asks for the
                    // same page again.
                    page--;
                }
            }
            if (flag.equals("home")) {
                if (NetResult
                        .isSuccess(getActivity(), success, object,
                                error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject j = json.getJSONObject("data");
                    JSONArray jsarr = j.getJSONArray("slide");
                    // The banner entries and img_list come from the same slide array in the same
                    // order, so a carousel position indexes both.
                    banner = (ArrayList<Banner>) JSON.parseArray(
                            jsarr.toJSONString(), Banner.class);
                    ArrayList<String> img_list = new ArrayList<String>();
                    for (int i = 0; i < jsarr.size(); i++) {
                        img_list.add(jsarr.getJSONObject(i).getString(
                                "img"));
                    }
                    convenientBanner
                            .setPages(
                                    new CBViewHolderCreator<LocalImageHolderView>() {
                                        @Override
                                        public LocalImageHolderView createHolder() {
                                            return new LocalImageHolderView();
                                        }
                                    }, img_list)
                            .setPageIndicator(
                                    new int[]{
                                            R.mipmap.page_indicator_focused,
                                            R.mipmap.page_indicator_unfocused})
                            .setOnItemClickListener(this);

                    JSONArray icon = j.getJSONArray("appIcon");
                    list2 = JSON.parseArray(icon.toJSONString(),
                            HomeGrid.class);

                    initViewPager();

                    JSONObject h_super = j.getJSONObject("superspike");
                    JSONArray supers = h_super
                            .getJSONArray("list");
                    list3 = JSON.parseArray(supers.toJSONString(),
                            HomeSuper.class);
                    adapter3 = new HomeSuperAdapter(list3,
                            getActivity());
                    home_super.setAdapter(adapter3);
                    home_day.setText(h_super.getString("nowtime"));
                    // Both values are parsed as whole seconds. For 3725 seconds left: h = 1, m =
                    // 2, s = 5.
                    time = Integer.parseInt(h_super.getString("end_time"))
                            - Integer.parseInt(SystemTime.getTime());
                    if (time < 0) {
                        time = 0;
                    }
                    int h = time / 3600;
                    int m = (time / 60) % 60;
                    int s = time % 60;
                    if (minute == -1 && second == -1) {
                        minute = m;
                        second = s;
                        hour = h;
                    }
                    // The Timer fires at once and then every 1000 ms, posting what 1 so the tick
                    // runs on the Handler's thread.
                    if (!is_time) {
                        is_time = true;
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        timer = new Timer();
                        timer.schedule(timerTask, 0, 1000);
                    }

                    JSONArray tv = j.getJSONArray("pmd");
                    tv_list = JSON
                            .parseArray(tv.toJSONString(),
                                    Marquee.class);
                    // Set before the thread check so a thread that is still running keeps looping.
                    isContinue = true;
                    // 设置第一个公告内容，必须要执行这行
                    scrollText.setText(tv_list.get(0).getTitle());

                    // 开启线程更新第一个之后的公告
                    if (myThread == null || !myThread.isAlive()) {
                        myThread = new Thread() {
                            @Override
                            public void run() {
                                while (isContinue) {
                                    // 每隔10秒调度handler
                                    SystemClock.sleep(10000);
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        };
                        myThread.start();
                    }
                    scrollText.setOnClickListener(this);
                }
            }


        } catch (Exception e) {
        }
    }

    /**
     * Icons per grid page; initViewPager both counts pages with it and passes it to each page
     * adapter.
     */
    private int pageSize = 8;

    private void getRecommend() {
        // Falls back to 北京 when no city is known yet, for example when location failed and nothing
        // was saved.
        if (city == null || city.isEmpty()) {
            city = "北京";
            mq.id(R.id.area_tv).text("北京");
        }
        // Each call restarts paging, so a later "add" request asks for page 2.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("is_index", "1");
        if (is_city) {
            is_city = true;
            SPUtils.setPrefBoolean(getActivity(), "is_city", true);
        } else {
            is_city = false;
            SPUtils.setPrefBoolean(getActivity(), "is_city", false);

        }
        // Only the first call passes showDialog(false); it also flips is_refresh, so later calls,
        // and getHomeData after them, use the request's default.
        if (is_refresh) {
            mq.request().setParams(map).setFlag("high")
                    .byPost("https://tb.example/?mod=appapi&act=goods",
                            this);
        } else {
            is_refresh = true;
            mq.request().setParams(map)
                    .setFlag("high").showDialog(false).byPost("https://tb.example/?mod=appapi&act=goods", this);
        }

    }

    public void getHomeData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Relies on is_refresh from getRecommend; the first call in initView comes before any
        // getRecommend, so it takes the showDialog(false) branch.
        if (is_refresh) {
            mq.request().setParams(map).setFlag("home")
                    .byPost("https://tb.example/?mod=appapi&act=index&ctrl=getindex", this);
        } else {
            mq.request().setParams(map).setFlag("home").showDialog(false).byPost("https://tb.example/?mod=appapi&act=index&ctrl=getindex", this);
        }

    }

    private void AddData() {
        // Incremented before the request; a failed "add" response decrements it again.
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("is_index", "1");
        if (is_city) {
        }
        map.put("p", page + "");
        mq.request().setParams(map).setFlag("add")
                .byPost("https://tb.example/?mod=appapi&act=goods", this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Result code 2 from the city picker means a place was chosen. The new values are
                // read from the shared static fields rather than from the returned Intent, then
                // shown and saved.
                if (resultCode == 2) {
                    if (is_city) {
                        mq.id(R.id.area_tv).text(city);
                        SPUtils.setPrefBoolean(getActivity(), "is_city", true);
                    } else {
                        mq.id(R.id.area_tv).text(district);
                        SPUtils.setPrefBoolean(getActivity(), "is_city", false);
                    }
                    SPUtils.setPrefString(getActivity(), "city", city);
                    SPUtils.setPrefString(getActivity(), "district", district);
                }
                break;
        }

    }

    /**
     * Builds a prompt naming the located district. Confirming it switches to district mode with
     * the located city and district, saves them and reloads the recommendations.
     */
    private void showPop() {
        View pop_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_clear, null);
        final MyPopupWindow myPopupWindow = new MyPopupWindow(pop_view, getActivity());
        TextView pop_title = (TextView) pop_view.findViewById(R.id.pop_title);
        pop_title.setText("当前定位城市为" + lbsdistrict + ",需要切换至" + lbsdistrict
                + "吗？");
        TextView ok = (TextView) pop_view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myPopupWindow.dismiss();
                is_city = false;
                city = lbscity;
                district = lbsdistrict;
                mq.id(R.id.area_tv).text(district);
                SPUtils.setPrefString(getActivity(), "city",
                        lbscity);
                SPUtils.setPrefString(getActivity(),
                        "district", district);
                getRecommend();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {

    }

    /**
     * Public static coordinates from the latest successful fix, kept at class level like the
     * selected place.
     */
    public static double lat;

    public static double lon;
    public static String lbscity;
    private String lbsdistrict;
    private TencentLocationManager mLocationManager;

    /**
     * Handles one fix and then stops updates. Without a saved city it adopts the fix and loads
     * recommendations; with a saved city that differs from the fix it offers to switch.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int i, String s) {
        if (TencentLocation.ERROR_OK == i) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            try {
                // Drops the last character of the returned city and district names, so a
                // three-character name keeps its first two; a null name throws and lands in the
                // catch below.
                lbscity = location.getCity()
                        .substring(0,
                                location.getCity().length() - 1);
                lbsdistrict = location.getDistrict().substring(0, location.getDistrict().length() - 1);
                if (SPUtils.getPrefString(getActivity(), "city", "").equals("")) {
                    city = lbscity;
                    district = lbsdistrict;
                    SPUtils.setPrefString(getActivity(), "city",
                            city);
                    SPUtils.setPrefString(getActivity(),
                            "district", district);
                    mq.id(R.id.area_tv).text(district);
                    getRecommend();
                } else {
                    if (!SPUtils.getPrefString(getActivity(), "city", "").equals(lbscity)) {
                        showPop();
                    }
                }


            } catch (Exception e) {
                // On a failed parse, recommendations are still loaded, with the 北京 default, but
                // only when no city is saved, since with a saved city initView has already
                // requested them.
                lbscity = "";
                if (SPUtils.getPrefString(getActivity(), "city", "").equals("")) {
                    getRecommend();
                }
            }
        } else if (SPUtils.getPrefString(getActivity(), "city", "").equals("")) {
            getRecommend();
        }
        // Called after every callback, so the 5000 ms interval never repeats and the listener runs
        // once per initTencentLocation.
        mLocationManager.removeUpdates(this);

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // Uses the slide order from the last "home" response, which matches the carousel pages.
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until a first recommendation page has loaded. It then writes the static
        // selection back to preferences when they differ: city mode saves the city with an empty
        // district, matching how initView reads that mode.
        if (adapter != null) {
            if (is_city) {
                if (!SPUtils.getPrefString(getActivity(), "city", "").equals(city)) {
                    mq.id(R.id.area_tv).text(city);
                    SPUtils.setPrefString(getActivity(), "city",
                            city);
                    SPUtils.setPrefString(getActivity(),
                            "district", "");
                }
            } else {
                if (!SPUtils.getPrefString(getActivity(), "district", "").equals(district)) {
                    mq.id(R.id.area_tv).text(district);
                    SPUtils.setPrefString(getActivity(), "city",
                            city);
                    SPUtils.setPrefString(getActivity(),
                            "district", district);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the notice loop; the thread exits after its current sleep of up to 10 seconds.
        isContinue = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerTask = null;
        // Drops any countdown or notice messages still queued so none run against the destroyed
        // views.
        handler.removeCallbacksAndMessages(null);
        if (mLocationManager != null) {
            // Needed because initTencentLocation may have registered this fragment with no fix yet
            // delivered to remove it.
            mLocationManager.removeUpdates(this);
        }
    }
}
