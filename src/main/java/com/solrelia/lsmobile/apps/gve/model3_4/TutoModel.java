/*
 * Declares an empty class with no fields, methods or Model superclass.
 */
package com.solrelia.lsmobile.apps.gve.model3_4;

public class TutoModel
{
}
