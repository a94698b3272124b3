/*
 * Operations to delete a bylaw by reference or edit its fields.
 */
package com.solrelia.lsmobile.apps.arretes;

public interface ArreteManager {

    public void deleteArrete(String ref);

    public void editArrete(String ref, String date, int type);

}
