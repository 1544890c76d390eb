/*
 * Collects a member's identity-verification details and sends them to the server. The user types a
 * name, ID number, bank name and card number, then taps one of three image slots. A bottom dialog
 * offers camera or gallery, and the picked image goes through the system crop activity into one
 * shared temp file. The cropped bitmap is shown in the slot and kept as a Base64 string. On
 * confirm, the seven values are packed into a JSON array and submitted through DataAccessFactory,
 * and the applyLinstener callback reads Code from the reply.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.coustomView.CustomDialog;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.ImgToBase64;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCertification_Activity extends Activity {

	
	private EditText IDCardNum_Textview,bankInfo_textview,bankCardNum_Textview,username_textview;
	private ImageView backBut, image1, image2, add_imageview, mingpian_imageview,confirm_imageview;
	
	/**
	 * Slot waiting for a picture. It is set before the picker dialog opens and read when the crop
	 * result arrives, to decide whether IdCardFront, IdCardBack or vCard gets the encoded image.
	 */
	private ImageView tempImage;
	
	/**
	 * Values sent on confirm. The three image fields stay empty until a crop result has been
	 * received for their slot.
	 */
	private String userName = "",bankCardNum = "", IDCardNum = "", IdCardFront = "",
			IdCardBack = "", vCard = "",BankName = "";
	private long uid;
	
	DataAccessFactory dataAccessFactory = new DataAccessFactory();

	/* 照片文件名称 */
	private static final String PHOTO_FILE_NAME = "photo.jpg";
	/**
	 * Request codes that tell the three kinds of result in onActivityResult apart.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 照相
	private static final int PHOTO_REQUEST_GALLERY = 2;// 图库
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	
	/**
	 * Computed once when the class loads; getPath creates the directory on external storage if it
	 * is missing.
	 */
	private static final String PHOTO_FILE_PATH = getPath(Environment.getExternalStorageDirectory() + "/CutPictureDemo");

	/**
	 * One file serves as camera output, crop input and crop output, so each new pick overwrites
	 * the previous image on disk. Earlier slot values survive because they are already kept as
	 * Base64 strings.
	 */
	private File tempFile;

	private Dialog customDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_certifcation_activity);
		// Long.parseLong throws if the stored value is null or not a number.
		uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));

		// getFile creates an empty file when none exists, giving the camera and crop activities a
		// target.
		tempFile = getFile(PHOTO_FILE_PATH + "/" + PHOTO_FILE_NAME);
		initview();
	}

	/**
	 * 初始化组件
	 */
	private void initview() {
		backBut = (ImageView) findViewById(R.id.backBut);
		backBut.setOnClickListener(onClickListener);

		add_imageview = (ImageView) findViewById(R.id.add_imageview);
		add_imageview.setOnClickListener(onClickListener);

		// No listener is set here; taps on add_imageview fill this view.
		mingpian_imageview = (ImageView) findViewById(R.id.mingpian_imageview);
		
		image1 = (ImageView) findViewById(R.id.image1);
		image1.setOnClickListener(onClickListener);
		
		image2 = (ImageView) findViewById(R.id.image2);
		image2.setOnClickListener(onClickListener);

		username_textview = (EditText) findViewById(R.id.username_textview);
		
		bankCardNum_Textview = (EditText) findViewById(R.id.bankCardNum);
		
		IDCardNum_Textview = (EditText) findViewById(R.id.IDCardNum);
	
		bankInfo_textview = (EditText) findViewById(R.id.bankInfo_textview);
		
		confirm_imageview = (ImageView) findViewById(R.id.confirm_imageview);
		confirm_imageview.setOnClickListener(onClickListener);
		
	}

	/**
	 * 按钮点击事件
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBut:
				finish();
				break;
			case R.id.image1:
				// Each tap records its target slot before opening the shared picker dialog.
				tempImage = image1;
				startDialog();
				break;
			case R.id.image2:
				tempImage = image2;
				startDialog();
				break;
			case R.id.add_imageview:
				tempImage = mingpian_imageview;
				startDialog();
				break;
			case R.id.confirm_imageview:
				// The uid is read again, so the value stored at the moment of submission is used.
				uid = Long.parseLong(LocalDataObj.GetUserLocalData("uid"));
				
			    bankCardNum = bankCardNum_Textview.getText().toString();
			    IDCardNum = IDCardNum_Textview.getText().toString();
			    BankName = bankInfo_textview.getText().toString();
				userName = username_textview.getText().toString();
				
				// The toast appears only when all seven values are empty. If any one is filled,
				// for example just the user name, the request is sent with the rest as empty
				// strings.
				if (bankCardNum.equals("") && IDCardNum.equals("") && BankName.equals("")
						&& IdCardFront.equals("") && IdCardBack.equals("")
						&& vCard.equals("") && userName.equals("")) {
					Toast.makeText(ApplyCertification_Activity.this, "信息不能为空",
							Toast.LENGTH_SHORT).show();
					
				} else {
					// Positional order: 0 ID number, 1 ID card front image, 2 back image, 3 bank
					// name, 4 card number, 5 vCard image, 6 user name.
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(IDCardNum);
					jsonArray.put(IdCardFront);
					jsonArray.put(IdCardBack);
					jsonArray.put(BankName);
					jsonArray.put(bankCardNum);
					jsonArray.put(vCard);
					jsonArray.put(userName);
					String params = jsonArray.toString();
					dataAccessFactory.Submit_Member_Cert(ApplyCertification_Activity.this, uid,
							"Submit_Member_Cert", params, applyLinstener);
				}
				break;
			default:
				break;
			}

		}
	};

	private String data;
	private JSONObject JSON;
	
	/**
	 *  提交认证信息回调。
	 */
	private LoadDataListener applyLinstener = new LoadDataListener() {

		@Override
		public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
			// A null reply is ignored without any message, and the success flag is not consulted;
			// the outcome comes only from Code in the reply text.
			if (m_date != null) {
				data = m_date.getParams();
				JSON = JsonUtils.Str2Json(data);
				try {
					// Code 0 shows a success toast and closes the screen. Any other value shows
					// the reply's Result text in a modal alert. A missing key throws
					// JSONException, which is only printed.
					int Code = JSON.getInt("Code");
					if (Code == 0) {
						Toast.makeText(ApplyCertification_Activity.this, "申请成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						String Result = JSON.getString("Result");
						alertTips(Result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	private View.OnClickListener DialogOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_popupwindows_camera:
				// The dialog is dismissed right after the picker is launched; the picked image
				// comes back later through onActivityResult.
				camera(v);
				customDialog.dismiss();
				break;
			case R.id.item_popupwindows_Photo:
				gallery(v);
				customDialog.dismiss();
				break;
			case R.id.item_popupwindows_cancel:
				customDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Builds a dialog that the back key cannot cancel, so the close image is its only way out. The
	 * custom layout replaces the window content after show() is called.
	 */
	public void alertTips(String mes) {
		RelativeLayout alertlayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.custom_alert, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();

		dialog.getWindow().setContentView(alertlayout);

		ImageView closeImg = (ImageView) alertlayout
				.findViewById(R.id.closeImg);
		TextView title = (TextView) alertlayout.findViewById(R.id.title);
		title.setText(mes);

		closeImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void startDialog() {
		// Built on first use and reused by every slot, so the listeners are attached only once.
		if (customDialog == null) {
			customDialog = new CustomDialog(ApplyCertification_Activity.this,
					R.style.MyDialogTheme);
			customDialog.setContentView(R.layout.item_popupwindows);
			WindowManager.LayoutParams wl = customDialog.getWindow()
					.getAttributes();
			wl.gravity = Gravity.BOTTOM; // 设置重力
			customDialog.setCanceledOnTouchOutside(true);// 点击对话框外部时关闭
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高度
			WindowManager.LayoutParams p = customDialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			// getAttributes returns the same object as wl, so the bottom gravity set above is
			// applied by this setAttributes call too.
			p.width = d.getWidth(); // 宽度设置为屏幕
			// For example, 165 dp at density 2.0 gives 330 px.
			p.height = dip2px(ApplyCertification_Activity.this, 165); // 高度设置为165dp
			customDialog.getWindow().setAttributes(p);

			Button cameraButton, photoButton, cancelButton;
			cameraButton = (Button) customDialog.findViewById(R.id.item_popupwindows_camera);
			photoButton = (Button) customDialog.findViewById(R.id.item_popupwindows_Photo);
			cancelButton = (Button) customDialog.findViewById(R.id.item_popupwindows_cancel);

			cameraButton.setOnClickListener(DialogOnClickListener);
			photoButton.setOnClickListener(DialogOnClickListener);
			cancelButton.setOnClickListener(DialogOnClickListener);

		}
		customDialog.show();
	}

	public void gallery(View view) {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera(View view) {
		// If external storage is not mounted, the tap does nothing and shows no message.
		if (hasSdcard()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		System.out.println("--------data------->" + data);
		// The gallery branch tests data rather than resultCode. The camera branch tests resultCode
		// because, with EXTRA_OUTPUT set, the photo goes to the file and the returned intent may
		// be null.
		if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
			// 从相册返回的数据
			crop(data.getData(),Uri.fromFile(tempFile));
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			// 从相机返回的数据
			 crop(Uri.fromFile(tempFile),Uri.fromFile(tempFile));
		} else if (requestCode == PHOTO_REQUEST_CUT && data != null) {
			// 从剪切图片返回的数据
			Bitmap bitmap = decodeUriAsBitmap(Uri.fromFile(tempFile));
			// 设置到ImageView上
			tempImage.setImageBitmap(bitmap);
			if (tempImage == image1) {
				IdCardFront = ImgToBase64.bitmaptoString(bitmap);
			} else if (tempImage == image2) {
				IdCardBack = ImgToBase64.bitmaptoString(bitmap);
			} else if (tempImage == mingpian_imageview) {
				vCard = ImgToBase64.bitmaptoString(bitmap);
			}
		} else {
			// Also reached when a request ends with nothing usable, such as a cancelled camera or
			// a crop with no returned intent.
			Toast.makeText(getApplicationContext(), "截取图片失败", Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri ,Uri cutImgUri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪宽高的比例
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 5);
		// 裁剪的图片的大小
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 500);
		
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		
		// The cropped image is not carried back in the intent; it is written to cutImgUri and read
		// from there.
		intent.putExtra("return-data", false);

		// 裁剪后的图片Uri路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cutImgUri);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	private boolean hasSdcard() {

		// Only the MEDIA_MOUNTED state counts as usable storage; read-only or removed media return
		// false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据路径创建目录（不存在时），并返回其绝对路径
	 * 
	 * @param path
	 *            要创建的目录路径
	 * @return
	 */
	private static String getPath(String path) {
		// Returns the absolute path whether or not mkdirs succeeded.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	private File getFile(String path) {
		File file = new File(path);
		// An IOException is printed and the File is still returned, even if nothing was created.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	public Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Returns null on IOException, and decodeStream also gives null when the bytes are not
			// an image. Either null then reaches setImageBitmap and the Base64 encoder.
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    // Adding 0.5 before truncating rounds to the nearest pixel: 165 × 1.5 = 247.5, plus 0.5
	    // gives 248.
	    return (int) (dpValue * scale + 0.5f);  
	 } 
	@Override
	protected void onResume() {
		super.onResume();
		// The page is recorded under this activity's own name.
		MobclickAgent.onPageStart("ApplyCertification_Activity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page record opened in onResume under the same name, so that time on this
		// screen is measured.
		MobclickAgent.onPageEnd("ApplyCertification_Activity");
		MobclickAgent.onPause(this);
	}
}
