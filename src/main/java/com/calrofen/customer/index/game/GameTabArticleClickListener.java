/*
 * Opens the article detail screen for one list row, passing the item's id and title. The activity
 * is taken from the fragment reached through the adapter.
 */
package com.calrofen.customer.index.game;

import android.content.Intent;
import android.view.View;

import com.calrofen.cmn.model.ArticleItem;
import com.calrofen.customer.index.article.ArticleDetailActivity;

class GameTabArticleClickListener implements View.OnClickListener {
    final GameTabFragment.GameTabAdapter adapter;
    private final ArticleItem item;

    GameTabArticleClickListener(GameTabFragment.GameTabAdapter adapter, ArticleItem item) {
        this.adapter = adapter;
        // Fixed when the row is bound, so a click opens the article the row showed at that bind.
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), ArticleDetailActivity.class);
        intent.putExtra("article_id", item.id);
        intent.putExtra("article_title", item.title);
        // Always true for rows opened from this tab.
        intent.putExtra("is_free_article", true);
        adapter.fragment.getActivity().startActivity(intent);
    }
}
