/*
 * Supplies a pager with fragments already built and held in a list, one page per element. Page
 * titles come from each MainChildFragment's son name. getItemPosition always returns
 * POSITION_NONE, so after each notifyDataSetChanged every page is removed and rebuilt from the
 * list.
 */
package com.cynolix.marypappins.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.fragment.MainChildFragment;

import java.util.List;

public class SonsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Elements are cast to Fragment in getItem and to MainChildFragment in getPageTitle, so they
     * must be of that type.
     */
    private List fragments;

    public SonsPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // item position: POSITION_NONE marks every page as changed so the pager rebuilds it
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // page count
    @Override
    public int getCount() {
        return this.fragments.size();
    }

    // page fragment
    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {

        // A null element or a null son gives an empty title instead of failing.
        MainChildFragment child = (MainChildFragment) this.fragments.get(position);
        String title = "";

        if (child == null)
            return title;

        SonsDataModel son = child.getSon();

        if (son == null) {
            title = "";
        } else {
            title = son.name;
        }

        return title;
    }
}
