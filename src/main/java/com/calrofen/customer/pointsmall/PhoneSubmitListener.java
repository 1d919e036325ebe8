/*
 * Submits an exchange delivery from a dialog that asks only for a phone number. An empty input
 * shows a toast and leaves the dialog open. Otherwise it sends the request and closes the dialog.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.manager.points.PointsMallApi;

final class PhoneSubmitListener implements View.OnClickListener {
    final ExchangeDetailFragment fragment;
    private final EditText phoneInput;

    PhoneSubmitListener(ExchangeDetailFragment fragment,
            EditText phoneInput, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.phoneInput = phoneInput;
    }

    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        // Only a zero-length input is rejected; any other text, spaces included, is sent as typed.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            CustomToast.makeText(fragment.getActivity(), "请输入手机号",
                    Toast.LENGTH_SHORT).show();
        } else {
            PointsMallApi.getInstance()
                    .submitExchangeDelivery(
                            fragment,
                            fragment.addressData.goodsId,
                            fragment.addressData.type + "",
                            phoneInput.getText().toString(), "", "");
            dialog.dismiss();
        }
    }
}
