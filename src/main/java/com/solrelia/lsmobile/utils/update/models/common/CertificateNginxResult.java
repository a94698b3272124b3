/*
 * One certificate version with its old and current values, filled by GetCertificateNginx.
 */
package com.solrelia.lsmobile.utils.update.models.common;

public class CertificateNginxResult {
    public String version;
    public String oldValue;
    public String currentValue;
}
