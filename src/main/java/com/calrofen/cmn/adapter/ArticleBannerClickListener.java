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
        Intent intent = new Intent(adapter.activity, ArticleDetailActivity.class);
        intent.putExtra("article_id", adapter.items.get(position).id);
        intent.putExtra("article_title", adapter.items.get(position).title);
        intent.putExtra("is_free_article", true);
        adapter.activity.startActivity(intent);
    }
}
