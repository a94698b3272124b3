package com.solrelia.longform.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.longform.R;
import com.solrelia.longform.utils.FontManager;
import com.solrelia.longform.utils.SizeConverter;

/**
 * Button made of an icon label drawn with an icon font and a text label, over a rounded background
 * recoloured from the background_color attribute and faded while pressed.
 */
public class LSButton extends LinearLayout {

    private int mRed;
    private int mGreen;
    private int mBlue;
    private int mAlpha;

    private TextView txt;
    private TextView icon;

    private int mWidth;
    private int mHeight;
    private LinearLayout buttonLayout;


    public LSButton(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructeur en charge de créer le Composant
     * @param context Contexte de la vue
     * @param attrs Attributs de personnalisation du Composant
     */
    public LSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs); // Initialisation du Composant
    }

    public LSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs); // Initialisation du Composant
    }

    /**
     * Méthode d'initialisation du Composant
     * @param context Contexte du Composant
     * @param attrs Attributs de personalisation du composant
     */
    private void init(Context context, AttributeSet attrs) {
        // On Défini le layout XML du composant
        inflate(context, R.layout.widget_ls_button, this);
        // Children never take focus, so focus and key handling stay on this container.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // On défini la méthode d'interception des touts pour la vue enfante

        txt = findViewById(R.id.textButton);
        icon = findViewById(R.id.iconErase);
        buttonLayout = findViewById(R.id.buttonLayout);

        // Without attributes the four channels stay 0, so the idle background is fully transparent
        // and the pressed one is black at alpha 50.
        if (attrs != null) {
            // TypedArray contenant les attributs personalisée du composant
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LSButton);
            String iconval = a.getString(R.styleable.LSButton_ls_icon);
            String txtval = a.getString(R.styleable.LSButton_ls_text);
            int iconColor = a.getColor(R.styleable.LSButton_icon_color, getResources().getColor(R.color.Black));
            int txtColor = a.getColor(R.styleable.LSButton_text_color, getResources().getColor(R.color.Black));
            int backgroundColor = a.getColor(R.styleable.LSButton_background_color, getResources().getColor(R.color.Black));

            icon.setText(iconval);
            txt.setText(txtval);
            icon.setTextColor(iconColor);
            txt.setTextColor(txtColor);

            // The colour is split into channels so getBackgroundImage can keep its RGB and swap
            // only the alpha.
            mRed = Color.red(backgroundColor);
            mGreen = Color.green(backgroundColor);
            mBlue = Color.blue(backgroundColor);
            mAlpha = Color.alpha(backgroundColor);

            buttonLayout.setBackground(getBackgroundImage(mAlpha));
        }

        Typeface font = FontManager.getTypeface(this.getContext(), "icones_font_awesome_solid.otf");
        icon.setTypeface(font);

        buttonLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on the down event keeps this listener receiving the rest of the
                // gesture, including the up event.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // when the button is pressed draw a faded background
                    buttonLayout.setBackground(getBackgroundImage(50));
                    return true;
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // when the button is released restore the initial background
                    buttonLayout.setBackground(getBackgroundImage(mAlpha));
                    // Fires this LSButton's own click listener, not the inner layout's, so click
                    // listeners belong on this view.
                    callOnClick();
                } else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // when the gesture is taken over restore the initial background without a click
                    buttonLayout.setBackground(getBackgroundImage(mAlpha));
                }
                return false;
            }
        });

        buttonLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {

                // Sizing runs once, at the first layout where the button has a non-zero width;
                // later layouts return here, so the margin additions below are applied only once.
                if (mWidth != 0) return; // Sizes have already been computed

                // These are the outer button's sizes, not buttonLayout's.
                mWidth = getWidth();
                // Example: height 95 px gives 95 / 1.9 = 50 px of text for both labels, and width
                // 300 px gives an icon left margin of 20 px.
                mHeight = getHeight();

                /*
                ** Adjusting Icon Attributes
                */
                icon.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 1.9)));

                // Getting LayoutParams 'params' of the icon
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
                // Setting left margin to 1/15th of the total width of the button
                params.setMargins(mWidth / 15, params.topMargin + 10, params.rightMargin, params.bottomMargin + 10);
                // Applying the new LayoutParams
                icon.setLayoutParams(params);

                /*
                ** Adjusting Text Attributes
                */
                txt.setTextSize(SizeConverter.getSpFromPx(getContext(), (int) (mHeight / 1.9)));

                // Getting LayoutParams 'txtParams' of the text
                LinearLayout.LayoutParams txtParams = (LinearLayout.LayoutParams) txt.getLayoutParams();
                // Adding 2 to the .xml set top margin and 10 to the .xml set bottom margin
                txtParams.setMargins(txtParams.leftMargin, txtParams.topMargin + 2, txtParams.rightMargin, txtParams.bottomMargin + 10);
                // Applying new LayoutParams
                txt.setLayoutParams(txtParams);
            }
        });
    }

    /**
     * Calling this method will reset button's background to initial filled background
     */
    public void resetButtonBackground() {
        // Restores the idle background, e.g. after a gesture that ended without an up event.
        buttonLayout.setBackground(getBackgroundImage(mAlpha));
    }

    /**
     * alpha is 0–255; 50 is about a fifth of full opacity.
     */
    private GradientDrawable getBackgroundImage(int alpha) {
        GradientDrawable gradientDrawable = (GradientDrawable) getContext().getDrawable(R.drawable.widget_button_rectangle).mutate();
        gradientDrawable.setColor(Color.argb(alpha, mRed, mGreen, mBlue));
        return gradientDrawable;
    }
}
