/*
 * Checks whether a person was old enough for a French driving-licence category and, if not, pops
 * up a warning dialog. The age is taken on the date the licence was obtained, or today when that
 * date is unknown. showAlertDialogIfAgeNotValid maps the category to a minimum age. It then calls
 * getAgeAtDate, directly and through getCurrentAge, to count whole years between the birth date
 * and the reference date.
 */
package com.solrelia.lsmobile.apps.gve.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.solrelia.lsmobile.R;

import java.util.Calendar;
import java.util.Date;

public class AgeChecker {

    /**
     * Preconditions: licenseCountry and categoriePermis must be non-null, because equals and the
     * string switch are called on them. A null birth date returns without any dialog.
     */
    public static void showAlertDialogIfAgeNotValid(Date dateNaissance, Date dateObtention, String licenseCountry, String categoriePermis, Activity activity, Context context) {
        int MIN_AGE = 0;

        if (dateNaissance == null) return;

        // Only French licences are checked
        if (!licenseCountry.equals("FRA")) return;

        // A category not listed here leaves MIN_AGE at 0, so an age of zero or more never triggers
        // the dialog.
        switch (categoriePermis) {
            case "AM": MIN_AGE = 14; break;
            case "A1": MIN_AGE = 16; break;
            case "B1": MIN_AGE = 16; break;
            case "A": MIN_AGE = 20; break;
            case "B": MIN_AGE = 17; break;
            case "C": MIN_AGE = 18; break;
            case "C1": MIN_AGE = 18; break;
            case "A2": MIN_AGE = 18; break;
            case "BE": MIN_AGE = 18; break;
            case "CE": MIN_AGE = 18; break;
            case "C1E": MIN_AGE = 18; break;
            case "EB": MIN_AGE = 18; break;
            case "ED": MIN_AGE = 18; break;
            case "EC": MIN_AGE = 18; break;
            case "D": MIN_AGE = 21; break;
            case "D1": MIN_AGE = 21; break;
            case "DE": MIN_AGE = 21; break;
            case "D1E": MIN_AGE = 21; break;
        }

        boolean notHasDateObtention = true;
        if (dateObtention != null) notHasDateObtention = false;
        // With no obtention date the age is measured today, and the message then reports the
        // current age instead of the age at obtention.
        if (notHasDateObtention) dateObtention = new Date();
        int personneAge = getCurrentAge(dateNaissance);
        int droidlAge = getAgeAtDate(dateNaissance, dateObtention);

        boolean isDroidlValid = droidlAge >= MIN_AGE;
        boolean show = !isDroidlValid;

        // The builder is created for every call that gets this far, but the dialog is shown only
        // when the age is below MIN_AGE.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(context.getString(R.string.gve_title_attention));
        if (notHasDateObtention) {
            builder.setMessage(context.getString(R.string.gve_alert_invalid_permis_date, MIN_AGE, personneAge));
        } else {
            builder.setMessage(context.getString(R.string.gve_alert_invalid_permis_date_obtention, MIN_AGE, droidlAge));
        }
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        if (show)
            builder.show();
    }

    public static int getCurrentAge(Date dateNaissance) {
        return getAgeAtDate(dateNaissance, new Date());
    }

    /**
     * Despite the names, now holds the birth date and dob holds the reference date. Example: born
     * in June, reference date in March of a year 18 later. The year difference is 18; March comes
     * before June, so the result is 17.
     */
    public static int getAgeAtDate(Date dateNaissance, Date dateAt) {
        Calendar now = Calendar.getInstance();
        now.setTime(dateNaissance);

        Calendar dob = Calendar.getInstance();
        dob.setTime(dateAt);
        int age = dob.get(Calendar.YEAR) - now.get(Calendar.YEAR);

        // Birthday not yet reached in the year of dateAt
        if (dob.get(Calendar.MONTH) < now.get(Calendar.MONTH)
                || (dob.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && dob.get(Calendar.DAY_OF_MONTH) < now.get(Calendar.DAY_OF_MONTH)))
            age--;
        return age;
    }

}
