// Stand-in for com.bin.david.form.listener.OnColumnItemClickListener of the SmartTable library
// (com.github.huangyanbin:SmartTable, not served): told of a click on one cell of a column.
package com.bin.david.form.listener;

import com.bin.david.form.data.column.Column;

public interface OnColumnItemClickListener<T> {
    void onClick(Column<T> column, String value, T t, int position);
}
