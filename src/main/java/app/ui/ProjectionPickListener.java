/*
 * Binds one row of the projection list by parsing that entry of projection.projectionList and,
 * unless its EPSG code is already current, asking the user to confirm it in a dialog. The Ref
 * holders are shared with whoever created this listener, and the ClickListener on the positive
 * button receives them, so a confirmation can write the choice back into the same holders.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import android.app.AlertDialog;
import android.widget.LinearLayout;

import com.raldetro.app.ProjectionWKID;

import java.util.List;

public final class ProjectionPickListener implements LayoutCallback {
    public final ProjectionWKID projection;
    public final Ref.IntRef modeState;
    public final Ref.IntRef currentState;
    public final Ref.ObjectRef firstOption;
    public final Ref.ObjectRef secondOption;

    public ProjectionPickListener(ProjectionWKID projection, Ref.IntRef modeState, Ref.IntRef currentState, Ref.ObjectRef firstOption, Ref.ObjectRef secondOption) {
        this.projection = projection;
        this.modeState = modeState;
        this.currentState = currentState;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }

    @Override
    public final void bindRow(LinearLayout view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        List csList = projection.projectionList;
        Intrinsics.checkNotNull(csList);
        String typeNameModifier = "";
        // entry format: type/EPSG/name[/central meridian]
        List projectionString = StringsKt.split((CharSequence) csList.get(position), new String[]{"/"}, false, 0);
        String projectionType = (String) projectionString.get(0);
        int projectionCode = Integer.parseInt((String) projectionString.get(1));
        String projectionName = (String) projectionString.get(2);
        if (projectionString.size() > 3) {
            typeNameModifier = "\n" + "中央子午线：" + (String) projectionString.get(3);
        }
        Ref.IntRef tempCode = new Ref.IntRef();
        tempCode.element = 117; // 默认值
        // In mode 1 the fourth segment replaces the 117 default, so in that mode every entry needs
        // four segments or get(3) throws IndexOutOfBoundsException; the example above sets
        // tempCode to 114.
        if (modeState.element == 1) {
            csList = projection.projectionList;
            Intrinsics.checkNotNull(csList);
            tempCode.element = Integer.parseInt((String) StringsKt.split((CharSequence) csList.get(position), new String[]{"/"}, false, 0).get(3));
        }
        // Picking the projection already held in currentState shows no dialog; the neutral button
        // has no listener and only closes the dialog.
        if (currentState.element != projectionCode) {
            (new AlertDialog.Builder(projection))
                    .setMessage("类型：" + projectionType + "\nEPSG：" + projectionCode + "\n坐标系：" + projectionName + typeNameModifier)
                    .setTitle("坐标系选择")
                    .setPositiveButton("确定",
                            new ClickListener(modeState, projection, projectionCode, firstOption, secondOption, projectionName, tempCode))
                    .setNeutralButton("重选", null).create().show();
        }
    }
}
