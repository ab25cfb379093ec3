/*
 * Builds STYLE table entries: startEntry makes a fresh StyleEntry, readPair keeps its name and
 * text height, and endEntry files it in the document's text styles by name.
 */
package dxf.table;

import dxfreader.DxfPair;

import dxfmodel.StyleEntry;

public final class StyleHandler extends TableHandler {
  public StyleEntry style;

  /** {@inheritDoc} */
  @Override
  public final void endEntry() {
    // A later style with the same name replaces the earlier one.
    this.document.textStyles.put(this.style.name, this.style);
  }

  /** {@inheritDoc} */
  @Override
  public final String getTableName() {
    return "STYLE";
  }

  /** {@inheritDoc} */
  @Override
  public final void startEntry() {
    this.style = new StyleEntry();
  }

  /** {@inheritDoc} */
  @Override
  public final void readPair(final int code, final DxfPair dxfPair) {
    switch (code) {
      case 2:
        this.style.name = dxfPair.value;
        break;
      case 40:
        this.style.height = dxfPair.getDouble();
        break;
      // Codes 41, 42, 50, 70 and 71 are parsed and discarded; any other code is ignored without
      // parsing.
      case 41:
        dxfPair.getDouble();
        break;
      case 42:
        dxfPair.getDouble();
        break;
      case 50:
        dxfPair.getDouble();
        break;
      case 70:
        dxfPair.getInt();
        break;
      case 71:
        dxfPair.getInt();
        break;
      default:
        break;
    }
  }
}
