/*
 * Opens the article detail screen for one banner page, passing the item's id and title and marking
 * the article as free.
 */
package com.calrofen.cmn.adapter;

import android.content.Intent;
import android.view.View;

import com.calrofen.customer.index.article.ArticleDetailActivity;

class ArticleBannerClickListener implements View.OnClickListener {

    final ArticleBannerAdapter adapter;
    private final int position;

    ArticleBannerClickListener(ArticleBannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is looked up by the stored position only when clicked, so if the list has
        // shrunk since the page was built this throws IndexOutOfBoundsException.
        Intent intent = new Intent(adapter.activity, ArticleDetailActivity.class);
        intent.putExtra(ArticleDetailActivity.EXTRA_ARTICLE_ID, adapter.items.get(position).id);
        intent.putExtra(ArticleDetailActivity.EXTRA_ARTICLE_TITLE, adapter.items.get(position).title);
        intent.putExtra(ArticleDetailActivity.EXTRA_IS_FREE_ARTICLE, true);
        adapter.activity.startActivity(intent);
    }
}
