/*
 * Runs the article detail screen. onCreateView reads the article id and free flag from the
 * activity intent, sets up the WebView, wires the bottom bar and share panel, and then requests
 * article data; the reply to that request loads the page URL. Picking a share platform opens a
 * progress dialog, and 300 ms later ShareDelayTask asks the server for share info. The reply to
 * that request decides whether the article is shared at once, a hint is shown, or the user is
 * offered login or unpaid sharing. A finished share is reported from SharePostListener or from an
 * event-bus message. The helper classes in this package read and write this fragment's
 * package-private fields directly, so they all share its state.
 */
package com.calrofen.customer.index.article;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.h;
import com.cyratec.customer.R;
import com.calrofen.cmn.event.EventBus;
import com.calrofen.cmn.event.EventListener;
import com.calrofen.cmn.event.EventMessage;
import com.calrofen.cmn.model.ArticleData;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.account.UpgradeInfo;
import com.calrofen.cmn.net.ResponseListener.ResponseEvent;
import com.calrofen.cmn.ui.BaseDialogHelper;
import com.calrofen.cmn.ui.CustomBottomBarView;
import com.calrofen.cmn.ui.CustomToast;
import com.calrofen.cmn.ui.ProgressWebView;
import com.calrofen.cmn.ui.TitleBarView;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.app.MyApplication;
import com.calrofen.customer.base.BaseFragment;
import com.calrofen.customer.util.NetworkUtil;
import com.calrofen.customer.util.UiUtil;
import com.calrofen.customer.login.LoginActivity;
import com.calrofen.manager.BrandManager;
import com.calrofen.manager.account.FavoriteApi;
import com.calrofen.manager.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one article in a WebView and handles its favorite, share and back actions. Server replies
 * arrive in onEvent by request type: 4099 article detail, 4866 favorite, 8193 share info, 8194
 * share receipt.
 */
public class ArticleDetailFragment extends BaseFragment implements EventListener {

	/**
	 * Supplies the user id sent with every share request and share report.
	 */
	MyApplication app;
	/**
	 * Taken from the host activity in onResume, not from this layout, so it is null until the
	 * first resume and title updates before then are skipped.
	 */
	TitleBarView titleBar;
	private ProgressWebView webView;
	CustomBottomBarView bottomBar;
	/**
	 * URL of the page the WebView last started, set by ArticleWebViewClient and used as the key
	 * into titleMap.
	 */
	String currentUrl;
	/**
	 * Holds the latest 4099 reply, even a null or failed one; shareArticle reads its share title,
	 * text and image from here.
	 */
	private ArticleData articleData;
	private View shareView;
	private View followView;

	String currentTitle;
	/**
	 * Maps page URL to page title. ArticleTitleListener creates it on first use, and the back key
	 * removes the current entry to restore the previous title.
	 */
	Map<String, String> titleMap;

	/**
	 * The slide animations move the share panel and the fade animations move its background; only
	 * the slide animations report their end to ArticleAnimationListener.
	 */
	Animation slideInAnim;
	Animation slideOutAnim;
	Animation fadeInAnim;
	Animation fadeOutAnim;

	private View sharePanel;
	private View sharePanelBg;
	private View shareCloseButton;

	/** 分享赚到的奖励 */
	private TextView shareBonusText;
	/** 阅读赚到的奖励 */
	private TextView readBonusText;
	/** 用于存储文章id信息，方便分享 */
	String articleId;

	/**
	 * Platform picked in the share panel; onClick resets it to null on every click, so only a
	 * platform button leads to a share request.
	 */
	private h shareMedia = null;

	///用WebView显示文章内容是否需要显示赚钱框
	boolean isFreeArticle;
	View bonusView;

	private View doubanView;
	private View weiboView;
	private View weixinView;
	private View weixinCircleView;
	private View qqView;
	private View qzoneView;

	/**
	 * Sent with every share report. It keeps its previous value, 0 at first, when the douban
	 * button is picked, because that case assigns no type.
	 */
	int shareType;
	private final int shareTypeWeixin = 1;
	private final int shareTypeWeixinCircle = 2;
	private final int shareTypeWeibo = 3;
	private final int shareTypeQq = 4;
	private final int shareTypeQzone = 5;
	/**
	 * Counts how often the share-finished report is re-sent after an 8194 reply with null data. It
	 * is capped at maxReportRetries and never reset, so there are at most 3 re-sends for the
	 * fragment's lifetime.
	 */
	private int reportRetryCount = 0;
	private final int maxReportRetries = 3;

    /**
     * Set by ArticleWebViewClient when a page with app=1 starts. While it is set, a 4099 reply
     * updates the bars and bonus text but does not reload the URL the WebView is already showing.
     */
    boolean isAppPage = false;
	/**
	 * Distinct URLs in the order they first started; the back key indexes it by the remaining
	 * titleMap size to find the page being returned to.
	 */
	List<String> pageHistory = new ArrayList<String>();

	/**
	 * Lets onPageStarted skip the app=1 check for the first page, whose data the initial request
	 * already covers.
	 */
	boolean isFirstPageLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		app = (MyApplication) getActivity().getApplication();
		View view = inflater.inflate(R.layout.detail_article, container, false);
		// Must run first, because initViews reads isFreeArticle and loadArticle needs articleId.
		readIntentExtras();
		// The WebView must exist before initViews, which changes its layout params for paid
		// articles.
		initWebView(view);
		initViews(view);
		
		/////加载网页内容
		isAppPage = false;
		// Empty recommend and isAppPage false, so the 4099 reply loads the article URL into the
		// WebView.
		loadArticle(articleId, "");
		
		///注册eventbus用于处理分享回执回调
		EventBus.getInstance().register(this, "share_eventsource", 513);
		return view;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView together with the fragment and resumes it again in onResume.
		webView.onPause();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		final ArticleDetailActivity parent = (ArticleDetailActivity)getActivity();
		// Fills titleBar only once; later resumes keep the first reference and leave the title
		// alone.
		if(parent != null&&titleBar==null){
			titleBar = parent.titleBar;
			Intent i = getActivity().getIntent();
			String title = "";
			if(i != null)
				title = i.getStringExtra("article_title");
			
			// An empty or missing article_title extra falls back to the default heading.
			if(!TextUtils.isEmpty(title)){
				titleBar.setTitle(title);
				titleBar.setTitleMargin();
			}else{
				titleBar.setTitle("文章详情");
			}
		}
		
		webView.onResume();
	}

	/**
	 * Checks every installed package against the Flash player package name and returns false when
	 * none matches.
	 */
	private boolean isFlashInstalled() {  
        List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);  
        for (PackageInfo packageInfo : packages) {  
            if ("com.adobe.flashplayer".equals(packageInfo.packageName)) {  
                return true;  
            }  
        }  
        return false;  
    } 

	/**
	 * Shows the panel only when it is GONE, starting the slide and fade animations together; the
	 * end of the slide clears isAnimating. If the panel is in any other state, only isAnimating is
	 * cleared.
	 */
	protected void showSharePanel() {
		if (sharePanel.getVisibility() == View.GONE) {
			sharePanel.setVisibility(View.VISIBLE);
			sharePanel.startAnimation(slideInAnim);
			sharePanelBg.setVisibility(View.VISIBLE);
			sharePanelBg.startAnimation(fadeInAnim);
		} else {
			isAnimating = false;
		}
	}

	private void initViews(View rootView) {
		bottomBar = (CustomBottomBarView) rootView.findViewById(R.id.article_detail_bottom_bar);

		bonusView = rootView.findViewById(R.id.article_detail_bonus_view);
		shareBonusText = (TextView) rootView.findViewById(R.id.article_detail_share_bonus);
		readBonusText = (TextView) rootView.findViewById(R.id.article_detail_read_bonus);

		// Paid articles show the bonus view. The WebView then fills the parent with a 40dp top
		// margin and a 45dp bottom margin, converted to pixels, while free articles keep the
		// layout's own params.
		if(!isFreeArticle){
			bonusView.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			params.topMargin = UiUtil.dipToPx(40.0F);
			params.bottomMargin = UiUtil.dipToPx(45.0F);
			webView.setLayoutParams(params);

			///如果不是免费文章，把分享按钮的文字改成分享得收益
			bottomBar.setShareBtnText("分享得收益");
		}
		sharePanel = rootView.findViewById(R.id.article_detail_share_panel_container);
		sharePanelBg = rootView.findViewById(R.id.article_detail_share_panel_bg);
		// The fragment is the click listener for the background, the close button, each platform
		// button and both bottom-bar buttons, and onClick dispatches by view id.
		sharePanelBg.setOnClickListener(this);
		
		shareCloseButton = rootView.findViewById(R.id.article_detail_share_close);
		shareCloseButton.setOnClickListener(this);
		
		View sharePanelView = rootView.findViewById(R.id.detail_share_panel);
		weiboView = sharePanelView.findViewById(R.id.invite_use_weibo);
		doubanView = sharePanelView.findViewById(R.id.invite_use_douban);
		qqView = sharePanelView.findViewById(R.id.invite_use_qq);
		qzoneView = sharePanelView.findViewById(R.id.invite_use_qzone);
		weixinView = sharePanelView.findViewById(R.id.invite_use_weixin);
		weixinCircleView = sharePanelView.findViewById(R.id.invite_use_weixin_circle);
		
		weiboView.setOnClickListener(this);
		doubanView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		weixinCircleView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		qzoneView.setOnClickListener(this);

		shareView = bottomBar.getShareView();
		followView = bottomBar.getFollowView();

		shareView.setOnClickListener(this);
		followView.setOnClickListener(this);

		slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
		slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);

		fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_enter_alpha);
		fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_exit_alpha);

		// The listener goes only on the slide animations, so the fade animations never touch the
		// animation flags.
		slideInAnim.setAnimationListener(animationListener);
		slideOutAnim.setAnimationListener(animationListener);
	}
	
	private void initWebView(View rootView) {
		webView = (ProgressWebView) rootView.findViewById(R.id.article_detail_webview);
        // With caching off, each load fetches the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Geolocation data is kept in the app-private "database" directory, which getDir creates
		// when it is missing.
		String dir = getActivity().getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();

		webView.getSettings().setGeolocationEnabled(true);

		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setDomStorageEnabled(true);

		// Page titles flow to titleMap and the title bar through ArticleTitleListener.
		webView.setOnTitleListener(new ArticleTitleListener(this));

		// Page starts and link clicks are handled by ArticleWebViewClient, which can switch
		// articles and start new requests.
		webView.setWebViewClient(new ArticleWebViewClient(this));
	}

	public boolean isSharePanelVisible() {
		return sharePanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Mirrors showSharePanel: it hides the panel only when it is VISIBLE, and otherwise just
	 * clears isAnimating.
	 */
	public void hideSharePanel() {
		if (sharePanel.getVisibility() == View.VISIBLE) {
			sharePanel.setVisibility(View.GONE);
			sharePanel.startAnimation(slideOutAnim);
			sharePanelBg.setVisibility(View.GONE);
			sharePanelBg.startAnimation(fadeOutAnim);
		} else {
			isAnimating = false;
		}
	}

	// 分享面板动画进行中的标识
	public boolean isAnimating = false;
	/**
	 * Reset to false together with isAnimating by ArticleAnimationListener.
	 */
	boolean isAnimatingOut = false;

	@Override
	public void onClick(View v) {
		// Reset first so that only a platform case below leaves shareMedia non-null and triggers
		// the share request at the end.
		shareMedia = null;
		switch (v.getId()) {
		case R.id.detail_bottom_bar_follow_container:
			DeviceInfo deviceInfo = DeviceInfo.getInstance(getActivity());
			// Favoriting needs a login; without one the user is sent to LoginActivity and no
			// request is sent.
			if (deviceInfo.isLoggedIn()) {
				// The reply comes back to onEvent as request type 4866.
				FavoriteApi.getInstance().love(getActivity(), this, articleId);
			} else {
				CustomToast.makeText(getActivity(), "您没有登录,请登录", android.widget.Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;

		case R.id.detail_bottom_bar_share_container:
			// While isAnimating is set, taps return at once and skip the share check below;
			// otherwise the panel toggles.
			if (!isAnimating) {
				if (isSharePanelVisible()) {
					hideSharePanel();
				} else {
					showSharePanel();
				}
			} else {
				return;
			}
			break;
		case R.id.article_detail_share_panel_bg:
			hideSharePanel();
			break;
		case R.id.article_detail_share_close:
			hideSharePanel();
			break;
		case R.id.invite_use_weixin:
			shareMedia = h.WEIXIN;
			shareType = this.shareTypeWeixin;
			break;
		case R.id.invite_use_weixin_circle:
			shareMedia = h.WEIXIN_CIRCLE;
			shareType = this.shareTypeWeixinCircle;
			break;
		case R.id.invite_use_qq:
			shareMedia = h.QQ;
			shareType = this.shareTypeQq;
			break;
		case R.id.invite_use_qzone:
			shareMedia = h.QZONE;
			shareType = this.shareTypeQzone;
			break;
		case R.id.invite_use_weibo:
			shareMedia = h.SINA;
			shareType = this.shareTypeWeibo;
			break;
		case R.id.invite_use_douban:
			shareMedia = h.DOUBAN;
			break;
		default:
			break;
		}
		
		// After the progress dialog opens, ShareDelayTask runs on the handler 300 ms later and
		// sends the share-info request; the 8193 reply closes the dialog.
		if(shareMedia != null){
			BaseDialogHelper.showProgress(getActivity(), null, "获取信息", false, true);
			handler.postDelayed(new ShareDelayTask(this), 300);
		}
	}

	@Override
	public void onBarClick(View v, int barType, String extra) {
		// The back icon leaves the screen directly. The back key closes, in order: the progress
		// dialog, then the share panel, then one WebView page, and finally the activity.
		if(barType == TitleBarView.TITLE_BAR_BACK_ICON){
			if(getActivity() != null && !getActivity().isFinishing())
				getActivity().onBackPressed();
		}

        if(barType == TitleBarView.TITLE_KEYCODE_BACK){
            if (BaseDialogHelper.isProgressShowing()) {
                BaseDialogHelper.closeProgress();
            } else {
                if (isSharePanelVisible()) {
                    hideSharePanel();
                } else {
                    //////如果WebView页面可以回退，则回退至上一层
                    if (webView.canGoBack()) {
                        // Restoring a title needs recorded titles and a title bar; without them
                        // the WebView still goes back.
                        if (titleMap != null && titleMap.size() > 0 && titleBar != null) {
                            // Drops the page being left, so the remaining map size counts the
                            // pages behind it. Example: pages A, B, C recorded and C showing;
                            // removing C leaves size 2, pageHistory.get(1) is B, and B's title is
                            // shown.
                            titleMap.remove(currentUrl);

                            String targetUrl;
                            if (titleMap.size() > 0) {
                                if (titleMap.size() <= pageHistory.size()) {
                                    targetUrl = pageHistory.get(titleMap.size() - 1);
                                } else {
                                    // If more titles remain than URLs recorded, the WebView's
                                    // original URL is used as the lookup key instead.
                                    targetUrl = webView.getOriginalUrl();
                                }

                                String title = titleMap.get(targetUrl);
                                titleBar.setTitle(title);
                            }
                        }

                        webView.goBack();
                    } else {
                        // On the first page, the back key goes to the activity.
                        getActivity().onBackPressed();
                    }
                }
            }
        }
	}

	/**
	 * Sends the request only when the network is available; offline, nothing is sent and no 4099
	 * reply arrives.
	 */
	void loadArticle(String articleId, String recommend) {
		if (NetworkUtil.isNetworkAvailable(getActivity())){
			BrandManager.getInstance().requestBrandArticles(this, articleId, recommend);
		}
	}

	@Override
	public void onEvent(ResponseEvent respEvent) {
		// The base class sees every reply before the dispatch by request type below.
		super.onEvent(respEvent);
		switch (respEvent.requestType) {
		// 文章详情
		case 4099:
			// Stored even when null or failed, so it replaces earlier data that shareArticle would
			// use.
			articleData = (ArticleData) respEvent.data;
			if (articleData != null) {
				if(articleData.code == 0){
					boolean isLove = articleData.isLoved;
					String shareAmount = articleData.shareBonus;
					String readAmount = articleData.readBonus;
					String url = articleData.url;
					// Only turns the favorite mark on; a false flag leaves the bar as it is.
					if (isLove) {
						bottomBar.changeCollectState(true);
					}

					if(!isFreeArticle){
						// Amounts are shown as received, e.g. a shareBonus of "0.5" shows as
						// 转发奖励：0.5元.
						shareBonusText.setText("转发奖励："+shareAmount+"元");
						readBonusText.setText("阅读奖励："+readAmount+"元");
					}

                    // Skipped when isAppPage is set, because the WebView itself started that page.
                    if(url != null && url.length() > 0 && !isAppPage){
                        webView.loadUrl(url);
                    }
				}else{
					CustomToast.makeText(getActivity(), articleData.message, Toast.LENGTH_SHORT).show();
				}
			} else {
				CustomToast.makeText(getActivity(), "获取文章数据失败", Toast.LENGTH_SHORT).show();
			}
			
			break;
		// 收藏
		case 4866:
			// Code 2034 turns the favorite mark on. Code 2033 turns it off and posts code 1 with
			// the article id on follow_eventsource. Any other code only shows the server message.
			if (respEvent.code == 2034) {
				CustomToast.makeText(getActivity(), "已收藏", Toast.LENGTH_SHORT).show();
				
				bottomBar.changeCollectState(true);
			} else if (respEvent.code == 2033) {
				CustomToast.makeText(getActivity(), respEvent.message, Toast.LENGTH_SHORT).show();
				
                EventBus.getInstance().post(
                        new EventMessage("follow_eventsource", 1,
                        		articleId));
				
				bottomBar.changeCollectState(false);
			} else {
				CustomToast.makeText(getActivity(), respEvent.message, Toast.LENGTH_SHORT).show();
			}
			
			break;
		// 分享信息
		case 8193:
			// The progress dialog opened in onClick is closed first, whatever the reply holds.
			BaseDialogHelper.closeProgress();
			UpgradeInfo result = (UpgradeInfo)respEvent.data;
			// A null result or a nonzero code ends here without any message.
			if(result != null && result.code == 0){
				// Free articles share at once. Paid articles branch on status: 0 shares, 1 and 7
				// only show the hint, 4 offers login or unpaid sharing, and any other status shows
				// the hint with an unpaid-share button.
				if(isFreeArticle){
					shareArticle(result);
				}else{
					switch(result.status){
					case 0:
						shareArticle(result);
						break;
					case 1:
						BaseDialogHelper.showDialog(getActivity(), "提示", result.hint);
						break;
					case 4:
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setCancelable(true);
						builder.setTitle("提示");
						builder.setMessage(result.hint);
						builder.setPositiveButton("登录/注册", new LoginPromptClickListener(this));
						builder.setNegativeButton("无偿分享", new ShareConfirmClickListener(this,result));
						builder.show();
						
						break;
					case 7:
						BaseDialogHelper.showDialog(getActivity(), "提示", result.hint);
						break;
					default:
						BaseDialogHelper.showDialog(getActivity(), "提示", result.hint, "无偿分享", true, new ShareFallbackClickListener(this,result));
						break;
					}
				}
			}
			break;
		// 分享完成回执
		case 8194:
			// A non-null reply only reports a nonzero code by toast. Each re-send below gets its
			// own reply back here as 8194, so a run of null replies stops after the retry limit.
			ApiResponse response = (ApiResponse)respEvent.data;
			if(response != null){
				if(response.code != 0){
					CustomToast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
				}
			}else{
				if(reportRetryCount < maxReportRetries){
					ShareHelper helper = ShareHelper.getInstance(getActivity());
					helper.reportShareFinished(this, articleId,
							app.getMainConfig().userId,
		                    shareType);
					reportRetryCount++;
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes the title, text and image from the last article reply, plus the share URL from the
	 * server, to ShareHelper, then posts to shareMedia; SharePostListener receives the outcome.
	 */
	void shareArticle(UpgradeInfo result){
		// Without an article reply, an empty ArticleData is used so that sharing still goes ahead.
		if(articleData == null)
			articleData = new ArticleData();
		
		ShareHelper.getInstance(getActivity()).shareToOthers(getActivity(), articleData.shareTitle, articleData.shareContent, articleData.shareImageUrl, result.url);
		ShareHelper.getInstance(getActivity()).shareToPlatform(shareMedia, getActivity(), new SharePostListener(this));
	}

	/**
	 * eventbus发出的事件
	 */
	@Override
	public void onEvent(EventMessage eventMsg) {
		// Only source share_eventsource with code 513, the pair registered in onCreateView,
		// triggers a share-finished report; its reply comes back as 8194.
		if("share_eventsource".equals(eventMsg.eventSource)){
	        if (513 == eventMsg.eventCode) {
				ShareHelper helper = ShareHelper.getInstance(getActivity());
				helper.reportShareFinished(this, articleId,
                        app.getMainConfig().userId,
                        shareType);
	        }
		}
	}

	/**
	 * Created when the fragment is constructed, so it already exists when initViews attaches it to
	 * the slide animations.
	 */
	private Animation.AnimationListener animationListener = new ArticleAnimationListener(this);

	/*
     * 启动本地app
     * */
	private void launchApp(Context context, String packageName) {
		// Starts the package's launch intent; any exception thrown is printed and not passed on.
		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		pageHistory.clear();
		
		// Loading stops before the WebView is destroyed, and the WebView is not used after
		// destroy.
		webView.stopLoading();
		webView.destroy();
		// Unregisters with the same source and code used in onCreateView, so bus events stop
		// reaching the fragment.
		EventBus.getInstance().unregister(ArticleDetailFragment.this, "share_eventsource", 513);
		
		super.onDestroy();
	}

	private void readIntentExtras() {
		Intent i = getActivity().getIntent();
		// isFreeArticle defaults to true when the extra is absent; with a null intent, articleId
		// stays null and isFreeArticle keeps its field default of false.
		if (i != null) {
			articleId = i.getStringExtra("article_id");
			isFreeArticle = i.getBooleanExtra("is_free_article", true);
		}
	}
}
