/*
 * Fetches control activity for a search filter and re-types each match's data as ControlsFpsModel.
 * One hosting check picks both the transport (sendRestRequest or sendActivityRequest) and the
 * endpoint (/activities or /search), so the two stay paired. Any exception is printed and the
 * result becomes null.
 */
package com.solrelia.lsmobile.utils.activity.network;

import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.utils.activity.models.ControlsFpsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelSearch;
import com.solrelia.lsmobile.utils.activity.models.ControlsModelSearchBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetStats extends ActivityRequest<ControlsModelSearch, Object> {
    private final ControlsModelSearch mControlModelSearch;
    /**
     * Evaluated once, when the instance is built, so a later change in hosting does not switch
     * this request's API.
     */
    private final boolean useDeprecatedActivityApi = !MessengerUtils.isHosted();

    public GetStats(ControlsModelSearch controlModel) {
        super("POST", "GET ACTIVITY", ControlsModelSearchBody.class);
        this.mControlModelSearch = controlModel;
    }

    public Object doInBackground(Object... params) {

        try {
            Object response;

            if (useDeprecatedActivityApi) {
                response = sendRestRequest(this.mControlModelSearch);
            } else {
                response = sendActivityRequest(this.mControlModelSearch);
            }

            // Only a ControlsModelSearchBody is post-processed; any other response object is
            // returned unchanged.
            if (response instanceof ControlsModelSearchBody) {
                ControlsModelSearchBody responseSearch = (ControlsModelSearchBody) response;
                List<ControlsModel> tmpMatches = new ArrayList<>();
                Object tmpData = null;

                for (ControlsModel match : responseSearch.matches) {
                    // Matches whose data converts to null are dropped, while matchesCount is left
                    // as is: three matches with one null data give two list entries and a count of
                    // 3.
                    tmpData = match.getJsonData((Map) match.data, ControlsFpsModel.class);
                    if (tmpData != null) {
                        match.data = tmpData;
                        tmpMatches.add(match);
                    }
                }

                ((ControlsModelSearchBody) response).matches = tmpMatches;
            }

            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected String getEndpoint() {
        if (this.useDeprecatedActivityApi) {
            return "/activities";
        }

        return "/search";
    }
}
