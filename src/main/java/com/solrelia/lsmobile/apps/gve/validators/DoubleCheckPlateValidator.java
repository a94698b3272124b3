/*
 * Compares an entered plate with a reference plate after passing both through
 * TextFormatting.hardNormalize. setOriginalPlate must be called first, because until then match
 * returns false.
 */
package com.solrelia.lsmobile.apps.gve.validators;

import com.solrelia.longform.helpers.TextFormatting;
import com.solrelia.longform.models.StringValidator;

public class DoubleCheckPlateValidator extends StringValidator {
	private String originalPlate;

	public DoubleCheckPlateValidator() {
	}

	public void setOriginalPlate(String originalPlate) {
		this.originalPlate = TextFormatting.hardNormalize(originalPlate);
	}

	public boolean match(String test) {
		if (originalPlate != null) {
			// The input is normalized the same way as the stored plate, so both strings go through
			// the same step before equals.
			String testPlate = TextFormatting.hardNormalize(test);
			return originalPlate.equals(testPlate);
		}
		return false;
	}
}
