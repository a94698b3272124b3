/*
 * Activity whose whole content is a ZXingScannerView. The camera runs only between onResume and
 * onPause. When a result is decoded, its text goes into a result intent under "String" with
 * RESULT_OK, and the activity finishes.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scan of a barcode or QR code. The decoded text is returned under the extra "String".
 */
public class ScanActivity extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered again on each resume, before the camera starts, so decodes
        // after a pause still reach handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent data = new Intent();
        data.putExtra("String", rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
