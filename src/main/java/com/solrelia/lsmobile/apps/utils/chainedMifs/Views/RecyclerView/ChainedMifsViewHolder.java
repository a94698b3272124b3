/*
 * Row holder that shows an entry's number, code and description, and forwards taps on the trash
 * icon to the adapter's delete listener.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Views.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.lsmobile.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ChainedMifsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private TextView mText;
  private ImageView mImageView;
  /**
   * A weak reference, so the holder does not keep the listener alive; if the listener is null or
   * collected, taps do nothing.
   */
  private WeakReference<ChainedMifsAdapter.Listener> mCallBackWeakRef;
  private final boolean mIsDialogFragment;

  public ChainedMifsViewHolder(@NonNull View itemView, boolean isFromDialogFragment) {
    super(itemView);

    mIsDialogFragment = isFromDialogFragment;
    mText = (TextView) itemView.findViewById(R.id.chained_mifs_items_title);
    mImageView = itemView.findViewById(R.id.chained_mifs_trash);
  }

  public void display(HashMap<String, Object> mif, ChainedMifsAdapter.Listener callback, int position) {
    String infCode = (String) mif.get("natInfCode");
    String infDescription = (String) mif.get("natInfDescription");

    mImageView.setOnClickListener(this);
    mCallBackWeakRef = new WeakReference<>(callback);

    if (mIsDialogFragment) {
      mImageView.setVisibility(View.GONE);
    }

    // Evaluated left to right, so 1+position is integer addition before the text is joined:
    // position 0 with code "123" gives "1. Natinf n° 123 - " followed by the description.
    mText.setText(1+position + ". Natinf n° " + infCode + " - " + infDescription);
  }

  @Override
  public void onClick(View v) {
    ChainedMifsAdapter.Listener callback = mCallBackWeakRef.get();
    if (callback != null) {
      // Uses the holder's current adapter position rather than the position given at bind time;
      // RecyclerView returns NO_POSITION (-1) while the row has no valid position.
      callback.onClickDeleteButton(getAdapterPosition());
    }
  }
}
