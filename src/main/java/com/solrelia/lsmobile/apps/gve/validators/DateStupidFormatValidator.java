/*
 * Checks that the date held by a DateLinkType model lies between a lower and an upper bound, each
 * of which is either inclusive or strict. A model with no date fails. The lower bound starts at 1
 * January 1888 and there is no upper bound. The setters change a bound and its strictness, and
 * match reads both.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.models.ModelValidator;
import com.solrelia.lsmobile.apps.gve.model3_4.DateLinkType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateStupidFormatValidator extends ModelValidator {
	/**
	 * Built in the default time zone. A null min, possible through the two-argument constructor,
	 * removes the lower bound.
	 */
	protected Date min = new GregorianCalendar(1888, Calendar.JANUARY, 1).getTime();
	protected boolean minStrict = false;
	protected boolean maxStrict = false;
	/**
	 * Null until set, which leaves the upper end open.
	 */
	protected Date max;

	public DateStupidFormatValidator() {
	}
	/**
	 * Stores both bounds as given, without the trimHours step that the setters apply, and leaves
	 * both bounds inclusive.
	 */
	public DateStupidFormatValidator(Date min, Date max) {
		this.min = min;
		this.max = max;
	}

	public boolean match(Model m) {
		boolean valid = false;
		try {
			Date date = ((DateLinkType)m).getDate();
			if (date != null) {
				// Uses the same trimHours call that the setters apply to the bounds, so both sides
				// of each comparison have had the same step.
				date = FormatDate.trimHours(date);
				valid = true;
				// With a strict bound, a date equal to min fails. For example, after
				// setMinStrict(1 March), 1 March is rejected; after setMin(1 March), the inclusive
				// branch below accepts it.
				if (minStrict) {
					if (min != null && !date.after(min)) {
						valid = false;
					}
				}
				else if (min != null && date.before(min) && !date.equals(min)) {
					valid = false;
				}
				if (maxStrict) {
					if (max != null && !date.before(max)) {
						valid = false;
					}
				}
				else if (max != null && date.after(max) && !date.equals(max)) {
					valid = false;
				}
			}
		} catch (Exception e) {}
		// Stays false when the date is null, or when the cast or trimHours throws before valid is
		// set.
		return valid;
	}
	/**
	 * Each setter sets a bound and its strictness together, so the last call on a bound decides
	 * whether it is inclusive.
	 */
	public void setMin(Date min) {
		this.min = FormatDate.trimHours(min);
		minStrict = false;
	}
	public void setMax(Date max) {
		this.max = FormatDate.trimHours(max);
		maxStrict = false;
	}
	public void setMinStrict(Date min) {
		this.min = FormatDate.trimHours(min);
		minStrict = true;
	}
	public void setMaxStrict(Date max) {
		this.max = FormatDate.trimHours(max);
		maxStrict = true;
	}

	@Override
	public String toHumanReadable(Object model) {
		return FormatDate.dateToHumanReadableDate(((DateLinkType)model).getDate());
	}
}
