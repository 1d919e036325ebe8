/*
 * Fetches fan-app listings. Each request method dispatches a GET to ApiConfig.FANS_URL tagged with
 * a request code. parseResponse uses that code to build the matching model, ArticleList for 4098
 * and GameList for 4101, which the caller's listener then receives. One eagerly created instance
 * acts as the parser for every request.
 */
package com.calrofen.manager;

import com.calrofen.cmn.model.ArticleList;
import com.calrofen.cmn.model.GameList;
import com.calrofen.cmn.net.ApiConfig;
import com.calrofen.cmn.net.ApiRequest;
import com.calrofen.cmn.net.RequestDispatcher;
import com.calrofen.cmn.net.ResponseListener;
import com.calrofen.cmn.net.ResponseParser;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class FansManager implements ResponseParser {

    private static FansManager instance = new FansManager();

    public static FansManager getInstance() {
        return instance;
    }

    @Override
    public void parseResponse(String response, ApiRequest request) {
        // Codes other than 4098 and 4101 fall through without setting any result.
        switch (request.requestCode) {
        case 4098: {
            ArticleList articles = new ArticleList();
            try {
                // Any Throwable from parsing is logged and swallowed, so the listener still
                // receives a list, possibly empty or partly filled.
                articles.parse(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            request.setResult(articles);
        }
            break;
        case 4101: {
            GameList games = new GameList();
            try {
                games.parse(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            request.setResult(games);
        }
            break;
        }
    }

    /**
     * 根据城市获取本地推荐列表
     * 
     * @param listener
     * @param city   城市Id
     * @param page   页码
     * @param ids    类型
     * @param logo   来源标识（adapter_from_main 或 adapter_from_spread）
     */

    public void requestFansByCity(ResponseListener listener, String city, int page, String ids,
            String logo) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "fans");

        // logo chooses the action; any other value, null included, sends no _a at all.
        if ("adapter_from_main".equals(logo)) {
            params.addBodyParameter("_a", "brands");
        } else if ("adapter_from_spread".equals(logo)) {
            params.addBodyParameter("_a", "spreads");
        }

        params.addBodyParameter("city", city);
        // The ids argument is sent under the name type.
        params.addBodyParameter("type", ids);
        params.addBodyParameter("page", String.valueOf(page));
        ApiRequest request = new ApiRequest(4098, ApiConfig.FANS_URL,
                params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(request);
    }

    /**
     * 粉丝app获取游戏列表
     * 
     * @param listener
     * @param page
     */
    public void requestFansGames(ResponseListener listener, int page) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "fans");
        params.addBodyParameter("_a", "games");
        params.addBodyParameter("page", String.valueOf(page));
        ApiRequest request = new ApiRequest(4101, ApiConfig.FANS_URL,
                params, listener, this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        RequestDispatcher.getInstance().dispatch(request);
    }

}
