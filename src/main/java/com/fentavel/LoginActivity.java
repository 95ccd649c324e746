/*
 * Signs a user in, either with a typed username and password or through QQ or WeChat authorization
 * via ShareSDK. A password login runs checkLogin, then getLogin on a worker thread. A platform
 * login runs platformAuthorize, then the onComplete callback, then platformLogin on a worker
 * thread. Both paths post message 38 to mHandler, which saves the login, stores the username in
 * the "remenber_shared" preferences and opens MainActivity. The loginSign field is set before each
 * request and read when the result arrives, so it records which path produced the result.
 */
package com.fentavel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentavel.Entity.LoginResult;
import com.fentavel.Entity.MorePicture;
import com.fentavel.global.FeatureFunction;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.map.BMapApiApp;
import com.fentavel.net.WeiYuanException;
import com.fentavel.tools.ToolsUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the ShareSDK listener, so authorization results arrive in onComplete, onError and
 * onCancel.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener{
	private EditText mUserNameText; //用户名
	private EditText mPasswordText;// 密码。
	private Button mLoginBtn;//登录。
	private Button mForgetPwdBtn; //忘记密码
	private Button mRegisterBtn;//注册。
	private ImageView qq_login;
	private ImageView wechat_login;

	/**
	 * Holds the values checkLogin last read; the success branch of message 38 saves this username,
	 * so it must be set before the request starts.
	 */
	private String username,password;
	public SharedPreferences mPreferences;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		this.mContext = this;
		setContentView(R.layout.login);
		initComponent();
	}


	private void initComponent() {

		// The same preferences file is written when a login succeeds, so a saved username
		// reappears here on the next launch.
		mPreferences = getSharedPreferences(
				"remenber_shared", Context.MODE_PRIVATE);
		mUserNameText = (EditText) findViewById(R.id.username);
		mPasswordText = (EditText) findViewById(R.id.password);
		mLoginBtn = (Button) findViewById(R.id.login_btn);
		mForgetPwdBtn = (Button) findViewById(R.id.forget_pwd);
		mLoginBtn.setOnClickListener(this);
		mForgetPwdBtn.setOnClickListener(this);
		qq_login = (ImageView) findViewById(R.id.qq_login);
		wechat_login = (ImageView) findViewById(R.id.wechat_login);
		qq_login.setOnClickListener(this);
		wechat_login.setOnClickListener(this);
		// ShareSDK is initialised here, before any platformAuthorize call can request a platform.
		ShareSDK.initSDK(this);

		String username = mPreferences.getString("username", "");

		mUserNameText.setText(username);
		setUIValue();
	}



	private void setUIValue(){

		mUserNameText.setHint(mContext.getResources().getString(R.string.username));
		mPasswordText.setHint(mContext.getResources().getString(R.string.password));
		mLoginBtn.setText(mContext.getResources().getString(R.string.login));
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.login_btn://登录
			// Sign 0 marks a password login; QQ uses 1 and WeChat uses 2, and the value travels
			// with the request and is copied onto the saved login.
			loginSign = 0;
			checkLogin();
			break;

		case R.id.forget_pwd://忘记密码
			Intent forgetIntent = new Intent();
			forgetIntent.setClass(mContext, ForgetPwdActity.class);
			startActivity(forgetIntent);
			break;

		case R.id.qq_login://QQ登录
			platformAuthorize(QQ.NAME, 1);
			break;

		case R.id.wechat_login://微信登录
			platformAuthorize(Wechat.NAME, 2);
			break;

		}
	}

	/**
	 * 第三方平台授权：取得其用户后由 onComplete 登录。
	 */
	private void platformAuthorize(String platformName, int sign) {
		// Set before showUser so that platformLogin and the result handler see the right sign, for
		// example 2 after tapping WeChat.
		loginSign = sign;
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.setPlatformActionListener(this);
		// Passing null asks for the authorized account's own profile; the outcome comes back
		// through onComplete or onError rather than as a return value.
		platform.showUser(null);
	}

	/**
	 * 检测登录
	 */
	private void checkLogin(){


		username = mUserNameText.getText().toString().trim();
		password = mPasswordText.getText().toString().trim();
		Message message;
		// Checks run in order and the first failure only shows a toast, so no request starts until
		// the username, password and network all pass.
		if(username.equals("")){//判断用户名是否为空

			Toast.makeText(mContext, R.string.please_input_username, Toast.LENGTH_SHORT).show();
		}else if(password.equals("")){//判断密码是否为空。

			Toast.makeText(mContext, R.string.please_input_password, Toast.LENGTH_SHORT).show();
		}else if(!WeiYuanCommon.verifyNetwork(mContext)){

			Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();

		}else{
			// The progress dialog is requested before the worker thread starts, and the result or
			// error message later hides it.
			message = new Message();
			message.what = 11112;
			message.obj = mContext.getResources().getString(R.string.loading_login); 
			mHandler.sendMessage(message);
			getLogin(username, password);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void getLogin(final String username,final String password){
		new Thread(){
			@Override
			public void run(){
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,69906, getResources().getString(R.string.loading));
					LoginResult result = WeiYuanCommon.getWeiYuanInfo().getLogin(username,password);
					Message message = new Message();
					message.what = 38;
					message.obj = result;
					mHandler.sendMessage(message);
					mBaseHandler.sendEmptyMessage(69907);

				} catch (WeiYuanException e) {

					// Any WeiYuanException is reported as a timeout: message 11307 hides the
					// dialog and toasts this text.
					Message msg = new Message();
					msg.what = 11307;
					msg.obj = mContext.getResources().getString(R.string.timeout);
					mHandler.sendMessage(msg);
				}
			}
		}.start();		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;

		int action = event.getAction();
		// Only the key-down event of Back is handled, and true is returned so the event is
		// consumed; the key-up and every other key go to the default dispatch.
		if (action == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			// Sends the "fentavel_exit" broadcast before closing this screen.
			intent.setAction("fentavel_exit");
			this.sendBroadcast(intent);
			finish();
		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	/**
	 *  Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case  11112://显示进度条
				String dialogMsg=(String) msg.obj;
				showProgressDialog(dialogMsg);
				break;
			case  11113:
				hideProgressDialog();
				break;
			case  11818://加载失败
				hideProgressDialog();
				String errorDetail=(String) msg.obj;
				if(errorDetail==null||errorDetail.equals("")){
					Toast.makeText(mContext, R.string.load_error, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(mContext, errorDetail, Toast.LENGTH_LONG).show();
				}
				break;
			case  11306://网络错误
				hideProgressDialog();
				Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
				break;
			case  11307://请求超时
				hideProgressDialog();
				String str_noNet=(String) msg.obj;
				if(str_noNet==null||str_noNet.equals("")){
					str_noNet = mContext.getResources().getString(R.string.timeout);
				}
				Toast.makeText(mContext, str_noNet, Toast.LENGTH_LONG).show();
				break;

			case 38://登录结果
				String info = null;
				// The result comes from either getLogin or platformLogin, because both post
				// message 38.
				LoginResult result = (LoginResult) msg.obj;
				if(result != null){
					
					// The server's errorMsg is kept even on success, and the toast at the end
					// shows it whenever it is non-empty.
					if(result.mState != null){
						info = result.mState.errorMsg;
					}else{
						info = LoginActivity.this.mContext.getResources().getString(R.string.login_error);
					}

					// Only code 0 counts as success; any other code or a missing state leaves the
					// user here and shows info.
					if(result.mState != null && 
							result.mState.code == 0){
						if(result.mLogin != null){
							result.mLogin.loginSign = loginSign;
							// The fallback runs only for a password login where either avatar URL
							// is empty. Example: headsmall is empty and qqUserIcon is set, so both
							// avatar fields become the QQ icon; the WeChat icon is used only when
							// the QQ icon is empty.
							if(loginSign==0&&result.mLogin!=null&&(TextUtils.isEmpty(result.mLogin.headlarge)||TextUtils.isEmpty(result.mLogin.headsmall))){
								//用qq头像替换为空的头像
								if(!TextUtils.isEmpty(result.mLogin.qqUserIcon)){
									result.mLogin.headlarge = result.mLogin.qqUserIcon;
									result.mLogin.headsmall = result.mLogin.qqUserIcon;
								}else if(!TextUtils.isEmpty(result.mLogin.wechatUserIcon)){//用微信头像替换为空的头像
									result.mLogin.headlarge = result.mLogin.wechatUserIcon;
									result.mLogin.headsmall = result.mLogin.wechatUserIcon;
								}
							}
							// The small avatar URL, after any fallback, is stored as "userIcon".
							String newHeadUrl=result.mLogin.headsmall;
							SharedPreferences mPreferences = getSharedPreferences("remenber_shared", Context.MODE_PRIVATE);  
							SharedPreferences.Editor editor = mPreferences.edit();

							editor.putString("userIcon", newHeadUrl);
							
							editor.commit();
							
							WeiYuanCommon.saveLoginResult(mContext, result.mLogin);
							WeiYuanCommon.setUid(result.mLogin.uid);
						}


						// This editor writes the same "remenber_shared" file as the local one
						// above, through the field opened in initComponent.
						SharedPreferences.Editor editor = mPreferences.edit();

						editor.putBoolean("isRemenber", true);
						editor.putString("username", username);
						// Only the username is remembered; any stored password is removed.
						editor.remove("password");
						editor.commit();

						// The country and city list is fetched in the background only when it is
						// absent or empty. A failure is only printed, so login still continues.
						new Thread(){
							@Override
							public void run(){
								try{
									if(BMapApiApp.getContryList()==null||BMapApiApp.getContryList().mCountryList==null||BMapApiApp.getContryList().mCountryList.size()<=0){
										BMapApiApp.setContryList(WeiYuanCommon.getWeiYuanInfo().getCityAndContryUser());
									}
				
								}catch(WeiYuanException e){
									e.printStackTrace();
								}
							}
						}.start();
						

						// The dialog is hidden before MainActivity starts and this screen
						// finishes.
						mHandler.sendEmptyMessage(11113);
						
						setResult(RESULT_OK);
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}else{
					info = LoginActivity.this.mContext.getResources().getString(R.string.login_error);
				}
				
				if(!TextUtils.isEmpty(info)){
					Toast.makeText(LoginActivity.this, info, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 together with result code 1 closes this screen; every other result
		// is ignored.
		if (requestCode == 0 && resultCode == 1) {
			Log.e("LoginActivity_onActivityResult", "销毁登陆界面");
			finish();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	/**
	 * 授权成功后，获取第三方数据并登录。
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		ToolsUtil.print("-----", res + "");
		ToolsUtil.print("-----", "id:" + platform.getDb().getUserId());
		ToolsUtil.print("-----", "name:" + platform.getDb().getUserName());
		ToolsUtil.print("-----", "gender:" + platform.getDb().getUserGender());
		ToolsUtil.print("-----", "UserIcon:" + platform.getDb().getUserIcon());
		ToolsUtil.print("-----", "PlatformNname:" + platform.getDb().getPlatformNname());
		// A platform login starts only when both the platform user id and the platform name are
		// present.
		if (platform != null && platform.getDb() != null 
				&& !TextUtils.isEmpty(platform.getDb().getUserId())
				&& !TextUtils.isEmpty(platform.getDb().getPlatformNname())) {
			platformLogin(platform.getDb().getUserId(), platform.getDb().getUserName(), platform.getDb().getUserIcon(),
					platform.getDb().getPlatformNname());
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		String m = throwable.getMessage();
		if (TextUtils.isEmpty(m)) {
			// Falls back to the generic authorization-failed text when the throwable has no
			// message.
			m = mContext.getResources().getString(R.string.str_authorization_failed);
		}
		Log.i("-----", "授权失败:" + m);

		Message message = new Message();

		// Message 11818 hides the progress dialog and shows m as a toast.
		message.what = 11818;
		message.obj  = m;
		mHandler.sendMessage(message);
	}
/**
 * 第三方平台登录。
 * @param platformUserId
 * @param platformUserName
 * @param platformUserIcon
 * @param platformNname
 */
	private void platformLogin(final String platformUserId, final String platformUserName, final String platformUserIcon,
			final String platformNname){

		
		
		// This runs on the calling thread before the worker starts. An empty path means no picture
		// is sent, and picList stays null.
		final String path = FeatureFunction.downLoadImageTwo(platformUserId,platformUserIcon);
		Message message = new Message();

		message.what = 11112;
		message.obj = mContext.getResources().getString(R.string.loading_login); 
		mHandler.sendMessage(message);
		new Thread(){
			@Override
			public void run(){
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,69906, mContext.getResources().getString(R.string.commit_dataing));
					List<MorePicture> picList = null;
					if (!TextUtils.isEmpty(path)) {
						picList = new ArrayList<MorePicture>();
						String key = "picture";
						
						picList.add(new MorePicture(key,
								path));
						
					}
					// loginSign is sent as text, for example "1" after tapping QQ.
					LoginResult result = WeiYuanCommon.getWeiYuanInfo().platformLogin( picList, platformUserId, platformUserName, platformUserIcon, platformNname, String.valueOf(loginSign));
					Message message = new Message();
					message.what = 38;
					message.obj = result;
					mHandler.sendMessage(message);
					mBaseHandler.sendEmptyMessage(69907);

				} catch (WeiYuanException e) {
					
					// Unlike getLogin, this path also sends 69907 to the base handler when the
					// request fails.
					mBaseHandler.sendEmptyMessage(69907);
					
					Message msg = new Message();
					msg.what = 11307;
					msg.obj = mContext.getResources().getString(R.string.timeout);
					mHandler.sendMessage(msg);
				}
			}
		}.start();		
	}

	/** 登陆标识*/
	private int loginSign = 0;
	/**
	 *  以节省内存的方式读取资源图片
	 * @param context
	 * @param resId
	 * @return
	 */
	public Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, so a 100×100 image takes about 20,000 bytes
		// rather than 40,000.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is,null,opt);
	}
}
