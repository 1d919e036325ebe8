package com.calrofen.customer.income;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 收益指引
 */
public class IncomeGuideActivity extends BaseActivity{

    public static final String ACCOUNT_KEY = "account";
    public static final String ACCOUNT_NAME_KEY = "account_name";
    public static final String ACCOUNT_MONEY_KEY = "account_money";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain commit() throws if it runs after state is saved. A restored screen keeps the
        // fragment the system brings back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, new IncomeGuideFragment()).commit();
        }
    }

    @Override
    public void setupTitleBar(TitleBarView titleBarView) {
        // The title comes from a string resource, so it follows the app's localized resources.
        titleBarView.setTitle(getResources().getString(R.string.income_guide));
        titleBarView.setBackIconVisibility(View.VISIBLE);
    }
}
