package com.elvatia.gif.SteveBurto.Sharonegash;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over the pages of a NiCannonyw. Each page's fragment is created from its class
 * with its Bundle as arguments, and the page's title is its tab label.
 */
public class ClayCaneju extends FragmentPagerAdapter {

    private final NiCannonyw pages;

    public ClayCaneju(FragmentManager fragmentManager, NiCannonyw pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        AJCalloway page = pages.pages.get(position);
        return Fragment.instantiate(pages.context, page.fragmentClass.getName(), page.args);
    }

    @Override
    public int getCount() {
        return pages.pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.pages.get(position).title;
    }
}
