/*
 * An EditText whose error display shows only an icon at the end of the field and no message text.
 */
package com.solrelia.longform.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class LSEditText extends EditText {

    private static final String TAG = "LSEditText";

    public LSEditText(Context context) {
        super(context);
    }

    public LSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LSEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Affiche seulement l'icône, sans le message d'erreur
    @Override
    public void setError(CharSequence error, Drawable icon)
        {
        // The other three compound drawables are cleared, the message is never passed on, and the
        // icon draws only if its bounds are already set; a null icon removes it.
        setCompoundDrawables(null, null, icon, null);
        }
}
