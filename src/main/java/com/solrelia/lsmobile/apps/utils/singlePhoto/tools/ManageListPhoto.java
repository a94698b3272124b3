/*
 * Moves photos between the GVe gallery and Settings.GVe.LIST_DETAILS_PHOTOS, a holding list of
 * plain path, creationDate and title maps. setListDetailsPhotos copies each gallery photo's fields
 * into that list and empties the gallery. setGalleryAccessor rebuilds a photo model from each map,
 * adds it back to the gallery, and then empties the holding list. Calling them in that order
 * restores the gallery's photos.
 */
package com.solrelia.lsmobile.apps.utils.singlePhoto.tools;

import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.photos.PhotoModelProvider;
import com.solrelia.lsmobile.global.Settings;

import java.util.HashMap;
import java.util.List;

public class ManageListPhoto {


    /**
     * Copies the details of every photo of the gallery into a temporary list, then clears the gallery.
     */
    public static void setListDetailsPhotos(){
        List<RootModelWrapper> list = GVeModelProvider.getInstance().getGallery().getInternalList();
        for (RootModelWrapper photo : list) {
            HashMap<String,String> item = new HashMap<>();
            String path = photo.getStringWrapper("path").getString();
            String date = photo.getStringWrapper("creationDate").getString();
            String title = photo.getStringWrapper("title").getString();

            item.put("path" , path);
            item.put("creationDate" , date);
            item.put("title" , title);
            // Appends without clearing the holding list first, so two calls in a row keep both
            // sets of entries.
            Settings.GVe.LIST_DETAILS_PHOTOS.add(item);
        }
        // The gallery is emptied only after the loop, once every photo's fields have been copied.
        list.clear();
    }

    /**
     * Adds every saved photo back into the gallery, then clears the temporary list.
     */
    public static void setGalleryAccessor (){
        if(!Settings.GVe.LIST_DETAILS_PHOTOS.isEmpty()) {
            ListWrapper childGallery = GVeModelProvider.getInstance().getGallery();
            for (HashMap<String, String> photo : Settings.GVe.LIST_DETAILS_PHOTOS) {
                // With a null gallery each entry is skipped, yet the holding list is still cleared
                // below, so those entries are dropped.
                if (childGallery != null) {
                    PhotoModelProvider instance = PhotoModelProvider.getInstance();
                    // The shared photo model is reset for each entry before its root is filled and
                    // added to the gallery.
                    instance.reset();
                    RootModelWrapper root = instance.getRoot();

                    root.getChildWrapper("path").set(photo.get("path"));
                    root.getChildWrapper("creationDate").set(photo.get("creationDate"));
                    root.getChildWrapper("title").set(photo.get("title"));
                    childGallery.add(root);
                }
            }
            // The list is cleared only when it was non-empty, and an empty list leaves the gallery
            // untouched.
            Settings.GVe.LIST_DETAILS_PHOTOS.clear();
        }
    }
}
