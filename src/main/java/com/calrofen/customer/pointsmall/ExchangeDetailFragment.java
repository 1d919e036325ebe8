/*
 * Shows one points-mall item's details and runs its exchange flow. onCreateView reads the item id
 * from the host activity's intent, finds the views and requests the detail. Responses arrive in
 * onEvent, which switches on the request type to bind the detail, route the exchange result, fill
 * the history dialog or report the phone submission. After a successful exchange, a confirm dialog
 * leads through ExchangeResultListener to the address or phone dialog. Those dialogs and their
 * listeners share package-visible fields with this fragment, such as addressData, selectedAddress,
 * selectedAddressIndex and currentDialog. Address add and edit results come back through
 * onActivityResult, which updates addressData and reopens the address list.
 */
package com.calrofen.customer.pointsmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.promo.ExchangeHistory;
import com.calrofen.cmn.model.promo.ExchangeRecord;
import com.calrofen.cmn.model.promo.GiftInfo;
import com.calrofen.cmn.model.promo.GoodsDetail;
import com.calrofen.cmn.model.promo.ShopInfo;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomExchangeContentItem;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.points.PointsMallApi;

/**
 * 兑换详情页面
 * 展示兑换商品的详情。
 * 用户浏览页面商品详情，点击兑换按钮，执行兑换动作。
 *
 */
public class ExchangeDetailFragment extends BaseFragment {
    /**
     * Request codes checked in onActivityResult. An edit result replaces the entry at
     * selectedAddressIndex; an add result only prepends the returned address.
     */
    public static final int REQUEST_CODE_ADDRESS_ADD = 0x03;
    public static final int REQUEST_CODE_ADDRESS_EDIT = 0x04;

    /**
     * 详情图片。
     */
    private ImageView detailImage;
    /**
     * 按钮，可以根据销售状态改变状态。
     */
    private Button submitButton;
    /**
     * 所需积分。
     */
    private TextView needPointsView;
    /**
     * 商品名称和价格。
     */
    private CustomExchangeContentItem titleItem;
    /**
     * 活动范围。
     */
    private CustomExchangeContentItem scopeItem;
    /**
     * 兑换流程。
     */
    private CustomExchangeContentItem processItem;
    /**
     * 温馨提示。
     */
    private CustomExchangeContentItem noticeItem;

    /**
     * Set only in onEvent case 519 when the response code is 0. It stays null while loading, on
     * failure, or when there is no network.
     */
    private GoodsDetail detail;
    /**
     * Goods id from the host intent's exchange_id extra, and null when that extra is missing. It
     * is sent with both the detail request and the exchange request.
     */
    String exchangeId;
    /**
     * Last exchange response from onEvent case 517, assigned even when null. showAddressDialog
     * lists its receivers, and onActivityResult inserts added or edited addresses at the front.
     */
    GiftInfo addressData;
    //我的兑换列表
    private View historyView;
    /**
     * ExchangeTipConfirmListener compares against these values to choose between a cash exchange
     * and leaving the page.
     */
    int actionExchange = 0;
    int actionGoTo = 1;

    private int actionReserved = 2;
    int pendingIndex = 0;
    /**
     * Receiver position that an edit result replaces: the entry there is removed and the returned
     * address is inserted at index 0.
     */
    int selectedAddressIndex = -1;
    /**
     * showAddressDialog sets this to the first receiver when the list is not empty; otherwise the
     * previous value is kept.
     */
    ShopInfo selectedAddress = null;
    /**
     * Holds the success confirm dialog from case 517, so that ExchangeResultListener can dismiss
     * it and set this back to null.
     */
    Dialog currentDialog = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view for the framework
        // to attach.
        View view = inflater.inflate(R.layout.detail_exchange, container, false);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            exchangeId = intent.getStringExtra("exchange_id");
        }
        // Views are looked up before the request is sent, so bindData has its targets when the
        // detail arrives.
        initViews(view);
        loadDetail();
        return view;
    }

    /**
     * 初始化界面控件
     */
    private void initViews(View parent) {
        detailImage = (ImageView) parent.findViewById(R.id.id_exchange_detail_image);
        // Keeps a 180:109 width-to-height ratio. Multiplying before the integer divide keeps
        // precision; for example, width 1080 gives 1080 * 109 / 180 = 654.
        int imageHeight = UiUtil.screenWidth * 109 / 180;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
        detailImage.setLayoutParams(params);

        submitButton = (Button) parent.findViewById(R.id.id_exchange_detail_submit);
        needPointsView = (TextView) parent.findViewById(R.id.id_exchange_detail_need_points);
        titleItem = (CustomExchangeContentItem) parent.findViewById(R.id.id_exchange_detail_title);
        scopeItem = (CustomExchangeContentItem) parent.findViewById(R.id.id_exchange_detail_scope);
        processItem = (CustomExchangeContentItem) parent.findViewById(R.id.id_exchange_detail_process);
        noticeItem = (CustomExchangeContentItem) parent.findViewById(R.id.id_exchange_detail_notice);
    }

    /**
     * 将返回的服务器字符串数据绑定到控件和图片加载
     */
    private void bindData() {
        // This is called only after event 519 arrives with code 0, so detail is set for
        // every read below.
        needPointsView.setText(this.detail.point);
        submitButton.setText(this.detail.hint);
        ImageLoaderManager.getInstance().displayImageWithResId(this.detail.coverImage, this.detailImage, 0);

        // Statuses 0 and 1 both enable the button with this fragment as its click listener, and
        // exchange() tells them apart. Any other status disables the button and never attaches a
        // listener.
        switch (this.detail.status) {
            case 0: {
                //有效.
                submitButton.setOnClickListener(this);
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.selector_exchange_btn);
                break;
            }
            case 1: {
                //金额兑换。
                submitButton.setOnClickListener(this);
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.selector_exchange_btn);
                break;
            }
            default: {
                //不可兑换。
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.ic_not_enough_point);
                break;
            }
        }

        // Each section is made visible only when it has content; otherwise its visibility is left
        // as the layout sets it.
        if (!TextUtils.isEmpty(detail.title)) {
            titleItem.setVisibility(View.VISIBLE);
            titleItem.setText("商品名称", detail.title, detail.price);
        }

        if (!TextUtils.isEmpty(detail.scope)) {
            scopeItem.setVisibility(View.VISIBLE);
            scopeItem.setText("活动范围", detail.scope, "");
        }

        // Steps are joined with newlines and no trailing newline. For example, steps A, B and C
        // become three lines: A, then B, then C.
        if (detail.process.size() > 0) {
            processItem.setVisibility(View.VISIBLE);
            String process = "";
            for (int i = 0; i < detail.process.size(); i++) {
                if (i == 0) {
                    process = detail.process.get(0);
                } else {
                    process = new StringBuilder().append(process).append("\n").append(detail.process.get(i)).toString();
                }
            }
            processItem.setText("兑换流程", process, "");
        }

        // Notices are joined into one newline-separated text in the same way as the process steps.
        if (detail.notices.size() > 0) {
            noticeItem.setVisibility(View.VISIBLE);
            String notice = "";
            for (int i = 0; i < detail.notices.size(); i++) {
                if (i == 0) {
                    notice = detail.notices.get(0);
                } else {
                    notice = new StringBuilder().append(notice).append("\n").append(detail.notices.get(i)).toString();
                }
            }
            noticeItem.setText("温馨提示", notice, "");
        }
    }


    private void loadDetail() {
        // The fragment is passed as the listener, and the detail is bound later in onEvent case
        // 519. Without network no request is made and no message is shown, so the page stays
        // unfilled.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            //如果没有网络，不进行操作
            PointsMallApi.getInstance().fetchGoodsDetail(getActivity(), this, exchangeId);
        }
    }

    private void exchange() {
        // Status 0 sends the exchange request at once with the fixed argument "0". Status 1 first
        // asks for confirmation with actionExchange. Other statuses do nothing here, and bindData
        // leaves the button disabled for them.
        if (detail.status == 0) {
            //有效状态点击按钮，直接去兑换
            PointsMallApi.getInstance().exchangeGoods(getActivity(), this, exchangeId, "0");
        } else if (detail.status == 1) {
            //金额兑换，提示确认兑换
            showExchangeTip("兑换", "提示：您当前积分不足， 使用【金额兑换积分】?", actionExchange);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_exchange_detail_submit:
                // A user who is not logged in is sent to LoginActivity. The exchange is not
                // retried on return, so another tap is needed.
                if (DeviceInfo.getInstance(getActivity()).isLoggedIn()) {
                    exchange();
                } else {
                    CustomToast.makeText(getActivity(), "您没有登录,请登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBarClick(View v, int location, String text) {
        switch (location) {
            case TitleBarView.TITLE_BAR_BACK_ICON: {
                //返回按钮
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().onBackPressed();
                }
                break;
            }
            case TitleBarView.TITLE_EXCHANGE_HISTORY: {
                //我的积分兑换
                showHistoryDialog();
                break;
            }
        }
    }

    private void showHistoryDialog() {
        // The history rows are added to historyView later, when onEvent case 529 reports code 0.
        PointsMallApi.getInstance().fetchUserExchanges(getActivity(), this);
        // Kept in a field because showHistoryItems fills it later. Each call inflates a new view
        // and replaces the field, so rows go into the latest dialog.
        historyView = getActivity().getLayoutInflater().inflate(R.layout.dialog_my_lottery_history, null);
        ((TextView) historyView.findViewById(R.id.id_dialog_title)).setText("我的积分兑换");
        ((TextView) historyView.findViewById(R.id.id_dialog_award_name)).setText("礼品名称");
        ((TextView) historyView.findViewById(R.id.id_dialog_award_id)).setText("礼品ID");
        Dialog dialog = BaseDialogHelper.showDialog(getActivity(), historyView, false);
        historyView.findViewById(R.id.id_lottery_history_close).setOnClickListener(new ExchangeHistoryCloseListener(this, dialog));
    }

    private void showHistoryItems(ExchangeHistory history) {
        LinearLayout container = (LinearLayout) historyView.findViewById(R.id.id_lottery_history_container);
        // Each record is appended as one 26dp-high row, in list order. Existing rows are not
        // cleared first.
        for (int i = 0; i < history.records.size(); i++) {
            container.addView(createHistoryItemView(history.records.get(i)), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPx(26f)));
        }
    }

    private View createHistoryItemView(ExchangeRecord record) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_my_lottery_history, null);
        TextView nameView = (TextView) view.findViewById(R.id.id_item_history_name);
        TextView idView = (TextView) view.findViewById(R.id.id_item_history_id);
        TextView dateView = (TextView) view.findViewById(R.id.id_item_history_date);
        nameView.setText(record.title);
        idView.setText(record.goodsId);
        dateView.setText(record.time);
        return view;
    }


    /**
     * 显示兑换提示
     *
     * @param title      兑换按钮标题
     * @param hint       提示消息
     * @param currAction 当前的行为
     */
    private void showExchangeTip(String title, String hint, int currAction) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lottery_tip, null);
        Dialog dialog = BaseDialogHelper.showDialog(getActivity(), root, false);

        TextView hintText = (TextView) root.findViewById(R.id.id_lottery_tip_title);

        Button submit = (Button) root.findViewById(R.id.id_lottery_tip_sure);
        Button cancel = (Button) root.findViewById(R.id.id_lottery_tip_cancel);

        // end points one past 】, so the span includes the closing bracket. For ab【cd】e, start is 2
        // and end is 6, which colours 【cd】. A missing 】 gives end 0 and a missing 【 gives start
        // -1, so the check below skips the span in either case.
        int start = hint.indexOf("【");
        int end = hint.indexOf("】") + 1;
        SpannableString ss = new SpannableString(hint);
        //仅在提示中有【】时标红
        if (start >= 0 && end > start) {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_global_red)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        hintText.setText(ss);

        submit.setText(title);
        // currAction decides what the confirm button does: onEvent passes actionGoTo for code 2043
        // and actionExchange for code 2044, as does exchange() for status 1.
        submit.setOnClickListener(new ExchangeTipConfirmListener(this, currAction, dialog));

        cancel.setText("取消");
        cancel.setOnClickListener(new ExchangeTipCancelListener(this, dialog));
    }

    private Dialog showConfirmDialog(String hint, View.OnClickListener listener) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lottery_tip, null);
        Dialog dialog = BaseDialogHelper.showDialog(getActivity(), root, false);

        TextView hintText = (TextView) root.findViewById(R.id.id_lottery_tip_title);
        Button submit = (Button) root.findViewById(R.id.id_lottery_tip_sure);
        Button cancel = (Button) root.findViewById(R.id.id_lottery_tip_cancel);
        //隐藏取消按钮
        cancel.setVisibility(View.GONE);

        hintText.setText(hint);

        submit.setText("确定");
        // A null listener falls back to ConfirmDialogDefaultListener built with this dialog. The
        // dialog is returned so the caller can keep it, as case 517 does with currentDialog.
        if(listener!=null) {
            submit.setOnClickListener(listener);
        } else {
            submit.setOnClickListener(new ConfirmDialogDefaultListener(this, dialog));
        }
        return dialog;
    }

    final void showAddressDialog() {
        // Needs addressData, which only case 517 sets. The first receiver is preselected, so an
        // address that onActivityResult has just placed first becomes the selection.
        if (addressData.receivers.size() > 0) {
            selectedAddress = addressData.receivers.get(0);
        }
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_address_list, null);
        Dialog dialog = BaseDialogHelper.showDialog(getActivity(), root, false);

        View addAddress = root.findViewById(R.id.id_dialog_address_new);
        Button confirm = (Button) root.findViewById(R.id.id_dialog_address_sure);
        Button cancel = (Button) root.findViewById(R.id.id_dialog_address_cancel);
        ListView list = (ListView) root.findViewById(R.id.id_dialog_address_listview);
        list.setAdapter(new AddressListAdapter(this, dialog));
        addAddress.setOnClickListener(new AddAddressClickListener(this, dialog));
        confirm.setOnClickListener(new ExchangeClickListener(this, dialog));
        cancel.setOnClickListener(new ExchangeTipListener(this, dialog));
    }

    final void showPhoneDialog() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_phone, null);
        Dialog dialog = BaseDialogHelper.showDialog(getActivity(), root, false);
        // The EditText is handed to PhoneSubmitListener so it can read the number on submit, while
        // cancel only dismisses. onEvent case 8209 reopens this dialog when the code is 2002.
        EditText phone = (EditText) root.findViewById(R.id.id_dialog_phone_input);
        Button submit = (Button) root.findViewById(R.id.id_dialog_phone_sure);
        Button cancel = (Button) root.findViewById(R.id.id_dialog_phone_cancel);
        submit.setOnClickListener(new PhoneSubmitListener(this, phone, dialog));
        cancel.setOnClickListener(new AddressPhoneCancelListener(this, dialog));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The address dialog is reopened even when data or the returned
        // item is null, in which case the list is unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                ShopInfo item = (ShopInfo) bundle.getSerializable("user_address_item_data");
                if (item != null) {
                    if (requestCode == REQUEST_CODE_ADDRESS_EDIT) {
                        // Removing and then inserting moves the edited address to the top. For
                        // example, receivers A, B, C with selectedAddressIndex 1 and an edited B'
                        // become B', A, C.
                        addressData.receivers.remove(selectedAddressIndex);
                        addressData.receivers.add(0, item);
                    } else if (requestCode == REQUEST_CODE_ADDRESS_ADD) {
                        addressData.receivers.add(0, item);
                    }
                }
            }
            showAddressDialog();
        }
        // super runs for every result, including request codes this fragment does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(ResponseListener.ResponseEvent event) {
        super.onEvent(event);
        switch (event.requestType) {
            case 519: {
                //商品详情
                GoodsDetail detail = (GoodsDetail) event.data;
                if (detail != null) {
                    if (detail.code == 0) {
                        this.detail = detail;
                        bindData();
                    } else {
                        CustomToast.makeText(getActivity(), detail.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomToast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 517: {
                //兑换结果
                GiftInfo result = (GiftInfo) event.data;
                // Assigned before the null check, so a failed response also sets addressData to
                // null.
                addressData = result;
                if (result != null) {
                    if (result.code == 0) {
                        // The returned dialog goes into currentDialog for ExchangeResultListener,
                        // which then opens the address or phone dialog according to result.type.
                        currentDialog = showConfirmDialog(result.notice, new ExchangeResultListener(this, result));
                    } else if (result.code == 2044) {
                        // Codes 2044 and 2043 reuse the tip dialog with the server message. They
                        // differ only in button text and action: actionExchange or actionGoTo.
                        showExchangeTip("兑换", result.message, actionExchange);
                    } else if (result.code == 2043) {
                        showExchangeTip("前往", result.message, actionGoTo);
                    } else {
                        CustomToast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomToast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 529: {
                //我的积分兑换记录
                ExchangeHistory result = (ExchangeHistory) event.data;
                if (result != null) {
                    if (result.code == 0) {
                        // Rows are filled only for code 0, and they go into the historyView that
                        // showHistoryDialog inflated.
                        showHistoryItems(result);
                    } else {
                        CustomToast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CustomToast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 8209: {
                //提交手机号码
                if (event.code == 0) {
                    CustomToast.makeText(getActivity(), "操作完成", Toast.LENGTH_SHORT).show();
                } else if (event.code == 2002) {
                    showPhoneDialog();
                    CustomToast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT).show();
                } else {
                    CustomToast.makeText(getActivity(), event.message, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
