/*
 * Request fields for license activation, written by hand into the SOAP body.
 */
package com.solrelia.lsmobile.utils.edgelpr.models;

public class WSActivateLicenseModel
{
    public String client_id;
    public String project_id;
    public String project_key;
    public int product_code;
}
