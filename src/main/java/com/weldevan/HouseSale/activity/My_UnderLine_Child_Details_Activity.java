/*
 * Shows the customer progress list for one downline member, whose id arrives in the starting
 * intent, and lets the user narrow it by building and by progress state through two pop-up
 * windows. onCreate reads the member id, wires the views and calls initData. initData sends the id
 * to the server through DataAccessFactory, and GetMemeberListener parses the reply into DataBeans.
 * On the first load (isRefrash true) the listener also builds the building choices in al and shows
 * every customer. A pick in either pop-up reaches a Handler, which stores the chosen id, sets
 * isRefrash false and reloads, so the listener then filters the fresh list with getTempDataBeans.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.weldevan.HouseSale.adapter.SearchCustomerJinDuAdapter;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.coustomView.LoupanPopWindow;
import com.weldevan.HouseSale.coustomView.StatePopWindow;
import com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData.CustomerJinDuSearchBeanFirst;
import com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData.CustomerJinDuSearchBeanSecond;
import com.weldevan.HouseSale.entity.StateBean;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_UnderLine_Child_Details_Activity extends Activity {
    private long uid;
    private Context context;
    private String data;
    private JSONObject JSON;
    private CustomProgressDialog progressDialog;
    private ListView listview;
    /**
     * DataBeans holds the last full server result, and TempDataBeans holds the list on screen.
     * Item clicks index into TempDataBeans, so it must always be replaced together with the
     * adapter built on it.
     */
    private ArrayList<CustomerJinDuSearchBeanSecond> DataBeans = new ArrayList<CustomerJinDuSearchBeanSecond>();
    private ArrayList<CustomerJinDuSearchBeanSecond> TempDataBeans = new ArrayList<CustomerJinDuSearchBeanSecond>();
    private CustomerJinDuSearchBeanFirst customerJinDuSearchBeanFirst;
    private ImageView backBut;
    private SearchCustomerJinDuAdapter searchCustomerJinDuAdapter;
    DataAccessFactory dataAccessFactory = new DataAccessFactory();
    private int UnderLineMemberId;
    private LinearLayout AllouPanLayout, AllStateLayout;// 全网楼盘，全部状态
    private LoupanPopWindow loupanPopWindow;// 楼盘PopWindow
    private StatePopWindow statePopWindow;// 状态PopWindow
    /**
     * A value of 0 here, or in currentEnterpriseId, means that filter is off; getTempDataBeans
     * relies on this.
     */
    private int currentState = 0;// 当前状态
    private TextView AllouPan_textview, AllState_textview;
    private int currentEnterpriseId = 0;// 当前楼盘ID
    /**
     * Building choices handed to LoupanPopWindow. Entry 0 is the "all" choice with id 0, and the
     * list is rebuilt only on a refresh load, so it stays empty until the first reply arrives.
     */
    private ArrayList<StateBean> al = new ArrayList<StateBean>();
    /**
     * Only the two pop-up handlers change this, and they only set it false, so after the first
     * filter pick the building list is not rebuilt again while this activity lives.
     */
    private boolean isRefrash = true;// 是否刷新我的客户进度

    /**
     * Message what GET_SCREEN_STATE carries the chosen state as a serializable StateBean under
     * the key "state".
     */
    private Handler StateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case StatePopWindow.GET_SCREEN_STATE:
                    Bundle data = msg.getData();
                    StateBean state = (StateBean) data.getSerializable("state");
                    // The new state is combined with whatever building id is already stored, so
                    // the two filters stack. The reload fetches the whole list from the server
                    // again instead of filtering the cached DataBeans.
                    currentState = state.getId();// 获取选择的状态ID
                    TempDataBeans.clear();
                    // Setting this false makes the listener take the filtering branch instead of
                    // rebuilding al and showing everyone.
                    isRefrash = false;
                    initData();
                    break;

            }
        }
    };
    // 全网楼盘Handler
    private Handler LouPanHandler = new Handler() {
        // Message what GET_SCREEN_LOUPAN carries the chosen building as a StateBean under the key
        // "state". Its id is the enterprise id.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case LoupanPopWindow.GET_SCREEN_LOUPAN:
                    Bundle data = msg.getData();
                    StateBean state = (StateBean) data.getSerializable("state");
                    // The chosen id is matched against each customer's enterprise id, and a choice
                    // of id 0 (the "all" entry) turns the building filter off.
                    currentEnterpriseId = state.getId();// 获取选择楼盘ID
                    TempDataBeans.clear();
                    isRefrash = false;
                    initData();
                    break;

            }

        }

        ;
    };
    //客户列表点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is looked up in TempDataBeans, the filtered list, not DataBeans, so the
            // adapter and this list must describe the same rows.
            CustomerJinDuSearchBeanSecond secBean = TempDataBeans.get((int) id);
            Intent intent = new Intent(context, JinDuDetailsActivity.class);
            intent.putExtra("addressID", secBean.getAddressId());
            intent.putExtra("name", secBean.getName());
            intent.putExtra("iphone", secBean.getPhone());
            intent.putExtra("tag", "Customer_Fragment");
            startActivity(intent);
        }
    };
    //查询别人下线进度(服务)
    private LoadDataListener GetMemeberListener = new LoadDataListener() {

        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            // With a null reply nothing on screen changes; the final stopProgressDialog still
            // dismisses the dialog.
            if (m_date != null) {
                data = m_date.getParams();
                JSON = JsonUtils.Str2Json(data);
                String json = JSON.toString();
                Gson gson = new Gson();
                // When this check returns false, the lists and adapter are left as they were.
                boolean result = GetDateBolean.GetDateTrueORFalse(context, json);
                if (result) {
                    customerJinDuSearchBeanFirst = gson.fromJson(json, CustomerJinDuSearchBeanFirst.class);
                    DataBeans = customerJinDuSearchBeanFirst.getResult();
                    // 判断是否刷新
                    if (isRefrash) {
                        StateBean stateAll = new StateBean();
                        ArrayList<Integer> enid = new ArrayList<Integer>();
                        ArrayList<String> Titles = new ArrayList<String>();
                        ArrayList<Boolean> booleans = new ArrayList<Boolean>();
                        // These parallel arrays keep each customer's building id, title and an
                        // unselected flag at the same index.
                        int enId[] = new int[DataBeans.size()];
                        String title[] = new String[DataBeans.size()];
                        boolean flage[] = new boolean[DataBeans.size()];
                        // Clearing al keeps repeated refresh loads from stacking duplicate
                        // entries. The "all" entry is added first with id 0, matching the meaning
                        // of 0 in currentEnterpriseId.
                        if (al.size() != 0) {
                            al.clear();
                        }
                        StateBean sb = new StateBean();
                        sb.setId(0);
                        sb.setTitle("全部楼盘");
                        sb.setIsChoose(false);
                        al.add(sb);
                        for (int i = 0; i < DataBeans.size(); i++) {
                            enId[i] = DataBeans.get(i).getEnterpriseId();
                            title[i] = DataBeans.get(i).EntTilte;
                            flage[i] = false;
                        }

                        // Buildings are deduplicated by title, and the first customer with a given
                        // title supplies its id. For example, titles [A, B, A] with ids [5, 7, 9]
                        // give the entries A→5 and B→7, and 9 is dropped.
                        for (int j = 0; j < title.length; j++) {
                            if (!Titles.contains(title[j])) {
                                Titles.add(title[j]);
                                enid.add(enId[j]);
                                booleans.add(flage[j]);
                            }
                        }

                        for (int i = 0; i < Titles.size(); i++) {
                            StateBean state = new StateBean();
                            state.setIsChoose(booleans.get(i));
                            state.setTitle(Titles.get(i));
                            state.setId(enid.get(i));
                            al.add(state);
                        }

                        // The on-screen list is the same object as DataBeans here, not a copy.
                        TempDataBeans = DataBeans;
                        searchCustomerJinDuAdapter = new SearchCustomerJinDuAdapter(context, TempDataBeans);
                        listview.setAdapter(searchCustomerJinDuAdapter);
                    } else {
                        // Both stored filter ids are applied to the freshly loaded list, so a
                        // reload keeps the earlier building or state choice.
                        TempDataBeans = getTempDataBeans(currentEnterpriseId, currentState, DataBeans);
                        searchCustomerJinDuAdapter = new SearchCustomerJinDuAdapter(context, TempDataBeans);
                        listview.setAdapter(searchCustomerJinDuAdapter);
                        searchCustomerJinDuAdapter.notifyDataSetChanged();
                    }
                    stopProgressDialog();
                }
                stopProgressDialog();
            }
            stopProgressDialog();
        }
    };

    /**
     * @param EnterpriseId 楼盘ID
     * @param State        状态ID
     * @param DataBeans    客户集合
     * @return 筛选后的客户集合
     * @des 根据楼盘ID和状态ID获取数据源
     */
    private ArrayList<CustomerJinDuSearchBeanSecond> getTempDataBeans(int EnterpriseId, int State, ArrayList<CustomerJinDuSearchBeanSecond> DataBeans) {
        // Each row is kept by one of four rules, picked by which ids are non-zero. For example,
        // building 5 with state 0 keeps every customer of building 5 whatever their state, while
        // building 5 with state 2 keeps only customers matching both. An empty input gives an
        // empty list.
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
                // With neither filter set, the whole list is returned as the same object as
                // DataBeans, not a copy.
                datas = DataBeans;
            } else {

                // Both filters are set here, so a row must match the building and the progress
                // state.
                if ((DataBeans.get(i).getEnterpriseId() == EnterpriseId) && (DataBeans.get(i).getProgress().getState() == State)) {
                    datas.add(DataBeans.get(i));
                }
            }
        }

        return datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.underline_child_details_activity);
        context = this;
        // A missing extra gives member id 0, which is still sent to the server as it is.
        UnderLineMemberId = this.getIntent().getIntExtra("UnderLineMemberId", 0);
        initView();
        initData();
    }

    private void initView() {
        AllouPanLayout = (LinearLayout) findViewById(R.id.AllouPanLayout);
        AllouPanLayout.setOnClickListener(onClickListener);
        AllStateLayout = (LinearLayout) findViewById(R.id.AllStateLayout);
        AllStateLayout.setOnClickListener(onClickListener);
        AllouPan_textview = (TextView) findViewById(R.id.AllouPan_textview);
        AllState_textview = (TextView) findViewById(R.id.AllState_textview);
        // Both filters start off and the labels read "all", matching the unfiltered first load
        // that isRefrash selects.
        currentState = 0;
        currentEnterpriseId = 0;
        AllouPan_textview.setText("全部楼盘");
        AllState_textview.setText("全部状态");

        listview = (ListView) findViewById(R.id.underline_child_details_listview);
        listview.setOnItemClickListener(onItemClickListener);
        backBut = (ImageView) findViewById(R.id.backBut);
        backBut.setOnClickListener(onClickListener);
    }

    private void initData() {
        // Long.parseLong throws NumberFormatException if the stored value is null or not a decimal
        // number.
        uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
        // A uid of 0 sends no request and shows no dialog.
        if (uid != 0) {
            JSONArray jsonArray = new JSONArray();
            // The request parameters are a JSON array holding just the member id; member 42 gives
            // "[42]".
            jsonArray.put(UnderLineMemberId);
            String params = jsonArray.toString();
            startProgressDialog();
            dataAccessFactory.Get_RecommendedView(context, uid, "Get_RecommendedView", params, GetMemeberListener);
        }
    }

    /**
     * The dialog is created lazily and reused while it exists. stopProgressDialog nulls it, so the
     * next start builds a fresh one.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("加载中……");
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // 监听事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backBut:
                    finish();
                    break;
                case R.id.AllouPanLayout:
                    // 按钮改变为选中状态
                    AllouPanLayout.setSelected(true);
                    AllouPan_textview.setTextColor(getResources().getColor(R.color.title_bar_color));
                    // 创建实例
                    loupanPopWindow = new LoupanPopWindow(v, context, AllouPanLayout, AllouPan_textview, LouPanHandler, al);
                    // 显示窗口
                    loupanPopWindow.showWindow(v, context, AllouPan_textview.getText().toString());
                    break;
                case R.id.AllStateLayout:
                    // 按钮改变为选中状态
                    AllStateLayout.setSelected(true);
                    AllState_textview.setTextColor(getResources().getColor(R.color.title_bar_color));
                    // Unlike the building pop-up, this one receives no choice list from the
                    // activity.
                    statePopWindow = new StatePopWindow(v, context, AllStateLayout, AllState_textview, StateHandler);
                    // 显示窗口
                    statePopWindow.showWindow(v, context, AllState_textview.getText().toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so each start is paired with an end.
        MobclickAgent.onPageStart("My_UnderLine_Child_Details_Activity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("My_UnderLine_Child_Details_Activity"); //统计页面
    }
}
