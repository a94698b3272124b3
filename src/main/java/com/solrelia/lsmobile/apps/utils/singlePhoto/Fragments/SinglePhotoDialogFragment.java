/*
 * Dialog that lists the photos held in the GVe gallery and lets the user discard all of them.
 * onCreateView inflates the layout, binds the gallery's internal list to a vertical list through
 * SinglePhotoAdapter, and wires the delete button. That button opens a caution dialog whose
 * wording depends on how many photos are held. Confirming resets Settings.GVe.HAS_SINGLE_PHOTO,
 * clears the shared gallery list, closes this dialog and notifies the host activity.
 */
package com.solrelia.lsmobile.apps.utils.singlePhoto.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.apps.utils.singlePhoto.RecyclerView.SinglePhotoAdapter;
import com.solrelia.lsmobile.apps.utils.singlePhoto.interfaces.DiaologFragmentListener;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.dialogs.AlertDialogUtils;

import java.util.List;

public class SinglePhotoDialogFragment extends DialogFragment {

    /**
     * Holds the host activity cast to the listener, and it is assigned only once deletion is
     * confirmed.
     */
    private DiaologFragmentListener diaologFragmentListener;

    /**
     * Instantiates a new Single photo dialog fragment.
     */
    public SinglePhotoDialogFragment() {

    }

    /**
     * New instance single photo dialog fragment.
     *
     * @return the single photo dialog fragment
     */
    public static SinglePhotoDialogFragment newInstance() {
        // No arguments are set, so the fragment keeps no state of its own and reads the shared
        // gallery each time its view is built.
        SinglePhotoDialogFragment fragment = new SinglePhotoDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.single_photo_dialog_fragment, container, false);

        // The rows come from the shared gallery model, so they reflect whatever that model holds
        // when the view is created.
        List<RootModelWrapper> photo = GVeModelProvider.getInstance().getGallery().getInternalList();

        SinglePhotoAdapter singlePhotoAdapter = new SinglePhotoAdapter(photo);
        configureRecycleView(rootView,singlePhotoAdapter);

        cancelPPD(rootView);

        return rootView;
    }

    /**
     * The Cancel ppd.
     *
     * @param rootView the root view
     */
    private void cancelPPD(View rootView) {
        Button cancel = rootView.findViewById(R.id.single_photo_delete);
        cancel.setOnClickListener(button -> {
            // The count is read at click time rather than at view creation, so the message matches
            // the gallery's current size.
            int number =  GVeModelProvider.getInstance().getGallery().getInternalList().size();
            String message;
            String cautionName;

            // Zero or one photo gets the single-photo wording and delete label. Two or more, e.g.
            // 3, build "<complement> 3 <many-photo text>" with the cancellation label.
            if(number<=1){
                message = getResources().getString(R.string.gve_single_photo_dialog_fragment_befor_cancellation);
                cautionName = getResources().getString(R.string.ppd_negative_button_delete);
            }else{
                message = (getResources().getString(R.string.ppd_info_cautione_info_caution_many_photo_complement))+" "+number+" "+(getResources().getString(R.string.ppd_info_cautione_info_caution_many_photo));
                cautionName = getResources().getString(R.string.ppd_negative_button_cancellation);
            }
            String title = getResources().getString(R.string.gve_title_attention);
            // Nothing is changed until the lambda passed here runs, and the lambda performs the
            // whole deletion.
            AlertDialogUtils.showCautionAlertDialog(
                    getContext(), title, message, cautionName,
                    (dialog,id) -> {
                        // Clearing the flag and emptying the gallery list leaves later screens
                        // with no single photo held.
                        Settings.GVe.HAS_SINGLE_PHOTO =false;
                        GVeModelProvider.getInstance().getGallery().getInternalList().clear();
                        dismiss();
                        // The cast happens at confirm time, and a host activity that does not
                        // implement DiaologFragmentListener makes it throw ClassCastException.
                        diaologFragmentListener = (DiaologFragmentListener) getActivity();
                        // getActivity() returns null when the fragment is not attached, and then
                        // no one is notified.
                        if(diaologFragmentListener!=null) diaologFragmentListener.notifyActivity();
                                                        },
                    null);
        });
    }

    /**
     * The Configure recycle view.
     *
     * @param rootView            the root view
     * @param singlePhotoAdapter the single photo adapter
     */
    private void configureRecycleView(View rootView,SinglePhotoAdapter singlePhotoAdapter) {
        RecyclerView recyclerView = rootView.findViewById(R.id.single_photo_dialog_recyclerview);
        recyclerView.setAdapter(singlePhotoAdapter);
        // A vertical LinearLayoutManager puts one photo row on each line.
        recyclerView.setLayoutManager( new LinearLayoutManager (getActivity()));
    }

}
