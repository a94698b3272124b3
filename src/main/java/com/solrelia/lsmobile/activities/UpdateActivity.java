/*
 * Shows the installed and available version names as bold-labelled HTML, and installs the pending
 * update when the button is pressed. The version names are read from Updater before the click
 * listener is set. A click calls doUpdate, which hands the work to Updater.installUpdate and
 * reports only a missing update file in the error text.
 */
package com.solrelia.lsmobile.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Updater;

import java.io.FileNotFoundException;

public class UpdateActivity extends AppCompatActivity {

    Button updateButton;
    TextView updateInfo;
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        updateButton = (Button) findViewById(R.id.updateButton);
        updateInfo = (TextView) findViewById(R.id.updateInfo);
        errorText = (TextView) findViewById(R.id.errorText);


        String s = "";
        s += "<b>- Version courante:</b> " + Updater.getCurrentVersionName() + "<br/>";
        s += "<b>- Nouvelle version:</b> " + Updater.getUpdateVersionName() + "<br/>";
        updateInfo.setText(Html.fromHtml(s));

        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doUpdate();
            }
        });
    }

    /**
     * Only FileNotFoundException is caught here, so the error text stays empty unless the update
     * file is missing. The message is set again on each failed click.
     */
    private void doUpdate() {
        try {
            Updater.installUpdate();
        } catch (FileNotFoundException e) {
            errorText.setText("Mise à jour non trouvée");
        }
    }

}
