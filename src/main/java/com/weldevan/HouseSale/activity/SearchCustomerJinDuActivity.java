/*
 * Shows the signed-in user's customer progress records and opens a detail screen for a tapped
 * record. onCreate lays out the screen and reads the stored uid, then requests every record
 * through DataAccessFactory while a loading dialog shows. GetMemeberAllListener checks the reply
 * with GetDateBolean, parses it with Gson into CustomerJinDuSearchBeanFirst and binds its result
 * list to the ListView through a new adapter. loadJinduResultLinstener parses the same reply
 * shape, but first fills each record's phone and name from a locally stored "phone&name" string
 * keyed by the record's address id.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.adapter.SearchCustomerJinDuAdapter;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.entity.CustomerJinDuBean;
import com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData.CustomerJinDuSearchBeanFirst;
import com.weldevan.HouseSale.entity.CustomerJinDuSearchJsonData.CustomerJinDuSearchBeanSecond;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索客户进度
 * */
public class SearchCustomerJinDuActivity extends Activity {

	private ImageView backBut ;//返回按钮
	private ListView search_customer_listview ;//搜索列表listView
	/**
	 * Parsed from the locally stored "uid" string; Long.parseLong throws NumberFormatException if
	 * that value is null or not numeric.
	 */
	private long uid  ;
	private JSONObject JSON ;//json解析对象
	private String data ;//json解析结果
	private CustomerJinDuBean customerJinDuBean ;
	private CustomerJinDuSearchBeanFirst customerJinDuSearchBeanFirst ;
	/**
	 * Starts empty and is replaced by the list parsed from each accepted reply, so row clicks
	 * index whichever list was parsed last.
	 */
	private ArrayList<CustomerJinDuSearchBeanSecond> DataBeans =  new ArrayList<CustomerJinDuSearchBeanSecond>();
	private SearchCustomerJinDuAdapter searchCustomerJinDuAdapter ;
	private CustomProgressDialog progressDialog;//加载中对话框
	
    DataAccessFactory dataAccessFactory = new DataAccessFactory();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_customer_jindu_activity);
		// initview must run first because it sets uid, which getJinDuResult sends with the
		// request.
		initview();
		getJinDuResult();
	}
	
	private void initview(){
		uid  = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		backBut = (ImageView)findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
   		search_customer_listview  = (ListView)findViewById(R.id.search_customer_listview);
   		search_customer_listview.setOnItemClickListener(onItemClickListener);
	}
	
	private void getJinDuResult(){
		startProgressDialog();
		// The empty parameter string asks for the whole list; the dialog started here is dismissed
		// in the listener.
		dataAccessFactory.Get_Memeber_RecommendedView_All(this, uid, "Get_Memeber_RecommendedView_All", "", GetMemeberAllListener);
	}
	
	/** 获取客户进度数据监听回调**/
	private LoadDataListener GetMemeberAllListener = new LoadDataListener() {
		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			// With no reply object nothing is parsed or bound, and only the dialog is dismissed.
			if(m_date != null){
				data = m_date.getParams();//获取json数据
				JSON = JsonUtils.Str2Json(data);//转换json
				String json = JSON.toString();
				Gson gson = new Gson();  
				// When GetDateBolean rejects the JSON, the list keeps its previous adapter and
				// only the dialog is dismissed.
				boolean isSuccess = GetDateBolean.GetDateTrueORFalse(SearchCustomerJinDuActivity.this, json);
				if(!isSuccess){
				}else{
					customerJinDuSearchBeanFirst = gson.fromJson(json,CustomerJinDuSearchBeanFirst.class);
					DataBeans = customerJinDuSearchBeanFirst.getResult();
					searchCustomerJinDuAdapter =  new SearchCustomerJinDuAdapter(SearchCustomerJinDuActivity.this ,DataBeans);
					search_customer_listview.setAdapter(searchCustomerJinDuAdapter);
					// stopProgressDialog nulls the field after the first dismiss, so the repeated
					// calls below do nothing.
					stopProgressDialog();
					searchCustomerJinDuAdapter.notifyDataSetChanged();
					stopProgressDialog();
				}
			  stopProgressDialog();	
			}
			stopProgressDialog();
		}
	};
	
	/** 进度结果回调，用本地通讯录补全电话和姓名**/
	LoadDataListener loadJinduResultLinstener = new LoadDataListener() {
		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			if(m_date != null){
				data = m_date.getParams();//获取json数据
				JSON = JsonUtils.Str2Json(data);//转换json
				String json = JSON.toString();
				Gson gson = new Gson();  
				boolean isSuccess = GetDateBolean.GetDateTrueORFalse(SearchCustomerJinDuActivity.this, json);
				if(!isSuccess){
				}else{
					String phone = "";
					String userName = "";
					customerJinDuSearchBeanFirst = gson.fromJson(json,CustomerJinDuSearchBeanFirst.class);
					DataBeans = customerJinDuSearchBeanFirst.getResult();
					for(int i = 0 ; i < DataBeans.size() ; i++){
						//本地保存格式：电话&姓名
						String value = LocalDataObj.GetUserLocalData(DataBeans.get(i).getAddressId());
						// The first record without a usable entry ends the method before any
						// adapter is set, and records filled before it keep their new values.
						if(value == null || !value.contains("&")){
							Toast.makeText(SearchCustomerJinDuActivity.this, "获取通讯录失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// For "p&n" book is {"p","n"}; String.split drops trailing empty strings,
						// so a value ending in "&" gives one element.
						String[] book = value.split("&");
						if(!book.equals("")){
							phone = book[0];
							userName = book[1];
						}
						DataBeans.get(i).setPhone(phone);
						DataBeans.get(i).setName(userName);
					}
					searchCustomerJinDuAdapter =  new SearchCustomerJinDuAdapter(SearchCustomerJinDuActivity.this ,DataBeans);
					search_customer_listview.setAdapter(searchCustomerJinDuAdapter);
					stopProgressDialog();
				}
			  stopProgressDialog();	
			}
			stopProgressDialog();
		}
	};
	
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View viw, int pos, long id) {
			// The row id is cast to int and used as an index into DataBeans.
			CustomerJinDuSearchBeanSecond customerJinDuSearchBeanSecond = DataBeans.get((int)id);
			Intent searchIntent =  new Intent();
			searchIntent.setClass(SearchCustomerJinDuActivity.this, JinDuDetailsActivity.class);
			searchIntent.putExtra("addressID", customerJinDuSearchBeanSecond.getAddressId());
			searchIntent.putExtra("name",  customerJinDuSearchBeanSecond.getName());
			searchIntent.putExtra("iphone", customerJinDuSearchBeanSecond.getPhone());
			// The "tag" extra names the screen that opened JinDuDetailsActivity; nothing reads it.
			searchIntent.putExtra("tag", "SearchCustomerJinDuActivity");
			startActivity(searchIntent);
		}
		
	};
	
    private View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回按钮
			case R.id.backBut:
				finish();
				break;
			default:
				break;
			}
			
		}
		
	};
	
	 /**
	  * Reuses the dialog while one exists; after a stop the field is null, so the next start
	  * builds a new one.
	  */
	 private void startProgressDialog(){
	        if (progressDialog == null){
	        	progressDialog = CustomProgressDialog.createDialog(this);
	        	progressDialog.setMessage("正在加载……");
	        }
	        progressDialog.show();
	    }
	    
	    private void stopProgressDialog(){
	        if (progressDialog != null){
	        	progressDialog.dismiss();
	            progressDialog = null;
	        }
	    }
	    
		/**
		 * Umeng page statistics pair onPageStart here with onPageEnd in onPause under the same
		 * screen name.
		 */
		protected void onResume() {
		    super.onResume();
		    MobclickAgent.onPageStart("SearchCustomerJinDuActivity");
			MobclickAgent.onResume(this);
		}
		
		protected void onPause() {
		    super.onPause();
		    MobclickAgent.onPageEnd("SearchCustomerJinDuActivity"); 
			MobclickAgent.onPause(this);
		}

}
