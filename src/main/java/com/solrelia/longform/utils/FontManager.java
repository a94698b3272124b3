package com.solrelia.longform.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the typeface files in the app assets, using the asset names below.
 */
public class FontManager {

    /**
     * Police 'Exo2' pour l'écriture et l'affichage du texte.
     */
    public static final String EXO2_REGULAR = "exo2_regular.otf";

    /**
     * Police 'Icones Font Awesome Regular' pour l'affichage des pictogrammes (texte)
     */
    public static final String INCONES_FONT_AWERSOME_REGULAR = "icones_font_awesome_regular.otf";

    /**
     * Police 'Icones Font Awesome Solid' pour l'affichage des pictogrammes (texte)
     */
    public static final String INCONES_FONT_AWERSOME_SOLID = "icones_font_awesome_solid.otf";

    /**
     * Permet d'obtenir la typographie selon le nom de la police souhaitée (cf. constantes présentes ci-dessus)
     *
     * @param context Context d'exécution
     * @param font    Police souhaitée
     * @return Typographie
     */
    public static Typeface getTypeface(Context context, String font) {
        // Creates a new Typeface from the assets on every call, with no caching. font is an asset
        // path, normally one of the constants above.
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
