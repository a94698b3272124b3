/*
 * Lets the user register one printer by scanning a QR code and shows the printer currently stored.
 * The button opens the scanner activity, whose text comes back through onActivityResult into
 * savePrinter. savePrinter parses that text as JSON into an FPSPrinterType, checks its type marker
 * and its name, replaces the stored printers with it and then calls updatePrinterList.
 * updatePrinterList rebuilds the adapter from FPSPrinterDataSource and switches the empty-state
 * text, the title and the button label to match. The toolbar submenu opens a popup whose QR code
 * entry starts FPSCreateQRCode.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.activities.AbstractLSMobileActivity;
import com.solrelia.lsmobile.apps.common.datasources.FPSPrinterDataSource;
import com.solrelia.lsmobile.apps.fps.adapters.FPSPrinterAdapter;
import com.solrelia.lsmobile.apps.fps.models.FPSPrinterType;
import com.solrelia.lsmobile.apps.fps.steps.FPSCreateQRCode;
import com.solrelia.lsmobile.print.QRCodeConsts;
import com.solrelia.lsmobile.security.AccessRequirements;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class FPSPrinterManager extends AbstractLSMobileActivity {
    private ListView listPrinter;
    private FPSPrinterAdapter fpsPrinterAdapter;
    private Button bpChangePrinter;
    private ZXingScannerView mScannerView;
    /**
     * Request code sent with the scanner launch and checked again in onActivityResult, so the two
     * uses must stay equal.
     */
    private static final int REQUEST_CODE_QR_SCAN = 101;
    private TextView txtPrinterDetectedTitle;
    private TextView txtPrinterNotPresent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Limits this screen to the access named by the string resource and the
        // "lsmobile-context-gvs" context. Every activity in this package uses the same
        // requirements.
        setAccessRequirements(new AccessRequirements(this.getString(R.string.access_to_gvs), "lsmobile-context-gvs", false));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gvs_printer_manager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        txtPrinterNotPresent = findViewById(R.id.txtPrinterNotPresent);
        listPrinter = (ListView) findViewById(R.id.printerList);
        bpChangePrinter = (Button) findViewById(R.id.bp_changePrinter);
        txtPrinterDetectedTitle = (TextView) findViewById(R.id.txtPrinterDetectedTitle);

        // Runs before the click listener is wired, so the first display already reflects the
        // stored printer and the button reads "add" or "change" to match.
        updatePrinterList();

        bpChangePrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanned text comes back through onActivityResult, tagged with
                // REQUEST_CODE_QR_SCAN.
                Intent i = new Intent(FPSPrinterManager.this, QrCodeActivity.class);
                startActivityForResult(i, REQUEST_CODE_QR_SCAN);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ){
        // A cancelled or failed scan gives a result other than RESULT_OK and is ignored, so the
        // stored printer stays as it was.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_CODE_QR_SCAN){
                // The scanner activity returns the decoded text under this extra key. If the key
                // is missing the value is null, and savePrinter then treats it as an invalid
                // printer.
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                savePrinter(result);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The submenu item opens the popup from showSubMenu, and the home arrow behaves like the
        // back button.
        if (id == R.id.submenu) {
            showSubMenu();
            return true;
        } else if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Scanner callback that shows the decoded text in a dialog. It then resumes the camera preview
     * with this same handler, so later codes keep arriving here.
     */
    private ZXingScannerView.ResultHandler handleResults = new ZXingScannerView.ResultHandler() {
        @Override
        public void handleResult(Result rawResult) {
            String resultCode = rawResult.getText().toString();

            AlertDialog.Builder builder = new AlertDialog.Builder(FPSPrinterManager.this);
            builder.setMessage(resultCode);
            builder.show();

            mScannerView.resumeCameraPreview(this);
        }
    };

    protected void showSubMenu() {
        View menuItemView = findViewById(R.id.submenu);
        // The popup is anchored to the view of the toolbar submenu item, so it drops down from
        // that icon.
        PopupMenu popupMenu = new PopupMenu(this, menuItemView);
        popupMenu.getMenuInflater().inflate(R.menu.printer_manager_items, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.qrcode) {
                    Intent i = new Intent(FPSPrinterManager.this, FPSCreateQRCode.class);
                    startActivity(i);
                }
                // Returning false reports the click as not consumed, including for the QR code
                // entry.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Each check that fails shows the same invalid-printer dialog and returns before storage is
     * touched, so a bad scan keeps the previous printer. Text that is not a JSON object makes Gson
     * throw and is caught below. A JSON object passes only if its qrType equals
     * QRCodeConsts.FPS_PRINTER and its name is in QRCodeConsts.getPrintersList().
     */
    private void savePrinter(String qr){
        Gson gson = new Gson();
        FPSPrinterType printer;
        try{
            printer = gson.fromJson(qr, FPSPrinterType.class);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FPSPrinterManager.this);
            builder.setMessage(getResources().getString(R.string.invalid_printer));
            builder.show();
            return;
        }

        // fromJson returns null for null input, and a JSON object without qrType leaves that field
        // null. Both cases are rejected here, before equals is called on qrType below.
        if (printer == null || printer.qrType == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FPSPrinterManager.this);
            builder.setMessage(getResources().getString(R.string.invalid_printer));
            builder.show();
            return;
        }

        if (!printer.qrType.equals(QRCodeConsts.FPS_PRINTER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FPSPrinterManager.this);
            builder.setMessage(getResources().getString(R.string.invalid_printer));
            builder.show();
            return;
        }

        if (!QRCodeConsts.getPrintersList().contains(printer.name)){
            AlertDialog.Builder builder = new AlertDialog.Builder(FPSPrinterManager.this);
            builder.setMessage(getResources().getString(R.string.invalid_printer));
            builder.show();
            return;
        }

        // Every stored printer is deleted before the new one is added, so a successful scan leaves
        // exactly the scanned printer in storage.
        List<FPSPrinterType> printers =  FPSPrinterDataSource.getPrinters();
        for (FPSPrinterType p : printers) {
            FPSPrinterDataSource.deletePrinter(p);
        }

        FPSPrinterDataSource.addPrinter(printer);

        updatePrinterList();
    }

    /**
     * Builds a new adapter from the data source on each call. With 0 printers it shows the
     * not-present text, hides the title and labels the button "add". With 1 printer it binds the
     * adapter, swaps which of those two views is visible and labels the button "change". Any other
     * count leaves the views as they were.
     */
    private void updatePrinterList(){
        this.fpsPrinterAdapter = new FPSPrinterAdapter(FPSPrinterManager.this, FPSPrinterDataSource.getPrinters());
        if(fpsPrinterAdapter.getCount() == 0) {
            txtPrinterNotPresent.setVisibility(View.VISIBLE);
            txtPrinterDetectedTitle.setVisibility(View.GONE);
            bpChangePrinter.setText(getResources().getString(R.string.add_printer));
        }
        else if(fpsPrinterAdapter.getCount() == 1) {
            listPrinter.setAdapter(fpsPrinterAdapter);
            txtPrinterNotPresent.setVisibility(View.GONE);
            txtPrinterDetectedTitle.setVisibility(View.VISIBLE);
            bpChangePrinter.setText(getResources().getString(R.string.change_printer));
        }
    }
}
