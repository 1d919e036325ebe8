/*
 * Supplies ViewPager banner pages from a public list of Slide items. Each page shows the slide's
 * cover image and opens its target through PointsBannerClickListener when tapped. Callers fill
 * items and notify the pager; POSITION_NONE from getItemPosition makes every notify rebuild all
 * pages.
 */
package com.calrofen.cmn.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.promo.Slide;
import com.calrofen.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class PointsBannerAdapter extends PagerAdapter {

    Activity activity;

    public PointsBannerAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * Read again by PointsBannerClickListener when a page is tapped, so replacing an entry changes
     * where an existing page's tap leads.
     */
    public List<Slide> items = new ArrayList<>();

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
        ((ViewPager)container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = activity.getLayoutInflater().inflate(R.layout.item_points_banner,null);
        ImageView image = (ImageView)layout.findViewById(R.id.id_points_banner_image);
        ImageLoaderManager.getInstance().displayImageWithResId(items.get(position).coverImage,image,0);
        image.setOnClickListener(new PointsBannerClickListener(this,position));

        ((ViewPager) container).addView(layout, 0);
        return layout;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
