/*
 * Shows the offence description to the offender while they sign, then on leaving the step saves
 * one PNG with the description and the signature below it. setupView uses the inherited position
 * and isChainedMifs fields to pick the description HTML, either from the chained-MIF settings
 * entry at that position or from DescriptionStringBuilder. It loads that HTML into a WebView and
 * into a TextView that scrolls itself without end and ignores touches. It forces
 * ReconnaissanceInfraction to true and reports the step as incomplete until the signature widget
 * reports itself valid. beforeNext renders the WebView to a bitmap, fits it within 300×1050,
 * centres the signature under it, fits the result again and saves it under the name built by
 * getFileName, which, like getTitle, also depends on position and isChainedMifs.
 */
package com.solrelia.lsmobile.apps.gve.steps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrelia.longform.helpers.FormatDate;
import com.solrelia.longform.models.FieldListener;
import com.solrelia.longform.widgets.FormSignature;
import com.solrelia.longform.widgets.FormToggleWithNull;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.common.datasources.ChainedMifsDataSource;
import com.solrelia.lsmobile.apps.gve.helpers.DescriptionStringBuilder;
import com.solrelia.lsmobile.apps.gve.helpers.MifFileName;
import com.solrelia.lsmobile.apps.gve.modelprovider.GVeModelProvider;
import com.solrelia.lsmobile.global.LSMobileApplication;
import com.solrelia.lsmobile.global.Settings;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContrevenantSignatureFragment extends SignatureFragment {

    RelativeLayout signatureContainer;
    FormSignature  formSignature;
    FormToggleWithNull reconnaissanceInfraction;
    TextView description;
    Button buttonRedo;
    ScrollView textScroll;
    WebView webView;
    /**
     * Bounds used by resizeImage: any image wider than 300 px or taller than 1050 px is scaled
     * down to fit inside both.
     */
    private final int MAX_WIDTH_IMG         =300;
    private final int MAX_HEIGHT_IMG        =1050;



    @Override
    protected void setupView(final View rootView) {

        //récupération d'Id d'un mif chainé

        if(getArguments() != null){
            // When no arguments are given, both fields keep whatever values they already hold.
            position            = getArguments().getInt("position");
            isChainedMifs       = getArguments().getBoolean("isChainedMifs");
        }

        signatureContainer          = rootView.findViewById(R.id.signatureContainer);
        formSignature               = rootView.findViewById(R.id.signature);
        reconnaissanceInfraction    = rootView.findViewById(R.id.reconnaissanceInfraction);
        description                 = rootView.findViewById(R.id.description);
        buttonRedo                  = rootView.findViewById(R.id.button_redo);
        textScroll                  = rootView.findViewById(R.id.scrollSign);
        webView                     = rootView.findViewById(R.id.webview);

        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        String descriptionWebSite;
        if(isChainedMifs){
            // In chained mode the description is the signatureDescription entry of the settings
            // record at position.
            descriptionWebSite  = (String) Settings.GVe.CHAINED_MIFS.get(position).get("signatureDescription");
        }else{
            descriptionWebSite  = DescriptionStringBuilder.getDescriptionString();

        }

        // With no description the WebView stays empty.
        if(descriptionWebSite != null){
            WebSettings    settings    = webView.getSettings();
            int            fontSize    = settings.getDefaultFontSize();
            // The font is shrunk to 90% of the default and truncated, for example 16 becomes 14
            // (16 × 0.9 = 14.4).
            settings.setDefaultFontSize( (int) ((float) fontSize * 0.9) );
            webView.loadData(descriptionWebSite, "text/html; charset=UTF-8", null);
        }

        buttonRedo.setOnClickListener(
                         new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 // Erases the drawn signature so the offender can sign again.
                                 formSignature.clear();
                             }
                        }
        );

        final ModelWrapper personneIntercepteeModel = GVeModelProvider.getInstance().getPersonneInterceptee();

        /* Force reconnaissance à true */
        personneIntercepteeModel.getChildWrapper("ReconnaissanceInfraction").set(true);

        reconnaissanceInfraction.setFieldWrapper(personneIntercepteeModel.getChildWrapper("ReconnaissanceInfraction"));

        // The EDITABLE buffer type is what lets getEditableText below return the text to
        // re-serialise.
        description.setText(
                Html.fromHtml(descriptionWebSite),
                TextView.BufferType.EDITABLE
        );

        // Posted so it runs after layout, when both heights are measured. Only when the text is
        // taller than the scroll view (for example 600 px of text in a 400 px view, 400 − 600 < 0)
        // is it padded with ten line breaks above and below. The one-pixel scroll then fires the
        // first scroll change that starts the loop.
        textScroll.post(new Runnable() {
            public void run() {
                if( textScroll.getHeight() - description.getHeight() < 0 ){

                    String html = Html.toHtml(description.getEditableText()).toString();
                    description.setText(Html.fromHtml(
                                                    "<br/><br/><br/><br/><br/><br/><br/><br/><br/><br/>"
                                                    + html
                                                    + "<br/><br/><br/><br/><br/><br/><br/><br/><br/><br/>"
                                        )
                    );
                    textScroll.scrollTo(0,1);
                }
            }
        });

        // Each scroll change scrolls one more pixel, which fires another scroll change, so the
        // text keeps creeping upward. Once scrollY reaches the text height minus the view height
        // (600 for 1000 px of text in a 400 px view) it jumps back to 0.
        final ViewTreeObserver.OnScrollChangedListener scrollListener =
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {

                                /*
                                   Si le scroll atteint le bas du texte, on le remet au début.
                                   De cette façon on a une impression de texte infini
                                 */
                        if ( textScroll.getScrollY() >= description.getHeight() - textScroll.getHeight() ){
                            textScroll.scrollTo(0,0);
                        }else{
                            textScroll.scrollTo(0, textScroll.getScrollY() + 1);
                        }
                    }
                };
        textScroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // On re-attach the listener is removed before being added so it is never registered twice,
        // and it is called once by hand to restart the creeping. On detach it is removed so it
        // stops running.
        textScroll.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
                scrollListener.onScrollChanged();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
        });

        // Consuming every touch blocks manual scrolling, so only the automatic loop moves the
        // text.
        textScroll.setOnTouchListener( (view, motionEvent) -> {
            /*
                Empêche de scroller manuellement.
             */
            return true;
        });

        // Each change in signature validity is forwarded to the step listener, if one is set,
        // which drives whether the step counts as complete.
        formSignature.setOnChangeListener(
                new FormSignature.OnChangeListener() {
                    @Override
                    public void validityChange(boolean validity) {
                        // Report the new validity of the signature to the step listener:
                        if (onStepChangeListener != null) {
                            onStepChangeListener.formStatusChanged(validity);
                        }
                    }
                }
        );
        // The signature pad and the redo button are enabled only while the acknowledgement is
        // true; a null value changes nothing.
        personneIntercepteeModel.getChildWrapper("ReconnaissanceInfraction").addListener(
                new FieldListener()  {
                    @Override
                    public void onValueChange(Object value) {
                        if(value != null){
                            Boolean isValueTrue = (Boolean) value;
                            formSignature   .setEnabled(   isValueTrue    );
                            buttonRedo      .setEnabled(   isValueTrue    );
                            if(isValueTrue){

                            }else{

                            }
                        }
                    }
                }
        );

        /*
         * The step starts as incomplete until the signature is valid:
         */
        onStepChangeListener.formStatusChanged(false);

        /* mif chainé : réinitialise puis ajoute le type contrevenant */
        if(isChainedMifs){
            ChainedMifsDataSource.delete();
            ChainedMifsDataSource.add("contrevenant");
        }
    }

    /**
     * récupert la webView en bitmap
     */

    private Bitmap getBitmapFromView(WebView view) {

        // Measuring with UNSPECIFIED lets the WebView take its full content size instead of the
        // screen size, and the layout and bitmap then use that same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap            bitmap        = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas            canvas        = new Canvas(bitmap);
        Paint             paint         = new Paint();
        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
        view.draw(canvas);

        return bitmap;
    }
    /**
     * redimensionne l'image
     */

    private Bitmap resizeImage(Bitmap bitmap){
        Bitmap resizedBitmap;
        // A bitmap already within 300×1050 is returned as is. Otherwise it is scaled with CENTER
        // fitting, which keeps the aspect ratio: 600×1050 gets the smaller factor, min(300/600,
        // 1050/1050) = 0.5, and becomes 300×525.
        if(    bitmap.getWidth()    <=    MAX_WIDTH_IMG
                && bitmap.getHeight()   <=    MAX_HEIGHT_IMG ){
            resizedBitmap =  bitmap;
        }else{
            Matrix            image              = new Matrix();
            RectF             bitMapRect         = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()) ;
            RectF             maxDimensionsRect  = new RectF(0, 0, MAX_WIDTH_IMG, MAX_HEIGHT_IMG);
            image.setRectToRect(bitMapRect, maxDimensionsRect, Matrix.ScaleToFit.CENTER);
            // The true flag applies filtering while scaling.
            resizedBitmap     =    Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    image, true);
        }

        return resizedBitmap;
    }

    /**
     * met la signature sur l'image
     */
    private Bitmap mergeTextAndSign(Bitmap bitmapText, Bitmap bitmapSign){
        // The canvas is the text's width and tall enough for the text plus the signature stacked
        // below it.
        Bitmap finalImage = Bitmap.createBitmap( bitmapText.getWidth(), bitmapText.getHeight() + bitmapSign.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap signToResize = bitmapSign;
        // A signature wider than the text is narrowed to the text's width so it fits on the
        // canvas.
        if(bitmapSign.getWidth() > bitmapText.getWidth() ){
            signToResize = resizeSign(bitmapSign, bitmapText.getWidth());
        }


        Canvas canvas = new Canvas(finalImage);
        // The white fill makes transparent areas of either bitmap come out white.
        canvas.drawColor(getResources().getColor(R.color.White));
        // Centres the signature horizontally: 300 px of text and a 150 px signature give an offset
        // of 75. The signature starts right at the bottom edge of the text.
        int width  = ( bitmapText.getWidth()       - signToResize.getWidth()      ) / 2;
        int height = bitmapText.getHeight() ;
        canvas.drawBitmap(bitmapText, new Matrix(), null);
        canvas.drawBitmap(signToResize, width, height, null);
        return finalImage;
    }

    /**
     * Returns a copy of bottomBitmap with topBitmap drawn over it, centred horizontally and
     * aligned to its bottom edge.
     */
    private Bitmap overlayOfTwoBitmaps(Bitmap bottomBitmap, Bitmap topBitmap){
        Bitmap bmOverlay = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), bottomBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bottomBitmap, new Matrix(), null);
        canvas.drawBitmap(topBitmap, ( bottomBitmap.getWidth() - topBitmap.getWidth() ) / 2, bottomBitmap.getHeight() - topBitmap.getHeight(), null);
        return bmOverlay;
    }

    /**
     * Height passed to formSignature.getBytes in beforeNext, together with getWidth, when the
     * signature is exported.
     */
    @Override
    protected Integer getHeight() {
        return 300;
    }

    @Override
    protected Integer getWidth() {
        return 300;
    }

    /**
     * The step is complete only once the signature widget reports itself valid.
     */
    @Override
    public Boolean isFormComplete() {
        return formSignature.isValid();
    }

    @Override
    public boolean beforeNext() {
        // The signature is exported at 300×300 as encoded bytes and decoded back into a bitmap,
        // then resized with a width argument of 150 before merging.
        byte[]                 sign1           = formSignature.getBytes(getWidth(),getHeight(),0);
        Bitmap                 bitmapSign      = BitmapFactory.decodeByteArray(sign1, 0, sign1.length);
        final ModelWrapper     mw              = GVeModelProvider.getInstance().getPersonneInterceptee();
        mw.getChildWrapper("ReconnaissanceInfraction").getBoolean(false);

        // The page is fitted once before merging and again after, because adding the signature can
        // push the height past 1050. For example, 300×1050 of text plus a 150 px tall signature
        // gives 300×1200, which scales by 1050/1200 = 0.875 to about 262×1050.
        Bitmap                 bitmapPage1     = getBitmapFromView( webView );
        Bitmap                 bitmapText      = resizeImage(bitmapPage1);
        Bitmap                 bitMerged       = mergeTextAndSign( bitmapText, resizeSign(bitmapSign, 150) );

                               bitmapPage1     = resizeImage(bitMerged);

        // Alpha is turned off before the PNG is written; the quality value of 100 is ignored for
        // PNG. The bytes are saved as the offender's signature, and the method always returns
        // true, so the step always lets navigation go on.
        bitmapPage1.setHasAlpha(false);
        ByteArrayOutputStream  signatureStream =  new ByteArrayOutputStream();
        bitmapPage1.compress(Bitmap.CompressFormat.PNG, 100, signatureStream);
        this.saveSignature(signatureStream.toByteArray(), CONTREVENANT_TYPE);
        return true;
    }

    @Override
    protected String getFileName() {
        // In chained mode the name is built as client id, then the entry's saisieHorodate
        // formatted as yyyyMMdd.HHmmss, then the sequence number, joined by underscores. Otherwise
        // MifFileName supplies the base name. Both get the _SIGNCONTR.PNG suffix.
        String baseFileName;
        if (isChainedMifs) {
            Date              date  = FormatDate.dbTimeStampToObject((String) Settings.GVe.CHAINED_MIFS.get(position).get("saisieHorodate"));
            String            ssq   = MifFileName.getSequenceNumber();
            // SimpleDateFormat uses the device's default locale and time zone.
            SimpleDateFormat  f     = new SimpleDateFormat("yyyyMMdd.HHmmss");
            baseFileName = MifFileName.getIdClient() + "_" + f.format(date) + "_" + ssq;

        } else {
            baseFileName = MifFileName.getBaseFileName();
        }


        String            fileName        =   baseFileName + "_SIGNCONTR.PNG";
        return fileName;
    }

    /**
     * récupère le titre de l'écran
     */

    @Override
    public String getTitle() {
        // The title is the offence code followed by " - " and the localized title, for example "X
        // - " plus the title. The code comes from the chained entry at position, or otherwise from
        // the infraction's CodeNatInf.
        String            natInfrac;
        if (isChainedMifs) {
            natInfrac = (String) Settings.GVe.CHAINED_MIFS.get(position).get("natInfCode");
        } else {
            natInfrac = GVeModelProvider.getInstance().getInfraction().getChildWrapper("CodeNatInf").getString("");
        }
        natInfrac += " - " ;
        return natInfrac + LSMobileApplication.i18n(R.string.gve_title_signature_contrevenant);
    }

    @Override
    protected int getLayout() {
        // Layout holding the signature, description, web view and redo button ids used in
        // setupView.
        return R.layout.gve_contrevenant_signature;
    }
}
