/*
 * Shows a paged list of houses under a rotating banner of featured items, filled by two
 * asynchronous DataAccessFactory requests that onViewCreated starts. Each request sends a
 * positional JSON array of paging arguments, and its listener parses the reply with Gson. The list
 * listener replaces the rows on page 1 and appends later pages, while the banner listener rebuilds
 * the image URLs, indicator dots and pager adapter. PageIndex, PageCount and isSearch are shared
 * by the search button, pull-to-refresh and load-more, so each request uses the page and search
 * mode the last action left behind. A Handler advances the banner every PHOTO_CHANGE_TIME ms, and
 * onPause and onStop remove it; the loading overlay is hidden once any reply arrives.
 */
package com.weldevan.HouseSale.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.activity.HouseSale_xiangqing_Activity;
import com.weldevan.HouseSale.activity.WebActivity;
import com.weldevan.HouseSale.adapter.HouseInfoAdapter;
import com.weldevan.HouseSale.adapter.MyPapgerAdapter;
import com.weldevan.HouseSale.coustomView.ADViewpager;
import com.weldevan.HouseSale.coustomView.CustomListView;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.entity.HouseInfoJsonData.HouseInfoFirst;
import com.weldevan.HouseSale.entity.HouseInfoJsonData.HouseInfoThree;
import com.weldevan.HouseSale.entity.OnlyTopPagerJsonData.OnlyTopPagerBeanFirst;
import com.weldevan.HouseSale.entity.OnlyTopPagerJsonData.OnlyTopPagerBeanThree;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseInfo_Fragment extends Fragment {
    private View view;
    private ImageView imageView;
    private LinearLayout dialog_layout;
    private AnimationDrawable animationDrawable;
    private CustomListView listView;
    private String data;
    private HouseInfoFirst houseInfoFirst;
    private HouseInfoThree houseInfoThree;
    private HouseInfoAdapter houseInfoAdapter;
    private JSONObject JSON;
    private long uid;
    private EditText search_input;
    private ImageView search_imageview;
    private DataAccessFactory dataAccessFactory = new DataAccessFactory();
    /**
     * Rows behind the list and the item-click lookup: a page-1 reply replaces this reference with
     * the reply's list, and later pages are appended to it.
     */
    private ArrayList<HouseInfoThree> houseInfoThrees = new ArrayList<HouseInfoThree>();
    /**
     * Sent as the first argument of a list request and the second of a banner request.
     */
    private int PageSize = 10;
    /**
     * Set from the last successful list reply; it stays 0 until then, so a load-more before the
     * first reply goes straight to the no-more-data toast.
     */
    private int PageCount;
    private int DataCount;
    /**
     * 1-based page of the latest list request; a failed later page steps it back so the next
     * load-more asks for the same page.
     */
    private int PageIndex = 1;
    private boolean isSearch = false;
    private View TopView;
    private ADViewpager adViewpager;
    /**
     * Null until the first banner reply arrives, which is why onResume only restarts the loop once
     * this is set.
     */
    private String advImageUris[];
    private LinearLayout point_layout;
    private ImageView mImageViews[];
    private MyPapgerAdapter pagerAdapter;
    private ArrayList<ImageView> mIndicators = new ArrayList<ImageView>();
    private int index = -1;//页面切换记录
    private static final int MSG_CHANGE_PHOTO = 1;//handler
    private static final int PHOTO_CHANGE_TIME = 3000;
    private boolean photoLoopStarted = false;
    /**
     * Always 1 when sent, because TrendTuijianData resets it on each call.
     */
    private int onlyTop = 1;
    private ArrayList<OnlyTopPagerBeanThree> topDatas = new ArrayList<OnlyTopPagerBeanThree>();
    private OnlyTopPagerBeanFirst onlyTopPagerBeanFirst;
    private TextView TitleText;
    private CustomProgressDialog progressBar;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHANGE_PHOTO:
                    // Wraps around at the end: with 4 images and item 3 showing, index becomes -1
                    // and the pager moves to item 0.
                    index = adViewpager.getCurrentItem();//获得当前图片位置
                    if (index == advImageUris.length - 1) {
                        index = -1;
                    }
                    // When the reply had no images, no tick is rescheduled, so the loop ends here.
                    if (advImageUris.length != 0) {
                        adViewpager.setCurrentItem(index + 1);//加1切换
                        // Each tick schedules the next one 3000 ms later; the loop runs until
                        // onPause or onStop removes MSG_CHANGE_PHOTO.
                        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                    }
                    break;
            }
        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_imageview:
                    isSearch = true;
                    PageIndex = 1;
                    initData(PageIndex, isSearch);
                    break;
            }
        }
    };
    private LoadDataListener loadHouseInfoLinstener = new LoadDataListener() {
        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            if (m_date != null) {
                data = m_date.getParams();
                // The reply text is turned into a JSON object and back into a string, so Gson and
                // the success check both read the same serialised form.
                JSON = JsonUtils.Str2Json(data);
                String json = JSON.toString();
                Gson gson = new Gson();
                // Unsuccessful replies skip parsing entirely; only the page-step-back below and
                // the list completion calls still run.
                boolean isSuccess = GetDateBolean.GetDateTrueORFalse(view.getContext(), json);
                if (isSuccess) {
                    houseInfoFirst = gson.fromJson(json, HouseInfoFirst.class);
                    PageCount = houseInfoFirst.Result.getPageCount();
                    DataCount = houseInfoFirst.Result.getDataCount();
                    // A search result replaces the list. The flag stays set, so a refresh or a later
                    // page keeps the search text. The block below rebuilds the adapter a second
                    // time over the same data.
                    if (isSearch && PageIndex == 1) {
                        // Empties the list object the previous adapter was built on before the
                        // field is pointed at the new reply data.
                        houseInfoThrees.clear();
                        houseInfoThrees = houseInfoFirst.Result.getData();
                        houseInfoAdapter = new HouseInfoAdapter(view.getContext(), houseInfoThrees);
                        listView.setAdapter(houseInfoAdapter);
                    }
                    // Page 1 always gets a fresh adapter, whether the request came from the
                    // initial load, a refresh or a search.
                    if (PageIndex == 1) {
                        houseInfoThrees = houseInfoFirst.Result.getData();
                        houseInfoAdapter = new HouseInfoAdapter(view.getContext(), houseInfoThrees);
                        listView.setAdapter(houseInfoAdapter);
                    } else {
                        // For page 2 onward the reply rows are added after the existing ones, e.g.
                        // 10 rows become 20 after page 2.
                        houseInfoThrees.addAll(houseInfoFirst.Result.getData());
                        houseInfoAdapter.notifyDataSetChanged();
                    }
                    Stoploading();
                } else if (PageIndex > 1) {
                    // a later page that failed is asked for again by the next load-more
                    PageIndex--;
                }
                Stoploading();
            } else if (PageIndex > 1) {
                // A null reply is treated like a failed one, so a later page is asked for again on
                // the next load-more.
                PageIndex--;
            }
            // Both completions are called whichever gesture started the request, so neither the
            // refresh header nor the load-more footer is left spinning.
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            Stoploading();
        }
    };
    private LoadDataListener loadTuijianData = new LoadDataListener() {
        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            if (m_date != null) {
                data = m_date.getParams();
                JSON = JsonUtils.Str2Json(data);
                String json = JSON.toString();
                Gson gson = new Gson();
                boolean isSuccess = GetDateBolean.GetDateTrueORFalse(view.getContext(), json);
                if (isSuccess) {
                    // Old banner state is dropped only when a previous reply had items; clearing
                    // the dots keeps initViewPager from appending a second set.
                    if (topDatas.size() > 0 && topDatas != null) {
                        topDatas.clear();
                        adViewpager.removeAllViews();
                        if (point_layout != null) {
                            point_layout.removeAllViews();
                            mIndicators.clear();
                        }
                    }
                    onlyTopPagerBeanFirst = gson.fromJson(json, OnlyTopPagerBeanFirst.class);
                    // The array is sized from the returned page, not the reported DataCount, which
                    // counts every page.
                    topDatas = onlyTopPagerBeanFirst.Result.getData();
                    // Each URL is the fixed host prefix followed by the item's Small_Img path.
                    advImageUris = new String[topDatas.size()];
                    for (int i = 0; i < topDatas.size(); i++) {
                        advImageUris[i] = "http://house-portal.example" + topDatas.get(i).getSmall_Img();
                    }
                    // Must run before the adapter is built, since the adapter takes mImageViews,
                    // which initViewPager creates.
                    initViewPager();
                    pagerAdapter = new MyPapgerAdapter(view.getContext(), mImageViews, advImageUris);
                    adViewpager.setAdapter(pagerAdapter);
                    Stoploading();
                }
                Stoploading();
            }
            Stoploading();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.house_info_fragment, container, false);
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so fields such as houseInfoThrees
        // and PageIndex keep their values while the view is recreated.
        setRetainInstance(true);


    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        initView();
        // Search mode is on when the field has text other than "" or a single space; two spaces
        // still count as a search term.
        String keyvalue = search_input.getText().toString();
        if (keyvalue != null && !keyvalue.equals("") && !keyvalue.equals(" ")) {
            isSearch = true;
        } else {
            isSearch = false;
        }
        PageIndex = 1;
        // The banner request uses parent id 4 and page 1, and it is sent before the list request;
        // the replies may come back in either order.
        TrendTuijianData(4, PageIndex);
        initData(PageIndex, isSearch);
        // With a retained instance the rows may already be present, so the overlay that initView
        // showed is hidden at once.
        if (houseInfoThrees != null && houseInfoThrees.size() > 0) {
            Stoploading();
        }

    }

    private void initData(int PageIndex, boolean isSearch) {
        // Long.parseLong throws NumberFormatException when the stored uid is null or not a decimal
        // number.
        uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
        JSONArray jsonArray = new JSONArray();
        // The array is positional: page 2 without search sends [10,2], and with search text "abc"
        // it sends [10,2,"abc"].
        jsonArray.put(PageSize);
        jsonArray.put(PageIndex);
        if (isSearch) {
            jsonArray.put(search_input.getText().toString());
        }
        String params = jsonArray.toString();
        // The reply arrives later through loadHouseInfoLinstener, which reads the shared PageIndex
        // and isSearch fields rather than these parameters.
        dataAccessFactory.Get_Enterprise_List(view.getContext(), uid, "Get_Enterprise_List", params, loadHouseInfoLinstener);
    }

    private void TrendTuijianData(int parentId, int PageIndex) {
        uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
        JSONArray jsonArray = new JSONArray();
        // Example: parent id 4 on page 1 sends [4,10,1,1].
        jsonArray.put(parentId);
        jsonArray.put(PageSize);
        jsonArray.put(PageIndex);
        onlyTop = 1;
        jsonArray.put(onlyTop);
        String params = jsonArray.toString();
        dataAccessFactory.Get_ResourceView_List(view.getContext(), uid, "Get_ResourceView_List", params, loadTuijianData);
    }

    private void initView() {
        imageView = (ImageView) view.findViewById(R.id.house_loadingImageView);
        // The cast needs the layout to give this ImageView an animation-list background; any other
        // drawable throws ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        dialog_layout = (LinearLayout) view.findViewById(R.id.house_dialog_layout);
        // The overlay stays visible until a reply listener calls Stoploading.
        Startloading();
        search_imageview = (ImageView) view.findViewById(R.id.search_imageview);
        search_imageview.setOnClickListener(onClickListener);
        search_input = (EditText) view.findViewById(R.id.search_input);
        listView = (CustomListView) view.findViewById(R.id.HouseInfo_listview);
        // The banner is inflated with no parent and added as a list header, so it scrolls with the
        // list. It is no list item: tapping it outside the pager opens nothing.
        TopView = LayoutInflater.from(view.getContext()).inflate(R.layout.adv_top, null);
        adViewpager = (ADViewpager) TopView.findViewById(R.id.index_product_images_container);
        point_layout = (LinearLayout) TopView.findViewById(R.id.point_layout);
        TitleText = (TextView) TopView.findViewById(R.id.Title);
        listView.addHeaderView(TopView, null, false);
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnLoadListener(onLoadMoreListener);
        listView.setOnItemClickListener(onItemClickListener);

    }

    /**
     * Shows the overlay and restarts its frame animation.
     */
    private void Startloading() {
        dialog_layout.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Stops the animation and removes the overlay from layout; calling it more than once is
     * harmless.
     */
    private void Stoploading() {
        animationDrawable.stop();
        dialog_layout.setVisibility(View.GONE);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(view.getContext(), HouseSale_xiangqing_Activity.class);
            Bundle bundle = new Bundle();
            // The row is looked up by the id cast to int, not by position, because position also
            // counts the header views added to the list.
            HouseInfoThree houseInfoThree = houseInfoThrees.get((int) id);
            bundle.putSerializable("houseInfo", houseInfoThree);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh keeps the current search mode, so it reloads page 1 of the search results
            // when a search was the last action.
            PageIndex = 1;
            initData(PageIndex, isSearch);
        }
    };
    private CustomListView.OnLoadMoreListener onLoadMoreListener=new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the check and is not rolled back: with PageCount 3,
            // going from page 3 to 4 shows the toast, and another swipe moves it to 5 and toasts
            // again until a refresh resets it to 1.
            PageIndex++;
            if (PageIndex > PageCount){
                Toast.makeText(view.getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            }else {
                initData(PageIndex, isSearch);
            }
        }
    };




    private void initViewPager() {
        // With no images the dot row is hidden, and both loops below run zero times.
        if (advImageUris.length < 1) {
            point_layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < advImageUris.length; i++) {
            ImageView imageView = new ImageView(view.getContext());

            //指示器的添加
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30, 0);
            // Every dot is 30 by 30 pixels with a 10 px side margin and a 15 px top margin; the
            // last dot gets 20 px on the right.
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
            point_layout.addView(imageView);
            // Called once per new dot so the dots added so far are repainted; the call after the
            // loops leaves dot 0 selected.
            setImageBackground(i);

        }
        mImageViews = new ImageView[advImageUris.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The LayoutParams instance the pager holds is changed here and given to every page
            // image, so the pager's own height is also set to 350 dp.
            ViewGroup.LayoutParams params = adViewpager.getLayoutParams();
            params.height = dip2px(view.getContext(), 350);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            mImageViews[i] = imageView;
        }
        adViewpager.setCurrentItem(0);
        if (topDatas.size() > 0) {
            // The title follows item 0 until the first page change.
            TitleText.setText(topDatas.get(0).Title);
        }
        setImageBackground(0);
        // photoLoopStarted lets only the first banner load start the loop, so a reload does not
        // queue a second chain of ticks.
        if (!photoLoopStarted) {
            photoLoopStarted = true;
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);//开始在指定延时启动
        }
        // The listeners are set again on each banner reload, replacing the previous ones.
        adViewpager.setOnPageChangeListener(new MyPageChangeListener());
        adViewpager.setOnSingleTouchListener(onSingleTouchListener);
    }

    /**
     * Rounds density-independent pixels to the nearest pixel: 350 dp at density 1.5 gives 525.5,
     * which truncates to 525.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Keeps the dots, the title and the shared index in step with the page shown, whether it
     * changed by a swipe or by the handler.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
            // The position indexes topDatas, so the pager's pages must match the banner items one
            // to one.
            TitleText.setText(topDatas.get(position).Title);
            index = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Only the dot at the given index gets the selected drawable; an index outside the list leaves
     * every dot normal.
     */
    private void setImageBackground(int selectItemsIndex) {
        for (int i = 0; i < mIndicators.size(); i++) {
            if (i == selectItemsIndex) {
                mIndicators.get(i).setBackgroundResource(R.drawable.point_select);
            } else {
                mIndicators.get(i).setBackgroundResource(R.drawable.point_normal);
            }
        }
    }

    private ADViewpager.OnSingleTouchListener onSingleTouchListener = new ADViewpager.OnSingleTouchListener() {
        @Override
        public void onSingleTouch() {
            String uri = null;
            index = adViewpager.getCurrentItem();//获得当前图片位置
            // A Visit_Url that starts with "http", https included, is used as is; a relative path
            // gets the fixed host prefix.
            if (topDatas.get(index).getVisit_Url().startsWith("http")) {
                uri = topDatas.get(index).getVisit_Url();
            } else {
                uri = "http://house-portal.example" + topDatas.get(index).getVisit_Url();
            }
            Intent intent = new Intent(view.getContext(), WebActivity.class);
            intent.putExtra("URL", uri);
            intent.putExtra("Name", "详情");
            startActivity(intent);
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // Opened here and closed in onPause under the same page name, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
        if (advImageUris != null) {
            // Resuming restarts the loop once a banner has loaded; onPause has removed any tick
            // still pending, so only one loop runs.
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also removed in onPause; removing it here as well leaves no tick pending once the
        // fragment is stopped.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);//去掉handler

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
        // onResume starts the banner loop again
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
    }

}
