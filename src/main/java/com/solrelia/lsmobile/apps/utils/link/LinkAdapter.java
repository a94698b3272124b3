/*
 * Contract for computing a link widget's display text from its field wrapper.
 */
package com.solrelia.lsmobile.apps.utils.link;

import com.solrelia.longform.wrappers.FieldWrapper;

public interface LinkAdapter {
    String getValueFromWrapper(FieldWrapper fieldWrapper);
}
