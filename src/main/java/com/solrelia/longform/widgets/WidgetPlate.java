/*
 * Shows a short text in a box kept at a 5.5:1 width-to-height ratio, with a block on each side,
 * using either a read-only TextView or an EditText chosen by the editable attribute or
 * setEditable. A layout listener does its work once: it fits the box, sizes the side blocks and
 * scales the text and an optional country code from the box height. Touches on the box, the text
 * view and the edit field all go through onTouchAction. While not editable, it dims the box when
 * pressed and fires the view's click when released. setCountry only stores a code that the layout
 * listener reads, so it must be called before the first layout for the code to show.
 */
package com.solrelia.longform.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.utils.SizeConverter;

public class WidgetPlate extends LinearLayout {

    private RelativeLayout mPlate;
    private TextView mTextViewPlate;
    /**
     * Sizes in px from the first layout. mWidth stays 0 until then and also serves as the guard
     * that makes the layout listener do its work once.
     */
    private int mWidth,mHeight,mBlocsWidth;
    private EditText mEditText;
    private LinearLayout mLeftBloc;
    private RelativeLayout mRightBloc;
    private ImageView mEuropFlag;
    private TextView mCountry;
    /**
     * Set by setCountry and read only inside the layout listener.
     */
    private String mCountryCodePlate;
    /**
     * True shows the EditText and leaves touches to it. False shows the TextView and makes the box
     * act as a pressable button.
     */
    private boolean mIsEditable = false;
    public WidgetPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WidgetPlate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if(attrs!=null){
            // The editable flag is read from XML before the visibility switch below, which depends
            // on it. recycle releases the TypedArray once the value is read.
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.LSWidgetPlate);
            mIsEditable = styledAttributes.getBoolean(R.styleable.LSWidgetPlate_editable, false);
            styledAttributes.recycle();
        }

        inflate(getContext(), R.layout.widget_plate, this);
        mLeftBloc = (LinearLayout) findViewById(R.id.left_bloc);
        mRightBloc = (RelativeLayout) findViewById(R.id.right_bloc);
        mEuropFlag = (ImageView)findViewById(R.id.european_flag);
        mPlate = (RelativeLayout) findViewById(R.id.licensePlate);
        mEditText = (EditText) findViewById(R.id.widget_text_editable);
        mTextViewPlate = (TextView) findViewById(R.id.widget_text);
        mCountry = (TextView)findViewById(R.id.french);

        // The flag and country stay hidden unless the layout listener finds a country code of one
        // to three characters.
        mEuropFlag.setVisibility(GONE);
        mCountry.setVisibility(GONE);

        if(mIsEditable) {
            mTextViewPlate.setVisibility(GONE);
            mEditText.setVisibility(VISIBLE);
        } else {
            mTextViewPlate.setVisibility(VISIBLE);
            mEditText.setVisibility(GONE);
        }

        // All three listeners share onTouchAction, so a press on the box, its text view or its
        // edit field gives the same dim-and-click behaviour.
        mPlate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchAction(event);
            }
        });

        mTextViewPlate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchAction(event);
            }
        });

        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchAction(event);
            }
        });

        // On resize les caractères en fonction de leur taille
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same thresholds as the layout listener. With mHeight 200, up to 8 characters
                // gives 142 px and 9 or more gives 117 px. Each value goes through
                // SizeConverter.getSpFromPx because setTextSize(float) reads sp.
                if (s.toString().length() <= 8) {
                    mEditText.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 1.4)));
                }

                else
                    mEditText.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 1.7)));
            }
        });

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // If getWidth() is still 0 on this pass, mWidth stays 0 and the next layout pass
                // tries again.
                if(mWidth != 0) return;

                mWidth = getWidth();
                mHeight = getHeight();

                // Fits the largest 5.5:1 box into the view. For 1100x300, 1100/5.5 = 200 is not
                // below 300, so the height becomes 200. For 1100x100, 100 < 200, so the width
                // becomes 550.
                if (mHeight < (mWidth/5.5))
                    mWidth = ((int)(5.5*mHeight));
                else
                    mHeight = ((int)(mWidth/5.5));


                // On dessine les blocs et separation
                mBlocsWidth = mWidth/10;


                // Each block is a tenth of the fitted width, 110 px for an 1100 px box.
                // setLayoutParams is called on each view so that the new sizes take effect.
                LayoutParams plateParams = (LayoutParams)mPlate.getLayoutParams();
                RelativeLayout.LayoutParams blocParams = (RelativeLayout.LayoutParams)mRightBloc.getLayoutParams();
                RelativeLayout.LayoutParams leftBlocParams = (RelativeLayout.LayoutParams)mLeftBloc.getLayoutParams();

                plateParams.width = mWidth;
                plateParams.height = mHeight;
                leftBlocParams.width = mBlocsWidth;
                blocParams.width = mBlocsWidth;


                mPlate.setLayoutParams(plateParams);
                mLeftBloc.setLayoutParams(leftBlocParams);
                mRightBloc.setLayoutParams(blocParams);




                // Both text sizes are set here as well, because any setText call before this point
                // used an mHeight of 0.
                mEditText.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / (mEditText.getText().length() <= 8 ? 1.4 : 1.7))));
                mTextViewPlate.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / (mTextViewPlate.getText().length() <= 8 ? 1.4 : 1.7))));
                if(mCountryCodePlate != null && !mCountryCodePlate.isEmpty()){
                    mEuropFlag.setVisibility(VISIBLE);
                    mCountry.setVisibility(VISIBLE);
                    // Shorter codes get larger text. At height 200, one character gives 58 px, two
                    // give 50 px and three give 42 px. Any longer code hides the flag and code
                    // again, although its text is still set.
                    if(mCountryCodePlate.length() == 1){
                        mCountry.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 3.4)));
                    }else if(mCountryCodePlate.length() == 2){
                        mCountry.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 4.0)));
                    }else if(mCountryCodePlate.length() == 3){
                        mCountry.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 4.7)));
                    }
                    else {
                        mEuropFlag.setVisibility(GONE);
                        mCountry.setVisibility(GONE);
                    }
                    mCountry.setText(mCountryCodePlate);
                }else{
                    mEuropFlag.setVisibility(GONE);
                    mCountry.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Null clears both views. Otherwise the TextView size is recomputed and the text goes only to
     * the view that matches mIsEditable. Before the first layout mHeight is 0, so this size holds
     * until the layout listener recomputes it.
     */
    public void setText(String text){
        if(text==null){
            mEditText.setText("");
            mTextViewPlate.setText("");
        }
        else {
            if (text.length() <= 8) {
                mTextViewPlate.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 1.4)));
            }
            else
                mTextViewPlate.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 1.7)));

            if(mIsEditable)
                mEditText.setText(text);
            else
                mTextViewPlate.setText(text);
        }
    }

    /**
     * Reads only the EditText, so text given to setText while not editable is not returned here.
     */
    public String getText(){
        return mEditText.getText().toString();
    }

    /**
     * Watchers attach to the EditText only, the view used in editable mode.
     */
    public void addTextChangedListener(TextWatcher watcher){
        mEditText.addTextChangedListener(watcher);
    }

    /**
     * Filters apply both to typed text and to text set on the EditText.
     */
    public void setFilters(InputFilter[] filters){
        mEditText.setFilters(filters);
    }

    /**
     * Switches visibility the same way init does, and from the next touch onTouchAction follows
     * the new mode.
     */
    public void setEditable(boolean editable){
        mIsEditable = editable;
        if(mIsEditable) {
            mTextViewPlate.setVisibility(GONE);
            mEditText.setVisibility(VISIBLE);
        } else {
            mTextViewPlate.setVisibility(VISIBLE);
            mEditText.setVisibility(GONE);
        }
    }

    /**
     * Returns false while editable so that the EditText keeps its own touch handling.
     */
    private boolean onTouchAction(MotionEvent event){
        if (mIsEditable )
            return false;

        // Returning true on ACTION_DOWN means the later UP or CANCEL of the same gesture is
        // delivered here. The text alpha of 0.23529412 equals 60/255, matching the background
        // alpha of 60.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            mTextViewPlate.setAlpha(0.23529412f);
            mEditText.setAlpha(0.23529412f);
            mEuropFlag.setAlpha(0f);
            mPlate.getBackground().setAlpha(60);
            mRightBloc.getBackground().setAlpha(60);
            mLeftBloc.getBackground().setAlpha(60);
            return true;
        }

        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTextViewPlate.setAlpha(1f);
            mEditText.setAlpha(1f);
            mEuropFlag.setAlpha(1f);
            mPlate.getBackground().setAlpha(255);
            mRightBloc.getBackground().setAlpha(255);
            mLeftBloc.getBackground().setAlpha(255);
            // Only a real release fires the view's click listener through callOnClick. A cancelled
            // gesture just restores full opacity.
            if (event.getAction() == MotionEvent.ACTION_UP)
                super.callOnClick();

            return false;
        }
        return false;
    }

    public void setCountry(String countryCode){
        // The code is only stored here. It takes effect in the layout listener, which does its
        // work once, so a call made after the first layout does not change the display.
        mCountryCodePlate = countryCode;
    }

    public void setCursorAtTheEnd() {
        // Places the cursor after the last character of the EditText.
        mEditText.setSelection(mEditText.getText().length());
    }

    public EditText getEditText() {
        return mEditText;
    }
}
