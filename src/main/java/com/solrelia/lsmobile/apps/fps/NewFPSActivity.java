/*
 * Runs the FPS stepper for one vehicle control and seeds the shared FPSModelProvider and
 * FPSModelControl singletons when it is created: the observation date, the plate copied from the
 * control data, and optionally a plate photo. The options menu and a popup submenu lead to photos,
 * the gallery, the ticket recap, an HTML details dialog built from the shared models, and
 * cancellation. Cancelling a fresh FPS writes a reason key, a comment and the FPS_CANCELLED state
 * into the control data and starts FPSStatsService. Deleting a resumed precontrol goes through the
 * asynchronous SetPrecontrolStatusRequest, which does the same bookkeeping only after an HTTP 200.
 * Spinner listeners store the chosen position in mReasonTypeId, and the dialogs' OK handlers read
 * it back.
 */
package com.solrelia.lsmobile.apps.fps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrelia.countriesregions.HardCodedEnums;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.RootModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.activities.FPSTicketsRecap;
import com.solrelia.lsmobile.apps.fps.adapters.FPSReasonTypesAdapter;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelControl;
import com.solrelia.lsmobile.apps.fps.modelprovider.FPSModelProvider;
import com.solrelia.lsmobile.apps.fps.paths.FPSPath;
import com.solrelia.lsmobile.apps.fps.precontrols.models.SetPrecontrolStatusReqModel;
import com.solrelia.lsmobile.apps.fps.precontrols.network.SetPrecontrolStatus;
import com.solrelia.lsmobile.apps.fps.utils.FPSAddressConversion;
import com.solrelia.lsmobile.apps.fps.utils.FPSDate;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.fps.utils.FPSStatsService;
import com.solrelia.lsmobile.apps.fps.utils.FPSStuffMethods;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSAddress;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSSignificantRight;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSTicketsFineValues;
import com.solrelia.lsmobile.apps.utils.RFC3339Date;
import com.solrelia.lsmobile.apps.utils.navigation.BaseFragmentPath;
import com.solrelia.lsmobile.apps.utils.photos.GalleryActivity;
import com.solrelia.lsmobile.apps.utils.photos.PhotoModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Session;
import com.solrelia.lsmobile.global.Settings;
import com.solrelia.lsmobile.network.TicketConfig;
import com.solrelia.lsmobile.security.AccessRequirements;
import com.solrelia.lsmobile.utils.activity.models.ControlsModel;
import com.solrelia.lsmobile.utils.api.model.LSAddress;
import com.solrelia.lsmobile.utils.api.model.LogsCodes;
import com.solrelia.lsmobile.utils.api.model.LogsLevels;
import com.solrelia.lsmobile.utils.logs.LogSender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NewFPSActivity extends FPSPathStepperActivity {

    /**
     * Stored as the photoType of every gallery entry that savePicture creates.
     */
    public static final String FPS_PHOTO_TYPE = "FPS-PHOTO-PLATE";
    /**
     * These four views are inflated once in onCreate and reused by each cancelFPS call, so one
     * view tree is shared by successive dialogs.
     */
    private LayoutInflater layoutInflater;
    private View dialogView;
    private Spinner reason;
    private EditText comment;

    /**
     * Number of gallery photos last drawn on the photo icon badge; onResume compares it with the
     * current gallery size to decide whether the menu is rebuilt.
     */
    private int mNbImages = 0;

    /**
     * Delete request started by deleteRifRequest; its callbacks show and dismiss the waiting
     * dialog and finish the cancellation.
     */
    private SetPrecontrolStatusRequest mSetStatusRequest;
    /**
     * Spinner position written by the listeners in cancelFPS and deletePrecontrol, then used as an
     * index into the reason keys list; it starts at 0, which maps to the first key.
     */
    private int mReasonTypeId;

    private LSAddress addresse = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The access requirements are set before super.onCreate runs.
        setAccessRequirements(new AccessRequirements(getString(R.string.access_to_gvs),
                "lsmobile-context-gvs", false));
        super.onCreate(savedInstanceState);

        // Inflated with no parent and attachToRoot false, so the view has no parent until a
        // dialog's setView adopts it.
        layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = layoutInflater.inflate(R.layout.popup_controls_add_comment, null, false);
        reason = (Spinner) dialogView.findViewById(R.id.reason);
        comment = (EditText) dialogView.findViewById(R.id.comment);

        // A null precontrol means a new control, so the observation date is stamped with the
        // current time; a resumed precontrol keeps the DateConstatation it already holds.
        if(FPSModelProvider.getInstance().getPrecontrol() == null)
        {
            ModelWrapper fps = FPSModelProvider.getInstance().getFps();
            fps.getChildWrapper("DateConstatation").set( FPSDate.stringDateWithTimezone( new Date() ) );
        }

        // getString("") yields an empty string when the control data has no plate, so the
        // vehicle's Immatriculation is set to "" rather than null.
        FPSModelProvider.getInstance().getVehicle().getChildWrapper("Immatriculation").set(FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString(""));

        // Only the edge-LPR flows supply plate image bytes; they become a full photo plus a
        // thumbnail in the gallery.
        if(FPSModelControl.isControlWithedgeLpr() || FPSModelControl.isManualSearchAfterEdgeLpr())
        {
            createPictures(FPSModelControl.getPlateImg());
        }

        // The log payload is the JSON built by getMessage.
        LogSender logSender = new LogSender(LSMobileApplication.getContext(), "gvs",
                LogsCodes.SEND_INFO, LogsLevels.INFO, getMessage());
        logSender.sendLogsToServer();
    }

    /**
     * Builds a flat JSON object with four string keys: user as "first last", matricule, action
     * from a string resource, and platenumber, which is "" when the control data has no plate.
     */
    private String getMessage() {
        Gson gson = new Gson();
        HashMap<String, String> msg = new HashMap<>();
        String user = String.format("%s %s", Session.getInstance().getFirstName(), Session.getInstance().getLastName());
        String matricule = Session.getInstance().getMatricule();
        String action = LSMobileApplication.getContext().getResources().getString(R.string.logger_start_fps);
        String plate = FPSModelControl.getInstance().getData().getChildWrapper("Plate").getString("");
        msg.put("user", user);
        msg.put("matricule", matricule);
        msg.put("action", action);
        msg.put("platenumber", plate);
        return gson.toJson(msg);
    }

    @Override
    protected BaseFragmentPath getPath() {
        return new FPSPath();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click; any other id is passed to the base
        // class.
        switch(item.getItemId()) {

            case R.id.delete_precontrol:
                deletePrecontrol();
                return true;

            case R.id.action_photo:
                dispatchTakePictureIntent();
                return true;

            case R.id.submenu:
                showSubMenu();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected String savePictureDateString() {
        Date date = new Date();
        // "HH" is the 0-23 hour field, so five minutes past midnight formats as "00:05". The
        // timezone suffix is appended after the seconds.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        String format = formatter.format(date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // The Calendar round trip keeps the same instant as date, so the suffix describes the same
        // moment as the formatted local time.
        String dateTimezone = FormatDate.dateToTimeZoneString(calendar.getTime());

        return format + dateTimezone;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fps_menu, menu);

        if(FPSModelProvider.getInstance().getGallery().getInternalList().size() > 0) {

            mNbImages =      FPSModelProvider.getInstance().getGallery().getInternalList().size();
            MenuItem item =  menu.findItem(R.id.action_photo);
            item.setIcon(new BitmapDrawable(getResources(), getPhotoIconWithNumber(String.valueOf(mNbImages))));
        }

        // Pour la reprise de pre controle
        if(FPSModelProvider.getInstance().getPrecontrol() != null) {
            menu.findItem(R.id.action_photo).setVisible(false);
            menu.findItem(R.id.delete_precontrol).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the gallery size differs from the count last drawn, invalidateOptionsMenu makes
        // onCreateOptionsMenu run again; for example, 3 photos against a badge of 2 redraws the
        // badge as 3.
        if(FPSModelProvider.getInstance().getGallery().getInternalList() != null) {
            if(FPSModelProvider.getInstance().getGallery().getInternalList().size() != mNbImages) {
                invalidateOptionsMenu();
            }
        }
    }

    /**
     * Two branches: with a precontrol id, a yes/no confirmation calls finishCancel and records no
     * reason or comment; otherwise the reason and comment dialog records the cancellation in the
     * control data.
     */
    public void cancelFPS() {

        if(FPSModelProvider.getInstance().getPrecontrolId() != null) {

            new AlertDialog.Builder(NewFPSActivity.this)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    // Titre de la popup
                    .setTitle(R.string.precontrols_leave_popup_title)
                    // Message de la popup
                    .setMessage(R.string.precontrols_cancel_path)
                    // Bouton position a droite
                    .setPositiveButton(R.string.precontrols_popup_yes,
                            new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finishCancel();
                        }
                    })
                    // Bouton position a gauche
                    .setNegativeButton(R.string.precontrols_popup_no, null)
                    .show();
            return;
        }

        // Keys and values are both copied from the same map, so spinner position i maps to key i;
        // for example, picking the second label sends the second key.
        final List<String> reasonTypesKeys = new ArrayList<String>(HardCodedEnums.enumReasonTypes.keySet());
        ArrayList<String> reasonTypes = new ArrayList<String>(HardCodedEnums.enumReasonTypes.values());

        Date date = new Date();

        // dialogView is reused, and a view may have only one parent, so it is detached from the
        // previous dialog's container before setView; without this, showing the dialog a second
        // time would fail when the view is added.
        if(dialogView.getParent() != null) {
            ((ViewGroup)dialogView.getParent()).removeView(dialogView);
        }

        // A new listener replaces the previous one on the reused spinner and stores the selected
        // position for the OK handler.
        reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mReasonTypeId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        reason.setAdapter(new FPSReasonTypesAdapter(this, reasonTypes));

        new AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(getString(R.string.gvs_cancel_fps))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // finishCancel is called first; the reason, comment, state and end date
                        // are then written to the shared control data before the stats service
                        // receives the control.
                        finishCancel();
                        Date date = new Date();

                        // Looks up the reason key by the stored spinner position, not the
                        // displayed label.
                        String reasonType = reasonTypesKeys.get(mReasonTypeId);

                        FPSModelControl.getInstance().getData().getChildWrapper("ReasonType").set(reasonType);
                        FPSModelControl.getInstance().getData().getChildWrapper("Comment").set(comment.getText().toString());
                        FPSModelControl.getInstance().getData().getChildWrapper("FpsState").set("FPS_CANCELLED");
                        FPSModelControl.getInstance().setControlEndDate(date);

                        ControlsModel controlsModel = FPSModelControl.getInstance().getControl();
                        // The stats service receives the control model as updated just above, with
                        // its FPS_CANCELLED state and end date.
                        FPSStatsService.startService(NewFPSActivity.this, FPS.getGpsTracker(), controlsModel);
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    @Override
    public ListWrapper getGalleryAccessor() {
        return FPSModelProvider.getInstance().getGallery();
    }

    protected void showGallery() {
        startActivity(GalleryActivity.newInstance(this, getApp()));
    }

    /**
     * Compares the day-of-year and the year in the default calendar, so the same day-of-year in
     * two different years gives false.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * Parses the English "EEE MMM dd HH:mm:ss z yyyy" pattern; when parsing fails the stack trace
     * is printed and null is returned.
     */
    private Date stringDateToDate(String stringDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = dateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The popup is anchored to the submenu action view; the tickets entry is hidden while a
     * precontrol is being resumed.
     */
    protected void showSubMenu() {

        View overflowMenuButton = findViewById(R.id.submenu);

        PopupMenu popup = new PopupMenu(this, overflowMenuButton);

        MenuInflater menuInflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        menuInflater.inflate(R.menu.popup_fps_tickets, menu);

        if(FPSModelProvider.getInstance().getPrecontrolId() != null) {
            popup.getMenu().findItem(R.id.tickets).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {

                // Each entry only dispatches to its handler; quit opens the same cancellation flow
                // as cancelFPS.
                switch (item.getItemId()) {

                    case R.id.details:
                        showFpsDetails();
                        break;

                    case R.id.gallery:
                        showGallery();
                        break;

                    case R.id.tickets:
                        showTickets();
                        break;

                    case R.id.quit:
                        cancelFPS();
                        break;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * The decoded bitmap is compressed as JPEG at quality 80 in full size, and a second copy is
     * scaled to exactly 512 by 512 without filtering, so the thumbnail's aspect ratio is not
     * preserved.
     */
    private void createPictures(byte[] photoBuffer) {

        Bitmap bitmap = BitmapFactory.decodeByteArray(photoBuffer, 0, photoBuffer.length);
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 512, 512, false);

        ByteArrayOutputStream byteArrayOutputStream_Photo = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream_Photo);
        ByteArrayOutputStream byteArrayOutputStream_Thumb = new ByteArrayOutputStream();
        bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream_Thumb);

        savePicture(byteArrayOutputStream_Photo.toByteArray() , byteArrayOutputStream_Thumb.toByteArray());
    }

    /**
     * File names come from the current time to the second in the pattern yyyyMMdd_HHmmss, with
     * ".jpg" appended; the thumbnail name adds "_thumb" after ".jpg".
     */
    private void savePicture(byte[] bitmap, byte[] bitmap2) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = sdf.format(new Date()) + ".jpg";
        String fileName_Thumb = fileName + "_thumb";

        // If either save throws IOException, the trace is printed and no gallery entry is added,
        // although the full image may already have been written.
        try {
            LSMobileApplication.saveFile(fileName,  bitmap);
            LSMobileApplication.saveFile(fileName_Thumb, bitmap2);

            PhotoModelProvider photoModelProvider = PhotoModelProvider.getInstance();
            // The photo singleton is reset before each entry is filled, so every gallery addition
            // starts from an empty root.
            photoModelProvider.reset();
            ListWrapper listWrapper = getGalleryAccessor();
            if(listWrapper != null) {
                RootModelWrapper photoModel = photoModelProvider.getRoot();
                String dateTimezoneHumanReadableString = savePictureDateString();
                // Only the full image's file name is stored as the path; the thumbnail is found by
                // its name.
                photoModel.getChildWrapper("path").set(fileName);
                photoModel.getChildWrapper("photoType").set(FPS_PHOTO_TYPE);
                photoModel.getChildWrapper("creationDate").set(dateTimezoneHumanReadableString);
                // The title is the base resource string, a space, and the same timestamp stored as
                // creationDate.
                photoModel.getChildWrapper("title").set(getString(R.string.pictures_title_base) + ' ' + dateTimezoneHumanReadableString);
                listWrapper.add(photoModel);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showTickets() {
        startActivity(new Intent(NewFPSActivity.this, FPSTicketsRecap.class));
    }

    /**
     * The details string is HTML markup, so Html.fromHtml is used to render the bold and
     * underlined section titles and the line breaks.
     */
    private void showFpsDetails() {

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.gvs_details, null);

        TextView gvsDetails = (TextView) dialogLayout.findViewById(R.id.details);
        gvsDetails.setText(Html.fromHtml(getFpsDetails()));

        AlertDialog.Builder builder = new AlertDialog.Builder(NewFPSActivity.this);

        builder.setView(dialogLayout);
        builder.setTitle(this.getResources().getString(R.string.fps_details));
        builder.setPositiveButton("OK", null);

        builder.create()
                .show();
    }

    /**
     * Builds HTML sections in a fixed order: vehicle, address, FPS amounts, retained tickets, and,
     * for a precontrol, its photo titles and RIF rights. Each line is added only when its source
     * value is not null, and each later section begins with a blank line.
     */
    public String getFpsDetails() {

        StringBuilder text = new StringBuilder();

        ModelWrapper vehicle = FPSModelProvider.getInstance().getVehicle();

        // Vehicule
        text.append("<b><u>" + this.getResources().getString(R.string.fps_details_vehicle) + "</u></b><br/>"); // Titre

        if(vehicle.getChildWrapper("Immatriculation").getString() != null ) {
            text.append(this.getResources().getString(R.string.fps_details_plate,      vehicle.getChildWrapper("Immatriculation").getString()) + "<br/>"); // Vehicule
        }
        if(vehicle.getChildWrapper("Marque").getString() != null ) {
            text.append(this.getResources().getString(R.string.fps_details_brand,      vehicle.getChildWrapper("Marque").getString()) + "<br/>"); // Marque
        }
        if(vehicle.getChildWrapper("Modele").getString() != null ) {
            text.append(this.getResources().getString(R.string.fps_details_model,      vehicle.getChildWrapper("Modele").getString()) + "<br/>"); // Modele
        }

        // Adresse
        String address = FPSAddressConversion.getAddress(getAddressFine());
        // The address section is skipped when the converted address is null or empty.
        if(address != null && !address.equals("")) {

            text.append("<br/>");
            text.append("<b><u>" + this.getResources().getString(R.string.fps_details_address) + "</u></b><br/>"); // Titre
            text.append(address + "<br/>"); // Adresse
        }

        // Montant FPS
        ModelWrapper fps = FPSModelProvider.getInstance().getFps();

        if(fps.getChildWrapper("MontantFps").getString() != null ) {
            text.append("<br/>");
            text.append("<b><u>" + this.getResources().getString(R.string.fps_details_calculation) + "</u></b><br/>"); // Montant FPS (titre)

            try {
                if(true) { // Un par un
                    // Infos de la zone
                    int zoneIndex = Settings.GVs.LAST_ZONE_ID.value(-1);
                    if (zoneIndex >= 0 && zoneIndex < FPSModelProvider.getInstance().getTickets().getZonesList().size()) {
                        text.append("Zone : " + FPSModelProvider.getInstance().getTickets().getZonesList().get(zoneIndex).getName() + "<br/>");
                    }

                    if(fps.getChildWrapper("DateConstatation").getString() != null ) {
                        // The stored dates are RFC 3339 strings, parsed and reformatted for
                        // display; a parse failure falls into the catch below.
                        text.append(this.getResources().getString(R.string.fps_details_constatation,      FormatDate.dateToHumanReadableDateTime(RFC3339Date.parseRFC3339Date(fps.getChildWrapper("DateConstatation").getString()))) + "<br/>"); // Constatation
                    }
                    if(fps.getChildWrapper("EndParking").getString() != null ) {
                        text.append(this.getResources().getString(R.string.fps_details_end_parking,            FormatDate.dateToHumanReadableDateTime(RFC3339Date.parseRFC3339Date(fps.getChildWrapper("EndParking").getString())))      + "<br/>"); // Fin de stationnement
                    }
                    if(fps.getChildWrapper("EndReducedFine").getString() != null ) {
                        text.append(this.getResources().getString(R.string.fps_details_end_min_amount,         FormatDate.dateToHumanReadableDateTime(RFC3339Date.parseRFC3339Date(fps.getChildWrapper("EndReducedFine").getString())))   + "<br/>"); // Fin du montant minore
                    }

                    if(fps.getChildWrapper("MontantFps").getString() != null ) {
                        // The amount string goes through FPSPrice in both directions, to its FPS
                        // integer format and back to a display amount.
                        Integer fpsFormatAmount =  FPSPrice.amountToFpsFormat(fps.getChildWrapper("MontantFps").getString());
                        text.append(this.getResources().getString(R.string.fps_details_amount,              FPSPrice.fpsFormatToAmount(fpsFormatAmount))                            + "<br/>"); // Montant
                    }
                    if(fps.getChildWrapper("MontantFpsMin").getString() != null ) {
                        Integer fpsFormatAmountMin =  FPSPrice.amountToFpsFormat(fps.getChildWrapper("MontantFpsMin").getString());
                        text.append(this.getResources().getString(R.string.fps_details_min_amount,              FPSPrice.fpsFormatToAmount(fpsFormatAmountMin))                         + "<br/>"); // Montant minore
                    }
                }
            } catch ( Exception e ) {
                e.printStackTrace();

                text.append(this.getResources().getString(R.string.fps_details_error) + "<br/>"); // Calcul Impossible
            }
        }

        // The retained-tickets section appears only when the formatted text is not empty.
        String textSignificantRights = FPSStuffMethods.getSignificantRightsText(this, FPSModelProvider.getInstance().getTickets().getFineValuesReturnTickets());
        if(!textSignificantRights.isEmpty()) {
            text.append("<br/>");
            text.append("<b><u>" + this.getResources().getString(R.string.fps_details_retained_tickets) + "</u></b><br/>");  // Tickets rafles
            text.append(textSignificantRights);
        }

        if(FPSModelProvider.getInstance().getPrecontrolId() != null) {

            ListWrapper listWrapper = FPSModelProvider.getInstance().getGallery();
            if(listWrapper != null && listWrapper.getInternalList() != null && listWrapper.getInternalList().size() > 0) {
                text.append("<br/>");
                text.append("<b><u>" + this.getResources().getString(R.string.precontrols_nb_images, listWrapper.getInternalList().size()) + "</u></b><br/>");
                // Each gallery entry is cast to RootModelWrapper, and its title, or "" when
                // missing, is listed on its own line.
                for(Object photo: listWrapper.getInternalList()) {
                    text.append(((RootModelWrapper) photo).getChildWrapper("title").getString("") + "<br/>");
                }
            }

            // GVS RIF tickets
            List<FPSTicketsFineValues> GvsRIFTickets = FPSModelProvider.getInstance().getTickets().getGvsRifsTickets();
            if(GvsRIFTickets != null && !GvsRIFTickets.isEmpty()) {

                List<FPSSignificantRight> significantRights = new ArrayList<>();
                // Seven fields of each RIF ticket are copied into an FPSSignificantRight, so the
                // same formatter as the retained tickets can render them.
                for(FPSTicketsFineValues ticket: GvsRIFTickets) {

                    FPSSignificantRight right = new FPSSignificantRight();

                    right.zoneId =          ticket.zoneId;
                    right.cityId =          ticket.cityId;
                    right.endDatetime =     ticket.endDatetime;
                    right.parkId =          ticket.parkId;
                    right.type =            ticket.type;
                    right.rightPrice =      ticket.rightPrice;
                    right.startDatetime =   ticket.startDatetime;
                    significantRights.add(right);
                }

                String call = FPSStuffMethods.getSignificantRightsText(this, significantRights);
                if(!call.isEmpty()) {
                    text.append("<br/>");
                    text.append("<b><u>" + this.getResources().getString(R.string.precontrols_rights_details) + "</u></b><br/>");
                    text.append(call);
                }
            }
        }

        return text.toString();
    }

    /**
     * Fills an FPSAddress from the address model; empty fields become null, and specialPlace is
     * set only when both complement parts are non-empty, joined by a space. If an exception
     * occurs, the trace is printed and the partly filled address is returned.
     */
    public FPSAddress getAddressFine() {
        FPSAddress address = new FPSAddress();
        ModelWrapper adresseModel = FPSModelProvider.getInstance().getAdresse();
        try {
            address.streetNumber =      getValueFromFieldWrapper( adresseModel.getChildWrapper("Numero") );
            address.streetType =        getValueFromFieldWrapper( adresseModel.getChildWrapper("NatureVoie") );
            address.streetName =        getValueFromFieldWrapper( adresseModel.getChildWrapper("LibelleVoie") );
            address.postalCode =        getValueFromFieldWrapper( adresseModel.getChildWrapper("CodePostal") );
            address.addressSubRegion =  getValueFromFieldWrapper( adresseModel.getChildWrapper("Departement") );
            address.addressLocality =   getValueFromFieldWrapper(adresseModel.getChildWrapper("Commune"));

            ModelWrapper complement = FPSModelProvider.getInstance().getComplement();
            String valueDesignation = complement.getChildWrapper("Designation").getString("");
            String valueLibelleVoie = complement.getChildWrapper("LibelleVoie").getString("");

            if(!valueDesignation.isEmpty() && !valueLibelleVoie.isEmpty() ) {
                address.specialPlace = valueDesignation + " " + valueLibelleVoie;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Maps "" to null and returns any other value, null included, unchanged.
     */
    private String getValueFromFieldWrapper(FieldWrapper f) {
        if(f.getString() != null && f.getString().isEmpty())
            return null;
        else
            return f.getString();
    }

    /**
     * Unlike cancelFPS, this inflates a new dialog view on each call, so no detaching is needed;
     * the OK handler starts the server delete instead of cancelling locally.
     */
    private void deletePrecontrol() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = layoutInflater.inflate(R.layout.popup_controls_add_comment, null);

        Spinner reason = (Spinner) dialogView.findViewById(R.id.reason);
        final EditText comment = (EditText) dialogView.findViewById(R.id.comment);

        reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mReasonTypeId = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final List<String> reasonTypesKeys = new ArrayList<String>(HardCodedEnums.enumReasonTypes.keySet());
        ArrayList<String> reasonTypes = new ArrayList<String>(HardCodedEnums.enumReasonTypes.values());

        reason.setAdapter(new FPSReasonTypesAdapter(this, reasonTypes));

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(getString(R.string.gvs_cancel_fps))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // mReasonTypeId is shared with cancelFPS, and this dialog's spinner
                        // listener overwrites it with this spinner's position.
                        String reasonType = reasonTypesKeys.get(mReasonTypeId);
                        deleteRifRequest(reasonType, comment.getText().toString());
                    }
                }).create();

        // Asks for the soft keyboard to be visible when the dialog window appears.
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Focus is requested again on every layout pass of the comment field, so it keeps the
        // cursor while the dialog settles.
        comment.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right,
                                       final int bottom, final int oldLeft,
                                       final int oldTop, final int oldRight, final int oldBottom) {
                comment.requestFocus();
            }
        });
        alertDialog.show();
    }

    /**
     * The request marks the precontrol CANCELLED, sends the reason key as the status message and
     * uses the session matricule as the agent id; the comment travels only to the local
     * bookkeeping.
     */
    private void deleteRifRequest(String reasonType, String comment) {
        SetPrecontrolStatusReqModel model = new SetPrecontrolStatusReqModel();
        model.id = FPSModelProvider.getInstance().getPrecontrolId();
        model.agentId = Session.getInstance().getMatricule();
        model.status = "CANCELLED";
        model.statusMessage = reasonType;
        mSetStatusRequest = new SetPrecontrolStatusRequest(model, reasonType, comment);
        mSetStatusRequest.execute();
    }

    /**
     * Shows a waiting dialog before the call and branches on the HTTP response code afterwards; it
     * keeps the reason key and comment until the call returns.
     */
    private class SetPrecontrolStatusRequest extends SetPrecontrolStatus {

        private AlertDialog mAlertDialog;
        private String mReasonType;
        private String mComment;

        public SetPrecontrolStatusRequest(SetPrecontrolStatusReqModel req,
                                          String reasonType, String comment) {
            super(req);
            mReasonType = reasonType;
            mComment = comment;
        }

        @Override
        public void onPreExecute() {
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.precontrols_waiting_layout, null);
            TextView tv = (TextView) dialogView.findViewById(R.id.text_to_show);
            tv.setText(R.string.precontrols_deleting_in_progress);
            mAlertDialog = new AlertDialog.Builder(NewFPSActivity.this).setView(dialogView).show();
        }

        @Override
        public void onPostExecute(Object result) {
            mAlertDialog.dismiss();
            // Any response code other than 200 leaves the control data unchanged and shows an
            // error naming the precontrol id.
            if (getResponseCode() != 200) {
                new AlertDialog.Builder(NewFPSActivity.this)
                        .setTitle(getString(R.string.precontrols_delete_title))
                        .setMessage(getString(R.string.precontrols_cannot_delete, FPSModelProvider.getInstance().getPrecontrolId()))
                        .setPositiveButton("OK", null).show();
            } else {
                finishCancel();
                FPSModelControl.getInstance().getData().getChildWrapper("ReasonType").set(mReasonType);
                FPSModelControl.getInstance().getData().getChildWrapper("Comment").set(mComment);
                FPSModelControl.getInstance().getData().getChildWrapper("FpsState").set("FPS_CANCELLED");
                FPSModelControl.getInstance().setControlEndDate(new Date());
                // This call to the stats service passes no control model, unlike the one in
                // cancelFPS.
                FPSStatsService.startService(NewFPSActivity.this, FPS.getGpsTracker());
            }
        }
    }

    @Override
    protected boolean useNavBar() {
        return true;
    }
}
