package com.calrofen.customer.setting;

import android.widget.TextView;

class CacheSizeRunnable implements Runnable{

    final SettingFragment settingFragment;
    private final TextView resultView;

    CacheSizeRunnable(final SettingFragment settingFragment1,final TextView view){
        settingFragment=settingFragment1;
        resultView=view;
    }

    @Override
    public void run(){
        // Each run starts a new task, so the size is computed off the main thread.
        new CacheSizeTask(this,resultView).execute();
    }
}
