package com.calrofen.cmn.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.util.UiUtil;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    /**
     * Make a Toast shown near the top of the screen; falls back to the app context when context is null
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        context = context == null ? DeviceInfo.getAppContext() : context;
        Toast toast = Toast.makeText(context, text, duration);
        // Centred horizontally and 100dp down from the top. The offset is converted from dp so the
        // position scales with screen density.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, UiUtil.dipToPx(100.0f));
        return toast;
    }

}
