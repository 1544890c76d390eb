/*
 * Shows a housing-news screen with three tab images that pick a parent id of 1, 2 or 3. For that
 * id it sends two requests through DataAccessFactory under the same method name: one with a fourth
 * parameter of 1 fills an image carousel in the list header, and one with 2 fills the paged list
 * below it. Each request carries the array [parentId, PageSize, pageIndex, onlyTop] and answers
 * through loadTuijianData or loadAllData, which parse the reply with Gson and hide the loading
 * overlay. ParentId and PageIndex are shared state: tab taps, visibility and refresh reset the
 * page to 1, load-more raises it, and a failed later page lowers it again. A Handler message loop
 * advances the carousel, and tapping a slide or a row opens its Visit_Url in WebActivity.
 */
package com.weldevan.HouseSale.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.activity.BaseFragmentForActivity;
import com.weldevan.HouseSale.activity.WebActivity;
import com.weldevan.HouseSale.adapter.MyPapgerAdapter;
import com.weldevan.HouseSale.adapter.TrendAdapter;
import com.weldevan.HouseSale.coustomView.ADViewpager;
import com.weldevan.HouseSale.coustomView.CustomListView;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.entity.OnlyTopPagerJsonData.OnlyTopPagerBeanFirst;
import com.weldevan.HouseSale.entity.OnlyTopPagerJsonData.OnlyTopPagerBeanThree;
import com.weldevan.HouseSale.entity.TrendJsonData.TrendBeanFirst;
import com.weldevan.HouseSale.entity.TrendJsonData.TrendBeanThree;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房市动态
 */
public class Trend_Fragment extends BaseFragmentForActivity {
    /**
     * Root view from onCreateView; every request, adapter and toast takes its context, so none of
     * them may run before it is set.
     */
    private View view;
    private ImageView imageView;
    /**
     * Background of the loading image, started and stopped together with the visibility of
     * dialog_layout.
     */
    private AnimationDrawable animationDrawable;
    private LinearLayout dialog_layout;

    private ImageView house_trend_imageview;
    private ImageView loupan_trend_imageview;
    private ImageView fangyixiao_trend_imageview;

    private CustomListView listView;
    /**
     * Header layout inflated on its own and added to the list, holding the carousel pager, its dot
     * row and the title of the current slide.
     */
    private View TopView;
    private ADViewpager adViewpager;
    private LinearLayout point_layout;
    private TextView TitleText;

    private OnlyTopPagerBeanFirst onlyTopPagerBeanFirst;
    private MyPapgerAdapter pagerAdapter;
    private TrendAdapter trendAdapter;
    /**
     * Re-read from local storage before each request; Long.parseLong throws NumberFormatException
     * if the stored text is not a number.
     */
    private long uid;
    /**
     * Raw reply text and its parsed form from whichever listener ran last, since both listeners
     * write these two fields.
     */
    private String data;
    private JSONObject JSON;
    private int DataCount;
    /**
     * Page total from the latest successful list reply; load-more stops once PageIndex passes it.
     * It starts at 0, so a load-more before any reply shows the no-more toast.
     */
    private int PageCount;

    // 图片轮播指示标记
    private ArrayList<ImageView> mIndicators = new ArrayList<ImageView>();
    // 显示轮播图片
    private ImageView[] mImageViews;
    // 轮播图数据
    private ArrayList<OnlyTopPagerBeanThree> topDatas = new ArrayList<OnlyTopPagerBeanThree>();
    /**
     * Carousel position; the handler sets it to -1 on the last page so that index + 1 wraps to 0.
     */
    private int index = -1;
    private static final int MSG_CHANGE_PHOTO = 1;
    // 图片切换时间
    private static final int PHOTO_CHANGE_TIME = 3000;

    /**
     * One full image URL per carousel item; its length decides how many dots and slide images are
     * built.
     */
    private String[] advImageUris;

    private DataAccessFactory dataAccessFactory = new DataAccessFactory();
    /**
     * Selected tab, 1, 2 or 3, which refresh, load-more and visibility changes reuse.
     */
    private int ParentId = 1;
    /**
     * Ten items per request, for both the carousel and the list.
     */
    private int PageSize = 10;
    private int PageIndex = 1;
    /**
     * Fourth request parameter, set to 1 for the carousel and 2 for the list just before each
     * request is built.
     */
    private int onlyTop = 1;

    /**
     * Rows backing TrendAdapter, replaced on page 1 and appended to on later pages.
     */
    private ArrayList<TrendBeanThree> trendBeanThrees = new ArrayList<TrendBeanThree>();
    private TrendBeanFirst trendBeanFirst = new TrendBeanFirst();
    private CustomProgressDialog progressBar;

    @Override
    public void InitViewWithMenu() {
        super.InitViewWithMenu();

        // The carousel and the list both start on parent id 1, the tab selected first.
        TrendTuijianData(1, PageIndex);
        TrendData(1, PageIndex);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.trend_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView looks up views under the root returned by onCreateView, so it has to run after
        // that call.
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // If list data is already present, the loading overlay is hidden at once. Both requests
        // are then reissued from page 1 for the selected tab.
        if (isVisibleToUser) {
            if ((trendBeanThrees != null) && trendBeanThrees.size() > 0) {
                Stoploading();
            }
            PageIndex = 1;
            TrendTuijianData(ParentId, PageIndex);
            TrendData(ParentId, PageIndex);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView() {
        // A stored uid that is not numeric throws here, before any view is looked up.
        uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
        imageView = (ImageView) view.findViewById(R.id.loadingImageView);

        // The cast needs the layout to give loadingImageView an AnimationDrawable background; any
        // other drawable throws ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        dialog_layout = (LinearLayout) view.findViewById(R.id.dialog_layout);
        // The overlay stays up until a reply handler or a visibility change hides it.
        Startloading();

        house_trend_imageview = (ImageView) view
                .findViewById(R.id.house_trend_imageview);
        loupan_trend_imageview = (ImageView) view
                .findViewById(R.id.loupan_trend_imageview);
        fangyixiao_trend_imageview = (ImageView) view
                .findViewById(R.id.fangyixiao_trend_imageview);
        // The first tab starts selected to match the initial ParentId of 1.
        house_trend_imageview.setSelected(true);

        house_trend_imageview.setOnClickListener(onClickListener);
        loupan_trend_imageview.setOnClickListener(onClickListener);
        fangyixiao_trend_imageview.setOnClickListener(onClickListener);

        listView = (CustomListView) view.findViewById(R.id.trendlistview);
        // Inflated with no parent, because the list, not a container, takes this view as its
        // header.
        TopView = LayoutInflater.from(view.getContext()).inflate(
                R.layout.adv_top, null);
        adViewpager = (ADViewpager) TopView
                .findViewById(R.id.index_product_images_container);
        point_layout = (LinearLayout) TopView.findViewById(R.id.point_layout);
        TitleText = (TextView) TopView.findViewById(R.id.Title);
        // The header is added before any adapter is set on the list. It is no list item: tapping
        // it outside the pager opens nothing.
        listView.addHeaderView(TopView, null, false);
        // Pull-to-refresh reloads list page 1 only, while load-more appends the next page.
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnLoadListener(onLoadMoreListener);
        listView.setOnItemClickListener(onItemClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each case selects one tab image, clears the other two, records its ParentId and
            // reloads page 1 of both requests, asking for the list before the carousel.
            switch (v.getId()) {
                case R.id.house_trend_imageview:
                    house_trend_imageview.setSelected(true);
                    loupan_trend_imageview.setSelected(false);
                    fangyixiao_trend_imageview.setSelected(false);
                    ParentId = 1;
                    PageIndex = 1;
                    TrendData(ParentId, PageIndex);
                    TrendTuijianData(ParentId, PageIndex);
                    break;
                case R.id.loupan_trend_imageview:
                    house_trend_imageview.setSelected(false);
                    loupan_trend_imageview.setSelected(true);
                    fangyixiao_trend_imageview.setSelected(false);
                    ParentId = 2;
                    PageIndex = 1;
                    TrendData(ParentId, PageIndex);
                    TrendTuijianData(ParentId, PageIndex);
                    break;
                case R.id.fangyixiao_trend_imageview:
                    house_trend_imageview.setSelected(false);
                    loupan_trend_imageview.setSelected(false);
                    fangyixiao_trend_imageview.setSelected(true);
                    ParentId = 3;
                    PageIndex = 1;
                    TrendData(ParentId, PageIndex);
                    TrendTuijianData(ParentId, PageIndex);
                    break;

                default:
                    break;
            }
        }
    };

    private LoadDataListener loadTuijianData = new LoadDataListener() {
        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            // A null m_date skips all parsing, but the overlay is still hidden at the end.
            if (m_date != null) {
                data = m_date.getParams();
                // The reply string is parsed to a JSONObject and turned back into text before both
                // the success check and Gson read it.
                JSON = JsonUtils.Str2Json(data);
                String json = JSON.toString();
                Gson gson = new Gson();
                // The carousel fields are replaced only when this check returns true; otherwise
                // the old slides stay.
                boolean isSuccess = GetDateBolean.GetDateTrueORFalse(
                        view.getContext(), json);
                if (isSuccess) {
                    // Old items, pager children, dots and the indicator list are cleared first;
                    // otherwise two loads of 3 slides would leave 6 dots in the row.
                    if ((topDatas.size() > 0) && (topDatas != null)) {
                        topDatas.clear();

                        adViewpager.removeAllViews();
                        if (point_layout != null) {
                            point_layout.removeAllViews();
                            mIndicators.clear();
                        }
                    }
                    onlyTopPagerBeanFirst = gson.fromJson(json,
                            OnlyTopPagerBeanFirst.class);
                    // The array is sized by the returned page, not the reported DataCount, which
                    // counts every page.
                    topDatas = onlyTopPagerBeanFirst.Result.getData();
                    // For 4 returned items this array has 4 entries, each the site prefix joined
                    // with that item's Small_Img path.
                    advImageUris = new String[topDatas.size()];

                    for (int i = 0; i < topDatas.size(); i++) {
                        advImageUris[i] = "http://house.example"
                                + topDatas.get(i).getSmall_Img();

                    }
                    // initViewPager has to run before the adapter is built, because it creates the
                    // mImageViews array that the adapter receives.
                    initViewPager();
                    pagerAdapter = new MyPapgerAdapter(view.getContext(),
                            mImageViews, advImageUris);
                    adViewpager.setAdapter(pagerAdapter);

                    Stoploading();
                }
                Stoploading();
            }
            Stoploading();
        }
    };

    private LoadDataListener loadAllData = new LoadDataListener() {
        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            if (m_date != null) {
                data = m_date.getParams();
                JSON = JsonUtils.Str2Json(data);
                String json = JSON.toString();
                Gson gson = new Gson();
                boolean isSuccess = GetDateBolean.GetDateTrueORFalse(
                        view.getContext(), json);
                if (isSuccess) {
                    // Page and item totals are refreshed from every successful list reply.
                    trendBeanFirst = gson.fromJson(json, TrendBeanFirst.class);
                    PageCount = trendBeanFirst.Result.getPageCount();
                    DataCount = trendBeanFirst.Result.getDataCount();

                    // Page 1 replaces the row list and sets a new adapter, so switching tabs or
                    // refreshing drops the old rows. Later pages append to the list object the
                    // adapter already holds and then notify it.
                    if (PageIndex == 1) {
                        trendBeanThrees.clear();
                        trendBeanThrees = trendBeanFirst.Result.getData();
                        trendAdapter = new TrendAdapter(view.getContext(),
                                trendBeanThrees);
                        listView.setAdapter(trendAdapter);
                    } else {
                        trendBeanThrees.addAll(trendBeanFirst.Result.getData());
                        trendAdapter.notifyDataSetChanged();
                    }
                    Stoploading();
                } else if (PageIndex > 1) {
                    // a later page that failed is asked for again by the next load-more
                    PageIndex--;
                }
                Stoploading();
            } else if (PageIndex > 1) {
                PageIndex--;
            }
            // Both completion calls run on every path, so the list's refresh and load-more
            // indicators stop even after a failed or empty reply.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            Stoploading();
        }
    };

    private void TrendTuijianData(int parentId, int pageIndex) {
        // The uid is read again for every request, so a newly stored id takes effect on the next
        // call.
        uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
        JSONArray jsonArray = new JSONArray();
        // Parameter order is parent id, page size, page index, onlyTop; for example, tab 2 page 1
        // sends [2,10,1,1].
        jsonArray.put(parentId);
        jsonArray.put(PageSize);
        jsonArray.put(pageIndex);
        onlyTop = 1;
        jsonArray.put(onlyTop);
        String params = jsonArray.toString();
        dataAccessFactory.Get_ResourceView_List(view.getContext(), uid,
                "Get_ResourceView_List", params, loadTuijianData);
    }

    private void TrendData(int parentId, int pageIndex) {
        uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(parentId);
        jsonArray.put(PageSize);
        jsonArray.put(pageIndex);
        // This is the same array as the carousel request but with onlyTop 2, so tab 1 page 3 sends
        // [1,10,3,2], and the reply goes to loadAllData.
        onlyTop = 2;
        jsonArray.put(onlyTop);
        String params = jsonArray.toString();
        dataAccessFactory.Get_ResourceView_List(view.getContext(), uid,
                "Get_ResourceView_List", params, loadAllData);
    }

    /**
     * 开始加载
     */
    private void Startloading() {
        dialog_layout.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * 停止加载
     */
    private void Stoploading() {
        animationDrawable.stop();
        dialog_layout.setVisibility(View.GONE);
    }

    /**
     * 初始化viewpager
     */

    private void initViewPager() {
        // An empty batch hides the dot row, and the loops below then add nothing.
        if (advImageUris.length < 1) {
            point_layout.setVisibility(View.GONE);
        } else {
            point_layout.setVisibility(View.VISIBLE);
        }
        // 根据图片的数量在界面上创建指示标记
        for (int i = 0; i < advImageUris.length; i++) {
            if (view.getContext() != null) {
                ImageView imageView = new ImageView(view.getContext());
                // Each dot is 30 by 30 px with weight 0; the last dot gets a right margin of 20
                // instead of 10 to pad the end of the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        30, 30, 0);
                if (i != advImageUris.length - 1) {
                    params.leftMargin = 10;
                    params.topMargin = 15;
                    params.rightMargin = 10;
                } else {
                    params.leftMargin = 10;
                    params.topMargin = 15;
                    params.rightMargin = 20;
                }
                imageView.setLayoutParams(params);
                mIndicators.add(imageView);
                // Each call repaints all dots added so far with dot i selected, so after the loop
                // the last dot is lit until setImageBackground(0) below resets it to the first.
                setImageBackground(i);
                point_layout.addView(imageView);
            }
        }
        mImageViews = new ImageView[advImageUris.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every slide image shares the pager's own LayoutParams object, so setting the height
            // also sets the pager's height; at density 2.0, 350 dp becomes 700 px.
            ViewGroup.LayoutParams params = adViewpager.getLayoutParams();
            params.height = dip2px(view.getContext(), 350);
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            imageView.setLayoutParams(params);
            mImageViews[i] = imageView;
        }

        // The view returns to the first slide, its title and its dot, so the carousel matches the
        // item at index 0.
        adViewpager.setCurrentItem(0);
        if (!topDatas.isEmpty()) {
            TitleText.setText(topDatas.get(0).Title);
        }
        setImageBackground(0);

        // Only the first build starts the auto-advance loop; later reloads reuse the message
        // already queued, so the pages do not advance at a doubled rate. onResume posts its own
        // message and onPause and onStop remove all of them.
        if (!photoLoopStarted) {
            photoLoopStarted = true;
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        }
        adViewpager.setOnPageChangeListener(new MyPageChangeListener());
        adViewpager.setOnSingleTouchListener(onSingleTouchListener);
    }

    // 适配不同手机
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置选中的tip的背景
     *
     * @param selectItemsIndex 选中的下标
     */
    private void setImageBackground(int selectItemsIndex) {
        // Only the dot at selectItemsIndex gets the selected drawable; an index outside the list
        // leaves every dot normal.
        for (int i = 0; i < mIndicators.size(); i++) {
            if (i == selectItemsIndex) {
                mIndicators.get(i).setBackgroundResource(R.drawable.point_select);
            } else {
                mIndicators.get(i).setBackgroundResource(R.drawable.point_normal);
            }
        }

    }

    /**
     * Set once initViewPager queues the first step; the handler clears it when it finds no images,
     * so the next carousel with images can start the loop.
     */
    private boolean photoLoopStarted = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The position is read from the pager on each tick rather than from index, so a manual
            // swipe changes where the next step starts.
            switch (msg.what) {
                case MSG_CHANGE_PHOTO:
                    index = adViewpager.getCurrentItem();
                    // If no carousel reply has set the URLs yet, the message ends without queuing
                    // another; a later onResume posts a new one, and so does initViewPager while
                    // photoLoopStarted is still false.
                    if (advImageUris != null) {
                        // With 3 images, position 2 sets index to -1, so the pager moves to 0;
                        // from position 0 it moves to 1.
                        if (index == advImageUris.length - 1) {
                            index = -1;
                        }
                        if (advImageUris.length != 0) {
                            // Each step queues the next one, so the carousel keeps advancing every
                            // PHOTO_CHANGE_TIME ms until onPause or onStop removes the pending
                            // message.
                            adViewpager.setCurrentItem(index + 1);
                            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
                                    PHOTO_CHANGE_TIME);
                        } else {
                            // the loop ends here, so the next carousel with images starts it again
                            photoLoopStarted = false;
                        }
                    }
                    break;
            }

        }
    };

    // viewpager界面中的点击事件
    private ADViewpager.OnSingleTouchListener onSingleTouchListener = new ADViewpager.OnSingleTouchListener() {

        @Override
        public void onSingleTouch() {

            // The item is chosen by pager position, so topDatas has to stay in the same order as
            // the pager pages.
            index = adViewpager.getCurrentItem();

            String uri;
            // A Visit_Url that starts with "http" is used as it is; any other value is treated as
            // a path under the site prefix.
            if (topDatas.get(index).getVisit_Url().startsWith("http")) {
                uri = topDatas.get(index).getVisit_Url();
            } else {
                uri = "http://house.example"
                        + topDatas.get(index).getVisit_Url();
            }
            Intent intent = new Intent(view.getContext(), WebActivity.class);
            // WebActivity receives the address under "URL" and a label under "Name".
            intent.putExtra("URL", uri);
            intent.putExtra("Name", "详情");
            startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String uri;
            // The row is picked by the id argument cast to int, and its link uses the same
            // http-prefix rule as the carousel.
            if (trendBeanThrees.get((int) id).getVisit_Url()
                    .startsWith("http")) {
                uri = trendBeanThrees.get((int) id).getVisit_Url();
            } else {

                uri = "http://house.example"
                        + trendBeanThrees.get((int) id).getVisit_Url();
            }
            Intent intent = new Intent(view.getContext(), WebActivity.class);
            intent.putExtra("URL", uri);
            intent.putExtra("Name", "详情");
            startActivity(intent);

        }
    };

    private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Only the list is reloaded, so the carousel keeps its current slides.
            PageIndex = 1;
            TrendData(ParentId, PageIndex);
        }
    };

    private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number rises before the check. With PageCount 3, a load-more on page 3
            // makes it 4, shows the toast, ends the gesture and sends no request.
            PageIndex++;
            if (PageIndex > PageCount) {
                Toast.makeText(view.getContext(), "没有更多数据了", Toast.LENGTH_SHORT)
                        .show();
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            } else {
                TrendData(ParentId, PageIndex);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics are recorded between this call and the matching onPageEnd in onPause.
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
        // Each resume queues a carousel step; onPause and onStop remove pending steps so none run
        // while the fragment is paused or stopped.
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending steps are removed here as well as in onPause, so a stopped fragment cannot
        // advance the pager.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
    }

    /**
     * For each selected page it moves the dot highlight, shows that item's Title and records the
     * position. This works whether the page changed by a swipe or by the handler.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
            // The position is used to index topDatas directly, so each pager page needs a matching
            // item.
            TitleText.setText(topDatas.get(position).Title);
            index = position;
        }
    }


}
