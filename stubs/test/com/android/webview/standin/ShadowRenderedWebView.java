// Stand-in for the device's WebView rendering engine: Robolectric shadow giving a page the size a rendered one has
package com.android.webview.standin;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's WebView rendering engine, which Robolectric lacks (declared in
 * robolectric.properties): a page measures to the size it is offered; unconstrained, to its
 * minimum size, or to a 300x400 page without one; so a screen can draw it into a bitmap.
 */
@Implements(WebView.class)
public class ShadowRenderedWebView extends ShadowWebView {
    @RealObject
    private WebView page;

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED
                ? orPage(page.getMinimumWidth(), 300) : View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED
                ? orPage(page.getMinimumHeight(), 400) : View.MeasureSpec.getSize(heightSpec);
        ReflectionHelpers.callInstanceMethod(View.class, page, "setMeasuredDimension",
                ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
    }

    private static int orPage(int minimum, int page) {
        return minimum > 0 ? minimum : page;
    }
}
