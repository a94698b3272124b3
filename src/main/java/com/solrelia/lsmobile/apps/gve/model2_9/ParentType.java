/*
 * Holds the parent details of the intercepted person and decides which of them are shown, required
 * and flagged as ignored. coherence runs its steps in a fixed order. checkAgeContrevenant first
 * sets isMinor from the intercepted person's birth date and the entry timestamp, and every later
 * step reads that flag. showParentFields then enables fields, and hideParentFields disables them
 * afterwards, so disabling wins. Next come required flags, the choice of commune source, and
 * finally the Ignore flags for the birth details.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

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

@Order(elements={ "Intitule", "Nom", "Prenom", "DateNaissanceIgnore", "DateNaissance", "DptNaissanceIgnore", "DptNaissance", "CommuneNaissanceIgnore", "CommuneNaissance", "PaysNaissanceIgnore", "PaysNaissance" })
public class ParentType extends Model {

	// Compared with the whole-year difference from Time.getDiffYears: 17 makes the person a minor,
	// 18 does not.
	public static final int AGE_OF_MAJORITY = 18;
    
	/*
	 * FIELDS
	 */
	public boolean isParent2 = false;

	@StringValidation(required = false, parser = Alpha50.class)
	@Element(required = false)
	String Intitule;
	
	@StringValidation(required = false, parser = Alpha40.class)
	@Element(required = false)
	String Nom;

	@StringValidation(required = false, parser = Alpha40.class)
	@Element(required = false)
	String Prenom;
	
	// Each *Ignore flag is set by setIsFieldIgnored, only for minors. It is true when parent info
	// is not added or when the matching field is empty.
	@BooleanValidation(required = false)
	@Element(required = false)
	Boolean DateNaissanceIgnore;

	@ModelValidation(required = true, parser = DateStupidFormatValidator.class)
	@Element(required = false)
	DateLinkType DateNaissance;
	
	@BooleanValidation(required = false)
	@Element(required = false)
	Boolean DptNaissanceIgnore;

	@StringValidation(required = false, parser = DepartementType.class)
	@Element(required = false)
	String DptNaissance;
	
	@BooleanValidation(required = false)
	@Element(required = false)
	Boolean CommuneNaissanceIgnore;
	
	@StringValidation(required = false, parser = Alpha50.class)
	@Element(required = false)
	String CommuneNaissance;

	// Two alternative commune entries; setFieldCity copies one of them into the serialized
	// CommuneNaissance depending on the birth country.
	@StringValidation(required = false, parser = Alpha50.class)
	String CommuneNaissanceLink;

	@StringValidation(required = false, parser = Alpha50.class)
	String CommuneNaissanceText;
	
	@BooleanValidation(required = false)
	@Element(required = false)
	Boolean PaysNaissanceIgnore;

	@StringValidation(required = false, parser = Alpha3.class)
	@Element(required = false)
	String PaysNaissance;
    
    // Keeps its previous value when the intercepted person's birth date object or its date is
    // null, since checkAgeContrevenant only assigns it once both exist.
    private boolean isMinor = false;
	
	// When checked for a minor, this enables the parent's birth date, country and commune entry.
	@BooleanValidation(required = true)
	Boolean addParentInfo = false;
	

	@Override
	public void coherence() {
		
        // checkAgeContrevenant must stay first because all following steps branch on isMinor.
        // hideParentFields must follow showParentFields so that its disabling is final.
        checkAgeContrevenant();
        showParentFields();
        hideParentFields();
        setIsRequired();
        setFieldCity();
		setIsFieldIgnored();
	}
    
    private void checkAgeContrevenant() {

        Date dContrevenantDateNaissance = null;
        Date now = null;
        final FieldWrapper contrevenantDate = GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("DateNaissance");
        final DateLinkType value = (DateLinkType) contrevenantDate.getValue();

        if (value != null) {

            dContrevenantDateNaissance = value.getDate();
            now = GVeModelProvider.getInstance().getSaisieHorodate();
            if (dContrevenantDateNaissance != null) {
                if (Time.getDiffYears(dContrevenantDateNaissance, now) < AGE_OF_MAJORITY) {
                    isMinor = true;
                } else {
                    isMinor = false;
                }
            }
        }
    }
    
    // "FRA" selects the linked commune; any other country, or no country, selects the free-text
    // commune.
    private void setFieldCity() {
        if (getProperties("PaysNaissance").getString() != null) {
            if (getProperties("PaysNaissance").getString().equals("FRA")) {
                CommuneNaissance = CommuneNaissanceLink;
            } else {
                CommuneNaissance = CommuneNaissanceText;
            }
        } else {
            CommuneNaissance = CommuneNaissanceText;
        }
    }

    // Only enables fields; it never disables any. It requires a non-empty civility other than
    // "SOCIETE", an owner not marked absent, and a minor. The commune entry pair is only switched
    // once a country is set.
    private void showParentFields() {

        boolean isProprietaireAbsent = GVeModelProvider.getInstance().getInfraction().getChildWrapper("ContrevenantAbsent").getBoolean(false);
        boolean pmIsVisible;
        String pmCivilite = GVeModelProvider.getInstance().getPersonneInterceptee().getChildWrapper("Civilite").getString();

        if (pmCivilite != null && !pmCivilite.isEmpty() && !pmCivilite.equals("SOCIETE")) {
            pmIsVisible = true;
        } else {
            pmIsVisible = false;
        }

        if (pmIsVisible && !isProprietaireAbsent) {
            if (this.isMinor) {
                if (isMinor) {
                    getProperties("Intitule").setIsEnabled(true);
                    getProperties("Nom").setIsEnabled(true);
                    getProperties("Prenom").setIsEnabled(true);
                    getProperties("addParentInfo").setIsEnabled(true);
                    if (getProperties("addParentInfo").getBoolean(false)) {
                        getProperties("DateNaissance").setIsEnabled(true);
                        getProperties("PaysNaissance").setIsEnabled(true);

                        if (getProperties("PaysNaissance").getString() != null) {
                            if (getProperties("PaysNaissance").getString().equals("FRA")) {
                                getProperties("CommuneNaissanceLink").setIsEnabled(true);
                                getProperties("CommuneNaissanceText").setIsEnabled(false);
                            } else {
                                getProperties("CommuneNaissanceText").setIsEnabled(true);
                                getProperties("CommuneNaissanceLink").setIsEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }

	// Runs after showParentFields and overrides it. For a non-minor, everything is disabled. For a
	// minor without addParentInfo, only the birth fields are disabled, and the name fields keep
	// the state they already had.
	private void hideParentFields() {

        if (!this.isMinor) {
            getProperties("Intitule").setIsEnabled(false);
            getProperties("Nom").setIsEnabled(false);
            getProperties("Prenom").setIsEnabled(false);
            getProperties("addParentInfo").setIsEnabled(false);
        }
        if (!isMinor || ( isMinor && !getProperties("addParentInfo").getBoolean(false))) {
            getProperties("PaysNaissance").setIsEnabled(false);
            getProperties("CommuneNaissanceLink").setIsEnabled(false);
            getProperties("CommuneNaissanceText").setIsEnabled(false);
            getProperties("DateNaissance").setIsEnabled(false);
        }
	}
    
    // Only ever sets required to true, so a person who stops being a minor does not get these
    // fields reset here.
    private void setIsRequired() {
    	if (this.isMinor) {
    		getProperties("Intitule").setIsRequired(true);
    		getProperties("Nom").setIsRequired(true);
    		getProperties("Prenom").setIsRequired(true);
    	}
    }
    
    // Without addParentInfo, all four Ignore flags become true. With it, each flag mirrors whether
    // its field is empty. DateNaissanceIgnore is left untouched when the DateNaissance object
    // itself is null.
    private void setIsFieldIgnored() {
        if (this.isMinor) {
            if (!getProperties("addParentInfo").getBoolean(false)) {
                getProperties("DateNaissanceIgnore").set(true);
                getProperties("PaysNaissanceIgnore").set(true);
                getProperties("DptNaissanceIgnore").set(true);
                getProperties("CommuneNaissanceIgnore").set(true);
            } else {
                final DateLinkType date = ((DateLinkType) getProperties("DateNaissance").get());
                if (date != null) {
                    if (date.getDate() == null) {
                        getProperties("DateNaissanceIgnore").set(true);
                    } else {
                        getProperties("DateNaissanceIgnore").set(false);
                    }
                }
                if (getProperties("DptNaissance").isEmpty()) {
                    getProperties("DptNaissanceIgnore").set(true);
                } else {
                    getProperties("DptNaissanceIgnore").set(false);
                }
                if (getProperties("PaysNaissance").isEmpty()) {
                    getProperties("PaysNaissanceIgnore").set(true);
                } else {
                    getProperties("PaysNaissanceIgnore").set(false);
                }
                if (getProperties("CommuneNaissance").isEmpty()) {
                    getProperties("CommuneNaissanceIgnore").set(true);
                } else {
                    getProperties("CommuneNaissanceIgnore").set(false);
                }
            }
        }
    }
}
