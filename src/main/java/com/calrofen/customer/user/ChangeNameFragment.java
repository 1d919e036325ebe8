/*
 * Edits the user's nickname. The current name arrives as an intent extra and is placed in the
 * input bar on resume, with the cursor at its end. The host activity's save button, through
 * SaveNameClickListener, sends the update. onEvent handles the server reply: on success it returns
 * the new name as the activity result and leaves the screen, and on failure it shows a toast.
 * readIntentExtras runs before initViews in onCreateView, and onResume relies on both having run.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.UiUtil;

/**
 * user can change nickname
 */
public class ChangeNameFragment extends BaseFragment {


    // data from activity intent extras
    String name; // name to change to
    /**
     * Kept unchanged after the extras are read, so the save listener can skip the request when the
     * text was not edited.
     */
    String originalName; // the origianl name
    CustomInputBar inputBar;


    public ChangeNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_name, container,false);
        readIntentExtras();
        initViews(view);
        return view;
    }


    public void initViews(View view) {
        //初始化输入气泡
        inputBar = (CustomInputBar) view.findViewById(R.id.reg_input);

        inputBar.setInputBackground(R.drawable.shape_register);

        inputBar.setInputHeight(UiUtil.dipToPx(50));
        inputBar.setInputHint("请输入您的姓名");
        inputBar.setInputType(InputType.TYPE_CLASS_TEXT);
        inputBar.edtInput.addTextChangedListener(new NameTextWatcher(this));
    }


    /**
     * 进入编辑时,设置标题栏
     */
    @Override
    public void onResume() {
        super.onResume();

        // The listener is rebound on every resume, and only when the host is a ChangeNameActivity,
        // whose save button it uses.
        if(getActivity() instanceof ChangeNameActivity) {
            ((ChangeNameActivity) getActivity()).saveButton.setOnClickListener(new SaveNameClickListener(this));
        }

        // Reapplies the current name on each resume, then moves the cursor to the end so that
        // typing appends.
        if(name != null && name.length() > 0){
            inputBar.setText(name);
            CharSequence text = inputBar.edtInput.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }


    //截取字节长度的编辑框中的文本
    public String truncateToBytes(Editable editable, int length){
        // Returns the longest prefix whose getBytes length, in the platform default charset, is at
        // most length. It first guesses length / 2 characters, then shrinks or grows the prefix
        // one character at a time. Example with length 10 and "abcdefghijkl": the guess "abcde" is
        // 5 bytes, so it grows to "abcdefghij", because an 11th character would make 11 bytes.
        String charDigitMixtureText = editable.toString();

        //截取字符串用的变量
        String result;

        //先截取一半,再按字节数逐个调整
        if(length / 2 > charDigitMixtureText.length()) {
            result = charDigitMixtureText;
        }
        else{
            result = charDigitMixtureText.substring(0, length / 2);
        }

        //然后对截取的结果进行验证
        if(result.getBytes().length > length){ //超出了字节数 递减
            // Drops the last character until the byte count fits, which happens when multi-byte
            // characters make the guess overshoot.
            while(result.getBytes().length > length) {
                result = result.substring(0,result.length() - 1);
            }
        }
        else { //还不到字节数 递增
            // Stops before any character whose bytes would cross the limit, so a multi-byte
            // character is never split.
            while(charDigitMixtureText.substring(0,result.length() + 1).getBytes().length <= length){ //多字节字符不能越过上限
                result = charDigitMixtureText.substring(0,result.length() + 1);
            }
        }
        return result;
    }


    /**
     * get name from activity
     */
    public void readIntentExtras() {
        // Without extras, name and originalName stay null and the input starts empty.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("intent_arg_name");
            originalName = name;
        }
    }


    @Override
    public void onEvent(ResponseEvent event) {
        super.onEvent(event);
        switch (event.requestType) {
            // 更新昵称接口
            case 4162:
                ApiResponse updateNickNameResponse = (ApiResponse)event.data;
                // Success means code 0. By then name already holds the value SaveNameClickListener
                // sent, so that value is what goes back.
                if(updateNickNameResponse != null && updateNickNameResponse.code == 0){
                    // 更新成功后应该返回一个更新成功的结果,同时返回更新后的信息
                    Intent nickNameIntent = this.getActivity().getIntent();
                    // Reuses the activity's own launch intent as the result data, so the extra it
                    // was started with now carries the new name.
                    nickNameIntent.putExtra("intent_arg_name", name);
                    this.getActivity().setResult(2, nickNameIntent);
                    this.getActivity().onBackPressed();
                }
                else{
                    // A non-null failed reply shows the server's message; a null reply falls back
                    // to a generic failure toast.
                    if(updateNickNameResponse != null){
                        CustomToast.makeText(this.getActivity(), updateNickNameResponse.message, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        CustomToast.makeText(this.getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }
}
