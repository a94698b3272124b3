package com.solrelia.lsmobile.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.sync.SyncStatus;

/**
 *  Description:
 *    Widget indiquant le statut d'une action de synchronisation.
 */

public class SyncWidget extends LinearLayout {

    /**
     * Stays null until the first setStatus, so the WAITING set in init is always applied.
     */
    private SyncStatus.State state = null;
    private TextView titleView, detailsView;
    private ImageView iconView;

    /**
     * Colors and icons are resolved once per widget and reused on every state change.
     */
    private int waitingColor, processingColor, successColor, warningColor, errorColor;
    private Drawable waitingIcon, processingIcon, successIcon, errorIcon, warningIcon;

    private Animation rotationAnimation;

    /**
     * Constructeur par Android
     */
    public SyncWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Constructeur par Android
     */
    public SyncWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Initialiser le widget
     */
    private void init(AttributeSet attrs) {
        // Récupérer les couleurs
        this.waitingColor = getResources().getColor(R.color.DarkGray);
        this.processingColor = getResources().getColor(R.color.Black);
        this.successColor = getResources().getColor(R.color.DarkGreen);
        this.warningColor = getResources().getColor(R.color.Goldenrod);
        this.errorColor = getResources().getColor(R.color.DarkRed);

        // Récuperer les icônes
        this.waitingIcon = getResources().getDrawable(R.drawable.ic_action_time_black);
        this.processingIcon = getResources().getDrawable(R.drawable.ic_action_refresh_black);
        this.successIcon = getResources().getDrawable(R.drawable.ic_action_accept_black);
        this.errorIcon = getResources().getDrawable(R.drawable.ic_action_cancel_black);
        this.warningIcon = getResources().getDrawable(R.drawable.icon_warning);

        // Préparer l'animation.
        this.rotationAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_around_center_point);

        String title = "";

        // Récuperer les attributs xml
        if (attrs != null)
        {
            // The title is taken from position 2 of the LSCustomView styleable, so it depends on
            // the attribute order of that declaration.
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.solrelia.longform.R.styleable.LSCustomView);
            title
                = a.getString(2);
            // The TypedArray must be recycled once read.
            a.recycle();
        }

        // Mise en place du module en vertical.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Charger le module
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the widget_sync children become children of this layout,
        // which lets the findViewById calls below find them.
        inflater.inflate(this.getLayout(), this, true);

        // Ratacher les différentes vues.
        this.iconView = this.findViewById(R.id.icon);
        this.titleView = this.findViewById(R.id.title);
        this.detailsView = this.findViewById(R.id.error);

        // Initialiser la vue.
        this.setText(title);
        // This must come after the views are bound, since setStatus uses them. Initial state is
        // WAITING.
        this.setStatus(SyncStatus.State.WAITING);
    }

    /**
     * Changer le statut, selon : WAITING, PROCESSING, SUCCESS, WARNING, FAILURE,
     * - mettra à jour automatiquement l'icône et les couleurs
     * @param status Nouveau status
     */
    public void setStatus(SyncStatus.State status) {
        // Si le status ne produira pas de changement, ne rien faire.
        if (status == this.state || status == null) return;

        // Mettre à jour le state de la vue.
        this.state = status;

        // Libérer l'animation précédente, s'il y en avait une.
        this.iconView.clearAnimation();

        // Mettre à jour la vue en accord avec le nouveau statut.
        switch (status) {
            case WAITING:
                this.iconView.setImageDrawable(this.waitingIcon);
                this.iconView.setColorFilter(this.waitingColor);
                this.titleView.setTextColor(this.waitingColor);
                this.titleView.setTypeface(null, Typeface.NORMAL);
                this.detailsView.setTextColor(this.waitingColor);
                break;

            case PROCESSING:
                this.iconView.setImageDrawable(this.processingIcon);
                this.iconView.setColorFilter(this.processingColor);
                // PROCESSING is the only animated state. The clearAnimation above stops the
                // rotation when leaving it.
                this.iconView.startAnimation(this.rotationAnimation);
                this.titleView.setTextColor(this.processingColor);
                this.titleView.setTypeface(null, Typeface.BOLD);
                this.detailsView.setTextColor(this.processingColor);
                break;

            case SUCCESS:
                this.iconView.setImageDrawable(this.successIcon);
                this.iconView.setColorFilter(this.successColor);
                // For SUCCESS and WARNING only the icon is colored; title and details stay in the
                // processing color.
                this.titleView.setTextColor(this.processingColor);
                this.titleView.setTypeface(null, Typeface.NORMAL);
                this.detailsView.setTextColor(this.processingColor);
                break;

            case WARNING:
                this.iconView.setImageDrawable(this.warningIcon);
                this.iconView.setColorFilter(this.warningColor);
                this.titleView.setTextColor(this.processingColor);
                this.titleView.setTypeface(null, Typeface.NORMAL);
                this.detailsView.setTextColor(this.processingColor);
                break;

            case FAILURE:
                this.iconView.setImageDrawable(this.errorIcon);
                this.iconView.setColorFilter(this.errorColor);
                // FAILURE colors both the icon and the title. The details keep the processing
                // color.
                this.titleView.setTextColor(this.errorColor);
                this.titleView.setTypeface(null, Typeface.NORMAL);
                this.detailsView.setTextColor(this.processingColor);
                break;
        }
    }

    /**
     * Changer le texte
     * @param title Nouveau texte
     */
    public void setText(String title) {
        // Null and empty titles are both shown as empty text.
        if (title == null || title.isEmpty())
            this.titleView.setText("");
        else
            this.titleView.setText(title);
    }

    /**
     * Définir un éventuel message d'erreur.
     * @param details Le nouveau message ou nulle ou vide si aucune erreur.
     * L'affichage sera modifié automatiquement selon la présence ou non d'un message.
     */
    public void setDetails(String details) {
        if (details == null || details.isEmpty()) {
            // Null and empty details are treated alike. GONE makes the line take no space.
            this.detailsView.setVisibility(View.GONE);
            this.detailsView.setText("");
        } else {
            this.detailsView.setVisibility(View.VISIBLE);
            this.detailsView.setText(details);
        }
    }

    /**
     * Retourne l'id de layout de la fenêtre
     */
    private int getLayout() {
        return R.layout.widget_sync;
    }

}
