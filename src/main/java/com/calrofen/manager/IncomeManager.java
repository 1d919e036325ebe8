/*
 * Income and withdrawal calls against the second fans URL. Each request method builds user-scoped
 * query parameters and sends a GET with its own request code and this object as parser.
 * parseResponse maps the code back to a model: 513 summary, 514 detail list, 515 article list, 519
 * account info. Every other code, including 517 and 518, gets a plain ApiResponse. The listener
 * passed to each method receives that model.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.account.AccountInfo;
import com.calrofen.cmn.model.account.IncomeDetailList;
import com.calrofen.cmn.model.account.IncomeSummary;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.ArticleList;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class IncomeManager implements ResponseParser {

	private static IncomeManager instance = new IncomeManager();

	public static IncomeManager getInstance(){
		return instance;
	}
	

	@Override
	public void parseResponse(String responseStr, ApiRequest request) {
		ApiResponse model;
		switch (request.requestCode) {
		case 513:
			IncomeSummary incomeSummary = new IncomeSummary();
			// Parse errors in this case and the next three are swallowed without logging. The
			// model is set as the result anyway, possibly unfilled.
			try {
				incomeSummary.parse(responseStr);
			} catch (JsonException e) {
			}
			request.setResult(incomeSummary);
			break;
		case 514:
			IncomeDetailList list = new IncomeDetailList();
			try {
				list.parse(responseStr);
			} catch (JsonException e) {
			}
			request.setResult(list);
			break;
		case 515:
			ArticleList articleList = new ArticleList();
			try {
				articleList.parse(responseStr);
			} catch (JsonException e) {
			}
			request.setResult(articleList);
			break;
		case 519:
			AccountInfo incomeInfo = new AccountInfo();
			try {
				incomeInfo.parse(responseStr);
			} catch (JsonException e) {
			}
			request.setResult(incomeInfo);
			break;
		default:
			 // Reached by the apply-withdraw (517) and withdraw-code (518) replies; unlike the
			 // cases above, parse failures here are printed.
			 model = new ApiResponse();
			try {
				model.parse(responseStr);
			} catch (JsonException e) {
				e.printStackTrace();
			}
			request.setResult(model);
			break;
		}
	}

	/**
	 * Summary request; the reply is parsed as IncomeSummary under code 513.
	 */
	public void loadIncome(ResponseListener listener){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("_c", "user");
		params.addQueryStringParameter("_a", "income");
		ApiRequest request = new ApiRequest(513, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	/**
	 * page is sent as decimal text, e.g. 2 becomes "2"; the reply is parsed as IncomeDetailList.
	 */
	public void loadIncomeList(ResponseListener listener,int page){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("_c", "user");
		params.addQueryStringParameter("_a", "incomeList");
		params.addQueryStringParameter("page", page+"");
		ApiRequest request = new ApiRequest(514, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	/**
	 * Pages through the entries for one date, sending the date text as given; code 515 makes the
	 * reply an ArticleList.
	 */
	public void loadIncomeDetail(ResponseListener listener,int page,String date){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("_c", "user");
		params.addQueryStringParameter("_a", "incomeDetail");
		params.addQueryStringParameter("page", page+"");
		params.addQueryStringParameter("date", date);
		ApiRequest request = new ApiRequest(515, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * Sends cash as money and bank as accountName, both unchanged; the result is a plain
	 * ApiResponse.
	 */
	public void applyWithdraw(ResponseListener listener,String cash,String account, String bank) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("_c", "user");
		params.addQueryStringParameter("_a", "applyWithdraw");
		params.addQueryStringParameter("money", cash);
		params.addQueryStringParameter("account", account);
		params.addQueryStringParameter("accountName", bank);
		ApiRequest request = new ApiRequest(517, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * Sends phone unchanged; the result is a plain ApiResponse under code 518.
	 */
	public void requestWithdrawCode(ResponseListener listener,String phone) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("_c", "user");
		params.addQueryStringParameter("_a", "withdrawCode");
		params.addQueryStringParameter("phone", phone);
		ApiRequest request = new ApiRequest(518, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
	/**
	 * Sends code and phone together; code 519 makes the reply an AccountInfo.
	 */
	public void verifyWithdraw(ResponseListener listener,String code,String phone) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("_c", "user");
		params.addQueryStringParameter("_a", "withdrawVerify");
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("phone", phone);
		ApiRequest request = new ApiRequest(519, ApiConfig.FANS_URL_2,params,listener,this);
		request.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(request);
	}
	
}
