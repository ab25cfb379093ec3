package dxf.table;

import java.util.Arrays;

import dxfreader.DxfPair;

import dxfmodel.LtypeEntry;

/**
 * An LTYPE handler can handle code 0 value 'LTYPE'. Group code 73 gives the
 * number of dash lengths, each of which then follows with group code 49.
 */
public final class LtypeHandler extends TableHandler {
  public LtypeEntry ltype;

  /** The dash lengths of the line type. They must follow a pair with 73. */
  public double[] dashes;

  /** Index at which the next dash length is stored. */
  public int dashCount = 0;

  /** Number of dash lengths announced by the pair with 73. */
  private int dashLimit = 0;

  /** {@inheritDoc} */
  @Override
  public final void endEntry() {
    ltype.dashes = dashes;
    document.lineTypes.put(ltype.name, ltype);
  }

  /** {@inheritDoc} */
  @Override
  public final String getTableName() {
    return "LTYPE";
  }

  /** {@inheritDoc} */
  @Override
  public final void startEntry() {
    this.ltype = new LtypeEntry();
    // Reset per entry so dash state does not carry over from the previous line type.
    this.dashCount = 0;
    this.dashLimit = 0;
    this.dashes = null;
  }

  /** {@inheritDoc} */
  @Override
  public final void readPair(final int code, final DxfPair dxfPair) {
    switch(code) {
      case 2:
        ltype.name = dxfPair.value;
        break;
      case 72:
        dxfPair.getInt();
        break;
      case 73:
        // A negative count is treated as zero, so all following 49 pairs are dropped. A repeated
        // 73 discards dashes already read.
        dashLimit = Math.max(dxfPair.getInt(), 0);
        dashes = new double[0];
        dashCount = 0;
        break;
      case 40:
        dxfPair.getDouble();
        break;
      case 46:
        dxfPair.getDouble();
        break;
      case 49: {
        final double dash = dxfPair.getDouble();
        // A 49 pair before any 73 is ignored because dashes is still null. Pairs beyond the
        // announced count are dropped: 73 with value 2 followed by three 49 pairs leaves two
        // dashes.
        if (dashes != null && dashCount < dashLimit) {
          // The array grows by one each time, so dashes.length always equals dashCount.
          dashes = Arrays.copyOf(dashes, dashCount + 1);
          dashes[dashCount] = dash;
          dashCount++;
        }
        break;
      }
      default:
        break;
    }
  }
}
