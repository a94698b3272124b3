/*
 * Checks an optional date on a DateLinkType model against a lower and an upper bound, each either
 * inclusive or strict. A model with no date passes, and only a date that is present is
 * range-checked. The lower bound starts at 1 January 1888 and there is no upper bound. The setters
 * change a bound and its strictness before match reads them.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.Model;
import com.solrelia.longform.models.ModelValidator;
import com.solrelia.lsmobile.apps.gve.model3_4.DateLinkType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateStupidFormatValidatorNotRequired extends ModelValidator {
	/**
	 * Built in the default time zone. A null min, possible through the two-argument constructor,
	 * leaves the lower end open.
	 */
	protected Date min = new GregorianCalendar(1888, Calendar.JANUARY, 1).getTime();
	protected boolean minStrict = false;
	protected boolean maxStrict = false;
	protected Date max;

	public DateStupidFormatValidatorNotRequired() {
	}
	/**
	 * Stores both bounds as given, without the trimHours step that the setters apply, and keeps
	 * both bounds inclusive.
	 */
	public DateStupidFormatValidatorNotRequired(Date min, Date max) {
		this.min = min;
		this.max = max;
	}

	public boolean match(Model m) {
		boolean valid = false;
		try {
			Date date = ((DateLinkType)m).getDate();
			if (date == null) {
				// An empty date counts as valid, so the field may be left blank.
				return true;
			}
			else if (date != null) {
				// Uses the same trimHours call as the bound setters, so both sides of each
				// comparison have had the same step.
				date = FormatDate.trimHours(date);
				valid = true;
				// With a strict bound, a date equal to min fails. For example, setMinStrict(1
				// March) rejects 1 March, while setMin(1 March) accepts it through the inclusive
				// branch below.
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
		// False when the cast or trimHours throws before valid is set.
		return valid;
	}
	/**
	 * The setter called last for a bound decides whether that bound is inclusive.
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
