// Stand-in for MPAndroidChart's LineChart (the library is not served): the called members only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Keeps the data and settings it is given and draws each data set plainly: a polyline over the
 * view scaled to the entries' x and y range (filled below when the set asks for it), with the
 * left axis' lowest and highest labels and the x axis' first and last labels. Without data it
 * shows the no-data text.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private LineData data;
    private MarkerView marker;
    /**
     * Starts empty, so a chart without data shows no text until setNoDataText is called;
     * MPAndroidChart's default is "No chart data available."
     */
    private String noDataText = "";
    /**
     * Pinch zoom, y scaling and marker drawing are only stored, and so is the marker from
     * setMarker: this stub handles no touches and draws no marker, so these settings change
     * nothing, unlike MPAndroidChart.
     */
    private boolean pinchZoom;
    private boolean scaleYEnabled = true;
    private boolean drawMarkers = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        this.noDataText = text != null ? text : "";
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    /** The data sets changed: draw again. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The chart as drawn now. */
    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12f * getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);
        if (data == null || data.getDataSetCount() == 0 || isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF888888);
            canvas.drawText(noDataText, textSize, getHeight() / 2f, paint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // Only the left axis is labelled, through its formatter; no right axis, grid lines, legend
        // or description are drawn and granularity is ignored, while MPAndroidChart draws the
        // right axis, grid lines, legend and description by default.
        float left = Math.max(axisLeft.getMinWidth(), paint.measureText(axisLeft.getFormattedLabel(maxY)) + textSize / 2);
        float top = textSize;
        float right = getWidth() - textSize / 2;
        float bottom = getHeight() - textSize * 2;
        float spanX = maxX > minX ? maxX - minX : 1f;
        float spanY = maxY > minY ? maxY - minY : 1f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF888888);
        canvas.drawText(axisLeft.getFormattedLabel(maxY), 0, top + textSize / 2, paint);
        canvas.drawText(axisLeft.getFormattedLabel(minY), 0, bottom, paint);
        canvas.drawText(xAxis.getFormattedLabel(minX), left, getHeight() - textSize / 2, paint);
        String last = xAxis.getFormattedLabel(maxX);
        canvas.drawText(last, right - paint.measureText(last), getHeight() - textSize / 2, paint);

        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < values.size(); i++) {
                float px = left + (values.get(i).getX() - minX) / spanX * (right - left);
                float py = bottom - (values.get(i).getY() - minY) / spanY * (bottom - top);
                if (i == 0) line.moveTo(px, py); else line.lineTo(px, py);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(left + (values.get(values.size() - 1).getX() - minX) / spanX * (right - left), bottom);
                fill.lineTo(left + (values.get(0).getX() - minX) / spanX * (right - left), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(line, paint);
        }
    }

    private boolean isEmpty() {
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.getValues().isEmpty()) return false;
        }
        return true;
    }
}
