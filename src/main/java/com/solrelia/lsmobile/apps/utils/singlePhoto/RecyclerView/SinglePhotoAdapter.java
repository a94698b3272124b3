/*
 * Adapter that shows each photo wrapper of a list as a row with a thumbnail and a title. It reads
 * the "path" and "title" string fields of each wrapper and hands them to
 * SinglePhotoViewHolder.display, which starts the thumbnail load.
 */
package com.solrelia.lsmobile.apps.utils.singlePhoto.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;

import java.util.List;

public class SinglePhotoAdapter extends RecyclerView.Adapter<SinglePhotoViewHolder>{

    /**
     * Stores the list passed in, so changes made to it by other code change what getItemCount
     * reports.
     */
    private List<RootModelWrapper> mList;

    public  SinglePhotoAdapter(List<RootModelWrapper> list){
        this.mList = list;
    }

    @Override
    public SinglePhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each row uses gve_single_photo_items, which must contain the image_display and
        // title_display views that SinglePhotoViewHolder looks up.
        View view =inflater.inflate(R.layout.gve_single_photo_items,parent,false);
        return new SinglePhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SinglePhotoViewHolder holder, int position) {
        RootModelWrapper photo = mList.get(position);
        String path;
        String title;
        // A row is bound with both values when path and title are non-null. Otherwise a missing
        // value is shown as empty, so a recycled row keeps nothing from before.
        if (photo.getStringWrapper("path").getString() != null
                && photo.getStringWrapper("title").getString() != null) {
            path = photo.getStringWrapper("path").getString();
            title = photo.getStringWrapper("title").getString();
            holder.display(path, title);
        } else {
            // A null path is passed as "", which display then sets as the image view's tag before
            // the thumbnail lookup.
            path = photo.getStringWrapper("path").getString();
            title = photo.getStringWrapper("title").getString();
            holder.display(path != null ? path : "", title != null ? title : "");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
