/*
 * Hosts LoginByPhoneFragment under a login-by-phone title with a close-style back icon. Activity
 * results are passed on to the Umeng SSO handler found for the request code.
 */
package com.calrofen.customer.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.sso.x;
import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 通过手机号登录
 */
public class LoginByPhoneActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start; on restore the fragment manager brings the
		// earlier one back, so no second copy is created.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.base_container, new LoginByPhoneFragment())
			.commit();
		}

	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle(getResources().getString(R.string.user_login_by_phone));
		titleBar.setBackIconVisibility(View.VISIBLE);
		titleBar.setBackIconResource(R.drawable.selector_login_close);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将 SSO 授权结果交给对应的处理器
		x ssoHandler = com.umeng.socialize.controller.a_2.a("com.umeng.share").c().a(
				requestCode);
		// When no handler is found for this request code, only super sees the result.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStop() {
		// onStop adds nothing beyond super.
		super.onStop();
	}
}
