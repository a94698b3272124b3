/*
 * Holds a retained rate with its value, unit and error margin version for XML serialization.
 * coherence() overwrites the unit and version from the current NatInf held by the GVeModelProvider
 * singleton whenever that provider exists and has one.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.common.datatypes.NatInf;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.validators.Alpha10;
import com.solrelia.lsmobile.apps.gve.validators.Alpha4;
import com.solrelia.lsmobile.apps.gve.validators.Decimal4_2;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={"Valeur", "Unite", "VersionMargeErreur"})
public class TauxRetenuType extends Model
{
	@Element(required=false)
	@StringValidation(parser=Decimal4_2.class, required=true)
	String Valeur;
	
	@Element(required=false)
	@StringValidation(parser=Alpha10.class, required=true)
	String Unite;
	
	@Element(required=false)
	@StringValidation(parser=Alpha4.class, required=true)
	String VersionMargeErreur;
	
	/**
	 * Fills unit and error margin version from the current NatInf
	 */
	@Override
	public void coherence() {
		// When the provider is not instantiated or has no NatInf, Unite and VersionMargeErreur
		// keep whatever was loaded or entered.
		if(GVeModelProvider.isInstantiated()) {
			if(null != GVeModelProvider.getInstance().getNatInf()) {
				NatInf natInf = GVeModelProvider.getInstance().getNatInf();
				getProperties("Unite").set(natInf.getUnit());
				// The version is written as the fixed string "1" regardless of the NatInf.
				getProperties("VersionMargeErreur").set("1");
			}
		}
	}
}
