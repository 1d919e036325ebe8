/*
 * Positive button of the status-4 share dialog. It closes the dialog, shows a not-logged-in toast
 * and opens LoginActivity, the same steps the favorite button takes for a logged-out user.
 */
package com.calrofen.customer.index.article;

import android.content.DialogInterface;
import android.content.Intent;

import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.login.LoginActivity;

class LoginPromptClickListener implements DialogInterface.OnClickListener {
    final ArticleDetailFragment outerFragment;

    LoginPromptClickListener(ArticleDetailFragment fragment) {
        outerFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        CustomToast.makeText(outerFragment.getActivity(), "您没有登录,请登录", android.widget.Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(outerFragment.getActivity(),LoginActivity.class);
        outerFragment.getActivity().startActivity(intent);
    }
}
