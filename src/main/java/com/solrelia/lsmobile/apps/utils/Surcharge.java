/*
 * Loads one row of overload thresholds for a qualification code from SurchargeDataSource into
 * package-visible fields. These cover the threshold value and unit, the step size, the category,
 * and the min and max PTRA and PTAC limits with their units. The semicolon-separated silhouette
 * column is then split into a list. If the query returns null or no rows, every field keeps its
 * Java default.
 */
package com.solrelia.lsmobile.apps.utils;

import android.database.Cursor;

import com.solrelia.lsmobile.apps.common.datasources.SurchargeDataSource;

import java.util.Arrays;
import java.util.List;

public class Surcharge {
    String seuilValeur;
    String seuilUnite;

    int limitPTRAMin;
    String limitPTRAMinUnite;
    int limitPTRAMax;
    String limitPTRAMaxUnite;

    int limitPTACMin;
    String limitPTACMinUnite;
    int limitPTACMax;
    String limitPTACMaxUnite;

    int tranche;
    String trancheUnite;
    boolean isTranche;

    String categorie;
    String rawSilhouette;

    List<String> silhouettes;

    /**
     * Only the first matching row is read, and the cursor is closed whenever one was returned.
     */
    public Surcharge(String codeQualification) {
        // Connexion à la base de données de surcharges
        Cursor cursor = SurchargeDataSource.searchByCode(codeQualification);

        // Si l'opération a réussi
        if (cursor != null) {
            // On récupére les infos voulues
            if (cursor.moveToFirst()) {
                categorie = cursor.getString(cursor.getColumnIndex("SG_SSCATEGORIE"));
                seuilValeur = cursor.getString(cursor.getColumnIndex("SG_SEUIL_VALEUR"));
                seuilUnite = cursor.getString(cursor.getColumnIndex("SG_SEUIL_UNITE"));

                tranche = cursor.getInt(cursor.getColumnIndex("SG_TRANCHE_VALEUR"));
                trancheUnite = cursor.getString(cursor.getColumnIndex("SG_TRANCHE_UNITE"));

                rawSilhouette = cursor.getString(cursor.getColumnIndex("SG_SILHOUETTE_PL"));

                limitPTRAMin = cursor.getInt(cursor.getColumnIndex("SG_LIMITE_MINI_PTRA"));
                limitPTRAMax = cursor.getInt(cursor.getColumnIndex("SG_LIMITE_MAXI_PTRA"));

                limitPTACMin = cursor.getInt(cursor.getColumnIndex("SG_LIMITE_MINI_PTAC"));
                limitPTACMax = cursor.getInt(cursor.getColumnIndex("SG_LIMITE_MAXI_PTAC"));

                limitPTRAMinUnite = cursor.getString(cursor.getColumnIndex("SG_LIMITE_MINI_PTRA_UNITE"));
                limitPTRAMaxUnite = cursor.getString(cursor.getColumnIndex("SG_LIMITE_MAXI_PTRA_UNITE"));

                limitPTACMinUnite = cursor.getString(cursor.getColumnIndex("SG_LIMITE_MINI_PTAC_UNITE"));
                limitPTACMaxUnite = cursor.getString(cursor.getColumnIndex("SG_LIMITE_MAXI_PTAC_UNITE"));

                // Parsing runs only after the raw column is read, so silhouettes mirrors this same
                // row.
                parseSilhouette(rawSilhouette);

            }

            cursor.close();
        }
    }

    /**
     * For example, "A;B" gives [A, B] and "A;B;" also gives [A, B], because split drops trailing
     * empty strings. A null or empty value leaves silhouettes null. The list from Arrays.asList is
     * fixed-size.
     */
    private void parseSilhouette(String rawSilhouette) {
        if (rawSilhouette != null && !rawSilhouette.isEmpty()) {
            silhouettes = Arrays.asList(rawSilhouette.split(";"));
        }
    }
}
