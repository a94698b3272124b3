/*
 * Fills MCe form data from local reference tables and settings: choosing the working site, copying
 * a site's city into the address model, and defaulting the reporting service.
 */
package com.solrelia.lsmobile.apps.mce.helpers;

import android.database.Cursor;

import com.solrelia.longform.models.Model;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.common.datasources.SitesDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.CityDataType;
import com.solrelia.lsmobile.apps.common.datatypes.SiteDataType;
import com.solrelia.lsmobile.apps.mce.modelprovider.MCeModelProvider;
import com.solrelia.lsmobile.db.TypedCursor;
import com.solrelia.lsmobile.global.Settings;

public final class InformationModelHelper
{
	/**
	 * Tries three sources in order: the given code, then the SITE_ID setting, then the sites table
	 * when it holds exactly one row. With two sites and no matching code the result is null.
	 */
	public static SiteDataType site( String code) {
		SiteDataType site = null;
		if(code != null )
			site = SitesDataSource.getSiteFromId(code);
		if( site == null ) {
			code = Settings.MCe.SITE_ID.value();
			if( code != null )
				site = SitesDataSource.getSiteFromId(code);
		}
		if( site == null ) {
			Cursor cSites = SitesDataSource.selectAll();
			// Both branches close the cursor, one through firstAndClose and the other explicitly.
			if( cSites.getCount() == 1 ) {
				site = TypedCursor.firstAndClose(SiteDataType.class, cSites);
			} else {
				cSites.close();
			}
		}
		
		return site;
	}
	
	/**
	 * Overwrites the address model's commune id, city label, zip and INSEE code with the site's
	 * city and blanks the street. A null site or a site without a city throws here.
	 */
	public static void initAddressFieldsWithInseeCode(SiteDataType site)
	{
		CityDataType city = site.getCity();
		ModelWrapper addressWrappler = MCeModelProvider.getInstance().getAddress();
		String cityDescr = city.lbl_com;
		String postCode  = city.zipcode;
		String inseeCode = city.code_insee;
		
		addressWrappler.getChildWrapper("idCommune").set(city.getId());
		addressWrappler.getChildWrapper("cityLink").set(cityDescr);
		addressWrappler.getChildWrapper("zipCode").set(postCode);
		addressWrappler.getChildWrapper("inseeCode").set(inseeCode);
		addressWrappler.getChildWrapper("streetLink").set("");
	}
	
	/**
	 * Writes BS_ID only when the setting exists and the model has no reportingService yet, so an
	 * existing value is never replaced.
	 */
	public static void initReportingService(Model model) {
		if( Settings.MCe.BS_ID.value() != null) {
			Object v = model.get("reportingService"); 
			if( v == null ) {
				model.set("reportingService", Settings.MCe.BS_ID.value().toString());
			}
		}
	}
}
