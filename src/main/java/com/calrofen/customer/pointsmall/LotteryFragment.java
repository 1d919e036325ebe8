/*
 * Runs a points lottery screen: it loads the prize board and the user's points, animates eight
 * tiles while a draw is pending, and lists past draws in a dialog. Replies come through onEvent by
 * request type: 520 for the board, 521 for history and 528 for a draw. A draw starts a
 * LotterySpinRunnable thread that posts tile indexes to spinHandler. That thread polls
 * spinFinished and hasWinResult, which the 528 reply sets. spinAllowed gates the start tile so
 * taps during a draw are ignored.
 */
package com.calrofen.customer.pointsmall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.promo.GoodsBrief;
import com.calrofen.cmn.model.promo.LotteryHistory;
import com.calrofen.cmn.model.promo.LotteryRecord;
import com.calrofen.cmn.model.promo.PointRewards;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomImageText;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.manager.points.PointsMallApi;

import java.util.ArrayList;
import java.util.List;

public class LotteryFragment extends BaseFragment {
  /**
   * Last successful board reply. The spin thread compares its awards with winResult to find the
   * tile to stop on.
   */
  PointRewards lotteryInfo;
  GoodsBrief winResult;
  private TextView totalPointsView;
  private TextView oncePointsView;
  private View beginView;
  private View myLotteryView;
  private TextView guideView;
  private View historyView;
  /**
   * Tile views in board order: tile i shows award i and is the index the handler highlights.
   */
  List<CustomImageText> itemViews = new ArrayList<CustomImageText>();
  private final int itemCount = 8;
  /**
   * Set when a draw reply arrives, whatever it holds; it ends the idle spin loop.
   */
  boolean spinFinished = false;
  boolean hasWinResult = false;
  /**
   * Gate for the start tile: false until a board loads, and cleared on each accepted tap.
   */
  boolean spinAllowed = false;
  /**
   * exchangeAction and homeAction are passed to showTipDialog and compared in TipButtonListener.
   * winMessageFlag instead marks, in a message's arg1, the step that lands on the prize.
   */
  int exchangeAction = 0;
  int homeAction = 1;
  int winMessageFlag = 2;
  /**
   * Bound to the main looper so that messages from the spin thread change tile backgrounds on the
   * UI thread.
   */
  Handler spinHandler = new LotteryHandler(this, Looper.getMainLooper());
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_lottery, container, false);
    initViews(view);
    loadLotteryInfo();
    return view;
  }
  
  private void initViews(View view) {
    this.totalPointsView = ((TextView)view.findViewById(R.id.id_lottery_total_points));
    this.oncePointsView = ((TextView)view.findViewById(R.id.id_lottery_once_points));
    this.beginView = view.findViewById(R.id.id_lottery_item_begin);
    // Stays disabled until a board reply with code 0 enables it.
    this.beginView.setEnabled(false);
    this.myLotteryView = view.findViewById(R.id.id_lottery_my_lottery);
  this.myLotteryView.setOnClickListener(this);
  this.guideView = ((TextView)view.findViewById(R.id.id_lottery_guide));
    for (int i = 0; i < this.itemCount; i++) {
    	// Tiles are looked up by the names "id_lottery_item_0" to "id_lottery_item_7", so the
    	// layout must define all eight ids.
    	int id = getResources().getIdentifier("id_lottery_item_" + i, "id", getActivity().getPackageName());
     	CustomImageText commonView = (CustomImageText)view.findViewById(id);
      this.itemViews.add(commonView);
    }
  }
  
  private void showLotteryInfo(PointRewards info) {
    SpannableString str = new SpannableString("我的积分：" + info.point);
    int color = getResources().getColor(R.color.color_global_red);
    ForegroundColorSpan fSpan = new ForegroundColorSpan(color);
    int start = "我的积分：".length();
    int end = str.length();
    // Only the number is colored. For example, with "我的积分：120" the
    // label is 5 chars, so the span covers 5..8.
    str.setSpan(fSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.totalPointsView.setText(str);
    getResources().getIdentifier("id_lottery_item_0", "id", getActivity().getPackageName());
    this.oncePointsView.setText("每次抽奖将消耗" + info.pointOnce + "积分");
    this.guideView.setText(info.ruleTitle + info.rules);
    // The start tile gets its click listener only once a board has been shown.
    this.beginView.setOnClickListener(this);
    
    // Expects awards to hold at least itemCount entries, with award i going to tile i.
    for (int i = 0; i < itemCount; i++) {
      CustomImageText item = this.itemViews.get(i);
      item.setImageParams(UiUtil.dipToPx(50.0F), UiUtil.dipToPx(43.0F));
      item.setImageResourceFromNetwork(info.awards.get(i).smallImage, 0);
      item.setTextSize(11.0F);
      item.setText(info.awards.get(i).title);
      item.setTextGravity(Gravity.CENTER);
    }
  }
  
  /**
   * Sends the request only when a network is available; otherwise nothing is sent. The reply
   * arrives in onEvent as type 520.
   */
  final void loadLotteryInfo() {
    if (NetworkUtil.isNetworkAvailable(getActivity())) {
      PointsMallApi.getInstance().fetchLotteryInfo(getActivity(), this);
    }
  }
  
  /**
   * The page-1 request is sent before the dialog is built, and showHistory fills whichever
   * historyView was built most recently.
   */
  private void showHistoryDialog() {
    PointsMallApi.getInstance().fetchUserLotteries(getActivity(), this, 1);
    historyView = getActivity().getLayoutInflater().inflate(R.layout.dialog_my_lottery_history, null);
    Dialog dialog = BaseDialogHelper.showDialog(getActivity(), historyView, false);
    historyView.findViewById(R.id.id_lottery_history_close).setOnClickListener(new HistoryCloseListener(this, dialog));
  }
  
  private void showHistory(LotteryHistory history)
  {
  	LinearLayout container = (LinearLayout)historyView.findViewById(R.id.id_lottery_history_container);
    for (int i = 0; i < history.records.size(); i++) {
    	LotteryRecord record = history.records.get(i);
      // Each record is added as a full-width row 26dp high.
      container.addView(createHistoryItem(record), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPx(26.0F)));
    }
  }
  
  private View createHistoryItem(LotteryRecord record) {
    View item = getActivity().getLayoutInflater().inflate(R.layout.item_my_lottery_history, null);
    TextView nameText = (TextView)item.findViewById(R.id.id_item_history_name);
    TextView idText = (TextView)item.findViewById(R.id.id_item_history_id);
    TextView dateText = (TextView)item.findViewById(R.id.id_item_history_date);
    // Status 0 uses the normal black text; any other status shows all three fields in red.
    if (record.status == 0) {
      nameText.setTextColor(getResources().getColor(R.color.color_normal_text_color_black));
      idText.setTextColor(getResources().getColor(R.color.color_normal_text_color_black));
      dateText.setTextColor(getResources().getColor(R.color.color_normal_text_color_black));
    } else {
      nameText.setTextColor(getResources().getColor(R.color.color_global_red));
      idText.setTextColor(getResources().getColor(R.color.color_global_red));
      dateText.setTextColor(getResources().getColor(R.color.color_global_red));
    } 
    nameText.setText(record.title);
    idText.setText(record.lotteryCode);
    dateText.setText(record.dateTime);
    return item;
  }
  
  /**
   * Both flags are reset before a draw so the spin thread does not act on the previous result.
   */
  private void checkPointsAndSpin() {
  	this.spinFinished = false;
    this.hasWinResult = false;
    // For example, with point 120 and pointOnce 20 the draw starts at once; with point 10 the
    // exchange tip is shown instead.
    if (this.lotteryInfo.point >= this.lotteryInfo.pointOnce) {
      startSpin(0);
    } else {
      String tip = "提示：您当前积分不足，\u0020使用【金额兑换积分】?";
      // The span covers the opening bracket through the closing one, because end is one past the
      // closing bracket's index.
      int start = tip.indexOf("【");
      int end = tip.indexOf("】") + 1;
      SpannableString msg = new SpannableString(tip);
      ForegroundColorSpan fSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_global_red));
      msg.setSpan(fSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      showTipDialog("兑换", "取消", msg, this.exchangeAction);
      // Reopens the start tile so the user can try again after cancelling the tip.
      this.spinAllowed = true;
    }
  }
  
  /**
   * exchangePoints goes out as a string: "0" for a plain draw, "1" when TipButtonListener accepts
   * the exchange. The animation thread starts at once and spins until the reply sets spinFinished.
   */
  void startSpin(int exchangePoints) {
  	PointsMallApi.getInstance().drawLottery(getActivity(), this, exchangePoints + "");
    new Thread(new LotterySpinRunnable(this)).start();
  }
  
  @Override
  public void onClick(View v) {
  	switch (v.getId()) {
      case R.id.id_lottery_item_begin:
        if (DeviceInfo.getInstance(getActivity()).isLoggedIn()) {
          // Cleared before the draw so that further taps during the spin are ignored.
          if (this.spinAllowed) {
            this.spinAllowed = false;
            checkPointsAndSpin();
          } 
        } else {
          CustomToast.makeText(getActivity(), "您没有登录,请登录", Toast.LENGTH_SHORT).show();
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          getActivity().startActivity(intent);
        } 
        break;
      case R.id.id_lottery_my_lottery:
      	showHistoryDialog();
        break;
    } 
  }
  
  @Override
  public void onEvent(ResponseEvent event) {
    super.onEvent(event);
    switch (event.requestType) {
      case 520:
        PointRewards info = (PointRewards) event.data;
        if (info != null) {
          if (info.code == 0) {
            // A successful board enables the start tile and stores the info for the points check
            // and the spin thread.
            this.beginView.setEnabled(true);
            this.spinAllowed = true;
            this.lotteryInfo = info;
            showLotteryInfo(info);
          } else {
            // A non-zero code shows the server's message; a null reply falls to the generic
            // failure toast.
            CustomToast.makeText(getActivity(), info.message, Toast.LENGTH_SHORT).show();
          } 
        } else {
          CustomToast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
        } 
        break;
      case 521:
      	LotteryHistory history = (LotteryHistory)event.data;
        if (history != null) {
          if (history.code == 0) {
            showHistory(history);
          } else {
            CustomToast.makeText(getActivity(), history.message, Toast.LENGTH_SHORT).show();
          } 
        } else {
          CustomToast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
        } 
        break;
      case 528:
      	GoodsBrief result = (GoodsBrief)event.data;
        if (result != null) {
          if (result.code == 0) {
            // Only code 0 sets hasWinResult, which lets the spin thread run its slowing laps and
            // stop on the prize.
            this.hasWinResult = true;
            this.winResult = result;
          } else if (result.code == 2043) {
            int start = result.message.indexOf("【");
            int end = result.message.indexOf("】") + 1;
            SpannableString msg = new SpannableString(result.message);
            ForegroundColorSpan fSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_global_red));
            msg.setSpan(fSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showTipDialog("前往", "取消", msg, this.homeAction);
          } else {
            CustomToast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
          } 
        } else {
          CustomToast.makeText(getActivity(), "抽奖失败", Toast.LENGTH_SHORT).show();
        } 
        // Set after every draw reply, failures included, so the idle spin loop ends once a reply
        // arrives.
        this.spinFinished = true;
        break;
    } 
  }
  
  /**
   * Builds a two-button tip dialog. An empty label hides its button. Confirm runs
   * the given action, and cancel only dismisses.
   */
  void showTipDialog(String confirm, String cancel, CharSequence message, int action) {
    View tipView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lottery_tip, null);
    Dialog dialog = BaseDialogHelper.showDialog(getActivity(), tipView, false);
    TextView tipTitle = (TextView)tipView.findViewById(R.id.id_lottery_tip_title);
    Button sureButton = (Button)tipView.findViewById(R.id.id_lottery_tip_sure);
    Button cancelButton = (Button)tipView.findViewById(R.id.id_lottery_tip_cancel);
    tipTitle.setText(message);
    if (TextUtils.isEmpty(confirm)) {
      sureButton.setVisibility(View.GONE);
    } else {
      sureButton.setText(confirm);
      // The win message passes action -1, which matches neither action code, so its confirm button
      // only dismisses.
      sureButton.setOnClickListener(new TipButtonListener(this, action, dialog));
    } 
    if (TextUtils.isEmpty(cancel)) {
      cancelButton.setVisibility(View.GONE);
    } else {
      cancelButton.setText(cancel);
      cancelButton.setOnClickListener(new TipDismissListener(this, dialog));
    } 
  }
}
