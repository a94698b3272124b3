package com.solrelia.lsmobile.apps.gve.rifs.models;

import java.util.List;

/**
 * Model du retour de la requête pour récupérer une liste de Rifs.
 */

public class GetRifsRespModel {

    public List<RifResponse> rifsList;


    public class RifResponse {

        public String idrifp;

        /**
         * providerId is an Integer here, but a String in GetRifImagesRespModel.
         */
        public Integer providerId;

        public String providerType;

        public RifModel rif;
    }
}
