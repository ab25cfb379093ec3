package dxfparser;

import dxfmodel.DxfTables;

/**
 * Receives the records of one DXF table and stores them into the document tables it is given.
 */
public interface TableSink {
    void setTables(DxfTables tables);
}
