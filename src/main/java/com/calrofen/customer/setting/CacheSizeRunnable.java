/*
 * Posted from SettingFragment.onResume with a 400 ms delay; when run, it starts a CacheSizeTask
 * that measures the cache and fills the given label.
 */
package com.calrofen.customer.setting;

import android.widget.TextView;

class CacheSizeRunnable implements Runnable{

    final SettingFragment settingFragment;
    private final TextView resultView;

    CacheSizeRunnable(final SettingFragment fragment,final TextView view){
        settingFragment=fragment;
        resultView=view;
    }

    @Override
    public void run(){
        new CacheSizeTask(this,resultView).execute();
    }
}
