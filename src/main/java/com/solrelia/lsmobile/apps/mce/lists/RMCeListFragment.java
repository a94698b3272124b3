/*
 * Shows two searchable lists of records, RA and MC, read from MCeDataSource, with an empty-state
 * panel and tip prompts. setupView binds the views, wires the search box and builds one cursor
 * adapter and one collapsible section header per list. onResume loads fresh cursors and then calls
 * manageNoDataLayout. manageNoDataLayout switches between the empty panel and the list, and
 * attaches adapters to the list through manageLayoutFromRights. The shared searchString drives
 * every query, and the fields on the MCe activity (countOnLoad, hasAddedFirstFact,
 * isBSemptyAfterSync) carry state between visits.
 */
package com.solrelia.lsmobile.apps.mce.lists;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.solrelia.longform.helpers.IconNameAction;
import com.solrelia.longform.helpers.SectionSeparatorActionable;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.BSFieldsDataSource;
import com.solrelia.lsmobile.apps.common.datasources.MCeDataSource;
import com.solrelia.lsmobile.apps.common.datasources.ParametersDataSource;
import com.solrelia.lsmobile.apps.common.datatypes.MCeDataType;
import com.solrelia.lsmobile.apps.common.lists.ListFragment;
import com.solrelia.lsmobile.apps.mce.MCe;
import com.solrelia.lsmobile.apps.mce.adapters.MCeAdapter;
import com.solrelia.lsmobile.apps.mce.adapters.MCeListSectionSeparatorAdapter;
import com.solrelia.lsmobile.apps.mce.adapters.RAAdapter;
import com.solrelia.lsmobile.apps.mce.helpers.DisplayHelper;
import com.solrelia.lsmobile.apps.mce.helpers.MunicipolHelper;
import com.solrelia.lsmobile.apps.mce.helpers.ToastHelper;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.screen.ScreenDimensions;
import com.solrelia.lsmobile.utils.tips.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class RMCeListFragment extends ListFragment{

    /**
     * Combined adapter used only when the session has both rights; manageLayoutFromRights replaces
     * it with a new instance each time it runs.
     */
    private MergeAdapter mAdapter = null;
    private RAAdapter raAdapter = null;
    private MCeAdapter mcAdapter = null;

    /**
     * Header rows carrying an add action; each is linked to its row adapter through
     * setCollapsible.
     */
    private MCeListSectionSeparatorAdapter separatorRA;
    private  MCeListSectionSeparatorAdapter separatorMC;

    private ImageView noDataImagePicture;
    private FrameLayout noDataImageFrame;
    private TextView noDataImageText;

    private LinearLayout noDataButtonAdd;
    private TextView noDataButtonAddText;
    private ImageView noDataButtonAddImg;

    private EditText searchText;

    /**
     * Trimmed content of the search box, set after every edit and passed to both queries and both
     * adapters.
     */
    private String searchString = "";

    private ListView list;

    /**
     * Once-only guards for the two prompts: tipsAddDisplayed is reset when countOnLoad is still
     * -1, and tipsNoneBSDisplayed is reset when the activity flags isBSemptyAfterSync.
     */
    private boolean tipsAddDisplayed = false;
    private boolean tipsNoneBSDisplayed = false;

    /**
     * Asks for confirmation, then deletes by id and sMid and re-queries only the MC list before
     * refreshing the empty state; "no" does nothing. The id is unboxed on the next line, so a null
     * id throws NullPointerException before any dialog appears.
     */
    public void deleteMC(final Integer id, final String sMid){
        final int iId = id;
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.mce_title_dialog_delete))
                .setMessage(R.string.confirm_delete_mc)
                .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MCeDataSource.delete(iId, sMid);
                        reloadDataMC();
                        manageNoDataLayout();
                    }
                })
                .setNegativeButton(R.string.title_no, null).show();
    }

    /**
     * Same flow as deleteMC but refreshes only the RA list after deleting.
     */
    public void deleteRA(final Integer id, final String sMid){
        final int iId = id;
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.mce_title_dialog_delete))
                .setMessage(R.string.confirm_delete_ra)
                .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MCeDataSource.delete(iId, sMid);
                        reloadDataRA();
                        manageNoDataLayout();
                    }
                })
                .setNegativeButton(R.string.title_no, null).show();
    }

    /**
     * Called on every search edit, so both lists are filtered by the same string.
     */
    private void reloadData(){
        reloadDataMC();
        reloadDataRA();
    }

    /**
     * Detaches the current cursor from the adapter, closes it, then installs a new query filtered
     * by searchString. Detaching first keeps the adapter from holding a closed cursor.
     */
    private void reloadDataRA(){
        Cursor c = raAdapter.getCursor();
        if(c != null){
            raAdapter.changeCursor(null);
            c.close();
        }

        raAdapter.changeCursor(MCeDataSource.searchRA(searchString));
        Log.i("reloadDataRA", "Count : " + raAdapter.getCount());
        raAdapter.setSearchString(searchString);
    }

    private void reloadDataMC(){
        Cursor c = mcAdapter.getCursor();
        if(c != null){
            mcAdapter.changeCursor(null);
            c.close();
        }

        mcAdapter.changeCursor(MCeDataSource.searchMC(searchString));
        Log.i("reloadDataMC", "Count : " + mcAdapter.getCount());
        mcAdapter.setSearchString(searchString);
    }

    @Override
    protected int getLayout(){
        return R.layout.fragment_list_search_cards_no_data;
    }

    @Override
    protected void setupView(View rootView){
        // The list gets no adapter here; manageLayoutFromRights sets one only when there is data
        // to show.
        list = (ListView) rootView.findViewById(R.id.resultsList);

        searchText = (EditText) rootView.findViewById(R.id.searchText);

        noDataImageFrame = (FrameLayout) rootView.findViewById(R.id.noDataImage);
        noDataImagePicture = (ImageView) rootView.findViewById(R.id.noDataImagePicture);
        noDataImageText = (TextView) rootView.findViewById(R.id.noDataImageText);

        noDataButtonAdd = (LinearLayout) rootView.findViewById(R.id.noDataButtonAdd);
        noDataButtonAddText = (TextView) rootView.findViewById(R.id.noDataButtonAddText);
        noDataButtonAddImg = (ImageView) rootView.findViewById(R.id.noDataButtonAddImg);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after each keystroke, so both databases are re-queried per character;
                // surrounding spaces are ignored.
                searchString = searchText.getText().toString().trim();
                reloadData();
            }
        });

        // Tapping the empty-state image starts creation through the activity, which picks the type
        // from the user's rights.
        noDataImageFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newWithRights();
            }
        });

        mAdapter = new MergeAdapter();

        // Adapters start with a null cursor; onResume supplies the first real cursors.
        raAdapter = new RAAdapter(getActivity(), null, 0, this);
        raAdapter.setSearchString(searchString);
        registerAdapter(raAdapter);

        List<IconNameAction> listRA = new ArrayList<>();

        // Header with an icon, a title and an add action that asks the activity to create a new
        // RA.
        IconNameAction actionRA = new SectionSeparatorActionable(
                R.drawable.ic_type_ra, getResources().getString(R.string.mce_title_ra),
                R.drawable.ic_action_new_black, getResources().getString(R.string.mce_title_add_ra));

        actionRA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MCe) getActivity()).createNewRA();
            }
        });

        listRA.add(actionRA);

        separatorRA = new MCeListSectionSeparatorAdapter(getActivity(), 0, listRA);
        separatorRA.setType("RA");
        separatorRA.setCollapsible(raAdapter, searchString);

        mcAdapter = new MCeAdapter(getActivity(), null, 0, this);
        mcAdapter.setSearchString(searchString);
        registerAdapter(mcAdapter);

        List<IconNameAction> listMC = new ArrayList<>();

        // Same header setup for MC; its add action calls createNewMC.
        IconNameAction actionMC = new SectionSeparatorActionable(
                R.drawable.ic_type_mc, getResources().getString(R.string.mce_title_mc),
                R.drawable.ic_action_new_black, getResources().getString(R.string.mce_title_add_mc));

        actionMC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MCe) getActivity()).createNewMC();
            }
        });

        listMC.add(actionMC);

        separatorMC = new MCeListSectionSeparatorAdapter(getActivity(), 0, listMC);
        separatorMC.setType("MC");
        separatorMC.setCollapsible(mcAdapter, searchString);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onSelect(adapterView, view, position, id);
            }
        });
    }

    @Override
    protected void onSelect(AdapterView<?> adapterView, View view, int position, long id){
        // The clicked item must be the cursor positioned on that row; MCeDataType reads its id,
        // type and data from it to open the record.
        net.sqlcipher.Cursor cursor = (net.sqlcipher.Cursor) adapterView.getItemAtPosition(position);
        MCeDataType item = new MCeDataType(cursor);
        ((MCe)getActivity()).openExisting(item.getIntegerId(), item.type, item.data);
    }

    @Override
    public void onResume(){
        // Nothing below runs without a valid session, so the lists keep their previous cursors in
        // that case.
        super.onResume();

        if(((AbstractLSMobileActivity)getActivity()).hasValidSession()){
            // Records already sent are purged before querying, so they never appear in either
            // list.
            MCeDataSource.deleteAllSent();

            mcAdapter.changeCursor(MCeDataSource.searchMC(searchString));
            raAdapter.changeCursor(MCeDataSource.searchRA(searchString));

            // A sync that left no BS clears the guard, so the warning below can show again on this
            // visit.
            if(((MCe)getActivity()).isBSemptyAfterSync){
                tipsNoneBSDisplayed = false;
                ((MCe)getActivity()).isBSemptyAfterSync = false;
            }

            // Verify rights to display tips if no BS
            Session session = Session.getInstance();

            boolean hasRightsRA = session.hasAccessTo("rmce-v1-ra");
            boolean hasRightsMC = session.hasAccessTo("rmce-v1-mc");

            // Warns only when both rights are held, MC is linked and there are zero BS, at most
            // once until the guard is reset.
            if(hasRightsRA && hasRightsMC && ParametersDataSource.isLinkedMC() &&
                    BSFieldsDataSource.numberOfBS() == 0 && !tipsNoneBSDisplayed){
                ToastHelper.whithLeftIcon(getActivity(),
                        getResources().getDrawable(R.drawable.ic_action_forbidden),
                        getResources().getString(R.string.pm_title_no_bs), 2).show();
                tipsNoneBSDisplayed = true;
            }

            // -1 means no count has been taken yet; the first load stores the total, for example 0
            // RA + 0 MC gives countOnLoad 0, which the first-add tip relies on.
            if(((MCe)getActivity()).countOnLoad == -1){
                ((MCe) getActivity()).countOnLoad = (raAdapter.getCount() + mcAdapter.getCount());
                this.tipsAddDisplayed = false;
            }

            manageNoDataLayout();

            // Shown on every resume while MunicipolHelper.isValidMunicipolUser returns false.
            if(!MunicipolHelper.isValidMunicipolUser()){
                ToastHelper.withText(getActivity(), getResources().getString(R.string.pm_title_not_linked_user)).show();
            }
        }
    }

    private void manageNoDataLayout(){
        // The header bar fields in the menu are shown only while at least one card exists in
        // either list.
        boolean hasCards = (raAdapter.getCount() + mcAdapter.getCount() > 0);
        if(hasCards){
            DisplayHelper.showHeaderBarFields(menu);
        }else{
            DisplayHelper.hideHeaderBarFields(menu);
        }

        // The setting defaults to true when unset; TipsDialog receives the same setting key.
        boolean tipsFirstAdd = Settings.MCe.TIPS_FIRST_ADD.value(true);

        // Example: the screen opened with no records (countOnLoad 0), the user adds one, and the
        // activity sets hasAddedFirstFact, so the total is 1 and the tip shows once; clearing both
        // flags stops it repeating.
        if(tipsFirstAdd && ((MCe)getActivity()).hasAddedFirstFact && !tipsAddDisplayed &&
                (raAdapter.getCount() + mcAdapter.getCount()) == 1 && ((MCe)getActivity()).countOnLoad == 0){
            // Positioned at half the screen height, with a 10dp value converted to pixels.
            TipsDialog tips = new TipsDialog(getActivity(), getResources().getDrawable(R.drawable.ic_touch_app_blue),
                    getResources().getString(R.string.mce_tips_add_title), getResources().getString(R.string.mce_tips_add_description),
                    getResources().getString(R.string.mce_tips_add_reshow), getResources().getString(R.string.mce_tips_add_close),
                    Settings.MCe.TIPS_FIRST_ADD, ((ScreenDimensions.getActivityScreenHeight() / 2)), (int) ScreenDimensions.pxFromDp(getContext(), 10f), false);

            ((MCe)getActivity()).hasAddedFirstFact = false;
            tipsAddDisplayed = true;

            tips.showWithDelay(800);
        }

        if(noDataImageFrame != null){
            // Empty only when both counts are zero; one record in either list is enough to show
            // the list.
            Boolean noData = ((mcAdapter.getCount() <= 0) && (raAdapter.getCount() <= 0));

            Session session = Session.getInstance();

            boolean hasRightsRA = session.hasAccessTo("rmce-v1-ra");
            boolean hasRightsMC = session.hasAccessTo("rmce-v1-mc");

            // Not forbidden when the RA right is held, or the MC right is held and MC is either
            // unlinked or linked with at least one BS. Example: MC right only, linked, zero BS
            // gives forbidden, so the panel shows the no-BS message and hides the add button. No
            // rights at all is also forbidden.
            Boolean forbidden =(
                    hasRightsRA ||
                    (hasRightsMC && ParametersDataSource.isLinkedMC() && BSFieldsDataSource.numberOfBS() > 0) ||
                    (hasRightsMC && !ParametersDataSource.isLinkedMC())) ? false : true;

            searchText.setVisibility(noData ? View.GONE : View.VISIBLE);
            list.setVisibility(noData ? View.GONE : View.VISIBLE);

            if(!forbidden){
                noDataImageText.setText(getString(R.string.title_no_data_add));
                noDataImagePicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_type_mc_nb));

                noDataButtonAdd.setVisibility(View.VISIBLE);
                noDataButtonAddText.setText(getString(R.string.title_no_data_add_button));
                noDataButtonAddImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_new));
            }else{
                noDataImagePicture.setImageDrawable(getResources().getDrawable(R.drawable.ic_type_mc_nb_forbidden));
                noDataImageText.setText(getString(R.string.pm_title_no_bs));

                noDataButtonAdd.setVisibility(View.GONE);
            }

            // The panel texts are updated even when data exists, but the panel is visible only
            // when both lists are empty.
            noDataImageFrame.setVisibility(noData ? View.VISIBLE : View.GONE);

            // Adapters are attached only when there is data; while empty, the list stays hidden
            // with whatever adapter it already had.
            if(!noData){
                manageLayoutFromRights();
            }
        }
    }

    /**
     * With both rights, a fresh merge adapter lists the RA header and rows, then the MC header and
     * rows. A single right shows that bare adapter without its header, and with neither right the
     * list's adapter is left unchanged.
     */
    private void manageLayoutFromRights(){
        Session session = Session.getInstance();

        boolean hasRightsRA = session.hasAccessTo("rmce-v1-ra");
        boolean hasRightsMC = session.hasAccessTo("rmce-v1-mc");

        if(hasRightsRA && hasRightsMC){
            // Start from an empty merge adapter so sections are not added twice
            mAdapter = new MergeAdapter();
            mAdapter.addAdapter(separatorRA);
            mAdapter.addAdapter(raAdapter);
            mAdapter.addAdapter(separatorMC);
            mAdapter.addAdapter(mcAdapter);
            list.setAdapter(mAdapter);
        }else if(hasRightsRA) {
            list.setAdapter(raAdapter);
        }else if(hasRightsMC){
            list.setAdapter(mcAdapter);
        }
    }

    /**
     * Delegates to the activity, which decides which record type to create.
     */
    private void newWithRights(){
        ((MCe)getActivity()).createNewWithRights();
    }

    private void callSuperAdd() {
    }
}
