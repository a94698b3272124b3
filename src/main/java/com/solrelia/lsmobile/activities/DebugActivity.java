/*
 * Lists stored debug captures and lets the user send or save a group of them. The list shows only
 * MIF and FPS entries. Tapping one loads every entry that shares its object reference and opens a
 * recap popup. From the popup, the group is either sent with the edited debug email or written as
 * files into a subfolder of a fixed documents directory.
 */
package com.solrelia.lsmobile.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.widgets.LSButton;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.adapters.DebugAdapter;
import com.solrelia.lsmobile.apps.common.datasources.DebugDataSource;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.utils.debug.models.DebugListModel;
import com.solrelia.lsmobile.utils.debug.services.SendDebugContent;
import com.solrelia.lsmobile.utils.misc.FilesManagement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends AbstractLSMobileActivity {

    /**
     * Shown only when at least one MIF or FPS entry exists; otherwise it is hidden and the
     * no-content text is shown instead.
     */
    private ListView mDebugList;
    private TextView mNoContent;
    private DebugAdapter mDebugAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        this.mDebugList = findViewById(R.id.debugList);
        this.mNoContent = findViewById(R.id.no_content);


        // Only MIF and FPS entries are listed; their related types (MMS, signatures) are reached
        // through the reference lookup in the click handler.
        List<DebugListModel> debugList = new ArrayList<>();
        debugList.addAll(DebugDataSource.getByType(DebugDataSource.DebugTypes.MIF));
        debugList.addAll(DebugDataSource.getByType(DebugDataSource.DebugTypes.FPS));

        if (debugList.isEmpty()) {
            this.mDebugList.setVisibility(View.GONE);
            this.mNoContent.setVisibility(View.VISIBLE);
        } else {
            this.mDebugList.setVisibility(View.VISIBLE);
            this.mNoContent.setVisibility(View.GONE);

            this.mDebugAdapter = new DebugAdapter(this, debugList);
            this.mDebugList.setAdapter(this.mDebugAdapter);

            this.mDebugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Object item = (adapterView.getAdapter()).getItem(position);
                    // The tapped row is only a key: the popup gets the whole group of entries with
                    // the same objectRef, not just this item.
                    List<DebugListModel> groupedData = DebugDataSource.getByReference(((DebugListModel) item).objectRef);
                    showPopusRecap(groupedData);
                }
            });
        }
    }

    /**
     * Maps a stored type name to its display label and returns an empty string for any type not
     * matched, so unknown entries still get a "- " line with no label.
     */
    private String getDisplayType(String type) {
        if (type.equals(DebugDataSource.DebugTypes.MIF.name())) {
            return getString(R.string.debug_mif_xml);
        } else if (type.equals(DebugDataSource.DebugTypes.MIF_MMS.name())) {
            return getString(R.string.debug_mif_mms);
        } else if (type.equals(DebugDataSource.DebugTypes.FPS.name())) {
            return getString(R.string.debug_fps_sfps);
        } else if (type.equals(DebugDataSource.DebugTypes.FPS_MMS.name())) {
            return getString(R.string.debug_fps_mms);
        } else if (type.equals(DebugDataSource.DebugTypes.MIF_SIGN_AGENT.name())) {
            return getString(R.string.debug_agent_sign);
        } else if (type.equals(DebugDataSource.DebugTypes.MIF_SIGN_CONTR.name())) {
            return getString(R.string.debug_offender_sign);
        }
        return "";
    }

    /**
     * Builds one "- label" line per entry with newlines only between lines, so two entries of MIF
     * and MIF_MMS give two lines and no trailing newline; an empty list gives an empty string.
     */
    private String getPopupContentMessage(List<DebugListModel> data) {
        int count = data.size();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < count; i++) {
            builder.append("- ");
            builder.append(getDisplayType(data.get(i).objectType));

            if (i < (count - 1)) {
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    private void showPopusRecap(final List<DebugListModel> data) {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.layout_popup_debug_recap, null);

        TextView title = promptsView.findViewById(R.id.title);
        TextView content = promptsView.findViewById(R.id.content);
        LinearLayout values = promptsView.findViewById(R.id.values_layout);

        final EditText emailEditText = promptsView.findViewById(R.id.email);
        final LSButton emailSendButton = promptsView.findViewById(R.id.email_send);

        final EditText dirnameEditText = promptsView.findViewById(R.id.dirname);
        final LSButton dirnameSaveButton = promptsView.findViewById(R.id.save_file);

        // The title, folder name and send reference all come from the first entry of the group.
        final String type = data.get(0).objectType;
        final String ref = data.get(0).objectRef;

        title.setText(type + " (" + FormatDate.dateToHumanReadableDateTime(data.get(0).date) + ")");

        if (data != null && !data.isEmpty()) {
            emailEditText.setText(Settings.LSMobile.EMAIL_DEBUG.value());
            content.setText(getPopupContentMessage(data));

            dirnameEditText.setText(ref);

            emailSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the edited address as the debug email setting before the send starts.
                    Settings.LSMobile.EMAIL_DEBUG.setValue(emailEditText.getText().toString());
                    new SendDebugContent(DebugActivity.this).send(ref, data);
                }
            });

            dirnameSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The user-typed folder name is appended to the fixed base path, so it must
                    // pass the containment check before anything is deleted or written.
                    File filesDir = new File("/sdcard/Documents/.Logitud/" + dirnameEditText.getText().toString());

                    // A name like "../x" resolves outside the base and is rejected; an empty name
                    // resolves to the base itself, which also fails because a separator is
                    // required after the base.
                    if (!isInsideDir(new File("/sdcard/Documents/.Logitud/"), filesDir)) {
                        new AlertDialog.Builder(DebugActivity.this)
                                .setTitle(getString(R.string.debug_popup_save_title))
                                .setMessage(getString(R.string.debug_content_saved_error))
                                .setPositiveButton("OK", null)
                                .show();
                        return;
                    }

                    FilesManagement fm = new FilesManagement(DebugActivity.this);

                    // Suppression prÃ©alable du dossier et de son contenu
                    if (filesDir.exists()) {
                        // Deletes the previous folder first so files from an earlier save of the
                        // same reference do not remain beside the new ones.
                        fm.deleteDirRecursive(filesDir.getPath());
                    }

                    filesDir.mkdirs();

                    // Stays 1 only while every write returns 1: with three writes returning 1, 0
                    // and 1, it goes 1, 0, 0, and the error message is shown.
                    int success = 1;

                    // Sauvegarde des fichiers dans dossiers
                    for (DebugListModel dlm : data) {

                        String fileName = getFileName(dlm.objectRef, dlm.objectType, dlm.extension);
                        String path = getPath(filesDir.getPath(), fileName);

                        // Si on ne sais pas le type, on peut faire (file.endWith()...)
                        byte[] fileBytes = getFileContent(dlm.data, dlm.extension);

                        // Every entry is still written after a failure; the flag only decides
                        // which message is shown at the end.
                        success = success & (fm.writeFile(path, fileBytes) == 1 ? 1 : 0);
                    }

                    String msg = getString(R.string.debug_content_saved_error);

                    if (success != 0) {
                        // On success the message also shows the folder path where the files were
                        // written.
                        msg = getString(R.string.debug_content_saved_success) + "\n\n" + filesDir.getPath();
                    }

                    new AlertDialog.Builder(DebugActivity.this)
                            .setTitle(getString(R.string.debug_popup_save_title))
                            .setMessage(msg)
                            .setPositiveButton("OK", null)
                            .show();
                }
            });

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.show();

        } else {
            content.setText(getString(R.string.debug_no_content));
            values.setVisibility(View.GONE);
        }
    }

    /**
     * Compares canonical paths so "." , ".." and symbolic links are resolved before the prefix
     * test; an IOException during resolution counts as outside.
     */
    private boolean isInsideDir(File base, File dir) {
        try {
            return dir.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * With ref "A1", type "MIF" and extension "xml" this gives "A1_MIF.xml".
     */
    private String getFileName(String ref, String type, String extension) {
        return String.format("%s_%s.%s", ref, type, extension);
    }

    private String getPath(String dir, String fileName) {
        return String.format("%s/%s", dir, fileName);
    }

    /**
     * Text extensions are encoded with the platform default charset, and png data is decoded from
     * Base64 without line wrapping. A null, empty or other extension yields a zero-length array,
     * which the save loop still writes as an empty file.
     */
    private byte[] getFileContent(String data, String extension) {

        if (extension == null || extension.isEmpty()) return new byte[]{};

        if (extension.equals("xml") || extension.equals("txt") || extension.equals("json")) {
            return data.getBytes();
        } else if (extension.equals("png")) {
            return Base64.decode(data, Base64.NO_WRAP);
        } else {
            return new byte[]{};
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow enabled in onCreate behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
