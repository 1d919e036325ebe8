/*
 * Builds GET requests for points mall, lottery, sign-in and delivery-address calls, and turns each
 * reply string into a typed model. Each request method fills RequestParams with a "_c" controller
 * and "_a" action plus its own fields. It then tags an ApiRequest with a numeric request code,
 * aims it at ApiConfig.FANS_URL, and hands it to the shared RequestDispatcher, with this object as
 * the ResponseParser. parseResponse switches on that same request code to pick the model class, so
 * the code a method sends and the case label must agree or the listener gets a different type.
 */
package com.calrofen.manager.points;

import android.content.Context;

import com.calrofen.cmn.model.promo.ExchangeHistory;
import com.calrofen.cmn.model.promo.GiftInfo;
import com.calrofen.cmn.model.promo.GoodsBrief;
import com.calrofen.cmn.model.promo.GoodsDetail;
import com.calrofen.cmn.model.promo.LotteryHistory;
import com.calrofen.cmn.model.promo.PointDetailPage;
import com.calrofen.cmn.model.promo.PointMallHome;
import com.calrofen.cmn.model.promo.PointRewards;
import com.calrofen.cmn.model.ApiResponse;
import com.calrofen.cmn.model.SignInInfo;
import com.calrofen.cmn.exception.DataParseException;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

/**
 *         积分
 */
public class PointsMallApi implements ResponseParser {

    /**
     * One shared instance, created when the class loads; it keeps no fields, so every caller goes
     * through the same stateless parser and builder.
     */
    private static PointsMallApi instance=new PointsMallApi();
    public static PointsMallApi getInstance(){
        return instance;
    }
    @Override
    public void parseResponse(String responseStr, ApiRequest request) {
        // The request code set when the ApiRequest was built selects the model, e.g. a request
        // made with 519 is parsed into a GoodsDetail.
        switch (request.requestCode) {
            // 兑换商品
            case 517:{
    			GiftInfo info=new GiftInfo();
    			try {
    				// A DataParseException is only printed, so the model stays as constructed or
    				// partly filled and is still stored as the result below.
    				info.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			// The result is set on every path, including a failed parse, so a listener should
    			// check the model's contents rather than rely on it being complete.
    			request.setResult(info);
            }
    	         break;
    	    // 积分商城商品列表
    	    case 518:
    			// Code 518 comes from fetchMallGoods, whose paged listing fills this home model.
    			PointMallHome home=new PointMallHome();
    			try {
    				home.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			request.setResult(home);
    	    	break;
    	    // 商品详情
    	    case 519:
    			GoodsDetail goodsDetail=new GoodsDetail();
    			try {
    				goodsDetail.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			request.setResult(goodsDetail);
        	     break; 
        	// 抽奖信息
        	case 520:{
    			// Code 520 comes from fetchLotteryInfo.
    			PointRewards rewards=new PointRewards();
    			try {
    				rewards.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			request.setResult(rewards);
        	    break;
        	} 
        	// 我的中奖记录
        	case 521:{
        		LotteryHistory history=new LotteryHistory();
    			try {
    				history.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			request.setResult(history);
        		break;
        	} 
        	// 抽奖结果
        	case 528:{
        		// Code 528 comes from drawLottery, whose reply is read as a GoodsBrief rather than
        		// a dedicated lottery-result type.
        		GoodsBrief exchange=new GoodsBrief();
    			try {
    				exchange.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			request.setResult(exchange);
        		break;
        	}
        	// 我的兑换记录
        	case 529:{
        		// Code 529 comes from fetchUserExchanges.
        		ExchangeHistory exchanges=new ExchangeHistory();
    			try {
    				exchanges.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			request.setResult(exchanges);
        		break;		
        	}
        	// 积分明细
        	case 5636:{
        		// Code 5636 comes from fetchUserPoints.
        		PointDetailPage page=new PointDetailPage();
    			try {
    				page.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			request.setResult(page);
        		break;
        	}
        	// 签到记录 / 月签到记录
        	case 5638:
    		// Both the full sign-in record call (5638) and the per-month call (5639) fall through
    		// to this block, so both listeners receive a SignInInfo.
    		case 5639:{
        		SignInInfo signInInfo=new SignInInfo();
    			try {
    				signInInfo.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
    			request.setResult(signInInfo);
        		break;	
        	}
        	default:
        	{
                // Any request code without its own case lands here and gets the generic
                // ApiResponse, with the same print-and-continue handling of parse errors.
                ApiResponse response = new ApiResponse();
                try {
    				response.parse(responseStr);
    			} catch (DataParseException e) {
    				e.printStackTrace();
    			}
                request.setResult(response);
        	}	
        		break;
        }
    }
    
	/**
	 * 获取积分圈商品
	 * 
	 * @param context
	 * @param listener
	 * @param page
	 * @param orderType
	 * @param order
	 */
	public void fetchMallGoods(Context context, ResponseListener listener, int page, String orderType, String order) {
        // The page number, sort field and sort direction are passed through unchecked; only page
        // is converted, by string concatenation, e.g. page 2 becomes "2".
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "fans");
        params.addBodyParameter("_a", "pointsMall");
        params.addBodyParameter("page", page+"");
        params.addBodyParameter("orderType", orderType);
        params.addBodyParameter("order", order);
        // Code 518 must match the PointMallHome case in parseResponse.
        ApiRequest req = new ApiRequest(518, ApiConfig.FANS_URL, params, listener, this);
        // The method is set to GET before dispatch; the parameters are still added with
        // addBodyParameter, as in every request here.
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
	
	/**
	 * 获取积分商品详情
	 * 
	 * @param context
	 * @param listener
	 * @param goodsId
	 */
	public void fetchGoodsDetail(Context context, ResponseListener listener, String goodsId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "fans");
        params.addBodyParameter("_a", "goods");
        params.addBodyParameter("goodsId", goodsId);
        // Code 519 makes parseResponse build a GoodsDetail for this goodsId.
        ApiRequest req = new ApiRequest(519, ApiConfig.FANS_URL, params, listener, this);
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
	
	/** 
	 * 兑换商品
	 * 
	 * @param context
	 * @param listener
	 * @param goodsId
	 * @param exchange
	 */
	public void exchangeGoods(Context context, ResponseListener listener, String goodsId, String exchange) {
        RequestParams params = new RequestParams();
        // Exchange, history, lottery draw, points, sign-in and receiver calls use the "user"
        // controller, while listing, detail and lottery-info calls use "fans".
        params.addBodyParameter("_c", "user");
        params.addBodyParameter("_a", "exchangeGoods");
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("exchange", exchange);
        // Code 517 makes parseResponse return a GiftInfo describing the exchange outcome.
        ApiRequest req = new ApiRequest(517, ApiConfig.FANS_URL, params, listener, this);
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }

	/**
	 * 获取用户的兑换记录
	 * @param context
	 * @param listener
	 */
	public void fetchUserExchanges(Context context, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "user");
        params.addBodyParameter("_a", "userExchangeGoods");
        // Takes no page parameter, so the server decides how many records come back; the reply is
        // parsed as an ExchangeHistory.
        ApiRequest req = new ApiRequest(529, ApiConfig.FANS_URL, params, listener, this); 
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
	
	/**
	 * 完成兑换，提交收货信息
	 * @param listener
	 * @param code
	 * @param type
	 * @param call
	 * @param name
	 * @param address
	 */
	public void submitExchangeDelivery(ResponseListener listener, String code, String type, String call,
									   String name, String address) {
        // Unlike most methods here this one takes no Context; code, type, call, name and address
        // are all sent as given.
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "user");
        params.addBodyParameter("_a", "exchangeGoodsFinished");
        params.addBodyParameter("code", code);
        params.addBodyParameter("type", type);
        params.addBodyParameter("call", call);
        params.addBodyParameter("name", name);
        params.addBodyParameter("address", address);
        // 8209 has no case in parseResponse, so the listener gets an ApiResponse.
        ApiRequest req = new ApiRequest(8209, ApiConfig.FANS_URL, params, listener, this);
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
	
	/**
	 * 请求得到抽奖信息
	 * 
	 * @param context
	 * @param listener
	 */
	public void fetchLotteryInfo(Context context, ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "fans");
        params.addBodyParameter("_a", "lottery");
        // Code 520 routes the reply to PointRewards.
        ApiRequest req = new ApiRequest(520, ApiConfig.FANS_URL, params, listener, this);
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
	
	/**
	 * 抽奖 
	 * 
	 * @param context
	 * @param listener
	 * @param exchange
	 */
	public void drawLottery(Context context, ResponseListener listener, String exchange) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "user");
        params.addBodyParameter("_a", "drawLottery");
        // The same "exchange" key is sent by exchangeGoods.
        params.addBodyParameter("exchange", exchange);
        // Code 528 makes the listener receive a GoodsBrief.
        ApiRequest req = new ApiRequest(528, ApiConfig.FANS_URL, params, listener, this);
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
	
	/**
	 * 我的中奖商品
	 * 
	 * @param context
	 * @param listener
	 * @param page
	 */
	public void fetchUserLotteries(Context context, ResponseListener listener, int page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "user");
        params.addBodyParameter("_a", "userLotteries");
        // Page is sent as its decimal string, e.g. 1 becomes "1"; the reply is parsed as a
        // LotteryHistory under code 521.
        params.addBodyParameter("page", page+"");
        ApiRequest req = new ApiRequest(521, ApiConfig.FANS_URL, params, listener, this);
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
	
	/**
	 * 我的积分明细
	 * 
	 * @param context
	 * @param listener
	 * @param page
	 * @param days
	 */
	public void fetchUserPoints(Context context, ResponseListener listener, int page, int days) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "user");
        params.addBodyParameter("_a", "userPoints");
        params.addBodyParameter("page", page+"");
        // The days argument is sent under the key "type", not "days"; e.g. days 30 is sent as
        // type=30.
        params.addBodyParameter("type", days+"");
        // Code 5636 routes the reply to PointDetailPage.
        ApiRequest req = new ApiRequest(5636, ApiConfig.FANS_URL, params, listener, this);
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
	
	/**
	 * Sends a sign-in request; id 5637 has no case in parseResponse, so the reply is parsed as an
	 * ApiResponse.
	 */
	public void signIn(Context context, ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "user");
		params.addBodyParameter("_a", "signIn");
		// A successful sign-in therefore reaches the listener only as a generic ApiResponse.
		ApiRequest req = new ApiRequest(5637, ApiConfig.FANS_URL, params, listener, this);
		req.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(req);
	}

	/**
	 * Fetches the user's sign-in records; code 5638 makes parseResponse return a SignInInfo.
	 */
	public void fetchSignInRecords(Context context, ResponseListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "user");
		params.addBodyParameter("_a", "userSignIn");
		ApiRequest req = new ApiRequest(5638, ApiConfig.FANS_URL, params, listener, this);
		req.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(req);
	}

	/**
	 * Fetches sign-in records for one month; month is sent exactly as passed, with no formatting
	 * or checking, and code 5639 also yields a SignInInfo.
	 */
	public void fetchMonthSignIn(Context context, ResponseListener listener, String month) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("_c", "user");
		params.addBodyParameter("_a", "userMonthSignIn");
		params.addBodyParameter("month", month);
		ApiRequest req = new ApiRequest(5639, ApiConfig.FANS_URL, params, listener, this);
		req.setMethod(HttpRequest.HttpMethod.GET);
		RequestDispatcher.getInstance().dispatch(req);
	}
	
	/**
	 * Saves a delivery receiver; index is sent alongside name, address and call, and no Context is
	 * taken.
	 */
	public void saveReceiver(ResponseListener listener, String name, String address, String call,
							 String index) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "user");
        params.addBodyParameter("_a", "saveReceiver");
        params.addBodyParameter("index", index);
        params.addBodyParameter("name", name);
        params.addBodyParameter("address", address);
        params.addBodyParameter("call", call);
        // 5640 has no case in parseResponse, so the listener gets an ApiResponse.
        ApiRequest req = new ApiRequest(5640, ApiConfig.FANS_URL, params, listener, this);
        req.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(req);
    }
}
