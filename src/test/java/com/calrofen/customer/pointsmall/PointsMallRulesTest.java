/*
 * Checks the rules behind the points mall's sort tabs, activity entries, exchange replies and
 * lottery stop. The first test drives MainActivity against TestBackend and polls the first goods
 * title. The second builds ExchangeDetailActivity through detail() and passes hand-made replies
 * straight to the fragment's onEvent. It then checks each reply's effect through TestKit.dialog
 * and find on the latest dialog, or through the latest toast. The third presets a detached
 * LotteryFragment, swaps its spinHandler for one that records messages, and runs
 * LotterySpinRunnable on the test thread. All three rely on static state: TestBackend, the
 * signed-in session and Robolectric's latest dialog and toast.
 */
package com.calrofen.customer.pointsmall;

import static com.calrofen.customer.pointsmall.TestKit.dialog;
import static com.calrofen.customer.pointsmall.TestKit.find;
import static com.calrofen.customer.pointsmall.PointsMallJobsTest.firstGoods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import com.calrofen.cmn.model.promo.GiftInfo;
import com.calrofen.cmn.model.promo.GoodsBrief;
import com.calrofen.cmn.model.promo.PointRewards;
import com.calrofen.cmn.model.promo.ShopInfo;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomImageText;
import com.calrofen.customer.index.MainActivity;
import com.cyratec.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.TestBackend;

/**
 * The rules P3, P4 and P6 rest on: sort tabs, activity entries, exchange replies, the lottery's stop.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsMallRulesTest {

	/** Each sort tab asks for its order (addTime, point, left, all descending); an open entry opens, a closed one says so. */
	@Test
	public void sortTabsAndActivityEntries() throws Exception {
		TestKit.signIn("13930001001");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_points_mall).performClick();
		// The short settle lets the mall tab send its first request before the polling starts.
		TestBackend.settle(200);
		assertTrue(TestBackend.await(() -> "帆布包".equals(firstGoods(main))));
		RadioGroup tabs = main.findViewById(R.id.id_points_sort_radiogroup);
		String[] firstBy = {"帆布包", "蓝牙耳机", "视频会员月卡"};
		// The order 1, 2, 0 ends back on tab 0, so the last step shows that tab 0 restores its own
		// order after another tab replaced the list.
		for (int i : new int[] {1, 2, 0}) {
			tabs.getChildAt(i).performClick();
			// The enhanced-for variable is effectively final, so the lambda can capture it for
			// each pass.
			assertTrue(TestBackend.await(() -> firstBy[i].equals(firstGoods(main))));
		}

		CustomImageText lottery = main.findViewById(R.id.id_points_lottery);
		CustomImageText coupon = main.findViewById(R.id.id_points_coupon);
		assertEquals("幸运抽奖", lottery.getText());
		// The click listener is checked as well as the label, because the label alone would not
		// prove the closed entry ignores taps.
		assertTrue(lottery.hasOnClickListeners());
		assertEquals("优惠券(未开放)", coupon.getText());
		assertFalse(coupon.hasOnClickListeners());
	}

	/** 517 replies: 0 opens the phone or address step by type, 2044 offers money, 2043 sends earning, others toast; 8209 2002 asks again. */
	@Test
	public void exchangeRepliesByCode() throws Exception {
		ExchangeDetailFragment detail = detail();
		// The reply is handed to onEvent directly, so no request reaches TestBackend. The gift's
		// code 0 with type 2 selects the phone step, after a first dialog showing the gift's
		// notice.
		detail.onEvent(new ResponseEvent(0, gift(0, 2, ""), "", 517));
		assertNotNull(find(dialog(), "notice"));
		dialog().findViewById(R.id.id_lottery_tip_sure).performClick();
		assertNotNull(dialog().findViewById(R.id.id_dialog_phone_input));
		// A failing reply to the next request only toasts the server's text and leaves the phone
		// dialog open for another try.
		detail.onEvent(new ResponseEvent(2002, null, "手机号格式不正确", 8209));
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		assertNotNull(dialog().findViewById(R.id.id_dialog_phone_input));

		// Type 3 takes the address step, which lists the gift's receivers by name, so one receiver
		// is added.
		GiftInfo toAddress = gift(0, 3, "");
		ShopInfo home = new ShopInfo();
		home.name = "王小明";
		toAddress.receivers.add(home);
		detail.onEvent(new ResponseEvent(0, toAddress, "", 517));
		dialog().findViewById(R.id.id_lottery_tip_sure).performClick();
		// The receiver list is filled after the click rather than inside it, so the test settles
		// before searching.
		TestBackend.settle(100);
		assertNotNull(find(dialog(), "王小明"));

		detail.onEvent(new ResponseEvent(0, gift(2044, 0, "是否使用【金额兑换积分】？"), "", 517));
		assertNotNull(find(dialog(), "兑换"));
		// Code 2045 is not handled specially, so it falls into the toast branch and shows the
		// gift's message.
		detail.onEvent(new ResponseEvent(0, gift(2045, 0, "商品已兑完"), "", 517));
		assertEquals("商品已兑完", ShadowToast.getTextOfLatestToast());
		detail.onEvent(new ResponseEvent(0, gift(2043, 0, "快去【首页转发文章】赚积分吧"), "", 517));
		find(dialog(), "前往").performClick();
		// After the go button the whole detail screen finishes, not just the dialog.
		assertTrue(detail.getActivity().isFinishing());
	}

	/** After the draw's answer the spin slows down and stops on the tile of the won prize, with its message. */
	@Test(timeout = 20000)
	public void lotteryStopsOnTheWonTile() throws Exception {
		// The fragment is never attached. The runnable reads only the fields set here, so no view
		// or backend is needed.
		LotteryFragment lottery = new LotteryFragment();
		lottery.lotteryInfo = new PointRewards();
		// Eight awards get the goodsIds 601 to 608, which makes the won 606 the sixth tile.
		for (int i = 1; i <= 8; i++) {
			GoodsBrief award = new GoodsBrief();
			award.goodsId = "60" + i;
			lottery.lotteryInfo.awards.add(award);
		}
		lottery.winResult = new GoodsBrief();
		lottery.winResult.goodsId = "606";
		lottery.winResult.title = "20积分";
		lottery.winResult.notice = "恭喜获得(20积分)";
		// Both flags set together stand for a draw whose answer has already come, so the runnable
		// goes straight on to slowing and stopping.
		lottery.spinFinished = true;
		lottery.hasWinResult = true;
		List<Message> lit = new ArrayList<>();
		// Handler's send and sendDelayed calls all end in sendMessageAtTime. Overriding it records
		// every message without queueing it, so nothing runs on the looper. Message.obtain(msg)
		// keeps a copy independent of the original.
		lottery.spinHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				lit.add(Message.obtain(msg));
				return true;
			}
		};
		// run() is called once on the test thread, so the whole sequence must be produced in this
		// call. The 20-second timeout ends the test if it never stops.
		new LotterySpinRunnable(lottery).run();
		Message last = lit.get(lit.size() - 1);
		assertEquals(5, last.what);
		assertEquals(lottery.winMessageFlag, last.arg1);
		// The message text is the prize title, a newline, then its notice.
		assertEquals("20积分\n恭喜获得(20积分)", last.obj);
		// Four full rounds of eight tiles plus six steps reach the sixth award (4 * 8 + 6 = 38),
		// and one more message makes 39.
		assertEquals(1 + 4 * 8 + 6, lit.size());
	}

	/**
	 * The exchange_id 501 matches the goodsId that gift() puts in every reply. The 300 ms settle
	 * lets the detail load before the fragment is fetched from base_container.
	 */
	private static ExchangeDetailFragment detail() throws Exception {
		TestBackend.start();
		FragmentActivity activity = Robolectric.buildActivity(ExchangeDetailActivity.class,
				new Intent().putExtra("exchange_id", "501")).setup().get();
		TestBackend.settle(300);
		return (ExchangeDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.base_container);
	}

	/**
	 * Every gift carries the notice text "notice", which the first dialog is searched for.
	 */
	private static GiftInfo gift(int code, int type, String message) {
		GiftInfo gift = new GiftInfo();
		gift.code = code;
		gift.type = type;
		gift.message = message;
		gift.notice = "notice";
		gift.goodsId = "501";
		return gift;
	}
}
