/*
 * Marks a smart card as present by setting the shared AbstractLSMobileActivity.SmartCardInserted
 * flag when created, then closes at once without showing a layout.
 */
package com.solrelia.lsmobile.security;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;

public class NFCSmartCardActivity extends AppCompatActivity
{

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        AbstractLSMobileActivity.SmartCardInserted.set( true );

        this.finish();
    }
}
