/*
 * Supplies the four pages of the splash ViewPager. Each page is an inflated layout whose image is
 * looked up by name from the page position and whose clicks go to SplashPageClickListener. The
 * inflated root itself is the page key, so isViewFromObject compares identity and destroyItem
 * removes that same view.
 */
package com.calrofen.customer.index;

import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyratec.customer.R;

class SplashPagerAdapter extends PagerAdapter {
    SplashPagerAdapter(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    final SplashActivity splashActivity;

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = LayoutInflater.from(splashActivity).inflate(
                R.layout.splash_view_page_item, null);
        ImageView imageView = (ImageView) root.findViewById(R.id.splash_item_image);
        Resources resources = splashActivity.getResources();
        // The drawable is found by name, so position 2 looks up ic_splash_2. getIdentifier returns
        // 0 when no drawable by that name exists.
        int id = resources.getIdentifier("ic_splash_" + position, "drawable", splashActivity.getPackageName());
        imageView.setImageResource(id);
        imageView.setOnClickListener(new SplashPageClickListener(this, position));

        // The page view must be added to the container here, because the pager does not attach
        // what instantiateItem returns.
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
