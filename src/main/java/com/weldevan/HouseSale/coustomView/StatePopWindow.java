/*
 * Drop-down chooser for a fixed set of five deal states. The first showWindow call fills the list
 * with ids 0 to 4, starting with the all-states entry, and builds an inner PopupWindow the size of
 * the display around a ListView; later calls reuse both and only re-anchor the window under the
 * given view. Picking a row makes it the single chosen state, writes its title into the caller's
 * TextView, closes the window and posts the StateBean to the caller's Handler under "state" with
 * what GET_SCREEN_STATE. Dismissal by any route deselects the caller's LinearLayout and restores
 * the TextView colour.
 */
package com.weldevan.HouseSale.coustomView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.adapter.ChooseStateAdapter;
import com.weldevan.HouseSale.entity.StateBean;
import com.weldevan.HouseSale.util.DataAccessFactory;

import java.util.ArrayList;

import org.json.JSONObject;

public class StatePopWindow extends PopupWindow {
	private int displayWidth;
	private int displayHeight;
	/**
	 * Unlike LoupanPopWindow, this list is owned here and filled only by showWindow.
	 */
	private ArrayList<StateBean> al = new ArrayList<StateBean>();
	private ChooseStateAdapter adapter;
	public String TagName;
	private ListView gridView;
	private Context context;
	private TextView textView;
	private LinearLayout linearLayout;
	private JSONObject JSON;
	private String data;
	private CustomProgressDialog progressDialog = null;
	private DataAccessFactory DAF = new DataAccessFactory();
	/**
	 * Holds at most one id, the current choice, replaced on every click.
	 */
	private ArrayList<Integer> MyChooseTag = new ArrayList<Integer>();
	private PopupWindow popupWindow;
	private View view;
	public Handler mHandler;
	/**
	 * A scratch reference reused while the five entries are built; each entry is a new object.
	 */
	private StateBean stateBean;

	public View BlackView;
	/**
	 * LoupanPopWindow posts with what 1, so a handler shared by both choosers can tell their
	 * messages apart.
	 */
	public static final int GET_SCREEN_STATE = 2;


	/**
	 * The context must be an Activity, because init casts it to read the display size.
	 */
	public StatePopWindow(View AnchorView, Context context, LinearLayout linearLayout, TextView textView, Handler handler) {
		this.context = context;
		this.linearLayout = linearLayout;
		this.textView = textView;
		mHandler = handler;
		init();
	}

	public void showWindow(View AnchorView, Context context, String Name) {
		if (popupWindow == null) {
			LayoutInflater lay = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = lay.inflate(R.layout.loupan_state_popuwindow, null);
			gridView = (ListView) view.findViewById(R.id.choose_tag_gridview);
			BlackView = view.findViewById(R.id.BlackView);

			/*********设置状态item**********/
			stateBean=new StateBean();
			stateBean.setId(0);
			stateBean.setIsChoose(false);
			stateBean.setTitle("全部状态");
			al.add(stateBean);

			stateBean=new StateBean();
			stateBean.setId(1);
			stateBean.setIsChoose(false);
			stateBean.setTitle("报备");
			al.add(stateBean);

			stateBean=new StateBean();
			stateBean.setId(2);
			stateBean.setIsChoose(false);
			stateBean.setTitle("到访");
			al.add(stateBean);

			stateBean=new StateBean();
			stateBean.setId(3);
			stateBean.setIsChoose(false);
			stateBean.setTitle("定金");
			al.add(stateBean);

			stateBean=new StateBean();
			stateBean.setId(4);
			stateBean.setIsChoose(false);
			stateBean.setTitle("签约");
			al.add(stateBean);

			adapter = new ChooseStateAdapter(context, al);

			gridView.setAdapter(adapter);


			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(view, displayWidth, displayHeight);
		}
		// TagName is replaced on every call, even when the window already exists.
		TagName=Name;
		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// A background drawable is set so that, together with outside touches, tapping outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The 2 dp offset places the popup just under the anchor, 4 px at density 1.75 (2 * 1.75 +
		// 0.5 = 4.0).
		popupWindow.showAsDropDown(AnchorView, 0, dip2px(2));


		// Set on every show; each call replaces the previous listener with the same one.
		gridView.setOnItemClickListener(onItemClickListener);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				linearLayout.setSelected(false);
				textView.setTextColor(context.getResources().getColor(R.color.content_text_color));
			}
		});
		BlackView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				// Returning false leaves the touch unconsumed after the window is dismissed.
				return false;
			}
		});

	}

	private void init() {
		// Width and height are read in pixels from the default display.
		displayWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
	}

	public int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			StateBean stateBean = al.get(position);
			for(int i=0;i<al.size();i++){
				// Finds and clears the previously chosen entry. Ids are 0 to 4 and unique here, so
				// at most one item is reset; the size check skips the comparison before the first
				// pick.
				if(MyChooseTag.size()!=0&&MyChooseTag.get(0) == al.get(i).getId()){
					al.get(i).setIsChoose(false);
					adapter.notifyDataSetChanged();
				}
			}
			MyChooseTag.clear();
			MyChooseTag.add(stateBean.getId());
			stateBean.setIsChoose(true);
			adapter.notifyDataSetChanged();
			textView.setText(stateBean.getTitle());
			int[] ChooseTag = new int[MyChooseTag.size()];
			for (int j = 0; j < MyChooseTag.size(); j++) {
				ChooseTag[j] = MyChooseTag.get(j);
			}
			// The window closes before the message is sent, so its dismiss listener resets the
			// header colour first.
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			Message message=new Message();
			Bundle bundle=new Bundle();
			// For example, picking the third row sends the entry with id 2, whose title is "到访",
			// under "state".
			bundle.putSerializable("state",stateBean);
			message.setData(bundle);
			message.what=GET_SCREEN_STATE;
			mHandler.sendMessage(message);
		}
	};
	/**
	 * The progress helpers follow the same lazy-create, dismiss-and-null pattern as CustomAlert.
	 */
	private void startProgressDialog(){
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(context);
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
}
