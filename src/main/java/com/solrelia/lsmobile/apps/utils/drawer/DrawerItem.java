/*
 * Navigation drawer entry built on IconNameCode. Its code is one of the TYPE_ constants, or
 * TYPE_FRAGMENT when it is built with a fragment class to open. The code is never drawn, and
 * header and user entries are disabled.
 */
package com.solrelia.lsmobile.apps.utils.drawer;

import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.apps.common.BaseFragment;

public class DrawerItem extends IconNameCode {
  public final static String TYPE_HEADER = "HEADER";
  public final static String TYPE_USER = "USER";
  public final static String TYPE_SYNC = "SYNC";
  public final static String TYPE_STAT = "STAT";
  public final static String TYPE_PRINT = "PRINT";
  public final static String TYPE_AFS2R = "AFS2R";
  public final static String TYPE_ABOUT = "ABOUT";
  public final static String TYPE_DEBUG = "DEBUG";
  public final static String TYPE_LOGOUT = "LOGOUT";
  public final static String TYPE_PRECONTROLS = "PRECONTROLS";
  public static final String TYPE_RIF = "RIFS";
  public static final String TYPE_FPS = "FPS";
  public static final String TYPE_PARKING = "PARKING";
  public static final String TYPE_LAPI = "LAPI";
  public static final String TYPE_SITE = "SITE";
  /**
   * The stored value is "SPPED" as written, so comparisons must use this constant rather than a
   * literal.
   */
  public static final String TYPE_SPEED = "SPPED";
  public static final String TYPE_FRAGMENT = "FRAGMENT";

  public Class<? extends BaseFragment> fragmentClass;

  public DrawerItem(Integer id, String name, String code) {
    super(id, name, code);
  }

  /**
   * This constructor fixes the code to TYPE_FRAGMENT; the other constructor leaves fragmentClass
   * null.
   */
  public DrawerItem(Integer id, String name, Class<? extends BaseFragment> fragmentClass) {
    super(id, name, TYPE_FRAGMENT);
    this.fragmentClass = fragmentClass;
  }

  public Class<? extends BaseFragment> getFragmentClass() {
    return fragmentClass;
  }

  @Override
  public boolean drawCode() {
    return false;
  }

  @Override
  public boolean isEnabled() {
    // Only the HEADER and USER codes are disabled; every other code, including ones not listed
    // here, counts as enabled.
    return !getCode().equals(TYPE_HEADER) && !getCode().equals(TYPE_USER);
  }
}
