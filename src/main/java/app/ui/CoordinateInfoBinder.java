package app.ui;

import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Handles a tap on a coordinate system row. Both index branches run the same steps.
 */
public final class CoordinateInfoBinder implements LayoutCallback {
    public final int index;
    public final s8.l_2 $curState;
    public final TextView $coordinateSystemName;
    public final s8.m_2 $baseSystemList;
    public final s8.l_2 $epsgCode;
    public final s8.m_2 $selectedCoordinate;
    public final TextView $selectedCoordinateName;
    public final s8.m_2 $htmlInfo;
    public final s8.m_2 $curList;

    /**
     * The holders passed here are written back on selection with the EPSG code, the chosen name
     * and the HTML string. The creator sees the result through them.
     */
    public CoordinateInfoBinder(s8.l_2 intRef, TextView textView, s8.m_2 objectRef, s8.l_2 intRef2, s8.m_2 objectRef2, TextView textView2, s8.m_2 objectRef3, s8.m_2 objectRef4, int i10) {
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
    public final void View(LinearLayout linearLayout, int i10) {
        switch (this.index) {
            case 0:
                linearLayout.setSelected(true);
                // State 0 reads the base list and shows a one-line summary. Any other state reads
                // curList and adds a line for the third field.
                if (this.$curState.a == 0) {
                    this.$coordinateSystemName.setVisibility(0);
                    // Entries need a numeric second field, or Integer.parseInt throws
                    // NumberFormatException. For example, "WGS 84/4326" sets EPSG 4326 and the
                    // name "WGS 84".
                    int parseInt = Integer.parseInt((String) z8.j_2.d0((CharSequence) ((List) this.$baseSystemList.b).get(i10), new String[]{"/"}).get(1));
                    this.$epsgCode.a = parseInt;
                    // The name comes from the first entry with the same EPSG code, which may not
                    // be the tapped row if codes repeat. With no match, the EPSG code is already
                    // updated but the name and HTML keep their old values.
                    Iterator it = ((List) this.$baseSystemList.b).iterator();
                    while (it.hasNext()) {
                        List split = z8.j_2.d0((String) it.next(), new String[]{"/"});
                        if (Integer.parseInt((String) split.get(1)) == parseInt) {
                            this.$selectedCoordinate.b = split.get(0);
                            String html = "<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + ((String) this.$selectedCoordinate.b) + "</font><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + this.$epsgCode.a + "</font>";
                            this.$selectedCoordinateName.setText(Html.fromHtml(html, 63));
                            this.$htmlInfo.b = html;
                            return;
                        }
                    }
                    return;
                }
                // Without a list, nothing changes except the row's selected state.
                if (this.$curList.b == null) {
                    return;
                }
                int parseInt2 = Integer.parseInt((String) z8.j_2.d0((CharSequence) ((List) this.$curList.b).get(i10), new String[]{"/"}).get(1));
                this.$epsgCode.a = parseInt2;
                List list = (List) this.$curList.b;
                Objects.requireNonNull(list);
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    List split2 = z8.j_2.d0((String) it2.next(), new String[]{"/"});
                    if (Integer.parseInt((String) split2.get(1)) == parseInt2) {
                        this.$selectedCoordinate.b = split2.get(0);
                        // Entries here must have a third field, or get(2) throws
                        // IndexOutOfBoundsException.
                        String html = "<font color='#FB0000'>" + ((String) this.$selectedCoordinate.b) + "</font><br><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + this.$epsgCode.a + "</font><br><font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + ((String) split2.get(2)) + "</font>";
                        this.$selectedCoordinateName.setText(Html.fromHtml(html, 63));
                        this.$htmlInfo.b = html;
                        return;
                    }
                }
                return;
            // Same steps as index 0.
            default:
                linearLayout.setSelected(true);
                if (this.$curState.a == 0) {
                    this.$coordinateSystemName.setVisibility(0);
                    int parseInt3 = Integer.parseInt((String) z8.j_2.d0((CharSequence) ((List) this.$baseSystemList.b).get(i10), new String[]{"/"}).get(1));
                    this.$epsgCode.a = parseInt3;
                    Iterator it3 = ((List) this.$baseSystemList.b).iterator();
                    while (it3.hasNext()) {
                        List split3 = z8.j_2.d0((String) it3.next(), new String[]{"/"});
                        if (Integer.parseInt((String) split3.get(1)) == parseInt3) {
                            this.$selectedCoordinate.b = split3.get(0);
                            String html = "<font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + ((String) this.$selectedCoordinate.b) + "</font><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + this.$epsgCode.a + "</font>";
                            this.$selectedCoordinateName.setText(Html.fromHtml(html, 63));
                            this.$htmlInfo.b = html;
                            return;
                        }
                    }
                    return;
                }
                if (this.$curList.b == null) {
                    return;
                }
                int parseInt4 = Integer.parseInt((String) z8.j_2.d0((CharSequence) ((List) this.$curList.b).get(i10), new String[]{"/"}).get(1));
                this.$epsgCode.a = parseInt4;
                List list2 = (List) this.$curList.b;
                Objects.requireNonNull(list2);
                Iterator it4 = list2.iterator();
                while (it4.hasNext()) {
                    List split4 = z8.j_2.d0((String) it4.next(), new String[]{"/"});
                    if (Integer.parseInt((String) split4.get(1)) == parseInt4) {
                        this.$selectedCoordinate.b = split4.get(0);
                        String html = "<font color='#FB0000'>" + ((String) this.$selectedCoordinate.b) + "</font><br><font color='#4B4B4B'>EPSG:</font><font color='#FB0000'>" + this.$epsgCode.a + "</font><br><font color='#4B4B4B'>坐标系:</font><font color='#FB0000'>" + ((String) split4.get(2)) + "</font>";
                        this.$selectedCoordinateName.setText(Html.fromHtml(html, 63));
                        this.$htmlInfo.b = html;
                        return;
                    }
                }
                return;
        }
    }
}
