/*
 * Activity that receives SDK responses. When a response reports errCode 0, it posts an
 * EventMessage with source "share_eventsource" and code 513 to EventBus for any registered
 * listeners.
 */
package com.cyratec.customer.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.weixin.c.a_2;
import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;

public class WXEntryActivity extends a_2{
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // super.onResp runs first, so the parent class handles every response before any event is
        // posted.
        super.onResp(resp);
        if(resp.errCode==0) {
            EventMessage message = new EventMessage("share_eventsource",
                    513, null);
            EventBus.getInstance().post(message);
        }
    }
}
