/*
 * Maps one row of the Natinf table onto a DBClass entity: the annotated fields name their columns,
 * and the cursor constructor hands the row to DBClass. Most public methods read those fields.
 * getNatInfInfo also reads the local bylaw reference and the entered plate from the
 * GVeModelProvider singleton and assembles an HTML summary line by line through lineBuilder. The
 * static vehicle-genre helpers do not touch any row. isVehicleGenreValid checks against the keys
 * of getEnumGenreVehicle, and getEnumGenreVehicleWithIcon repeats the same twelve codes with
 * icons, so a new genre has to be added to both.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.countriesregions.Vehicle;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

@DBClassInfo(entity = "Natinf", table = "Natinf", globalDBInitialVersion = 11)
public class NatInf extends DBClass {

    /**
     * Runs the generic DBClass upgrade first and only then adds the lookup index on NI_CodeNatinf,
     * so the index is created on a table the base upgrade has already handled. The oldVersion < 12
     * check limits this to databases older than version 12, and IF NOT EXISTS keeps a repeated run
     * from failing.
     */
    public static void upgradeDatabase(Class<? extends DBClass> clazz, SQLiteDatabase database, int oldVersion, int newVersion) throws SQLException {

        DBClass.upgradeDatabase(clazz, database, oldVersion, newVersion);

        if (oldVersion < 12) {
            database.execSQL("CREATE INDEX IF NOT EXISTS Natinf__NI_CodeNatinf ON Natinf (NI_CodeNatinf)");
        }
    }

    /**
     * Only the cursor constructor exists, so instances come from query results rather than being
     * built by hand.
     */
    public NatInf(final Cursor cursor) {
        super(cursor);
    }

    /**
     * The column is declared with dbClass long while the field is a String, so the code is held as
     * text here even though the column type is declared as long.
     */
    @DBColumn(column = "NI_CodeNatinf", dbClass = long.class)
    private String code;

    @DBColumn(column = "NI_Qualification")
    private String qualification;

    @DBColumn(column = "NI_TextePrevuPar")
    private String textPrevoyant;

    @DBColumn(column = "NI_TexteReprimePar")
    private String textReprimant;

    /**
     * Three fine amounts held as ints; getNatInfInfo prints each one only when it is above zero.
     */
    @DBColumn(column = "NI_MontantForfaitaire")
    private int amendeForfait;
    @DBColumn(column = "NI_MontantForfaitaireMajore")
    private int amendeMajore;
    @DBColumn(column = "NI_MontantForfaitaireMinore")
    private int amendeMinore;
    @DBColumn(column = "NI_NombrePoints")
    private int nbPoints;

    /**
     * Compared against literal labels in getTypeInfraction, where a null value (the column
     * default) falls through to "AUT".
     */
    @DBColumn(column = "NI_TypeAppareilControle", mode = DBColumn.Mode.DefaultToNull)
    private String appareilControle;
    @DBColumn(column = "NI_Categorie")
    private String category;

    @DBColumn(column = "NI_DateApplication")
    private Date dateApplication;
    @DBColumn(column = "NI_DateAbrogation", mode = DBColumn.Mode.DefaultToNull)
    private Date dateAbrogation;

    @DBColumn(column = "NI_CodeCategorieNatinf")
    private String codeCategorie;
    @DBColumn(column = "NI_CodeTypeNatinf")
    private String codeType;
    @DBColumn(column = "NI_CodeSousTypeNatinf")
    private String codeSousType;

    /**
     * Feeds the cas initializer as text through String.valueOf, so a value of 4 becomes "4" before
     * any "B" suffix is tested.
     */
    @DBColumn(column = "NI_ClasseInfraction")
    private long classeInfraction;

    @DBColumn(column = "NI_EligibleContrevenantAbsent")
    private boolean eligibleContrevenantAbsent;
    @DBColumn(column = "NI_EligibleSignatureModeParapheur")
    private boolean eligibleSignatureModeParapheur;
    @DBColumn(column = "NI_EligibleRetentionPermisConduire")
    private boolean eligibleRetentionPermisConduire;
    @DBColumn(column = "NI_EligibleAutorisationProvisoireCirculer")
    private boolean eligibleAutorisationProvisoireCirculer;
    @DBColumn(column = "NI_EligibleRepresentationVehiculeAuPlusTardLe")
    private boolean eligibleRepresentationVehiculeAuPlusTardLe;

    @DBColumn(column = "NI_EligibleEnlevementDemande")
    private boolean eligibleEnlevementDemande;

    @DBColumn(column = "NI_EligibleImmobilisationVehicule")
    private boolean eligibleImmobilisationVehicule;

    @DBColumn(column = "NI_EligibleDepistageAlcoolemie")
    private boolean eligibleDepistageAlcoolemie;
    @DBColumn(column = "NI_StatutTexteLocal")
    private String statutTexteLocal;
    @DBColumn(column = "NI_InfosComplementairesObligatoire")
    private boolean infosComplementairesObligatoire;
    @DBColumn(column = "NI_AppareilControleObligatoire")
    private boolean appareilControleObligatoire;
    @DBColumn(column = "NI_InfractionSansVehicule")
    private boolean infractionSansVehicule;
    @DBColumn(column = "NI_SaisieVehiculeObligatoire")
    private boolean saisieVehiculeObligatoire;
    @DBColumn(column = "NI_ContrevenantPersonneMorale")
    private boolean contrevenantPersonneMorale;
    @DBColumn(column = "NI_CasPieton")
    private boolean casPieton;
    @DBColumn(column = "NI_InterceptionObligatoire")
    private boolean interceptionObligatoire;
    @DBColumn(column = "NI_EligibleAmendeMinore")
    private boolean eligibleAmendeMinore;

    @DBColumn(column = "NI_EstNPP", mode = DBColumn.Mode.DefaultToNull)
    private boolean estNPP;

    @DBColumn(column = "NI_ListeHabilitationFonction", mode = DBColumn.Mode.DefaultToNull)
    private String listeHabilitationFonction;
    @DBColumn(column = "NI_ListeHabilitationCorps", mode = DBColumn.Mode.DefaultToNull)
    private String listeHabilitationCorps;

    @DBColumn(column = "NI_ModeAffichageRappel", mode = DBColumn.Mode.DefaultToNull)
    private String modeRappel;
    @DBColumn(column = "NI_Rappel", mode = DBColumn.Mode.DefaultToNull)
    private String rappel;

    @DBColumn(column = "NI_MotsClesRecherche", mode = DBColumn.Mode.DefaultToNull)
    private String motsCles;
    @DBColumn(column = "NI_FormatDateInfraction")
    private String formatDate;

    @DBColumn(column = "NI_SeuilUniteMesure", mode = DBColumn.Mode.DefaultToNull)
    private String unit;
    @DBColumn(column = "NI_SeuilValeurMini", mode = DBColumn.Mode.DefaultToNull)
    private Double valueMin;
    @DBColumn(column = "NI_SeuilValeurMaxi", mode = DBColumn.Mode.DefaultToNull)
    private Double valueMax;

    /**
     * The four imputability columns are read as longs, and any value above zero counts as allowed
     * in the isImputable methods.
     */
    @DBColumn(column = "NI_ImputableConducteur")
    private long imputableConducteur;
    @DBColumn(column = "NI_ImputableTCG")
    private long imputableTCG;
    @DBColumn(column = "NI_ImputableDonneurOrdres")
    private long imputableDonneurOrdres;
    @DBColumn(column = "NI_ImputableEmployeur")
    private long imputableEmployeur;

    /**
     * Field initializers run after super(cursor) returns, and the three fields read here have no
     * initializers of their own, so cas is computed once from whatever values the superclass
     * constructor left in them; later changes to those fields do not update cas.
     */
    private String cas = getCas(String.valueOf(classeInfraction),casPieton,eligibleAmendeMinore);

    /**
     * Builds an HTML fragment using <br/>, <u> and <b> tags. The qualification comes first,
     * followed by a blank line, then the labelled lines. lineBuilder drops any null or empty
     * value, so rows without data leave no trace. The points line is always present because an int
     * 0 still prints as "0".
     */
    public String getNatInfInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(lineBuilder(getQualification()));
        stringBuilder.append("<br/>");

        stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.offense_case_short), getCas()));
        stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.providing_act), textPrevoyant));
        stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.reprimanding_act), textReprimant));


        GVeModelProvider gVeModelProvider = GVeModelProvider.getInstance();
        // Reads the bylaw reference from shared model state held by GVeModelProvider rather than
        // from this row, so the result depends on what the current form holds.
        String arreteLocal = (String)gVeModelProvider.getArreteLocal().getChildWrapper("Reference").get();
        // Add Arrêté
        stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.bylaw), arreteLocal));

        // Add amendes
        if (amendeForfait > 0) {
            // A fine of 135 renders as "135" immediately followed by the currency_symbol string,
            // with no space between them.
            stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.fine_flat_rate), amendeForfait + LSMobileApplication.getContext().getString(R.string.currency_symbol)));
        }
        if (amendeMajore > 0) {
            stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.fine_increased), amendeMajore + LSMobileApplication.getContext().getString(R.string.currency_symbol)));
        }
        if (amendeMinore > 0) {
            stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.fine_reduced), amendeMinore + LSMobileApplication.getContext().getString(R.string.currency_symbol)));
        }
        stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.license_points), nbPoints));
        // The guard is needed because getValueMax turns a null Double into the text "null".
        // Requiring unit keeps a bare number without its unit out of the summary.
        if ((valueMax != null) && (unit != null)) {
            stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.max), getValueMax() + getUnit()));
        }
        if ((valueMin != null) && (unit != null)) {
            stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.min), getValueMin() + getUnit()));
        }

        // The plate also comes from the shared vehicle model, not from this NatInf row.
        String immatriculation = (String)gVeModelProvider.getVehicle().getChildWrapper("Immatriculation").get();
        stringBuilder.append(lineBuilder(LSMobileApplication.getContext().getString(R.string.entered_plate), immatriculation));

        return stringBuilder.toString();
    }

    private String lineBuilder(final Object value) {
        return lineBuilder("", value);
    }

    /**
     * With a non-empty title it returns "<u>title</u>: <b>value</b><br/>", and without one it
     * returns "value<br/>". A null value, or one whose toString is empty, yields "" so that line
     * disappears from the summary.
     */
    private String lineBuilder(final String title, final Object value) {

        if ((value != null) && (!value.toString().isEmpty())) {
            if ((title != null) && (!title.isEmpty())) {
                return String.format("<u>%s</u>: <b>%s</b><br/>", title, value);
            } else {
                return String.format("%s<br/>", value);
            }
        } else {
            return "";
        }
    }

    /**
     * A pedestrian case short-circuits to "P". Otherwise the "B" variant is used only when the
     * reduced fine applies and HardCodedEnums.enumCasInfraction actually contains that key. For
     * example, class "4" with eams true becomes "4B" if "4B" is a key, and stays "4" if it is not.
     * The Boolean arguments are unboxed, so they must not be null.
     */
    public static String getCas(String classe, Boolean cp, Boolean eams) {
        if (cp) {
            return "P";
        } else {
            return ((eams) && (HardCodedEnums.enumCasInfraction.containsKey(classe + "B"))) ? (classe + "B") : classe;
        }
    }

    /**
     * Category is tested first, so a parking offence is "STA" whatever its control device.
     * Otherwise the device label decides: "Cinémomètre" gives "VIT", "Éthylomètre" gives "ALC",
     * and null or any other label gives "AUT". The comparisons are exact, accents and case
     * included.
     */
    public String getTypeInfraction() {
        if ("Stationnement".equals(category)) {
            return "STA";
        }
        else if (appareilControle == null) {
            return "AUT";
        } else if ("Cinémomètre".equals(appareilControle)) {
            return "VIT";
        } else if ("Éthylomètre".equals(appareilControle)) {
            return "ALC";
        } else {
            return "AUT";
        }
    }

    /**
     * Returns false only when exactly one imputability is allowed and it is the driver. Driver
     * alone gives false. TCG alone gives true. Driver plus employer gives true. No imputability at
     * all also gives true.
     */
    public boolean isThereAChoiceForImputable() {
        // Quelles imputabilités sont possible ?
        int countChoice = 0;
        if (isImputableConducteur()) countChoice++;

        if (isImputableTCG()) countChoice++;

        if (isImputableDonneurOrdres()) countChoice++;

        if (isImputableEmployeur()) countChoice++;

        return !((countChoice==1)&&(isImputableConducteur()));
    }

    public Map<String,String> getEnumCivilite() {
        // LinkedHashMap keeps insertion order, so the empty-key "please select" entry always comes
        // first in the list. SOCIETE is added last and only when the offender may be a legal
        // person.
        Map<String,String> mapEnum = new LinkedHashMap<String, String>();
        mapEnum.put("",LSMobileApplication.getContext().getString(R.string.please_select));
        mapEnum.put("M.",LSMobileApplication.getContext().getString(R.string.title_mr));
        mapEnum.put("MME",LSMobileApplication.getContext().getString(R.string.title_ms));
        if (isContrevenantPersonneMorale())
            mapEnum.put("SOCIETE",LSMobileApplication.getContext().getString(R.string.title_company));
        return mapEnum;
    }

    /**
     * Always exactly one entry, whatever this row holds.
     */
    public Map<String,String> getEnumCiviliteSociete() {
        Map<String,String> mapEnum = new LinkedHashMap<String, String>();
        mapEnum.put("SOCIETE",LSMobileApplication.getContext().getString(R.string.title_company));
        return mapEnum;
    }

    /**
     * The order here is driver, registration holder, employer, order giver, which differs from the
     * counting order in isThereAChoiceForImputable. The map is empty when no imputability value is
     * above zero.
     */
    public Map<String,String> getEnumImputabilite() {
        Map<String,String> mapEnum = new LinkedHashMap<String, String>();
        if (isImputableConducteur())
            mapEnum.put("PERSONNE_INTERCEPTEE",LSMobileApplication.getContext().getString(R.string.imputation_incercepted_person));
        if (isImputableTCG())
            mapEnum.put("TITULAIRE_CARTE_GRISE",LSMobileApplication.getContext().getString(R.string.imputation_registration_holder));
        if (isImputableEmployeur())
            mapEnum.put("EMPLOYEUR",LSMobileApplication.getContext().getString(R.string.imputation_employer));
        if (isImputableDonneurOrdres())
            mapEnum.put("DONNEUR_ORDRES",LSMobileApplication.getContext().getString(R.string.imputation_order_giver));

        return mapEnum;
    }

    /**
     * Keys are the stored genre codes and values are localized labels, in insertion order. There
     * are twelve codes, and isVehicleGenreValid accepts only these.
     */
    public static Map<String, String> getEnumGenreVehicle() {
        Map<String, String> mapEnum = new LinkedHashMap<String, String>();
        mapEnum.put("VP", LSMobileApplication.getContext().getString(R.string.passenger_vehicle));
        mapEnum.put("CYCLE", LSMobileApplication.getContext().getString(R.string.vehicle_cycle));
        mapEnum.put("CYCLO", LSMobileApplication.getContext().getString(R.string.vehicle_moped));
        mapEnum.put("PL", LSMobileApplication.getContext().getString(R.string.vehicle_truck));
        mapEnum.put("TCP", LSMobileApplication.getContext().getString(R.string.vehicle_public_transportation));
        mapEnum.put("TAXI", LSMobileApplication.getContext().getString(R.string.vehicle_taxi));
        mapEnum.put("MOTO", LSMobileApplication.getContext().getString(R.string.vehicle_motorcycle));
        mapEnum.put("EDPM", LSMobileApplication.getContext().getString(R.string.vehicle_edpm)); // Engin de déplacement personnel motorisé
        mapEnum.put("BATEAU", LSMobileApplication.getContext().getString(R.string.vehicle_boat));
        mapEnum.put("VASP", LSMobileApplication.getContext().getString(R.string.vehicle_vasp));
        mapEnum.put("CTTE", LSMobileApplication.getContext().getString(R.string.vehicle_van));
        mapEnum.put("AUTRE", LSMobileApplication.getContext().getString(R.string.vehicle_other));
        return mapEnum;
    }

    /**
     * The check is an exact, case-sensitive match against the map keys, so "vp" is rejected. A
     * null genre returns false before the map is built.
     */
    public static boolean isVehicleGenreValid(String genre) {
        if (genre == null) return false;

        List<String> listKey = new ArrayList<String>(getEnumGenreVehicle().keySet());
        return listKey.contains(genre);
    }

    /**
     * Lists the same twelve codes as getEnumGenreVehicle but in a different order, with CTTE
     * before VASP and EDPM near the end. CTTE and VASP share the van icon.
     */
    public static List<IconNameCode> getEnumGenreVehicleWithIcon() {
        List<IconNameCode> list = new ArrayList<IconNameCode>();
        Vehicle v;

        v = new Vehicle(R.drawable.ic_vehicle_car1, LSMobileApplication.getContext().getString(R.string.passenger_vehicle),  "VP");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_bicycle1, LSMobileApplication.getContext().getString(R.string.vehicle_cycle),  "CYCLE");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_scooter3, LSMobileApplication.getContext().getString(R.string.vehicle_moped), "CYCLO");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_truck1, LSMobileApplication.getContext().getString(R.string.vehicle_truck), "PL");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_bus1, LSMobileApplication.getContext().getString(R.string.vehicle_public_transportation), "TCP");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_taxi1, LSMobileApplication.getContext().getString(R.string.vehicle_taxi), "TAXI");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_motorcycle1, LSMobileApplication.getContext().getString(R.string.vehicle_motorcycle), "MOTO");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_van1, LSMobileApplication.getContext().getString(R.string.vehicle_van),  "CTTE");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_van1, LSMobileApplication.getContext().getString(R.string.vehicle_vasp),  "VASP");
        list.add(v);

        v = new Vehicle(R.drawable.ic_vehicle_e_scooter, LSMobileApplication.getContext().getString(R.string.vehicle_edpm),  "EDPM");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_boat, LSMobileApplication.getContext().getString(R.string.vehicle_boat),  "BATEAU");
        list.add(v);
        v = new Vehicle(R.drawable.ic_vehicle_other, LSMobileApplication.getContext().getString(R.string.vehicle_other), "AUTRE");
        list.add(v);

        return list;

    }

    public int getAmendeForfait() {
        return amendeForfait;
    }

    public int getAmendeMajore() {
        return amendeMajore;
    }

    public int getAmendeMinore() {
        return amendeMinore;
    }

    public int getNbPoints() {
        return nbPoints;
    }

    public String getAppareilControle() {
        return appareilControle;
    }

    /**
     * String.valueOf on a null Double gives "null", so callers need to test the field for null
     * first, as getNatInfInfo does.
     */
    public String getValueMin() {
        return String.valueOf(this.valueMin);
    }

    public String getValueMax() {
        return String.valueOf(this.valueMax);
    }

    /**
     * Removes "(air)" wherever it occurs, so "mg/l (air)" becomes "mg/l " with the space kept.
     * Null for an offence with no threshold (the column defaults to null).
     */
    public String getUnit() {
        if (this.unit != null && this.unit.contains("(air)")) return this.unit.replace("(air)", "");
        else return this.unit;
    }

    public String getQualification() {
        return qualification;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the value fixed when the object was built by the cas field initializer.
     */
    public String getCas() {
        return cas;
    }

    public String getCategory(){
        return category;
    }

    public boolean isEligibleAmendeMinore() {
        return eligibleAmendeMinore;
    }

    public boolean isContrevenantPersonneMorale() {
        return contrevenantPersonneMorale;
    }

    public boolean isInterceptionObligatoire() {
        return interceptionObligatoire;
    }

    public boolean isEligibleContrevenantAbsent() {
        return eligibleContrevenantAbsent;
    }

    public boolean isEligibleSignatureModeParapheur() {
        return eligibleSignatureModeParapheur;
    }

    public boolean isEligibleRetentionPermisConduire() {
        return eligibleRetentionPermisConduire;
    }

    public boolean isEligibleAutorisationProvisoireCirculer() {
        return eligibleAutorisationProvisoireCirculer;
    }

    public boolean isEligibleRepresentationVehiculeAuPlusTardLe() {
        return eligibleRepresentationVehiculeAuPlusTardLe;
    }

    public boolean isEligibleEnlevementDemande() {
        return eligibleEnlevementDemande;
    }

    public boolean isEligibleImmobilisationVehicule() {
        return eligibleImmobilisationVehicule;
    }

    public boolean isEligibleDepistageAlcoolemie() {
        return eligibleDepistageAlcoolemie;
    }

    public boolean isInfosComplementairesObligatoire() {
        return infosComplementairesObligatoire;
    }

    public boolean isAppareilControleObligatoire() {
        return appareilControleObligatoire;
    }

    public boolean isSaisieVehiculeObligatoire() {
        return saisieVehiculeObligatoire;
    }

    public boolean isInfractionSansVehicule() {
        return infractionSansVehicule;
    }

    public boolean isCasPieton() {
        return casPieton;
    }
    public boolean isNPP() {
        return estNPP;
    }


    public long getImputableConducteur() {
        return imputableConducteur;
    }
    public long getImputableTCG() {
        return imputableTCG;
    }
    public long getImputableDonneurOrdres() {
        return imputableDonneurOrdres;
    }
    public long getImputableEmployeur() {
        return imputableEmployeur;
    }

    /**
     * The four isImputable checks turn the stored long into a boolean: zero or negative means not
     * allowed, and 1 or more means allowed.
     */
    public boolean isImputableConducteur() {
        return imputableConducteur > 0;
    }
    public boolean isImputableTCG() {
        return imputableTCG > 0;
    }
    public boolean isImputableDonneurOrdres() {
        return imputableDonneurOrdres > 0;
    }
    public boolean isImputableEmployeur() {
        return imputableEmployeur > 0;
    }

}
