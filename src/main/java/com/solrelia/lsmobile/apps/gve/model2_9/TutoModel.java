/*
 * Empty class that declares no fields, methods or superclass.
 */
package com.solrelia.lsmobile.apps.gve.model2_9;

public class TutoModel {}
