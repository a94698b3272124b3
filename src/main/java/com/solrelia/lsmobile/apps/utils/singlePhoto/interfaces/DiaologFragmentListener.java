/*
 * Implemented by an activity that the photo dialog notifies after deleting photos.
 */
package com.solrelia.lsmobile.apps.utils.singlePhoto.interfaces;

public interface DiaologFragmentListener {
    public void notifyActivity();
}
