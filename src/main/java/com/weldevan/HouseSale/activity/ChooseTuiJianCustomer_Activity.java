/*
 * Lets the user pick customers from their synced address book and report them to the enterprise
 * given by the "enterpriseId" intent extra. onCreate first sends two requests: one for the address
 * book and one for the ids already recommended to this enterprise. The code does not wait for the
 * first reply before sending the second. The two tab buttons reload the book, either unsorted or
 * sorted by pinyin with a search box and letter bar. The click handlers keep the adapter's shared
 * selection map, choosedId and checkNum in step. tuijian sends choosedId, and a successful reply
 * closes the screen.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.ContactSortListview.CharacterParser;
import com.weldevan.HouseSale.ContactSortListview.ClearEditText;
import com.weldevan.HouseSale.ContactSortListview.PinyinComparator;
import com.weldevan.HouseSale.ContactSortListview.SideBar;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.adapter.ChooseTuiJianCustomerAdapter;
import com.weldevan.HouseSale.coustomView.CustomAlert;
import com.weldevan.HouseSale.coustomView.CustomListView;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.entity.CustomerInfoJsonData.CustomerInfoFirst;
import com.weldevan.HouseSale.entity.CustomerInfoJsonData.CustomerInfoSecond;
import com.weldevan.HouseSale.entity.User;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 报备列表
 */
public class ChooseTuiJianCustomer_Activity extends Activity{
	
	/**
	 * Replaced on every successful address-book load, so it always wraps the current DataBeans.
	 */
	private ChooseTuiJianCustomerAdapter chooseTuiJianCustomerAdapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private ClearEditText mClearEditText;
	private CustomProgressDialog progressDialog;
	private LinearLayout tuijian_list_layout;
	/**
	 * The two list tabs act as a pair: selecting one always deselects the other in the click
	 * handler.
	 */
	private ImageView zuijin_list_imageview,all_list_imageview,all_choose_imageview,add_customer_imageview;
	private ImageView backBut;
	private TextView choosed_textview;
	/**
	 * Number of rows currently chosen; moved up and down alongside choosedId by the item and
	 * select-all handlers.
	 */
	private int checkNum;
	private long uid;
	private CustomListView search_customer_listview;
	/**
	 * Read from the "enterpriseId" intent extra, 0 when absent, and sent as the first element of
	 * both the recommended-id query and the report request.
	 */
	private int enterpriseId;
	/**
	 * Holds the last parsed reply, shared by all three load listeners; each overwrites it, so it
	 * is only meaningful inside the callback that set it.
	 */
	private JSONObject JSON;
    private CustomerInfoFirst customerInfoFirst;
    private User user;
    private String data;
    /**
     * Ids (the reply's "AddressId" values) already recommended to this enterprise; null until that
     * reply arrives or when it is empty, and then no row is blocked.
     */
    private String[] supportId;
    DataAccessFactory dataAccessFactory=new DataAccessFactory();
    /**
     * Current list shown by the adapter, in server order or pinyin order depending on isSort.
     */
    private ArrayList<CustomerInfoSecond> DataBeans = new ArrayList<CustomerInfoSecond>();
    /**
     * Ids of chosen customers in the order they were picked; tuijian sends them as-is.
     */
    private ArrayList<String> choosedId = new ArrayList<String>();
    private boolean isSupport=false;
    /**
     * True on the "all" tab; it decides whether loaded rows get sort letters and are sorted, and
     * is passed to the adapter.
     */
    private boolean isSort=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_tuijian_customer_activity);
        // initData runs before initview, so the requests are already sent when the views are
        // looked up; the listeners touch the list view only when their replies arrive.
        initData();
        initview();
	}

	/**
	  * @Description: 初始化布局
	 */
	private void initview() {
		
		tuijian_list_layout = (LinearLayout) findViewById(R.id.tuijian_list_layout);
		zuijin_list_imageview = (ImageView) findViewById(R.id.zuijin_list_imageview);
		zuijin_list_imageview.setOnClickListener(onClickListener);
		all_list_imageview = (ImageView) findViewById(R.id.all_list_imageview);
		all_list_imageview.setOnClickListener(onClickListener);
		// Starts on the recent tab, matching isSort's default of false, so the side bar and search
		// box are hidden.
		zuijin_list_imageview.setSelected(true);
		all_list_imageview.setSelected(false);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setVisibility(View.GONE);
		sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setVisibility(View.GONE);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Runs on every keystroke and re-filters from the full DataBeans list each time,
				// not from the previous result.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		choosed_textview = (TextView) findViewById(R.id.choosed_textview);
		choosed_textview.setOnClickListener(onClickListener);
		all_choose_imageview = (ImageView) findViewById(R.id.all_choose_imageview);
		all_choose_imageview.setOnClickListener(onClickListener);
		add_customer_imageview = (ImageView) findViewById(R.id.add_customer_imageview);
		add_customer_imageview.setOnClickListener(onClickListener);
		search_customer_listview = (CustomListView) findViewById(R.id.choose_tuijian_customer_listview);
		search_customer_listview.setOnItemClickListener(onItemClickListener);
	}

	/****
	 * @Description: 过滤搜索的方法
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// A row matches if its title contains filterStr or if characterParser.getSelling(title)
		// starts with it. For example, "wa" matches a title whose string from getSelling begins
		// "wang". Both checks are case-sensitive.
		ArrayList<CustomerInfoSecond> filterDateList = new ArrayList<CustomerInfoSecond>();
		if (TextUtils.isEmpty(filterStr)) {
			// With an empty filter the list itself, not a copy, is used, so the sort below
			// reorders DataBeans in place.
			filterDateList = DataBeans;
		} else {
			filterDateList.clear();
			for (CustomerInfoSecond sortModel : DataBeans) {
				String name = sortModel.getTitle();
				if (name.indexOf(filterStr) != -1|| characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
        // 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter is created only by the address-book listener, so this call needs a
		// successful load to have happened first.
		chooseTuiJianCustomerAdapter.updateListView(filterDateList);
	}

	/**
	  * @Description: 右侧拼音控件
	 */
	private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener=new SideBar.OnTouchingLetterChangedListener() {
		
		@Override
		public void onTouchingLetterChanged(String letter) {
			// 该字母首次出现的位置（列表位置比数据下标多一个下拉刷新头）
			int position = chooseTuiJianCustomerAdapter.getPositionForSection(letter.charAt(0));
			// getPositionForSection returns -1 when no row has that letter, and then the list is
			// left where it is.
			if (position != -1) {
				search_customer_listview.setSelection(position + 1);
			}
		}
	};

	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBut:
				finish();
				break;
			case R.id.choosed_textview:
				// Sends whatever is in choosedId, which may be empty.
				tuijian();
				break;
			case R.id.zuijin_list_imageview:
				zuijin_list_imageview.setSelected(true);
				all_list_imageview.setSelected(false);
				isSort=false;
				sideBar.setVisibility(View.GONE);
				mClearEditText.setVisibility(View.GONE);
				// Switching tabs reloads from the server, and the listener clears choosedId and
				// checkNum.
				getMemberBookList();
				break;
			case R.id.all_list_imageview:
				all_list_imageview.setSelected(true);
				zuijin_list_imageview.setSelected(false);
				isSort=true;
				sideBar.setVisibility(View.VISIBLE);
				mClearEditText.setVisibility(View.VISIBLE);
				getMemberBookList();
				break;
			case R.id.add_customer_imageview:
				CustomAlert customAlert=new CustomAlert(ChooseTuiJianCustomer_Activity.this);
				// The alert reports back through handler, which then syncs the entered customer.
				customAlert.addFriend(handler);
				break;
			case R.id.all_choose_imageview:
				// Index i is used both into DataBeans and as the selection-map key.
				for (int i = 0; i < DataBeans.size(); i++) {
					String positionID=DataBeans.get(i).getId();
					// The inner loop marks the row true for each non-matching id and false on the
					// first match, then stops. So the row ends up false only when its id is in
					// supportId. For example, with supportId ["3","7"], id "7" is set true at j=0
					// and false at j=1.
					if (supportId!=null) {
						for (int j = 0; j < supportId.length; j++) {
							if (positionID.equals(supportId[j])) {
								ChooseTuiJianCustomerAdapter.getIsSelected().put(i, false);
								break;
							}else {
								ChooseTuiJianCustomerAdapter.getIsSelected().put(i, true);
							}
						}
					}else {
						ChooseTuiJianCustomerAdapter.getIsSelected().put(i, true);
					}
					// Each pass adds or removes the id in choosedId and moves checkNum by one, so an
					// id already chosen is not added twice. The count is clamped at zero so repeated
					// presses cannot push it negative.
					if(ChooseTuiJianCustomerAdapter.getIsSelected().get(i)){
						if (!choosedId.contains(positionID)) {
							checkNum++;
							choosedId.add(positionID);
						}
					}else if (choosedId.remove(positionID)) {
						checkNum--;
				        if (checkNum<=0) {
				        	checkNum=0;
						}
					}
				}
				dataChanged();
				break;
			}
		}
	};
	
	/****
	 * @Description: 接收添加客户弹窗返回的用户并同步到通讯录
	 */
	private Handler handler=new Handler(){  
		  @Override  
		  public void handleMessage(Message msg) {  
		   super.handleMessage(msg);
		   // The alert is expected to put a Serializable User under the "user" key of the message
		   // data; other messages are ignored.
		   user=(User) msg.getData().getSerializable("user");
		   if (user!=null) {
			   addFriend(user);
		   }
		  }  
		 };

	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// positionID is the customer's id. It is checked against supportId before any
			// selection changes, so an already-recommended customer cannot be toggled.
			String positionID=chooseTuiJianCustomerAdapter.getItem((int)id).getId();
			if (supportId!=null) {
				for (int i = 0; i < supportId.length; i++) {
					if (positionID.equals(supportId[i])) {
						Toast.makeText(ChooseTuiJianCustomer_Activity.this, "您已经推荐过此用户", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			// The selection map is keyed by position minus one, the row's index in the adapter's
			// list, and the customer is that row's, taken from the adapter by the row id.
			if (ChooseTuiJianCustomerAdapter.getIsSelected().get(position-1)) {
				ChooseTuiJianCustomerAdapter.getIsSelected().put(position - 1, false);
				choosedId.remove(positionID);
				checkNum--;
		    } else {
		    	ChooseTuiJianCustomerAdapter.getIsSelected().put(position - 1, true);
		        checkNum++;
		        choosedId.add(positionID);
		    }
			dataChanged();
		}
	};
	
	private LoadDataListener SupportCustomerLinstener=new LoadDataListener() {

		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			// A null reply skips parsing, and the dialog is still dismissed by the last line.
			// stopProgressDialog tolerates the repeated calls because it nulls the field.
			if (m_date != null) {
				data = m_date.getParams();
				JSON = JsonUtils.Str2Json(data);
				try {
					int Code=JSON.getInt("Code");
					// Code 0 means the report was accepted and the screen closes; any other code
					// shows the server's "Result" text and stays open.
					if (Code==0) {
						stopProgressDialog();
						Toast.makeText(ChooseTuiJianCustomer_Activity.this, "报备成功", Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(ChooseTuiJianCustomer_Activity.this, JSON.getString("Result"), Toast.LENGTH_SHORT).show();
					}
					stopProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}
			stopProgressDialog();
		}
	};
	
	
	private LoadDataListener loadMemberBookLinstener=new LoadDataListener() {

		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			if (m_date != null) {
				data = m_date.getParams();
				JSON = JsonUtils.Str2Json(data);
				String json = JSON.toString();
				Gson gson = new Gson();
				// GetDateBolean decides success from the reply JSON; only then is it mapped onto
				// CustomerInfoFirst.
				boolean isSuccess = GetDateBolean.GetDateTrueORFalse(ChooseTuiJianCustomer_Activity.this, json);
				if (isSuccess) {
					customerInfoFirst = gson.fromJson(json, CustomerInfoFirst.class);
					// The server result replaces DataBeans entirely. A fresh adapter is built
					// below, so selections held for the earlier list do not carry over by index,
					// and neither do the chosen ids.
					DataBeans = customerInfoFirst.Result;
					choosedId.clear();
					checkNum = 0;
					if (DataBeans != null) {
						for (int i = 0; i < DataBeans.size(); i++) {
							// Each row's phone and title are joined with "&", for example "P&N",
							// and written under the "id" key.
							String value=DataBeans.get(i).getPhone()+ "&"+DataBeans.get(i).getTitle();
							LocalDataObj.SetUserLocalData("id", value);
							if (isSort) {
								String pinyin = characterParser.getSelling(DataBeans.get(i).getTitle());
								// The first character of the pinyin is uppercased and used as the
								// row's section letter: "zhang" gives "Z", and anything outside
								// A-Z gives "#".
								String sortString = pinyin.substring(0, 1).toUpperCase();
								if (sortString.matches("[A-Z]")) {
									DataBeans.get(i).setSortLetters(sortString.toUpperCase());
								} else {
									DataBeans.get(i).setSortLetters("#");
								}
							}
						}
						if (isSort) {
							Collections.sort(DataBeans, pinyinComparator);// 根据a-z进行排序源数据
						}
					}
					
					// The same listener serves plain reloads and the add-customer sync, so both
					// paths rebuild the adapter and show the same toast.
					chooseTuiJianCustomerAdapter = new ChooseTuiJianCustomerAdapter(ChooseTuiJianCustomer_Activity.this,DataBeans,isSort);
					search_customer_listview.setAdapter(chooseTuiJianCustomerAdapter);
					
    				Toast.makeText(ChooseTuiJianCustomer_Activity.this, "添加成功", Toast.LENGTH_SHORT).show();
    				stopProgressDialog();
				} else {
					Toast.makeText(ChooseTuiJianCustomer_Activity.this, "添加失败", Toast.LENGTH_SHORT).show();
					stopProgressDialog();
				}
			} else {
				Toast.makeText(ChooseTuiJianCustomer_Activity.this, "添加失败", Toast.LENGTH_SHORT).show();
				stopProgressDialog();
			}
		}
	};
	
	private LoadDataListener loadSupportIdListener=new LoadDataListener() {

		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			if (m_date != null) {
				data = m_date.getParams();
				JSON = JsonUtils.Str2Json(data);
				try {
					// Only Code 0 updates supportId; any other code or parse error leaves the
					// previous value.
					int Code=JSON.getInt("Code");
					if (Code==0) {
						JSONArray jsonArray=JSON.getJSONArray("Result");
						// An empty result resets supportId to null, which the click
						// handlers treat as no prior recommendations.
						if (jsonArray!=null&&jsonArray.length()>0) {
							supportId=new String[jsonArray.length()];
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject item=jsonArray.getJSONObject(i);
								supportId[i]=item.getString("AddressId");
							}
						}else {
							supportId=null;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/****
	 * @Description: 获取用户通讯录
	 */
	private void getMemberBookList() {
		// The stored "uid" must be a decimal number, otherwise Long.parseLong throws
		// NumberFormatException.
		uid=Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		startProgressDialog("正在获取……");
		dataAccessFactory.Sync_Member_Address_Book(ChooseTuiJianCustomer_Activity.this, uid, "Sync_Member_Address_Book", "", loadMemberBookLinstener);
	}
	
	/****
	 * @Description: 将新添加的客户同步到通讯录
	 * @param user
	 */
	private void addFriend(User user){
		// The book holds one phone/name pair for the new customer, wrapped three levels deep:
		// phone P and name N become [[["P","N"]]].
		String[][] book={{user.getIphone(),user.getName()}};
		uid=Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		// With a uid of 0 nothing is sent and no dialog is shown.
		if (uid!=0) {
			JSONArray request=new JSONArray();
			JSONArray pairs=new JSONArray();
			if (book!=null) {
				for (int i = 0; i < book.length; i++) {
					JSONArray pair=new JSONArray();
					for (int j = 0; j < 2; j++) {
						pair.put(book[i][j]);
					}
					pairs.put(pair);
				}
				request.put(pairs);
				String params = request.toString();
				startProgressDialog("正在添加……");
				isSupport=true;
				// The reply goes to the address-book listener, so the list reloads with the new
				// customer included.
				dataAccessFactory.Sync_Member_Address_Book(ChooseTuiJianCustomer_Activity.this, uid, "Sync_Member_Address_Book", params, loadMemberBookLinstener);
			}
		}
	}
	 
	/**
	  * @Description: 获取用户的通讯录数据，以及该企业下已推荐过的客户id
	 */
	private void initData() {
		uid=Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		enterpriseId=getIntent().getIntExtra("enterpriseId", 0);
		startProgressDialog("正在获取……");
		dataAccessFactory.Sync_Member_Address_Book(ChooseTuiJianCustomer_Activity.this, uid, "Sync_Member_Address_Book", "", loadMemberBookLinstener);
		
		JSONArray jsonArray=new JSONArray();
		// The query body is a one-element array, for example [12] for enterprise 12.
		jsonArray.put(enterpriseId);
		String params = jsonArray.toString();
		dataAccessFactory.Get_Memeber_RecommendedView_Form_EntID(ChooseTuiJianCustomer_Activity.this, uid, "Get_Memeber_RecommendedView_Form_EntID", params, loadSupportIdListener);
	}

	/****
	 * @Description: 推荐
	 */
	private void tuijian() {
		JSONArray request=new JSONArray();
		JSONArray ids=new JSONArray();
		for (int i = 0; i < choosedId.size(); i++) {
			ids.put(choosedId.get(i));
		}
		// The body is [enterpriseId, [ids...]], for example [12,["5","9"]] for enterprise 12 with
		// two chosen customers.
		request.put(enterpriseId);
		request.put(ids);
		String params = request.toString();
		startProgressDialog("正在报备……");
		dataAccessFactory.Recommended_Enterprise_Customer(ChooseTuiJianCustomer_Activity.this, uid, "Recommended_Enterprise_Customer", params, SupportCustomerLinstener);
	}
	
	private void dataChanged()
	{
		// Redraws rows from the shared selection map after the handlers have changed it.
		chooseTuiJianCustomerAdapter.notifyDataSetChanged();  
	}

	/****
	 * @Description: 加载动画
	 * @param info
	 */
	private void startProgressDialog(String info) {
		// The message is set only when a new dialog is created; if one is already showing, info is
		// ignored and the existing text stays.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(ChooseTuiJianCustomer_Activity.this);
			progressDialog.setMessage(info);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field lets the next start create a fresh dialog and makes extra stop
			// calls do nothing.
			progressDialog = null;
		}
	}


	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		// umeng
		MobclickAgent.onPageStart("ChooseTuiJianCustomer_Activity");
		MobclickAgent.onResume(this);
	}

	// 友盟统计
	@Override
	protected void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPageEnd("ChooseTuiJianCustomer_Activity");
		MobclickAgent.onPause(this);
	}
}
