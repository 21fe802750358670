/*
 * Feeds the language list from LanguageList to an adapter view, such as a spinner, drawing each
 * row, closed or in the dropdown, as a text view with the language name and its icon on the left.
 * The base ArrayAdapter's own array stays empty, and getCount and getItem read mLanguageList
 * instead. One position can be made unselectable through setDisablePosition, which isEnabled
 * checks.
 */
package com.miravio.translator.kmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.miravio.translator.aseanpro.R;
import com.miravio.translator.kmen.data.LanguageList;
import com.miravio.translator.kmen.model.Language;
import com.miravio.translator.kmen.view.RSTextView;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends ArrayAdapter<Language> {

    private Context mContext ;
    private List<Language> mLanguageList = new ArrayList<>();
    /**
     * -1 matches no row, since positions start at 0, so every item is enabled until a position is
     * set.
     */
    private int mDisablePosition = -1 ;
    private LayoutInflater mInflater;

    public LanguageAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
        // Replaces the initial empty list. The resource id goes only to the base class, and rows
        // are inflated from item_language instead.
        mLanguageList = LanguageList.getLanguageList(mContext);
    }

    @Override
    public int getCount() {

        return mLanguageList.size();
    }

    @Override
    public Language getItem(int position) {

        return mLanguageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // Created on the first row request and reused for later rows.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }

        View rootView = convertView;

        // Recycled rows are reused and only relabelled. A new row is inflated without a parent.
        if (convertView == null) {
            rootView = mInflater.inflate(R.layout.item_language, null);
        }

        RSTextView txtLanguage = (RSTextView) rootView.findViewById(R.id.txt_language);
        txtLanguage.setText(mLanguageList.get(position).getName());
        // set image to Country TextView's left side.
        txtLanguage.setCompoundDrawablesWithIntrinsicBounds(mLanguageList.get(position).getIcon(), null, null, null);

        return rootView;
    }

    public void setDisablePosition(int disablePosition) {
        mDisablePosition = disablePosition;
    }

    @Override
    public boolean isEnabled(int position) {
        // For example, after setDisablePosition(2) only row 2 is disabled. After
        // setDisablePosition(-1) all rows are enabled.
        return position != mDisablePosition;
    }
}
