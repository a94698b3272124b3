/*
 * Builds two fixed colour tables once, when the class loads. The static block adds seventeen Color
 * entries to ALL, each with a colour resource, a French name and a hex code, and then indexes the
 * same objects by code in MAP. Both tables hold the same instances.
 */
package com.solrelia.countriesregions;

import com.solrelia.longform.helpers.IconNameCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Colors {

    public static final List<IconNameCode> ALL = new ArrayList<IconNameCode>();
    public static final Map<String, IconNameCode> MAP = new HashMap<String, IconNameCode>();

    static {
        // ALL keeps the order the entries are added in, from black through the greys to the bright
        // and dark colours.
        ALL.add(new Color( R.color.Black, "Noir", "#000000" ) );
        ALL.add(new Color( R.color.Gray, "Gris", "#808080" ) );
        ALL.add(new Color( R.color.Silver, "Argent", "#C0C0C0" ) );
        ALL.add(new Color( R.color.White, "Blanc", "#FFFFFF" ) );
        ALL.add(new Color( R.color.Red, "Rouge", "#FF0000" ) );
        ALL.add(new Color( R.color.Maroon, "Marron", "#800000" ) );
        ALL.add(new Color( R.color.Orange, "Orange", "#FFA500" ) );
        ALL.add(new Color( R.color.Yellow, "Jaune", "#FFFF00" ) );
        ALL.add(new Color( R.color.Lime, "Vert Citron", "#00FF00" ) );
        ALL.add(new Color( R.color.Green, "Vert", "#008000" ) );
        ALL.add(new Color( R.color.Olive, "Olive", "#808000" ) );
        ALL.add(new Color( R.color.Aqua, "Cyan", "#00FFFF" ) );
        ALL.add(new Color( R.color.Blue, "Bleu", "#0000FF" ) );
        ALL.add(new Color( R.color.Teal, "Bleu Gris", "#008080" ) );
        ALL.add(new Color( R.color.Navy, "Bleu Marine", "#000080" ) );
        ALL.add(new Color( R.color.Fuchsia, "Magenta", "#FF00FF" ) );
        ALL.add(new Color( R.color.Purple, "Pourpre", "#800080" ) );

        // Map
        for (IconNameCode nc : ALL) {
            // MAP is keyed by the exact uppercase code, so "#FFFFFF" finds white but "#ffffff"
            // finds nothing; each code is unique, so no entry replaces another.
            MAP.put(nc.getCode(), nc);
        }
    }
}
