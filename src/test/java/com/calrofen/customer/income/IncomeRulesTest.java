/*
 * Checks the rules behind income jobs I1 and I3 on single screens. form builds the withdraw
 * activity with a chosen ceiling and recent account. BaseDialogHelper's progress state shows
 * whether a submit got as far as sending a request, and the latest toast shows which check refused
 * an input.
 */
package com.calrofen.customer.income;

import static com.calrofen.customer.income.IncomeJobsTest.input;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrofen.cmn.model.account.AccountInfo;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.customer.pointsmall.TestKit;
import com.cyratec.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import lecho.lib.hellocharts.model.k;
import lecho.lib.hellocharts.view.LineChartView;
import server.TestBackend;

/**
 * The rules I1 and I3 rest on: the withdraw button, the code length, the chart's days.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeRulesTest {

	/** Submit works only with a max of at least 10 and an amount that is a number not above it; the recent account fills the form. */
	@Test
	public void withdrawButton() throws Exception {
		TestBackend.start();
		// Progress state is global, so it is cleared first; otherwise a dialog left by an earlier
		// test could pass the checks below.
		BaseDialogHelper.closeProgress();
		// 9.99 is under the 10 minimum, so submit starts disabled.
		assertFalse(form("9.99", "").findViewById(R.id.withdraw_submit).isEnabled());

		Activity form = form("10", "zfb@example.com");
		View submit = form.findViewById(R.id.withdraw_submit);
		assertTrue(submit.isEnabled());
		TextView recent = form.findViewById(R.id.withdraw_recent_account);
		assertEquals(View.VISIBLE, recent.getVisibility());
		// Tapping the recent account fills the account and name from the AccountInfo passed in.
		recent.performClick();
		assertEquals("zfb@example.com", input(form, R.id.withdraw_account_input_bar).getText());
		assertEquals("王小明", input(form, R.id.withdraw_name_input_bar).getText());
		// A lone dot is not a number, so it is refused with a toast and no progress.
		input(form, R.id.withdraw_money_input_bar).setText(".");
		submit.performClick();
		assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
		assertFalse(BaseDialogHelper.isProgressShowing());
		// 10.01 exceeds the ceiling of 10 by 0.01, so it is refused the same way.
		input(form, R.id.withdraw_money_input_bar).setText("10.01");
		submit.performClick();
		assertEquals("输入金额超出最多可提现金额", ShadowToast.getTextOfLatestToast());
		assertFalse(BaseDialogHelper.isProgressShowing());
		input(form, R.id.withdraw_money_input_bar).setText("10");
		submit.performClick();
		// An amount equal to the ceiling passes; progress shows until the backend answers.
		assertTrue(BaseDialogHelper.isProgressShowing());
		assertTrue(TestBackend.await(() -> !BaseDialogHelper.isProgressShowing()));
	}

	/** A code shorter than 4 characters is refused on the spot; 4 are sent for checking. */
	@Test
	public void codeLength() throws Exception {
		TestKit.signIn("13930000141");
		BaseDialogHelper.closeProgress();
		Activity verify = Robolectric.buildActivity(SafetyVerifyActivity.class).setup().get();
		TextView code = verify.findViewById(R.id.safety_verify_input_code);
		code.setText("123");
		verify.findViewById(R.id.safety_verify_submit).performClick();
		assertEquals("请完整的输入验证码！", ShadowToast.getTextOfLatestToast());
		assertFalse(BaseDialogHelper.isProgressShowing());
		// Four characters pass the local check and go out, as the progress dialog shows.
		code.setText("1234");
		verify.findViewById(R.id.safety_verify_submit).performClick();
		assertTrue(BaseDialogHelper.isProgressShowing());
		assertTrue(TestBackend.await(() -> !BaseDialogHelper.isProgressShowing()));
		// The verify screen is still open after the answer comes back.
		assertFalse(verify.isFinishing());
	}

	/** The chart's seven days are labelled MM-dd from yesterday backwards. */
	@Test
	public void chartLabels() throws Exception {
		TestBackend.start();
		Activity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
		// LineChartView keeps its data in a private field named data, which is read here by
		// reflection.
		Field data = LineChartView.class.getDeclaredField("data");
		data.setAccessible(true);
		k chart = (k) data.get(income.findViewById(R.id.income_chart));
		assertEquals(7, chart.axisX.values.size());
		Calendar day = Calendar.getInstance();
		// day starts at today and steps back before each comparison, so label 0 is yesterday and
		// label 6 is seven days ago.
		for (int i = 0; i < 7; i++) {
			day.add(Calendar.DATE, -1);
			assertEquals(new SimpleDateFormat("MM-dd").format(day.getTime()), chart.axisX.values.get(i).label);
		}
	}

	/** The withdraw form as the safety check opens it, with this max and this last-used account. */
	private static Activity form(String max, String account) {
		AccountInfo info = new AccountInfo();
		// notice carries the ceiling that the form enforces.
		info.notice = max;
		info.account = account;
		info.accountName = "王小明";
		return Robolectric.buildActivity(WithDrawActivity.class, new Intent().putExtra("account_data", info)).setup().get();
	}
}
