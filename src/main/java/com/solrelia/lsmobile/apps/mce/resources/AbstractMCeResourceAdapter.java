package com.solrelia.lsmobile.apps.mce.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrelia.longform.adapters.AccessorAdapter;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;

import java.util.List;

/**
 * An adapter that links a model to a row. This class handles the mapping
 * of a {@link RootModelWrapper} to a {@link View} containing details about
 * the objects represented by the RootModelWrapper. It further provides the possibility for a
 * PopupMenu with unique functions to be displayed.
 */
public abstract class AbstractMCeResourceAdapter extends AccessorAdapter {
    private static final String TAG = "AbstractMCeResourceAdapter";

    /**
     * A ViewHolder that will hold the views available to ListView. Displays 2 text
     * and 1 menu ImageView
     */
    protected static class ViewHolder {
        protected TextView  text1;
        protected TextView  text2;
        protected ImageView imgMenu;
    }

    /** The instance of the ViewHolder to use */
    protected ViewHolder viewHolder;

    /** The Fragment owning this Adapter */
    protected Fragment fragment;

    /**
     * Construct the Adapter using the 2 Text + 1 ImageView ListView layout
     * @param context The {@link Context} to work with
     * @param textViewResourceId The layout resource used by the adapter, 0 to use {@link #getResource()}
     * @param objects The list of {@link RootModelWrapper} to display
     * @param p_fragment The Fragment owning this adapter
     */
    public AbstractMCeResourceAdapter(Context context, int textViewResourceId, List<RootModelWrapper> objects, Fragment p_fragment) {
        // The raw id, possibly 0, is passed up. resource is replaced just below.
        super(context, textViewResourceId, objects);

        fragment = p_fragment;

        /* get the layout to use */
        if (textViewResourceId == 0) {
            resource = getResource();
        } else {
            resource = textViewResourceId;
        }
    }

    /**
     * Binds one row, inflating a new view or reusing the ViewHolder stored on a recycled one.
     */
    @Override
    public View getView(final int position, final View p_view, final ViewGroup parent) {
        View view = p_view;

        /* check if a view was given */
        if (view == null) {
            /* create a view */
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);

            /* save the viewHolder for further use */
            viewHolder = new ViewHolder();

            viewHolder.text1 = (TextView)view.findViewById(R.id.text1);
            viewHolder.text2 = (TextView)view.findViewById(R.id.text2);

            //get the menu image if the row has a menu
            if(hasMenu()) {
                // imgMenu is looked up only when hasMenu() is true and stays null otherwise. Touch
                // it only under the same check.
                viewHolder.imgMenu = (ImageView)view.findViewById(R.id.imgMenu);
            }

            /* store the view */
            view.setTag(viewHolder);

        } else {
            /* retrieve the viewholder */
            viewHolder = (ViewHolder)p_view.getTag();
        }

        /* get the item to use */
        final RootModelWrapper modelAccessor = items.get(position);

        // A null item leaves the row unfilled, so a recycled view keeps its previous content.
        if (modelAccessor != null) {
            //fill the row
            fillUI(viewHolder, modelAccessor);

            //manage clicking on a menu item
            if (hasMenu()) {
                // The listener is set again on every bind, so a recycled row acts on its current
                // item, not on the one it showed before.
                viewHolder.imgMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup is built on each click from R.menu.popup_mce.
                        PopupMenu popupMenu = new PopupMenu(mContext, v);
                        popupMenu.getMenuInflater().inflate(R.menu.popup_mce, popupMenu.getMenu());
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem p_item) {

                                // Only the delete entry is handled. Other menu ids do nothing.
                                if (p_item.getItemId() == R.id.delete) {
                                    onDeleteRow(modelAccessor);
                                }

                                // Returns true for every item, so all clicks count as consumed,
                                // including unhandled ones.
                                return true;
                            }
                        });

                    }
                });
            }

        }

        return view;
    }

    /**
     * the layout to use for this adapter
     * @return the reference value of the given layout
     */
    protected abstract int getResource();

    /**
     * Fill the UI with the given values extracted from the given model
     * @param viewHolder The viewHolder to filled
     * @param modelAccessor The model to use as the source of information
     */
    protected abstract void fillUI(ViewHolder viewHolder, RootModelWrapper modelAccessor);

    /**
     * Delete the corresponding row
     * @param modelAccessor The {@link RootModelWrapper} to delete
     */
    protected abstract void onDeleteRow(RootModelWrapper modelAccessor);

    /**
     * Does the row need a menu
     * @return True if a menu must be displayed for the row
     */
    protected abstract boolean hasMenu();
}
