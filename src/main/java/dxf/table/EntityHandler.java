/*
 * Reads one of three table kinds chosen at construction: LAYER, VPORT or VIEW. For each entry the
 * caller runs startEntry, which builds the matching model object into entity, then readPair for
 * each group code, then endEntry, which stores the object in the document set by setTables.
 * readPair and endEntry cast entity to the type that kind selects, so startEntry must come first.
 */
package dxf.table;

import dxfreader.DxfPair;

import dxfmodel.LayerEntry;
import dxfmodel.ViewEntry;
import dxfmodel.ViewportData;

/**
 * Reads LAYER, VPORT or VIEW table entries, depending on the kind it was
 * constructed with.
 *
 */
public final class EntityHandler extends TableHandler {
  /**
   * Holds the entry being built; its run-time type follows kind, and it is replaced at each
   * startEntry.
   */
  public Object  entity;
  public final int kind;

  /**
   * Constructs a handler for the given entity type.
   *
   * @param kind Specifies what kind of entity we can handle: 0 for LAYER,
   * 1 for VPORT, any other value for VIEW.
   */
  public EntityHandler(final int kind) {
    // Any value other than 0 or 1, such as 5, selects VIEW in every switch below.
    this.kind = kind;
  }

  /** {@inheritDoc} */
  @Override
  public final void endEntry() {
    // Layers are keyed by name, so a later layer with the same name replaces the earlier one;
    // viewports and views are appended to lists, keeping duplicates in read order.
    switch (kind) {
      case 0:
        LayerEntry layer = (LayerEntry) this.entity;
        layer.tables = document;
        document.layers.put(layer.name, layer);
        break;
      case 1:
        ViewportData vport = (ViewportData) this.entity;
        document.viewports.add(vport);
        break;
      default:
        ViewEntry view = (ViewEntry) this.entity;
        document.views.add(view);
        break;
    }
  }

  /** {@inheritDoc} */
  @Override
  public final String getTableName() {
    switch (kind) {
      case 0:
        return "LAYER";
      case 1:
        return "VPORT";
      default:
        return "VIEW";
    }
  }

  /** {@inheritDoc} */
  @Override
  public final void startEntry() {
    switch (kind) {
      case 0:
        LayerEntry layer = new LayerEntry();
        layer.tables = document;
        this.entity = layer;
        break;
      case 1:
        this.entity = new ViewportData();
        break;
      default:
        this.entity = new ViewEntry();
        break;
    }
  }

  /** {@inheritDoc} */
  @Override
  public final void readPair(final int code, final DxfPair dxfPair) {
    // Group codes that a kind does not list are skipped without parsing the value.
    switch (this.kind) {
      case 0:
        switch (code) {
          case 2:
            ((LayerEntry) this.entity).name = dxfPair.value;
            break;
          case 62:
            ((LayerEntry) this.entity).color = dxfPair.getInt();
            break;
          case 70:
            // Parsed but not stored.
            dxfPair.getInt();
            break;
          case 370:
            // Parsed but not stored.
            dxfPair.getInt();
            break;
        }
        break;
      case 1:
        switch (code) {
          case 2:
            if ("*active".equals(dxfPair.value.toLowerCase())) {
              // The active viewport is not marked.
            }
            break;
          // Codes 10 and 20 give the x and y of the lower-left corner, 12 and 22 those of the view
          // center; each coordinate arrives in its own pair, so one that never appears keeps
          // whatever the new object held.
          case 10:
            ((ViewportData) this.entity).lowerLeft.x = dxfPair.getDouble();
            break;
          case 12:
            ((ViewportData) this.entity).viewCenter.x = dxfPair.getDouble();
            break;
          case 20:
            ((ViewportData) this.entity).lowerLeft.y = dxfPair.getDouble();
            break;
          case 22:
            ((ViewportData) this.entity).viewCenter.y = dxfPair.getDouble();
            break;
          case 40:
          case 41:
            // Parsed but not stored.
            dxfPair.getDouble();
            break;
          default:
            break;
        }
        break;
      default:
        // UCS codes follow a grid: the tens place picks the coordinate (11x for x, 12x for y, 13x
        // for z) and the last digit picks the vector (0 origin, 1 X axis, 2 Y axis), so 121 sets
        // the y of the X axis.
        switch (code) {
          case 50:
            dxfPair.getDouble();
            break;
          case 72:
            dxfPair.getInt();
            break;
          case 79:
            dxfPair.getInt();
            break;
          case 110:
            ((ViewEntry) this.entity).ucsOrigin.x = dxfPair.getDouble();
            break;
          case 111:
            ((ViewEntry) this.entity).ucsXAxis.x = dxfPair.getDouble();
            break;
          case 112:
            ((ViewEntry) this.entity).ucsYAxis.x = dxfPair.getDouble();
            break;
          case 120:
            ((ViewEntry) this.entity).ucsOrigin.y = dxfPair.getDouble();
            break;
          case 121:
            ((ViewEntry) this.entity).ucsXAxis.y = dxfPair.getDouble();
            break;
          case 122:
            ((ViewEntry) this.entity).ucsYAxis.y = dxfPair.getDouble();
            break;
          case 130:
            ((ViewEntry) this.entity).ucsOrigin.z = dxfPair.getDouble();
            break;
          case 131:
            ((ViewEntry) this.entity).ucsXAxis.z = dxfPair.getDouble();
            break;
          case 132:
            ((ViewEntry) this.entity).ucsYAxis.z = dxfPair.getDouble();
            break;
          // These are parsed as numbers and dropped, as are 50, 72, 79, 146 and 281 above.
          case 40:
          case 41:
          case 42:
          case 43:
          case 44:
            dxfPair.getDouble();
            break;
          case 146:
            dxfPair.getDouble();
            break;
          case 281:
            dxfPair.getInt();
            break;
          case 10:
            ((ViewEntry) this.entity).center.x = dxfPair.getDouble();
            break;
          case 20:
            ((ViewEntry) this.entity).center.y = dxfPair.getDouble();
            break;
          case 30:
            ((ViewEntry) this.entity).center.z = dxfPair.getDouble();
            break;
          default:
            break;
        }
    }
  }
}
