/*
 * Supplies the pages of a ViewPager banner from a public list of ArticleBanner items. Each page is
 * inflated from a layout, shows the item's title and an image loaded by URL, and gets a click
 * listener that remembers the page position. Callers fill items directly and then notify the
 * pager. Because getItemPosition answers POSITION_NONE, every notify rebuilds all pages instead of
 * reusing them.
 */
package com.calrofen.cmn.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.ArticleBanner;
import com.calrofen.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class ArticleBannerAdapter extends PagerAdapter {

    Activity activity;

    public ArticleBannerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Read by getCount and instantiateItem, and again by ArticleBannerClickListener at click time,
     * so any change here must be followed by notifyDataSetChanged on the main thread.
     */
    public List<ArticleBanner> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = activity.getLayoutInflater().inflate(R.layout.item_points_banner, null);
        ImageView image = (ImageView) layout.findViewById(R.id.id_points_banner_image);
        TextView title = (TextView) layout.findViewById(R.id.id_banner_title);
        title.setVisibility(View.VISIBLE);
        title.setText(items.get(position).title);
        ImageLoaderManager.getInstance().displayImageWithResId(items.get(position).imageUrl, image, 0);
        image.setOnClickListener(new ArticleBannerClickListener(this, position));

        ((ViewPager) container).addView(layout, 0);
        // Returning the inflated view itself as the page key is what lets the identity test in
        // isViewFromObject match it.
        return layout;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
