// Stand-in for com.bin.david.form.data.table.MapTableData of the SmartTable library
// (com.github.huangyanbin:SmartTable, not served): a table whose rows are maps, one column for
// each key met in the rows, in the order first met.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class MapTableData extends TableData<Object> {

    protected MapTableData(String tableName, List<Object> t, List<Column> columns) {
        super(tableName, t, columns);
    }

    public static MapTableData create(String tableName, List<Object> mapList) {
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        if (mapList != null) {
            for (Object row : mapList) {
                if (row instanceof Map) {
                    for (Object key : ((Map<?, ?>) row).keySet()) {
                        keys.add(String.valueOf(key));
                    }
                }
            }
        }
        List<Column> columns = new ArrayList<>();
        for (String key : keys) {
            columns.add(new Column<Object>(key, key));
        }
        return new MapTableData(tableName, mapList, columns);
    }
}
