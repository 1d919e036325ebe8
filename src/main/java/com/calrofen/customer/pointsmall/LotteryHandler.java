/*
 * Applies one spin step per message on the main thread. msg.what is the tile to light, and the
 * tile before it is reset. A what of -1 clears tile 7 when the idle spin ends. A message whose
 * arg1 equals winMessageFlag also reloads the board, shows the prize text in a one-button tip and
 * reopens the start tile.
 */
package com.calrofen.customer.pointsmall;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyratec.customer.R;

final class LotteryHandler extends Handler
{
  
  final LotteryFragment lotteryFragment;
  
  LotteryHandler(LotteryFragment lotteryFragment, Looper looper)
  {
    super(looper);
    this.lotteryFragment = lotteryFragment;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      // For tile 0 the tile before it is the last one, so after step 7, step 0 clears tile 7 and
      // then lights tile 0.
      case 0:
        lotteryFragment.itemViews.get(lotteryFragment.itemViews.size() - 1).setBackgroundResource(R.drawable.ic_lottery_item_bg);
        // falls through to highlight the current item
      default:
        if (msg.what > 0)
        {
        	lotteryFragment.itemViews.get(msg.what - 1).setBackgroundResource(R.drawable.ic_lottery_item_bg);
        } 
        lotteryFragment.itemViews.get(msg.what).setBackgroundResource(R.drawable.ic_lottery_item_fore);
        break;
      case -1:
        lotteryFragment.itemViews.get(7).setBackgroundResource(R.drawable.ic_lottery_item_bg);
        break;
    } 
    // Skipped when the activity is gone or finishing, so no tip is shown on a closing screen.
    if (msg.arg1 == lotteryFragment.winMessageFlag && lotteryFragment.getActivity() != null && !lotteryFragment.getActivity().isFinishing())
    {
    	lotteryFragment.loadLotteryInfo();
      String tip = (String)msg.obj;
      // The text from the opening parenthesis through the closing one is drawn in red.
      int start = tip.indexOf("(");
      int end = tip.indexOf(")") + 1;
      SpannableString tipText = new SpannableString(tip);
      ForegroundColorSpan fSpan = new ForegroundColorSpan(lotteryFragment.getResources().getColor(R.color.color_global_red));
      tipText.setSpan(fSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      lotteryFragment.showTipDialog("确定", "", tipText, -1);
      lotteryFragment.spinAllowed = true;
    } 
  }
}
