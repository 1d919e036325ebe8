/*
 * Text watcher for ChangeNameFragment's name input that acts only after each change. When the text
 * is over the byte limit, the text cut by truncateToBytes is written back to inputBar and the
 * cursor is put at its end.
 */
package com.calrofen.customer.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 昵称输入限制：超过 MAX_BYTES 字节时用 ChangeNameFragment.truncateToBytes 截断
 */
class NameTextWatcher implements TextWatcher {
    private static final int MAX_BYTES = 20;
    final ChangeNameFragment fragment;

    NameTextWatcher(ChangeNameFragment changenamefragment) {
        fragment = changenamefragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // getBytes uses the default charset, which is UTF-8 on Android, where most Chinese
        // characters take 3 bytes. Seven of them make 21 bytes, which is over 20.
        if (editable.toString().getBytes().length > MAX_BYTES) {
            String text = fragment.truncateToBytes(editable, MAX_BYTES);
            // 截断结果与当前文本相同时不再设置，避免反复回调
            if (!text.equals(editable.toString())) {
                fragment.inputBar.setText(text);
                fragment.inputBar.edtInput.setSelection(text.length());
            }
        }
    }
}
