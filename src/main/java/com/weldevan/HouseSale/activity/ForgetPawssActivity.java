/*
 * Runs a password-reset screen where the user enters a phone number and a new password, requests a
 * verification code, then submits phone, password and code to change the password. One shared
 * click listener checks the fields in order and calls DataAccessFactory with a JSON array of
 * parameters. Two LoadDataListener callbacks read the integer "Code" from the server reply. A
 * successful code request records the phone and password in RequestIphone and RequestPassword, and
 * submission only proceeds when the current fields match those values, so a code must be requested
 * first. On a successful change the screen opens LoginActivity and finishes itself.
 */
package com.weldevan.HouseSale.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.weldevan.HouseSale.R;
import com.weldevan.HouseSale.coustomView.CustomProgressDialog;
import com.weldevan.HouseSale.util.DataAccessFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPawssActivity extends Activity {
    DataAccessFactory dataAccessFactory = new DataAccessFactory();
    private JSONArray jsonArray;
    private EditText verificationCode, userId, passWord;
    private ImageView backBut;
    private TextView getCodeBut;
    private CustomProgressDialog progressDialog;
    private Button nextBut;
    private TextView editPawss_textview;
    /**
     * Both stay empty until a code request succeeds; the submit branch compares the current fields
     * against them, which ties the code to the phone and password it was requested with.
     */
    private String RequestIphone="",RequestPassword="";
    // 重新发送倒计时
    private CountDownTimer mCountDownTimer;
    /**
     * Holds the last parsed server reply; both listeners overwrite it, as they do data.
     */
    private JSONObject JSON;
    private String data,iphone,password,code,usernick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pawss_activity);
        initview();
    }

    private void initview() {
        // 60000 ms with 1000 ms ticks gives about sixty ticks, and each tick shows the whole
        // seconds left, e.g. 59000 / 1000 shows "59". The timer is only started from a click,
        // after initview has found getCodeBut.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeBut.setClickable(false);
                getCodeBut.setText(millisUntilFinished / 1000 + "");
                // Each tick re-reads the phone field into iphone, so that field follows the input
                // while the countdown runs.
                iphone = userId.getText().toString();
            }

            @Override
            public void onFinish() {
                // Fires only when the countdown runs out, not after cancel(), which is why
                // getCodeListener restores the button itself.
                getCodeBut.setClickable(true);
                getCodeBut.setText("获取验证码");
            }
        };
        backBut = (ImageView) findViewById(R.id.backBut);
        backBut.setOnClickListener(onClickListener);
        verificationCode = (EditText) findViewById(R.id.verificationCode);
        userId = (EditText) findViewById(R.id.register_phone_num_edittext);
        passWord = (EditText) findViewById(R.id.register_pasw_num_edittext);
        getCodeBut = (TextView) findViewById(R.id.getCodeBut);
        getCodeBut.setOnClickListener(onClickListener);
        editPawss_textview = (TextView) findViewById(R.id.editPawss_textview);
        editPawss_textview.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backBut:
                    finish();
                    break;
                case R.id.getCodeBut:
                    // The first failing check shows its toast and nothing is sent.
                    iphone = userId.getText().toString().trim();
                    if (iphone.length() == 0) {
                        Toast.makeText(ForgetPawssActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (iphone.length() < 11 && iphone.length() > 0) {
                        Toast.makeText(ForgetPawssActivity.this, "手机号码不合法，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (passWord.getText().toString().trim().length() >= 6 && userId.getText().toString().trim().length() <= 11) {
                        // The countdown starts before the request, so the button is disabled at
                        // once; getCodeListener cancels it if the server rejects the number.
                        mCountDownTimer.start();
                        // This local array shadows the jsonArray field and sends only the phone,
                        // e.g. ["13800000000"].
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(userId.getText().toString().trim());
                        String params = jsonArray.toString();
                        dataAccessFactory.Send_Find_Password_Code(ForgetPawssActivity.this, 0, "Send_Find_Password_Code", params, getCodeListener);
                    } else {
                        Toast.makeText(ForgetPawssActivity.this, "密码长度不能小于6位字符或大于12位字符", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.editPawss_textview:
                    iphone = userId.getText().toString().trim();
                    password = passWord.getText().toString().trim();
                    code = verificationCode.getText().toString().trim();
                    // Checks run in order, so an empty phone is reported before any password or
                    // code problem.
                    if (iphone.equals("")) {
                        Toast.makeText(ForgetPawssActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (iphone.length() < 11) {
                        Toast.makeText(ForgetPawssActivity.this, "手机号码有误", Toast.LENGTH_SHORT).show();
                    } else if (password.equals("")) {
                        Toast.makeText(ForgetPawssActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (passWord.getText().length() < 6) {
                        Toast.makeText(ForgetPawssActivity.this, "密码不能小于六位字符", Toast.LENGTH_SHORT).show();
                    } else if (code.equals("")) {
                        Toast.makeText(ForgetPawssActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }else if(RequestIphone.equals("")||RequestPassword.equals("")){
                        Toast.makeText(ForgetPawssActivity.this, "此手机号暂未获取验证码，请先获取验证码", Toast.LENGTH_SHORT).show();
                    } else if (!RequestIphone.equals(iphone)) {
                        Toast.makeText(ForgetPawssActivity.this, "手机号与获取验证码手机号不一致", Toast.LENGTH_SHORT).show();
                    } else if (!RequestPassword.equals(password)) {
                        Toast.makeText(ForgetPawssActivity.this, "密码与获取验证码密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        startProgressDialog();
                        // The server receives the parameters in the order phone, password, code.
                        jsonArray = new JSONArray();
                        jsonArray.put(iphone);
                        jsonArray.put(password);
                        jsonArray.put(code);
                        String params = jsonArray.toString();
                        dataAccessFactory.Change_Password(ForgetPawssActivity.this, 0, "Change_Password", params, changePasswordListener);
                    }
                    break;
            }
        }
    };

    /**
     * 找回登录秘密监听
     */
    private LoadDataListener changePasswordListener = new LoadDataListener() {
        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            // A null reply is treated as a network failure and only shows a toast.
            if (m_date != null) {
                data = m_date.getParams();
                JSON = JsonUtils.Str2Json(data);
                try {
                    int Code = JSON.getInt("Code");
                    // Code 0 means the password was changed; the dialog is closed before leaving
                    // for the login screen.
                    if (Code == 0) {
                        stopProgressDialog();
                        Intent intent = new Intent(ForgetPawssActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        stopProgressDialog();
                        try {
                            if (JSON.getInt("Code") != 0) {
                                // For any nonzero Code, the server's "Result" text is shown in the
                                // custom alert dialog.
                                String Result = JSON.getString("Result");
                                alertTips(Result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                stopProgressDialog();
                Toast.makeText(ForgetPawssActivity.this, "找回密码失败，检查您的网络连接是否正常", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * 获取验证码监听
     */
    private LoadDataListener getCodeListener = new LoadDataListener() {
        @Override
        public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
            // A null reply only shows a toast, and the countdown started by the click keeps
            // running.
            if (m_date != null) {
                data = m_date.getParams();
                JSON = JsonUtils.Str2Json(data);
                try {
                    int ResultCode = JSON.getInt("Code");
                    System.out.print("<<<<<<<<<<" + ResultCode);
                    if (ResultCode == 0) {
                        // On success the code button is hidden, so the same screen cannot request
                        // a second code. The phone and password are recorded for the later match
                        // check.
                        getCodeBut.setVisibility(View.GONE);
                        RequestIphone = userId.getText().toString().trim();
                        RequestPassword = passWord.getText().toString().trim();
                    } else if (ResultCode == 20301) {
                        Toast.makeText(ForgetPawssActivity.this, "此手机号码已注册，如忘记密码请点击找回密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other code stops the countdown and resets the button by hand,
                        // because cancel() does not call onFinish.
                        mCountDownTimer.cancel();
                        getCodeBut.setClickable(true);
                        Toast.makeText(ForgetPawssActivity.this, "手机号码有误，请重新输入!!!", Toast.LENGTH_SHORT).show();
                        getCodeBut.setText("获取验证码");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(ForgetPawssActivity.this, "获取验证码失败，检查您的网络连接是否正常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void startProgressDialog() {
        // The dialog is built lazily and set to null when stopped, so each start after a stop
        // creates a new one.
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
        // Inflated without a parent because it becomes the dialog window's whole content below.
        RelativeLayout typeView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_alert, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        // Back cannot close the dialog; only the close image dismisses it.
        dialog.setCancelable(false);//返回键不可关闭
        dialog.show();
        Window window = dialog.getWindow();
        // The content is replaced after show(), so the custom layout appears in place of the
        // default alert layout.
        window.setContentView(typeView);
        ImageView closeImg = (ImageView) typeView.findViewById(R.id.closeImg);
        TextView title = (TextView) typeView.findViewById(R.id.title);
        title.setText(mes);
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
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("ForgetPawssActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPawssActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button and reading the phone field
        // after the activity is destroyed.
        mCountDownTimer.cancel();
    }

}
