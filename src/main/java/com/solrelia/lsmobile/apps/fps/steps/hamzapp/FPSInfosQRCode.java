/*
 * Collects a printer model from four radio buttons, a serial number and a MAC address, then builds
 * a QR code from them when the user moves to the next step. Values can be typed, read from a
 * camera scan through ScanActivity, or picked from a Bluetooth device list; each result comes back
 * through onActivityResult by request code. Every edit or radio change reruns checkInfos, which
 * turns the host stepper's navigation bar on only when all three inputs are present and the MAC
 * passes the formatter's check. On next, the form becomes an FPSPrinterType, is serialized to
 * JSON, drawn as a QR bitmap and handed to FPSModelQRCode with the serial and MAC.
 */
package com.solrelia.lsmobile.apps.fps.steps.hamzapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.FPSBaseFragment;
import com.solrelia.lsmobile.apps.fps.activities.ScanActivity;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelQRCode;
import com.solrelia.lsmobile.apps.fps.models.FPSPrinterType;
import com.solrelia.lsmobile.apps.utils.MacAddressFormatter;
import com.solrelia.lsmobile.apps.utils.PathStepperActivity;
import com.solrelia.lsmobile.apps.utils.QRCodeCreation;
import com.solrelia.lsmobile.apps.utils.TextEditRegex;
import com.solrelia.lsmobile.print.QRCodeConsts;
import com.solrelia.lsmobile.print.issyzone.DeviceListActivity;

public class FPSInfosQRCode extends FPSBaseFragment implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; serial and MAC scans open the same ScanActivity,
     * so only this code tells onActivityResult which field the result fills.
     */
    private final int SCAN_SERIAL = 1;
    private final int SCAN_MAC = 2;
    private final int SCAN_PRINTERS_HAMZAPP = 3;

    private RadioGroup radioGroup;
    private RadioButton radioIssy;
    private RadioButton radioZebra;

    private RadioButton radioBixolonR310;
    private RadioButton radioBixolonC300;

    private EditText serialNumber;
    private EditText macAddress;
    private Button bpScanSerial;
    private Button bpScanMac;
    private Button bpClearSerial;
    private Button bpClearMac;
    private Button bpScanBlue;
    /**
     * mQrCode keeps the latest bitmap built by generateQr.
     */
    private QRCodeCreation mQrCodeCreation = new QRCodeCreation();
    private Bitmap mQrCode;
    /**
     * Created in setupView before any listener that calls checkInfos is attached, since checkInfos
     * dereferences it on every run.
     */
    private MacAddressFormatter mMacAddressFormatter;


    // Surveille le numéro de série
    final TextWatcher SerialNumberTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptiness is judged here: any non-empty text turns the field green, empty text
            // turns it red, and then the step's navigation state is recomputed.
            if (s.length() > 0) {
                setEditTextOk(serialNumber);
            } else {
                setEditTextNOk(serialNumber);
            }
            checkInfos();
        }
    };


    // Surveille le macAddress
    final TextWatcher MacAddressTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The MAC field gets no colour feedback; only the navigation state is recomputed.
            checkInfos();
        }
    };

    @Override
    public void setupView(View view) {
        radioGroup = view.findViewById(R.id.rgPrinter);
        radioIssy = view.findViewById(R.id.radioIssy);
        radioZebra = view.findViewById(R.id.radioZebra);
        radioBixolonC300 = view.findViewById(R.id.radioBixolonC300);
        radioBixolonR310 = view.findViewById(R.id.radioBixolonR310);

        serialNumber = view.findViewById(R.id.serialNumber);
        macAddress = view.findViewById(R.id.macAddress);
        bpScanSerial = view.findViewById(R.id.bpScanSerial);
        bpScanMac = view.findViewById(R.id.bpScanMac);
        bpClearSerial = view.findViewById(R.id.clearSerial);
        bpClearMac = view.findViewById(R.id.clearMac);
        bpScanBlue = view.findViewById(R.id.bpScanBlue);

        bpScanSerial.setOnClickListener(this);
        bpClearSerial.setOnClickListener(this);
        bpScanMac.setOnClickListener(this);
        bpClearMac.setOnClickListener(this);
        bpScanBlue.setOnClickListener(this);

        // Formate le champ adresse MAC
        mMacAddressFormatter = new MacAddressFormatter(getContext(), macAddress);
        // Surveille le numéro de série
        TextEditRegex textEditRegex = new TextEditRegex(serialNumber, "[^A-Za-z0-9_-]");
        serialNumber.addTextChangedListener(textEditRegex.getTextEditRegex());
        serialNumber.addTextChangedListener(SerialNumberTextWatcher);
        macAddress.addTextChangedListener(mMacAddressFormatter.getMacAddressTextWatcher());
        macAddress.addTextChangedListener(MacAddressTextWatcher);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkInfos();
            }
        });
        // Sets the navigation bar once for the initial contents, before any edit or radio change
        // has fired a listener.
        checkInfos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so the fields stay untouched and super is not
        // called for them.
        if (resultCode != Activity.RESULT_OK) return;
        super.onActivityResult(requestCode, resultCode, data);

        // Retour du scan
        String result = data.getStringExtra("String");
        if (requestCode == SCAN_SERIAL) {
            if (serialNumber != null)
                serialNumber.setText(result);
        } else if (requestCode == SCAN_MAC) {
            // The scanned text is formatted and checked before the field is written; a value that
            // fails the check leaves the field unchanged and shows an alert.
            result = mMacAddressFormatter.formatMacAddress(result);
            if (mMacAddressFormatter.checkMacAdress(result))
                macAddress.setText(data.getStringExtra("String"));
            else
                showMessage(getString(R.string.invalid_mac_address));
        } else if (requestCode == SCAN_PRINTERS_HAMZAPP) {
            // Written without a check here; setText fires MacAddressTextWatcher, whose checkInfos
            // call keeps navigation off if the address does not pass.
            result = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            macAddress.setText(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five buttons wired in setupView reach this switch; any other id does nothing.
        switch (v.getId()) {
            case R.id.bpScanSerial:
                scanSerial();
                break;
            case R.id.bpScanMac:
                scanMacAddr();
                break;
            case R.id.clearSerial:
                clearSerialNumber();
                break;
            case R.id.clearMac:
                clearMacAddr();
                break;
            case R.id.bpScanBlue:
                scanBluetooth();
                break;
        }
    }

    @Override
    public boolean beforeNext() {
        // True only when generateQr built the bitmap and stored it with the serial and MAC.
        return generateQr();
    }

    private void scanSerial() {
        // The camera permission is only checked, never requested; without it an alert is shown and
        // the scanner is not opened.
        if (isPermissionCameraGranted()) {
            launchScanner(SCAN_SERIAL);
        } else {
            showMessage(getString(R.string.missing_permissions));
        }
    }

    private void scanMacAddr() {
        if (isPermissionCameraGranted()) {
            launchScanner(SCAN_MAC);
        } else {
            showMessage(getString(R.string.missing_permissions));
        }
    }

    /**
     * Navigation is enabled only when all four hold: one of the four printer radios is checked,
     * the serial is non-empty, the MAC is non-empty and the MAC passes checkMacAdress. For
     * example, serial "AB-12" with an empty MAC disables it. The cast assumes the host activity is
     * a PathStepperActivity.
     */
    private void checkInfos() {
        boolean enable = true;
        if (!(radioIssy.isChecked() || radioZebra.isChecked() || radioBixolonC300.isChecked() || radioBixolonR310.isChecked()))
            enable = false;
        if (serialNumber.getText().toString().isEmpty())
            enable = false;
        if (macAddress.getText().toString().isEmpty())
            enable = false;
        if (!mMacAddressFormatter.checkMacAdress(macAddress.getText().toString()))
            enable = false;

        if (enable)
            ((PathStepperActivity) getActivity()).enableNavigationBar(true);
        else
            ((PathStepperActivity) getActivity()).enableNavigationBar(false);
    }

    /**
     * Steps run form to JSON, JSON to bitmap, then the FPSModelQRCode static setters. Any
     * exception is printed and turned into false, and setters called before the throw keep their
     * values.
     */
    private boolean generateQr() {
        try {
            FPSPrinterType fps = getQrCodeInfos();
            String qr = new Gson().toJson(fps);
            mQrCode = mQrCodeCreation.generateQrCode(qr);
            FPSModelQRCode.setQrCode(mQrCode);
            FPSModelQRCode.setSerial(serialNumber.getText().toString());
            FPSModelQRCode.setMac(macAddress.getText().toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void clearSerialNumber() {
        // Clearing fires the serial watchers, so the field turns red and navigation is disabled.
        serialNumber.setText("");
    }

    private void clearMacAddr() {
        // Clearing fires the MAC watchers, and the empty value disables navigation.
        macAddress.setText("");
    }

    private void scanBluetooth() {
        // The chosen device's address comes back under DeviceListActivity.EXTRA_DEVICE_ADDRESS.
        Intent intent = new Intent(getContext(), DeviceListActivity.class);
        startActivityForResult(intent, SCAN_PRINTERS_HAMZAPP);
    }

    private void launchScanner(int requestCode) {
        Intent intent = new Intent(getContext(), ScanActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private boolean isPermissionCameraGranted() {
        return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private FPSPrinterType getQrCodeInfos() {
        FPSPrinterType fpsPrinterType = new FPSPrinterType();
        // qrType is always FPS_PRINTER. The name comes from the first checked radio in the order
        // Issy, Zebra, R310, C300; with none checked it is not assigned here, a state that
        // checkInfos keeps from reaching next.
        fpsPrinterType.qrType = QRCodeConsts.FPS_PRINTER;

        if (radioIssy.isChecked())
            fpsPrinterType.name = QRCodeConsts.IMP013BU;
        else if (radioZebra.isChecked())
            fpsPrinterType.name = QRCodeConsts.ZERBA_ZQ510;
        else if (radioBixolonR310.isChecked())
            fpsPrinterType.name = QRCodeConsts.SPP_R310;
        else if (radioBixolonC300.isChecked())
            fpsPrinterType.name = QRCodeConsts.SPP_C300;

        fpsPrinterType.mac = macAddress.getText().toString();
        fpsPrinterType.serial = serialNumber.getText().toString();

        return fpsPrinterType;
    }

    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void setEditTextOk(EditText editText) {
        // SRC_ATOP tints the field's existing background drawable, green for a non-empty serial
        // and red for an empty one.
        editText.getBackground().setColorFilter(getResources().getColor(R.color.Green), PorterDuff.Mode.SRC_ATOP);
    }

    private void setEditTextNOk(EditText editText) {
        editText.getBackground().setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getLayout() {
        return R.layout.gvs_activity_hamzapp;
    }

    @Override
    public String getTitle() {
        return "CarInformations QR Code";
    }
}
