/*
 * Builds a fine record from a control date, a plate and an amount already paid. It fills in fixed
 * amounts, derived due dates and a generated key, and toJSON serializes only the @Expose fields.
 * The constructor must set dateMif before calling generatePK, because getDay reads that field for
 * the key's day prefix. totalToPay is computed once in the constructor and feeds
 * getHumanReadableFine, which formats cents as euros through formatDecimal.
 */
package com.solrelia.lsmobile.apps.gve.helpers;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;

import java.util.Calendar;
import java.util.Date;

import org.simpleframework.xml.Element;

public class FPS extends Model {

    /**
     * Divisor in generateMinoredFineAmount: with 10, integer division removes a tenth of the
     * remaining amount.
     */
    private Integer MINORATION_PERCENTAGE = 10;

    @Expose @StringValidation @Element(required = false) public String fine_code_pk;
    @Expose @StringValidation @Element(required = false) public String fine_date_payment_default;
    @Expose @StringValidation @Element(required = false) public String fine_plate;

    @Expose @IntegerValidation @Element(required = false) public Integer fine_fps_amount_in_cts;
    @Expose @BooleanValidation @Element(required = false) public Boolean fine_is_paid;
    @Expose @StringValidation @Element(required = false) public String fine_date_minored_allowed;
    @Expose @StringValidation @Element(required = false) public String fine_date_new_fps_allowed;
    @Expose @IntegerValidation @Element(required = false) public Integer fine_fps_minored_amount_in_cts;
    @Expose @IntegerValidation @Element(required = false) public Integer fine_fps_already_paid_amount_in_cts;

    public Integer totalToPay;

    public String startDate = "";
    public String endDate = "";
    public String description = "";
    private Date dateMif;

    /**
     * fine_fps_already_paid_amount_in_cts must be non-null, because it is unboxed in the
     * totalToPay subtraction.
     */
    public FPS(Date dateMif, String fine_plate, Integer fine_fps_already_paid_amount_in_cts) {
        this.dateMif = dateMif;
        this.fine_code_pk = this.generatePK();
        this.fine_date_payment_default = this.generateDateConstatation(this.dateMif);
        this.fine_plate = fine_plate;

        this.fine_fps_amount_in_cts = 2500;
        this.fine_is_paid = false;

        this.fine_date_minored_allowed = this.generateDateMinored(this.dateMif);
        this.fine_date_new_fps_allowed = this.generateDateNewAllowed(this.dateMif);

        this.fine_fps_minored_amount_in_cts = 1000;

        this.fine_fps_already_paid_amount_in_cts = fine_fps_already_paid_amount_in_cts;

        // Example: 2500 minus 1000 minus 300 already paid gives 1200 cents.
        this.totalToPay = this.fine_fps_amount_in_cts - this.fine_fps_minored_amount_in_cts - this.fine_fps_already_paid_amount_in_cts;
    }

    public String toJSON() {

        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create().toJson(this);
    }

    public String getHumanReadableFine() {
        // Divides cents by 100 as a float: 1200 gives 12.0, printed as a right-aligned
        // ten-character field followed by €.
        return formatDecimal((float)totalToPay/100) + "€";
    }

    public String formatDecimal(float value) {
        // Values within 0.004 of a whole number print with no decimals, so 12.0 gives 12 and 12.5
        // gives 12,50. Any dot produced by the default locale is replaced with a comma.
        if (Math.abs(Math.round(value) - value) < 0.004f) {
            return String.format("%10.0f", value).replace(".", ",");
        }
        else {
            return String.format("%10.2f", value).replace(".", ",");
        }
    }

    private String generatePK() {
        // Concatenates the two-digit day of dateMif, the four-digit matricule and the four-digit
        // counter. Day 7, matricule 42 and counter 3 give 0700420003. A non-numeric matricule
        // makes Integer.valueOf throw NumberFormatException.
        return getDay() + String.format("%04d", Integer.valueOf(Session.getInstance().getMatricule())) + getCounter();
    }

    private String getDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateMif);
        return String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    private String getCounter() {
        return String.format("%04d", Settings.Fps.COUNTER.value(0L));
    }

    private Integer generateMinoredFineAmount(Integer fine_fps_amount_in_cts, Integer fine_fps_already_paid_amount_in_cts) {
        Integer actual = fine_fps_amount_in_cts - fine_fps_already_paid_amount_in_cts;
        // Integer division truncates: 2500 minus 0 gives 2500, less 250, so it returns 2250. 2505
        // would also lose only 250.
        Integer lessTenPercent = actual / MINORATION_PERCENTAGE;
        return actual - lessTenPercent;
    }

    private String generateDateConstatation(Date dateMif) {
        return FormatDate.dateToDBDateStringZ(dateMif);
    }

    private String generateDateMinored(Date dateMif) {
        // The minored date is dateMif plus 24 hours, formatted with dateToDBDateStringZ.
        return FormatDate.dateToDBDateStringZ(FormatDate.getDatePlusNHours(dateMif, 24));
    }

    private String generateDateNewAllowed(Date dateMif) {
        // Passes dateMif and 9 to FormatDate.getDateTomorrowAtN, and formats the result the same
        // way as the other dates.
        return FormatDate.dateToDBDateStringZ(FormatDate.getDateTomorrowAtN(dateMif, 9));
    }
}
