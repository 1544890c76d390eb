/*
 * Drop-down chooser over a StateBean list supplied by the caller. The first showWindow call builds
 * an inner PopupWindow the size of the display holding a ListView, and later calls reuse it, each
 * time anchoring it just under the given view. Picking a row makes it the single chosen item,
 * writes its title into the caller's TextView, closes the window and posts the StateBean to the
 * caller's Handler under "state" with what GET_SCREEN_LOUPAN. Closing by any route deselects the
 * caller's LinearLayout and resets the TextView colour.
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

public class LoupanPopWindow extends PopupWindow {
	private int displayWidth;
	private int displayHeight;
	/**
	 * The constructor replaces this with the caller's own list reference, so setIsChoose changes
	 * made here are visible to the caller too.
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
	 * Holds at most one id, the current choice; every click clears it and adds the new id.
	 */
	private ArrayList<Integer> MyChooseTag = new ArrayList<Integer>();
	private PopupWindow popupWindow;
	private View view;
	public Handler mHandler;

	public View BlackView;
	/**
	 * StatePopWindow posts with what 2, so a handler shared by both choosers can tell their
	 * messages apart.
	 */
	public static final int GET_SCREEN_LOUPAN = 1;


	/**
	 * The context must be an Activity, because init casts it to read the display size.
	 */
	public LoupanPopWindow(View AnchorView, Context context, LinearLayout linearLayout, TextView textView, Handler handler,ArrayList<StateBean> al) {
		this.context = context;
		this.linearLayout = linearLayout;
		this.textView = textView;
		mHandler = handler;
		this.al = al;
		init();
	}

	public void showWindow(View AnchorView, Context context, String Name) {
		// The view, adapter and window are built only once; later calls keep the list passed to
		// the constructor.
		if (popupWindow == null) {
			LayoutInflater lay = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = lay.inflate(R.layout.loupan_state_popuwindow, null);
			gridView = (ListView) view.findViewById(R.id.choose_tag_gridview);
			BlackView = view.findViewById(R.id.BlackView);

			adapter = new ChooseStateAdapter(context, al);

			gridView.setAdapter(adapter);


			// 创建一个PopuWidow对象
			popupWindow = new PopupWindow(view, displayWidth, displayHeight);
		}
		TagName=Name;
		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// A background drawable is set so that, together with outside touches, tapping outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The 2 dp vertical offset is 3 px at density 1.5 (2 * 1.5 + 0.5 = 3.5, cast to 3).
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
		// Width and height come from the default display in pixels, so the popup covers the whole
		// screen size below its anchor.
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
				// Clears the flag on every item whose id equals the previous choice; when no
				// choice exists yet, the size check skips the comparison.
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
			// The window is closed before the message is sent, so its dismiss listener resets the
			// header colour first.
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			Message message=new Message();
			Bundle bundle=new Bundle();
			bundle.putSerializable("state",stateBean);
			message.setData(bundle);
			message.what=GET_SCREEN_LOUPAN;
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
