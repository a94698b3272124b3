/*
 * Binds each FPSPrinterType in the list passed to the constructor to a row_fps_printer row. Each
 * row shows the brand and model derived from the printer name, its MAC address, its serial and a
 * picture chosen by exact name match. Rows are counted and fetched from mItems rather than from
 * ArrayAdapter's own storage, so the list given to the constructor is what the list view reads.
 */
package com.solrelia.lsmobile.apps.fps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelia.lsmobile.R;
import com.solrelia.lsmobile.apps.fps.models.FPSPrinterType;
import com.solrelia.lsmobile.print.QRCodeConsts;

import java.util.List;

// Adapter used to display a list of FPS printers.
public class FPSPrinterAdapter extends ArrayAdapter<FPSPrinterType> {

    // Context.
    private Context mContext;

    // Printers.
    private List<FPSPrinterType> mItems;

    // Elements UI
    private TextView txtPrinterBrand;
    /**
     * These view fields are overwritten on every getView call, so between calls they only point at
     * the views of the last row bound.
     */
    private TextView txtPrinterModel;
    private TextView txtPrinterMac;
    private TextView txtPrinterSN;
    private ImageView imgPrinter;

    // Constructor.
    public FPSPrinterAdapter(Context context, List<FPSPrinterType> items) {
        // The items are not handed to ArrayAdapter here; getCount and getView use mItems, so the
        // row count and row content follow that list.
        super(context, R.layout.row_fps_printer);
        this.mContext = context;
        this.mItems = items;
    }

    // Gets the number of printers in the list
    @Override
    public int getCount() {
        // Return the size of the items
        if( this.mItems == null ) {
            // A null list yields an empty list view instead of a failure.
            return 0;
        }
        return this.mItems.size() ;
    }

    // Gets the view of the printer at selected position
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if( convertView == null ) {
            // A recycled row is reused and a new one is only inflated when none is offered. All
            // four texts and the image are set below, so nothing from the previous printer remains
            // unless binding throws.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_fps_printer, null);
        }

        FPSPrinterType printer = this.mItems.get(position);
        if( printer != null ) {
            // Any exception while binding, such as a null name reaching the equals checks, is
            // printed and the row is returned partly filled.
            try {
                this.txtPrinterBrand = convertView.findViewById(R.id.txtPrinterBrand);
                this.txtPrinterModel = convertView.findViewById(R.id.txtPrinterModel);
                this.txtPrinterMac = convertView.findViewById(R.id.txtPrinterMac);
                this.txtPrinterSN = convertView.findViewById(R.id.txtPrinterSN);
                this.imgPrinter = convertView.findViewById(R.id.imgPrinter);

                this.txtPrinterBrand.setText(QRCodeConsts.getPrinterBrand(printer.name));
                this.txtPrinterModel.setText(QRCodeConsts.getPrinterModel(printer.name));
                this.txtPrinterMac.setText(printer.mac);
                this.txtPrinterSN.setText(printer.serial);

                // A name matching none of these constants clears the image view.
                if(printer.name.equals(QRCodeConsts.IMP013BU)){
                    this.imgPrinter.setImageDrawable(getContext().getResources().getDrawable(R.drawable.issyzone_imp013bu));
                } else if(printer.name.equals(QRCodeConsts.ZERBA_ZQ510)) {
                    this.imgPrinter.setImageDrawable(getContext().getResources().getDrawable(R.drawable.zebra_zq510));
                } else if(printer.name.equals(QRCodeConsts.SPP_R310)){
                    this.imgPrinter.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bixolon_r310));
                } else if(printer.name.equals(QRCodeConsts.SPP_C300)){
                    this.imgPrinter.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bixolon_c300));
                } else {
                    this.imgPrinter.setImageDrawable(null);
                }

            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

}
