/*
 * Shows the signed-in member's profile screen. It loads the profile and the count of child members
 * through DataAccessFactory, fills text views from the JSON replies, and opens other screens from
 * a menu of clickable layouts. The user data stored under keys such as "uid" feeds every request,
 * and the profile reply is written back into it. setUserVisibleHint and a return from the
 * yongjinjilu screen trigger getPrivateInfo, whose two listeners update the views when replies
 * arrive. Between onResume and onPause, a Handler checks application-wide flags once per second to
 * show or hide a red tip icon.
 */
package com.weldevan.HouseSale.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.weldevan.HouseSale.MainActivity;
import com.weldevan.HouseSale.MyAppliction;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.activity.AboutUsActivity;
import com.weldevan.HouseSale.activity.ApplyCertification_Activity;
import com.weldevan.HouseSale.activity.BaseFragmentForActivity;
import com.weldevan.HouseSale.activity.CommonProblems;
import com.weldevan.HouseSale.activity.My_UnderLine_Child_Activity;
import com.weldevan.HouseSale.activity.SearchCustomerJinDuActivity;
import com.weldevan.HouseSale.activity.YongJinJiLu_Activity;
import com.weldevan.HouseSale.coustomView.CustomAlert;
import com.weldevan.HouseSale.coustomView.CustomDialog;
import com.weldevan.HouseSale.util.ClearRedTips;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfo_Fragment extends BaseFragmentForActivity{
	// 个人信息
	private long uid;
	private ImageView unline_round_tips_imageview;
	private TextView name_textview;
	private TextView phone_textview;
	private TextView address_textview;
	private TextView price_textview;
	private String data;
	/**
	 * Holds the whole profile reply at first, then is reassigned to its "Result" object once Code
	 * is 0.
	 */
	private JSONObject JSON;
	/**
	 * Defaults to 0 until a profile reply succeeds, so a tap on yongjinjilu before then sends the
	 * extra "0".
	 */
	private int price;
	private String EnterpriseTitle;
	private String userName;
	private String userPhone;
	/**
	 * Created on the first download tap and reused after that, so its size is computed only once.
	 */
	private Dialog customDialog;
	private TextView child_count_textview;
	// UI菜单
	private LinearLayout confirm_layout;
	private LinearLayout about_us_layout;
	private LinearLayout loginout_layout;
	private LinearLayout my_child_layout;
	private LinearLayout yongjinjilu_layout;
	private RelativeLayout jinduSearch_layout;
	private LinearLayout share_layout;
	private LinearLayout apply_layout;
	private LinearLayout fb_layout;
	private LinearLayout commonProblems_layout;
	private LinearLayout download_layout;
	
	private DataAccessFactory dataAccessFactory = new DataAccessFactory();
	/**
	 * One share controller, configured in share() and opened by the share menu item.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is used only by the yongjinjilu launch in onClick, so only a return from
		// that screen reloads the profile.
		if (requestCode == 0) {
			getPrivateInfo();
		}
	}
	
	@Override
	public void InitViewWithMenu() {
		super.InitViewWithMenu();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.person_home_fragment, container, false);
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The id is read here because initview and the click handlers use uid before any profile
		// reply has arrived.
		String id = LocalDataObj.GetUserLocalData("uid");
		uid = Long.parseLong(id);
		initview();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reloads the stored user fields and both server queries each time the fragment becomes
		// visible; a hidden fragment sends no request.
		if (isVisibleToUser) {
			String id = LocalDataObj.GetUserLocalData("uid");
			uid = Long.parseLong(id);
			EnterpriseTitle = LocalDataObj.GetUserLocalData("EnterpriseTitle");
			userName = LocalDataObj.GetUserLocalData("userName");
			userPhone = LocalDataObj.GetUserLocalData("phoneNum");
			getPrivateInfo();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Refreshes the profile and the child count. onActivityResult calls this when the yongjinjilu
	 * screen returns with request code 0.
	 */
	private void getPrivateInfo(){
		dataAccessFactory.Get_Private_View(getActivity(), uid, "Get_Private_View", "",
				LoadPrivateInfoLintener);
		initdata(10, 1);
	}
	
	/**
	 * Requests one page of child members, but only the total DataCount from the reply is shown.
	 * For example, (10, 1) sends params "[10,1]".
	 */
	private void initdata(int PageSize, int PageIndex) {
		// uid is refreshed from storage because the profile reply may have rewritten the stored
		// "uid".
		uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(PageSize);
		jsonArray.put(PageIndex);
		String params = jsonArray.toString();
		dataAccessFactory.Get_Member_Child(getActivity(), uid,"Get_Member_Child", params, GetMemberChildDataListener);
	}
	
	private LoadDataListener GetMemberChildDataListener = new LoadDataListener() {
		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			if (m_date != null) {
				// These are locals that shadow the data and JSON fields, so this reply never
				// overwrites the profile state.
				String data = m_date.getParams();
				JSONObject JSON = JsonUtils.Str2Json(data);
				try {
					int Code = JSON.getInt("Code");
					// A nonzero Code leaves the count text as it was; a missing key raises
					// JSONException, which is only printed.
					if (Code == 0) {
						// 操作成功
						JSONObject Result = JSON.getJSONObject("Result");
						int DataCount = Result.getInt("DataCount");
						child_count_textview.setText(String.valueOf(DataCount));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private void initview(){
		// These lookups search the activity's whole view hierarchy, not only this fragment's
		// inflated view.
		name_textview = (TextView) getActivity().findViewById(R.id.username_textview);
		phone_textview = (TextView) getActivity().findViewById(R.id.userphone_textview);
		address_textview = (TextView) getActivity().findViewById(R.id.useraddress_textview);
		price_textview = (TextView) getActivity().findViewById(R.id.price_textview);
		child_count_textview = (TextView) getActivity().findViewById(R.id.child_count_textview);
		unline_round_tips_imageview = (ImageView) getActivity().findViewById(R.id.unline_round_tips_imageview);
		// Both flags 0 hides the tip, and either flag 1 shows it. Any other combination, such as 2
		// and 0, leaves the visibility as the layout set it.
		if(MyAppliction.GetInstance().getChildCustomerChange() == 0&&MyAppliction.GetInstance().getChildChange() ==0){
			unline_round_tips_imageview.setVisibility(View.GONE);
		}else if(MyAppliction.GetInstance().getChildCustomerChange() == 1||MyAppliction.GetInstance().getChildChange() ==1){
			unline_round_tips_imageview.setVisibility(View.VISIBLE);
		}
		// UI菜单
		confirm_layout = (LinearLayout) getActivity().findViewById(R.id.confirm_layout);
		confirm_layout.setOnClickListener(onClickListener);
		about_us_layout = (LinearLayout) getActivity().findViewById(R.id.about_us_layout);
		about_us_layout.setOnClickListener(onClickListener);
		share_layout = (LinearLayout) getActivity().findViewById(R.id.share_layout);
		share_layout.setOnClickListener(onClickListener);
		jinduSearch_layout = (RelativeLayout) getActivity().findViewById(R.id.jinduSearch_layout);
		jinduSearch_layout.setOnClickListener(onClickListener);
		apply_layout = (LinearLayout) getActivity().findViewById(R.id.apply_layout);
		apply_layout.setOnClickListener(onClickListener);
		yongjinjilu_layout = (LinearLayout) getActivity().findViewById(R.id.yongjinjilu_layout);
		yongjinjilu_layout.setOnClickListener(onClickListener);
		fb_layout = (LinearLayout)getActivity().findViewById(R.id.fb_layout);
		fb_layout.setOnClickListener(onClickListener);
		commonProblems_layout = (LinearLayout)getActivity().findViewById(R.id.commonProblems_layout);
		commonProblems_layout.setOnClickListener(onClickListener);
		loginout_layout = (LinearLayout) getActivity().findViewById(R.id.loginout_layout);
		loginout_layout.setOnClickListener(onClickListener);
		download_layout = (LinearLayout) getActivity().findViewById(R.id.download_layout);
		download_layout.setOnClickListener(onClickListener);
		my_child_layout = (LinearLayout) getActivity().findViewById(R.id.my_child_layout);
		my_child_layout.setOnClickListener(onClickListener);
		
		// The share panel is configured here, so each new view of this fragment sets it up again.
		share();
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yongjinjilu_layout:
				Intent intent = new Intent(getActivity(), YongJinJiLu_Activity.class);
				// The price is passed as a string, and request code 0 makes onActivityResult
				// reload the profile on return.
				intent.putExtra("price", String.valueOf(price));
				startActivityForResult(intent, 0);
				break;
			case R.id.confirm_layout:
				CustomAlert customAlert = new CustomAlert(getActivity());
				customAlert.alertTips();
				break;
			case R.id.my_child_layout:
				// A ClearRedTips is constructed for this uid with argument 2 before the child list
				// opens; its result is not kept.
				new ClearRedTips(getActivity(), uid, 2);
				Intent childIntent = new Intent(getActivity(), My_UnderLine_Child_Activity.class);
				startActivity(childIntent);
				break;
			case R.id.jinduSearch_layout:
				Intent intentSearchCustomer = new Intent(getActivity(), SearchCustomerJinDuActivity.class);
				startActivity(intentSearchCustomer);
				break;
			case R.id.apply_layout:
				Intent intentApply = new Intent(getActivity(), ApplyCertification_Activity.class);
				startActivity(intentApply);
				break;
			case R.id.download_layout:
				startDialog();
				break;
			case R.id.share_layout:
				// Opens the panel with the content set in share() and addWXPlatform().
				mController.openShare(getActivity(), false);
				break;
			case R.id.fb_layout:
				FeedbackAgent agent = new FeedbackAgent(getActivity());	
				agent.startFeedbackActivity();
				break;
			case R.id.about_us_layout:
				Intent intentAbout = new Intent(getActivity(), AboutUsActivity.class);
				startActivity(intentAbout);
				break;
			case R.id.commonProblems_layout:
				Intent intentQuestion = new Intent(getActivity(), CommonProblems.class);
				startActivity(intentQuestion);
				break;
			case R.id.loginout_layout:
				// Logout overwrites the stored user keys rather than removing them, and opens
				// MainActivity with extra "index" set to "0".
				LocalDataObj.SetUserLocalData("uid", "0");
				LocalDataObj.SetUserLocalData("phoneNum", "");
				LocalDataObj.SetUserLocalData("userName", "");
				LocalDataObj.SetUserLocalData("EnterpriseTitle", "");
				LocalDataObj.SetUserLocalData("HeadPhoto", "");
				Intent intentLoginOut = new Intent(getActivity(), MainActivity.class);
				intentLoginOut.putExtra("index","0");
				startActivity(intentLoginOut);
				break;
			default:
				break;
			}
		}
	};
	private LoadDataListener LoadPrivateInfoLintener = new LoadDataListener() {

		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			if (m_date != null) {
				// The data and JSON fields keep the last reply, and price feeds the yongjinjilu
				// click.
				data = m_date.getParams();
				JSON = JsonUtils.Str2Json(data);
				try {
					int Code = JSON.getInt("Code");
					if (Code == 0) {
						JSON = JSON.getJSONObject("Result");
						// The reply carries no phone, so the one stored at login stays.
						userPhone = LocalDataObj.GetUserLocalData("phoneNum");
						// The name view shows MemeberId converted to a string; for example, 1024
						// displays as "1024".
						userName = String.valueOf(JSON.getLong("MemeberId"));
						price = JSON.getInt("Price");
						EnterpriseTitle = JSON.getString("EnterpriseTitle");
						// The stored uid is replaced with the id from the reply, so later reads in
						// initdata and setUserVisibleHint use it.
						LocalDataObj.SetUserLocalData("uid", String.valueOf(JSON.getLong("MemeberId")));
						LocalDataObj.SetUserLocalData("phoneNum", userPhone);
						LocalDataObj.SetUserLocalData("userName", userName);
						LocalDataObj.SetUserLocalData("EnterpriseTitle", EnterpriseTitle);
						// Views are set only after every key has been read and stored. If a key
						// such as "Price" is missing, the JSONException skips the stores and
						// views, but userName already holds the new value.
						address_textview.setText(EnterpriseTitle);
						name_textview.setText(userName);
						phone_textview.setText(userPhone);
						price_textview.setText("￥"+String.valueOf(price));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};
	private void startDialog() {
		// The dialog is built once. Later calls only show it again, and a tap outside dismisses
		// it.
		if (customDialog == null) {
			customDialog = new CustomDialog(getActivity(), R.style.MyDialogTheme);
			customDialog.setContentView(R.layout.download_popuwind);
			customDialog.getWindow().getAttributes().gravity=Gravity.CENTER;
			customDialog.setCanceledOnTouchOutside(true);
			//获取对话框当前的参数值  
			WindowManager windowManager = getActivity().getWindowManager();  
			Display display = windowManager.getDefaultDisplay();  
			WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
			lp.width = display.getWidth(); //新宽度
			// Height is set to the display width too, so the dialog is square; on a
			// 1080-pixel-wide display it is 1080 by 1080.
			lp.height = display.getWidth(); //新高度
			customDialog.getWindow().setAttributes(lp);
		}
		customDialog.show();
	}
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
         // density is the pixels-per-dp factor, for example 2.0 on a screen at twice the base
         // density.
         final float scale = context.getResources().getDisplayMetrics().density;
         // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 15 dp
         // at density 1.5 gives 22.5 + 0.5 = 23.
         return (int) (dpValue * scale + 0.5f);
    }
	// 分享的配置
	private void share() {
		// The shared text comes from a string resource; addWXPlatform then sets separate content
		// for Weixin friends and the friend circle.
		mController.setShareContent(getResources().getString(R.string.shareconten));
		mController.setShareMedia(new UMImage(getActivity(), "http://www.umeng.com/images/pic/banner_module_social.png"));
		// Renren and Douban are removed from the share panel; Sina and Tencent Weibo get SSO
		// handlers below.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		addWXPlatform();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());	
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}
	// 微信
	private void addWXPlatform() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(getResources().getString(R.string.shareconten));
		// 设置title
		weixinContent.setTitle("房易销，全民营销新利器");
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(" http://a.app.qq.com/o/simple.jsp?pkgname=com.weldevan.HouseSale");
		// 设置分享图片
		UMImage mUMImgBitmap = new UMImage(getActivity(), "http://www.umeng.com/images/pic/banner_module_social.png");
		weixinContent.setShareImage(mUMImgBitmap);
		// The same image object serves both the friend content and the circle content.
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(getResources().getString(R.string.shareconten));
		// 设置朋友圈title
		circleMedia.setTitle("房易销，全民营销新利器");
		circleMedia.setShareImage(mUMImgBitmap);
		circleMedia.setTargetUrl(" http://a.app.qq.com/o/simple.jsp?pkgname=com.weldevan.HouseSale");
		mController.setShareMedia(circleMedia);
	}
	
	/**
	 * Message 0 drives the red tip check; each run posts the next one a second later, so the loop
	 * continues until removeMessages(0).
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Same visibility rule as in initview, reapplied each second so flag changes made
				// elsewhere in the app show without a reload.
				if(MyAppliction.GetInstance().getChildCustomerChange() == 0&&MyAppliction.GetInstance().getChildChange() ==0){
					unline_round_tips_imageview.setVisibility(View.GONE);
				}else if(MyAppliction.GetInstance().getChildCustomerChange() == 1||MyAppliction.GetInstance().getChildChange() ==1){
					unline_round_tips_imageview.setVisibility(View.VISIBLE);
				}
				// Re-posting here is what keeps the loop running; onResume only starts it.
				handler.sendEmptyMessageDelayed(0, 1000);
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); //统计页面
		// Starts the polling loop. onPause removes it, so one loop runs while resumed.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "MainScreen"); 
		// Removes the pending tick so the loop stops while paused; onResume starts it again.
		handler.removeMessages(0);
	}
}
