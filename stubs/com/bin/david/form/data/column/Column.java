// Stand-in for com.bin.david.form.data.column.Column of the SmartTable library
// (com.github.huangyanbin:SmartTable, not served): one titled column whose cells are read from
// each row by field name (a map key for rows that are maps).
package com.bin.david.form.data.column;

import com.bin.david.form.listener.OnColumnItemClickListener;

import java.util.Map;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** The text a row shows in this column. */
    public String format(Object row) {
        Object value = null;
        if (row instanceof Map) {
            value = ((Map<?, ?>) row).get(fieldName);
        } else if (row != null) {
            try {
                java.lang.reflect.Field field = row.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                value = field.get(row);
            } catch (ReflectiveOperationException e) {
                value = null;
            }
        }
        return value == null ? "" : value.toString();
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> listener) {
        this.onColumnItemClickListener = listener;
    }
}
