/*
 * Builds one flat list of banners from a reply that may be wrapped in a data object: today's games
 * come first, then new games, each element parsed by ArticleBanner. The first entry of each group
 * is flagged, so two today games and three new ones give five entries, with index 0 marked
 * firstToday and index 2 marked firstNew. Entries are appended, so a second parse into the same
 * instance keeps the earlier ones.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.json.JsonArray;
import com.calrofen.cmn.json.JsonException;
import com.calrofen.cmn.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GameList extends BaseModel {

    public List<ArticleBanner> games = new ArrayList<ArticleBanner>();

    @Override
    public void parse(JsonObject jso) throws JsonException {

        if (jso.has("data")) {
            jso = jso.getObject("data");
        }

        if (jso.has("todayGames")) {
            JsonArray arr = jso.getArray("todayGames");
            if (arr != null) {
                for (int i = 0; i < arr.length(); ++i) {
                    JsonObject suob = arr.getObject(i);
                    ArticleBanner game = new ArticleBanner();
                    game.parse(suob);

                    if (i == 0) {
                        game.firstToday = true;
                    }
                    games.add(game);
                }
            }
        }

        if (jso.has("newGames")) {
            JsonArray arr = jso.getArray("newGames");
            // A null newGames array ends parsing, and the today entries already added stay in the
            // list.
            if (arr == null) return;

            for (int i = 0; i < arr.length(); ++i) {
                JsonObject suob = arr.getObject(i);
                ArticleBanner game = new ArticleBanner();
                game.parse(suob);

                if (i == 0) {
                    game.firstNew = true;
                }
                games.add(game);
            }
        }

    }

}
