/*
 * Shows one enterprise's records from Get_Enterprise_Commission as a list with a footer. onCreate
 * runs initview, which reads the enterprise id from the intent and the user id from local storage,
 * finds the views and attaches the footer. It then runs initdata, which shows the progress dialog
 * and starts the request. The listener parses the reply with Gson once GetDateTrueORFalse accepts
 * it, moves any untitled entry's remark into the footer text, and binds the remaining entries to a
 * new adapter. Page start and end events go to the analytics agent on resume and pause.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.adapter.YongjinzhengceAdapter;
import com.weldevan.HouseSale.coustomView.CustomListView;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.entity.YongjinzhengceJsonData.YongjinzhengceBeanFirst;
import com.weldevan.HouseSale.entity.YongjinzhengceJsonData.YongjinzhengceBeanSecond;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YongjinZhengCe_Activity extends Activity {
	private CustomProgressDialog progressDialog;
	private ImageView backBut;
	private long uid;
	private String enterpriseId, data;
	private ArrayList<YongjinzhengceBeanSecond> DataBeans = new ArrayList<YongjinzhengceBeanSecond>();
	private JSONObject JSON;
	private DataAccessFactory dataAccessFactory = new DataAccessFactory();
	private View FootView;
	private CustomListView yongjinzhengce_listview;
	private YongjinzhengceBeanFirst yongjinzhengceBeanFirst;
	private YongjinzhengceAdapter yongjinzhengceAdapter;
	private TextView content_textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yongjinzhengce_activity);
		// initview must run first: initdata reads enterpriseId set there, and the listener writes
		// into content_textview found there.
		initview();
		initdata();
	}
	private void initview() {
		enterpriseId = getIntent().getStringExtra("enterpriseId");
		// Long.parseLong throws NumberFormatException unless the stored uid text is a plain
		// number.
		uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		yongjinzhengce_listview = (CustomListView) findViewById(R.id.yongjinzhengce_listview);
		// Inflated with a null parent because ListView supplies the layout params when it adds the
		// footer.
		FootView = LayoutInflater.from(this).inflate(R.layout.yongjinzhengce_footview, null);
		content_textview = (TextView) FootView.findViewById(R.id.content_textview);
		// The footer is attached here, before the listener sets an adapter.
		yongjinzhengce_listview.addFooterView(FootView);
	}
	private void initdata() {
		startProgressDialog();
		JSONArray jsonArray = new JSONArray();
		// Params are a JSON array holding the id as a number, so the extra "42" becomes "[42]"; a
		// missing or non-numeric extra makes parseInt throw.
		jsonArray.put(Integer.parseInt(enterpriseId));
		String params = jsonArray.toString();
		// The reply is handled in loadEnterprise_CommissonListener.
		dataAccessFactory.Get_Enterprise_Commission(YongjinZhengCe_Activity.this, uid,"Get_Enterprise_Commission", params, loadEnterprise_CommissonListener);
	}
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
	private LoadDataListener loadEnterprise_CommissonListener = new LoadDataListener() {
		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			// A null m_date skips parsing, but the dismiss after this block still closes the
			// dialog.
			if (m_date != null) {
				data = m_date.getParams();
				JSON = JsonUtils.Str2Json(data);
				String json = JSON.toString();
				Gson gson = new Gson();
				// Only a reply this helper accepts is converted to beans; otherwise the list is
				// left without an adapter.
				boolean isSuccess = GetDateBolean.GetDateTrueORFalse(YongjinZhengCe_Activity.this,json);
				if (isSuccess) {
					yongjinzhengceBeanFirst = gson.fromJson(json,YongjinzhengceBeanFirst.class);
					DataBeans = yongjinzhengceBeanFirst.Result;
					// an entry without a title holds the remark shown in the footer
					for (int i = 0; i < DataBeans.size(); i++) {
						if (DataBeans.get(i).getTitle().equals("")) {
							content_textview.setText(DataBeans.get(i).getRemark());
							DataBeans.remove(i);
							// Stepping back keeps the loop on the element shifted into slot i, so
							// [A, untitled, B] becomes [A, B] with B still checked. With several
							// untitled entries the footer keeps the last remark.
							i--;
						}
					}
					yongjinzhengceAdapter = new YongjinzhengceAdapter(YongjinZhengCe_Activity.this, DataBeans);
					yongjinzhengce_listview.setAdapter(yongjinzhengceAdapter);
					stopProgressDialog();
				} else {
					stopProgressDialog();
				}
			}
			// Runs after both branches; the null check in stopProgressDialog makes the second call
			// a no-op.
			stopProgressDialog();
		}
	};
	private void startProgressDialog() {
		// Created lazily; because stopProgressDialog nulls the field, each start after a stop
		// builds a fresh dialog.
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
		MobclickAgent.onPageStart("YongjinZhengCe_Activity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YongjinZhengCe_Activity");
		MobclickAgent.onPause(this);
	}
}
