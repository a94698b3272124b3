/*
 * Renders photo wrappers as list rows showing the title, description, creation date and thumbnail,
 * each with a popup menu. getView reuses rows through a ViewHolder stored as the row's tag and
 * reads each field by name from the RootModelWrapper. It hides a missing title or description and
 * starts an asynchronous thumbnail load, passing the image path as the ImageView's tag. Choosing
 * delete from the popup asks for confirmation, then removes the image file and its "_thumb"
 * companion. After that it has the owning Photos fragment drop the entry and refresh. The nested
 * DownloadImagesTask reads and decodes such a thumbnail file off the main thread.
 */
package com.solrelia.lsmobile.apps.utils.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.solrelia.longform.adapters.AccessorAdapter;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.utils.DownloadThumbImageAsynk;
import com.solrelia.lsmobile.global.LSMobileApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class PhotoAdapter extends AccessorAdapter {

    private static final String TAG = "PhotoAdapter";
    /**
     * Receives the deletePhoto and updateView callbacks after a confirmed deletion.
     */
    private Photos fragment;
    /**
     * Overwritten on each getView call with the holder of the row being bound, before any use.
     */
    ViewHolder viewHolder;

    public PhotoAdapter(Context context, int resourceId, List<RootModelWrapper> objects, Photos fragment) {
        super(context, resourceId, objects);
        this.fragment = fragment;
        // A resource id of 0 selects the default row_photo layout.
        if (resourceId == 0) {
            this.resource = R.layout.row_photo;
        }else {
            this.resource = resourceId;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated against the parent without being attached, as adapter views must
        // be. The holder is saved as the tag so recycled rows skip the findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(this.resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.creationDate = convertView.findViewById(R.id.creationDate);
            viewHolder.title = convertView.findViewById(R.id.titleP);
            viewHolder.description = convertView.findViewById(R.id.description);
            viewHolder.thumbnail = convertView.findViewById(R.id.thumbnail);
            viewHolder.imgMenu = convertView.findViewById(R.id.imgMenu);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RootModelWrapper photo = this.items.get(position);
        if (photo != null) {

            if (photo.getStringWrapper("title").getString() != null) {
                viewHolder.title.setText(photo.getStringWrapper("title").getString());
                viewHolder.title.setVisibility(View.VISIBLE);
            }else{
                viewHolder.title.setVisibility(View.GONE);
            }

            // With a description but no title, the description gets two lines, for example; when
            // both are present, each uses one line.
            if (photo.getStringWrapper("description").getString() != null) {
                viewHolder.description.setText(photo.getStringWrapper("description").getString());
                viewHolder.description.setVisibility(View.VISIBLE);
                if (photo.getStringWrapper("title").getString() == null) {
                    viewHolder.description.setLines(2);
                } else {
                    viewHolder.description.setLines(1);
                }
            }else{
                viewHolder.description.setVisibility(View.GONE);
                // Resets to one line because a recycled row may still have two lines from an
                // earlier item.
                viewHolder.description.setLines(1);
            }

            viewHolder.creationDate.setText(photo.getStringWrapper("creationDate").getString());

            String path = photo.getStringWrapper("path").getString();
            // The thumbnail loader takes the path from this tag, so the tag must be set before the
            // task starts.
            viewHolder.thumbnail.setTag(path);
            new DownloadThumbImageAsynk.DownloadImagesTask().execute(viewHolder.thumbnail);

            // The listener is replaced on every bind, so a recycled row's menu acts on the item it
            // currently shows.
            viewHolder.imgMenu.setOnClickListener(v -> {

                PopupMenu popup = new PopupMenu(mContext, v);
                popup.getMenuInflater().inflate(R.menu.popup_mce, popup.getMenu());
                popup.show();

                popup.setOnMenuItemClickListener(item -> {

                    if(item.getItemId() == R.id.delete) {

                        new android.app.AlertDialog.Builder(mContext)
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .setTitle(mContext.getString(R.string.pictures_title_delete))
                                .setMessage(mContext.getString(R.string.pictures_message_delete))
                                .setPositiveButton(mContext.getString(R.string.title_yes), (dialog, which) -> {

                                    String imagePath = photo.getStringWrapper("path").getString();
                                    // The thumbnail sits next to the image under the same path
                                    // plus "_thumb", the name getImage also reads.
                                    String thumbPath = imagePath+"_thumb";
                                    LSMobileApplication.removeFile(imagePath);
                                    LSMobileApplication.removeFile(thumbPath);
                                    // The files are removed first; only then is the entry dropped
                                    // from the fragment's model and the list refreshed.
                                    fragment.deletePhoto(photo);
                                    fragment.updateView();
                                    Log.i(TAG, "deleted PHOTO at path=" + imagePath);
                                })
                                .setNegativeButton(mContext.getString(R.string.title_no), null)
                                .show();
                    }
                    // Every menu item is reported as handled, including items other than delete.
                    return true;
                });
            });

        }
        return convertView;
    }

    /**
     * Caches a row's child views so binding a recycled row does no lookups.
     */
    private static class ViewHolder {
        private TextView creationDate;
        private TextView title;
        private TextView description;
        private ImageView thumbnail;
        private ImageView imgMenu;
    }

    /**
     * Reads the path from the ImageView's tag in the background and sets the decoded bitmap on the
     * UI thread in onPostExecute.
     */
    public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

        ImageView imageView = null;

        @Override
        protected Bitmap doInBackground(ImageView... imageViews) {
            // Only the first view passed to execute is used.
            this.imageView = imageViews[0];
            return getImage((String)imageView.getTag());
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }

        private Bitmap getImage(String path){
            byte[] imageAsBytes = null;
            // Loading thumbnail image
            try {
                // A failed read is only logged. imageAsBytes stays null, so the view then receives
                // a null bitmap.
                imageAsBytes = LSMobileApplication.readFile(path+"_thumb");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(imageAsBytes != null) {
                // BitmapFactory returns null when the bytes cannot be decoded, which also leaves
                // the view with a null bitmap.
                return BitmapFactory.decodeStream(
                        new ByteArrayInputStream(imageAsBytes));
            }else{
                return null;
            }
        }
    }

}
