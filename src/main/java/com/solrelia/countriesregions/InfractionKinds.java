/*
 * Builds a fixed list of infraction categories, each with an icon, display name, short code and
 * tint color, and indexes them by code. The static block fills ALL and then copies every entry
 * into MAP, so both hold the same instances. get looks a category up by code.
 * getCodeFromCategoryName maps a server-side category name to one of these codes using its first
 * four characters.
 */
package com.solrelia.countriesregions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A 'static factory' providing data for infractions providers.
 */
public class InfractionKinds {

    public static final List<InfractionKind> ALL = new ArrayList<>();

    public static final Map<String, InfractionKind> MAP = new HashMap<>();

    static {

        // The first three entries (FAV, PPD, ALL) are not tied to a server category:
        // getCodeFromCategoryName never returns their codes.
        ALL.add(new InfractionKind(R.drawable.ic_infraction_favoris2, "Favoris", "FAV", R.color.MediumSeaGreen));
        ALL.add(new InfractionKind(R.drawable.ic_add_a_photo_black_24dp, "Photo", "PPD", R.color.photoColor));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_all1, "Toutes", "ALL", R.color.DeepSkyBlue));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_stationnement1, "Stationnement", "STA", R.color.SteelBlue));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_vitesse1, "Vitesse", "VIT", R.color.Orange));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_alcoolemie1, "Alcoolémie", "ALC", R.color.IndianRed));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_surcharge1, "Surcharge", "SCG", R.color.DarkCyan));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_bruit1, "Bruit", "BRT", R.color.CornflowerBlue));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_route1, "Route", "RTE", R.color.LightSteelBlue));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_animaux4, "Animaux", "ANI", R.color.RosyBrown));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_armes1, "Armes", "ARM", R.color.Chocolate));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_chasse_peche1, "Chasse et pêche", "CHP", R.color.Salmon));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_espaces_naturels1, "Espaces naturels", "ENA", R.color.ForestGreen));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_nuisances1, "Nuisances", "NUI", R.color.MediumTurquoise));
        ALL.add(new InfractionKind(R.drawable.ic_infraction_atteintes_divers1, "Atteintes diverses", "ATD", R.color.Gray));

        // Crée la MAP à partir de la liste :
        for (InfractionKind infractionKind : ALL)
            MAP.put(infractionKind.getCode(), infractionKind);

    }

    public static InfractionKind get(String code) {
        // Returns null for an unknown code. A null code also gives null, since HashMap accepts a
        // null key.
        return MAP.get(code);
    }


    /**
     * Permet d'obtenir le code de la catégorie d'infraction à partir du nom de cette catégorie sur le serveur
     *
     * * @param categoryName Nom de la catégorie tel qu'utilisé par le serveur
     * * @return Le code de cette catégorie tel qu'utilisé par l'application
     */
    public static String getCodeFromCategoryName(String categoryName){
        // Only the first four characters decide the result, and they are compared
        // case-sensitively: "Vitesse excessive" gives "Vite" and so "VIT", while "vitesse" gives
        // "vite" and falls to the default. A null name throws NullPointerException, and a name
        // shorter than four characters throws StringIndexOutOfBoundsException.
        String partial = categoryName.substring(0,4);
        if("Stat".equals(partial)) {
            return "STA";
        } else if("Vite".equals(partial)) {
            return "VIT";
        } else if("Alco".equals(partial)) {
            return "ALC";
        } else if("Surc".equals(partial)) {
            return "SCG";
        } else if("Brui".equals(partial)) {
            return "BRT";
        } else if("Rout".equals(partial)) {
            return "RTE";
        } else if("Anim".equals(partial)) {
            return "ANI";
        } else if("Arme".equals(partial)) {
            return "ARM";
        } else if("Chas".equals(partial)) {
            return "CHP";
        } else if("Espa".equals(partial)) {
            return "ENA";
        } else if("Nuis".equals(partial)) {
            return "NUI";
        } else if("Atte".equals(partial)) {
            return "ATD";
        }
        // Any unrecognised prefix is mapped to "STA" rather than reported, so an unknown server
        // category is counted as Stationnement.
        return "STA";
    }


}
