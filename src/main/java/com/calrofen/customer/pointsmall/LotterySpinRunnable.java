/*
 * Drives the tile animation off the UI thread by posting tile indexes to the fragment's
 * spinHandler. It circles at 100 ms per tile until the draw reply sets spinFinished, then clears
 * the last tile. If the draw won, it runs five more laps that slow down and stops on the tile
 * whose award matches the prize.
 */
package com.calrofen.customer.pointsmall;

import android.os.Message;

final class LotterySpinRunnable implements Runnable {
  final LotteryFragment lotteryFragment;
  
  LotterySpinRunnable(LotteryFragment lotteryFragment) {
    this.lotteryFragment = lotteryFragment;
  }
  
  @Override
  public void run() {
    // Keep circling until the draw response has arrived
  	while (!lotteryFragment.spinFinished) {
      for (int i = 0; i < 8; i++) {
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        } 
        Message msg = new Message();
        msg.what = i;
        lotteryFragment.spinHandler.sendMessage(msg);
      } 
    } 
    if (lotteryFragment.spinFinished) {
      Message msg = new Message();
      msg.what = -1;
      lotteryFragment.spinHandler.sendMessage(msg);
    } 
    if (lotteryFragment.hasWinResult) {
      // Five slowing rounds; the last one stops on the won item
      for (int i = 0; i < 5; i++) {
        for (int j = 0; j < 8; j++) {
          // Laps 0 to 2 wait 100 ms per tile, lap 3 waits 150 ms and lap 4 waits 350 ms. That
          // gives 2400 ms, then 1200 ms, then up to 2800 ms.
          if (i < 3) {
            try {
              Thread.sleep(100L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            } 
          } else if (i >= 3 && i < 4) {
            try {
              Thread.sleep(150L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            } 
          } else {
            try {
              Thread.sleep(350L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            } 
          } 
          // Only in the last lap does a matching award stop the walk. For example, if the prize is
          // award 2, that lap sends 0, 1 and then 2 with the win flag, about 1050 ms in.
          if (i != 4 || !lotteryFragment.lotteryInfo.awards.get(j).goodsId.equals(lotteryFragment.winResult.goodsId)) {
            Message msg = new Message();
            msg.what = j;
            lotteryFragment.spinHandler.sendMessage(msg);
          } else {
            Message msg = new Message();
            msg.what = j;
            msg.arg1 = lotteryFragment.winMessageFlag;
            msg.obj = lotteryFragment.winResult.title + "\n" + lotteryFragment.winResult.notice;
            lotteryFragment.spinHandler.sendMessage(msg);
            break;
          } 
        } 
      } 
    } 
  }
}
