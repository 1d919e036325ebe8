package com.calrofen.customer.income;

import android.os.Bundle;
import android.view.View;

import com.cyratec.customer.R;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.base.BaseActivity;

/**
 * 
 * @类描述：每日转发了哪些文章
 */
public class IncomeArticleListActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The hosted fragment reads the day to list from this activity's intent extra
	    // EXTRA_ARTICLE_DATE. A restored screen keeps the fragment the system brings back.
	    if (savedInstanceState == null) {
	        this.getSupportFragmentManager().beginTransaction().add(R.id.base_container, new IncomeArticleFragment()).commit();
	    }
	}
	
	@Override
	public void setupTitleBar(final TitleBarView titleBar) {
		titleBar.setTitle(this.getResources().getString(R.string.title_income_article));
		
		titleBar.setBackIconVisibility(View.VISIBLE);
	}

}
