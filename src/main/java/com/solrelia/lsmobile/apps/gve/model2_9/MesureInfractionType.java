/*
 * Holds one measured infraction value (timestamp, value and unit) and, in coherence, fills it from
 * the NatInf currently held by GVeModelProvider. The unit and the min/max bounds of that NatInf
 * are copied into hidden fields and into the Decimal validator of ValeurProxy, which is the field
 * the user types into. The typed value is then copied into the serialized Valeur. When typeMesure
 * is 1, this measurement's DateHeure also sets the earliest allowed time of the second alcohol
 * measurement. Nothing happens if the provider is not instantiated or has no NatInf.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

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

@Order(elements={ "DateHeure", "Valeur", "Unite" })
public class MesureInfractionType extends Model {

	/*
	 * FIELDS
	 */
	@StringValidation(required = false, parser = DateTimeVal.class)
	@Element(required = false)
	String DateHeure;
	
	@StringValidation(required = true, parser = Decimal4_2.class)
	@Element(required = false)
	String Valeur;
	
	@StringValidation(required = true, parser = Alpha10.class)
	@Element(required = false)
	String Unite;
	
	@StringValidation(required = true)
	private String min;
	
	@StringValidation(required = true)
	private String max;
	
	@StringValidation(required = true, parser = Decimal4_2.class)
	private String ValeurProxy;
	
	@IntegerValidation(required = true)
	private Integer typeMesure = 0;
	
	/*
	 * METHODS
	 */	
	@Override
	public void coherence() {
		
		if (GVeModelProvider.isInstantiated() && (GVeModelProvider.getInstance().getNatInf() != null)) {
			
			GVeModelProvider modelP = GVeModelProvider.getInstance();
			NatInf natInf = GVeModelProvider.getInstance().getNatInf();
			FieldWrapper f;
			Decimal vValeur = (Decimal)getProperties("ValeurProxy").getValidator();
            // Valeur receives a dot-decimal copy of the user entry, so "0,45" becomes "0.45"; a
            // null proxy leaves Valeur as it was.
            if (ValeurProxy != null) {
				Valeur = ValeurProxy.replace(",", ".");
			}
			
			getProperties("Unite").set(natInf.getUnit());
			getProperties("min").set(natInf.getValueMin()); 
			getProperties("max").set(natInf.getValueMax());
			
			Float f1 = null, f2 = null;
			// A bound that cannot be parsed, such as a non-numeric string, ends up as null and is
			// still passed to the validator below.
			if (natInf.getValueMax() != null) { // si "valeurmax" est non null, on tente d'en faire un nombre float 
				try {
					f1 = Float.parseFloat(natInf.getValueMax().replace(",","."));
				}
				catch (NumberFormatException e) {
					f1 = null;
				}
			}
			vValeur.setMax(f1);
			if (natInf.getValueMin() != null) { // tentative idem avec "valeurmin"
				try {
					f2 = Float.parseFloat(natInf.getValueMin().replace(",","."));;
				}
				catch (NumberFormatException e) {
					f2 = null;
				}
			}
			vValeur.setMin(f2);

			// For a first measurement at 10:00, the second measurement's DateHeure gets a minimum
			// of 10:01. If DateHeure does not parse, that minimum is left untouched, but the
			// now-as-maximum is still set.
			if (typeMesure.equals(1)) {
				f = getProperties("DateHeure");
				
				DateTimeVal vDateSQ = ((DateTimeVal)modelP.getAlcoolemieSecondeMesure().getChildWrapper("DateHeure").getValidator());
				Date dSaisieJ90minutes = FormatDate.dateTimeToDate(f.getString(""));
				if (dSaisieJ90minutes != null) {
					Date dSaisieJ91minutes = FormatDate.getDatePlusNMinutes(dSaisieJ90minutes, 1);
					vDateSQ.setMin(dSaisieJ91minutes);
				}
				vDateSQ.setMaxIsNow(true);
			}
		}
	}	
}
