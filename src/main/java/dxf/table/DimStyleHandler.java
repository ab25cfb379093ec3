/*
 * Collects DIMSTYLE table entries: startEntry makes a fresh DimStyleEntry, readPair fills its
 * name, flags and other group codes, and endEntry files it in the document by name.
 */
package dxf.table;

import java.util.HashMap;

import dxfreader.DxfPair;

import dimension.DimStyleEntry;

public final class DimStyleHandler extends TableHandler {
  public DimStyleEntry dimStyle;

  /** {@inheritDoc} */
  @Override
  public final void endEntry() {
    document.dimStyles.put((String) dimStyle.name, dimStyle);
  }

  /** {@inheritDoc} */
  @Override
  public final String getTableName() {
    return "DIMSTYLE";
  }

  /** {@inheritDoc} */
  @Override
  public final void startEntry() {
    dimStyle = new DimStyleEntry();
  }

  /** {@inheritDoc} */
  @Override
  public final void readPair(final int code, final DxfPair dxfPair) {
    switch (code) {
      case 2:
        dimStyle.name = dxfPair.value;
        break;

      case 70:
        dimStyle.flags = dxfPair.getInt();
        break;

      // Keeps every other code's raw text keyed by its decimal code, so code 3 lands under "3"; a
      // repeated code overwrites the earlier value.
      default:
        ((HashMap) dimStyle.properties).put(
          Integer.toString(code),
          dxfPair.value
        );
    }
  }
}
