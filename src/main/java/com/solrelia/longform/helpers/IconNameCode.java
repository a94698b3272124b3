/*
 * Describes one row with an icon, a name and a code. Both constructors fall back to
 * getDefaultIcon, called during construction so a subclass's override decides it; drawCode,
 * getLayout and isEnabled are overridable hooks.
 */
package com.solrelia.longform.helpers;

import com.solrelia.longform.R;

public class IconNameCode {

    private Integer imgId;
    private String name;
    private String code;

    public IconNameCode(Integer imgId, String name, String  code) {
        this.name = name;
        this.code = code;

        if (imgId == null) {
            this.imgId = getDefaultIcon();
        } else {
            this.imgId = imgId;
        }
    }

    /**
     * This form never takes an icon, so the row always gets getDefaultIcon's value.
     */
    public IconNameCode(String name, String code) {
        this.name = name;
        this.code = code;
        this.imgId = getDefaultIcon();
    }

    public Integer getImgId() {

        return imgId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    protected int getDefaultIcon() {
        return R.color.White;
    }

    public boolean drawCode() {
        return true;
    }

    public int getLayout() { return 0; }

    public boolean isEnabled() { return true; }

}
