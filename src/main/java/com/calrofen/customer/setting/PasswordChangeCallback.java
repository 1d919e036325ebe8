/*
 * Handles the reply to a password change. On success it rewrites the stored user record with the
 * new token, updates the login cache and leaves the screen; on failure it shows the server's
 * message in a toast.
 */
package com.calrofen.customer.setting;

import android.widget.Toast;

import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.account.UserSession;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableUser;

class PasswordChangeCallback implements ResponseListener {

    final ModifyLoginPasswordFragment modifyFragment;
    
    PasswordChangeCallback(ModifyLoginPasswordFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onEvent(ResponseListener.ResponseEvent event) {
        switch (event.requestType) {
            // Only request type 24 is handled, and a null payload is ignored without any feedback.
            case 24:
                LoginResponse resp = (LoginResponse) event.data;
                if (resp != null) {
                    String message = resp.message;
                    // A code of 0 takes the success path; any other code shows the server's
                    // message.
                    if (resp.code == 0) {
                        SqliteDao dao = new SqliteDao<TableUser>(modifyFragment.getActivity(),
                                modifyFragment.getDatabaseHelper(), TableUser.class);

                        // delete runs before insert, so the user table is rewritten from the
                        // session's user info carrying the new token from the reply.
                        dao.delete();
                        LoginResponse userInfo = UserSession.getInstance().getUserInfo();
                        userInfo.token = resp.token;
                        dao.insert(new TableUser(userInfo));
                        modifyFragment.cacheLogin(userInfo);
                        CustomToast.makeText(modifyFragment.getActivity(), "修改成功",
                                Toast.LENGTH_SHORT).show();
                        modifyFragment.getActivity().onBackPressed();
                    } else {
                        CustomToast.makeText(modifyFragment.getActivity(), message,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

}
