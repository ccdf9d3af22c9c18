/*
 * Supplies one VocDetailFragment per vocabulary entry to a view pager, in list order, built from
 * the entry's id narrowed to int. As a FragmentStatePagerAdapter it may destroy pages that leave
 * the screen and rebuild them through getItem.
 */
package com.peltenor.english.vocabulary.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.peltenor.english.vocabulary.VocDetailFragment;
import com.peltenor.english.vocabulary.model.Voc;

import java.util.ArrayList;

public class VocsPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Voc> vocs;
    int position;


    public VocsPagerAdapter(FragmentManager fm, ArrayList<Voc> vocs) {
        super(fm);
        this.vocs = vocs;
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager instead of a crash.
        if (vocs != null) {
            return vocs.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return VocDetailFragment.newInstance((int) vocs.get(position).getId());
    }
}
