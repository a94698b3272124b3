/*
 * Adapter with one row per entry of the shared Settings.GVe.CHAINED_MIFS list. The count is read
 * live from that list, so callers must notify the adapter after changing it. Each bind sets the
 * signed or not-signed indicator from the entry's "signatures" map, then passes the entry, the
 * delete listener and the position to ChainedMifsViewHolder, which renders the row.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Views.RecyclerView;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.global.Settings;

import java.util.HashMap;
import java.util.Map;

public class ChainedMifsAdapter extends RecyclerView.Adapter<ChainedMifsViewHolder> {

  private final Listener callback;
  private boolean isDialogFragment;

  public interface Listener {
    void onClickDeleteButton(int position);
  }

  /**
   * These fields are overwritten on every onCreateViewHolder, so they only point at the last row
   * created; binding looks the indicators up on each holder instead.
   */
  private ImageView notSignedIndicator, signedIndicator, deleteMifIcon;
  private boolean hasSignatures = false;

  public ChainedMifsAdapter(Listener callback, boolean isFromDialogFragment) {
    this.callback = callback;
    this.isDialogFragment = isFromDialogFragment;
  }

  @NonNull
  @Override
  public ChainedMifsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
    View inflaterView = LayoutInflater.from(viewGroup.getContext())
                                      .inflate(R.layout.gve_chained_mifs_items, viewGroup, false);
    notSignedIndicator = inflaterView.findViewById(R.id.chained_mifs_no_signed);
    signedIndicator = inflaterView.findViewById(R.id.chained_mifs_signed);
    deleteMifIcon = inflaterView.findViewById(R.id.chained_mifs_trash);
    // The trash icon is made visible here; the holder hides it again in dialog mode.
    deleteMifIcon.setVisibility(View.VISIBLE);

    return new ChainedMifsViewHolder(inflaterView, isDialogFragment);
  }

  @SuppressLint("ResourceAsColor")
  @Override
  public void onBindViewHolder(@NonNull ChainedMifsViewHolder chainedMifsViewHolder, int i) {
    HashMap<String, Object> mif = Settings.GVe.CHAINED_MIFS.get(i);
    // With no "signatures" key, neither indicator is touched, so a recycled row keeps the
    // indicator state from its previous entry.
    hasSignatures = mif.get("signatures") != null;
    if(hasSignatures) {
      Map<String, Object> signatures = (Map<String, Object>) mif.get("signatures");
      ImageView notSignedIndicator =
          chainedMifsViewHolder.itemView.findViewById(R.id.chained_mifs_no_signed);
      ImageView signedIndicator =
          chainedMifsViewHolder.itemView.findViewById(R.id.chained_mifs_signed);
      // An empty map shows not signed, and any non-empty map, even with one signature, shows
      // signed. The dialog's cancel check, by contrast, counts only maps of exactly two.
      if (signatures.size() == 0) {
        signedIndicator.setVisibility(View.GONE);
        notSignedIndicator.setVisibility(View.VISIBLE);
      } else {
        notSignedIndicator.setVisibility(View.GONE);
        signedIndicator.setVisibility(View.VISIBLE);
      }
    }
    chainedMifsViewHolder.display(Settings.GVe.CHAINED_MIFS.get(i), callback, i);
  }

  @Override
  public int getItemCount() {
    return Settings.GVe.CHAINED_MIFS.size();
  }
}
