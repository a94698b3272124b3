package com.solrelia.lsmobile.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.AuthenticationType;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.security.SmartCard;

import java.io.Serializable;

/** Popup de choix du mode de connexion */
public class DialogChooseConnectionMode extends DialogFragment {

    /**  Bouton pour fermer la popup */
    private ImageView  closeButton;

    /** Bouton pour choisir le mode "SmartCard" */
    private Button buttonModeNfc;

    /** Bouton pour choisir le mode "SdCard" */
    private Button buttonModeSdCard;

    /** Bouton pour choisir le mode "login mot de passe" */
    private Button buttonModeLoginPassword;

    /** Provenance de la popup */
    public  enum Activities implements Serializable {
        /**
         * Tells the dialog which host activity to report the chosen mode to.
         */
        LOGIN,
        PAIRING
    }

    /**
     * The caller value must match the host activity's class, because the dialog casts
     * getActivity() to LoginActivity or PairingActivity from it. The bundle keys must match those
     * read back in onCreateView and changeAuthenticationMode.
     */
    public static DialogChooseConnectionMode newInstance(Boolean isMandatory, Boolean isNfcExist, Activities caller) {
        DialogChooseConnectionMode myDialog = new DialogChooseConnectionMode();

        Bundle args = new Bundle();
        args.putBoolean("isRequired", isMandatory);
        args.putBoolean("isNfcExist", isNfcExist);
        args.putSerializable("calledFrom", caller);
        myDialog.setArguments(args);

        return myDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.choose_connection_mode_dialog, container, false);

        // Fond transparent pour la fenêtre de la popup
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Ne permet pas de fermer la popup via un appui sur le bouton retour
        setCancelable(false);

        closeButton                 = (ImageView)rootView.findViewById(R.id.buttonClose);
        buttonModeNfc               = (Button)rootView.findViewById(R.id.buttonModeNfc);
        buttonModeSdCard            = (Button)rootView.findViewById(R.id.buttonModeSdCard);
        buttonModeLoginPassword     = (Button)rootView.findViewById(R.id.buttonModeLoginPassword);

        boolean isRequired = getArguments().getBoolean("isRequired");
        boolean isNfcExist = getArguments().getBoolean("isNfcExist");

        // The login/password button is only made visible here, and only when authentication is not
        // mandatory.
        if (!isRequired)
            buttonModeLoginPassword.setVisibility(View.VISIBLE);

        // Without NFC the smart-card button is removed from the layout entirely.
        if(!isNfcExist)
            buttonModeNfc.setVisibility(View.GONE);

        // Closing only dismisses the dialog. The authentication mode and the session stay
        // unchanged.
        this.closeButton.setOnClickListener(v -> this.dismiss());

        this.buttonModeNfc.setOnClickListener(v -> changeAuthenticationMode(AuthenticationType.NFC_CARD));
        this.buttonModeSdCard.setOnClickListener(v -> changeAuthenticationMode(AuthenticationType.SD_CARD));
        this.buttonModeLoginPassword.setOnClickListener(v -> changeAuthenticationMode(AuthenticationType.LOGIN_PASSWORD));

        return rootView;
    }

    /** Met à jour le mode d'authentification et le transmet à la page appelante */
    private void changeAuthenticationMode(AuthenticationType pAuthenticationMode){
        // Met à jour dans la session l'indicateur sur le nouveau mode d'authentification
        Session userSession = Session.getInstance();
        // For every mode, the last user's data is deleted and the session closed before the new
        // mode is reported to the host activity.
        userSession.deleteLastUserData();

        userSession.setAuthenticationType(pAuthenticationMode);
        userSession.closeSession();

        // Notifie au système la déconnexion de l'agent (SmartCard retirée) pour tous les modes authentification
        SmartCard.notifyRemoved();

        // Si le l'appel vient de la LoginActivity, appelle la méthode correspondante
        if ((Activities)getArguments().getSerializable("calledFrom") == Activities.LOGIN)
            ((LoginActivity)getActivity()).setAuthenticationMode(pAuthenticationMode);

            // Sinon si l'appel vient de la PairingActivity, appelle la méthode correspondante
        else if ((Activities)getArguments().getSerializable("calledFrom") == Activities.PAIRING)
            ((PairingActivity)getActivity()).authentificationChose(pAuthenticationMode);

        // Ferme la popup
        this.dismiss();
    }
}
