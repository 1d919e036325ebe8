/*
 * Runs the password login screen and handles every outcome of it. Taps land in onClick, which
 * checks the inputs and sends loginByPassword with this fragment as listener. The reply comes back
 * through onEvent: on success it stores the user, posts the login event and closes the screen; on
 * failure it shows a toast and may reveal or refresh the image captcha. LoginPasswordWatcher gates
 * the submit button on password length. The phone entry and the title bar's register button start
 * activities for a result, and onActivityResult closes this screen when they report 3 or 8.
 */
package com.calrofen.customer.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.account.LoginApi;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableUser;
import com.calrofen.xutils.http.RequestParams;

import java.util.HashMap;

/**
 * 登录页
 * 包含：用户名、密码、图形验证码登录；
 * 		新浪微博、QQ、微信登录；
 * 
 */
public class LoginFragment extends BaseFragment implements EventListener{
	
	
	///////////通用头部标题
	TextView titleText;
	
	///////////输入部分
	CustomInputBar usernameInput;
	CustomInputBar passwordInput;
	CustomInputBar identifyCodeInput;
	//图形验证码
	ImageView identifyCodeImage;
	Button changeIdentifyCodeButton;
	//提交按钮
	Button submitButton;
	//获取验证码布局
	View identifyCodeLayout;
	
	//新浪微博登录
	View weiboLoginView; 
	//QQ登录
	View qqLoginView; 
	//手机号登录
	View phoneLoginView;
	//微信登录
	View wxLoginView;
	//忘记密码
	View forgetPasswordView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// With a null parent, the layout parameters of the XML root are not applied; the view is
		// returned for the framework to attach.
		View view = inflater.inflate(R.layout.fragment_login, null);
		initViews(view);
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	private void initViews(View view) {
		
		//布局面板
		weiboLoginView = view.findViewById(R.id.login_by_weibo);
		// Each clickable view registers this fragment, so every tap is dispatched by view id in
		// onClick.
		weiboLoginView.setOnClickListener(this);
		
		qqLoginView = view.findViewById(R.id.login_by_qq);
		qqLoginView.setOnClickListener(this);
		
		phoneLoginView = view.findViewById(R.id.login_by_phoneNumber);
		phoneLoginView.setOnClickListener(this);
		
		wxLoginView = view.findViewById(R.id.login_by_wx);
		wxLoginView.setOnClickListener(this);

		usernameInput = (CustomInputBar) view.findViewById(R.id.login_input_username);
		passwordInput = (CustomInputBar) view.findViewById(R.id.login_input_pwd);
		
		usernameInput.setInputTextSize(15);
		usernameInput.setInputHint("请输入手机号");
		usernameInput.setInputDrawableLeft(R.drawable.ic_login_user_icon);
		
		usernameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// IME_ACTION_NEXT lets the keyboard move focus from the phone field on to the next field.
		usernameInput.edtInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		passwordInput.setInputTextSize(15);
		passwordInput.setInputHint("请输入密码");
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setInputDrawableLeft(R.drawable.ic_login_pwd_icon);
		
		submitButton = (Button) view.findViewById(R.id.login_submit);
		
		submitButton.setOnClickListener(this);
	

		// Submit starts disabled with the inactive background. Only the password watcher
		// re-enables it, at 6 or more characters; the username field is not watched.
		submitButton.setBackgroundResource(R.drawable.ic_not_input_identify);
		submitButton.setEnabled(false);
		passwordInput.setOnTextChangeListener(textChangeListener);
		
		// Whether this row is visible decides whether submit demands a captcha; onEvent makes it
		// visible when the server answers with code 2011.
		identifyCodeLayout = view.findViewById(R.id.login_identify_code_layout);
		
		identifyCodeInput = (CustomInputBar) view.findViewById(R.id.login_input_identify_code);
		identifyCodeInput.setInputTextSize(15);
		identifyCodeInput.setInputHint("输入图片验证码");
		identifyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
		identifyCodeImage = (ImageView) view.findViewById(R.id.login_identify_code_image);
		// Tapping either the captcha image or the change button fetches a new image.
		identifyCodeImage.setOnClickListener(this);
		changeIdentifyCodeButton = (Button) view.findViewById(R.id.login_change_identify_code);
		changeIdentifyCodeButton.setOnClickListener(this);
		
		forgetPasswordView = view.findViewById(R.id.login_forget_password);
		forgetPasswordView.setOnClickListener(this);
		
	}

	
	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {
	
		// Only four request types are handled, all as login replies with the same steps; any other
		// type is ignored.
		switch(event.requestType){
		
		case 23:
		case 4099:
		case 4100:
		case 4101:
			LoginResponse loginData = (LoginResponse) event.data;
			// The dialog is closed before the null check, so a null reply still removes it, though
			// nothing else happens then.
			BaseDialogHelper.closeProgress();
			
			if (null != loginData) {
				String msg = loginData.message;
				
				// On success, the account is written to the database and passed to cacheLogin
				// before the event is posted and the screen is closed, so the stored user exists
				// by the time listeners hear of it.
				if (0 == loginData.code) {
				
					SqliteDao<TableUser> userAccountDao = new SqliteDao<TableUser>(getActivity(), getDatabaseHelper(), TableUser.class);
					
					userAccountDao.delete();
					userAccountDao.insert(new TableUser(loginData));
					cacheLogin(loginData);
					
					Intent intent = new Intent();
					intent.putExtra("uid", loginData.uid);
					intent.putExtra("sid", loginData.sid);
					intent.putExtra("nickName", loginData.nickname);
					// This uses the same source and type as the event RegisterResponseHandler
					// posts after a registration, so listeners see both the same way.
					EventBus.getInstance().post(new EventMessage("login_eventsource", 1, null));
					CustomToast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid",loginData.uid);
					getActivity().onBackPressed();
					
				} else if (2011 == loginData.code) {
					// On the first code 2011, the captcha row is revealed without a toast. If the
					// row is already showing, the typed captcha is cleared and the server message
					// is shown. Both paths then load a new image.
					if(identifyCodeLayout.getVisibility()==View.GONE){
						
						identifyCodeLayout.setVisibility(View.VISIBLE);
					}else{
						
						identifyCodeInput.setText("");
						CustomToast.makeText(getActivity(), "登录失败："+msg, Toast.LENGTH_SHORT).show();
					}
					loadCaptcha();
				}else{
					// Other failures refresh the captcha only when it is on screen, so a retry
					// gets a new image.
					if(identifyCodeLayout!=null && identifyCodeLayout.getVisibility()==View.VISIBLE){
						
						loadCaptcha();				
					}
					CustomToast.makeText(getActivity(), "登录失败："+msg, Toast.LENGTH_SHORT).show();
				}
			}
			
			break;
		}
	}
	
	/**
	 * 加载图形验证码
	 */
	private void loadCaptcha(){
		// Builds a GET URL from UTIL_URL, a question mark and the encoded parameters _c=captcha,
		// type=login and the device id, then shows the image in identifyCodeImage with a small
		// placeholder.
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "captcha");
		params.addBodyParameter("type", "login");
		params.addBodyParameter("did", DeviceInfo.getInstance(getActivity()).getDid());
		
		StringBuilder uriBuilder = new StringBuilder(String.valueOf(ApiConfig.UTIL_URL)).append("?").append(ApiConfig.encodeParams(params));
		
		// The URL is the same on every call for a given device, so getting a new image depends on
		// this display call not reusing a cached copy.
		ImageLoaderManager.getInstance().displayImageWithoutCache(uriBuilder.toString(), identifyCodeImage, R.drawable.icon_image_default_little);
		
	}
	
	
	
	@Override
	public void onClick(View view) {
		// The base class sees the click first; then the branch is chosen by view id.
		super.onClick(view);
		
		//umeng统计
		HashMap<String,String> map = new HashMap<String,String>();		
		switch(view.getId()){
		case R.id.login_identify_code_image:
			
			loadCaptcha();
			
			break;
			
		case R.id.login_change_identify_code:
			
			loadCaptcha();
			
			break;
		
		case R.id.login_submit:
			//手动隐藏键盘  
			
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			
		    // Hides the keyboard only when the input method service exists and is active. It uses
		    // the decor view's window token, so it works whichever field has focus.
		    if (null != inputMethodManager && inputMethodManager.isActive()) {
		    	
		    	inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		    }  
		    
		    String username = usernameInput.getText().toString();
		    
			String password = passwordInput.getText().toString();
			String identifyCode = identifyCodeInput.getText();
		
			// An empty username or password does nothing, with no message. A password under 6
			// characters gets a toast, although the watcher normally keeps submit disabled in that
			// case.
			if (!"".equals(username) && !"".equals(password)){
				
				if(password.length()>=6){
					
					// A captcha is required only while its row is visible; otherwise whatever the
					// hidden captcha field holds is still sent along.
					if(identifyCodeLayout.getVisibility()==View.VISIBLE){
						
						if(!"".equals(identifyCode)){
							
							// No request is made when checkNetwork returns false.
							if (NetworkUtil.checkNetwork(getActivity())) {
								// The progress dialog opened here is closed in onEvent when a
								// login reply arrives.
								BaseDialogHelper.showProgress(getActivity(), "", "正在登录", false, true);
								// This fragment is the listener, so the reply arrives in
								// onEvent(ResponseEvent).
								LoginApi.getInstance().loginByPassword(getActivity(), this, username, password, identifyCode);
							}
							
						}else{
							Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
						}
					}else{
				
						if (NetworkUtil.checkNetwork(getActivity())) {
							BaseDialogHelper.showProgress(getActivity(), "", "正在登录", false, true);
							LoginApi.getInstance().loginByPassword(getActivity(), this, username, password, identifyCode);
						}
						
					}
				
				}else{
					Toast.makeText(getActivity(), "密码不能少于6位", Toast.LENGTH_SHORT).show();
				}
			}
		
			
			break;
		case R.id.login_forget_password:
			openActivity(getActivity(), ForgetPasswordActivity.class);
			
			break;
			
		case R.id.login_by_phoneNumber:
			
			Intent intent = new Intent(getActivity(),LoginByPhoneActivity.class);
			// Request code 9 is matched in onActivityResult, where a result of 3 or 8 closes this
			// screen as well.
			startActivityForResult(intent, 9);
			map.put("type", "手机号");
				
			break;
			
		case R.id.login_by_qq:
			
			// The QQ and Weibo logins get this fragment as a listener; the WeChat call gets only
			// the activity.
			SocialLoginManager.getInstance(getActivity()).loginQq(getActivity(), this);
			map.put("type", "QQ");
			break;
			
		case R.id.login_by_wx:

			SocialLoginManager.getInstance(getActivity()).loginWeixin(getActivity());
			map.put("type", "微信");
			break;
			
		case R.id.login_by_weibo:
			
			SocialLoginManager.getInstance(getActivity()).loginSina(getActivity(), this);
			map.put("type", "微博");
			
			com.umeng.a.g.a(getActivity(),"204", map);
			
			break;
			
		}
		
	}
	

	@Override
	public void onBarClick(View barView, int barType, String extra) {
		
		switch (barType) {
			case TitleBarView.TITLE_BAR_BACK_ICON: {
				
				// Both bar actions are skipped while the activity is missing or finishing.
				if (null != getActivity() && !getActivity().isFinishing()) {
					
					getActivity().onBackPressed();
				}
			}
			break;
			
			case TitleBarView.TITLE_BAR_REGISTER: {
				
				if (null != getActivity() && !getActivity().isFinishing()) {
					Intent intent = new Intent(getActivity(),RegisterActivity.class);
					// For request code 7, a result of 3 or 8 closes this screen in
					// onActivityResult.
					startActivityForResult(intent, 7);
				}
			}
			break;
		}
	}

	
	/**
	 * Field initializers run when the fragment is constructed, before onCreateView, so this
	 * watcher already exists when initViews registers it.
	 */
	private CustomInputBar.OnTextChangeListener textChangeListener = new LoginPasswordWatcher(this);

	/**
	 * Events from the bus are accepted but not acted on.
	 */
	@Override
	public void onEvent(EventMessage msg) {
		
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Result 3 is the value RegisterResponseHandler sets after a successful registration.
			// A 3 or 8 from either child screen closes this one too.
			switch(requestCode){
			case 9:
				if (3 == resultCode || 8 == resultCode) {
					getActivity().onBackPressed();
				}
				
				break;
			case 7:
				
				if (3 == resultCode || 8 == resultCode) {
					getActivity().onBackPressed();
				}
				
				break;
			}
	}
	
}
