/*
 * Root of the initial report: general infos, equipment, the infraction and up to four parties,
 * plus a photo gallery, metadata and fine details. @Order lists the seven XML elements, and the
 * gallery is written as its own list. Both simplifiedClone overrides start from the superclass
 * copy. The plain one drops the gallery and then runs doFixes; the flagged one runs doFixes only
 * when it is not limited to keepable fields. doFixes changes the clone only, filling an empty
 * vehicle Genre with "AUTRE" and a null Infos.Resume with an empty string.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

import com.solrelia.longform.annotations.ListValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.lsmobile.apps.gve.helpers.FineInfos;
import com.solrelia.lsmobile.apps.utils.photos.Photo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;

@Order(
	elements= {
		"Infos",
		"Equipement",
		"Infraction",
		"PersonneInterceptee",
		"TitulaireCarteGrise",
		"Employeur",
		"DonneurOrdres",
	}
)
public class MIFVAOInfoInitiale extends Model {

	// codeSite and provider have no XML annotation, so they are not written as elements.
	public static class MyMetaDatas extends Model {
		public String codeSite;
		public String provider;
	}
	@Override
	public Model simplifiedClone() throws Exception {
		MIFVAOInfoInitiale instance = (MIFVAOInfoInitiale) super.simplifiedClone();
		/**
		 * On ne clone pas la gallery
		 */
		instance.gallery = null;
		// doFixes reads Infraction.Vehicule and Infos, and skips whichever of them is null on the clone.
		doFixes(instance);
		return instance;
	}
	/**
	 * Notamment champ resume dans Infos
	 * */
	private void doFixes(MIFVAOInfoInitiale instance){
		// Association au Type du véhicule par défaut si on n'a pas saisi le champ Genre (dans l'étape Véhicule)
		if(instance.Infraction != null && instance.Infraction.Vehicule != null
				&& (instance.Infraction.Vehicule.Genre==null || instance.Infraction.Vehicule.Genre.isEmpty())) instance.Infraction.Vehicule.Genre = "AUTRE";
		// An empty Resume replaces null so the clone always carries a string there when Infos
		// exists.
		if(instance.Infos != null && instance.Infos.Resume ==null){
			instance.Infos.Resume =  "";
		}
	}
	@Override
	public Model simplifiedClone(boolean limitToCanBeKept) throws Exception {
		MIFVAOInfoInitiale instance = (MIFVAOInfoInitiale) super.simplifiedClone(limitToCanBeKept);
		// With limitToCanBeKept true neither doFixes runs nor is the gallery nulled here, so the
		// result is whatever the superclass produced.
		if(!limitToCanBeKept) doFixes(instance);
		return instance;
	}
	
	@org.simpleframework.xml.Attribute(required = false)
	public String noNamespaceSchemaLocation;

	@ModelValidation(required=true)@Element(required = false)
	public InfosType Infos;
	@ModelValidation(required=true)@Element(required = false)
	public EquipementType Equipement;
	@ModelValidation(required=true)@Element(required = false)
	public InfractionType Infraction;

	@ModelValidation(required=false)@Element(required = false)
	public TiersType PersonneInterceptee;
	@ModelValidation(required=false)@Element(required = false)
	public TiersType TitulaireCarteGrise;
	@ModelValidation(required=false)@Element(required = false)
	public TiersType Employeur;
	@ModelValidation(required=false)@Element(required = false)
	public TiersType DonneurOrdres;

	// Written as a gallerie element wrapping one photo entry per item; it starts as an empty list
	// rather than null.
	@ListValidation(model = Photo.class)
  @ElementList(entry="photo", name="gallerie", inline=false, required=false)
	public List<Photo> gallery =  new ArrayList<Photo>();
	public MyMetaDatas MetaDatas;

	// fineInfos is validated with the form, but since it has no @Element it is not written to the
	// XML.
	@ModelValidation(required=false)
	public FineInfos fineInfos;
}
