/*
 * Builds the invite-friends screen: onCreateView inflates the layout, initViews wires the views
 * and animations, and loadInviteData starts a network request whose answer is handled in onEvent.
 * Until a successful answer arrives, the guide text comes from shared preferences or a string
 * resource, and the copy and share buttons have no click listener. A successful answer fills in
 * the banner image, numbered guide lines, person count, bonus and invite code, and stores the
 * guide text. It also keeps the share text, URL and code that onClick later combines for the share
 * panel's six targets. The animating flag, shared with InviteAnimationListener, gates toggling of
 * the share panel.
 */
package com.calrofen.customer.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.h;
import com.cyratec.customer.R;
import com.calrofen.cmn.model.HeroUnion;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.manager.account.UserInfoApi;
import com.calrofen.manager.share.ShareHelper;

public class InviteFriendsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Preference file and key under which onEvent stores the last built guide text, which
     * initViews reads back.
     */
    private final String prefName = "notice_share_pref";
    private final String prefKey = "notice_share_pref_key";
    Animation slideInAnim;
    Animation slideOutAnim;
    Animation fadeInAnim;
    Animation fadeOutAnim;
    /**
     * Both flags are cleared by InviteAnimationListener when a slide ends. animating is also
     * cleared by showSharePanel and hideSharePanel when the panel is already in the requested
     * state, and while it is true the share button ignores clicks.
     */
    boolean animationPending = false;
    public boolean animating = false;
    private View weiboView;
    private View doubanView;
    private View qqView;
    private View qzoneView;
    private View weixinView;
    private View weixinCircleView;
    private String imageUrl = "";
    private ImageView adImage;
    private TextView guideText;
    private TextView personNumText;
    private TextView bonusText;
    private TextView inviteCodeText;
    /**
     * Empty until a successful response; copying and sharing read it, and the share text and link
     * append it.
     */
    private String inviteCode = "";
    private View copyCodeButton;
    private View shareButton;
    /**
     * Server-provided share text and link base, both null until a successful response; onClick
     * appends inviteCode to each.
     */
    private String shareContent;
    private String shareUrl;
    private View sharePanelContainer;
    private View sharePanelBg;
    private View shareCloseView;
    private ImageView loadingView;
    private RotateAnimation rotateAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_friends,
                container, false);
        // initViews must run first, because loadInviteData uses loadingView, which initViews looks
        // up.
        initViews(view);
        loadInviteData();

        return view;
    }

    public void initViews(View view) {
        adImage = (ImageView) view.findViewById(R.id.invite_ad_image);
        // The banner height is 13/36 of the screen width, with integer division done first. A
        // width of 1080 gives 1080/36 = 30, times 13 = 390 px; a width of 1000 gives 27 * 13 = 351
        // rather than 361.
        int adImageHeight = UiUtil.screenWidth / 36 * 13;
        LinearLayout.LayoutParams adImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adImageHeight);
        adImage.setLayoutParams(adImageParams);

        loadingView = (ImageView) view.findViewById(R.id.invite_loading_view);

        guideText = (TextView) view.findViewById(R.id.invite_guide);
        personNumText = (TextView) view.findViewById(R.id.invite_person_num);
        bonusText = (TextView) view.findViewById(R.id.invite_bonus);
        inviteCodeText = (TextView) view.findViewById(R.id.invite_code);

        String personNumStr = personNumText.getText().toString();
        SpannableString spannablePersonNumStr = new SpannableString(
                personNumStr);
        // Both placeholder texts get their sixth character (index 5) colored red, so each must be
        // at least six characters long or setSpan throws.
        int color = getResources().getColor(R.color.color_global_red);
        spannablePersonNumStr.setSpan(new ForegroundColorSpan(color), 5, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        personNumText.setText(spannablePersonNumStr);

        String bonusStr = bonusText.getText().toString();
        SpannableString spannableBonusStr = new SpannableString(bonusStr);
        spannableBonusStr.setSpan(new ForegroundColorSpan(color), 5, 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bonusText.setText(spannableBonusStr);

        // Shows the guide text saved by the last successful load; an empty or missing value falls
        // back to the invite_guide resource.
        String guide = "";
        SharedPreferences pref = getActivity().getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        if (pref != null) {
            guide = pref.getString(prefKey, "");
        }
        if ("".equals(guide)) {
            guide = getResources().getString(R.string.invite_guide);
        }
        guideText.setText(guide);

        View shareView = view.findViewById(R.id.invite_share_panel);
        weiboView = shareView.findViewById(R.id.invite_use_weibo);
        doubanView = shareView.findViewById(R.id.invite_use_douban);
        qqView = shareView.findViewById(R.id.invite_use_qq);
        qzoneView = shareView.findViewById(R.id.invite_use_qzone);
        weixinView = shareView.findViewById(R.id.invite_use_weixin);
        weixinCircleView = shareView.findViewById(R.id.invite_use_weixin_circle);

        // The six share targets, the close view and the backdrop are clickable from the start. The
        // copy and share buttons get this listener only in onEvent, after a successful response.
        weiboView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weixinCircleView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        doubanView.setOnClickListener(this);

        shareCloseView = view.findViewById(R.id.invite_share_close);
        shareCloseView.setOnClickListener(this);

        copyCodeButton = view.findViewById(R.id.invite_copy_code_btn);
        shareButton = view.findViewById(R.id.invite_share_btn);

        slideInAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_in_from_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_out_to_bottom);
        fadeInAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.dialog_enter_alpha);
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.dialog_exit_alpha);

        // Only the slide animations report their end to the listener, so the fade animations never
        // clear the flags.
        slideInAnim.setAnimationListener(animationListener);
        slideOutAnim.setAnimationListener(animationListener);

        sharePanelContainer = view
                .findViewById(R.id.invite_share_panel_container);
        sharePanelBg = view.findViewById(R.id.invite_share_panel_bg);
        sharePanelBg.setOnClickListener(this);
    }

    /**
     * This field initializer runs during construction, before onCreateView, so the listener
     * already exists when initViews attaches it.
     */
    private Animation.AnimationListener animationListener = new InviteAnimationListener(this);

    private void loadInviteData() {
        // With no network the method returns before showing the spinner or sending the request, so
        // nothing is requested and the placeholder texts remain.
        if (!NetworkUtil.isNetworkAvailable(getActivity(), false)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(getLoadingAnimation());
        // The fragment is passed to the request, and onEvent casts the data of a 4166 event to
        // HeroUnion.
        UserInfoApi.getInstance().requestHeroUnion(this);
    }

    /**
     * Lazily builds one spinner animation and reuses it. It is a linear 0 to 359 degree turn about
     * the view's center, 700 ms per turn, repeating without end until onEvent cancels it.
     */
    private RotateAnimation getLoadingAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(700);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
        return rotateAnimation;
    }

    private boolean isSharePanelVisible() {
        return sharePanelContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Slides the panel up and fades the backdrop in only when the panel is GONE; in any other
     * state it just clears animating. Each view is made VISIBLE before its animation starts.
     */
    private void showSharePanel() {
        if (sharePanelContainer.getVisibility() == View.GONE) {
            sharePanelContainer.setVisibility(View.VISIBLE);
            sharePanelContainer.startAnimation(slideInAnim);
            sharePanelBg.setVisibility(View.VISIBLE);
            sharePanelBg.startAnimation(fadeInAnim);
        } else {
            animating = false;
        }
    }

    /**
     * Mirrors showSharePanel: it acts only when the panel is VISIBLE, setting both views GONE and
     * then starting the slide-out and fade-out.
     */
    private void hideSharePanel() {
        if (sharePanelContainer.getVisibility() == View.VISIBLE) {
            sharePanelContainer.setVisibility(View.GONE);
            sharePanelContainer.startAnimation(slideOutAnim);
            sharePanelBg.setVisibility(View.GONE);
            sharePanelBg.startAnimation(fadeOutAnim);
        } else {
            animating = false;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        super.onClick(v);
        // Stays null for every id except the six share targets, so only those reach the sharing
        // code after the switch.
        h shareMedia = null;
        switch (v.getId()) {
            case R.id.invite_copy_code_btn:
                ClipboardManager clipboardManager = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // This branch is reachable only after onEvent has set inviteCode, since that is
                // where this button gets its listener.
                clipboardManager.setText(inviteCode.trim());
                CustomToast.makeText(getActivity(), "邀请码已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.invite_share_btn:
                // While animating is true the click is dropped; otherwise the panel toggles
                // according to its current visibility.
                if (animating) {
                    return;
                }
                if (isSharePanelVisible()) {
                    hideSharePanel();

                } else {
                    showSharePanel();
                }
                break;

            // Tapping the dimmed backdrop or the close view hides the panel without checking
            // animating.
            case R.id.invite_share_panel_bg:
                hideSharePanel();
                break;

            case R.id.invite_share_close:
                hideSharePanel();
                break;

            case R.id.invite_use_weixin:
                shareMedia = h.WEIXIN;
                break;
            case R.id.invite_use_weixin_circle:
                shareMedia = h.WEIXIN_CIRCLE;
                break;
            case R.id.invite_use_qq:
                shareMedia = h.QQ;
                break;
            case R.id.invite_use_qzone:
                shareMedia = h.QZONE;
                break;
            case R.id.invite_use_weibo:
                shareMedia = h.SINA;
                break;
            case R.id.invite_use_douban:
                shareMedia = h.DOUBAN;
                break;
        }

        if (shareMedia != null) {
            // The share text is shareContent plus the code when the server sent non-empty content,
            // otherwise the invite_share_msg resource plus the code. For example, content "Join: "
            // and code "AB12" give "Join: AB12". The link is shareUrl plus the code.
            String shareMsg = getResources().getString(
                    R.string.invite_share_msg)
                    + inviteCode;
            String shareString = shareContent;
            if (shareContent != null && !"".equals(shareContent)) {
                shareString += inviteCode;
            } else {
                shareString = shareMsg;
            }
            // The thumbnail is decoded from the app's share icon resource on each share.
            Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_app_share);

            ShareHelper.getInstance(getActivity()).share(getActivity(),
                    shareMedia, "转吧", shareString, thumbBitmap,
                    shareUrl + inviteCode);
        }
    }

    @Override
    public void onEvent(ResponseEvent event) {
        // Only requestType 4166 is handled. The spinner stops first, whether or not the answer
        // succeeded, provided loadInviteData created it.
        switch (event.requestType) {
            case 4166:
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                }
                // A null result shows a generic failure toast; a non-zero code shows the server's
                // message and leaves the listeners and fields unset.
                HeroUnion result = (HeroUnion) event.data;
                if (result != null) {
                    if (result.code == 0) {
                        // Enabling the copy and share buttons only now keeps them inert until
                        // inviteCode, shareContent and shareUrl are filled below.
                        copyCodeButton.setOnClickListener(this);
                        shareButton.setOnClickListener(this);

                        imageUrl = result.imageUrl;
                        ImageLoaderManager.getInstance()
                                .displayImageWithoutCache(result.imageUrl, adImage, 0);
                        String guides = "";
                        // Builds numbered lines from the guides, with spaces removed and each
                        // passed through toHalfWidth. ["a b", "c"] gives "1." plus two backspace
                        // characters plus "ab", a newline, then "2." plus two backspace characters
                        // plus "c". Numbers follow the list index, so null entries are skipped but
                        // leave gaps, and a null first entry makes the text start with a newline.
                        for (int i = 0; i < result.guides.size(); i++) {
                            String str = result.guides.get(i);
                            if (str != null) {
                                String pre = toHalfWidth(str.replace(" ", ""));
                                if (i == 0) {
                                    guides = (i + 1) + ".\b\b" + pre;
                                } else {
                                    guides += "\n" + (i + 1) + ".\b\b" + pre;
                                }
                            }
                        }
                        // Saves the built text for initViews on the next visit; an empty guide
                        // list saves "", which brings back the resource default at that point.
                        getActivity()
                                .getSharedPreferences(prefName,
                                        Context.MODE_PRIVATE).edit()
                                .putString(prefKey, guides).apply();
                        guideText.setText(guides);

                        // The red span runs from index 5 over the number's length, so it covers
                        // exactly the number only when the invite_person_num text is five
                        // characters long. For example, personNum "12" colors indices 5 to 6, and
                        // "人" follows uncolored.
                        if (result.personNum != null && !"".equals(result.personNum)) {
                            String personNumStr = getResources().getString(R.string.invite_person_num)
                                    + result.personNum + "人";

                            SpannableString spannable = new SpannableString(personNumStr);
                            spannable.setSpan(
                                    new ForegroundColorSpan(getResources().getColor(
                                            R.color.color_global_red)), 5,
                                    result.personNum.length() + 5,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            personNumText.setText(spannable);
                        }

                        // Here the span starts at the prefix's actual length: a six-character
                        // prefix with bonus "20" colors indices 6 to 7, leaving "元" plain.
                        if (result.bonus != null && !"".equals(result.bonus)) {
                            String bonus = getResources().getString(R.string.invite_bonus);
                            SpannableString bonusSpan = new SpannableString(
                                    bonus + result.bonus + "元");
                            bonusSpan.setSpan(
                                    new ForegroundColorSpan(getResources().getColor(
                                            R.color.color_global_red)),
                                    bonus.length(),
                                    bonus.length() + result.bonus.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            bonusText.setText(bonusSpan);
                        }

                        // These three fields feed onClick's copy and share paths.
                        inviteCodeText.setText(result.inviteCode);
                        shareContent = result.shareContent;
                        shareUrl = result.shareUrl;
                        inviteCode = result.inviteCode;
                    } else {
                        Toast.makeText(getActivity(), result.message,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取数据失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
