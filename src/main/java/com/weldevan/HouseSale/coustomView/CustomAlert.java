/*
 * Shows two input dialogs on the given Context. alertTips reads an inviter id, shows a progress
 * dialog and submits the id with the locally stored uid through DataAccessFactory.
 * Submit_Member_Listener then reports the server's answer in a toast and closes the progress
 * dialog, so progressDialog is the state the submit step and its callback share. addFriend does
 * not submit anything: it packs a name and phone number into a User and hands it to the caller's
 * Handler.
 */
package com.weldevan.HouseSale.coustomView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.entity.User;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.LocalDataObj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAlert {

	private Context context;
	/**
	 * Null while no submit is pending; startProgressDialog creates it on demand and
	 * stopProgressDialog resets it to null, so each submit gets a fresh dialog.
	 */
	private CustomProgressDialog progressDialog=null;
	private DataAccessFactory dataAccessFactory=new DataAccessFactory();
	public CustomAlert(Context context) {
		this.context = context;
	}

	public void alertTips(){
		View Layout=LayoutInflater.from(context).inflate(R.layout.custom_imput_alert, null);
		final EditText input=(EditText)Layout.findViewById(R.id.input);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(Layout);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String id=input.getText().toString();
				// Only the empty string is caught here; text of only spaces passes, then fails
				// Long.parseLong and ends at the same toast through the catch below.
				if(!id.equals("")){
					startProgressDialog();
					// The text is parsed as a long, the type of member ids, and sent as a
					// one-element JSON array; text that is no such number is refused here.
					try {
						CofirmFriend(Long.parseLong(id));
					} catch (NumberFormatException e) {
						// The progress dialog was shown before parsing, so it must be closed here
						// or it would stay up with no request pending.
						stopProgressDialog();
						Toast.makeText(context, "请输入邀请人的ID", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "请输入邀请人的ID", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton("取消",null);
		builder.create().show();
	}

	public void addFriend(Handler handler) {
		Dialog dialog = new Dialog(context,R.style.MyDialogTheme);
		dialog.setContentView(R.layout.custom_add_alert);
		// Size is applied through the window attributes after setContentView: 300 x 260 dp, which
		// at density 2.0 gives 600 x 520 px.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = dip2px(context, 300);
		lp.height =dip2px(context, 260);
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		final EditText name_edit=(EditText)dialog.findViewById(R.id.name_edit);
		final EditText iphone_edit=(EditText)dialog.findViewById(R.id.iphone_edit);
		TextView canclebt=(TextView)dialog.findViewById(R.id.canclebt);
		TextView positivebt=(TextView)dialog.findViewById(R.id.positivebt);
		positivebt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name=name_edit.getText().toString();
				// The phone text is trimmed and loses inner spaces, so "12 34 5" becomes "12345";
				// the name is kept as typed, so a name of only spaces passes the empty check.
				String iphone=iphone_edit.getText().toString().trim().replace(" ","");
				// The keyboard is hidden for both fields before validation, so it closes even when
				// a toast rejects the input.
				InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(name_edit.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromWindow(iphone_edit.getWindowToken(), 0);
				if(name.equals("")){
					Toast.makeText(context, "请输入邀请人的名称", Toast.LENGTH_SHORT).show();
				}else if(iphone.equals("")){
					Toast.makeText(context, "请输入邀请人的电话", Toast.LENGTH_SHORT).show();
				}else{
					// The message keeps the default what of 0, and the receiver must read the User
					// from its data under "user". The dialog closes only after a valid send; after
					// an error toast it stays open for correction.
					Message message=new Message();
					Bundle bundle=new Bundle();
					User user=new User();
					user.setName(name);
					user.setIphone(iphone);
					bundle.putSerializable("user",user);
					message.setData(bundle);
					handler.sendMessage(message);

					dialog.dismiss();
				}
			}
		});

		canclebt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only hides the keyboard and closes the dialog; nothing reaches the
				// handler.
				InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(name_edit.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromWindow(iphone_edit.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 is 4.5 + 0.5 = 5.0, giving 5, while plain truncation of 4.5 would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	private void CofirmFriend(long inviterId){
		// A stored uid that is not a number also throws NumberFormatException, which the try in
		// alertTips catches and answers with the same prompt as bad input.
		long uid=Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
		JSONArray jsonArray=new JSONArray();
		jsonArray.put(inviterId);
		// For inviter id 12 the params text is "[12]".
		String params=jsonArray.toString();
		// The reply arrives later through Submit_Member_Listener, not as a return value.
		dataAccessFactory.Submit_Member_Parent(context,uid,"Submit_Member_Parent",params,Submit_Member_Listener);
	}
	private LoadDataListener Submit_Member_Listener=new LoadDataListener() {
		JSONObject JSON;
		String data;
		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			// Only a non-null reply is handled; the success flag is not consulted.
			if(m_date!=null){
				data=m_date.getParams();
				JSON= JsonUtils.Str2Json(data);
				try {
					// Code 0 gives the success toast; any other code shows the server's Result
					// text. A missing key or unparsable reply throws JSONException, which is
					// logged.
					int Code=JSON.getInt("Code");
					if(Code==0){
						Toast.makeText(context,"邀请成功", Toast.LENGTH_SHORT).show();
						stopProgressDialog();
					}else{
						String Result=JSON.getString("Result");
						Toast.makeText(context, Result, Toast.LENGTH_SHORT).show();
						stopProgressDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					stopProgressDialog();
				}
				// stopProgressDialog checks for null, so this repeat call does nothing once a
				// branch above has already closed the dialog.
				stopProgressDialog();
			}
		}
	};
	private void startProgressDialog(){
		// The dialog and its message are built only when none exists; otherwise the current one is
		// shown again.
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("正在提交……");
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
