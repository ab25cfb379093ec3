// Stand-in for com.bin.david.form.data.format.bg.ICellBackgroundFormat of the SmartTable library
// (com.github.huangyanbin:SmartTable, not served): picks a cell's background and text colour.
package com.bin.david.form.data.format.bg;

public interface ICellBackgroundFormat<T> {
    /** Background colour of the cell, or 0 (transparent) for none. */
    int getBackGroundColor(T t);

    /** Text colour of the cell, or 0 to keep the style's colour. */
    int getTextColor(T t);
}
