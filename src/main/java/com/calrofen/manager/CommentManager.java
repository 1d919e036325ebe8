/*
 * Sends review requests: submitting a rating and comment, paging through existing reviews, and
 * uploading a review picture. Each method builds RequestParams and tags the ApiRequest with a code
 * (5121 submit, 5122 upload, 5123 list) and this object as parser. It then hands the request to
 * the shared RequestDispatcher. parseResponse maps the code back to an EstimateList, an
 * AvatarResult or a plain ApiResponse. submitComment reads the uid and nickname from UserSession,
 * so that session must already hold user info.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.AvatarResult;
import com.calrofen.cmn.model.EstimateList;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.manager.account.UserSession;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.io.File;

public class CommentManager implements ResponseParser {

	private static CommentManager instance = new CommentManager();

	public static CommentManager getInstance() {
		return instance;
	}

	/**
	 * 解析返回的数据
	 * 
	 * @param response
	 * @param request
	 */
	@Override
	public void parseResponse(String response, ApiRequest request) {
		// A JSON error is only printed, and in every branch the partly filled object is still set
		// as the result.
		switch (request.requestCode) {
		case 5123:
			EstimateList estimates = new EstimateList();
			try {
				estimates.parse(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(estimates);
			break;
		// Code 5122 comes from uploadPic.
		case 5122:
			AvatarResult avatarResult = new AvatarResult();
			try {
				avatarResult.parse(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(avatarResult);
			break;
		// Code 5121 from submitComment lands here as a plain ApiResponse.
		default:
			ApiResponse result = new ApiResponse();
			try {
				result.parse(response);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(result);
			break;
		}
	}

	/**
	 * 
	 * @param listener
	 * @param specialId
	 * @param point
	 * @param isPic			0:没图片，1:有图片
	 * @param comment
	 * @param payNum  
	 * @param picName
	 * 
	 */
	public void submitComment(ResponseListener listener, String specialId, int point, boolean isPic,
			String comment, String payNum,String picName) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(new EstimateModuleParam(this));
		params.addQueryStringParameter(new WriteActionParam(this));
		// Needs UserSession to hold user info, since uid and nickname are read from it directly.
		params.addQueryStringParameter("uid", UserSession.getInstance().getUserInfo().uid);
		params.addQueryStringParameter("specialId", specialId);
		params.addQueryStringParameter("nick", UserSession.getInstance().getUserInfo().nickname);
		params.addQueryStringParameter("point", String.valueOf(point));
		// isPic is sent as "1" or "0", and the pic name is added only when it is true, so picName
		// is ignored otherwise. Example: isPic=false sends isPic=0 and no pic field.
		params.addQueryStringParameter("isPic", isPic ? "1" : "0");
		if(isPic)
			params.addQueryStringParameter("pic", picName);
		params.addQueryStringParameter("payNum", payNum);
		params.addQueryStringParameter("comment", comment);

		ApiRequest request = new ApiRequest(5121, ApiConfig.FANS_URL,
				params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * 
	 * @param listener
	 * @param specialId
	 * @param point
	 * @param isPic
	 * @param pageIndex
	 * @param shopUid
	 */
	public void loadEstimates(ResponseListener listener, String specialId, int point, boolean isPic, int pageIndex, String shopUid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter(new EstimateModuleBodyParam(this));
		params.addBodyParameter(new LoadEstimatesActionParam(this));
		// The filters go in the body: specialId, merchantId, point, isPic as 1 or 0, and page.
		// pageIndex is sent unchanged, so the caller chooses whether pages start at 0 or 1.
		params.addBodyParameter("specialId", specialId);
		params.addBodyParameter("merchantId", shopUid);
		params.addBodyParameter("point", String.valueOf(point));
		params.addBodyParameter("isPic", isPic ? "1" : "0");
		params.addBodyParameter("page", String.valueOf(pageIndex));

		ApiRequest request = new ApiRequest(5123, ApiConfig.FANS_URL,
				params, listener, this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}

	/**
	 * 上传图片
	 * 
	 * @param listener
	 * @param picPath  路径(包括文件名)
	 */
	public void uploadPic(ResponseListener listener, String picPath) {
		RequestParams params = new RequestParams();

		params.addQueryStringParameter(new EstimateModuleQueryParam(this));
		params.addQueryStringParameter(new UploadActionParam(this));
		File file = new File(picPath);
		// If no file exists at picPath, no request is built or dispatched, so the listener
		// receives nothing.
		if (file.exists()) {
			params.addBodyParameter("pic", file);

			ApiRequest request = new ApiRequest(5122,
					ApiConfig.FANS_URL, params, listener, this);
			// The request is marked multipart because its body carries a File.
			request.multipart = true;
			RequestDispatcher.getInstance().dispatch(request);
		}
	}
}
