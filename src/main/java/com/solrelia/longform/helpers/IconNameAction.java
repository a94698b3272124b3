/*
 * Describes one row with an icon, a name, an optional button image and text, and a click listener
 * attached after construction. A null icon id is replaced by getDefaultIcon, which subclasses
 * override and which runs from the constructor; getLayout and isEnabled are further hooks with
 * defaults 0 and true.
 */
package com.solrelia.longform.helpers;

import android.view.View;

import com.solrelia.longform.R;

public class IconNameAction {

    private Integer iconId;
    private String name;
    private String buttonText;
    private View.OnClickListener onClickListener;
    private Integer buttonImgId;

    public IconNameAction(Integer imgId, String name, Integer btImgId, String buttonText) {
        this.name = name;
        this.buttonImgId = btImgId;
        this.buttonText = buttonText;

        if (imgId == null) {
            this.iconId = getDefaultIcon();
        } else {
            this.iconId = imgId;
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public Integer getIconId() {

        return iconId;
    }

    public Integer getButtonImgId() { return  buttonImgId; }

    public String getName() {
        return name;
    }

    public String getButtonText() { return buttonText; }

    /**
     * The fallback is a color resource id, handed out in the same field as drawable ids.
     */
    protected int getDefaultIcon() { return R.color.White; }

    public int getLayout() { return 0; }

    public boolean isEnabled() { return true; }
}
