package com.solrelia.lsmobile.apps.fps.utils.http.models;

/**
 * Coded address parts, kept apart from FPSRoot's FPSAddress statementAddress.
 */
public class LogitudStatementAddress extends AbstractFPSServerModel {
	public String cityInseeCode; // City insee code
	public String streetCode; // Street code
	public String streetComplement; // Street complement
}
