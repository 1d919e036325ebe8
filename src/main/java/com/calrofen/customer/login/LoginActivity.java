package com.calrofen.customer.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.socialize.sso.x;
import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// commitAllowingStateLoss lets the add go through even after state is saved, but the add
		// may then be lost on restore.
		// A restored screen keeps the fragment the system brings back (onAttachFragment makes it the listener).
		if (savedInstanceState == null) {
			getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.base_container, new LoginFragment())
			.commitAllowingStateLoss();
		}


	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		// Only a LoginFragment becomes the title bar listener. Other fragments fail the cast and
		// are ignored.
		try {
			this.titleBarListener = (LoginFragment)fragment;
		} catch (Exception e) {
		}
		
		super.onAttachFragment(fragment);
	}

	@Override
	public void setupTitleBar(TitleBarView titleBar) {
		titleBar.setTitle(getResources().getString(R.string.user_login));
		titleBar.setBackIconVisibility(View.VISIBLE);
		// Shows a close icon instead of the usual back arrow.
		titleBar.setBackIconResource(R.drawable.selector_login_close);
		titleBar.setRegisterViewShow();
		titleBar.setOnTitleBarListener(titleBarListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将 SSO 授权结果交给对应的处理器
		x ssoHandler = com.umeng.socialize.controller.a_2.a("com.umeng.share").c().a(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
