/*
 * Handles a row pick in a coordinate-system list. It marks the row selected, reads the EPSG code
 * from the picked entry, finds the first entry with that code and shows its name as styled HTML in
 * a TextView. Results go into Ref holders shared with the code that built the binder, so that code
 * can read the code, name and HTML after a pick. curState chooses the source: 0 uses
 * baseSystemList and also shows coordinateSystemName, while other values use curList. Case 0 and
 * the default branch run the same steps, so the index field does not change the outcome.
 */
package app.ui;

import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class CoordinateInfoBinder implements LayoutCallback {
    public final int index;
    /**
     * Read on each call, so the creator can switch between the two lists between picks by changing
     * this holder.
     */
    public final Ref.IntRef $curState;
    public final TextView $coordinateSystemName;
    public final Ref.ObjectRef $baseSystemList;
    /**
     * Written before the scan, so it holds the picked code even when no entry matches; it stays
     * unchanged only when curList is null on a non-zero state.
     */
    public final Ref.IntRef $epsgCode;
    public final Ref.ObjectRef $selectedCoordinate;
    public final TextView $selectedCoordinateName;
    public final Ref.ObjectRef $htmlInfo;
    public final Ref.ObjectRef $curList;

    public CoordinateInfoBinder(Ref.IntRef intRef, TextView textView, Ref.ObjectRef objectRef, Ref.IntRef intRef2, Ref.ObjectRef objectRef2, TextView textView2, Ref.ObjectRef objectRef3, Ref.ObjectRef objectRef4, int i10) {
        this.index = i10;
        this.$curState = intRef;
        this.$coordinateSystemName = textView;
        this.$baseSystemList = objectRef;
        this.$epsgCode = intRef2;
        this.$selectedCoordinate = objectRef2;
        this.$selectedCoordinateName = textView2;
        this.$htmlInfo = objectRef3;
        this.$curList = objectRef4;
    }

    // Entries have the form "name/epsg[/system]"; the selected entry is shown as HTML.
    @Override
    public final void bindRow(LinearLayout linearLayout, int i10) {
        switch (this.index) {
            case 0:
                linearLayout.setSelected(true);
                if (this.$curState.element == 0) {
                    // 0 is View.VISIBLE, so the name label is shown only for the base list.
                    this.$coordinateSystemName.setVisibility(0);
                    // Field 1 after splitting on "/" is the code, e.g. "A/4326" gives 4326. An
                    // entry without a "/" throws IndexOutOfBoundsException, and a non-numeric
                    // field throws NumberFormatException.
                    int parseInt = Integer.parseInt((String) StringsKt.split((CharSequence) ((List) this.$baseSystemList.element).get(i10), new String[]{"/"}, false, 0).get(1));
                    this.$epsgCode.element = parseInt;
                    // The scan takes the first entry with a matching code, which is not always the
                    // picked one. With ["A/4326", "B/4326"] and row 1 picked, selectedCoordinate
                    // becomes "A". Every entry before the match must also parse, or the scan
                    // throws.
                    Iterator it = ((List) this.$baseSystemList.element).iterator();
                    while (it.hasNext()) {
                        List split = StringsKt.split((String) it.next(), new String[]{"/"}, false, 0);
                        if (Integer.parseInt((String) split.get(1)) == parseInt) {
                            this.$selectedCoordinate.element = split.get(0);
                            // Base-list entries need only two fields, and the name and code go on
                            // one line.
                            String html = "<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + ((String) this.$selectedCoordinate.element) + "</font><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + this.$epsgCode.element + "</font>";
                            this.$selectedCoordinateName.setText(Html.fromHtml(html, 63));
                            // The same markup shown above is stored in the shared holder for the
                            // caller to read.
                            this.$htmlInfo.element = html;
                            return;
                        }
                    }
                    return;
                }
                // With no current list the row stays selected, but none of the output holders
                // change.
                if (this.$curList.element == null) {
                    return;
                }
                int parseInt2 = Integer.parseInt((String) StringsKt.split((CharSequence) ((List) this.$curList.element).get(i10), new String[]{"/"}, false, 0).get(1));
                this.$epsgCode.element = parseInt2;
                List list = (List) this.$curList.element;
                Objects.requireNonNull(list);
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    List split2 = StringsKt.split((String) it2.next(), new String[]{"/"}, false, 0);
                    if (Integer.parseInt((String) split2.get(1)) == parseInt2) {
                        this.$selectedCoordinate.element = split2.get(0);
                        // curList entries need a third field, read from the matching entry.
                        // "A/4326/X" shows A, then 4326, then X on separate lines, and a two-field
                        // match throws IndexOutOfBoundsException.
                        String html = "<font color='#FB0000'>" + ((String) this.$selectedCoordinate.element) + "</font><br><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + this.$epsgCode.element + "</font><br><font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + ((String) split2.get(2)) + "</font>";
                        this.$selectedCoordinateName.setText(Html.fromHtml(html, 63));
                        this.$htmlInfo.element = html;
                        return;
                    }
                }
                return;
            default:
                // Same steps as case 0, including the writes to the shared holders.
                linearLayout.setSelected(true);
                if (this.$curState.element == 0) {
                    this.$coordinateSystemName.setVisibility(0);
                    int parseInt3 = Integer.parseInt((String) StringsKt.split((CharSequence) ((List) this.$baseSystemList.element).get(i10), new String[]{"/"}, false, 0).get(1));
                    this.$epsgCode.element = parseInt3;
                    Iterator it3 = ((List) this.$baseSystemList.element).iterator();
                    while (it3.hasNext()) {
                        List split3 = StringsKt.split((String) it3.next(), new String[]{"/"}, false, 0);
                        if (Integer.parseInt((String) split3.get(1)) == parseInt3) {
                            this.$selectedCoordinate.element = split3.get(0);
                            String html = "<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + ((String) this.$selectedCoordinate.element) + "</font><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + this.$epsgCode.element + "</font>";
                            this.$selectedCoordinateName.setText(Html.fromHtml(html, 63));
                            this.$htmlInfo.element = html;
                            return;
                        }
                    }
                    return;
                }
                if (this.$curList.element == null) {
                    return;
                }
                // As above, curList is read again on each pick, so a list the creator swaps in is
                // used at once.
                int parseInt4 = Integer.parseInt((String) StringsKt.split((CharSequence) ((List) this.$curList.element).get(i10), new String[]{"/"}, false, 0).get(1));
                this.$epsgCode.element = parseInt4;
                List list2 = (List) this.$curList.element;
                Objects.requireNonNull(list2);
                Iterator it4 = list2.iterator();
                while (it4.hasNext()) {
                    List split4 = StringsKt.split((String) it4.next(), new String[]{"/"}, false, 0);
                    if (Integer.parseInt((String) split4.get(1)) == parseInt4) {
                        this.$selectedCoordinate.element = split4.get(0);
                        String html = "<font color='#FB0000'>" + ((String) this.$selectedCoordinate.element) + "</font><br><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + this.$epsgCode.element + "</font><br><font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + ((String) split4.get(2)) + "</font>";
                        this.$selectedCoordinateName.setText(Html.fromHtml(html, 63));
                        this.$htmlInfo.element = html;
                        return;
                    }
                }
                return;
        }
    }
}
