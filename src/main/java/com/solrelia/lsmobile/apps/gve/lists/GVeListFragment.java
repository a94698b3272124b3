/*
 * Lists saved GVe records as cards with a live search box, showing the record count in the
 * activity title. On resume it first purges sent records, then, with a valid session, removes more
 * sent records depending on hosted mode and reloads the list through GVeDataSource.search. A tap
 * reads the record's columns from the cursor row and hands them to the host GVeActivity to reopen
 * the record.
 */
package com.solrelia.lsmobile.apps.gve.lists;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.BaseFragment;
import com.solrelia.lsmobile.apps.common.datasources.GVeDataSource;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.gve.GVeActivity;
import com.solrelia.lsmobile.apps.gve.adapters.GVeAdapter;
import com.solrelia.lsmobile.apps.utils.MessengerUtils;
import com.solrelia.lsmobile.global.LSMobileApplication;

import net.sqlcipher.Cursor;

public class GVeListFragment extends BaseFragment {

    private GVeAdapter adapter;
    private ListView list;
    private EditText searchText;

    // ------------------------------------------------------------------------------------------------------------
    // Override Methods
    // ------------------------------------------------------------------------------------------------------------

    @Override
    protected void setupView(View view) {

        list = (ListView) view.findViewById(R.id.resultsList);
        searchText = (EditText) view.findViewById(R.id.searchText);

        String startText = searchText.getText().toString().trim();

        searchText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Any edit reloads the list with the records whose data hold the search text.
                reloadData();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The adapter starts with no cursor; rows appear only once reloadData swaps one in.
        adapter = new GVeAdapter(getActivity(), null, 0, MessengerUtils.isHosted());
        list.setAdapter(adapter);
        registerAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSelect(parent, view, position, id);
            }
        });
    }

    protected void onSelect(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Columns are looked up by name, so the search cursor must expose data, filename, mid,
        // resume, resumeSaisine, saisine and status.
        String data = cursor.getString(cursor.getColumnIndex("data"));
        String filename = cursor.getString(cursor.getColumnIndex("filename"));
        String mid = cursor.getString(cursor.getColumnIndex("mid"));
        String resume = cursor.getString(cursor.getColumnIndex("resume"));
        String resumeSaisine = cursor.getString(cursor.getColumnIndex("resumeSaisine"));
        int saisine = cursor.getInt(cursor.getColumnIndex("saisine"));
        // saisine and status are stored as integers and turned into booleans by comparing with 1,
        // so any other value, for example 0 or 2, counts as false. The host activity must be a
        // GVeActivity for this cast to succeed.
        int received = cursor.getInt(cursor.getColumnIndex("status"));
        ((GVeActivity) getActivity()).openExisting(data, mid, filename, resume, resumeSaisine, saisine == 1, received == 1);
    }

    private void reloadData() {
        // The trimmed search text drives the query; an empty box passes "" to the search.
        Cursor cursor = GVeDataSource.search(searchText.getText().toString().trim());
        int size = cursor.getCount();
        // The title shows the row count, for example "Title (4)" when four records match.
        getActivity().setTitle("" + getTitle() + " (" + size + ")");
        // changeCursor hands the new result to the adapter in place of the previous one.
        adapter.changeCursor(cursor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delete sent MIFs
        GVeDataSource.deleteSentMifs();
        // Without a valid session neither the extra purge nor the reload runs, so the list keeps
        // whatever cursor it already had.
        if (((AbstractLSMobileActivity) getActivity()).hasValidSession()) {
            // En mode hébergé, on ne garde que les MIF envoyés aujourd'hui
            if (MessengerUtils.isHosted()) {
                // The first entry of today's range is parsed back to a date and used as the cutoff
                // for the deletion.
                String dateStr = FPSDate.getRangeDateToday().get(0);
                GVeDataSource.deleteAllSentBefore(FPSDate.stringToDate(dateStr));
            } else {
                // Sinon on supprime tous les MIF envoyés
                GVeDataSource.deleteAllSent();
            }
            // The reload comes after the deletions so the count and cards never include records
            // just removed.
            reloadData();
        }
    }

    @Override
    public String getTitle() {
        return LSMobileApplication.i18n(R.string.gve_drawer_done);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search_cards;
    }
}
