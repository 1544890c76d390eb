/*
 * Shows the user's downline members in pages of ten on a pull-to-refresh list. initdata sends
 * "Get_Member_Child" with [PageSize, PageIndex]. The callback checks the reply with GetDateBolean,
 * maps it with Gson and records the page count. It rebuilds the list for page 1 or appends later
 * pages, then advances PageIndex. Refresh resets to page 1, load-more stops once PageIndex passes
 * PageCount, and tapping a member opens its details with the member id.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.google.gson.Gson;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.coustomView.CustomListView;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.entity.UnderLineChildJsonData.UnderLineChildDataFirst;
import com.weldevan.HouseSale.entity.UnderLineChildJsonData.UnderLineChildDataThird;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.GetDateBolean;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的下线：分页列出下级会员，点击查看该会员的客户
 */
public class My_UnderLine_Child_Activity extends Activity {

	private ImageView backBut;// 返回键
	private CustomListView my_underline_child_listview;// 下线列表
	private long uid;
	private JSONObject JSON;// json解析对象
	private String data;// json解析结果
	DataAccessFactory dataAccessFactory = new DataAccessFactory();
	private CustomProgressDialog progressDialog;// 加载中对话框
	private int PageSize = 10;// 每页条数
	/**
	 * The callback reads this field; initdata's parameter of the same name shadows it only inside
	 * initdata.
	 */
	private int PageIndex = 1;// 页索引，每次加载成功后加1，刷新时回到1
	/**
	 * Set from each successful reply; load-more compares PageIndex against it.
	 */
	private int PageCount;// 总页数
	private UnderLineChildDataFirst underLineChildDataFirst;
	/**
	 * Shared with the adapter. Page 1 assigns the parsed list here and to the new adapter, and
	 * later pages addAll into this same list, which is why notifyDataSetChanged is enough.
	 */
	private ArrayList<UnderLineChildDataThird> databeans = new ArrayList<UnderLineChildDataThird>();
	private UnderLineChildAdapter underLineChildAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_underline_child_activity);
		initview();
		initdata(PageIndex);
	}

	private void initview() {
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);
		my_underline_child_listview = (CustomListView) findViewById(R.id.my_underline_child_listview);
		my_underline_child_listview.setOnRefreshListener(onRefreshListener);
		my_underline_child_listview.setOnLoadListener(onLoadMoreListener);
		my_underline_child_listview.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 参数为[PageSize, PageIndex]
	 */
	private void initdata(int PageIndex) {
		// Re-read on every request, so a refresh or load-more uses the currently stored user.
		uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(PageSize);
		// Page 2 gives params [10,2].
		jsonArray.put(PageIndex);
		String strParam = jsonArray.toString();
		startProgressDialog();
		dataAccessFactory.Get_Member_Child(this, uid, "Get_Member_Child", strParam, loadDataLinstener);
	}

	private LoadDataListener loadDataLinstener = new LoadDataListener() {
		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			if (m_date != null) {
				data = m_date.getParams();
				JSON = JsonUtils.Str2Json(data);
				String json = JSON.toString();
				Gson gson = new Gson();
				boolean isSuccess = GetDateBolean.GetDateTrueORFalse(My_UnderLine_Child_Activity.this, json);
				if (isSuccess) {
					underLineChildDataFirst = gson.fromJson(json, UnderLineChildDataFirst.class);
					// The total page count reported by the server; 0 means no members and shows a
					// toast, but the empty page is still loaded below.
					PageCount = underLineChildDataFirst.Result.getPageCount();
					if (PageCount == 0) {
						Toast.makeText(My_UnderLine_Child_Activity.this, "暂时还没有下线", Toast.LENGTH_SHORT).show();
					}
					// 第一页重建列表，后面的页追加到列表末尾
					if (PageIndex == 1) {
						databeans = underLineChildDataFirst.Result.Data;
						underLineChildAdapter = new UnderLineChildAdapter(My_UnderLine_Child_Activity.this, databeans);
						my_underline_child_listview.setAdapter(underLineChildAdapter);
					} else {
						databeans.addAll(underLineChildDataFirst.Result.Data);
						underLineChildAdapter.notifyDataSetChanged();
					}
					// Advanced only after a successful load, so a failed request asks for the same
					// page next time.
					PageIndex++;
					// Both completions are called, since this callback serves refresh and
					// load-more alike and cannot tell which one started it.
					my_underline_child_listview.onRefreshComplete();
					my_underline_child_listview.onLoadMoreComplete();
				}
			}
			// Placed outside the checks so that a null or rejected reply still dismisses the
			// dialog.
			stopProgressDialog();
		}
	};

	// 点击下线，查看他的客户
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		// The id parameter is the adapter's getItemId, which is the row's index in databeans
		// whatever header rows come before it.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 列表有刷新头，按行id取数据
			UnderLineChildDataThird child = databeans.get((int) id);
			Intent intent = new Intent(My_UnderLine_Child_Activity.this, My_UnderLine_Child_Details_Activity.class);
			// Cast to int, so the extra is an int whatever MemeberId's declared type.
			intent.putExtra("UnderLineMemberId", (int) child.MemeberId);
			startActivity(intent);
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

	private CustomListView.OnRefreshListener onRefreshListener = new CustomListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Reset before loading so the callback rebuilds the list instead of appending.
			PageIndex = 1;
			initdata(PageIndex);
		}
	};

	private CustomListView.OnLoadMoreListener onLoadMoreListener = new CustomListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// With PageCount 3, pages 1 to 3 load and PageIndex becomes 4, so the next load-more
			// stops here. With PageCount 0, the first load already leaves PageIndex at 2, above
			// it.
			if (PageIndex > PageCount) {
				Toast.makeText(My_UnderLine_Child_Activity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				// Both completions end whichever loading indicator the list is showing.
				my_underline_child_listview.onRefreshComplete();
				my_underline_child_listview.onLoadMoreComplete();
			} else {
				initdata(PageIndex);
			}
		}
	};

	private void startProgressDialog() {
		// Created lazily and nulled by stopProgressDialog, so each request after a stop builds a
		// new dialog.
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

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("My_UnderLine_Child_Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("My_UnderLine_Child_Activity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 下线列表：姓名、电话、加入时间
	 */
	class UnderLineChildAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<UnderLineChildDataThird> childDatas;

		public UnderLineChildAdapter(Context context, ArrayList<UnderLineChildDataThird> Datas) {
			childDatas = Datas;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return childDatas.size();
		}

		@Override
		public UnderLineChildDataThird getItem(int position) {
			return childDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the data index, which the item click relies on.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.my_underline_child_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.name_textview = (TextView) convertView.findViewById(R.id.name_textview);
				viewHolder.phone_textview = (TextView) convertView.findViewById(R.id.phone_textview);
				viewHolder.date_textview = (TextView) convertView.findViewById(R.id.date_textview1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			UnderLineChildDataThird child = getItem(position);
			viewHolder.name_textview.setText(child.RealName);
			viewHolder.phone_textview.setText(child.Phone);
			viewHolder.date_textview.setText(child.Addtime);
			return convertView;
		}

		/**
		 * Caches the three text views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			private TextView name_textview;
			private TextView phone_textview;
			private TextView date_textview;
		}
	}
}
