/*
 * Binds a list of infraction kinds to card rows in a RecyclerView, where each row shows the kind's
 * name on a background in its tint colour and its image filtered with the same tint. The
 * constructor picks the row layout, falling back to a default card when 0 is passed.
 * onCreateViewHolder inflates that layout, and ViewHolder looks up the text and image views once
 * per row so binding only sets values.
 */
package com.solrelia.lsmobile.apps.utils.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.countriesregions.InfractionKind;
import com.solrelia.longform.helpers.IconNameCode;
import com.solrelia.lsmobile.R;

import java.util.List;

public class InfractionKindAdapter extends RecyclerView.Adapter<InfractionKindAdapter.ViewHolder> {

    private List<InfractionKind> items;
    private Context context;
    private int rowLayout;

    InfractionKindAdapter(Context context, int rowLayout, List<InfractionKind> items) {
        this.items = items;
        this.context = context;

        // 0 is never a valid resource id, so it means no layout was given and the default card
        // layout is used.
        if(rowLayout == 0) {
            this.rowLayout = R.layout.card_infraction_kind;
        } else {
            this.rowLayout = rowLayout;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of calling size() on
        // null.
        return (null == items ? 0 : items.size());
    }

    /**
     * Returns the element as IconNameCode, so callers such as a click handler can read its code
     * without the concrete type.
     */
    public IconNameCode getItem(int position) { return items.get(position); }

    @Override
    public InfractionKindAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final InfractionKind kind = items.get(i);
        viewHolder.text1.setText(kind.getName());
        // getTint() is passed to getColor as a colour resource id, which is resolved through the
        // context for both the text background and the image filter.
        viewHolder.text1.setBackgroundColor(context.getResources().getColor(kind.getTint()));
        viewHolder.image1.setImageResource(kind.getImgId());
        viewHolder.image1.setColorFilter(context.getResources().getColor(kind.getTint()));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text1;
        public ImageView image1;

        public ViewHolder(View itemView) {
            super(itemView);
            // Any row layout passed to the adapter needs views with ids text1 and image1, or these
            // fields stay null and binding throws.
            text1 = (TextView) itemView.findViewById(R.id.text1);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
        }
    }
}
