package com.solrelia.lsmobile.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.sync.SyncStatus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Read-only listing of the settings: one SyncWidget row for each public static ROSetting field
 * declared in a nested class of Settings.
 */
public class SettingsActivity extends AbstractLSMobileActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Définir le fichier de layout associé.
        this.setContentView(R.layout.activity_settings);

        // Accrocher la vue intermédiaire.
        LinearLayout parentSettingsView = this.findViewById(R.id.list_item);

        // Ajouter une ligne à la vue intermédiaire pour chaque paramètre des sections de paramètres.
        for (Class<?> settingsSection : Settings.class.getDeclaredClasses()) {
            // The JVM does not specify the order of getDeclaredFields, so row order may differ
            // between runs.
            for (Field field : settingsSection.getDeclaredFields()) {
                // Paramètre doit être static et public.
                if (!Modifier.isStatic(field.getModifiers()) || !Modifier.isPublic(field.getModifiers())) continue;

                // Récupérer le paramètre.
                Settings.ROSetting<?> setting = null;
                try {
                    // get(null) is valid only for static fields, which the check above guarantees.
                    // An IllegalAccessException skips that field instead of aborting the screen.
                    Object object = field.get(null);
                    // Paramètre doit être de type ROSetting.
                    if (!(object instanceof Settings.ROSetting<?>)) continue;
                    setting = (Settings.ROSetting<?>) object;
                } catch (IllegalAccessException ignored) {
                    continue;
                }

                // Créer la vue pour le paramètre.
                SyncWidget settingView = new SyncWidget(this, null);
                // Success or failure reflects isValid(). The id becomes the title and the raw
                // value the details, which are hidden when empty.
                settingView.setStatus(setting.isValid() ? SyncStatus.State.SUCCESS : SyncStatus.State.FAILURE);
                settingView.setText(setting.id());
                settingView.setDetails(setting.rawValue());

                // L'ajouter dans la vue intermédiaire.
                parentSettingsView.addView(settingView);
            }
        }
    }
}
