package com.solrelia.longform.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.solrelia.longform.R;
import com.solrelia.longform.utils.SizeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends PieChart but inflates a layout into itself and configures the inner chart1, so every
 * method here acts on mPieChar, not on this view.
 */
public class WidgetPieChart extends PieChart {

    private PieChart mPieChar;


    public WidgetPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setView();
    }

    public WidgetPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        setView();
    }

    private void setView() {
        // Get the layout from widget_piechart.xml
        View.inflate(getContext(), R.layout.widget_piechart, this);
        mPieChar = (PieChart)findViewById(R.id.chart1);

        /*
        ** Set up the PieChart
        ** This code permit to have a precise and personalize rendering of the PieChart
        */
        mPieChar.setUsePercentValues(true);
        mPieChar.getDescription().setEnabled(false);
        mPieChar.getLegend().setEnabled(false);
        mPieChar.setExtraOffsets(5, 10, 5, 5);
        mPieChar.setDragDecelerationFrictionCoef(0.95f);

        mPieChar.setDrawHoleEnabled(true);
        mPieChar.setHoleColor(Color.WHITE);
        mPieChar.setTransparentCircleColor(Color.WHITE);
        mPieChar.setTransparentCircleAlpha(110);
        // The hole covers 58% of the radius, and the translucent ring (alpha 110/255) runs from
        // 58% to 61%, a band 3% of the radius wide.
        mPieChar.setHoleRadius(58f);
        mPieChar.setTransparentCircleRadius(61f);

        mPieChar.setDrawCenterText(true);
        mPieChar.setRotationAngle(0);
        // Rotation and tap highlighting are off, so the chart cannot be turned or selected by
        // touch.
        mPieChar.setRotationEnabled(false);
        mPieChar.setHighlightPerTapEnabled(false);

        mPieChar.setEntryLabelColor(Color.BLACK);	// Set color of entries labels (not centerTxt)
        // Converting 16 sp to pixels and back to dp makes the label size follow the user's font
        // scale.
        mPieChar.setEntryLabelTextSize(SizeConverter.getDpFromPx(getContext(), SizeConverter.getPxFromSp(getContext(), 16)));
        // The centre text is sized in pixels, taken from 22 dp.
        mPieChar.setCenterTextSizePixels(SizeConverter.getPxFromDp(getContext(), 22));
    }


    /**
     * Method that set the title of the PieChart which is also the center text
     * @param title : SpannableString content the title of the chart
     */
    public void setTitle(SpannableString title) {
        mPieChar.setCenterText(title);
    }

    /**
     * This methods setup the title's font of the PieChart
     * @param pTypeface : Specifie the Typeface of the title
     */
    public void setTitleTypeface(Typeface pTypeface) {
        mPieChar.setCenterTextTypeface(pTypeface);
    }

    /*
    ** Set up of the data that fills the PieChart
    */

    public void setData(List<String> xArray, List<Integer> yArray, ArrayList<Integer> colorPalette) {

        ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();
        String labelText;

        // Entries follow yArray; xArray must have at least as many items. Example: "Open" with 12
        // gives the label "Open (12)".
        for (int i = 0; i < yArray.size(); i++) {
            labelText = xArray.get(i) + " (" + String.valueOf(yArray.get(i)) + ")";
            yVals.add(new PieEntry(yArray.get(i), labelText));
        }

        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(5f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // If the palette has fewer colours than entries, the colours repeat.
        dataSet.setColors(colorPalette);

        PieData data = new PieData(dataSet);
        // With percent values on, slices of 30 and 10 display as 75 % and 25 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(SizeConverter.getDpFromPx(getContext(), SizeConverter.getPxFromSp(getContext(), 16)));
        mPieChar.setData(data);

        // Undo all highlights
        mPieChar.highlightValue(null);
        mPieChar.invalidate();
    }
}
