/*
 * Parses a string with FormatDate.stringToDate and accepts it when the date lies within the
 * bounds, both inclusive; a null bound leaves that side open. Unparseable text returns false.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.StringValidator;

import java.text.ParseException;
import java.util.Date;

public class DateValidator extends StringValidator {
	protected Date min;
	protected Date max;

	public DateValidator(Date min, Date max) {
		this.min = min;
		this.max = max;
	}

	public boolean match(String test) {
		try {
			Date date = FormatDate.stringToDate(test);
			return !(min != null && date.before(min)) && !(max != null && date.after(max));
		} catch (ParseException e) {
		}
		return false;
	}
}
