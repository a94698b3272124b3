/*
 * Abstract drop-down base: subclasses supply items through setAdapter and open the list with
 * displayPopup, which shows one shared ListView in a new popup window below a given view. Picking
 * an item in the popup forwards it to the listener from setOnItemSelectedListener and closes the
 * popup. The selectable flag, read from XML, only gates the ListView's item-selected callbacks,
 * not clicks in the popup.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrelia.longform.R;

public abstract class WidgetComboBox extends LinearLayout {

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    protected ListAdapter mListAdapter;
    protected ListView mListView;
    protected int mTextColor;
    /**
     * False when built without attributes; when attributes are given, an absent selectable
     * attribute defaults to true.
     */
    private boolean mIsSelectable = false;


    public WidgetComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WidgetComboBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LSWidgetComboBox);

            mIsSelectable = a.getBoolean(R.styleable.LSWidgetComboBox_selectable, true);
            mTextColor = a.getColor(R.styleable.LSWidgetComboBox_txtcolor, getContext().getColor(R.color.Gray));
            a.recycle();
        }

        // Created once and reused as the content of every popup, so its listeners and adapter
        // carry over between displays.
        mListView = new ListView(getContext());

        mListView.setDivider(null);

        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                // When not selectable, selection events are swallowed and never reach the outer
                // listener.
                if (!mIsSelectable) {
                    return;
                }

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(arg0, arg1, position,id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                if (!mIsSelectable) {
                    return;
                }

                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onNothingSelected(arg0);
                }
            }
        });

    }

    protected void displayPopup(View v) {
        final PopupWindow popupWindow = new PopupWindow(getContext());
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.White));
        popupWindow.setElevation(15);

        // The adapter is bound only here, so one passed to setAdapter while a popup is open shows
        // on the next displayPopup call.
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int pos,
                    long id) {

                // Clicks are forwarded whatever mIsSelectable says, then the popup closes.
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(adapter, arg1, pos, id);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(mListView);
        // Focusable so the popup takes input focus while it is shown.
        popupWindow.setFocusable(true);

        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Popup width is three quarters of the display width, e.g. 3 * 1080 / 4 = 810 px on a 1080
        // px wide screen; it opens 100 px right of v's left edge.
        popupWindow.setWidth(3*size.x/4);
        popupWindow.showAsDropDown(v,100,0);
        popupWindow.update();
    }

    /**
     * Méthode permettant de définir la source de données d'une liste déroulante
     */
    public void setAdapter(ListAdapter adapter) {
        this.mListAdapter = adapter;
    }

    /**
     * Définit le listener appelé au moment où l'utilisateur sélectionne un élément de la liste déroulante
     */
    public void setOnItemSelectedListener (AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Methode for changing if the ComboBox is suitable to be selected.
     * @param selectable : if is true the ComboBox is selectable, if it's false the ComboBox can't be selected.
     */
    public void setSelectable(boolean selectable) {
        // Can be changed at any time, since the flag is checked on each selection event.
        this.mIsSelectable = selectable;
    }
}
