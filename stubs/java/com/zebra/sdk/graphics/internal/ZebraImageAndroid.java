// Stand-in for the Zebra Link-OS SDK (no registry serves it): a plain stand-in with no printer behind it.
package com.zebra.sdk.graphics.internal;

import android.graphics.Bitmap;

public class ZebraImageAndroid {
    public ZebraImageAndroid(Bitmap bitmap) {
    }
}
