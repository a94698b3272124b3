/*
 * Response listing the precontrols fetched for the agent, together with an integer counter.
 */
package com.solrelia.lsmobile.apps.fps.precontrols.models;

import androidx.annotation.NonNull;

import java.util.List;

public class GetPrecontrolsRespModel {
    @NonNull public List<PrecontrolModel> precontrols;
    public int counter;
}
