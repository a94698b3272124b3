package com.solrelia.lsmobile.activities;

import android.os.Handler;
import android.os.Looper;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.LSMobileException;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.security.SmartCard;

/**
 * Protégée.
 * Activité pour lance la détection d'un éventuel élément sécurisé (carte SD ou autre) inséré dans l'appareil.
 */
public abstract class SecureElementActivity extends AbstractLSMobileActivity {
    // Thread de détection de l'élément sécurisé.
    private Thread detectionTask = null;
    // Résultat de la détection pas encore livré ; détection annulée par une pause, à relancer.
    private boolean resultPending = false;
    private boolean restartOnResume = false;

    /**
     * Démarrer la détection de l'éventuel élément sécurisé inséré dans l'appareil.
     * Librement utilisable par les activités filles.
     */
    protected void startDetection() {
        // Once a detection thread has been created, later calls post recreate() instead of
        // starting a second thread. postDelayed with 0 defers the recreate until the current
        // callback has returned.
        if (this.detectionTask != null)
            // Détection déjà lancée : recréer l'activité.
            new Handler().postDelayed(this::recreate, 0);
        else {
            // Passer en mode d'attente et lancer la détection dans le thread.
            this.setWaitingModeLogin(this.getString(R.string.init_smartcart));
            // SmartCard.get may take long, so it runs off the main thread. An invalid card is
            // reported as null, so subclasses only ever receive a usable card or nothing.
            Runnable runnable = () -> {
                // Récupérer l'élément sécurisé (lance la détection dans le singleton si nécessaire).
                // S'assurer également que l'élément sécurisé est valide.
                SmartCard detected = SmartCard.get(this);
                SmartCard sc = detected.isValid() ? detected : null;
                Thread worker = Thread.currentThread();

                // L'opération est hors du thread principal (car potentiellement longue),
                // envoyer le resultat dans le thread principal si l'action n'a pas été annulée.
                (new Handler(Looper.getMainLooper())).post(() -> {
                    // The result is delivered on the main looper, where subclasses can update
                    // views. The last connect error is passed even when sc is null.
                    if (!worker.isInterrupted() && worker == this.detectionTask) {
                        this.resultPending = false;
                        this.onSmartCardDetectionDone(sc, SmartCard.getLastConnectError());
                    }
                });
            };
            this.detectionTask = new Thread(runnable);
            this.resultPending = true;
            this.detectionTask.start();
        }
    }

    /**
     * En cas de pause, si la détection est en cours, l'interrompre.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // This only sets the interrupt flag of the detection thread. The thread reference is kept.
        // A detection whose result was not delivered yet is started again in onResume.
        if (this.detectionTask != null) {
            this.detectionTask.interrupt();
            this.restartOnResume = this.resultPending;
        }
    }

    /**
     * Relancer la détection annulée par la pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.restartOnResume) {
            this.restartOnResume = false;
            this.detectionTask = null;
            this.startDetection();
        }
    }

    /**
     * Avertir si l'utilisateur retire son SD, détruisant de facto l'authentification.
     * Sinon, ne rien faire.
     */
    @Override
    protected void onSmartCardRemoved() {
        super.onSmartCardRemoved();
        // Card removal matters only when the session authenticates by SD card. Reporting (null,
        // null) tells the subclass there is no card and no error.
        if (Session.getInstance().getAuthenticationType() == AuthenticationType.SD_CARD) {
            this.onSmartCardDetectionDone(null, null);
        }
    }

    /**
     * Lancer la détection en cas d'insertion du SD (si l'authentification ne se fait pas par ce biais, ne rien faire).
     */
    @Override
    protected void onSmartCardInserted() {
        super.onSmartCardInserted();
        // Insertion triggers detection only under SD-card authentication. If a detection thread
        // already exists, startDetection recreates the activity instead.
        if(Session.getInstance().getAuthenticationType() == AuthenticationType.SD_CARD) {
            this.startDetection();
        }
    }

    /**
     * Optionnelle.
     * A surcharger si nécessaire.
     */
    protected void setWaitingModeLogin(String message) {
    }

    /**
     * Abstraite.
     * Appelée lorsque la détection est terminée.
     * A surcharger par les filles.
     *
     * @param sc Instance de la carte, nulle si invalide ou absente.
     * @param lastException Dernière erreur de connexion, ou nulle.
     */
    protected abstract void onSmartCardDetectionDone(SmartCard sc, LSMobileException lastException);
}
