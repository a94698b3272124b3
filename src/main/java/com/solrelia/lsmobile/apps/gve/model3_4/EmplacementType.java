/*
 * Models where an infraction took place, through one of four input modes chosen by indexPager. The
 * coherence pass reads that index and switches fields on or off across this model and three nested
 * models, the address, the coordinates and the place complement, which it reaches through their
 * wrappers. The address stays required for validation in every mode, while the kilometre marker
 * fields, the coordinates and the complement only matter in their own mode.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha40;
import com.solrelia.lsmobile.apps.gve.validators.PKorPR;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"RepereKilometrique","SensCirculation","Adresse","Coordonnees","Complement"})
public class EmplacementType extends Model {

    @StringValidation(required=false, parser= PKorPR.class)
    @Element(name="RepereKilometrique", required=false)
    String RepereKilometrique;

    @StringValidation(required=false, parser= Alpha40.class)
    @Element(name="SensCirculation", required=false)
    String SensCirculation;

    @ModelValidation(required=true)
    @Element(name="Adresse", required=false)
    AdresseEmplacementType Adresse;

    @ModelValidation(required=false)
    @Element(name="Coordonnees", required=false)
    CoordonneesType Coordonnees;

    @ModelValidation(required=false)
    @Element(name="Complement", required=false)
    ComplementLieuInfractionType Complement;

    // Selected page: 0 street address, 1 kilometre marker, 2 GPS, 3 UTM
    @IntegerValidation()
    Integer indexPager=0;

    @Override
    public void coherence() {
        // Runs only when the GVe model provider exists; otherwise the flags keep their previous
        // state. Worked case: indexPager = 2 sets only isGPS. The marker fields become disabled
        // and optional, the four address fields and the complement are disabled, and the
        // coordinates are enabled with latitude and longitude required and UTM off. An index
        // outside 0..3 leaves all four flags false and disables every field toggled here.
        if(GVeModelProvider.isInstantiated())
        {
            boolean isVoie = indexPager.equals(0);
            boolean isRepere = indexPager.equals(1);
            boolean isGPS = indexPager.equals(2);
            boolean isUtm = indexPager.equals(3);

            getProperties("RepereKilometrique").setIsEnabled(isRepere);
            getProperties("SensCirculation").setIsEnabled(isRepere);
            getProperties("RepereKilometrique").setIsRequired(isRepere);
            getProperties("SensCirculation").setIsRequired(isRepere);

            ModelWrapper adresseWrapper = (ModelWrapper) getProperties("Adresse");
            // Creates the nested address model if it is absent before its child wrappers are
            // reached; address fields only get enabled flags here, never required ones.
            adresseWrapper.getOrInstantiateSelf();
            adresseWrapper.getChildWrapper("Numero").setIsEnabled(isVoie);
            adresseWrapper.getChildWrapper("BisTer").setIsEnabled(isVoie);
            adresseWrapper.getChildWrapper("NatureVoie").setIsEnabled(isVoie);
            // LibelleVoie is the one address field kept usable in both street and marker modes.
            adresseWrapper.getChildWrapper("LibelleVoie").setIsEnabled(isVoie || isRepere);

            ModelWrapper complementWrapper = (ModelWrapper) getProperties("Complement");
            complementWrapper.getOrInstantiateSelf();
            // Only the complement property itself is toggled; its own fields are left to
            // ComplementLieuInfractionType's coherence.
            getProperties("Complement").setIsEnabled(isVoie);

            ModelWrapper coordWrapper = (ModelWrapper) getProperties("Coordonnees");
            coordWrapper.getOrInstantiateSelf();
            coordWrapper.setIsEnabled(isGPS || isUtm);
            coordWrapper.getChildWrapper("GPSLatitude").setIsEnabled(isGPS);
            coordWrapper.getChildWrapper("GPSLongitude").setIsEnabled(isGPS);
            coordWrapper.getChildWrapper("UTM").setIsEnabled(isUtm);
            // Altitude follows either coordinate mode but is only ever enabled here, never
            // required.
            coordWrapper.getChildWrapper("Altitude").setIsEnabled(isGPS || isUtm);

            // Required flags are cleared as well as set, so switching from GPS to UTM removes the
            // latitude and longitude requirements.
            coordWrapper.getChildWrapper("GPSLatitude").setIsRequired(isGPS);
            coordWrapper.getChildWrapper("GPSLongitude").setIsRequired(isGPS);
            coordWrapper.getChildWrapper("UTM").setIsRequired(isUtm);
        }
    }
}
