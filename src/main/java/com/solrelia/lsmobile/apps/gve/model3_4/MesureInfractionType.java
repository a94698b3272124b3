/*
 * Holds one measurement (timestamp, value, unit). In coherence it turns a typed blood-alcohol
 * reading into a retained rate after an error margin. The typed value arrives in ValeurProxy.
 * coherence normalises it into Valeur and stores the margin-adjusted rate in
 * TauxRetenuValeurProxy. It then reads the retained rates of the provider's first and second
 * alcohol measurements and publishes the smaller one as the provider's retained rate. It also
 * copies unit and bounds from the provider's NatInf, bounds the ValeurProxy validator, and for
 * typeMesure 1 bounds the second measurement's timestamp. Nothing happens until the provider
 * exists and has a NatInf.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import android.util.Log;

import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.longform.validators.Decimal;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Decimal4_2;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order (
        elements = {
                "DateHeure", //Horodatage de la mesure // Optionnel
                "Valeur", //Valeur de la mesure
                "Unite" //Unité spécifique à la mesure
        }
)
public class MesureInfractionType extends Model
{
    @StringValidation(parser = DateTimeVal.class, required = false)
    @Element(required = false)
    String DateHeure;

    @StringValidation(parser = Decimal4_2.class, required = true)
    @Element(required = false)
    String Valeur;

    @StringValidation(parser = Alpha10.class, required = true)
    @Element(required = false)
    String Unite;

    @IntegerValidation(required = true)
    private Integer typeMesure = 0 ; // 0: premiere mesure / 1: seconde mesure

    @StringValidation(parser = Decimal4_2.class, required = true)
    private String ValeurProxy; // uniquement destiné à la validation par LSMobile

    @StringValidation(parser = Decimal4_2.class, required = true)
    private String TauxRetenuValeurProxy; // uniquement destiné à la validation par LSMobile

    // Displayed upper bound, written as a string in coherence alongside the numeric validator
    // bound.
    @StringValidation(required = true)
    private String max;

    // Displayed lower bound, copied from NatInf in coherence.
    @StringValidation(required = true)
    private String min;
    @Override
    public void coherence()
    {
        // Every step below depends on NatInf, so without an instantiated provider holding one the
        // measurement keeps whatever values it already had.
        if (GVeModelProvider.isInstantiated() && GVeModelProvider.getInstance().getNatInf()!=null) {
            GVeModelProvider provider = GVeModelProvider.getInstance();


            NatInf natinf = GVeModelProvider.getInstance().getNatInf();
            Decimal validator = (Decimal) getProperties("ValeurProxy").getValidator();
            if (ValeurProxy != null) {
                // Commas become dots so Float.parseFloat accepts a decimal comma, e.g. 0,50
                // becomes 0.50 before the margin is applied.
                Valeur = ValeurProxy.replace(",",".");
                String resultat = evaluerMargeErreurAlcoolemie(Valeur);
                this.getProperties("TauxRetenuValeurProxy").set(resultat);
            }
            FieldWrapper fieldWrapperTest = provider.getAlcoolemiePremiereMesure().getChildWrapper("TauxRetenuValeurProxy");
            // Float.MAX_VALUE marks a measurement with no retained rate yet, so Math.min picks the
            // one that has a rate; if neither has one, the formatted maximum float is what gets
            // published.
            float valPremiereMesure = Float.MAX_VALUE;
            if (fieldWrapperTest != null && fieldWrapperTest.getValue() != null) {
                // The retained rate can hold a comma because it was formatted with the default
                // locale, so it is normalised before parsing.
                valPremiereMesure = Float.parseFloat(((String) fieldWrapperTest.getValue()).replace(",","."));
            }

            FieldWrapper fieldWrapperTest2 = provider.getAlcoolemieSecondeMesure().getChildWrapper("TauxRetenuValeurProxy");
            float valSecondeMesure = Float.MAX_VALUE;
            if (fieldWrapperTest2 != null && fieldWrapperTest2.getValue() != null) {
                valSecondeMesure = Float.parseFloat(((String) fieldWrapperTest2.getValue()).replace(",","."));
            }

            Float min = Math.min(valPremiereMesure,valSecondeMesure);

            // %.2f follows the default locale, hence the replacement so the published value always
            // uses a dot, e.g. 0,46 becomes 0.46.
            String numberFormat = String.format("%.2f", min);
            numberFormat = numberFormat.replace(",",".");

            provider.getTauxRetenu().getChildWrapper("Valeur").set(numberFormat);
            getProperties("Unite").set(natinf.getUnit());
            getProperties("min").set(natinf.getValueMin());


            FieldWrapper alcoolemiePremiereMesureWraperValue = provider.getAlcoolemiePremiereMesure().getChildWrapper("TauxRetenuValeurProxy");
            FieldWrapper alcoolemieSecondeMesureWraperTauxValeur = provider.getAlcoolemieSecondeMesure().getChildWrapper("TauxRetenuValeurProxy");

            Float maxVal = null;
            // For typeMesure 1, a retained second-measurement rate above 0.39 takes the upper
            // bound from NatInf's max; a missing rate or one of 0.39 or less lifts the bound to
            // 9999.9.
            if(this.typeMesure.equals(1))
            {
                if(alcoolemieSecondeMesureWraperTauxValeur.getValue() != null && (alcoolemieSecondeMesureWraperTauxValeur.getValue() == null || !(Float.parseFloat(((String) alcoolemieSecondeMesureWraperTauxValeur.getValue()).replace(",",".")) <= 0.39)) ) {
                    Log.d("Debug", "typeMesure 1 2");
                    getProperties("max").set(natinf.getValueMax());
                    maxVal = Float.parseFloat(natinf.getValueMax().replace(",","."));
                } else {
                    Log.d("Debug", "typeMesure 1 1");
                    maxVal = 9999.9f;
                    getProperties("max").set("9999.9");
                }
            }
            // For typeMesure 0, a retained first-measurement rate above 0.39 caps entry at 0.43,
            // otherwise 9999.9; the displayed max string and the numeric bound are always set
            // together.
            if(this.typeMesure.equals(0))
            {
                if(alcoolemiePremiereMesureWraperValue.getValue() != null && (alcoolemiePremiereMesureWraperValue.getValue() == null || !(Float.parseFloat(((String) alcoolemiePremiereMesureWraperValue.getValue()).replace(",",".")) <= 0.39)) )
                {
                    Log.d("Debug", "typeMesure 2 2");
                    getProperties("max").set("0.43");
                    maxVal = Float.parseFloat("0,43".replace(",","."));
                }
                else
                {
                    Log.d("Debug", "typeMesure 2 1");
                    maxVal = 9999.9f;
                    getProperties("max").set("9999.9");
                }
            }

            // If typeMesure is neither 0 nor 1, maxVal is still null here and is passed on as
            // such.
            validator.setMax(maxVal);

            Float minVal = null;
            // An absent NatInf minimum, like an unparsable one, passes null to setMin.
            if (natinf.getValueMin()!=null) {
                try {
                    minVal = Float.parseFloat(natinf.getValueMin().replace(",", "."));
                } catch (NumberFormatException e) {
                    // minimum left unset
                }
            }
            validator.setMin(minVal);
            if(typeMesure.equals(1)){
                FieldWrapper fwMesureHorodate = this.getProperties("DateHeure");

                DateTimeVal dateTimeValidatorM2 = (DateTimeVal) provider.getAlcoolemieSecondeMesure().getChildWrapper("DateHeure").getValidator();
                Date lowDate = FormatDate.dateTimeToDate(fwMesureHorodate.getString(""));
                // The lower bound is one minute after this measurement's timestamp; when that
                // timestamp cannot be turned into a Date, only the upper bound of now applies.
                if(lowDate!=null) dateTimeValidatorM2.setMin(FormatDate.getDatePlusNMinutes(lowDate,1));
                dateTimeValidatorM2.setMaxIsNow(true);
            }
        }
    }

    // Applies the margin band to a dot-decimal rate and returns it with two decimals in the
    // default locale. Example: 0.50 lies in the 0.4 to 2 band, 0.50 × 0.92 = 0.46, and flooring to
    // hundredths keeps 0.46.
    private String evaluerMargeErreurAlcoolemie(String valeur) {

        // Convertir la chaîne de caractères en nombre à virgule flottante (float)
        Float alcoolemie;
        try {
            alcoolemie = Float.parseFloat(valeur);
        } catch (NumberFormatException e) {
            // TODO si on ne reçoit pas un nombre
            Log.d("Debug", "Entrée invalide. Veuillez entrer un nombre.");
            // Unparsable input yields "0.0" instead of an exception.
            return "0.0";
        }

        // Vérifier si l'alcoolémie est inférieure à 0.4
        Float alcoolemieRetenue = null;
        // Below 0.4 a flat 0.04 is subtracted with no flooring, so 0.10 gives about 0.06 and
        // inputs under 0.04 come out negative.
        if (alcoolemie < 0.4) {
            // Appliquer une marge d'erreur de 0,04 g/l lorsque le taux est inférieur à 0,4 g/l
            alcoolemieRetenue = alcoolemie - 0.04f;
        } else if (alcoolemie >= 0.4 && alcoolemie < 2) {
            // Appliquer une marge d'erreur de 8% lorsque le taux est compris entre 0,4 et 2 g/l
            double alcoolemieRetenueDouble = alcoolemie * 0.92;
            // Multiplying by 100, flooring and dividing truncates to hundredths, so 0.57 × 0.92 =
            // 0.5244 becomes 0.52.
            double arrondieInferieur = Math.floor(alcoolemieRetenueDouble * 100) / 100;
            alcoolemieRetenue = (float) arrondieInferieur;
        } else if (alcoolemie >= 2) {
            // Appliquer une marge d'erreur de 30% lorsque le taux est supérieur à 2 g/l
            double alcoolemieRetenueDouble = alcoolemie * 0.70;
            // Same truncation to hundredths as the 8% band, applied after the 30% reduction.
            double arrondieInferieur = Math.floor(alcoolemieRetenueDouble * 100) / 100;
            alcoolemieRetenue = (float) arrondieInferieur;
        }

        // Vérifier si l'alcoolémie retenue est nulle
        if (alcoolemieRetenue == null) {
            // Reached only when the parsed value fails every comparison above, which is the case
            // for NaN.
            Log.d("Debug", "Valeur d'alcoolémie en dehors des plages définies.");
            return "0.0" ;
        }

        // The result may contain a comma under some locales; readers of TauxRetenuValeurProxy
        // replace it before parsing.
        String numberFormat = String.format("%.2f", alcoolemieRetenue);
        return numberFormat;
    }

}
