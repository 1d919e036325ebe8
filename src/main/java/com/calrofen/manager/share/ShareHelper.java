/*
 * Builds share content for several social platforms through the Umeng social SDK and reports share
 * events to the fans API. getInstance copies the QQ and WeChat credentials from string resources
 * into static fields, and every share method reads those fields, so it has to run first. share
 * fills in content for one platform and then posts it, while shareToAll and shareToOthers only
 * register content for a fixed set of platforms. Each method looks up its controller with the same
 * descriptor string "com.umeng.share". The two report methods send requests with this object as
 * the parser, and parseResponse picks the result model by request code.
 */
package com.calrofen.manager.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.i;
import com.umeng.socialize.sso.k;
import com.umeng.socialize.sso.n;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.cyratec.customer.R;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.account.UpgradeInfo;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

/**
 * 分享api对应的帮忙类,用友盟实现
 * 
 */
public class ShareHelper implements ResponseParser {

	/**
	 * The four credential fields are static and shared by every caller. qqAppId has no
	 * initializer, so it stays null until getInstance runs, while the other three start as empty
	 * strings.
	 */
	private static String qqAppId;
	private static String qqAppKey = "";
	private static String wxAppId = "";
	private static String wxAppSecret = "";

	/**
	 * Created eagerly once, so every caller gets the same object whatever Context it passes to
	 * getInstance.
	 */
	private static ShareHelper INSTANCE = new ShareHelper();

	/**
	 * Each call reads all four strings again from the given context's resources and overwrites the
	 * shared static values before returning the single instance, so the most recent caller's
	 * resources win.
	 */
	public static ShareHelper getInstance(Context context) {
		qqAppId = context.getResources().getString(R.string.appid_qq);
		qqAppKey = context.getResources().getString(R.string.appkey_qq);
		wxAppId = context.getResources().getString(R.string.appid_wx);
		wxAppSecret = context.getResources().getString(R.string.appsecret_wx);
		
		return INSTANCE;
	}

	/**
	 * Sets no content of its own. It passes the context, the platform and the caller's listener to
	 * the controller found under the shared descriptor, so any content must already have been
	 * registered by another method.
	 */
	public void shareToPlatform(h platform, 
			Context context, SocializeListeners.SnsPostListener listener) {
		UMSocialService controller = com.umeng.socialize.controller.a_2
				.a("com.umeng.share");
		controller.a(context, platform, listener);
	}

	/**
	 * Builds content only for the WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA and SMS cases. In every
	 * branch that takes a bitmap, it is attached only when it is non-null and not recycled, and
	 * the target URL is attached only when it is non-empty.
	 */
	public void share(Activity activity, h platform,
			String title, String text, Bitmap bitmap, String targetUrl) {

		UMSocialService controller = com.umeng.socialize.controller.a_2
				.a("com.umeng.share");
		
		// The defaults are applied before the switch, so every branch sees a non-null title and
		// text.
		if (title == null) {
			title = "转吧";
		}
		
		if (text == null) {
			text = "人人都是媒体，你转你赚";
		}
		
		//分享文本
		switch (platform) {
			case WEIXIN:
				//微信
				com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(activity, wxAppId, wxAppSecret);
				wxHandler.i();
				
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				
				weixinContent.a(title);
				weixinContent.d(text);
				weixinContent.b(targetUrl);
				
				// A recycled Bitmap can no longer be drawn, so it is checked before being wrapped
				// in a UMImage.
				if (null != bitmap && !bitmap.isRecycled()) {
					UMImage image = new UMImage(activity, bitmap);
					weixinContent.a(image);
				}
				if (null != targetUrl && targetUrl.length() > 0) {
					weixinContent.b(targetUrl);
				}
				
				controller.a(weixinContent);				
				break;
			case WEIXIN_CIRCLE:
				//微信圈
				com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(activity, wxAppId, wxAppSecret);
		        // Built with the same credentials as the WEIXIN handler. The only difference is
		        // the d(true) call made before i().
		        wxCircleHandler.d(true);
		        wxCircleHandler.i();
		        
		        CircleShareContent circleMedia = new CircleShareContent();
		        
		        circleMedia.a(title);
		        // The circle text joins title and text with a comma and a space. For example,
		        // title "A" and text "B" give "A, B". The SINA branch builds its text the same
		        // way.
		        circleMedia.d(title + ", " + text);
		        if (null != bitmap && !bitmap.isRecycled()) {
					UMImage image = new UMImage(activity, bitmap);
		        	circleMedia.a(image);
		        }
		        if (null != targetUrl && targetUrl.length() > 0) {
		        	circleMedia.b(targetUrl);
		        }
		        
		        controller.a(circleMedia);
		        
				break;
			case QZONE:
				//QQ空间
				com.umeng.socialize.sso.b qzoneHandler = new com.umeng.socialize.sso.b(activity, qqAppId, qqAppKey);
				// Unlike the WeChat branches, the QZone and QQ handlers are not given an i() call.
				// They are passed to controller.c().a instead.
				controller.c().a(qzoneHandler);
				
				QZoneShareContent qzone = new QZoneShareContent();
				
				qzone.a(title);
				qzone.d(text);
				
				if (null != bitmap && !bitmap.isRecycled()) {
					UMImage image = new UMImage(activity, bitmap);
					qzone.a(image);
				}
				if (null != targetUrl && targetUrl.length() > 0) {
					qzone.b(targetUrl);
				}
				
				controller.a(qzone);
				
				break;
			case QQ:
				//QQ分享
				n qqHandler = new n(activity, qqAppId, qqAppKey);
				controller.c().a(qqHandler);
				
				QQShareContent qq = new QQShareContent();
				
				qq.a(title);
				qq.d(text);
				
				if (null != bitmap && !bitmap.isRecycled()) {
					UMImage image = new UMImage(activity, bitmap);
					qq.a(image);
				}
				if (null != targetUrl && targetUrl.length() > 0) {
					qq.b(targetUrl);
				}
				
				controller.a(qq);
				
				break;
			// The SINA branch posts with SinaShareListener and returns at once, so the final post
			// with DefaultShareListener is never reached for SINA.
			case SINA:
				// Registers a new i with the controller before the content is built, in the same
				// way the SMS branch registers a k.
				controller.c().a(new i());
				SinaShareContent sina = new SinaShareContent();
				
				sina.a(title);
				sina.d(title + ", " + text);
				
				if (null != bitmap && !bitmap.isRecycled()) {
					UMImage image = new UMImage(activity, bitmap );
					sina.a(image);
				}
				if (null != targetUrl && targetUrl.length() > 0) {
					sina.b(targetUrl);
				}
				
				controller.a(sina);
				controller.a(activity, h.SINA, new SinaShareListener(this));
				return;
			case SMS:
				// The flag and the k instance are registered before the SMS content is set.
				controller.c().a(true);
				controller.c().a(new k());
				
				SmsShareContent sms = new SmsShareContent();;
				// The message is the text, a space, then the URL, so text "T" and URL "U" give "T
				// U". No title or image is used for SMS.
				sms.d(text + " " + targetUrl);
				
				controller.a(sms);
				break;
			// Other platforms get no new content but still fall through to the final post with
			// DefaultShareListener, like every case except SINA.
			default:
				break;
		}
		
		//执行分享
		controller.a(activity, platform, new DefaultShareListener(this));
	}
	
	/**
	 * 设置微信、微信圈、新浪、QQ、QQ空间和短信的分享内容
	 * 
	 * @param activity
	 * @param title
	 * @param text
	 * @param bitmap
	 * @param targetUrl
	 */
	public void shareToAll(Activity activity, String title, String text,
			String bitmap, String targetUrl) {

		// Registers content for WEIXIN_CIRCLE, WEIXIN, SINA, QQ, QZONE and SMS but posts nothing.
		// Here the image is a String rather than a Bitmap, and it is attached only when non-empty.
		UMSocialService controller = com.umeng.socialize.controller.a_2
				.a("com.umeng.share");

		// The platforms are passed to c().a as their toString values in this order, while DOUBAN
		// and TENCENT go to c().b as enum values.
		controller.c().a(h.WEIXIN_CIRCLE.toString(),
				h.WEIXIN.toString(), h.SINA.toString(),
				h.QQ.toString(),h.QZONE.toString(),
				h.SMS.toString());

		//移去豆瓣 腾讯微博 平台
		controller.c().b(h.DOUBAN,
				h.TENCENT);

		controller.c().a(new i());
		controller.c().a(true);
		controller.c().a(new k());

		// 微信
		com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(activity, wxAppId, wxAppSecret);
		// In this method every platform handler gets i(), including the QQ and QZone ones, which
		// share() instead passes to c().a.
		wxHandler.i();
		// 微信圈
		com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(activity, wxAppId, wxAppSecret);
		wxCircleHandler.d(true);
		wxCircleHandler.i();

		n qqSsoHandler = new n(activity, qqAppId, qqAppKey);
		qqSsoHandler.i();
		com.umeng.socialize.sso.b qzoneSsoHandler = new com.umeng.socialize.sso.b(activity,qqAppId, qqAppKey);
		qzoneSsoHandler.i();

		// 新浪
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.a(title);
		// The Sina text here is the plain text. share() prefixes it with the title, and
		// shareToOthers appends the URL.
		sinaContent.d(text);

		if (null != bitmap && bitmap.length() > 0) {
			UMImage sinaImage = new UMImage(activity, bitmap);
			sinaContent.a(sinaImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			sinaContent.b(targetUrl);
		}

		controller.a(sinaContent);

		SmsShareContent smsMedia = new SmsShareContent();
		// Uses the same "text URL" form as the SMS branch in share().
		smsMedia.d(text + " " + targetUrl);
		controller.a(smsMedia);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.a(title);
		circleMedia.d(text);
		if (null != bitmap && bitmap.length() > 0) {
			UMImage circleImage = new UMImage(activity, bitmap);
			circleMedia.a(circleImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			circleMedia.b(targetUrl);
		}
		controller.a(circleMedia);

		// weixin
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.a(title);
		weixinContent.d(text);
		// The URL is set here even when it is null or empty, and set again below when it is
		// non-empty.
		weixinContent.b(targetUrl);

		if (null != bitmap && bitmap.length() > 0) {
			UMImage weixinImage = new UMImage(activity, bitmap);
			weixinContent.a(weixinImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			weixinContent.b(targetUrl);
		}
		controller.a(weixinContent);

		// qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.a(title);
		qqShareContent.d(text);

		if (null != bitmap && bitmap.length() > 0) {
			UMImage qqImage = new UMImage(activity, bitmap);
			qqShareContent.a(qqImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			qqShareContent.b(targetUrl);
		}
		controller.a(qqShareContent);

		// qq zone
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.a(title);
		qzone.d(text);
		if (null != bitmap && bitmap.length() > 0) {
			UMImage qzoneImage = new UMImage(activity, bitmap);
			qzone.a(qzoneImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			qzone.b(targetUrl);
		}
		controller.a(qzone);
	}

	/**
	 * 设置微信、微信圈、新浪、QQ、QQ空间、豆瓣和短信的分享内容
	 * 
	 * @param activity
	 * @param title
	 * @param text
	 * @param bitmap
	 * @param targetUrl
	 */
	public void shareToOthers(Activity activity, String title, String text,
			String bitmap, String targetUrl) {

		UMSocialService controller = com.umeng.socialize.controller.a_2
				.a("com.umeng.share");

		// Same list as shareToAll with DOUBAN added, so only TENCENT is passed to c().b here.
		controller.c().a(h.WEIXIN_CIRCLE.toString(),
				h.WEIXIN.toString(), h.SINA.toString(),
				h.QQ.toString(),h.QZONE.toString(),
				h.DOUBAN.toString(), h.SMS.toString());

		controller.c().b(h.TENCENT);
		controller.c().a(new i());
		controller.c().a(true);
		controller.c().a(new k());

		// 微信
		com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(activity, wxAppId,
				wxAppSecret);
		wxHandler.i();

		// 微信圈
		com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(activity,
				wxAppId, wxAppSecret);
		wxCircleHandler.d(true);
		wxCircleHandler.i();

		// qzone
		com.umeng.socialize.sso.b qZoneSsoHandler = new com.umeng.socialize.sso.b(activity,
				qqAppId, qqAppKey);
		qZoneSsoHandler.i();
		// The QZone handler gets both i() and c().a, while the QQ handler below gets only i().
		controller.c().a(qZoneSsoHandler);

		// qq
		n qqSsoHandler = new n(activity,
				qqAppId, qqAppKey);
		qqSsoHandler.i();

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.a(title);
		// The Sina text appends two spaces and the URL, so text "T" and URL "U" give "T  U".
		sinaContent.d(text + "  " + targetUrl);

		if (null != bitmap && bitmap.length() > 0) {
			UMImage sinaImage = new UMImage(activity, bitmap);
			sinaContent.a(sinaImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			sinaContent.b(targetUrl);
		}
		// Unlike the guarded b call above, c receives the URL whatever its value, and it is also
		// passed with h.SINA to controller.a just after the content is registered.
		sinaContent.c(targetUrl);
		controller.a(sinaContent);

		controller.a(h.SINA, targetUrl);

		SmsShareContent smsMedia = new SmsShareContent();
		smsMedia.d(text + " " + targetUrl);
		controller.a(smsMedia);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.a(title);
		circleMedia.d(text);

		if (null != bitmap && bitmap.length() > 0) {
			UMImage circleImage = new UMImage(activity, bitmap);
			circleMedia.a(circleImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			circleMedia.b(targetUrl);
		}
		controller.a(circleMedia);

		// weixin
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.a(title);
		weixinContent.d(text);
		weixinContent.b(targetUrl);

		if (null != bitmap && bitmap.length() > 0) {
			UMImage weixinImage = new UMImage(activity, bitmap);
			weixinContent.a(weixinImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			weixinContent.b(targetUrl);
		}
		controller.a(weixinContent);

		// qq zone
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.a(title);
		qzone.d(text);
		if (null != bitmap && bitmap.length() > 0) {
			UMImage qzoneImage = new UMImage(activity, bitmap);
			qzone.a(qzoneImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			qzone.b(targetUrl);
		}
		controller.a(qzone);

		// qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.a(title);
		qqShareContent.d(text);

		if (null != bitmap && bitmap.length() > 0) {
			UMImage qqImage = new UMImage(activity, bitmap);
			qqShareContent.a(qqImage);
		}
		if (null != targetUrl && targetUrl.length() > 0) {
			qqShareContent.b(targetUrl);
		}
		controller.a(qqShareContent);
	}

	/**
	 * 上报是否分享
	 * 
	 * @param listener
	 * @param brandId
	 * @param city
	 * @param type
	 */
	public void reportShare(ResponseListener listener, String brandId, String city, int type) {
		
		// The parameters name the fans controller and the share action. type is sent as its
		// decimal string, so 3 becomes "3".
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "fans");
		params.addBodyParameter("_a", "share");
		params.addBodyParameter("brandId", brandId);
		params.addBodyParameter("city", city);
		params.addBodyParameter("type", type + "");
		
		// 8193 selects the UpgradeInfo branch in parseResponse, so the two values must change
		// together.
		ApiRequest request = new ApiRequest(8193, ApiConfig.FANS_URL,
				params, listener, this);
		// The method has to be set before dispatch, because the request is handed to
		// RequestDispatcher on the next step.
		request.setMethod(HttpRequest.HttpMethod.GET);
		
		RequestDispatcher.getInstance().dispatch(request); 
	}
	
	/**
	 * 提交分享完成
	 * 
	 * @param listener
	 * @param brandId
	 * @param city
	 * @param type
	 */
	public void reportShareFinished(ResponseListener listener, String brandId, String city,
			int type) {
		// Sends the same parameters as reportShare, except the action is shareFinished.
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "fans");
		params.addBodyParameter("_a", "shareFinished");
		params.addBodyParameter("brandId", brandId);
		params.addBodyParameter("city", city);
		params.addBodyParameter("type", type + "");
		
		// 8194 selects the ApiResponse branch in parseResponse, so the two values must change
		// together.
		ApiRequest request = new ApiRequest(8194, ApiConfig.FANS_URL,
				params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		
		RequestDispatcher.getInstance().dispatch(request); 		
	}

	@Override
	public void parseResponse(String content, ApiRequest request) {
		switch(request.requestCode) {
		case 8193:
			UpgradeInfo info = new UpgradeInfo();
			try {
				info.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			
			request.setResult(info);
			break;
		case 8194:
			ApiResponse result = new ApiResponse();
			try {
				result.parse(content);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			
			request.setResult(result);			
			break;
		default:
			break;
		}
	}
	
}
