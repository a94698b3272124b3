/*
 * Search result: a match count and the matched control records.
 */
package com.solrelia.lsmobile.utils.activity.models;

import java.util.List;

public class ControlsModelSearchBody {
    public Integer matchesCount;
    public List<ControlsModel> matches;
}
