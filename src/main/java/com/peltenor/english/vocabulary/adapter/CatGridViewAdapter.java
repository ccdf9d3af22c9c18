/*
 * Backs a grid of categories. The count and the items come straight from the list passed in, and
 * each cell is a CatItemView bound with setCat.
 */
package com.peltenor.english.vocabulary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltenor.english.vocabulary.entities.PicVocCat;
import com.peltenor.english.vocabulary.view.CatItemView;

import java.util.List;

/**
 * The main grid: one CatItemView a category. It holds the caller's list, so a refilled list shows
 * after notifyDataSetChanged.
 */
public class CatGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<PicVocCat> cats;

    public CatGridViewAdapter(Context context, List<PicVocCat> cats) {
        mContext = context;
        this.cats = cats;
    }

    @Override
    public int getCount() {
        return cats.size();
    }

    @Override
    public Object getItem(int position) {
        return cats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not stay with a category when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a CatItemView; any other view is replaced by a
        // new one.
        CatItemView view = convertView instanceof CatItemView ? (CatItemView) convertView : new CatItemView(mContext);
        view.setCat(cats.get(position));
        return view;
    }
}
