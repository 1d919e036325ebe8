/*
 * Handles clicks on the four top entries of UserFragment (messages, income, points, collection).
 * Each entry opens its screen only when DeviceInfo reports a logged-in user. Otherwise it shows a
 * login toast and starts LoginActivity.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.income.IncomeActivity;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.customer.user.points.PointsActivity;

class FirstFunctionClickListener implements View.OnClickListener {
    
    /**
     * The listener only reads the fragment and opens screens through it; it keeps no state of its
     * own.
     */
    private final UserFragment fragment;
    
    FirstFunctionClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so a child with any other id falls to default and does nothing.
        switch (v.getId()) {
        case R.id.user_item_message_infos:
            // Login state here comes from DeviceInfo, while UserFragment decides what to display
            // from UserSession's uid.
            if (DeviceInfo.getInstance(fragment.getActivity()).isLoggedIn()) {
                // Screens open through the fragment's openActivity helper. The login screen, by
                // contrast, is started directly on the activity.
                fragment.openActivity(fragment.getActivity(), MessageActivity.class);
            } else {
                CustomToast.makeText(fragment.getActivity(), "您没有登录,请登录",
                    Toast.LENGTH_SHORT).show();
                // LoginActivity is started without a request code, so no result comes back to this
                // listener.
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            }
            break;
        case R.id.user_item_income:
            if (DeviceInfo.getInstance(fragment.getActivity()).isLoggedIn()) {
                fragment.openActivity(fragment.getActivity(), IncomeActivity.class);
            } else {
                CustomToast.makeText(fragment.getActivity(), "您没有登录,请登录",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            }
            break;
        case R.id.user_item_points:
            if (DeviceInfo.getInstance(fragment.getActivity()).isLoggedIn()) {
                fragment.openActivity(fragment.getActivity(), PointsActivity.class);
            } else {
                CustomToast.makeText(fragment.getActivity(), "您没有登录,请登录",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            }
            break;
        case R.id.user_item_collection:
            if (DeviceInfo.getInstance(fragment.getActivity()).isLoggedIn()) {
                fragment.openActivity(fragment.getActivity(), CollectionActivity.class);
            } else {
                CustomToast.makeText(fragment.getActivity(), "您没有登录,请登录",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

}
