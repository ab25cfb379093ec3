// Stand-in for com.bin.david.form.core.SmartTable of the SmartTable library
// (com.github.huangyanbin:SmartTable, not served): a plain View that draws its TableData as a
// grid of text (table title, column titles, one line a row), scrolls on drag and passes a tap on
// a cell to the column's and the table's click listeners.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.TableData;

import java.util.List;

public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TableData<T> tableData;
    private int[] columnWidths = new int[0];
    private int sequenceWidth;
    private int rowHeight;
    private int titleHeight;
    private int contentWidth;
    private int contentHeight;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragged;

    public SmartTable(Context context) {
        super(context);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    private String xSequence(int index) {
        // Spreadsheet letters: 1 -> A, 26 -> Z, 27 -> AA
        StringBuilder label = new StringBuilder();
        int c = index;
        while (c > 0) {
            int remainder = (c - 1) % 26;
            label.insert(0, (char) ('A' + remainder));
            c = (c - 1) / 26;
        }
        return label.toString();
    }

    /** Works out the column widths and the row heights from the texts and the config. */
    private void measureTable() {
        int hPad = config.horizontalPadding;
        int vPad = config.verticalPadding;
        config.contentStyle.fillPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        rowHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2 * vPad;
        config.tableTitleStyle.fillPaint(paint);
        fm = paint.getFontMetrics();
        titleHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2 * vPad;
        if (tableData == null) {
            columnWidths = new int[0];
            contentWidth = 0;
            contentHeight = 0;
            return;
        }
        List<Column> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        int rowCount = tableData.getLineSize();
        columnWidths = new int[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            config.columnTitleStyle.fillPaint(paint);
            float w = paint.measureText(column.getColumnName());
            config.contentStyle.fillPaint(paint);
            for (int r = 0; r < rowCount; r++) {
                w = Math.max(w, paint.measureText(column.format(rows.get(r))));
            }
            columnWidths[i] = (int) Math.ceil(w) + 2 * hPad;
        }
        config.contentStyle.fillPaint(paint);
        sequenceWidth = config.showYSequence
                ? (int) Math.ceil(paint.measureText(String.valueOf(rowCount))) + 2 * hPad : 0;
        contentWidth = sequenceWidth;
        for (int w : columnWidths) {
            contentWidth += w;
        }
        contentHeight = headerHeight() + rowCount * rowHeight;
    }

    private int headerHeight() {
        int h = 0;
        if (config.showTableTitle) h += titleHeight;
        if (config.showXSequence) h += rowHeight;
        if (config.showColumnTitle) h += rowHeight;
        return h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTable();
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
                resolveSize(contentHeight, heightMeasureSpec));
    }

    private void drawCell(Canvas canvas, String text, float left, float top, float width, float height,
                          int background) {
        int textColor = paint.getColor();
        if (background != 0) {
            paint.setColor(background);
            canvas.drawRect(left, top, left + width, top + height, paint);
        }
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + width, top + height, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = top + (height - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        canvas.drawText(text, left + config.horizontalPadding, baseline, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        measureTable();
        List<Column> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        float top = 0;
        if (config.showTableTitle) {
            config.tableTitleStyle.fillPaint(paint);
            drawCell(canvas, String.valueOf(tableData.getTableName()), 0, top, contentWidth, titleHeight, 0);
            top += titleHeight;
        }
        if (config.showXSequence) {
            config.contentStyle.fillPaint(paint);
            float left = sequenceWidth;
            for (int i = 0; i < columns.size(); i++) {
                drawCell(canvas, xSequence(i + 1), left, top, columnWidths[i], rowHeight, 0);
                left += columnWidths[i];
            }
            top += rowHeight;
        }
        if (config.showColumnTitle) {
            float left = sequenceWidth;
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                config.columnTitleStyle.fillPaint(paint);
                int background = 0;
                if (config.columnCellBackgroundFormat != null) {
                    background = config.columnCellBackgroundFormat.getBackGroundColor(column);
                    int textColor = config.columnCellBackgroundFormat.getTextColor(column);
                    if (textColor != 0) paint.setColor(textColor);
                }
                drawCell(canvas, column.getColumnName(), left, top, columnWidths[i], rowHeight, background);
                left += columnWidths[i];
            }
            top += rowHeight;
        }
        config.contentStyle.fillPaint(paint);
        for (int r = 0; r < tableData.getLineSize(); r++) {
            float left = 0;
            if (config.showYSequence) {
                drawCell(canvas, String.valueOf(r + 1), 0, top, sequenceWidth, rowHeight, 0);
                left = sequenceWidth;
            }
            for (int i = 0; i < columns.size(); i++) {
                drawCell(canvas, columns.get(i).format(rows.get(r)), left, top, columnWidths[i], rowHeight, 0);
                left += columnWidths[i];
            }
            top += rowHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only drag scrolling and taps are handled; the library's table can also zoom with a pinch
        // once zoom is turned on, which this stub never does.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = lastX - event.getX();
                float dy = lastY - event.getY();
                if (Math.abs(event.getX() - downX) > 10 || Math.abs(event.getY() - downY) > 10) {
                    dragged = true;
                }
                int maxX = Math.max(0, contentWidth - getWidth());
                int maxY = Math.max(0, contentHeight - getHeight());
                int x = (int) Math.max(0, Math.min(maxX, getScrollX() + dx));
                int y = (int) Math.max(0, Math.min(maxY, getScrollY() + dy));
                scrollTo(x, y);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    clickAt(event.getX() + getScrollX(), event.getY() + getScrollY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Finds the content cell under a point of the table and tells the listeners. */
    @SuppressWarnings("unchecked")
    private void clickAt(float x, float y) {
        if (tableData == null) {
            return;
        }
        int row = (int) Math.floor((y - headerHeight()) / rowHeight);
        if (y < headerHeight() || row < 0 || row >= tableData.getLineSize()) {
            return;
        }
        float left = sequenceWidth;
        List<Column> columns = tableData.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            if (x >= left && x < left + columnWidths[i]) {
                Column<T> column = columns.get(i);
                T t = tableData.getT().get(row);
                if (column.getOnColumnItemClickListener() != null) {
                    column.getOnColumnItemClickListener().onClick(column, column.format(t), t, row);
                }
                if (tableData.getOnRowClickListener() != null) {
                    tableData.getOnRowClickListener().onClick(column, t, i, row);
                }
                return;
            }
            left += columnWidths[i];
        }
    }
}
