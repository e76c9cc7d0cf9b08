/*
 * Supplies the editor's three pages in a fixed order, filter, custom and frame, creating each
 * fragment through its newInstance method and giving it a matching title.
 */
package com.fenvibex.latviaphotoeditor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenvibex.latviaphotoeditor.fragment.CustomFragment;
import com.fenvibex.latviaphotoeditor.fragment.FilterFragment;
import com.fenvibex.latviaphotoeditor.fragment.FrameFragment;

public class EditorPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public EditorPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        // Any index other than 0 or 1 gives FrameFragment; getCount keeps indexes within 0 to 2.
        return i == 0 ? FilterFragment.newInstance()
                : (i == 1 ? CustomFragment.newInstance() : FrameFragment.newInstance());
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must follow the same order as getItem: 0 Filter, 1 Custom, anything else Frame.
        return position == 0 ? "Filter" : (position == 1 ? "Custom" : "Frame");
    }
}
