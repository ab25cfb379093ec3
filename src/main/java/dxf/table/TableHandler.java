package dxf.table;

import dxfreader.DxfPair;

import dxfmodel.DxfTables;

import dxfparser.TableSink;

/**
 * A base class for table entry handlers.
 *
 */
public abstract class TableHandler implements TableSink {

  /** The target document which we write our output into. */
  public DxfTables document;

  /** Returns the name of the table this handler reads, such as "VPORT". */
  public abstract String getTableName();

  /** Provides a new handler with the DXF tables it will populate. */
  @Override
  public final void setTables(final DxfTables dxfTables) {
    // Every handler's endEntry writes into document, so this must run before an entry ends. Until
    // then document is null.
    document = dxfTables;
  }

  /** Set the table's property from the code. */
  public abstract void readPair(
    int code,
    DxfPair pair
  );

  /** Initialize the table entry entity. */
  public abstract void startEntry();

  /** Handle the end of the entity. */
  public abstract void endEntry();
}
