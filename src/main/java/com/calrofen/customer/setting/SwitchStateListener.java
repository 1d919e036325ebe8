/*
 * Reacts to the image-loading switch. It updates ImageLoaderManager's static flag and persists the
 * value in private shared preferences with an asynchronous apply. Only when the switch is turned
 * off does it post an event so other listeners can sync.
 */
package com.calrofen.customer.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.ui.SwitchView;
import com.calrofen.manager.ImageLoaderManager;

class SwitchStateListener implements SwitchView.OnSwitchChangeListener{

    final SettingFragment settingFragment;

    SwitchStateListener(SettingFragment fragment){
        settingFragment=fragment;
    }

    @Override
    public void onStateChange(boolean state){

        // SettingFragment.onResume reads this flag to set the switch's starting state.
        ImageLoaderManager.delayLoadEnabled = state;

        final SharedPreferences sp=settingFragment.getActivity().getApplicationContext().getSharedPreferences("share_prefer_image_config", Context.MODE_PRIVATE);
        sp.edit().putBoolean("share_prefer_delay_load_image_key", state)
                .apply();

        //同步数据
        if(!state){
            final EventMessage message=new EventMessage("setting_change_eventsource",
                    1,
                    null);
            EventBus.getInstance().post(message);
        }
    }
}
