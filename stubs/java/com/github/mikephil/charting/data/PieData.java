/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central):
 * only what this app calls, written for it.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {

    final PieDataSet dataSet;
    PercentFormatter valueFormatter;
    float valueTextSize = 13f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** Size of the value texts, in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    // Read by PieChart, which draws the data.
    public List<PieEntry> entries() { return dataSet.entries; }
    public float value(int i) { return dataSet.entries.get(i).value; }
    public String label(int i) { return dataSet.entries.get(i).label; }
    public int color(int i) { return dataSet.colors.isEmpty() ? 0xFF808080 : dataSet.colors.get(i % dataSet.colors.size()); }
    public float sliceSpace() { return dataSet.sliceSpace; }
    public float valueTextSize() { return valueTextSize; }
    public String formatValue(float value) { return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value); }
}
