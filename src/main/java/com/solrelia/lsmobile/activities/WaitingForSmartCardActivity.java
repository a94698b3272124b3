/*
 * Shows a waiting screen until a smart card is present. onCreate reads SmartCard's last connect
 * error, and when that error has a reason other than SMARTCARD_NOTFOUND, its message replaces the
 * status text and both the insert prompt and the Retry button are hidden. The screen finishes when
 * the base class calls onSmartCardInserted or when Retry is tapped. Every onResume after the first
 * makes Retry visible again.
 */
package com.solrelia.lsmobile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.security.SmartCard;

public class WaitingForSmartCardActivity extends AbstractLSMobileActivity {

    // The Retry button is only shown again from the second resume on
    boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitingfor_smartcard);
        LSMobileException connectError = SmartCard.getLastConnectError();
        Button retryButton = (Button) findViewById(R.id.retryButton);
        // If there was an error other than the absence of a smart card
        if(connectError != null && connectError.getReason() != LSMobileException.SMARTCARD_NOTFOUND) {
            ((TextView) findViewById(R.id.lblStatus)).setText(connectError.getLocalizedMessage());
            findViewById(R.id.insert_smartcard).setVisibility(View.GONE);
            // INVISIBLE keeps the button's layout space, so onResume can show it later without
            // moving the other views.
            retryButton.setVisibility(View.INVISIBLE);
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!firstResume)
            findViewById(R.id.retryButton).setVisibility(View.VISIBLE);
        firstResume = false;
    }

    @Override
    protected void onSmartCardInserted() {
        finish();
    }
}
