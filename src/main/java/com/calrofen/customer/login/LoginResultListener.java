/*
 * Handles login replies for LoginByPhoneFragment under request types 23 and 4098. On code 0 it
 * stores the user row, caches the login, returns uid and sid as the activity result, posts a login
 * event and leaves the screen. Any other code shows the server message, except that the first 1012
 * reply only reveals the code layout.
 */
package com.calrofen.customer.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableUser;

class LoginResultListener implements ResponseListener {
	
	final LoginByPhoneFragment owner;

    LoginResultListener(LoginByPhoneFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onEvent(ResponseListener.ResponseEvent event) {
		switch (event.requestType) {
		case 23:
		case 4098:  {

			LoginResponse response = (LoginResponse) event.data;
			// A null payload is ignored without any message.
			if (response == null) {
				break;
				}
			String msg = response.message;
			if (response.code == 0) {
				SqliteDao dao = new SqliteDao<TableUser>(owner.getActivity(), owner.getDatabaseHelper(), TableUser.class);
				dao.delete();
				dao.insert(new TableUser(response));

				owner.cacheLogin(response);
				Intent intent = new Intent();
				intent.putExtra("uid", response.uid);
				intent.putExtra("sid", response.sid);
				// The result is set before onBackPressed so the caller gets uid and sid when this
				// screen closes.
				owner.getActivity().setResult(8, intent);
				EventBus.getInstance().post(new EventMessage("login_eventsource", 1, null));
				CustomToast.makeText(owner.getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
				owner.getActivity().onBackPressed();
			} else {
				// With code 1012, a hidden code layout is shown with no toast; once it is visible,
				// the code input is cleared and the failure is shown.
				if (1012 == response.code) {
					if (owner.codeLayout.getVisibility() == View.GONE) {
						owner.codeLayout.setVisibility(View.VISIBLE);
					}else{
						owner.codeInput.setText("");
						CustomToast.makeText(owner.getActivity(), "登录失败：" + msg, Toast.LENGTH_SHORT).show();
					}
				} else {
					CustomToast.makeText(owner.getActivity(), "登录失败：" + msg, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		default:
			break;
		}
	}

}
