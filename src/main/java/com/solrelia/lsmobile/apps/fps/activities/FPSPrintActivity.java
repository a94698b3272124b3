/*
 * Turns an FPSRoot into the HTML ticket shown by the inherited print screen. onCreate chooses the
 * FPS to print in FPSModelProvider and maps it to FPSPrinter.TicketInfo. It then generates the
 * HTML and puts it in the "html" extra before calling super.onCreate. After a camera result,
 * onResume queues each gallery photo under the provider's current FPS details, asks for a resend
 * and clears the gallery. The FPSModelProvider singleton is the shared state between these steps
 * and the other FPS screens.
 */
package com.solrelia.lsmobile.apps.fps.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.utils.FPSAddressConversion;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSRoot;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSSignificantRight;
import com.solrelia.lsmobile.apps.fps.utils.http.network.FPSPost;
import com.solrelia.lsmobile.apps.utils.FPSPrinter;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.print.PrintHtmlActivity;
import com.solrelia.lsmobile.utils.dialogs.AlertDialogUtils;

import java.util.List;

/**
 * Prints the FPS handed over in "fps" (else the one held by FPSModelProvider) and lets the agent
 * photograph the ticket.
 * Leaving is gated by canLeaveFPSPrintActivity.
 */
public class FPSPrintActivity extends PrintHtmlActivity {

    /**
     * When true, the ticket capture button is enabled; a later camera result enables it
     * regardless.
     */
    private boolean isPostFps = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The launching intent must carry extras; if getExtras() returns null, this line throws
        // before anything is shown.
        this.isPostFps = getIntent().getExtras().getBoolean("isPostFps");

        FPSPrinter fps = new FPSPrinter(this);
        // The FPS handed over in "fps" becomes the one to print; the screen reopened after the
        // ticket photo has none and prints it again.
        if (getIntent().getExtras().getString("fps") != null) {
            FPSModelProvider.getInstance().setFpsToPrint(getFpsFromString(getIntent().getExtras().getString("fps")));
        }
        // The printed ticket always comes from the provider, whether it was just set from the
        // extra or kept from an earlier visit.
        final FPSPrinter.TicketInfo infos = getFpsInfos(FPSModelProvider.getInstance().getFpsToPrint());

        String html = fps.generateTicketHtml(infos);

        // The HTML goes into the intent before super.onCreate, so it is already present when the
        // base class sets up its print view.
        Bundle bundle = new Bundle();
        bundle.putString("html", html);
        getIntent().putExtras(bundle);
        super.onCreate(savedInstanceState);

        // The capture button is an inherited field, usable only after super.onCreate. It ends up
        // enabled exactly when isPostFps is true.
        btnCaptureTicketFps.setEnabled(true);

        if (!this.isPostFps) {
            btnCaptureTicketFps.setEnabled(false);
        }

        btnCaptureTicketFps.setOnClickListener(v -> {
            dispatchTakePictureIntent();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Photos are queued under the fineId and fineLegalId of getFpsDetails, not of the FPS
        // being printed. A failure on one photo is logged and the loop continues with the next.
        if (getIntent().getBooleanExtra("CAMERA_RESULT", false)) {
            btnCaptureTicketFps.setEnabled(true);
            FPSModelProvider flux = FPSModelProvider.getInstance();

            for (RootModelWrapper _wrapper: flux.getGallery().getInternalList()) {
                try {
                    FPSPost.addPhotoToSendingList(FPSModelProvider.getInstance().getFpsDetails().fineId, FPSModelProvider.getInstance().getFpsDetails().fineLegalId, _wrapper);
                }
                catch (Exception ex) {
                    Log.i("EXCEPTION : ", ex.getLocalizedMessage());
                }
            }

            try {
                FPSPost.resendFPSPhotoToServices();
            }
            catch (Exception ex) {
                Log.i("EXCEPTION : ", ex.getLocalizedMessage());
            }

            // The gallery is emptied even if queuing or resending failed, so those photos are not
            // retried from here.
            flux.getGallery().clear();
        }
    }

    /**
     * Null or empty input gives an empty FPSRoot. Any other text is parsed by Gson, which throws
     * on malformed JSON.
     */
    private FPSRoot getFpsFromString(String addressStr) {

        if (addressStr == null) {
            return new FPSRoot();
        }

        if (addressStr.isEmpty()) {
            return new FPSRoot();
        }

        Gson gson = new Gson();
        return gson.fromJson(addressStr, FPSRoot.class);
    }

    /**
     * Produces "name, formatted address" of the agent's employer. It gives an empty string when
     * the agent, employer or employer address is missing.
     */
    private String getCollectiviteLine(FPSRoot fps)
    {
        if (fps == null || fps.agent == null || fps.agent.worksFor  == null || fps.agent.worksFor.address == null)
            return "";

        return fps.agent.worksFor.name + ", " + FPSAddressConversion.getAddress(fps.agent.worksFor.address);
    }

    private String getAgentId(FPSRoot fps)
    {
        if (fps.agent == null || fps.agent.agentId == null)
            return "";

        return fps.agent.agentId;
    }

    private String getPlate(FPSRoot fps)
    {
        if (fps.licensePlate == null || fps.licensePlate.plate == null)
            return "";

        return fps.licensePlate.plate;
    }

    private String getVehicleBrand(FPSRoot fps)
    {
        if (fps.vehicle == null || fps.vehicle.brand == null)
            return "";

        return fps.vehicle.brand;
    }

    /**
     * Keeps a 90-pixel-high band at full width starting at row 20. For example, an image 200 rows
     * high keeps rows 20 to 109. The source must be at least 110 rows high, which the caller
     * checks.
     */
    private Bitmap generateTicketSignature (Bitmap btpSign)
    {
        return Bitmap.createBitmap(btpSign, 0, 20,btpSign.getWidth(),90);
    }

    /**
     * All fields are filled inside one try. An exception leaves the later fields at their defaults
     * and still returns the partly filled info.
     */
    private FPSPrinter.TicketInfo getFpsInfos(FPSRoot fpsRoot) {
        FPSPrinter.TicketInfo infos = new FPSPrinter(this).new TicketInfo();
        //get the data from the FPSRoot obj
        try {
            infos.logo = (Settings.GVs.LOGO_TICKET_FPS.value(""));
            infos.collectivite = getCollectiviteLine(fpsRoot);
            infos.matricule = getAgentId(fpsRoot);
            infos.date_infraction = RFC3339Date.parseRFC3339Date(fpsRoot.statementDatetime);
            infos.addresse_infraction = FPSAddressConversion.getAddress(fpsRoot.statementAddress);
            infos.plaque = getPlate(fpsRoot);
            infos.marque = getVehicleBrand(fpsRoot);
            infos.montant = fpsRoot.finePrice;
            infos.expiration = RFC3339Date.parseRFC3339Date(fpsRoot.validityDatetime);

            if (fpsRoot.zoneId != null) {
                int zonePosition = FPSStuffMethods.getDropdownZoneId(fpsRoot.zoneId);
                List<?> zones = FPSModelProvider.getInstance().getTickets().getConfigResult().getZones();
                if (zonePosition >= 0 && zonePosition < zones.size()) {
                    infos.zone      = ((TicketConfig.Zone) zones.get(zonePosition)).getName();
                }
            }

            if (fpsRoot.reducedDatetime != null) {
                infos.reduced_fps       = RFC3339Date.parseRFC3339Date(fpsRoot.reducedDatetime);
            }

            if (fpsRoot.reducedFinePrice != null) {
                infos.reduced_fps_price = fpsRoot.reducedFinePrice;
            }

            infos.numero_fps = fpsRoot.fineLegalId;

            // Without a signature (the signature step turned off) the ticket is printed unsigned.
            // If the bytes do not decode, or the image is too short to crop, the ticket is also
            // printed unsigned.
            byte[] byteSign = FPSModelProvider.getInstance().getSignature();
            if (byteSign != null) {
                int size = byteSign.length;

                Bitmap btpSign = BitmapFactory.decodeByteArray(byteSign, 0, size);

                if (btpSign != null && btpSign.getHeight() >= 110) {
                    infos.signature = generateTicketSignature(btpSign);
                }
            }

            //Sum of the prices of the retained tickets
            if (fpsRoot.significantRights != null && fpsRoot.significantRights.size() > 0) {
                int sumTicketAmount = 0;
                for (FPSSignificantRight sr : fpsRoot.significantRights) {
                    if (sr.rightPrice != null) {
                        sumTicketAmount += sr.rightPrice.intValue();
                    }
                }

                infos.retainedTicketAmount = sumTicketAmount;
            }
        } catch (Exception ex){  ex.printStackTrace(); }

        return infos;
    }

    /**
     * The decision comes from the inherited canLeaveFPSPrintActivity. When it refuses, an
     * information dialog with a no-op OK keeps the user here. Otherwise finishAffinity closes this
     * activity and those below it in the task with the same affinity.
     */
    private void canLeavePage(){
        if(!canLeaveFPSPrintActivity()) {
            AlertDialogUtils.showCautionAlertDialog(FPSPrintActivity.this, getResources().getString(R.string.information), getResources().getString(R.string.fps_force_take_ticket_fps_message), getResources().getString(R.string.ok), (dialog, id) -> {}, null);
        }else{
            finishAffinity();
        }
    }

    /**
     * Back does not simply finish; it goes through the same leave check.
     */
    @Override
    public void onBackPressed() {
        canLeavePage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow also goes through the leave check.
                canLeavePage();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
