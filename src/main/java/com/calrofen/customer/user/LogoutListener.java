/*
 * Handles the logout choice of the profile screen's confirm dialog: it wipes the stored user,
 * resets the cached login, closes the host screen and tells other listeners through the event bus.
 */
package com.calrofen.customer.user;

import android.app.Activity;
import android.content.DialogInterface;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.LoginResponse;
import com.calrofen.manager.db.SqliteDao;
import com.calrofen.manager.db.TableUser;

class LogoutListener implements DialogInterface.OnClickListener {

    final UserDetailFragment owner;

    LogoutListener(UserDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the stored user rows, then caches an empty LoginResponse so the session no longer
        // holds the old user.
        SqliteDao<TableUser> dao = new SqliteDao<>(owner.getActivity(), owner.getDatabaseHelper(), TableUser.class);
        dao.delete();
        owner.cacheLogin(new LoginResponse());
        owner.getActivity().setResult(Activity.RESULT_OK);
        owner.getActivity().onBackPressed();
        EventMessage message = new EventMessage("login_eventsource", 4,
                "");
        EventBus.getInstance().post(message);
        dialog.dismiss();
    }
}
