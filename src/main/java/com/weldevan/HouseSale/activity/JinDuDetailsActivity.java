/*
 * Lists one customer's reporting progress at each property. onCreate reads the user id and the
 * customer's address id, name and phone, then adds a header row showing the name and phone. It
 * then asks the server for "Get_Customer_Progress" with [addressID] while a progress dialog is
 * shown. The callback parses the reply and lets GetDateBolean judge it; on success, Gson maps it
 * into a JinDuDetailBeanFirst whose result list backs a new JinDuDetalisAdapter. The dialog is
 * dismissed whatever the outcome.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.adapter.JinDuDetalisAdapter;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.entity.CustomerJinDuDetailJsonData.JinDuDetailBeanFirst;
import com.weldevan.HouseSale.entity.CustomerJinDuDetailJsonData.JinDuDetailBeanSecond;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户进度详情：一个客户在每个楼盘的报备进度
 */
public class JinDuDetailsActivity extends Activity {
	private ImageView backBut;
	private ListView jindu_details_listview;
	/**
	 * Inflated without a parent and added as the list header in initview, before any adapter is
	 * set in the callback.
	 */
	private View TopView;// 客户姓名和电话
	private TextView name_textview, phone_textview;
	private long uid;
	private String addressID, name, iphone;
	private JSONObject JSON;
	private String data;
	private JinDuDetailBeanFirst jinDuDetailBeanFirst;
	private ArrayList<JinDuDetailBeanSecond> DataBeans = new ArrayList<JinDuDetailBeanSecond>();
	private JinDuDetalisAdapter jinDuDetalisAdapter;
	private CustomProgressDialog progressDialog;
	/**
	 * Field initializers, including this one and loadJinDuListener, run before onCreate, so
	 * initdata can use both.
	 */
	DataAccessFactory dataAccessFactory = new DataAccessFactory();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jindu_details_activity);
		initview();
		// Runs after initview because it needs uid and addressID, which initview reads.
		initdata();
	}

	private void initview() {
		uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		addressID = getIntent().getStringExtra("addressID");
		name = getIntent().getStringExtra("name");
		iphone = getIntent().getStringExtra("iphone");
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		jindu_details_listview = (ListView) findViewById(R.id.jindu_details_listview);
		TopView = LayoutInflater.from(this).inflate(R.layout.jindu_details_topview, null);
		name_textview = (TextView) TopView.findViewById(R.id.name_textview);
		name_textview.setText(name);
		phone_textview = (TextView) TopView.findViewById(R.id.phone_textview);
		phone_textview.setText(iphone);
		jindu_details_listview.addHeaderView(TopView);
	}

	/**
	 * 参数为[addressID]
	 */
	private void initdata() {
		JSONArray jsonArray = new JSONArray();
		// An address id "12" gives params ["12"].
		jsonArray.put(addressID);
		String params = jsonArray.toString();
		startProgressDialog();
		dataAccessFactory.Get_Customer_Progress(this, uid, "Get_Customer_Progress", params, loadJinDuListener);
	}

	private LoadDataListener loadJinDuListener = new LoadDataListener() {
		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			if (m_date != null) {
				data = m_date.getParams();
				// Invalid reply text becomes an empty object here instead of throwing; its string
				// form is what GetDateBolean and Gson then read.
				JSON = JsonUtils.Str2Json(data);
				String json = JSON.toString();
				Gson gson = new Gson();
				boolean isSuccess = GetDateBolean.GetDateTrueORFalse(JinDuDetailsActivity.this, json);
				if (isSuccess) {
					jinDuDetailBeanFirst = gson.fromJson(json, JinDuDetailBeanFirst.class);
					// Replaces the list with the server's result on every successful load; the
					// adapter is rebuilt rather than notified.
					DataBeans = jinDuDetailBeanFirst.getResult();
					jinDuDetalisAdapter = new JinDuDetalisAdapter(JinDuDetailsActivity.this, DataBeans);
					jindu_details_listview.setAdapter(jinDuDetalisAdapter);
				}
			}
			// Placed outside the checks so that a null reply or a rejected one still dismisses the
			// dialog.
			stopProgressDialog();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBut:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void startProgressDialog() {
		// Created lazily; stopProgressDialog nulls the field, so each start after a stop builds a
		// new dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载……");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("JinDuDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JinDuDetailsActivity");
		MobclickAgent.onPause(this);
	}
}
