/*
 * Converts decimal amount strings to integer cents and formats cent values back as currency or
 * plain numbers using the default locale.
 */
package com.solrelia.lsmobile.apps.fps.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FPSPrice {

    /**
     * Conversion d'un prix (string) en format FPS (centimes)
     *
     * @param amount
     * @return int
     */
    public static int amountToFpsFormat(String amount) {
        // Conversion d'un montant entier pour la récupération d'un montant au format FPS
        int amountResult = 0;
        String amountLocal = amount;

        if (amountLocal == null || amountLocal.isEmpty()) { return 0; }

        if (amountLocal.contains(",")) {
            amountLocal = amountLocal.replace(",", ".");
        }

        amountResult = (int) Math.round(Double.valueOf(amountLocal) * 100);

        return amountResult;
    }

    public static String fpsFormatToAmount(Integer amount) {
        if (amount == null) return null;
        // Divides by 100 and formats with the default locale's currency, so 1250 shows as 12.50
        // with that locale's symbol and separators.
        return NumberFormat.getCurrencyInstance(Locale.getDefault()).format((double) amount / 100);
    }

    public static String fpsFormatToAmount(Double amount) {
        if (amount == null) return null;
        return NumberFormat.getCurrencyInstance(Locale.getDefault()).format((double) amount / 100);
    }

    public static String fpsFormatToAmountWithoutCurrency(Double amount) {
        if (amount == null) return null;
        // Rounds to whole units, so 1250.0 gives "13" and 1249.0 gives "12".
        return String.valueOf(Math.round((double) amount / 100));
    }

    public static String fpsFormatToAmountWithoutCurrency(Integer amount) {
        if (amount == null) return null;
        Locale locale = Locale.getDefault();
        // The pattern keeps up to two decimals with the default locale's separator, so 1250 gives
        // "12.5" or "12,5" and 1200 gives "12".
        DecimalFormat df = new DecimalFormat("#.##");
        NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
        return df.format((double) amount / 100);
    }

    public static String fpsFormatToAmountWithoutCurrencyEdit(Integer amount) {
        // Changes the separator to a dot so the text can go back into amountToFpsFormat; "12,5"
        // becomes "12.5".
        String amountString = fpsFormatToAmountWithoutCurrency(amount);

        // Conversion virgule en point
        if (amountString != null && amountString.contains(",")) {
            amountString = amountString.replace(",", ".");
        }

        return amountString;
    }
}
