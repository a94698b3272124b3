/*
 * Describes a parent of the intercepted person, shown only when that person is a minor. coherence
 * runs its steps in a fixed order. The age check sets isMinor first, because enabling, requirement
 * and ignore flags all read it. showParentFields enables fields and hideParentFields then disables
 * them, so a disable wins. setFieldCity fills the serialized city before setIsFieldIgnored tests
 * it for emptiness. Inputs come from the provider: the intercepted person's birth date and
 * civility, the infraction's absent-offender flag and the entry timestamp.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha3;
import com.solrelia.lsmobile.apps.gve.validators.Alpha40;
import com.solrelia.lsmobile.apps.gve.validators.Alpha50;
import com.solrelia.lsmobile.apps.gve.validators.DateStupidFormatValidator;
import com.solrelia.lsmobile.apps.gve.validators.DepartementType;
import com.solrelia.lsmobile.apps.utils.Time;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order (
        elements = {
                "Intitule", // Intitulé
                "Nom", // Nom
                "Prenom", // Prénom
                "DateNaissanceIgnore", // Date de naissance ignoré
                "DateNaissance", // Date de naissance
                "DptNaissanceIgnore",
                "DptNaissance", // Département
                "CommuneNaissanceIgnore", // Ignore commune
                "CommuneNaissance", // Commune
                "PaysNaissanceIgnore",
                "PaysNaissance" // Pays
        }
)
public class ParentType extends Model
{
    // Age in years below which the intercepted person counts as a minor.
    public static final int AGE_OF_MAJORITY = 18;

    @StringValidation(parser = Alpha50.class, required = false)
    @Element(required = false)
    String Intitule;

    @StringValidation(parser = Alpha40.class, required = false)
    @Element(required = false)
    String Nom;

    @StringValidation(parser = Alpha40.class, required = false)
    @Element(required = false)
    String Prenom;


    // Modele intermédiaire pour les dates de naissance dont on ne connait pas certaines parties
    @ModelValidation(parser = DateStupidFormatValidator.class, required = true)
    @Element(required = false)
    DateLinkType DateNaissance;

    // If true, indicates that we did not find any date, or only partial dates
    @BooleanValidation(required = false)
    @Element(required = false)
    Boolean DateNaissanceIgnore;

    @StringValidation(parser = Alpha3.class, required = false)
    @Element(required = false)
    String PaysNaissance;

    // If true, indicates that the country of birth is not filled
    @BooleanValidation(required = false)
    @Element(required = false)
    Boolean PaysNaissanceIgnore;

    @StringValidation(parser = DepartementType.class, required = false)
    @Element(required = false)
    String DptNaissance;

    // If true, indicates that the department of birth is not filled
    @BooleanValidation(required = false)
    @Element(required = false)
    Boolean DptNaissanceIgnore;

    // Les contraintes de renseignement du nom de commune dépendent du Pays de naissance == FRA ou pas :
    // on utilise donc un property distinct selon qu'on renseigne un nom de commune de source INSEE ou texte libre
    @StringValidation(parser = Alpha50.class, required = false)
    String CommuneNaissanceLink;
    // Free-text city, used when the country is not FRA; setFieldCity copies it into
    // CommuneNaissance.
    @StringValidation(parser = Alpha50.class, required = false)
    String CommuneNaissanceText;
    // Serialized city, overwritten on each coherence pass from CommuneNaissanceLink or
    // CommuneNaissanceText.
    @StringValidation(parser = Alpha50.class, required = false)
    @Element(required = false)
    String CommuneNaissance;

    // If true, indicates that the city of birth is not filled
    @BooleanValidation(required = false)
    @Element(required = false)
    Boolean CommuneNaissanceIgnore;

    // internal to mobile
    public boolean isParent2 = false;
    private boolean isMinor = false; // default value. it will be update in the coherence

    // Used by mobile, not part of the GVe model to index if we have added parent info
    // In case we did not find any parent info, we need to mentionned that too
    @BooleanValidation(required = true)
    Boolean addParentInfo = false;

    @Override
    public void coherence() {
        // Must run first, since every later step reads isMinor.
        this.checkAgeContrevenant();
        this.showParentFields();
        this.hideParentFields();
        this.setIsRequired();
        this.setFieldCity();
        this.setIsFieldIgnored();
    }

    // When the intercepted person's birth date model or its Date is missing, isMinor keeps its
    // previous value instead of reverting to false. Example: a difference of 17 years from
    // Time.getDiffYears sets isMinor true, 18 sets it false.
    private void checkAgeContrevenant(){
        GVeModelProvider provider = GVeModelProvider.getInstance();
        DateLinkType date = (DateLinkType) provider.getPersonneInterceptee().getChildWrapper("DateNaissance").getValue();

        if (date != null) {
            Date birthDate = date.getDate();
            Date todayDate = GVeModelProvider.getInstance().getSaisieHorodate();
            if (birthDate != null) {
                int age = Time.getDiffYears(birthDate, todayDate);
                this.isMinor = age < AGE_OF_MAJORITY;
            }
        }
    }

    private void setFieldCity() {
        // FRA selects the linked city; any other or missing country selects the free text, so a
        // null country copies CommuneNaissanceText.
        if (getProperties("PaysNaissance").getString() != null && (getProperties("PaysNaissance").getString().equals("FRA"))) {
            this.CommuneNaissance = this.CommuneNaissanceLink;
        } else {
            this.CommuneNaissance = this.CommuneNaissanceText;
        }
    }

    // Only enables fields. Nothing changes for an absent offender or for a civility that is empty
    // or SOCIETE.
    private void showParentFields() {
        GVeModelProvider provider = GVeModelProvider.getInstance();
        FieldWrapper contrAbsentFw = provider.getInfraction().getChildWrapper("ContrevenantAbsent");
        boolean estAbsent = contrAbsentFw.getBoolean(false);

        String civilite = provider.getPersonneInterceptee().getChildWrapper("Civilite").getString();
        boolean isValid = false;
        if (civilite != null && !civilite.isEmpty() && !civilite.equals("SOCIETE")) {
            isValid = true;
        }
        if (isValid && !estAbsent) {
            if (this.isMinor && this.isMinor) {
                this.getProperties("Intitule").setIsEnabled(true);
                this.getProperties("Nom").setIsEnabled(true);
                this.getProperties("Prenom").setIsEnabled(true);
                this.getProperties("addParentInfo").setIsEnabled(true);
                // Birth details unlock only once addParentInfo is ticked; the city input follows
                // the country, and with no country neither city input changes.
                if (this.getProperties("addParentInfo").getBoolean(false)) {
                    this.getProperties("DateNaissance").setIsEnabled(true);
                    this.getProperties("PaysNaissance").setIsEnabled(true);
                    if (getProperties("PaysNaissance").getString() != null) {
                        if (this.getProperties("PaysNaissance").getString().equals("FRA")) {
                            this.getProperties("CommuneNaissanceLink").setIsEnabled(true);
                            this.getProperties("CommuneNaissanceText").setIsEnabled(false);
                        } else {
                            this.getProperties("CommuneNaissanceText").setIsEnabled(true);
                            this.getProperties("CommuneNaissanceLink").setIsEnabled(false);
                        }
                    }
                }
            }
        }
    }
    // Runs after showParentFields, so an adult's fields end the pass disabled even if they were
    // enabled earlier in it.
    private void hideParentFields() {
        if (!this.isMinor) {
            this.getProperties("Intitule").setIsEnabled(false);
            this.getProperties("Nom").setIsEnabled(false);
            this.getProperties("Prenom").setIsEnabled(false);
            this.getProperties("addParentInfo").setIsEnabled(false);
        }
        // Birth details are disabled for an adult, or for a minor who has not chosen to add parent
        // info.
        if (!this.isMinor || (this.isMinor && !this.getProperties("addParentInfo").getBoolean(false))) {
            this.getProperties("PaysNaissance").setIsEnabled(false);
            this.getProperties("CommuneNaissanceLink").setIsEnabled(false);
            this.getProperties("CommuneNaissanceText").setIsEnabled(false);
            this.getProperties("DateNaissance").setIsEnabled(false);
        }
    }
    // Only ever turns requirement on; nothing in this class turns it back off.
    private void setIsRequired() {
        if (this.isMinor) {
            this.getProperties("Intitule").setIsRequired(true);
            this.getProperties("Nom").setIsRequired(true);
            this.getProperties("Prenom").setIsRequired(true);
        }
    }
    // Adults' ignore flags are left untouched.
    private void setIsFieldIgnored() {
        if (this.isMinor) {
            // A minor with no parent info marks all four birth details as unknown.
            if (!this.getProperties("addParentInfo").getBoolean(false)) {
                this.getProperties("DateNaissanceIgnore").set(true);
                this.getProperties("PaysNaissanceIgnore").set(true);
                this.getProperties("DptNaissanceIgnore").set(true);
                this.getProperties("CommuneNaissanceIgnore").set(true);
            } else {
                DateLinkType dateNaissance = (DateLinkType) this.getProperties("DateNaissance").get();
                // A partial date with no full Date counts as unknown; if the DateNaissance model
                // itself is null, the flag keeps its value.
                if (dateNaissance != null) {
                    if (dateNaissance.getDate() == null) {
                        this.getProperties("DateNaissanceIgnore").set(true);
                    } else {
                        this.getProperties("DateNaissanceIgnore").set(false);
                    }
                }
                if (this.getProperties("DptNaissance").isEmpty()) {
                    this.getProperties("DptNaissanceIgnore").set(true);
                } else {
                    this.getProperties("DptNaissanceIgnore").set(false);
                }
                if (this.getProperties("PaysNaissance").isEmpty()) {
                    this.getProperties("PaysNaissanceIgnore").set(true);
                } else {
                    this.getProperties("PaysNaissanceIgnore").set(false);
                }
                // Reads CommuneNaissance after setFieldCity has filled it, so the flag matches the
                // city that will be serialized.
                if (this.getProperties("CommuneNaissance").isEmpty()) {
                    this.getProperties("CommuneNaissanceIgnore").set(true);
                } else {
                    this.getProperties("CommuneNaissanceIgnore").set(false);
                }
            }
        }
    }
}
