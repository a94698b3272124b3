/*
 * Process-wide singleton that relays SD-card broadcasts and NFC tag discoveries to subscribed
 * callbacks, and holds state that other code reads back later: the last tag seen, a UID and public
 * key taken from an NFC card, and a flag forcing PIN-only login. Broadcast intents enter through
 * onHandleSDCardIntent, tags through informNfcFound, and subscribers are notified in registration
 * order.
 */
package com.solrelia.lsmobile.security.carddetection;

import android.content.Intent;
import android.nfc.Tag;

import com.solrelia.lsmobile.global.Session;

import java.security.PublicKey;
import java.util.ArrayList;

public class SmartCardDetector {

    /**
     * Volatile so the unlocked first check in getInstance never sees a half-constructed instance
     * published by another thread.
     */
    private static volatile SmartCardDetector smartCardDetector;
    private final ArrayList<NfcCallbacks> nfcCallbacks = new ArrayList<>();
    private final ArrayList<SDCardCallbacks> sdCardCallbacks = new ArrayList<>();
    private Tag nfcTag;
    private boolean loginOnlyWithPin = false;
    private String uidFromNFC = null;
    private PublicKey publicKeyFromNfc = null;

    private SmartCardDetector() {
        // Rejects any second construction, for example through reflection, once the singleton
        // exists.
        if (smartCardDetector != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static SmartCardDetector getInstance() {
        // Double-checked locking: the lock is taken only on the first calls, and the inner check
        // stops two racing threads from each creating an instance.
        if (smartCardDetector == null) {
            synchronized (SmartCardDetector.class) {
                if (smartCardDetector == null) {
                    smartCardDetector = new SmartCardDetector();
                }
            }
        }
        return smartCardDetector;
    }

    public void onHandleSDCardIntent(Intent intent) {
        String action = intent.getAction();

        // Bad removal and normal removal are both reported as the same loss event.
        if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            //if SD Card removed
            for (SDCardCallbacks callback : sdCardCallbacks) {
                callback.onSdCardLost();
            }
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            //if SD Card inserted
            for (SDCardCallbacks callback : sdCardCallbacks) {
                callback.onSdCardInserted();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Screen-off only ever raises the flag, and only when the session holds a PIN; it
            // stays set until setLoginOnlyWithPin(false) is called.
            if (Session.getInstance().isSessionContainsPin()) {
                setLoginOnlyWithPin(true);
            }
        }
    }

    public boolean isLoginOnlyWithPin() {
        return loginOnlyWithPin;
    }

    public void setLoginOnlyWithPin(boolean loginOnlyWithPin) {
        this.loginOnlyWithPin = loginOnlyWithPin;
    }

    public void informNfcFound(Tag tag) {
        // The tag is stored before notifying, so a callback that calls getNfcTag gets this same
        // tag.
        nfcTag = tag;
        for (NfcCallbacks callback : nfcCallbacks) {
            callback.onNfcFound(tag);
        }
    }

    public Tag getNfcTag() {
        return nfcTag;
    }

    public void nfcSubscribe(NfcCallbacks nfcCallback) {
        // Duplicates, judged by equals, are ignored, so each subscriber gets one notification per
        // event.
        if (!nfcCallbacks.contains(nfcCallback)) {
            nfcCallbacks.add(nfcCallback);
        }
    }

    public void nfcUnsubscribe(NfcCallbacks nfcCallback) {
        nfcCallbacks.remove(nfcCallback);
    }

    public void sdSubscribe(SDCardCallbacks sdCallback) {
        if (!sdCardCallbacks.contains(sdCallback)) {
            sdCardCallbacks.add(sdCallback);
        }
    }

    public void sdUnsubscribe(SDCardCallbacks sdCallback) {
        sdCardCallbacks.remove(sdCallback);
    }

    public void setPublicKeyAndUidFromNfc(String uid, PublicKey publicKey){
        uidFromNFC = uid;
        publicKeyFromNfc = publicKey;
    }

    public String getUidFromNFC() {
        return uidFromNFC;
    }

    public PublicKey getPublicKeyFromNfc() {
        return publicKeyFromNfc;
    }

    /**
     * Clears only the NFC UID and key; the stored tag and the PIN flag are left unchanged.
     */
    public void deletePublicKeyAndUidSavedData() {
        uidFromNFC = null;
        publicKeyFromNfc = null;
    }
}
