/*
 * Logs a user in with a phone number and password. Clicking the login button checks the fields in
 * order, then sends "Login" with [phone, password] and user id 0 while a progress dialog is shown.
 * If the reply's Code is 0, the listener stores the member id, phone, real name, enterprise title
 * and head photo through LocalDataObj and opens MainActivity on index "3". Any other Code shows
 * the server's Result text in a custom dialog, and no reply shows a network toast. The
 * forgot-password and register links replace this screen.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;
import com.example.WriteLogLib.Utils.JsonUtils;
import com.weldevan.HouseSale.MainActivity;
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.weldevan.HouseSale.util.LocalDataObj;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends Activity {
    DataAccessFactory dataAccessFactory = new DataAccessFactory();
    private EditText userId, passWord;
    private ImageView backBut;
    private Button loginBut;
    private TextView forgetPaw_textview, register_into_textview;
    private CustomProgressDialog progressDialog;
    private JSONObject JSON;
    /**
     * The trimmed phone and password, taken from the fields on each login click.
     */
    private String data, iphone, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initview();
    }

    private void initview() {
        backBut = (ImageView) findViewById(R.id.backBut);
        backBut.setOnClickListener(onClickListener);
        userId = (EditText) findViewById(R.id.login_phone_num_edittext);
        passWord = (EditText) findViewById(R.id.login_pasw_num_edittext);
        loginBut = (Button) findViewById(R.id.login_btn);
        loginBut.setOnClickListener(onClickListener);
        forgetPaw_textview = (TextView) findViewById(R.id.forgetPaw_textview);
        forgetPaw_textview.setOnClickListener(onClickListener);
        register_into_textview = (TextView) findViewById(R.id.register_into_textview);
        register_into_textview.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backBut:
                    finish();
                    break;
                case R.id.login_btn:
                    // Trimming means a field of only spaces counts as empty.
                    iphone = userId.getText().toString().trim();
                    password = passWord.getText().toString().trim();
                    // Checks run in this order and stop at the first failure; a ten-digit entry
                    // passes the empty check and fails the length check with "手机号码有误".
                    if (iphone.equals("")) {
                        Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (iphone.length() < 11) {
                        Toast.makeText(LoginActivity.this, "手机号码有误", Toast.LENGTH_SHORT).show();
                    } else if (password.equals("")) {
                        Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (password.length() < 6) {
                        Toast.makeText(LoginActivity.this, "密码不能小于六位字符", Toast.LENGTH_SHORT).show();
                    } else {
                        startProgressDialog();
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(iphone);
                        jsonArray.put(password);
                        String params = jsonArray.toString();
                        // User id 0 is sent here; the reply arrives in LoginDataListener on the
                        // main thread.
                        dataAccessFactory.Login(LoginActivity.this, 0, "Login", params, LoginDataListener);
                    }
                    break;
                // 忘记密码和注册成功后都会重新打开登录页，所以这里先关闭自己
                case R.id.forgetPaw_textview:
                    Intent forgetIntent = new Intent(LoginActivity.this, ForgetPawssActivity.class);
                    startActivity(forgetIntent);
                    finish();
                    break;
                case R.id.register_into_textview:
                    Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(registerIntent);
                    finish();
                    break;
            }
        }
    };

    /**
     * 登录监听
     */
    private LoadDataListener LoginDataListener = new LoadDataListener() {
        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            // Dismissed first, so every outcome below (success, the error dialog or the toast)
            // runs without the progress dialog.
            stopProgressDialog();
            if (m_date != null) {
                data = m_date.getParams();
                // Unparseable text becomes an empty object, so getInt("Code") then throws and the
                // catch below only logs it, leaving no message on screen.
                JSON = JsonUtils.Str2Json(data);
                try {
                    int Code = JSON.getInt("Code");
                    if (Code == 0) {
                        JSONObject Result = JSON.getJSONObject("Result");
                        // 与PersonInfo_Fragment退出登录时清空的字段一致
                        LocalDataObj.SetUserLocalData("uid", String.valueOf(Result.getLong("MemeberId")));
                        LocalDataObj.SetUserLocalData("phoneNum", Result.getString("Phone"));
                        LocalDataObj.SetUserLocalData("userName", Result.getString("RealName"));
                        LocalDataObj.SetUserLocalData("EnterpriseTitle", Result.getString("EnterpriseTitle"));
                        LocalDataObj.SetUserLocalData("HeadPhoto", Result.getString("HeadPhoto"));
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // The index extra is the string "3", not an integer.
                        intent.putExtra("index", "3");
                        startActivity(intent);
                        finish();
                    } else {
                        // On a non-zero Code, the Result field holds the message text to show
                        // rather than an object.
                        String Result = JSON.getString("Result");
                        alertTips(Result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(LoginActivity.this, "登录失败，检查您的网络连接是否正常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void startProgressDialog() {
        // Created lazily; stopProgressDialog nulls the field, so the next login builds a fresh
        // dialog.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在登录……");
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 提示语
     */
    public void alertTips(String mes) {
        // Inflated without a parent; it becomes the dialog window's content below.
        RelativeLayout typeView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_alert, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.setCancelable(false);//返回键不可关闭
        // show comes before setContentView, since showing an AlertDialog installs its own content
        // into the window and would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(typeView);
        ImageView closeImg = (ImageView) typeView.findViewById(R.id.closeImg);
        TextView title = (TextView) typeView.findViewById(R.id.title);
        title.setText(mes);
        // With cancelling disabled, this close image is the only way to dismiss the dialog.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name for the analytics agent; it must match the onPageEnd name in onPause.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

}
