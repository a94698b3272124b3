/*
 * Builds HTML-formatted summaries of the current report: a case-referral block, a sectioned résumé
 * of the offence, and the long description paragraphs read out to the intercepted person.
 * getResumeString, getResumeSaisineString and getDescriptionString each read fields from the
 * provider singletons. They hand lists or maps of strings to the block formatters getBlockList,
 * getBlockString and getLastBlock, which wrap them under an underlined bold title. Date helpers
 * turn the stored "yyyy-MM-dd'T'HH:mm:ss" strings into long or slash forms, and numberToWord
 * spells out alcohol readings. All state is static: the cached model provider and word lists
 * loaded from Android string arrays.
 */
package com.solrelia.lsmobile.apps.gve.helpers;

import android.annotation.SuppressLint;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.model3_4.DateLinkType;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeInfosComplementairesProvider;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stateless utility whose methods all read the shared model providers and return HTML fragments
 * using <b>, <u>, <font> and <br/> tags. Callers are expected to render these as HTML rather than
 * plain text.
 */
@SuppressWarnings("ConstantConditions")
public class DescriptionStringBuilder {

    /**
     * Shared model source for every helper below. getResumeString replaces it with the current
     * singleton; the other methods read whatever instance was stored last, either at class load or
     * by the latest getResumeString call.
     */
    private static GVeModelProvider modelProvider = GVeModelProvider.getInstance();

    // Texte pour les string normaux
    private static final List<String> days = Arrays.asList(LSMobileApplication.getContext().getResources().getStringArray(R.array.week_days));
    /**
     * Loaded once when the class is first touched, so the application context and resources must
     * already exist by then. fullDate and reducedDate index months directly with Calendar.MONTH,
     * which is zero-based, so index 0 must hold the first month.
     */
    private static final List<String> months = Arrays.asList(LSMobileApplication.getContext().getResources().getStringArray(R.array.months));

    // Texte pour convertir les nombres en lettres
    private static final List<String> unites = Arrays.asList(LSMobileApplication.getContext().getResources()
            .getStringArray(R.array.numbers_zero_to_nine));

    /**
     * Indexed by the units digit of a two-digit decimal part whose tens digit is 1, or after a
     * tens digit of 7 or 9 has been lowered by one (see numberToWord).
     */
    private static final List<String> dix = Arrays.asList(LSMobileApplication.getContext().getResources()
            .getStringArray(R.array.numbers_ten_to_nineteen));

    /**
     * Indexed by the tens digit in numberToWord, or by the single decimal digit when the decimal
     * part has length one.
     */
    private static final List<String> dizaines = Arrays.asList(LSMobileApplication.getContext().getResources()
            .getStringArray(R.array.numbers_ten_to_ninety));

    /**
     * Builds the referral block from four fields of the complementary-info root, in insertion
     * order because of the LinkedHashMap. Returns an empty string when none of them has readable
     * content.
     */
    public static String getResumeSaisineString(){
        GVeInfosComplementairesProvider infosProvider = GVeInfosComplementairesProvider.getInstance();
        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six upper-case hex digits;
        // a colour int 0xFF1A2B3C becomes "#1A2B3C", a valid HTML font colour.
        String blueHex =  String.format("#%06X", 0xFFFFFF & LSMobileApplication.getContext().getResources().getColor(R.color.DarkBlue));
        StringBuilder builder = new StringBuilder();
        Map<String, FieldWrapper> bloc = new LinkedHashMap<>();
        bloc.put(LSMobileApplication.getContext().getString(R.string.date),infosProvider.getRoot().getChildWrapper("DateSaisine"));
        bloc.put(LSMobileApplication.getContext().getString(R.string.cause),infosProvider.getRoot().getChildWrapper("MotifSaisine"));
        bloc.put(LSMobileApplication.getContext().getString(R.string.casA),infosProvider.getRoot().getChildWrapper("CasA"));
        bloc.put(LSMobileApplication.getContext().getString(R.string.comments),infosProvider.getRoot().getChildWrapper("CommentaireSaisine"));
        builder.append(getLastBlock("<font color=\""+blueHex+"\">"+LSMobileApplication.getContext().getString(R.string.action_saisine)+"</font>", bloc));
        // Concatenating with an empty string simply converts the builder to its String.
        return builder+"";
    }

    /**
     * Assembles the résumé section by section; each getBlockList call yields a titled block ending
     * in a blank line, or nothing for an empty list. Sections depend on TypeInfraction: ALC uses
     * detection titles and adds measure place and alcohol readings, VIT adds speed readings, SCG
     * adds the offence code line.
     */
    public static String getResumeString() {
        StringBuilder builder = new StringBuilder();

        modelProvider = GVeModelProvider.getInstance();

        // Only the section titles differ between ALC and other types; the same date and place
        // lists are used in both branches.
        if(modelProvider.getInfraction().getChildWrapper("TypeInfraction").getString("").equals("ALC")){
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.date_time_detection), offenseDateTime()));
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.detection_place_title), offenseOrDetectionPlace()));
        }else{
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.date_time_title), offenseDateTime()));
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.place_title), offenseOrDetectionPlace()));
        }

        // The measure-place block needs both an ALC offence and an enabled measure-place address
        // group.
        if(modelProvider.getInfraction().getChildWrapper("TypeInfraction").getString("").equals("ALC") && modelProvider.getAlcoolemieLieuMesureAddress().isEnabled()) {
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.measure_place), measurePlace()));
        }
        // The vehicle block is shown only when a plate is entered and the vehicle kind is not
        // PIETON.
        if(!modelProvider.getVehicle().getChildWrapper("Immatriculation").getString("").isEmpty() && !modelProvider.getVehicle().getChildWrapper("Genre").getString().equals("PIETON")){ 
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.vehicle_title), vehicleInformations()));
        }

        if(modelProvider.getInfraction().getChildWrapper("TypeInfraction").getString("").equals("ALC")){
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.measure_title), alcoholInformations()));
        }else if(modelProvider.getInfraction().getChildWrapper("TypeInfraction").getString("").equals("VIT")){
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.measure_title), speedInformations()));
        }

        if(modelProvider.getInfraction().getChildWrapper("TypeInfraction").getString("").equals("SCG")){
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.offsense_title), infractionSurcharge()));
        }

        // The intercepted-person block is added whenever that group is enabled, independent of the
        // imputation choice below, so it can appear twice when imputation is PERSONNE_INTERCEPTEE.
        if (modelProvider.getPersonneInterceptee().isEnabled()) {
            builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.offender_resume), tiersPersonneInterceptee()));
        }
        if (!modelProvider.getInfraction().getChildWrapper("ResponsabilitePenaleRecherchee").getString("").isEmpty()){
            String imputation = modelProvider.getInfraction().getChildWrapper("ResponsabilitePenaleRecherchee").getString("");
            // The imputation target picks both the label passed into imputation_resume and the
            // list of lines that follows it.
            if(imputation.equals("PERSONNE_INTERCEPTEE")){
                builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.imputation_resume,LSMobileApplication.getContext().getString(R.string.intercepted_person)), tiersPersonneInterceptee()));
            }else if(imputation.equals("EMPLOYEUR")){
                builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.imputation_resume,LSMobileApplication.getContext().getString(R.string.employer)), tiersSociete()));
            }else if(imputation.equals("TITULAIRE_CARTE_GRISE")) {
                // The registration-card holder has no detail lines, so only the title sentence is
                // appended with its own line break and without the trailing blank line
                // getBlockList adds.
                builder.append(LSMobileApplication.getContext().getString(R.string.imputation_resume,LSMobileApplication.getContext().getString(R.string.registration_card_owner)) + "<br/>");
            }else if(imputation.equals("DONNEUR_ORDRES") && modelProvider.getNatInf().isImputableDonneurOrdres()){
                String civilite = modelProvider.getDonneurOrdres().getChildWrapper("Civilite").getString();

                if (civilite.equals("SOCIETE")) {
                    builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.imputation_resume,LSMobileApplication.getContext().getString(R.string.ordering_person)), donneurOrdresSociete()));
                } else if (civilite.equals("M.") || civilite.equals("MME")) {
                    builder.append(getBlockList(LSMobileApplication.getContext().getString(R.string.imputation_resume,LSMobileApplication.getContext().getString(R.string.ordering_person)), donneurOrdrePhysique()));
                }
            }
        }

        // Always appended last. natinfInformations always contains the reduced-fine entry, so this
        // block is never dropped.
        builder.append(getBlockString(LSMobileApplication.getContext().getString(R.string.offense_information_title), natinfInformations()));

        return builder.toString();
    }

    /**
     * Builds the description text as a run of paragraph resources, each ending in <br/>, then the
     * bold offence qualification. Paragraphs are added conditionally on licence points, the
     * licence nature and country, the NPP flag and the alcohol workflow. Reads the static
     * modelProvider as it stands, without refreshing it.
     */
    public static String getDescriptionString(){
        String horodate = modelProvider.getInfos().getChildWrapper("Horodate").getString("");

        StringBuilder builder = new StringBuilder();

        String naturePI = modelProvider.getPersonneInterceptee().getChildWrapper("NaturePI").getString("");

        String infraction = String.format("<b>%s</b><br/>", modelProvider.getInfraction().getChildWrapper("Qualification").getString(""));

        builder.append(LSMobileApplication.getContext().getString(R.string.paragraph01_identite, nomPers(),informe())+ "<br/>");
        builder.append(LSMobileApplication.getContext().getString(R.string.paragraph02_rectif_access)+"<br/>");
        String paysdelivrancePI = modelProvider.getPersonneInterceptee().getChildWrapper("PaysDelivrancePI").getString("");
        String paysAdresseVictime = modelProvider.getPersonneIntercepteeAddress().getChildWrapper("Pays").getString("");

        // Points paragraphs apply only when the NatInf removes points and the vehicle kind is in
        // the hard-coded list of kinds that carry points.
        if(modelProvider.getNatInf().getNbPoints() > 0 && HardCodedEnums.enumGenreVehiclePoints.contains(modelProvider.getVehicle().getChildWrapper("Genre").getString(""))) {
            builder.append(LSMobileApplication.getContext().getString(R.string.paragraph04_points_number) + "<br/>");
            builder.append(LSMobileApplication.getContext().getString(R.string.paragraph05_point_number_auto)+"<br/>");

            // Nested under the points case: a PCO licence issued outside FRA for a person whose
            // address country is FRA adds the licence-change paragraph.
            if(naturePI.equals("PCO") && paysAdresseVictime.equals("FRA") && !paysdelivrancePI.equals("FRA")){
                builder.append(LSMobileApplication.getContext().getString(R.string.paragraph06_license_change) + "<br/>");
            }
        }

        // Holds only for a PCO licence issued in FRA.
        if(!naturePI.equals("AUCUNE") && naturePI.equals("PCO") && paysdelivrancePI.equals("FRA")){
            builder.append(LSMobileApplication.getContext().getString(R.string.paragraph07_license_access_rights)+"<br/>");
        }

        if(modelProvider.getNatInf().isNPP()){
            builder.append(LSMobileApplication.getContext().getString(R.string.paragraph_no_id)+"<br/>");
        }

        // Alcohol workflow: the substance-declaration paragraph, then the first reading with its
        // spelled-out value and the second-measure requester text, then the second reading if one
        // was requested, and finally the count of measures.
        if(modelProvider.getInfraction().getChildWrapper("TypeInfraction").getString("").equals("ALC")){
            String premiereMesure = modelProvider.getAlcoolemiePremiereMesure().getChildWrapper("Valeur").getString("");

            builder.append(declarationAlcoolBlocSignature()+"<br/>");
            builder.append(LSMobileApplication.getContext().getString(R.string.paragraph09_consumption_1st_control, valuesAlcoholControl(premiereMesure), secondMeasureRequester())+"<br/>");
            // A non-empty DemandeurSecondeMesure is what marks a second measure as requested;
            // secondMeasureRequester uses the same test.
            if(!modelProvider.getAlcoolemie().getChildWrapper("DemandeurSecondeMesure").getString("").isEmpty()){
                String deuxiemeMesure = modelProvider.getAlcoolemieSecondeMesure().getChildWrapper("Valeur").getString("");
                builder.append(LSMobileApplication.getContext().getString(R.string.paragraph10_consumption_2nd_control, informe(), valuesAlcoholControl(deuxiemeMesure))+"<br/>");
                // The <br/> is joined to the measure-count word inside the format argument, so it
                // lands where the resource puts that placeholder.
                builder.append(LSMobileApplication.getContext().getString(R.string.paragraph11_consumption_nb_measures, LSMobileApplication.getContext().getString(R.string.two_measures)+"<br/>"));
            }else{
                builder.append(LSMobileApplication.getContext().getString(R.string.paragraph11_consumption_nb_measures, LSMobileApplication.getContext().getString(R.string.one_measure)+"<br/>"));
            }
        }

        // Closing paragraph with the offence city and zip code and the Horodate in dd/MM/yyyy à
        // HH:mm form; an empty Horodate gives an empty date.
        builder.append(LSMobileApplication.getContext().getString(R.string.paragraph12_recognition, LSMobileApplication.getContext().getString(R.string.recognize_be_informed), offenseCityAndZipcode(),slashDate(horodate))+"<br/>");
        builder.append(infraction);
        return builder.toString();
    }

    public static String getDescriptionSaisineString(){
        return"";
    }

    /**
     * Returns the reporting agent's identifier, or an empty string when none is set.
     */
    public static String getAgentID(){
        return modelProvider.getAgentVerbalisateur().getChildWrapper("Identifiant").getString("");
    }

    @SuppressLint("DefaultLocale")
    public static String getEmplacement() {
        // Joins the location fields as Commune, CodePostal, Numero, LibelleVoie with single
        // spaces, using the wrappers' human-readable form.
        return modelProvider.getEmplacementAddress().getChildWrapper("Commune").toHumanReadable()+" "
                +modelProvider.getEmplacementAddress().getChildWrapper("CodePostal").toHumanReadable()+" "
                +modelProvider.getEmplacementAddress().getChildWrapper("Numero").toHumanReadable()+" "
                +modelProvider.getEmplacementAddress().getChildWrapper("LibelleVoie").toHumanReadable();
    }

    /**
     * Titled block built from wrapper fields via getLine, with each entry key as the label.
     * countFields counts entries that produced a line; with zero the whole block, title included,
     * is replaced by an empty string. Unlike the other block builders it adds no trailing blank
     * line.
     */
    private static String getLastBlock(String title, Map<String, FieldWrapper> fieldWrappers){
        int countFields =0;
        final String bloc = "<b><u>%s</u></b><br/>";
        String rtn = String.format(bloc, title);
        String line;
        for (Map.Entry<String, FieldWrapper> entry: fieldWrappers.entrySet()) {
            line = getLine(entry.getKey(), entry.getValue());
            rtn+=line;
            if(!line.equals("")){
                countFields++;
            }
        }
        return countFields>0?rtn:"";
    }

    /**
     * Each entry becomes "entry<br/>" after an underlined bold title. The formatted line always
     * contains <br/>, so it is never empty: countFields equals the list size, and only an empty
     * list yields "". Example: title "T" with ["a","b"] gives
     * "<b><u>T</u></b><br/>a<br/>b<br/><br/>".
     */
    private static String getBlockList(String title, List<String> fields){
        int countFields =0;
        final String bloc = "<b><u>%s</u></b><br/>";
        String rtn = String.format(bloc, title);

        String line;

        int numOfFields =fields.size();

        for (int i = 0; i < numOfFields; ++i){
            line = String.format("%s<br/>", fields.get(i));
            rtn +=line;
            if(!line.equals("")){
                countFields++;
            }
        }
        return countFields>0?rtn+"<br/>":"";
    }

    /**
     * Like getBlockList, but each map entry is written as "key: value<br/>" in the map's iteration
     * order. Every formatted line is non-empty, so only an empty map yields "".
     */
    private static String getBlockString(String title, Map<String, String> fieldsAndValues){
        int countFields = 0;
        final String bloc = "<b><u>%s</u></b><br/>";
        String rtn = String.format(bloc, title);
        String line;
        for(Map.Entry<String, String> entry: fieldsAndValues.entrySet()){
            line = String.format("%s: %s<br/>", entry.getKey(), entry.getValue());
            rtn+=line;
            if(!line.equals("")){
                countFields++;
            }
        }
        return countFields>0?rtn+"<br/>":"";
    }

    /**
     * Parses the stored timestamp format. Null returns null; a parse failure prints the stack
     * trace and also returns null, so callers must handle null.
     */
    private static Date stringToDate(String s){
        Date rtn = null;

        if(s == null){
            return null;
        }

        try {
            rtn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.FRANCE).parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * Formats a timestamp as weekday, day, month name, year "à" HH:mm. Null or unparsable input
     * yields "".
     */
    private static String fullDate(String date){
        String rtn ="";
        if(date == null){
            return "";
        }
        Date dateTime;
        Calendar c ;
        try {
            c = Calendar.getInstance();
            dateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.FRANCE).parse(date);
            c.setTime(dateTime);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is used unchanged as the index
            // into days.
            int day = c.get(Calendar.DAY_OF_WEEK);
            int date2 = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            // Pads single digits by hand: hour 9 and minute 5 give "09:05".
            String hour = c.get(Calendar.HOUR_OF_DAY) <10?"0"+c.get(Calendar.HOUR_OF_DAY):String.valueOf(c.get(Calendar.HOUR_OF_DAY));
            String minute = c.get(Calendar.MINUTE)<10?"0"+c.get(Calendar.MINUTE) : String.valueOf(c.get(Calendar.MINUTE));
            rtn= String.format("%s %s %s %s à %s:%s", days.get(day), date2, months.get(month), year, hour, minute);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    /**
     * Day number, month name and year separated by spaces, with no time part; null yields "".
     */
    private static String reducedDate(Date date){
        String rtn = "";
        if(date == null){
            return "";
        }
        Calendar c;
        try {
            c = Calendar.getInstance();
            c.setTime(date);
            int date2 = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            rtn = date2+" "+months.get(month)+" "+year;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;
    }

    /**
     * Formats a Date as dd/MM/yyyy à HH:mm; null yields "". declarationAlcoolBlocSignature uses it
     * for the consumption window bounds.
     */
    private static String slashDate(Date date){

        String rtn ="";
        if(date == null){
            return "";
        }
        Calendar c ;
        try {
            c = Calendar.getInstance();
            c.setTime(date);
            String day = c.get(Calendar.DATE)<10?"0"+c.get(Calendar.DATE):String.valueOf(c.get(Calendar.DATE));
            int monthName =  c.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based, so index 2 becomes "03" after adding one and padding.
            monthName +=1;
            String monthString = monthName<10?"0"+monthName:String.valueOf(monthName);
            int year = c.get(Calendar.YEAR);
            String hour = c.get(Calendar.HOUR_OF_DAY) <10?"0"+c.get(Calendar.HOUR_OF_DAY):String.valueOf(c.get(Calendar.HOUR_OF_DAY));
            String minute = c.get(Calendar.MINUTE)<10?"0"+c.get(Calendar.MINUTE) : String.valueOf(c.get(Calendar.MINUTE));
            rtn= String.format("%s/%s/%s à %s:%s", day, monthString, year, hour, minute);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    /**
     * Same output as the Date overload, but it parses the stored string first. Null or empty input
     * returns "" at once; a parse failure is logged and also returns "".
     */
    private static String slashDate(String date){
        String rtn ="";
        if(date == null || date.isEmpty()){
            return "";
        }
        Date dateTime;
        Calendar c ;
        try {
            c = Calendar.getInstance();
            dateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.US).parse(date);
            c.setTime(dateTime);
            String day = c.get(Calendar.DATE)<10?"0"+c.get(Calendar.DATE):String.valueOf(c.get(Calendar.DATE));
            int monthName =  c.get(Calendar.MONTH);
            monthName +=1;
            String monthString = monthName<10?"0"+monthName:String.valueOf(monthName);
            int year = c.get(Calendar.YEAR);
            String hour = c.get(Calendar.HOUR_OF_DAY) <10?"0"+c.get(Calendar.HOUR_OF_DAY):String.valueOf(c.get(Calendar.HOUR_OF_DAY));
            String minute = c.get(Calendar.MINUTE)<10?"0"+c.get(Calendar.MINUTE) : String.valueOf(c.get(Calendar.MINUTE));
            rtn= String.format("%s/%s/%s à %s:%s", day, monthString, year, hour, minute);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

    /**
     * Returns an empty list when the intercepted-person group is disabled. Otherwise it returns
     * two lines: "Civilite Nom Prenom", then the birth sentence.
     */
    public static List<String> tiersPersonneInterceptee(){
        List<String> piBloc = new ArrayList<>();
        String raisonSocial;
        String controls = "";
        if(modelProvider.getPersonneInterceptee().isEnabled()) {
            modelProvider.getPersonneInterceptee().getChildWrapper("Civilite");
            String civility = modelProvider.getPersonneInterceptee().getChildWrapper("Civilite").getString("");
            String lastName = modelProvider.getPersonneInterceptee().getChildWrapper("Nom").getString("");
            String firstName = modelProvider.getPersonneInterceptee().getChildWrapper("Prenom").getString("");
            raisonSocial = civility+ " " + lastName + " " + firstName;
            // The birth date is stored as a DateLinkType object rather than a string; when it is
            // absent dateHuman stays "" and the birth sentence keeps empty date text.
            DateLinkType date = (DateLinkType) modelProvider.getPersonneInterceptee().getChildWrapper("DateNaissance").get();
            String dateHuman = "";
            if (date != null) {
                dateHuman =reducedDate(date.getDate());
            }
            String bornCommune = modelProvider.getPersonneInterceptee().getChildWrapper("CommuneNaissance").getString("");
            String bornDepartment = modelProvider.getPersonneInterceptee().getChildWrapper("DptNaissance").getString("");
            piBloc.add(raisonSocial);
            //Born on ...
            if (civility.equals("M.")) {
                controls = LSMobileApplication.getContext().getString(R.string.born_on_mr, dateHuman, bornCommune, bornDepartment);
            } else if (civility.equals("MME")) {
                controls = LSMobileApplication.getContext().getString(R.string.born_on_mrs, dateHuman, bornCommune, bornDepartment);
            }
            piBloc.add(controls);
        }
        return  piBloc;
    }

    /**
     * Employer lines: company name, then its Siret number, each through a resource template.
     * Returns an empty list when the employer group is disabled.
     */
    public static List<String> tiersSociete(){
        List<String> controls = new ArrayList<>();
        String raisonSocial;

        if (modelProvider.getEmployeur().isEnabled()) {
            String socialReason = modelProvider.getEmployeur().getChildWrapper("Nom").getString("");
            String socialRegCode = modelProvider.getEmployeur().getChildWrapper("Siret").getString("");
            raisonSocial = socialReason;
            controls.add(LSMobileApplication.getContext().getString(R.string.company, raisonSocial));
            controls.add(LSMobileApplication.getContext().getString(R.string.company_number, socialRegCode));
        }
       return controls;
    }

    /**
     * Same two lines as tiersSociete, but read from the ordering-party group.
     */
    public static List<String> donneurOrdresSociete(){
        List<String> controls = new ArrayList<>();
        String raisonSocial;
        if (modelProvider.getDonneurOrdres().isEnabled()) {
            String socialReason = modelProvider.getDonneurOrdres().getChildWrapper("Nom").getString("");
            String socialRegCode = modelProvider.getDonneurOrdres().getChildWrapper("Siret").getString("");
            raisonSocial = socialReason;
            controls.add(LSMobileApplication.getContext().getString(R.string.company, raisonSocial));
            controls.add(LSMobileApplication.getContext().getString(R.string.company_number, socialRegCode));
        }

        return  controls;
    }

    /**
     * Ordering-party counterpart of tiersPersonneInterceptee with the same two-line layout. It
     * also guards against a DateLinkType whose inner date is null.
     */
    public static List<String> donneurOrdrePhysique(){
        List<String> piBloc = new ArrayList<>();
        String raisonSocial;
        String controls = "";
        if(modelProvider.getDonneurOrdres().isEnabled()) {
            String civility = modelProvider.getDonneurOrdres().getChildWrapper("Civilite").getString("");
            String lastName = modelProvider.getDonneurOrdres().getChildWrapper("Nom").getString("");
            String firstName = modelProvider.getDonneurOrdres().getChildWrapper("Prenom").getString("");
            raisonSocial = civility+ " " + lastName + " " + firstName;
            DateLinkType dateOfBirth = (DateLinkType) modelProvider.getDonneurOrdres().getChildWrapper("DateNaissance").get();
            String dateHuman = "";
            Date date = dateOfBirth != null ? dateOfBirth.getDate() : null;
            if (date != null) {
                dateHuman =reducedDate(date);
            }
            String bornCommune = modelProvider.getDonneurOrdres().getChildWrapper("CommuneNaissance").getString("");
            String bornDepartment = modelProvider.getDonneurOrdres().getChildWrapper("DptNaissance").getString("");
            piBloc.add(raisonSocial);
            //Born on ...
            if (civility.equals("M.")) {
                controls = LSMobileApplication.getContext().getString(R.string.born_on_mr, dateHuman, bornCommune, bornDepartment);
            } else if (civility.equals("MME")) {
                controls = LSMobileApplication.getContext().getString(R.string.born_on_mrs, dateHuman, bornCommune, bornDepartment);
            }
            piBloc.add(controls);
        }
        return  piBloc;
    }

    @SuppressLint("DefaultLocale")
    private static String nomPers(){
       // Plain space join, so missing parts leave extra spaces; used for the identity paragraph.
       return modelProvider.getPersonneInterceptee().getChildWrapper("Civilite").getString("")+" "+
                modelProvider.getPersonneInterceptee().getChildWrapper("Nom").getString("")+" "+
                modelProvider.getPersonneInterceptee().getChildWrapper("Prenom").getString("");
    }

    @SuppressLint("DefaultLocale")
    private static String operateurName(){

        String nom = modelProvider.getAgentVerbalisateur().getChildWrapper("Nom").getString("");
        // Produces "Prenom Nom (Identifiant)" for the reporting agent.
        return String.format("%s %s (%s)", modelProvider.getAgentVerbalisateur().getChildWrapper("Prenom").getString(""), nom, modelProvider.getAgentVerbalisateur().getChildWrapper("Identifiant").getString(""));
    }

    @SuppressLint("DefaultLocale")
    private static String addressLine(String num, String bisTer, String libelleVoie){
        // Street line from number, bis/ter suffix and street name in that order, skipping null or
        // empty parts.
        List<String> rtn = new ArrayList<>();
        rtn.add(num);
        rtn.add(bisTer);
        rtn.add(libelleVoie);
        //A loop is used instead of String.format because
        //any of the parts may be null or empty.
        int size = rtn.size();
        String line = "";
        for(int i = 0; i<size; ++i){
            if(rtn.get(i) != null && !rtn.get(i).equals("") &&
                    !rtn.get(i).equals(null) ){
                line += rtn.get(i);
                // A space follows each kept part except one in the last slot, so ("12","B","Main")
                // gives "12 B Main" while ("12","","") gives "12 " with a trailing space.
                line +=i<size-1?" ":"";
            }

        }
        return line;
    }

    /**
     * Single-entry list holding the long form of Horodate; an empty Horodate fails parsing and
     * gives one empty entry.
     */
    public static List<String> offenseDateTime(){
        List<String> rtn = new ArrayList<>();
        String dateTime = fullDate(modelProvider.getInfos().getChildWrapper("Horodate").getString(""));
        rtn.add(dateTime);
        return rtn;
    }

    /**
     * Place lines for the offence. The street address and complement appear only when no
     * kilometric marker, GPS or UTM field is enabled. Each enabled one of those adds its own line,
     * then the direction of travel if enabled. "Commune - CodePostal" is always appended last, so
     * the list is never empty.
     */
    public static List<String> offenseOrDetectionPlace(){
        //kilometric point Or gps coordinates OR UTM
        List<String> adresseAndCodePostal = new ArrayList<>();

        boolean isRepereKilomEnabled = modelProvider.getEmplacement().getChildWrapper("RepereKilometrique").isEnabled();
        boolean isGpsCoordEnabled = modelProvider.getEmplacementCoordonnees().getChildWrapper("GPSLatitude").isEnabled();
        boolean isUtmEnabled = modelProvider.getEmplacementCoordonnees().getChildWrapper("UTM").isEnabled();


        if (!(isRepereKilomEnabled || isGpsCoordEnabled || isUtmEnabled)){
            String rue = modelProvider.getEmplacementAddress().getChildWrapper("LibelleVoie").getString("");
            // Without a street name the whole number/suffix/street line is skipped, even if a
            // number exists.
            if(rue != null && !rue.equals(""))
                adresseAndCodePostal.add(addressLine(modelProvider.getEmplacementAddress().getChildWrapper("Numero").getString(""), modelProvider.getEmplacementAddress().getChildWrapper("BisTer").getString(""),modelProvider.getEmplacementAddress().getChildWrapper("LibelleVoie").getString("")));
            String designation = modelProvider.getEmplacementComplement().getChildWrapper("Designation").getString("");
            String libelleVoie = modelProvider.getEmplacementComplement().getChildWrapper("LibelleVoie").getString("");

            List<String> cmplt = new ArrayList<>();
            if(designation != null && !designation.equals(""))
                cmplt.add(designation);
            if(libelleVoie != null && !libelleVoie.equals(""))
                cmplt.add(libelleVoie);
            int size = cmplt.size();
            String string = "";
            // Joins designation and street name with a space and adds the result once, at the last
            // index; when both are empty the loop does not run and no complement line is added.
            for(int i = 0; i<size; ++i){
                if(!cmplt.equals("")){
                    string += cmplt.get(i);
                    string += i<size-1?" ":"";
                }
                if(i == size-1) {
                    adresseAndCodePostal.add(string);
                }
            }
        }
        if(isRepereKilomEnabled){
            String repereKilom = modelProvider.getEmplacement().getChildWrapper("RepereKilometrique").getString("");
            adresseAndCodePostal.add(LSMobileApplication.getContext().getString(R.string
                    .kilometric_point_resume, repereKilom));
        }

        if(isGpsCoordEnabled){
            String gpsLattitude = modelProvider.getEmplacementCoordonnees().getChildWrapper("GPSLatitude").getString("");
            String gpsLongitude = modelProvider.getEmplacementCoordonnees().getChildWrapper("GPSLongitude").getString("");
            adresseAndCodePostal.add(LSMobileApplication.getContext().getString(R.string.gps_coordinates, gpsLattitude, gpsLongitude));
        }

        if(isUtmEnabled){
            String utm = modelProvider.getEmplacementCoordonnees().getChildWrapper("UTM").getString("");
            adresseAndCodePostal.add(LSMobileApplication.getContext().getString(R.string.utm_coordinates, utm));
        }

        if (modelProvider.getEmplacement().getChildWrapper("SensCirculation").isEnabled()) {
            String sensCircu = modelProvider.getEmplacement().getChildWrapper("SensCirculation").getString("");
            adresseAndCodePostal.add(LSMobileApplication.getContext().getString(R.string.driving_to, sensCircu));
        }
        adresseAndCodePostal.add(String.format("%s - %s", modelProvider.getEmplacementAddress().getChildWrapper("Commune").getString(""), modelProvider.getEmplacementAddress().getChildWrapper("CodePostal").getString("")));
        return adresseAndCodePostal;
    }

    /**
     * First line is the registered sentence with the vehicle kind and the bolded plate. A second
     * line holds the brand, followed by " - model" when a model is set; both are omitted without a
     * brand.
     */
    public static List<String> vehicleInformations(){

        List<String> vehicleInformation = new ArrayList<>();
        String genre = modelProvider.getVehicle().getChildWrapper("Genre").getString("");
        String licencePlate = String.format("<b>%s</b>", modelProvider.getVehicle().getChildWrapper("Immatriculation").getString(""));
        vehicleInformation.add(LSMobileApplication.getContext().getString(R.string.registered,genre,licencePlate));
        String brand = modelProvider.getVehicle().getChildWrapper("Marque").getString("");
        if(brand != null && !brand.equals("")){
            String model = modelProvider.getVehicle().getChildWrapper("Modele").getString("");
            if(model != null && !model.equals("")){
                brand +=" - "+model;
            }
            vehicleInformation.add(brand);
        }
        return vehicleInformation;
    }
    /**
     * Always returns two lines: the first reading with its long-form time, then either the second
     * reading with its time or the text saying no second measure was wanted, depending on whether
     * the second-measure group is enabled.
     */
    public static List<String> alcoholInformations(){
        //Taux de la première mesure | taux de la seconde mesure
        List<String> alcoolemieInformations = new ArrayList<>();
        String firstMeasureRate = modelProvider.getAlcoolemiePremiereMesure().getChildWrapper("Valeur").getString("");
        String alcotestDate = fullDate(modelProvider.getAlcoolemiePremiereMesure().getChildWrapper("DateHeure").getString(""));
        alcoolemieInformations.add(LSMobileApplication.getContext().getString(R.string.rate1_alcohol, firstMeasureRate, alcotestDate));

        String secondMeasure;
        if(modelProvider.getAlcoolemieSecondeMesure().isEnabled()){
            String secondMeasureRate = modelProvider.getAlcoolemieSecondeMesure().getChildWrapper("Valeur").getString("");
            String secondAlcotestDate = fullDate(modelProvider.getAlcoolemieSecondeMesure().getChildWrapper("DateHeure").getString(""));
            secondMeasure = LSMobileApplication.getContext().getString(R.string.rate2_alcohol, secondMeasureRate, secondAlcotestDate);
            alcoolemieInformations.add(secondMeasure);
        }else{
            secondMeasure = LSMobileApplication.getContext().getString(R.string.rate2_not_wanted);
            alcoolemieInformations.add(secondMeasure);
        }

        return alcoolemieInformations;
    }

    @SuppressLint("DefaultLocale")
    public static List infractionSurcharge(){
        List rtn = new ArrayList<>();
        rtn.add(modelProvider.getInfraction().getChildWrapper("CodeNatInf").getString("") + " : "
                + modelProvider.getInfraction().getChildWrapper("Qualification").getString(""));
        return rtn;
    }

    /**
     * Measure-place lines for alcohol offences: the street line if not empty, GPS when the
     * coordinates group is enabled, and UTM when its own field is enabled. "Commune - CodePostal"
     * is always appended last.
     */
    public static List<String> measurePlace(){
        //adress | GPS coordinates | OU UTM |
        List<String> rtn = new ArrayList<>();
        String adress = addressLine(modelProvider.getAlcoolemieLieuMesureAddress().getChildWrapper("Numero").getString(""),
                modelProvider.getAlcoolemieLieuMesureAddress().getChildWrapper("BisTer").getString(""),
                modelProvider.getAlcoolemieLieuMesureAddress().getChildWrapper("LibelleVoie").getString(""));
        if(!adress.isEmpty()){
            rtn.add(adress);
        }
        if(modelProvider.getAlcoolemieLieuMesureCoordonnees().isEnabled()){
            String gpsCoordonnees = "";
            String gpsLongitude = modelProvider.getAlcoolemieLieuMesureCoordonnees().getChildWrapper("GPSLatitude").getString("");
            String gpsLatitude = modelProvider.getAlcoolemieLieuMesureCoordonnees().getChildWrapper("GPSLongitude").getString("");
            // Latitude goes first and longitude second, the same argument order
            // offenseOrDetectionPlace uses for this template.
            gpsCoordonnees = LSMobileApplication.getContext().getString(R.string.gps_coordinates, gpsLongitude, gpsLatitude);
            rtn.add(gpsCoordonnees);
        }
        if(modelProvider.getAlcoolemieLieuMesureCoordonnees().getChildWrapper("UTM").isEnabled()){
            String UTMCoordonnes = "";
            String UTM = modelProvider.getAlcoolemieLieuMesureCoordonnees().getChildWrapper("UTM").getString("");
            UTMCoordonnes = LSMobileApplication.getContext().getString(R.string.utm_coordinates, UTM);
            rtn.add(UTMCoordonnes);
        }

        rtn.add(String.format("%s - %s", modelProvider.getAlcoolemieLieuMesureAddress().getChildWrapper("Commune").getString(""), modelProvider.getAlcoolemieLieuMesureAddress().getChildWrapper("CodePostal").getString("")));
        return rtn;
    }

    /**
     * Three lines in fixed order: measured speed, retained speed and legal limit, each passed into
     * its resource template.
     */
    public static List<String> speedInformations(){
        List<String> rtn = new ArrayList<>();
        String vitMesure = LSMobileApplication.getContext().getString(R.string.measured_speed, modelProvider.getVitesseMesure().getChildWrapper("VitesseMesuree").getString());
        String vitRet = LSMobileApplication.getContext().getString(R.string.retained_speed_full, modelProvider.getVitesseMesure().getChildWrapper("VitesseRetenue").getString());
        String limitation = LSMobileApplication.getContext().getString(R.string.legal_allowed_speed, modelProvider.getVitesseMesure().getChildWrapper("VitesseLegaleAutorisee").getString());
        rtn.add(vitMesure);
        rtn.add(vitRet);
        rtn.add(limitation);
        return rtn;
    }

    @SuppressLint("DefaultLocale")
    private static Map<String, String> natinfInformations(){
        Map<String, String> qualif = new LinkedHashMap<>();
        int amendeForfait = modelProvider.getNatInf().getAmendeForfait();
        int amendeMajore = modelProvider.getNatInf().getAmendeMajore();
        int amendeMinore = modelProvider.getNatInf().getAmendeMinore();
        int pointsPermis = modelProvider.getNatInf().getNbPoints();
        if (amendeForfait > 0){
            qualif.put(LSMobileApplication.getContext().getString(R.string.amount_fine_flat_rate), String.format("%d €", amendeForfait));
        }
        if(amendeMajore > 0 ){
            qualif.put(LSMobileApplication.getContext().getString(R.string.amount_fine_increased), String.format("%d €", amendeMajore));
        }

        if(amendeMinore > 0){
            qualif.put(LSMobileApplication.getContext().getString(R.string.amount_fine_reduced), String.format("%d €", amendeMinore));
        }else{
            qualif.put(LSMobileApplication.getContext().getString(R.string.amount_fine_reduced), "-");
        }

        //permis points
        if(!modelProvider.getInfraction().getChildWrapper("TypeInfraction").getString("").equals("AUT")){
            if(pointsPermis > 0){
                qualif.put(LSMobileApplication.getContext().getString(R.string.license_points), String.format("%d", pointsPermis));
            }else{
                qualif.put(LSMobileApplication.getContext().getString(R.string.license_points), "-");
            }
        }
        return qualif;
    }

    @SuppressLint("DefaultLocale")
    private static String numberToWord(String nombres){
        String intNombre;
        String partieDecimal;
        int intNombreConverti;
        String mots = "";
        if(nombres == null){
            return  "";
        }

        String[] parties = nombres.split("\\.");

        if (parties.length == 2){
            try {
                intNombre  = parties[0];
                intNombreConverti = Integer.valueOf(intNombre);
                partieDecimal = parties[1];
                // A single decimal digit indexes dizaines directly: "0.5" uses unites[0] and
                // dizaines[5].
                if(partieDecimal.length() == 1){
                    int dizaine = Integer.valueOf(partieDecimal);
                    mots  = LSMobileApplication.getContext().getString(R.string.number_in_letters, unites.get(intNombreConverti),dizaines.get(dizaine));
                }else if(partieDecimal.length() == 2){
                    int dizaine = Integer.valueOf(String.valueOf(partieDecimal.charAt(0)));
                    // This local shadows the static unites list, so the list must be reached
                    // through the class name in this branch.
                    int unites = Integer.valueOf(String.valueOf(partieDecimal.charAt(1)));
                    if(dizaine == 1){
                        mots  = LSMobileApplication.getContext().getString(R.string.number_in_letters, DescriptionStringBuilder.unites.get(intNombreConverti), dix.get(unites));
                    }else if(dizaine == 7 || dizaine == 9){

                        // Tens digits 7 and 9 are built from the preceding ten plus a teen word.
                        // "0.75" lowers 7 to 6, uses dizaines[6], then appends "-" and dix[5];
                        // "0.71" appends "-et-onze" instead. "0.95" uses dizaines[8] followed by
                        // "-" and dix[5].
                        dizaine--;
                        mots  = LSMobileApplication.getContext().getString(R.string.number_in_letters, DescriptionStringBuilder.unites.get(intNombreConverti), dizaines.get(dizaine));
                        if(dizaine == 6){
                            mots +=unites == 1?"-et-onze":"-"+ dix.get(unites);
                        }else if(dizaine == 8){
                            mots += "-"+ dix.get(unites);
                        }
                    }else{
                        // For other tens digits, a non-zero units digit is appended from unites, and
                        // a units digit of 1 is joined with "-et-un" except after the eighties: "0.45" gives the words for
                        // dizaines[4], "-", then unites[5].
                        mots  = LSMobileApplication.getContext().getString(R.string.number_in_letters, DescriptionStringBuilder.unites.get(intNombreConverti), dizaines.get(dizaine));
                        if(unites != 0){
                            mots += (unites==1 && dizaine != 8)?"-et-un":"-"+ DescriptionStringBuilder.unites.get(unites);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mots;
    }

    /*Paragraphe 08 - possibilité d'avoir consommé une substance psychoactive*/
    private static String declarationAlcoolBlocSignature(){
        String controls ="";

       if((Boolean)modelProvider.getAlcoolemie().getChildWrapper("AvoirFumeOuConsommeProduitDans30min").get()) {
           //You did say that you consumed an alcoholic substance concerning this today consumed at...
           Date alcoolemieDate = stringToDate(modelProvider.getAlcoolemie().getChildWrapper("DateHeureDerniereConso").getString(""));
           Calendar alcoolCal = Calendar.getInstance();
           if (alcoolemieDate != null) {
               alcoolCal.setTime(alcoolemieDate);
           }
           // If DateHeureDerniereConso is missing or unparsable both bounds are null, and
           // slashDate turns each into an empty string in the paragraph.
           Date trentuneMinsAfterAlcool = alcoolemieDate != null ? FormatDate.getDatePlusNMinutes(alcoolemieDate, 30) : null;
           controls = LSMobileApplication.getContext().getString(R.string.paragraph08_1_consumption_declare_something, slashDate(alcoolemieDate), slashDate(trentuneMinsAfterAlcool));
       }else{
           controls = LSMobileApplication.getContext().getString(R.string.paragraph08_2_consumption_declare_nothing);
       }
       return controls;
    }

    /*Paragraphe 10- selon demande de la 2eme mesure*/
    private static String secondMeasureRequester(){
        if(!modelProvider.getAlcoolemie().getChildWrapper("DemandeurSecondeMesure").getString("").isEmpty()) {
            if (modelProvider.getAlcoolemie().getChildWrapper("DemandeurSecondeMesure").getString("").equals("CONTREVENANT")) {

                return LSMobileApplication.getContext().getString(R.string.requester_2nd_mes_contr);
            } else if (modelProvider.getAlcoolemie().getChildWrapper("DemandeurSecondeMesure").getString("").equals("OPJ")) {

                return LSMobileApplication.getContext().getString(R.string.requester_2nd_mes_opj);
            } else if (modelProvider.getAlcoolemie().getChildWrapper("DemandeurSecondeMesure").getString("").equals("APJ")) {

                return LSMobileApplication.getContext().getString(R.string.requester_2nd_mes_apj);
            } else if (modelProvider.getAlcoolemie().getChildWrapper("DemandeurSecondeMesure").getString("").equals("JUGE_INSTRUCTION")) {

                return LSMobileApplication.getContext().getString(R.string.requester_2nd_mes_juge);
            } else if (modelProvider.getAlcoolemie().getChildWrapper("DemandeurSecondeMesure").getString("").equals("PROCUREUR_REPUBLIQUE")) {

                return LSMobileApplication.getContext().getString(R.string.requester_2nd_mes_proc);
            }
        }else{
            //your are not asking for a second measure
            return LSMobileApplication.getContext().getString(R.string.requester_2nd_no_demand);
        }
        return "";
    }

    /**
     * Returns "value (words)"; for "0.45" the words come from numberToWord. If numberToWord
     * returns "" the parentheses are left empty; null input returns "".
     */
    private static String valuesAlcoholControl(String alcoholValue){
        if(alcoholValue == null){
            return "";
        }
        try {
            alcoholValue = String.format("%s (%s)", alcoholValue, numberToWord(alcoholValue));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return alcoholValue;
    }

    /*Paragraphe 12 - Ville et code postal*/
    private static String offenseCityAndZipcode(){
        // Formats the location as "Commune (CodePostal)" for the closing paragraph.
        return String.format("%s (%s)", modelProvider.getEmplacementAddress().getChildWrapper("Commune").getString(""),modelProvider.getEmplacementAddress().getChildWrapper("CodePostal").getString(""));
    }


    /**
     * Returns the informed wording for M., the same with a trailing "e" for MME, and "" for any
     * other civility; it fills placeholders in the identity and second-measure paragraphs.
     */
    private static String informe(){
        String civ = modelProvider.getPersonneInterceptee().getChildWrapper("Civilite").getString("");
        if(civ.equals("M.")){
            return LSMobileApplication.getContext().getString(R.string.informed);
        }else if(civ.equals("MME")){
            return LSMobileApplication.getContext().getString(R.string.informed)+"e";
        }
        return "";
    }

    private static String getLine(String key, FieldWrapper fieldWrapper){

        // A line is produced only for an enabled wrapper whose readable text is neither null nor
        // empty. Otherwise "" is returned, which getLastBlock does not count.
        if(fieldWrapper.isEnabled() && fieldWrapper.toHumanReadable() != null && !fieldWrapper.toHumanReadable().isEmpty()){
            return String.format("%s: <b>%s</b><br/>",  key, fieldWrapper.toHumanReadable());
        }else{
            return "";
        }
    }
}
