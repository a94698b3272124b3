/*
 * Holds one payment: amount as a nullable Integer, channel and time as strings.
 */
package com.solrelia.lsmobile.apps.fps.utils.http.models;

public class FPSPayment extends AbstractFPSServerModel {
	public Integer paymentAmount;
	public String paymentChannel;
	public String paymentDatetime;
}
