/*
 * Checks user-centre rules on screens built by Robolectric: the name field's byte cut and the save
 * that returns nothing, the birthday row before and after a birthday is stored on the server, and
 * the collection's selection set in edit mode, including a delete whose list shrinks before its
 * answer. Sign-in and fragment lookup come from UserJobsTest. nameScreen, loadedProfile and
 * editedCollection each bring a screen to a ready state before any click, so every assertion acts
 * on loaded data.
 */
package com.calrofen.customer.user;

import static com.calrofen.customer.user.UserJobsTest.fragment;
import static com.calrofen.customer.user.UserJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.CustomInputBar;
import com.calrofen.manager.account.FavoriteApi;
import com.calrofen.manager.account.UserInfoApi;
import com.cyratec.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestBackend;

/**
 * The rules the user-centre jobs rest on: the name checks, the birthday lock, the count of
 * selected collection items.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

	/** Names are cut to 20 bytes without splitting a character; an empty or unchanged name goes back unsent. */
	@Test
	public void nameChecks() throws Exception {
		CustomInputBar input = (CustomInputBar) nameScreen().findViewById(R.id.reg_input);
		// Twenty-five ASCII letters keep only the first twenty, at one byte each.
		input.setText("abcdefghijklmnopqrstuvwxy");
		assertEquals("abcdefghijklmnopqrst", input.edtInput.getText().toString());
		// Eight CJK characters at three bytes each make 24 bytes. Six (18 bytes) fit, and a
		// seventh would reach 21, so the cut stops at six.
		input.setText("一二三四五六七八");
		assertEquals("一二三四五六", input.edtInput.getText().toString());
		// Nineteen ASCII bytes plus one three-byte character make 22. The whole last character is
		// dropped rather than split, which leaves 19 bytes.
		input.setText("aaaaaaaaaaaaaaaaaaa中");
		assertEquals("aaaaaaaaaaaaaaaaaaa", input.edtInput.getText().toString());

		// Both the empty name and the name nameScreen starts from must finish the screen without a
		// result intent, so nothing goes back to the caller.
		for (String name : new String[] {"", "老王"}) {
			Activity screen = nameScreen();
			((CustomInputBar) screen.findViewById(R.id.reg_input)).setText(name);
			screen.findViewById(R.id.base_title_save).performClick();
			assertTrue(screen.isFinishing());
			assertNull(shadowOf(screen).getResultIntent());
		}
	}

	/** The birthday opens its editor while none is set; once set, the row only shows a notice. */
	@Test
	public void birthdayLock() throws Exception {
		// A fresh account has no birthday yet, so tapping the row must start the birthday editor.
		signIn("13920000150", "");
		Activity detail = loadedProfile();
		detail.findViewById(R.id.info_birthday).performClick();
		assertEquals(ChangeBirthdayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// A one-slot array lets the lambda keep the answer. The wait ends only once the server
		// accepts the date with code 0.
		ResponseListener.ResponseEvent[] done = new ResponseListener.ResponseEvent[1];
		UserInfoApi.getInstance().updateBirthday(e -> done[0] = e, "1990 年 1 月 1 日");
		assertTrue(TestBackend.await(() -> done[0] != null && done[0].code == 0));
		// A new profile screen reads the stored birthday again. The row now starts nothing and
		// only raises the notice toast.
		Activity locked = loadedProfile();
		locked.findViewById(R.id.info_birthday).performClick();
		assertNull(shadowOf(locked).getNextStartedActivity());
		assertEquals("生日设置之后将不能被修改", ShadowToast.getTextOfLatestToast());
	}

	/** Check all selects every row and again none, with the boxes following; a row tap adds or removes one. */
	@Test
	public void collectionSelectionCount() throws Exception {
		Activity screen = editedCollection("13920000151");
		CollectionFragment fragment = (CollectionFragment) fragment(screen);
		ListView rows = fragment.listView.getRefreshableView();

		screen.findViewById(R.id.collection_edit_check_all).performClick();
		// settle lets the posted list refresh run before the set and the boxes are read. All three
		// positions are selected, and the last row's box is ticked.
		TestBackend.settle(200);
		assertEquals(3, fragment.selectedPositions.size());
		assertTrue(box(rows, 2).isChecked());
		// A second press empties the set and unticks the boxes.
		screen.findViewById(R.id.collection_edit_check_all).performClick();
		TestBackend.settle(200);
		assertEquals(0, fragment.selectedPositions.size());
		assertFalse(box(rows, 2).isChecked());

		// Tapping the same row's edit area twice adds position 1 and then removes it.
		rows.getChildAt(1).findViewById(R.id.article_item_edit_container).performClick();
		assertEquals(1, fragment.selectedPositions.size());
		rows.getChildAt(1).findViewById(R.id.article_item_edit_container).performClick();
		assertEquals(0, fragment.selectedPositions.size());
	}

	/** A ticked last row whose list shrinks (an unfollow from an article) before the delete answer comes leaves the rest in place. */
	@Test
	public void collectionDeleteAfterListShrank() throws Exception {
		Activity screen = editedCollection("13920000152");
		CollectionFragment fragment = (CollectionFragment) fragment(screen);
		ListView rows = fragment.listView.getRefreshableView();
		// Only the last row, at position 2, is ticked. The ids of the first two items are kept so
		// the order can be checked afterwards.
		rows.getChildAt(2).findViewById(R.id.article_item_edit_container).performClick();
		String first = fragment.items.get(0).id, second = fragment.items.get(1).id;
		screen.findViewById(R.id.collection_edit_delete).performClick();
		// The event is posted after the delete request leaves but before its answer is handled. It
		// removes the first item, leaving two, so the ticked position 2 no longer points at any
		// row.
		EventBus.getInstance().post(new EventMessage("follow_eventsource", 1, first));
		// Leaving edit mode marks the delete answer as handled. The list must then still hold two
		// items with the former second one first, so the stale position removed nothing else.
		assertTrue(TestBackend.await(() -> !fragment.isEditMode));
		assertEquals(2, fragment.items.size());
		assertEquals(second, fragment.items.get(0).id);
	}

	/**
	 * getChildAt counts laid-out children, not adapter positions.
	 */
	private static CheckBox box(ListView rows, int position) {
		return (CheckBox) rows.getChildAt(position).findViewById(R.id.article_item_edit_checkbox);
	}

	/**
	 * Opens the name editor with the name it starts from. setup takes it through create, start and
	 * resume, so its views are ready for input.
	 */
	private static Activity nameScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNameActivity.class)
				.putExtra(ChangeNameActivity.NAME_EXTRA, "老王");
		return Robolectric.buildActivity(ChangeNameActivity.class, intent).setup().get();
	}

	/**
	 * The gender text appears only once the profile answer has been shown, so later clicks act on
	 * the server's current data.
	 */
	private static Activity loadedProfile() throws Exception {
		Activity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		assertTrue(TestBackend.await(() -> UserJobsTest.shows(detail, "男")));
		return detail;
	}

	/** The collection screen in edit mode, for a new account that favoured three articles. */
	private static Activity editedCollection(String phone) throws Exception {
		signIn(phone, "");
		ResponseListener.ResponseEvent[] last = new ResponseListener.ResponseEvent[1];
		for (String id : new String[] {"101", "102", "103"}) {
			// Clearing the slot before each favourite keeps an earlier answer from ending this
			// wait.
			last[0] = null;
			FavoriteApi.getInstance().love(RuntimeEnvironment.getApplication(), e -> last[0] = e, id);
			assertTrue(TestBackend.await(() -> last[0] != null));
		}
		Activity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		CollectionFragment fragment = (CollectionFragment) fragment(screen);
		// All three favourites must be listed before the edit button is pressed, so edit mode
		// starts over a full list.
		assertTrue(TestBackend.await(() -> fragment.items.size() == 3));
		screen.findViewById(R.id.base_title_collection_edit).performClick();
		return screen;
	}
}
