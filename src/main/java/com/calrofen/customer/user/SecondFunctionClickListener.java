/*
 * Handles clicks on the lower group of UserFragment entries. The invite and cooperate entries mark
 * their "new" badge as seen in shared preferences and decrement the fragment's newFunctionCount.
 * When that count drops to zero or below, code 264 is posted on "index_eventsource". Invite and
 * tasks require a DeviceInfo login; cooperate and about open without one.
 */
package com.calrofen.customer.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.customer.setting.AboutActivity;
import com.calrofen.customer.user.points.TasksCenterActivity;

class SecondFunctionClickListener implements View.OnClickListener {

    private final UserFragment fragment;
    
    SecondFunctionClickListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_item_invite:
            if (DeviceInfo.getInstance(fragment.getActivity()).isLoggedIn()) {
                // newFunctionCount is rebuilt from the preference flags in UserFragment.onResume.
                // With only the invite flag still set it is 1, so this click makes it 0 and the
                // event is posted. The check uses <= 0 because each click decrements again.
                fragment.newFunctionCount--;
                if (fragment.newFunctionCount <= 0) {
                    EventBus.getInstance().post(new EventMessage("index_eventsource",
                            264, null));
                }
                // The file and key must match UserFragment's SHARED_PREF_NAME and INVITE_KEY. Once
                // false is stored, the next onResume no longer counts invite as new.
                fragment.getActivity().getSharedPreferences("new_function_shared_pref", Context.MODE_PRIVATE).edit().putBoolean("new_invite_key", false).apply();
                fragment.openActivity(fragment.getActivity(), InviteFriendsActivity.class);
            } else {
                CustomToast.makeText(fragment.getActivity(), "您没有登录,请登录",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            }
            break;
        // Unlike invite, cooperate needs no login before its badge is cleared and the screen
        // opens.
        case R.id.spread_cooperate_item:
            fragment.newFunctionCount--;
            if (fragment.newFunctionCount <= 0) {
                EventBus.getInstance().post(new EventMessage("index_eventsource",
                        264, null));
            }
            // This writes the same flag that UserFragment reads as COOPERATE_KEY.
            fragment.getActivity().getSharedPreferences("new_function_shared_pref", Context.MODE_PRIVATE).edit().putBoolean("new_cooperate_key", false).apply();
            fragment.openActivity(fragment.getActivity(), CooperateActivity.class);
            break;
        case R.id.user_item_task:
            if (DeviceInfo.getInstance(fragment.getActivity()).isLoggedIn()) {
                fragment.openActivity(fragment.getActivity(), TasksCenterActivity.class);
            } else {
                CustomToast.makeText(fragment.getActivity(), "您没有登录,请登录",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            }
            break;
        case R.id.about_item:
            // About opens whether or not the user is logged in.
            fragment.openActivity(fragment.getActivity(), AboutActivity.class);
            break;
        default:
            break;
        }
    }

}
