// Stand-in for com.bin.david.form.data.table.TableData of the SmartTable library
// (com.github.huangyanbin:SmartTable, not served): a titled list of rows and the columns that
// show them, with the cell and row click listeners.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.List;

public class TableData<T> {
    private String tableName;
    private List<Column> columns;
    private List<T> t;
    private OnItemClickListener<T> onItemClickListener;
    private OnRowClickListener<T> onRowClickListener;

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public List<T> getT() {
        return t;
    }

    public int getLineSize() {
        return t == null ? 0 : t.size();
    }

    /** Sets the cell listener and hands every column a listener that passes its clicks on. */
    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(final OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        for (final Column column : columns) {
            column.setOnColumnItemClickListener(new com.bin.david.form.listener.OnColumnItemClickListener<T>() {
                @Override
                public void onClick(Column<T> c, String value, T row, int position) {
                    if (TableData.this.onItemClickListener != null) {
                        int col = columns.indexOf(c);
                        TableData.this.onItemClickListener.onClick(c, value, row, col, position);
                    }
                }
            });
        }
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnRowClickListener(OnRowClickListener<T> onRowClickListener) {
        this.onRowClickListener = onRowClickListener;
    }

    public OnRowClickListener<T> getOnRowClickListener() {
        return onRowClickListener;
    }

    public interface OnItemClickListener<T> {
        void onClick(Column<T> column, String value, T t, int col, int row);
    }

    public interface OnRowClickListener<T> {
        void onClick(Column column, T t, int col, int row);
    }
}
