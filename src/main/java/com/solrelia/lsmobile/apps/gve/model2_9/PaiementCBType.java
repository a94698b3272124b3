/*
 * Records a card payment: transaction number, transaction date-time, authorisation number and
 * partial card number. All four are required by validation, though XML reading tolerates their
 * absence; each is checked by its parser class.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.validators.DateTimeVal;
import com.solrelia.lsmobile.apps.gve.validators.Alpha16;
import com.solrelia.lsmobile.apps.gve.validators.Alpha20;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

@Order(elements={ "numeroTransaction", "DateHeureTransaction", "NumeroAutorisation", "NumeroPartielCB" })
public class PaiementCBType extends Model {
	
	 /*
	  * FIELDS
	  */
	@StringValidation(required = true, parser = Alpha20.class)
	@Element(required = false)
	String numeroTransaction;
	
	@StringValidation(required = true, parser = DateTimeVal.class)
	@Element(required = false)
	String DateHeureTransaction;
	
	@StringValidation(required = true, parser = Alpha20.class)
	@Element(required = false)
	String NumeroAutorisation;
	
	@StringValidation(required = true, parser = Alpha16.class)
	@Element(required = false)
	String NumeroPartielCB;

}
