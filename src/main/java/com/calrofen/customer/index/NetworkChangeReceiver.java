/*
 * Tracks connectivity for HomeFragment through its networkUnavailable flag. Each broadcast without
 * a usable network sets the flag and shows a toast. The first broadcast with a network after such
 * a loss clears the flag and posts event 262 on the index event source. A broadcast with a network
 * while the flag is already false does nothing.
 */
package com.calrofen.customer.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.ui.CustomToast;

class NetworkChangeReceiver extends BroadcastReceiver
{
    final HomeFragment home;

    NetworkChangeReceiver(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            // The service is fetched through home.getActivity(), not the broadcast's context, so
            // the fragment must still be attached.
            ConnectivityManager connectivityManager = (ConnectivityManager) home.getActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable())
            {
                //一直无法上网，后来连接到网络
                if (home.networkUnavailable)
                {
                    home.networkUnavailable = false;
                    //发消息通知所有感兴趣的页面
                    EventMessage msg = new EventMessage("index_eventsource", 262, "");
                    EventBus.getInstance().post(msg);
                }
            }
            else
            {
                home.networkUnavailable = true;
                CustomToast.makeText(home.getActivity(), "无法连接到网络", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
