/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * then sends the number and the code to the server for checking. Text watchers keep the code
 * button enabled only for a number that passes StringUtil.isPhone, and the next button enabled
 * only when both fields hold text. getCode and next each check the network and the input before
 * posting through httpPost, whose handler shows a progress dialog from start to finish and turns
 * result codes into toasts. A successful send starts a worker-thread countdown that shares nums
 * with the UI thread. A successful check opens ResetPasswordActivity with the number and code,
 * then closes this screen.
 */
package com.peldenia.counsel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entities.GetSmsValidatorReqEntity;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.login.GetCodeEntity;
import com.peldenia.counsel.utils.NetworkUtil;
import com.peldenia.counsel.utils.StringUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

public class ForgetPasswordActivity extends BaseTextActionBarActivity implements View.OnClickListener, TextWatcher {
	private static final String TAG = ForgetPasswordActivity.class.getSimpleName();
	private String mPhoneNum;
	private String code;
	/**
	 * Seconds left before the code can be sent again; 60 means no countdown is running. The worker
	 * thread counts it down and sets it back to 60, and the UI thread reads it both in posted
	 * label updates and in the send callback.
	 */
	private int nums = 60;
	/**
	 * Created when the activity object is built, so it is tied to that thread's looper and
	 * everything posted to it runs there.
	 */
	private Handler countdownHandler = new Handler();
	/**
	 * Replaced by each tap on next that passes validation.
	 */
	private GetCodeEntity entity;

	private Button mGetCode;
	private Button mNext;
	private EditText mPhone;
	private EditText mCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.forget_get_captcha_btn://获取验证码
			getCode();
			break;
		case R.id.forget_next_btn://重设密码
			next();
			break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setMyActionBarTitle("找回密码");
		mPhone = (EditText) findViewById(R.id.forget_phone_edit);
		mCode = (EditText) findViewById(R.id.forget_captcha_edit);
		mGetCode = (Button) findViewById(R.id.forget_get_captcha_btn);
		mNext = (Button) findViewById(R.id.forget_next_btn);
		// The phone field's watcher is this activity itself, so afterTextChanged below handles
		// both buttons for that field.
		mPhone.addTextChangedListener(this);

		mGetCode.setOnClickListener(this);
		mNext.setOnClickListener(this);
		// The code field is not format-checked here; edits to it only refresh the next button.
		mCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshLoginButton();
			}
		});
	}

	@Override
	protected View setMyContentView() {
		return getLayoutInflater().inflate(R.layout.forget_password_activity, null);
	}

	/** 获取验证码的方法 **/
	private void getCode() {
		// Checks run in order: network, then empty number, then number format. On either input
		// failure focus goes back to the phone field and any typed code is cleared.
		if (!NetworkUtil.isNetWorkAvailable(this)) {
			showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
		} else {
			mPhoneNum = mPhone.getText().toString();
			if (!TextUtils.isEmpty(mPhoneNum)) {
				if (StringUtil.isPhone(mPhoneNum)) {
					getSmsValidator(new GetSmsValidatorReqEntity(mPhoneNum,"returnpwd","patient"));
				} else {
					showToast("您输入的手机号码不合法!", Toast.LENGTH_SHORT);
					mPhone.requestFocus();
					mCode.setText("");
				}
			} else {
				showToast("您还没有输入手机号码!", Toast.LENGTH_SHORT);
				mPhone.requestFocus();
				mCode.setText("");
			}
		}
	}
	/**
	 * 获取验证码
	 * @param entity
	 */
	private void getSmsValidator(GetSmsValidatorReqEntity entity){
		// The anonymous TypeToken subclass keeps the EmptyEntity type at runtime so the response
		// can be parsed. Only the code and msg of the reply are used.
		httpPost(InterfaceUrl.SMS, "smsvalidator", entity, new TypeToken<EmptyEntity>() {
		}.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("正在获取验证码...");
			}
			@Override
			public void onSuccess(ResponseParams<EmptyEntity> response) {
				super.onSuccess(response);
				// "000" means success. Each listed error code gets a fixed message, and any other
				// code shows the server's own msg.
				if ("000".equals(response.getCode())) {
					showToast("获取验证码成功!", Toast.LENGTH_SHORT);
					// Starts the countdown thread unless one is still counting, so a second send
					// does not run a second one. The button only stops taking taps once the first
					// posted tick has run.
					if (nums == 60) {
						Thread th = new Thread(mRunnable);
						th.start();
					}
				} else if ("10001".equals(response.getCode())) {
					showToast("服务器异常!", Toast.LENGTH_SHORT);
				} else if ("10002".equals(response.getCode())) {
					showToast("请求接口未找到!", Toast.LENGTH_SHORT);
				} else if ("10003".equals(response.getCode())) {
					showToast("解密失败!", Toast.LENGTH_SHORT);
				} else if ("10004".equals(response.getCode())) {
					showToast("加密失败!", Toast.LENGTH_SHORT);
				} else if ("10005".equals(response.getCode())) {
					showToast("协议内容不存在!", Toast.LENGTH_SHORT);
				} else if ("10006".equals(response.getCode())) {
					showToast("用户id或者用户id为空!", Toast.LENGTH_SHORT);
				} else if ("99999".equals(response.getCode())) {
					showToast("服务器异常!", Toast.LENGTH_SHORT);
				} else {
					showToast(response.getMsg(), Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void onFailure(VolleyError error) {
				super.onFailure(error);
				// Request-level failure, separate from the error codes handled in onSuccess.
				showToast("验证码获取失败!", Toast.LENGTH_SHORT);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog opened in onStart.
				removeProgressDialog();
			}
		});
	}

	/**
	 * 下一步
	 * 
	 * @param entity
	 */
	private void checkFindPwdVCode(final GetCodeEntity entity) {
		// entity is final so the success callback can read the uid and vcode it sent.
		httpPost(InterfaceUrl.PUSER, "pfindpwdvalidate", entity, new TypeToken<EmptyEntity>() {
		}.getType(), new HttpResponseHandler<ResponseParams<EmptyEntity>>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("正在验证...");
			}

			@Override
			public void onSuccess(ResponseParams<EmptyEntity> response) {
				super.onSuccess(response);
				if ("000".equals(response.getCode())) {
					Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
					intent.putExtra("phoneNumber", entity.getUid());
					code = entity.getVcode();
					// The code the user typed travels on as the "token" extra, next to
					// "phoneNumber".
					intent.putExtra("token", code);
					startActivity(intent);
					// Finishing also makes a running countdown loop stop at its next check of
					// isFinishing.
					finish();
				} else if ("10001".equals(response.getCode())) {
					showToast("服务器异常!", Toast.LENGTH_SHORT);
				} else if ("10002".equals(response.getCode())) {
					showToast("请求接口未找到!", Toast.LENGTH_SHORT);
				} else if ("10003".equals(response.getCode())) {
					showToast("解密失败!", Toast.LENGTH_SHORT);
				} else if ("10004".equals(response.getCode())) {
					showToast("加密失败!", Toast.LENGTH_SHORT);
				} else if ("10005".equals(response.getCode())) {
					showToast("协议内容不存在!", Toast.LENGTH_SHORT);
				} else if ("10006".equals(response.getCode())) {
					showToast("用户id或者用户id为空!", Toast.LENGTH_SHORT);
				} else if ("99999".equals(response.getCode())) {
					showToast("服务器异常!", Toast.LENGTH_SHORT);
				} else {
					showToast(response.getMsg(), Toast.LENGTH_SHORT);
				}
				// Runs after every result code, success or not.
				mPhoneNum = null;
			}

			@Override
			public void onFailure(VolleyError error) {
				super.onFailure(error);
				showToast("验证失败!", Toast.LENGTH_SHORT);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

		});
	}

	/** 短信验证码的下一步操作 **/
	private void next() {
		if (!NetworkUtil.isNetWorkAvailable(this)) {
			showToast("亲,你好像没有网络哦!", Toast.LENGTH_SHORT);
		} else {
			// Reads the fields again instead of using mPhoneNum, so the check uses the current
			// text even if no code was requested from this number.
			if (!TextUtils.isEmpty(mPhone.getText().toString())) {
				if (StringUtil.isPhone(mPhone.getText().toString())) {//手机合法
					if (!TextUtils.isEmpty(mCode.getText().toString())) {
						entity = new GetCodeEntity();
						entity.setUid(mPhone.getText().toString());
						entity.setVcode(mCode.getText().toString());
						checkFindPwdVCode(entity);
					} else {
						showToast("您还没有输入验证码!", Toast.LENGTH_SHORT);
					}
				} else {
					showToast("您输入的手机号码不合法!", Toast.LENGTH_SHORT);
					mCode.setText("");
				}
			} else {
				showToast("您还没有输入手机号码!", Toast.LENGTH_SHORT);
				mCode.setText("");
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	/**
	 * The enabled state is separate from the clickable flag the countdown sets. A number that
	 * passes isPhone enables the button, and editing it into one that fails disables it again, yet
	 * during a countdown taps stay blocked either way.
	 */
	public void afterTextChanged(Editable s) {
		boolean isNum = StringUtil.isPhone(s.toString());
		if (isNum) {
			mGetCode.setEnabled(true);
		} else {
			mGetCode.setEnabled(false);
		}
		refreshLoginButton();
	}


	/**
	 * Runs on a worker thread, one tick per second. Each tick posts to countdownHandler, which was
	 * created with the activity, so the label changes on the UI thread. The posted code reads nums
	 * when it runs, not when it was posted. From 60 the label goes roughly 59S down to 0S, then
	 * resets; the count stops early once the screen finishes.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			// Ends when nums reaches 0, or early once the activity is finishing.
			while (nums > 0 && !isFinishing()) {
				// Decrements before posting: starting at 60 the first tick posts with nums at 59.
				// Because the label reads nums only when it runs, a delayed post can show a
				// smaller value.
				nums--;
				countdownHandler.post(new Runnable() {

					@Override
					public void run() {
						mGetCode.setText(nums + "S");
						mGetCode.setClickable(false);
					}
				});
				try {
					// One tick per second. An interruption is only logged, and the loop keeps
					// going.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.i(TAG, "interrupted_exception");
				}
			}
			// Puts the button text and clickability back once the loop ends, whether it ran to 0
			// or stopped because the screen was finishing.
			countdownHandler.post(new Runnable() {
				public void run() {
					mGetCode.setText("获取验证码");
					mGetCode.setClickable(true);
				}
			});
			// The reset comes after the restore post, and only then can a later successful send
			// start a new thread.
			nums = 60;
		}
	};

	private void refreshLoginButton() {
		// TextUtils.isEmpty counts both null and zero-length text as empty, so either field left
		// blank disables next.
		if (TextUtils.isEmpty(mPhone.getText()) || TextUtils.isEmpty(mCode.getText())) {
			mNext.setEnabled(false);
		} else {
			mNext.setEnabled(true);
		}
	}
}
