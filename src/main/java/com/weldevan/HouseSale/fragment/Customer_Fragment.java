/*
 * Shows the signed-in member's customer progress records in a list that can be narrowed by 楼盘 and
 * by state. initData asks DataAccessFactory for every record, and GetMemeberAllListener turns the
 * JSON reply into DataBeans. The first reply also builds the 楼盘 options in al and shows
 * everything; replies after a filter pick are narrowed by getTempDataBeans using
 * currentEnterpriseId and currentState. The two popup windows report a pick through StateHandler
 * or LouPanHandler, which store the filter, empty the list and fetch again. Tapping a row opens
 * JinDuDetailsActivity for that customer.
 */
package com.weldevan.HouseSale.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.activity.BaseFragmentForActivity;
import com.weldevan.HouseSale.activity.JinDuDetailsActivity;
import com.weldevan.HouseSale.adapter.SearchCustomerJinDuAdapter;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.coustomView.LoupanPopWindow;
import com.weldevan.HouseSale.coustomView.StatePopWindow;
import com.weldevan.HouseSale.entity.CustomerJinDuBean;
import com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData.CustomerJinDuSearchBeanFirst;
import com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData.CustomerJinDuSearchBeanSecond;
import com.weldevan.HouseSale.entity.StateBean;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 客户进度（推荐/报备）
 */
public class Customer_Fragment extends BaseFragmentForActivity {
    private LinearLayout AllouPanLayout;

    private TextView AllouPan_textview, AllState_textview;
    private LinearLayout customer_dialog_layout, AllStateLayout;
    private ListView customer_listview;
    private ImageView imageView, addCoustomer;
    private AnimationDrawable animationDrawable;
    private CustomProgressDialog progressDialog;
    /**
     * Full, unfiltered record list from the latest reply; it is replaced on each response, not
     * merged.
     */
    private ArrayList<CustomerJinDuSearchBeanSecond> DataBeans = new ArrayList<CustomerJinDuSearchBeanSecond>();
    /**
     * The list the adapter shows and that row clicks index into; it is DataBeans itself when no
     * filter applies.
     */
    private ArrayList<CustomerJinDuSearchBeanSecond> TempDataBeans = new ArrayList<CustomerJinDuSearchBeanSecond>();
    DataAccessFactory dataAccessFactory = new DataAccessFactory();
    private String data;
    private CustomerJinDuBean customerJinDuBean;
    private CustomerJinDuSearchBeanFirst customerJinDuSearchBeanFirst;

    /**
     * Filter values where 0 means no filter; both are reset to 0 in initView along with the "全部"
     * labels.
     */
    private int currentState = 0, currentEnterpriseId = 0;
    /**
     * 楼盘 choices handed to LoupanPopWindow: a leading "全部楼盘" entry with id 0, then one entry per
     * distinct title.
     */
    private ArrayList<StateBean> al = new ArrayList<StateBean>();
    private ArrayList<StateBean> loupanDatas = new ArrayList<StateBean>();
    private StatePopWindow statePopWindow;
    private JSONObject JSON;
    private SearchCustomerJinDuAdapter searchCustomerJinDuAdapter;
    private long uid;

    /**
     * True until the user picks a filter; while true, each reply rebuilds al and shows every
     * record, and once false, replies are filtered instead.
     */
    private boolean isRefrash = true;
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };
    // 状态Handler
    private Handler StateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // The message sent by StatePopWindow. The bundle under "state" carries
            // the chosen StateBean, whose id becomes the 状态 filter; 0 means all states.
            case StatePopWindow.GET_SCREEN_STATE:
                android.os.Bundle data = msg.getData();
                StateBean stateBean = (StateBean) data.getSerializable("state");
                currentState = stateBean.getId();
                clearShownList();
                // Clearing isRefrash makes the coming reply apply both filters instead of
                // rebuilding al.
                isRefrash = false;
                initData();
                break;
            }
        };
    };
    private LoupanPopWindow loupanPopWindow;
    // 楼盘Handler
    private Handler LouPanHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // The message sent by LoupanPopWindow. The chosen bean's id is an
            // enterprise id taken from al, or 0 for "全部楼盘".
            case LoupanPopWindow.GET_SCREEN_LOUPAN:
                android.os.Bundle data = msg.getData();
                StateBean stateBean = (StateBean) data.getSerializable("state");
                currentEnterpriseId = stateBean.getId();
                clearShownList();
                isRefrash = false;
                initData();
                break;
            }
        };
    };

    /** Empties the list shown, and tells its adapter, until the reload with the new filter is in. */
    private void clearShownList() {
        TempDataBeans.clear();
        if (searchCustomerJinDuAdapter != null) {
            searchCustomerJinDuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the records matching both filters, treating 0 as match-anything; e.g. EnterpriseId 5
     * and State 0 keeps only records whose enterprise id is 5. When both are 0 it hands back the
     * given list object itself, not a copy, and an empty input gives a new empty list.
     */
    private ArrayList<CustomerJinDuSearchBeanSecond> getTempDataBeans(int EnterpriseId, int State,
        ArrayList<CustomerJinDuSearchBeanSecond> DataBeans) {
        ArrayList<CustomerJinDuSearchBeanSecond> datas = new ArrayList<CustomerJinDuSearchBeanSecond>();
        if (datas != null) {
            datas.clear();
        }
        for (int i = 0; i < DataBeans.size(); i++) {

            if (EnterpriseId == 0 && State != 0) {
                if (DataBeans.get(i).getProgress().getState() == State) {
                    datas.add(DataBeans.get(i));
                }
            } else if (State == 0 && EnterpriseId != 0) {
                if (DataBeans.get(i).getEnterpriseId() == EnterpriseId) {
                    datas.add(DataBeans.get(i));
                }
            } else if (EnterpriseId == 0 && State == 0) {
                datas = DataBeans;
            } else {
                if (DataBeans.get(i).getEnterpriseId() == EnterpriseId &&
                    DataBeans.get(i).getProgress().getState() == State) {
                    datas.add(DataBeans.get(i));
                }
            }
        }
        return datas;
    }

    /**
     * Reloads the records whenever the base class calls this hook, after its own setup.
     */
    @Override
    public void InitViewWithMenu() {
        super.InitViewWithMenu();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_fragment, container, false);
    }

    /**
     * initView must run before the first reply arrives, because the listener uses
     * customer_listview and the loading views it finds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * When the page becomes visible it reloads if a user id is stored; Long.parseLong throws if
     * the stored value is not a number, and a uid of 0 means no user, so nothing is fetched.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
            if (uid != 0) {
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Views are looked up through the activity, so these ids must be findable in the activity's
     * view tree. The loading overlay is started here and is hidden only by the reply listener.
     */
    private void initView() {
        customer_dialog_layout = (LinearLayout) getActivity().findViewById(
            R.id.customer_dialog_layout);
        imageView = (ImageView) getActivity().findViewById(R.id.loadingImageView);
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        if (getActivity() != null)
            Startloading();
        AllouPanLayout = (LinearLayout) getActivity().findViewById(R.id.AllouPanLayout);
        AllouPanLayout.setOnClickListener(onClickListener);
        AllStateLayout = (LinearLayout) getActivity().findViewById(R.id.AllStateLayout);
        AllStateLayout.setOnClickListener(onClickListener);
        AllouPan_textview = (TextView) getActivity().findViewById(R.id.AllouPan_textview);
        AllState_textview = (TextView) getActivity().findViewById(R.id.AllState_textview);
        currentState = 0;
        currentEnterpriseId = 0;
        AllouPan_textview.setText("全部楼盘");
        AllState_textview.setText("全部状态");
        customer_listview = (ListView) getActivity().findViewById(R.id.customer_listview);
        customer_listview.setOnItemClickListener(onItemClickListener);

    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id the adapter reports is used as the index into TempDataBeans, so it must
            // equal the row's position in that list.
            CustomerJinDuSearchBeanSecond customerJinDuSearchBeanSecond = TempDataBeans.get((int) id);
            Intent intent = new Intent(getActivity(), JinDuDetailsActivity.class);
            intent.putExtra("addressID", customerJinDuSearchBeanSecond.getAddressId());
            intent.putExtra("name", customerJinDuSearchBeanSecond.getName());
            intent.putExtra("iphone", customerJinDuSearchBeanSecond.getPhone());
            intent.putExtra("tag", "Customer_Fragment");
            startActivity(intent);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.AllouPanLayout:// 楼盘
                AllouPanLayout.setSelected(true);
                AllouPan_textview.setTextColor(getResources().getColor(R.color.title_bar_color));
                // A new popup is built on each tap and reports the pick back through
                // LouPanHandler; it gets al, which stays empty until the first successful reply.
                loupanPopWindow = new LoupanPopWindow(v, getActivity(), AllouPanLayout,
                    AllouPan_textview, LouPanHandler, al);
                loupanPopWindow.showWindow(v, getActivity(), AllouPan_textview.getText().toString());
                break;
            case R.id.AllStateLayout:// 状态
                AllStateLayout.setSelected(true);
                AllState_textview.setTextColor(getResources().getColor(R.color.title_bar_color));
                // The state popup gets no option list here and reports the pick through
                // StateHandler.
                statePopWindow = new StatePopWindow(v, getActivity(), AllStateLayout,
                    AllState_textview, StateHandler);
                statePopWindow.showWindow(v, getActivity(), AllState_textview.getText().toString());
                break;

            default:
                break;
            }

        }
    };

    private void Startloading() {
        customer_dialog_layout.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    private void Stoploading() {
        animationDrawable.stop();
        customer_dialog_layout.setVisibility(View.GONE);
    }

    /**
     * Fetches the member's full record set in the background and delivers it to
     * GetMemeberAllListener; with a uid of 0 no request is made and the loading overlay stays up.
     */
    private void initData() {
        uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
        if (uid != 0) {
            dataAccessFactory.Get_Memeber_RecommendedView_All(getActivity(), uid,
                "Get_Memeber_RecommendedView_All", "", GetMemeberAllListener);
        }
    }

    private LoadDataListener GetMemeberAllListener = new LoadDataListener() {

        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            // A null reply is ignored, which leaves the list and the loading overlay as they were.
            if (m_date != null) {
                data = m_date.getParams();
                JSON = JsonUtils.Str2Json(data);
                String json = JSON.toString();
                Gson gson = new Gson();
                // The reply is re-serialized from a JSONObject before Gson reads it;
                // GetDateTrueORFalse decides from its contents whether the request worked.
                boolean isSuccess = GetDateBolean.GetDateTrueORFalse(getActivity(), json);
                if (isSuccess) {
                    customerJinDuSearchBeanFirst = gson.fromJson(json,
                        CustomerJinDuSearchBeanFirst.class);
                    DataBeans = customerJinDuSearchBeanFirst.getResult();
                    if (isRefrash) {
                        StateBean stateBean = new StateBean();
                        ArrayList<Integer> enid = new ArrayList<Integer>();
                        ArrayList<String> Titles = new ArrayList<String>();
                        ArrayList<Boolean> booleans = new ArrayList<Boolean>();
                        int enId[] = new int[DataBeans.size()];
                        String title[] = new String[DataBeans.size()];
                        boolean flage[] = new boolean[DataBeans.size()];

                        // Rebuilds al from scratch so that repeated unfiltered replies do not
                        // append duplicate 楼盘 entries.
                        if (al.size() != 0) {
                            al.clear();
                        }
                        stateBean = new StateBean();
                        stateBean.setId(0);
                        stateBean.setTitle("全部楼盘");
                        stateBean.setIsChoose(false);
                        al.add(stateBean);
                        for (int i = 0; i < DataBeans.size(); i++) {
                            enId[i] = DataBeans.get(i).getEnterpriseId();
                            title[i] = DataBeans.get(i).EntTilte;
                            flage[i] = false;
                        }

                        // Removes duplicate titles while keeping the first enterprise id seen for
                        // each; titles A, B, A with ids 3, 5, 3 give al entries 全部楼盘/0, A/3, B/5.
                        for (int j = 0; j < title.length; j++) {
                            if (!Titles.contains(title[j])) {
                                Titles.add(title[j]);
                                enid.add(enId[j]);
                                booleans.add(flage[j]);
                            }
                        }

                        for (int k = 0; k < Titles.size(); k++) {
                            stateBean = new StateBean();
                            stateBean.setIsChoose(booleans.get(k));
                            stateBean.setTitle(Titles.get(k));
                            stateBean.setId(enid.get(k));
                            al.add(stateBean);
                        }
                        // The shown list shares the DataBeans object, so the first page shows
                        // every record with no copy made.
                        TempDataBeans = DataBeans;

                        searchCustomerJinDuAdapter = new SearchCustomerJinDuAdapter(getActivity(),
                            TempDataBeans);
                        customer_listview.setAdapter(searchCustomerJinDuAdapter);
                    } else {
                        // A fresh adapter is set on the list for each filtered reply, replacing
                        // the one clearShownList notified.
                        TempDataBeans = getTempDataBeans(currentEnterpriseId, currentState, DataBeans);
                        searchCustomerJinDuAdapter = new SearchCustomerJinDuAdapter(getActivity(),
                            TempDataBeans);
                        customer_listview.setAdapter(searchCustomerJinDuAdapter);
                        searchCustomerJinDuAdapter.notifyDataSetChanged();
                    }
                    Stoploading();
                }
                // The overlay is hidden for any non-null reply, including one the success check
                // rejected.
                Stoploading();
            }
        }
    };

    /**
     * Umeng page tracking: onPageStart here and onPageEnd in onPause must use the same page name
     * for the visit to be counted.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

}
