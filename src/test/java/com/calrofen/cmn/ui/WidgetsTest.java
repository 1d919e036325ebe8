/*
 * Builds shared widgets directly with the application context under Robolectric and checks what
 * each one shows. It covers the default text colour, row visibility, the switch's mask drawable,
 * and the category pager's error for a page that has no category.
 */
package com.calrofen.cmn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calrofen.cmn.adapter.CategoryPagerAdapter;
import com.calrofen.cmn.entity.NamedEntry;
import com.calrofen.cmn.model.CategoryList;
import com.cyratec.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.TestBackend;

/**
 * The shared widgets as a screen builds and fills them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void imageTextWithoutTextColorKeepsTheLayoutColor() throws Exception {
		TestBackend.start();
		// An empty attribute set gives no text colour, so the bottom text must keep the layout's
		// color_normal_text_color_black.
		CustomImageText view = new CustomImageText(context, Robolectric.buildAttributeSet().build());

		assertEquals(context.getResources().getColor(R.color.color_normal_text_color_black),
				((TextView) view.findViewById(R.id.bottom_text)).getCurrentTextColor());
	}

	@Test
	public void exchangeRowShowsAValueAfterAnEmptyOne() throws Exception {
		TestBackend.start();
		CustomExchangeContentItem row = new CustomExchangeContentItem(context);
		// After an empty call, a filled call must leave all three views (title, content and price)
		// VISIBLE.
		row.setText("", "", "");
		row.setText("标题", "内容", "20");

		for (int id : new int[] {R.id.id_detail_title, R.id.id_detail_content, R.id.id_detail_price}) {
			assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
		}
	}

	@Test
	public void closedSwitchShowsTheClosedKnob() throws Exception {
		TestBackend.start();
		SwitchView view = new SwitchView(context);
		view.setState(false);

		// getCreatedFromResId tells which drawable resource the mask image was built from.
		assertEquals(R.drawable.switch_button_mask_close,
				shadowOf(view.mMaskImage.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void categoryPageWithoutItsCategoryReportsTheCause() throws Exception {
		TestBackend.start();
		CategoryList categories = new CategoryList();
		// There is one category against two fragments: page 0 finds category index 0, while page 1
		// reaches past a list of size 1.
		categories.categories.add(new NamedEntry());
		CategoryPagerAdapter adapter = new CategoryPagerAdapter(null, CategoryPagerAdapter.EXTRA_ADAPTER_FROM_MAIN);
		adapter.setData(Arrays.asList(new Fragment(), new Fragment()), categories);

		assertNotEquals(null, adapter.getItem(0));
		try {
			adapter.getItem(1);
			fail("a page without its category came back as a fragment or null");
		} catch (IllegalStateException e) {
			// getItem wraps the IndexOutOfBoundsException in an IllegalStateException rather than
			// returning null or a fragment.
			assertTrue(e.getCause() instanceof IndexOutOfBoundsException);
		}
	}
}
