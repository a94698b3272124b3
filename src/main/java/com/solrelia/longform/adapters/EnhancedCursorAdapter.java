/*
 * Abstract CursorAdapter base that caches a LayoutInflater and a search string for subclasses.
 * highlight colors text against the current search string through TextFormatting, using the teal
 * and white-smoke colors. capitalize is a standalone static helper.
 */
package com.solrelia.longform.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.CursorAdapter;

import com.solrelia.longform.R;
import com.solrelia.longform.helpers.TextFormatting;

public abstract class EnhancedCursorAdapter extends CursorAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Initialised so highlight has a non-null search string before setSearchString is first
     * called.
     */
    protected String searchString = "";

    public EnhancedCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public Spanned highlight(String text) {
        int highlightColor = mContext.getResources().getColor(R.color.Teal);
        int noHighlightColor = mContext.getResources().getColor(R.color.WhiteSmoke);
        return TextFormatting.highlight(text, searchString, highlightColor, noHighlightColor);
    }

    /**
     * Lower-cases the whole string, then upper-cases only the first character, so "hELLO wORLD"
     * becomes "Hello world". Null and empty strings come back unchanged.
     */
    public static String capitalize(String string) {
        if (string != null && string.length() > 0) {
            String lowcase = string.toLowerCase();
            String rest = lowcase.substring(1);
            String first  = lowcase.substring(0,1).toUpperCase();
            return first + rest;
        }
        return string;
    }

}
