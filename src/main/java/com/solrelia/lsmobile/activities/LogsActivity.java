package com.solrelia.lsmobile.activities;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.appcompat.app.AppCompatActivity;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.logs.CustomLogger;
import com.solrelia.lsmobile.utils.logs.Logs;
import com.solrelia.lsmobile.utils.logs.SendLogs;

import java.util.concurrent.TimeUnit;

/**
 * Shows the log source picked by the "logsMode" extra and lets the FPS logger be switched on or
 * off.
 */
public class LogsActivity extends AppCompatActivity {

    /* Composant de vue */
    private TextView logsTextView;
    private Button sendLogsToLogitud;

    /* Type de logs à récupérer */
    private String logsMode = "";

    /* Composants et variables pour la réception des événements internes */
    private BroadcastReceiver mBroadcastReceiver = null;
    private Switch logSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_logs);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        if(this.getIntent() != null && this.getIntent().getExtras() != null)
            this.setTitle(this.getIntent().getExtras().getString("title", "Logs"));

        // A missing or unknown mode falls back to the default LsMobile logs in refreshLogs.
        if(this.getIntent() != null && this.getIntent().getExtras() != null)
            this.logsMode = this.getIntent().getExtras().getString("logsMode", "");

        this.logsTextView = (TextView) this.findViewById(R.id.logs);
        this.sendLogsToLogitud = (Button) this.findViewById(R.id.sendLogsToLogitud);
        this.logSwitch = (Switch) this.findViewById(R.id.logEnabler);

        // Seconds, the same unit as LOGGER_TIMESTAMP and the 3600 one-hour check.
        Long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        /** Si la limite de temps d'un logger du debugger reste moins d'une heure,
         * on active automatiquement le logger dans les logs
         * Sinon il reste désactivé mais le timestamp perdure
         * **/
        if(Settings.Fps.LOGGER_TIMESTAMP.isValid() &&
                (now - Settings.Fps.LOGGER_TIMESTAMP.value(now)) < 3600)
            this.logSwitch.setChecked(true);
        CustomLogger.setEnableLog(this.logSwitch.isChecked());

        // Switching off stores a timestamp of 0 and switching on stores now. That stored time is
        // what re-checks the switch when the screen is reopened within the hour.
        this.logSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

                if (!logSwitch.isChecked()) {
                    Settings.Fps.LOGGER_ENABLED.setValue(false);
                    Settings.Fps.LOGGER_TIMESTAMP.setValue(0L);
                } else {
                    Settings.Fps.LOGGER_ENABLED.setValue(true);
                    Settings.Fps.LOGGER_TIMESTAMP.setValue(now);
                }
                CustomLogger.setEnableLog(logSwitch.isChecked());
            }
        });

        /** Controller de Zoom pour la page des logs **/
        ZoomControls zoomControl = (ZoomControls) this.findViewById(R.id.zoomControl);

        zoomControl.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX. Setting
                // it in sp would rescale it by the font scale on every click.
                float currentSize = logsTextView.getTextSize();
                // La taille maximum est pour le moment : 50,
                // Au dela, il ne s'affiche presque plus rien à l'écran, ce n'est pas lisible
                float maxSize = 50;
                if (currentSize < maxSize) {
                    // One pixel per click, and growth stops once the size reaches 50.
                    currentSize += 1;
                }
                logsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
            }
        });

        zoomControl.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float currentSize = logsTextView.getTextSize();
                // La taille minimum est pour le moment : 6,
                // Sinon ca devient rapidement illisible et c'est même parfois invisible sur certains téléphones
                float minSize = 6;
                if (currentSize > minSize) {
                    // One pixel per click, and shrinking stops once the size reaches 6.
                    currentSize -= 1;
                }
                logsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
            }
        });

        this.sendLogsToLogitud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at click so a second tap cannot start another send. refreshLogs
                // re-enables the button once there is log text to send.
                sendLogsToLogitud.setEnabled(false);
                sendLogs();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the logs on every resume so they reflect entries written while the screen was
        // away.
        this.refreshLogs();
    }

    private void refreshLogs() {
        this.logsTextView.setText(R.string.logs_loading);

        if (this.logsMode.equals("GVE")) {
            // Charge les logs GVE
            this.logsTextView.setText(Logs.getLogs("GVE"));
        } else if (this.logsMode.equals("GVS")) {
            // Charge les logs GVS
            this.logsTextView.setText(Logs.getLogs("GVS"));
        } else if (this.logsMode.equals("RMCE")) {
            // Charge les logs RMCE
            this.logsTextView.setText(Logs.getLogs("RMCE"));
        } else {
            // Les logs par défaut (LsMobile)
            this.logsTextView.setText(Logs.getLogs());
        }

        // With no log text there is nothing to send.
        this.sendLogsToLogitud.setEnabled(!this.logsTextView.getText().toString().isEmpty());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset to null after unregistering so a later pause does not unregister the same receiver
        // twice.
        if (this.mBroadcastReceiver != null) {
            unregisterReceiver(this.mBroadcastReceiver);
            this.mBroadcastReceiver = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void sendLogs() {
        new SendLogsActivity().send();
    }

    private class SendLogsActivity extends SendLogs {

        public SendLogsActivity() {
            super(LogsActivity.this);
        }

        @Override
        public void onSent() {
            super.onSent();
            refreshLogs();
        }
    }

}
