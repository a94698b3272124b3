package com.solrelia.lsmobile.global;

/**
 * SD_CARD sessions are closed when the screen turns off; the other types are kept.
 */
public enum AuthenticationType
{
	/**
	 * Classic authentication with login and password 
	 * */
	LOGIN_PASSWORD,
	
	/**
	 * Smart card authentication. Represents smart card in a reader 
	 * */
	SD_CARD,
	
	/**
	 * NFC card authentication. Represents a smart card used like a NFC card with or without the smart card real reader
	 * */
	NFC_CARD;
}
