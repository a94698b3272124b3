/*
 * Maps an agent row of the GPM_PERS entity to fields via DBColumn annotations and exposes it
 * through getters. fillModelWrapper copies six of those values into named children of a
 * ModelWrapper. The service and corps getters fall back to global Settings values when the stored
 * value is null.
 */
package com.solrelia.lsmobile.apps.common.datatypes;

import android.database.Cursor;

import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.apps.utils.DBColumn;
import com.solrelia.lsmobile.db.DBClass;
import com.solrelia.lsmobile.db.DBClassInfo;
import com.solrelia.lsmobile.global.Settings;

@DBClassInfo(globalDBInitialVersion=13, entity="GPM_PERS", table="Agents")
public class AgentDataType extends DBClass {
	
	@DBColumn(column="MATRICULE")
	private Integer matricule;
	
	@DBColumn(column="NOM")
	private String nom;
	
	@DBColumn(column="PRENOM")
	private String prenom;
	
	@DBColumn(attr="--IGNORE--", column="SERVICE", mode=DBColumn.Mode.DefaultToNull)
	private String service;
	
	@DBColumn(column="CORPS_APPARTENANCE", mode=DBColumn.Mode.DefaultToNull)
	private String corpsAppartenance;
	
	@DBColumn(attr="CODE_LIB", column="FONCTION", defaultValue="ASVP", mode=DBColumn.Mode.DefaultToValue)
	private String fonction;
	
	@DBColumn(attr="GRADE", column="GRADE", mode=DBColumn.Mode.DefaultToClassDefault)
	private String grade;
	
	@DBColumn(column="PHOTO", attr="IMG_PERS", mode=DBColumn.Mode.DefaultToNull)
	byte[] photo; 
	
	@DBColumn(attr="userSiteCode", column="userSiteCode", mode=DBColumn.Mode.DefaultToNull)
	private String userSiteCode;

	/**
	 * Integer.valueOf throws NumberFormatException for a non-numeric matricule. fonction is set to
	 * "ASVP", the same value its annotation declares as default.
	 */
	public AgentDataType(String matricule, String prenom, String nom) {
		this.matricule = Integer.valueOf(matricule);
		this.prenom = prenom;
		this.nom = nom;
		this.fonction = "ASVP";
	}
	
	public AgentDataType(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Assumes matricule was set, since calling toString on a null matricule throws.
	 */
	public String getMatricule() {
		return matricule.toString();
	}
	public String getNom() {
		return nom;
	}
	public String getPrenom() {
		return prenom;
	}
	public String getFonction() {
		return fonction;
	}
	
	public String getGrade() {
		return grade;
	}
	
	public String getService() {
		return service == null ? Settings.GVe.CNT_CODEUNITE.value() : service;
	}
	
	public String getCorpsAppartenance() {
		return corpsAppartenance == null ? Settings.GVe.CORPS_APPARTENANCE.value() : corpsAppartenance;
	}
	
	public byte[] getPhoto() {
		return photo;
	}
	
	/**
	 * Writes through the getters, so Service and CorpsAppartenance receive the Settings fallbacks.
	 * Grade, photo and userSiteCode are not copied.
	 */
	public void fillModelWrapper(ModelWrapper agentOperateur) {
		agentOperateur.getChildWrapper("Identifiant").set(getMatricule());
		agentOperateur.getChildWrapper("Nom").set(getNom());
		agentOperateur.getChildWrapper("Prenom").set(getPrenom());
		agentOperateur.getChildWrapper("Service").set(getService());
		agentOperateur.getChildWrapper("CorpsAppartenance").set(getCorpsAppartenance());
		agentOperateur.getChildWrapper("Fonction").set(getFonction());
	}
}
