// Stand-in for com.bin.david.form.core.TableConfig of the SmartTable library
// (com.github.huangyanbin:SmartTable, not served): the styles, paddings and switches a SmartTable
// draws with.
package com.bin.david.form.core;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;

/**
 * Unlike the library's TableConfig, this stub has no getters, so the values set through these
 * setters are kept but nothing here reads them back for drawing.
 */
public class TableConfig {
    FontStyle contentStyle = new FontStyle();
    FontStyle columnTitleStyle = new FontStyle();
    FontStyle tableTitleStyle = new FontStyle();
    int verticalPadding = 10;
    int horizontalPadding = 40;
    ICellBackgroundFormat<Column> columnCellBackgroundFormat;
    boolean showXSequence = true;
    boolean showYSequence = true;
    boolean showTableTitle = true;
    boolean showColumnTitle = true;
    boolean fixedTitle = false;

    public TableConfig setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public TableConfig setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
        return this;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TableConfig setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public TableConfig setColumnCellBackgroundFormat(ICellBackgroundFormat<Column> format) {
        this.columnCellBackgroundFormat = format;
        return this;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    public TableConfig setShowColumnTitle(boolean showColumnTitle) {
        this.showColumnTitle = showColumnTitle;
        return this;
    }

    public TableConfig setFixedTitle(boolean fixedTitle) {
        this.fixedTitle = fixedTitle;
        return this;
    }
}
