/*
 * Wraps subclass-built views in PagerAdapter's page lifecycle. instantiateItem builds a page
 * through createItem with an inflater from the container's context and adds it to the container.
 * destroyItem removes that same view, and the view itself is the page key.
 */
package com.syraro.android.views.looppager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages are plain views: subclasses give the page count and build each page
 * in createItem. AutoPlayViewPager loops through these pages.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    @Override
    public abstract int getCount();

    public abstract View createItem(LayoutInflater inflater, int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = createItem(LayoutInflater.from(container.getContext()), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view as the key, so reference identity is enough to match a
        // page to its view.
        return view == object;
    }
}
