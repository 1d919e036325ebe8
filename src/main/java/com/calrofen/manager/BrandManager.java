/*
 * Singleton that sends two GET requests through RequestDispatcher and parses their replies. Each
 * request method builds RequestParams and wraps them in an ApiRequest with a numeric code,
 * ApiConfig.FANS_URL, the caller's listener and this object as the ResponseParser. parseResponse
 * picks the model class by that code and stores the parsed object on the request with setResult.
 */
package com.calrofen.manager;

import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.model.ArticleData;
import com.calrofen.cmn.model.MerchantDetail;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class BrandManager implements ResponseParser {

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no null check or
     * lock.
     */
    private static BrandManager instance = new BrandManager();

    public static BrandManager getInstance() {
        return instance;
    }

    @Override
    public void parseResponse(String response, ApiRequest request) {
        // Codes other than 4100 and 4099 fall through the switch and leave no result on the
        // request.
        switch (request.requestCode) {
        case 4100: {
            MerchantDetail detal = new MerchantDetail();
            // A JSON error is only printed. The model is still set as the result, so listeners get
            // a possibly half-filled object rather than null.
            try {
                detal.parse(response);
            } catch (JsonException e) {
                e.printStackTrace();
            }
            request.setResult(detal);
        }
            break;
        case 4099: {
            ArticleData dates = new ArticleData();
            try {
                dates.parse(response);
            } catch (JsonException e) {
                e.printStackTrace();
            }
            request.setResult(dates);
        }
            break;
        }
    }

    /**
     * 获取粉丝app品牌详情
     * 
     * @param listener
     * @param cityId
     * @param typeId
     * @param merchantId
     */
    public void requestMerchants(ResponseListener listener, String cityId, String typeId,
            String merchantId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("cityId", cityId);
        params.addBodyParameter("typeId", typeId);
        params.addBodyParameter("merchantId", merchantId);
        params.addBodyParameter(new MerchantDataParam());
        params.addBodyParameter(new MerchantActionParam());
        // Code 4100 must match the MerchantDetail case in parseResponse.
        ApiRequest request = new ApiRequest(4100, ApiConfig.FANS_URL,
                params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(request);
    }

    /**
     * 获取品牌相关的文章
     * 
     * @param listener
     * @param brandId   品牌id
     * @param type   recommend 参数
     */
    public void requestBrandArticles(ResponseListener listener, String brandId, String type) {
        RequestParams params = new RequestParams();
        // Here the _c and _a pairs are added as plain strings rather than as parameter objects.
        params.addBodyParameter("_c", "fans");
        params.addBodyParameter("_a", "brandArticle");
        params.addBodyParameter("brandId", brandId);
        params.addBodyParameter("recommend", type);
        // Code 4099 ties this request to the ArticleData case in parseResponse.
        ApiRequest request = new ApiRequest(4099, ApiConfig.FANS_URL,
                params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(request);
    }

}
