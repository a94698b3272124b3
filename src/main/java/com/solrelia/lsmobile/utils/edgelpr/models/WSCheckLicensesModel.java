/*
 * License check request fields, copied by hand into the SOAP body.
 */
package com.solrelia.lsmobile.utils.edgelpr.models;

public class WSCheckLicensesModel
{
    public String client_id;
    public String project_id;
    public String api_key;
}
