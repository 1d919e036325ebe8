/*
 * Lets the user pick male or female with two radio buttons and saves the choice to the server. On
 * each resume the current value is read from the activity intent, and the matching button is
 * checked. The click listeners flip isGirl and send an update only when the choice actually
 * changes. onEvent closes the progress dialog; on success it writes isGirl back into the intent as
 * the result and leaves the screen.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;

public class ChangeSexFragment extends BaseFragment {

    public RadioButton maleButton,femaleButton;

    // data to pass to activity
    boolean isGirl; // whether the chosen sex is female

    public ChangeSexFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_sex, container,false);
        maleButton = (RadioButton)view.findViewById(R.id.tab_0);
        femaleButton = (RadioButton)view.findViewById(R.id.tab_1);
        femaleButton.setOnClickListener(new FemaleClickListener(this));

        maleButton.setOnClickListener(new MaleClickListener(this));
        setupListeners();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Because the value is re-read on every resume, a later resume shows whatever onEvent
        // wrote back into the intent.
        readIntentExtras();
        if(isGirl) {
            femaleButton.setChecked(true);
        }else{
            maleButton.setChecked(true);
        }
    }

    //要更改的性别
    public void readIntentExtras(){
        Bundle extras = getActivity().getIntent().getExtras();
        if(extras!=null) {
            // Without this extra getBoolean returns false, so the male button is checked by
            // default.
            isGirl = extras.getBoolean("INTENT_FLAG_IS_GIRL");
        }
    }


    public void setupListeners(){
    }

    @Override
    public void onEvent(ResponseEvent event) {
        super.onEvent(event);
        switch (event.requestType) {
            // 更新性别 后台返回一个响应
            case 4162:
                // Closes the dialog opened by the click listeners whatever the reply is. A null
                // reply does nothing beyond that.
                BaseDialogHelper.closeProgress();
                ApiResponse apiResponse = (ApiResponse)event.data;
                if (apiResponse != null) {
                    if (apiResponse.code == 0) {
                        Intent sexIntent = this.getActivity().getIntent();
                        // 更新成功之后,也要把更新后的数据传递到上一级 Activity 中.
                        sexIntent.putExtra("INTENT_FLAG_IS_GIRL", isGirl);
                        this.getActivity().setResult(0, sexIntent);
                        //退回到上一个快照中
                        this.getActivity().onBackPressed();
                    }else {
                        CustomToast.makeText(this.getActivity(), apiResponse.message,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }


    }
}
