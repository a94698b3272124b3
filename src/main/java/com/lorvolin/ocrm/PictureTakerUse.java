package com.lorvolin.ocrm;

/**
 * The PictureTakerUse is an enum describing the SDK's way of use.
 */
public enum PictureTakerUse
{
    External, // force external scan on result detected
    CloudAPI, // Use of the cloud API for the ocr process
    MobileSDK, // Use a SDK on mobile OS to launch the ocr process
    /**
     * Matches none of the three behaviours above.
     */
    None
};
