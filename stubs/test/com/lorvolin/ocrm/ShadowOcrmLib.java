package com.lorvolin.ocrm;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native OCR engine libocrmlib, which cannot be had: lets OcrmLib load and run
 * under Robolectric (declared in robolectric.properties). The engine is licensed and no licence
 * is present, so initialise and every task are refused with BAD_ID_AUTH (-2), and no text, area
 * or plate is read.
 */
@Implements(OcrmLib.class)
public class ShadowOcrmLib {
    static final int BAD_ID_AUTH = -2;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int initialize(Activity cur_activity, String ocrm_id_cfg, String ocrm_key_lic) {
        return BAD_ID_AUTH;
    }

    @Implementation
    protected int processWork(String cr_imagePath) {
        return BAD_ID_AUTH;
    }

    @Implementation
    protected int processWorkWithdata(String cr_imagePath, int width, int height, int[] data) {
        return BAD_ID_AUTH;
    }

    @Implementation
    protected String getResult() {
        return "";
    }

    @Implementation
    protected void endProcess() {
    }

    @Implementation
    protected String getCropingArea(String cr_imagePath) {
        return "{}";
    }

    @Implementation
    protected String getCropingAreaFromData(int width, int height, int[] data, int angleRotate, String cr_imagePath) {
        return "{}";
    }

    @Implementation
    protected String getCarPlateFromData(int width, int height, int[] data, String cr_imagePath) {
        return "{}";
    }

    @Implementation
    protected String getUuid() {
        return "";
    }

    @Implementation
    protected int rotateImage(String cr_imagePath, int angleRotate) {
        return BAD_ID_AUTH;
    }

    @Implementation
    protected String getVersion() {
        return "";
    }

    @Implementation
    protected void sendData() {
    }
}
