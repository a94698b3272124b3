/*
 * Produces printable HTML for an FPS ticket by filling {{name}} placeholders in a template with
 * values from a TicketInfo. generateTicketHtml first turns the ticket into display strings: dates
 * and times, formatted amounts, SIRET and grouped number, recourse address and URL, and a base64
 * signature. It takes the template from the base64 TEMPLATE_TICKET_FPS setting when that is
 * non-empty, or else from the bundled asset. It then replaces the fixed placeholders, followed by
 * extra pairs from the VAR_TICKET_GVS JSON setting. generateDemoTicketHtml runs the same path on
 * sample values.
 */
package com.solrelia.lsmobile.apps.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.utils.FPSAddressConversion;
import com.solrelia.lsmobile.apps.fps.utils.FPSPrice;
import com.solrelia.lsmobile.apps.fps.utils.http.models.FPSOrganization;
import com.solrelia.lsmobile.global.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FPSPrinter {

    /**
     * Used to read the template asset, to load the demo signature resource and to show the error
     * dialog.
     */
    private Context context;

    public FPSPrinter(Context context){
        this.context = context;
    }

    /**
     * Input for one ticket. As a non-static inner class it needs an FPSPrinter instance to be
     * created, and unset Integer and Date fields stay null.
     */
    public class TicketInfo {
        public String logo = "";
        public String collectivite = "";
        public String matricule = "";
        public Date date_infraction;
        public String addresse_infraction = "";
        public String plaque = "";
        public String marque = "";
        public Integer montant;
        public Date    expiration;
        public String  numero_fps = "";
        public Date reduced_fps;
        public Integer reduced_fps_price;
        public Integer retainedTicketAmount;
        /**
         * A 1x1 placeholder, so the PNG encoding step has a bitmap to compress when no signature
         * is supplied.
         */
        public Bitmap signature = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        public String zone;
    }

    /**
     * Returns the filled HTML, or an empty string after showing an error dialog when any step
     * throws; a placeholder absent from the template is simply skipped.
     */
    public String generateTicketHtml(TicketInfo ticketInfo) {
        String html = "";

        try {
            // Date
            String date_infraction = FormatDate.dateToHumanReadableDate(ticketInfo.date_infraction);
            String heure_infraction = FormatDate.dateToHourMinuteString(ticketInfo.date_infraction);
            String date_expiration = FormatDate.dateToHumanReadableDate(ticketInfo.expiration);
            String heure_expiration = FormatDate.dateToHourMinuteString(ticketInfo.expiration);
            String date_reduced_fps = "";
            String heure_reduced_fps = "";
            // The reduced-price date is optional; without it both of its placeholders become empty
            // strings.
            if(ticketInfo.reduced_fps != null){
                date_reduced_fps = FormatDate.dateToHumanReadableDate(ticketInfo.reduced_fps);
                heure_reduced_fps = FormatDate.dateToHourMinuteString(ticketInfo.reduced_fps);
            }

            // API
            FPSOrganization org = Settings.GVs.RECOURSE_ORG.value();
            String url_paiement = Settings.GVs.URL_PAIEMENT.value("");
            String address_recourse = "";
            String url_rapo = "";
            // Without a recourse organization, the address and URL placeholders are filled with
            // empty strings.
            if(null != org) {
                address_recourse = String.format("%s, %s", org.name, FPSAddressConversion.getAddress(org.address));
                if(org.url != null && org.url.contains("https://www.")){
                    url_rapo = org.url.replace("https://www.","");
                }
                if(org.url != null && org.url.contains("http://www.")){
                    url_rapo = org.url.replace("http://www.","");
                }
            }

            String montant_reduced_fps = "";
            String amount = FPSPrice.fpsFormatToAmount(ticketInfo.montant);
            // The reduced price is optional and stays empty when null, while montant is always
            // passed to the formatter.
            if(ticketInfo.reduced_fps_price != null){
                montant_reduced_fps = FPSPrice.fpsFormatToAmount(ticketInfo.reduced_fps_price);
            }

            // Signature
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // This is encoded as bare base64 with no data: prefix, unlike the QR code below, so a
            // template must supply the prefix around {{signature}}.
            ticketInfo.signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            String encodedImage = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

            // Evite le null
            String marque = "";
            if( ticketInfo.marque != null )
                marque = ticketInfo.marque;


            String siret = "";
            String numero_fps = "";
            // The first 14 characters become the SIRET, and characters 14 to 25 become the number
            // in groups of three; the demo value 12345678901234170045001000 gives 12345678901234
            // and 170 045 001 000.
            try {
                siret = ticketInfo.numero_fps.substring(0,14);
                numero_fps = ticketInfo.numero_fps.substring(14,17) + " "
                        + ticketInfo.numero_fps.substring(17,20) + " "
                        + ticketInfo.numero_fps.substring(20,23) + " "
                        + ticketInfo.numero_fps.substring(23,26);
            }catch(Exception e) {
                // A number shorter than 26 characters throws above, so the raw number is shown and
                // the SIRET is left empty.
                e.printStackTrace();
                numero_fps = ticketInfo.numero_fps;
                siret = "";
            }

            // montant retenu

            String retainedAmounted = FPSPrice.fpsFormatToAmount(ticketInfo.retainedTicketAmount);


            /*  Recupération du template */
            if(!Settings.GVs.TEMPLATE_TICKET_FPS.value("").equals("")){
                // A non-empty TEMPLATE_TICKET_FPS setting overrides the bundled asset; if decoding
                // it fails, the template is empty and no placeholder is filled.
                html = getRepositoryTemplate();
            }else{
                html = getDefaultTemplate();
            }

            /* Insertion des Gvs */

            if(html.contains("{{logo}}")){
                // Each placeholder is replaced in every occurrence. Replacement values must be
                // non-null: String.replace throws on null, for example on an unset zone, and that
                // ends in the error dialog.
                html = html.replace("{{logo}}", ticketInfo.logo);
            }
            if(html.contains("{{width}}")){
                html = html.replace("{{width}}", "95%");
            }
            if(html.contains("{{collectivite}}")){
                html = html.replace("{{collectivite}}", ticketInfo.collectivite);
            }
            if(html.contains("{{matricule}}")){
                html = html.replace("{{matricule}}", ticketInfo.matricule);
            }
            if(html.contains("{{date_infraction}}")){
                html = html.replace("{{date_infraction}}", date_infraction);
            }
            if(html.contains("{{heure_infraction}}")){
                html = html.replace("{{heure_infraction}}", heure_infraction);
            }
            if(html.contains("{{addresse_infraction}}")){
                html = html.replace("{{addresse_infraction}}", ticketInfo.addresse_infraction);
            }
            if(html.contains("{{plaque}}")){
                html = html.replace("{{plaque}}", ticketInfo.plaque);
            }
            if(html.contains("{{marque}}")){
                html = html.replace("{{marque}}", marque);
            }
            if(html.contains("{{montant}}")){
                html = html.replace("{{montant}}", amount);
            }
            if(html.contains("{{date_expiration}}")){
                html = html.replace("{{date_expiration}}", date_expiration);
            }
            if(html.contains("{{heure_expiration}}")){
                html = html.replace("{{heure_expiration}}", heure_expiration);
            }
            if(html.contains("{{siret}}")){
                html = html.replace("{{siret}}", siret);
            }
            if(html.contains("{{numero_fps}}")){
                html = html.replace("{{numero_fps}}", numero_fps);
            }
            if(html.contains("{{signature}}")){
                html = html.replace("{{signature}}", encodedImage);
            }
            if(html.contains("{{date_reduced_fps}}")){
                html = html.replace("{{date_reduced_fps}}", date_reduced_fps);
            }
            if(html.contains("{{heure_reduced_fps}}")){
                html = html.replace("{{heure_reduced_fps}}", heure_reduced_fps);
            }
            if(html.contains("{{reduced_price_fps}}")){
                html = html.replace("{{reduced_price_fps}}", montant_reduced_fps);
            }
            if(html.contains("{{url_rapo}}")){
                html = html.replace("{{url_rapo}}", url_rapo);
            }
            if(html.contains("{{address_recourse}}")){
                html = html.replace("{{address_recourse}}", address_recourse);
            }
            if(html.contains("{{zone}}")){
                html = html.replace("{{zone}}", ticketInfo.zone);
            }
            if(html.contains("{{qrcode_paiement}}")){
                // The QR code encodes URL_PAIEMENT with %num_fps% replaced by the unformatted
                // ticket number; with no payment URL, the placeholder is left in the HTML.
                if( !url_paiement.isEmpty() ) {
                    Bitmap qrCode = new QRCodeCreation().generateQrCode(url_paiement.replace("%num_fps%", ticketInfo.numero_fps));
                    String encodedQrCode = "data:image/png;base64," + encodeBitmapBase64(qrCode);
                    html = html.replace("{{qrcode_paiement}}", encodedQrCode);
                }
            }
            // Without a formatted retained amount, the placeholder gets 0 €; the else branch also
            // runs when the template lacks the placeholder, and then replace changes nothing.
            if(html.contains("{{amount_deducted}}") && retainedAmounted != null){
                html = html.replace("{{amount_deducted}}", retainedAmounted);
            }else{
                html = html.replace("{{amount_deducted}}", "0 €");
            }

            List<String> tag;
            // VAR_TICKET_GVS holds a JSON object whose keys name extra placeholders. Each key
            // found in the HTML has {{key}} replaced by its value, after all the fixed
            // placeholders.
            if(!Settings.GVs.VAR_TICKET_GVS.value("").isEmpty()){
                Gson gson = new Gson();
                Map map = gson.fromJson(Settings.GVs.VAR_TICKET_GVS.value(""), Map.class);

                int length = map.size();
                for(int i=0; i<length; i++){
                    tag = new ArrayList<>(map.keySet());
                    if(html.contains(tag.get(i))){
                        // Values are cast to String, so a non-string JSON value such as a number
                        // throws and ends in the error dialog.
                        html = html.replace("{{" + tag.get(i) + "}}", (String) map.get(tag.get(i)));
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any exception above lands here, so the caller gets an empty string and cannot tell
            // which step failed.
            new AlertDialog.Builder(context).setTitle("Erreur").setMessage("Erreur dans la création du ticket").setPositiveButton("OK", null).show();
            return "";
        }

        return html;
    }

    private String encodeBitmapBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Lossless PNG, matching the image/png label the caller puts on the data.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();

        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Builds a sample ticket through the normal path. The reduced price, reduced date and retained
     * amount stay null, and collectivite stays empty.
     */
    public String generateDemoTicketHtml() {
        TicketInfo ticketInfo = new TicketInfo();

        ticketInfo.logo = Settings.GVs.LOGO_TICKET_FPS.value();
        ticketInfo.matricule = "123456";
        ticketInfo.date_infraction = new Date();
        ticketInfo.addresse_infraction = "12 RUE DE L'EXEMPLE";
        ticketInfo.plaque = "AB123CD";
        ticketInfo.marque = "KIA";
        ticketInfo.montant = 1589;
        ticketInfo.expiration = new Date();
        ticketInfo.numero_fps = "12345678901234170045001000";
        // The real signature resource replaces the 1x1 placeholder, so the demo shows a signature
        // image.
        ticketInfo.signature = BitmapFactory.decodeResource(context.getResources(), R.drawable.fps_signature);
        ticketInfo.zone = "Rouge";

        return generateTicketHtml(ticketInfo);
    }

    /**
     * Reads the bundled template asset as UTF-8. readLine drops line breaks, so the lines are
     * joined without them, and an IOException yields an empty string.
     */
    public String getDefaultTemplate(){
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = context.getAssets().open("etiquette1SideFixed.html");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return buf.toString();
    }

    /**
     * Decodes the base64 TEMPLATE_TICKET_FPS setting into UTF-8 text, returning an empty string
     * when the value is not valid base64.
     */
    private String getRepositoryTemplate(){
        String template = "";

        try{
            byte[] data = Base64.decode(Settings.GVs.TEMPLATE_TICKET_FPS.value(""), Base64.NO_WRAP);
            template = new String(data, "UTF-8");
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }

        return template;
    }

}
