/*
 * Measures the image disk cache off the main thread and shows the size in megabytes:
 * doInBackground reaches the fragment's calculateCacheSize through the runnable, and onPostExecute
 * formats the byte count into the label.
 */
package com.calrofen.customer.setting;

import android.os.AsyncTask;
import android.widget.TextView;

import com.calrofen.customer.util.GeoUtil;

class CacheSizeTask extends AsyncTask<Void,Long,Long> {

    final CacheSizeRunnable runnable;
    private final TextView resultView;

    CacheSizeTask(final CacheSizeRunnable owner,final TextView view){
        runnable=owner;
        resultView=view;
    }

    @Override
    protected Long doInBackground(Void... params){
        return calculateSize(params);
    }

    @Override
    protected void onPostExecute(Long result){
        showSize(result);
    }

    protected Long calculateSize(Void... params){
       return runnable.settingFragment.calculateCacheSize();
    }

    protected void showSize(Long size){
        super.onPostExecute(size);
        String sizeInfo="0.00 M";
        if(size>=0){
            // Long division drops the remainder before the double division, e.g. 1,572,864 bytes
            // gives 1536 KB and then 1.5 MB.
            double totalKBytes=size/1024;
            double totalMBytes=totalKBytes/1024;

            sizeInfo=GeoUtil.getInstance().formatNumber(totalMBytes)+" M";

        }

        resultView.setText(sizeInfo);
    }
}
