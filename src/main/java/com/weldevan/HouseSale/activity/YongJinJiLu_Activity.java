/*
 * Lists the user's commission records page by page, filtered by a processing state, and lets the
 * user request a cash withdrawal. Each list request sends the JSON array [PageSize, PageIndex,
 * state] to Get_Commission_Log_View_For_Member. One listener handles every reply: page 1 replaces
 * the list and adapter, later pages are appended, and PageIndex then moves to the next page. The
 * three state buttons, pull-to-refresh and load-more share the state and PageIndex fields, setting
 * or reusing them before calling initdata. A withdrawal request that returns Code 0 replaces the
 * balance text and sets isTixian, which makes both back paths return RESULT_OK.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.adapter.YongJinJinLuAdapter;
import com.weldevan.HouseSale.coustomView.CustomListView;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.entity.YongJinJiLuJsonData.YongJinJiLuBeanFirst;
import com.weldevan.HouseSale.entity.YongJinJiLuJsonData.YongjinjiluBeanThree;
import com.weldevan.HouseSale.entity.YongjinjiluBean;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YongJinJiLu_Activity extends Activity {

	private ImageView backBut , apply_tixian_imageview , processed_imageview , process_imageview , processing_imageview ;//返回键 , 申请提现按钮 , 已处理按钮 , 待处理按钮 ,  处理中按钮
	private CustomListView yongjinjilu_listview ;//佣金记录列表
	private TextView price_textview ;//显示剩余的佣金
	private String price ;
	private JSONObject JSON ;//json解析对象
	private String data ;//json解析结果
	private long uid  ;
	DataAccessFactory dataAccessFactory = new DataAccessFactory();
	private CustomProgressDialog progressDialog;//加载中对话框
	/**
	 * Sent as the first element of every list request.
	 */
	private int PageSize = 10 ;//每页条数
	/**
	 * The next page to fetch: reset to 1 for a fresh list and raised by one after each accepted
	 * page.
	 */
	private int PageIndex = 1 ;//页索引
	/**
	 * Starts at 4 to match the processed button, which initview pre-selects.
	 */
	private int state = 4  ;//佣金状态
	private YongJinJiLuBeanFirst yongJinJiLuBeanFirst ;//数据bean
	private YongjinjiluBean yongjinjiluBean  ;//详细数据bean
	private YongJinJinLuAdapter yongJinJinLuAdapter ;//佣金适配器
	private ArrayList<YongjinjiluBeanThree> databeans = new ArrayList<YongjinjiluBeanThree>();//数据List
	/**
	 * Copied from each accepted reply; a value of 0 triggers the no-records toast.
	 */
	private int PageCount ;//总页数 总共多少页
	private int DataCount ;//总共多少条数据
	private LinearLayout chuli_layout ;//状态布局
	private boolean isTixian = false ;//是否申请过提现
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yongjin_jilu_activity);
		// initdata reads uid on its own, so it does not depend on initview, which runs after it.
		initdata(state, PageIndex);
		initview();
	}

	private void initview(){
		uid  = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		//初始化价格
		price = getIntent().getStringExtra("price");
		price_textview = (TextView)findViewById(R.id.price_textview);
		price_textview.setText("￥"+price);
		//返回键
		backBut = (ImageView)findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		//申请提现按钮
		apply_tixian_imageview = (ImageView)findViewById(R.id.apply_tixian_imageview);
		apply_tixian_imageview.setOnClickListener(onClickListener);
		//已处理按钮
		processed_imageview = (ImageView)findViewById(R.id.processed_imageview);
		processed_imageview.setOnClickListener(onClickListener);
		// Pre-selected so the buttons match the initial state of 4.
		processed_imageview.setSelected(true);
		//待处理按钮
		process_imageview = (ImageView)findViewById(R.id.process_imageview);
		process_imageview.setOnClickListener(onClickListener);
		//处理中按钮
		processing_imageview = (ImageView)findViewById(R.id.processing_imageview);
		processing_imageview.setOnClickListener(onClickListener);
		//listview
		yongjinjilu_listview = (CustomListView)findViewById(R.id.yongjinjilu_listview);
		yongjinjilu_listview.setOnRefreshListener(onRefreshListener);
		yongjinjilu_listview.setOnLoadListener(onLoadMoreListener);
		
	}
	
	
	  protected void onResume() {
		    super.onResume();
		    MobclickAgent.onPageStart("YongJinJiLu_Activity");
			MobclickAgent.onResume(this);
		}
		
	  protected void onPause() {
		    super.onPause();
		    MobclickAgent.onPageEnd("YongJinJiLu_Activity"); 
			MobclickAgent.onPause(this);
			}
	  
	  	/**根据不同的状态 进行 不同数据请求
	     * int state : 佣金状态
	     *  int PageIndex : 页索引**/
	    private void initdata(int state , int PageIndex){
	    	uid  = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
	    	JSONArray jsonArray = new JSONArray();
	    	jsonArray.put(PageSize);
	    	jsonArray.put(PageIndex);
	    	jsonArray.put(state);
			String strParam = jsonArray.toString();
			// Each list request shows the dialog; the listener dismisses it whether or not the
			// reply is accepted.
			startProgressDialog();
			dataAccessFactory.Get_Commission_Log_View_For_Member(this, uid, "Get_Commission_Log_View_For_Member", strParam, loadDataLinstener);
	    }
	    	
	    
		//申请提现
		 private void applyCash(int Type){
			 	uid  = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(Type);
				String strParam = jsonArray.toString();
				dataAccessFactory.Member_Apply_For_Cash(this, uid, "Member_Apply_For_Cash", strParam, LinstenerApply);
			    }
		
		//申请提现requestCallBack
		private LoadDataListener LinstenerApply = new LoadDataListener() {
			@Override
			public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
				if(m_date != null){
					data = m_date.getParams();
					JSON = JsonUtils.Str2Json(data);//转换json
					try {
						// A missing or non-integer Code throws JSONException, caught below, and
						// leaves isTixian unchanged.
						int Code  = JSON.getInt("Code");
						if(Code == 0){
							isTixian = true ;
							// Marks the button after a success; the click handler unpresses it
							// before each new request.
							apply_tixian_imageview.setPressed(true);
							Toast.makeText(YongJinJiLu_Activity.this, "申请成功", Toast.LENGTH_SHORT).show();
							// On success Result is a number shown as the remaining commission;
							// otherwise it is a message shown as a toast.
							int money = JSON.getInt("Result");
							price_textview.setText("￥"+ money);
						}else {
							isTixian = false ;
							String Result  =JSON.getString("Result");
							Toast.makeText(YongJinJiLu_Activity.this, Result, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				  }
				}
				};
				
		private LoadDataListener loadDataLinstener = new LoadDataListener() {

					@Override
					public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			  	    	if (m_date != null) {
		  				data = m_date.getParams();//获取json数据
		  				JSON = JsonUtils.Str2Json(data);//转换json
		  				String json = JSON.toString();
			  			Gson gson = new Gson();  
						boolean isSuccess = GetDateBolean.GetDateTrueORFalse(YongJinJiLu_Activity.this, json);
						if(!isSuccess){
						}else{
							stopProgressDialog();
							yongJinJiLuBeanFirst = gson.fromJson(json,YongJinJiLuBeanFirst.class);
							PageCount = yongJinJiLuBeanFirst.Result.getPageCount();
							DataCount = yongJinJiLuBeanFirst.Result.getDataCount();
							if(PageCount ==0){
								Toast.makeText(YongJinJiLu_Activity.this, "暂时还没有记录", Toast.LENGTH_SHORT).show();
							}
							// This reads the PageIndex field, not the initdata parameter, so state
							// buttons and refresh, which reset it to 1, lead here.
							if(PageIndex == 1){
								// Clears the old list before the field is pointed at the new page,
								// so the previous adapter's list is emptied too.
								databeans.clear();
								databeans = yongJinJiLuBeanFirst.Result.getData();
								yongJinJinLuAdapter =  new YongJinJinLuAdapter(YongJinJiLu_Activity.this ,databeans);
								yongjinjilu_listview.setAdapter(yongJinJinLuAdapter);
							}else {
								// Later pages are appended to the same list, and the existing
								// adapter is told to redraw.
								databeans.addAll(yongJinJiLuBeanFirst.Result.getData());
								yongJinJinLuAdapter.notifyDataSetChanged();
							}
							// Raised only for accepted replies: after page 1 it becomes 2,
							// load-more then fetches page 2, and a rejected reply leaves it
							// unchanged so the same page is asked for again.
							PageIndex ++ ;
						  		}
			  		  stopProgressDialog();	
			  		}
			  		// Both completion calls run after every response, accepted or not, because the
			  		// same listener serves pull-to-refresh and load-more.
			  		yongjinjilu_listview.onRefreshComplete();
			  		yongjinjilu_listview.onLoadMoreComplete();
			  		stopProgressDialog();
					}
			};
		
		 	 /**
		 	  * The three state buttons send states 4, 2 and 3 and select only themselves. They
		 	  * reset PageIndex to 1 so the reply replaces the list rather than adding to it.
		 	  */
		 	 private View.OnClickListener onClickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					//返回键
					case R.id.backBut:
						if(isTixian){
							// Set only after a successful withdrawal, so the caller can tell whether
							// to reload the balance.
							setResult(RESULT_OK);
						}
						finish();
						break;
					//申请提现
					case R.id.apply_tixian_imageview:
						apply_tixian_imageview.setPressed(false);
						// Unpressing first clears the mark left by an earlier success before the
						// new request runs.
						applyCash(1);
						break;
					//已处理
					case R.id.processed_imageview:
						state = 4 ;
						processed_imageview.setSelected(true);
						process_imageview.setSelected(false);
						processing_imageview.setSelected(false);
                        PageIndex = 1;
						initdata(state, PageIndex);
						break;
					//待处理
					case R.id.process_imageview:
						state = 2 ;
						processed_imageview.setSelected(false);
						process_imageview.setSelected(true);
						processing_imageview.setSelected(false);
                        PageIndex = 1;
						initdata(state, PageIndex);
						break;
					//处理中
					case R.id.processing_imageview:
						state = 3 ;
						processed_imageview.setSelected(false);
						process_imageview.setSelected(false);
						processing_imageview.setSelected(true);
                        PageIndex = 1;
						initdata(state, PageIndex);
						break;
					default:
						break;
					}
				}
			};
			
			
			  /**
			   * Pull-to-refresh refetches page 1 of the current state.
			   */
			  private CustomListView.OnRefreshListener onRefreshListener =new CustomListView.OnRefreshListener() {    
				  @Override  
			      public void onRefresh() {    
			    	  PageIndex = 1 ; 
					  initdata(state, PageIndex);
				   }    
		    };
		    
		    /**
		     * Load-more reuses the PageIndex that the listener already moved to the next page, so
		     * it asks for the page after the last one shown.
		     */
		    private  CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {    
				  @Override  
		          public void onLoadMore() {  
			          //加载数据
			    	  initdata(state, PageIndex);
			     }
		    };
		
		 private void startProgressDialog(){
		        if (progressDialog == null){
		        	progressDialog = CustomProgressDialog.createDialog(this);
		        	progressDialog.setMessage("加载中……");
		        }
		        progressDialog.show();
		    }
		    
		    /**
		     * Nulling the field makes repeated calls do nothing and forces the next start to build
		     * a new dialog.
		     */
		    private void stopProgressDialog(){
		        if (progressDialog != null){
		        	progressDialog.dismiss();
		            progressDialog = null;
		        }
		    }
		    
		    /**
		     * Mirrors the back button: RESULT_OK is set only when a withdrawal succeeded during
		     * this visit.
		     */
		    @Override
		    public void onBackPressed() {
		    	// setResult must come before super.onBackPressed, which finishes the activity and
		    	// hands the result to the caller.
		    	if(isTixian){
					setResult(RESULT_OK);
				}
		    	super.onBackPressed();
		    	finish();
		    }
}
