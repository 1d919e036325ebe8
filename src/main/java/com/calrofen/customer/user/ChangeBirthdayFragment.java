/*
 * Shows the user's birthday and lets them pick a new one in a bottom dialog holding a DatePicker.
 * The starting text comes from an activity intent extra, or from a fixed default when the extra is
 * absent, and parseBirthday turns that text into a Calendar to seed the picker. onDateChanged
 * keeps pickedYear, pickedMonth and pickedDay current while the user scrolls. The confirm button
 * joins them back into text, shows it and stores it as the activity result. The title-bar button
 * only goes back, so the previous screen receives whatever result was set last.
 */
package com.calrofen.customer.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.CustomDialog;
import com.calrofen.customer.base.BaseActivity;
import com.calrofen.customer.base.BaseFragment;

import java.util.Calendar;

/**
 * 更改生日日期的 fragment
 */
public class ChangeBirthdayFragment extends BaseFragment implements DatePicker.OnDateChangedListener {

    private TextView birthdayText;
    private DatePicker datePicker;
    private Button sureButton;
    private Button cancelButton;
    private CustomDialog birthdayDialog;
    //选择的时间
    private String pickedYear;
    /**
     * The month is stored 1-based here, unlike Calendar and DatePicker, which count January as 0.
     */
    private String pickedMonth;
    private String pickedDay;

    private String birthday = "";
    /**
     * Uses the same spaced layout the confirm button writes, so parseBirthday can read either one.
     */
    private String defaultBirthday = "1990 年 1 月 1 日";

    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_birthday, container, false);
        ((BaseActivity)getActivity()).titleBarView.setSaveButtonShow().setOnClickListener(new BackClickListener(this));
        initViews(rootView);
        return rootView;
    }

    public void initViews(View view){
        birthdayText = (TextView) view.findViewById(R.id.birthday_text_view);
        // The fragment itself handles this click, and onClick opens the picker dialog from it.
        birthdayText.setOnClickListener(this);
        //读取 Intent 中的生日信息
        Intent intent = getActivity().getIntent();
        birthday = intent.getStringExtra(ChangeBirthdayActivity.BIRTHDAY_INFO_EXTRA);
        // A missing or empty extra falls back to the default, so birthday holds text once the
        // views are set up.
        if (birthday == null  || birthday.length() < 1){
            birthday = defaultBirthday;
        }
        birthdayText.setText(birthday);
    }

    /**
     * 弹出日期的选择框
     */

    private void showDatePicker(){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A fresh dialog view and fresh buttons are inflated on each open, so the button fields
        // always point at the latest dialog.
        View view = inflater.inflate(R.layout.datepicker_layout, null);
        cancelButton = (Button) view.findViewById(R.id.birthday_datepicker_cancel);
        sureButton = (Button) view.findViewById(R.id.birthday_datepicker_sure);
        datePicker = (DatePicker) view.findViewById(R.id.birthday_datepicker);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        initDatePicker(datePicker);
        // Gravity.BOTTOM places the dialog at the lower edge of the screen.
        birthdayDialog = new CustomDialog(getActivity(), Gravity.BOTTOM, R.style.CustomDialogBottomAnim);
        birthdayDialog.showDialog(view, 0, 0);
    }

    //初始化 datePicker
    private void initDatePicker(DatePicker datePicker){
        Calendar calendar = Calendar.getInstance();
        if (birthday == null || "".equals(birthday) ) {
            birthday = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH) + "月" +
                    calendar.get(Calendar.DAY_OF_MONTH) + "日" + " "
                    + calendar.get(Calendar.HOUR_OF_DAY) +":"
                    + calendar.get(Calendar.MINUTE);
            pickedMonth = (calendar.get(Calendar.MONTH) + 1)+ "";
        } else {
            // Parsing example: "1990 年 1 月 1 日" gives year 1990, month index 0 and day 1, so the
            // picker opens on January 1, 1990.
            calendar = parseBirthday(birthday);
            pickedMonth = (calendar.get(Calendar.MONTH) + 1) + "";
        }
        pickedYear = calendar.get(Calendar.YEAR) + "";
        pickedDay = calendar.get(Calendar.DAY_OF_MONTH)+ "";
        // The picked fields are seeded before this call, so confirming without scrolling keeps the
        // shown date. Passing this as the listener routes every wheel change to onDateChanged.
        datePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),this);

    }

    //解析出本地存储的时间
    //返回一个 calendar
    private Calendar parseBirthday(String birthday){
        // Starts from the current time; only year, month and day are overwritten below.
        Calendar calendar = Calendar.getInstance();
        // Splits on the 年 and 月 markers and trims each part, so both spaced and unspaced forms
        // parse. Text that lacks either marker makes the array index access throw.
        String birYear = birthday.split("年")[0];
        String birRest = birthday.split("年")[1];
        String birMonth = birRest.split("月")[0];
        String birDay = birRest.split("月")[1].split("日")[0];
        // Calendar months are 0-based, hence the minus one: month text "3" becomes index 2.
        calendar.set(Integer.valueOf(birYear.trim()),Integer.valueOf(birMonth.trim())-1,Integer.valueOf(birDay.trim()));
        return calendar;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.birthday_text_view:
                showDatePicker();
                break;
            case R.id.birthday_datepicker_cancel:
                birthdayDialog.cancel();
                break;
            case R.id.birthday_datepicker_sure:
                birthdayDialog.cancel();
                // Rebuilt with spaces around each marker to match the default text and
                // parseBirthday. Picking March 5, 2001 gives "2001 年 3 月 5 日".
                birthday = pickedYear  + " 年 " + pickedMonth + " 月 " + pickedDay + " 日";
                birthdayText.setText(birthday);
                // Only the result is set here; the activity stays open until the title-bar button
                // sends it back.
                Intent intent = new Intent();
                intent.putExtra(ChangeBirthdayActivity.BIRTHDAY_INFO_EXTRA,birthday);
                //将选择的时间返回给上一级页面
                getActivity().setResult(6,intent);
                break;
        }

    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker reports a 0-based month, so 11 is stored as "12" for December.
        pickedYear = year+ "";
        pickedMonth = (monthOfYear+1) + "";
        pickedDay = dayOfMonth+ "";
    }
}
