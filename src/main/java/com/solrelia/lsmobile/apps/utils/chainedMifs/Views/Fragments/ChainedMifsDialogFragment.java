/*
 * Dialog that lists the entries of Settings.GVe.CHAINED_MIFS read-only and offers cancel and send
 * buttons. Cancel is allowed only while no entry has exactly two signatures. Once the user
 * confirms, the dialog finishes or notifies the hosting activity, clears the shared list, raises
 * HAS_CHAINED_MIFS_CANCELLATION and resets the GVe model. Send dismisses the dialog and asks the
 * hosting PathStepperActivity to open the ChainedMifsResumeSignature step.
 */
package com.solrelia.lsmobile.apps.utils.chainedMifs.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.gve.steps.ChainedMifsResumeSignature;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.chainedMifs.Views.RecyclerView.ChainedMifsAdapter;
import com.solrelia.lsmobile.apps.utils.singlePhoto.interfaces.DiaologFragmentListener;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.dialogs.AlertDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class ChainedMifsDialogFragment extends DialogFragment {

  public static final String IS_FROM_CHAINED_MIF_DIALOG = "isFromChainedMifsDialogFragment";
  private RecyclerView recyclerView;
  /**
   * Static, so each newInstance call overwrites it for every instance; it is not stored in the
   * fragment's arguments.
   */
  private static boolean isFromGVe;
  private DiaologFragmentListener diaologFragmentListener;

  public static ChainedMifsDialogFragment newInstance(boolean isFromGVe) {
    ChainedMifsDialogFragment.isFromGVe = isFromGVe;
    return new ChainedMifsDialogFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.gve_chained_mifs_dialog, container, false);
    recyclerView = view.findViewById(R.id.chained_mifs_dialog_recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // A null listener plus dialog mode makes each holder hide its trash icon, so rows cannot be
    // deleted from here.
    ChainedMifsAdapter chainedMifsAdapter = new ChainedMifsAdapter(null, true);
    recyclerView.setAdapter(chainedMifsAdapter);

    Button cancel = view.findViewById(R.id.chained_mifs_cancellation);
    Button send = view.findViewById(R.id.send_mif);

    cancel.setOnClickListener(v -> cancelMifs());
    send.setOnClickListener(v -> sendMifs());
    return view;
  }

  private void cancelMifs() {
    // The confirmation dialog appears only when the check passes; otherwise a long toast explains
    // that cancelling is not possible.
    if(isCanBeCancel()) {
      AlertDialogUtils.showCautionAlertDialog(getContext(),
          getString(R.string.gve_title_attention),
          getString(R.string.chained_mifs_caution_delete),
          getString(R.string.ppd_negative_button_cancellation),
          ((dialog, which) -> {
            if (getActivity() != null) {
              // The branch depends on the host's simple class name: NewPVeActivity is finished,
              // GVeActivity is notified through the listener, and any other host gets neither. The
              // cast on the next line runs first, so every host must implement
              // DiaologFragmentListener.
              final String testActivity = getActivity().getClass().getSimpleName();
              diaologFragmentListener = (DiaologFragmentListener) getActivity();
              if (testActivity.equals("NewPVeActivity")) {
                getActivity().finish();
              } else if (testActivity.equals("GVeActivity")) {
                if(diaologFragmentListener != null) {
                  diaologFragmentListener.notifyActivity();
                }
              }
            }
            // These resets run after the host branch, and they also run when getActivity() returns
            // null.
            Settings.GVe.CHAINED_MIFS.clear();
            Settings.GVe.HAS_CHAINED_MIFS_CANCELLATION = true;
            GVeModelProvider.getInstance().reset();
          }), null);
    } else {
      Toast.makeText(getContext(),getString(R.string.chained_mifs_can_not_cancel), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Counts entries whose "signatures" map holds exactly two items and returns true only when that
   * count is zero. For example, maps of sizes 0, 1 and 2 give a count of 1 and return false. An
   * empty list returns true.
   */
  private boolean isCanBeCancel() {
    boolean isSigned = false;
    int count = 0;

    for (int i = 0; i < Settings.GVe.CHAINED_MIFS.size(); i++) {
      HashMap<String, Object> chainedMifs = Settings.GVe.CHAINED_MIFS.get(i);
      Map<String, Object> signatures = (Map<String, Object>) chainedMifs.get("signatures");
      if(signatures != null && signatures.size()==2) {
        count = count + 1;
      }
    }

    if(count >= 1) {
      isSigned = false;
    } else {
      isSigned = true;
    }
    return isSigned;
  }

  private void sendMifs() {
    // The dialog is dismissed before the cast, and the host must be a PathStepperActivity, or the
    // cast throws.
    dismiss();
    PathStepperActivity activity = (PathStepperActivity) getActivity();
    activity.openLinkFragment(ChainedMifsResumeSignature.class);
  }
}
