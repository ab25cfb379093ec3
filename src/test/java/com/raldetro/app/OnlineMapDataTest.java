/*
 * Drives MainActivity under Robolectric through three flows that wait on answers from the backend:
 * the standard map sheet query, the online catalogue of base map sources, and the vector data
 * search with its download. Each test builds and sets up its own activity inside
 * try-with-resources, so closing the controller tears that activity down at the end of the block.
 * The @After hook then clears the application's static instance holder. The helpers are shared:
 * searchDialog opens a toolbox item and types the term, find walks the dialog's view tree
 * depth-first, and layout gives a RecyclerView a fixed size so its rows get view holders.
 * OnlineSearchTest also calls layout.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.MapConfig;
import app.gis.ui.AreaNameAdapter;
import app.gis.ui.AreaResultViewHolder;
import app.gis.ui.DataSourceAdapter;
import app.gis.ui.MapDataViewHolder;
import app.ui.MapViewHolder;

import com.raldetro.app.gis_tools.DidianWebPhotoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** M21: the standard map sheets, the online map-data catalogue and the vector data download, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineMapDataTest {

    @After
    public void releaseApplication() {
        // Clears the static holder, so the instance set while this test ran is not carried into
        // the next test in the same JVM.
        DidianMainApplication.instanceHolder.element = null;
    }

    /** Toolbox, standard map, a name: the areas found are listed with their sheet numbers; the map button shows the sheet; a blank name shows the query error. */
    @Test
    public void mapSheetQueryListsSheetsAndShowsOne() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the toolbox is pressed.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The root returned is the dialog window's decor view, with the term already typed
            // into its first EditText.
            View root = searchDialog(activity, R.id.toolMapSheet, "北京");
            // The first RecyclerView found depth-first in the dialog, which is the list the answer
            // fills.
            RecyclerView list = find(root, RecyclerView.class);

            // The adapter only becomes an AreaNameAdapter once the answer has been handled, so the
            // test polls for that type instead of reading the list at once.
            JobSupport.waitFor("the sheet list", () -> list.getAdapter() instanceof AreaNameAdapter);
            // A RecyclerView with no measured size creates no view holders, so
            // findViewHolderForAdapterPosition would return null without this step.
            layout(list);
            AreaResultViewHolder row = (AreaResultViewHolder) list.findViewHolderForAdapterPosition(0);
            assertEquals("北京市", row.areaNameView.getText().toString());
            // The description is also the failure message, so a failing run shows what the row
            // actually says.
            assertTrue(row.describeView.getText().toString(), row.describeView.getText().toString().contains("1:100万图幅 J50"));

            // clickOpens taps the row's map button and hands back a controller for the
            // DidianWebPhotoView it starts; closing it ends that screen before the blank-name
            // step.
            try (ActivityController<DidianWebPhotoView> p = SettingsScreensTest.clickOpens(activity, row.mapViewButton, DidianWebPhotoView.class)) {
                DidianWebPhotoView viewer = p.get();
                // The viewer is given a path, not a full address, for the area's sheet image.
                assertEquals("/data_resources/standard_map/110000.jpg", viewer.getImageUrl());
                // The image is saved in the viewer's external files dir under the viewer's own
                // file name, and a length above zero shows that bytes were written.
                File saved = new File(viewer.getExternalFilesDir(null), viewer.getFileName());
                JobSupport.waitFor("the sheet image", () -> saved.length() > 0);
            }
            // Nothing is pressed after this, so the query error has to come from the text change
            // to a single space alone.
            find(root, EditText.class).setText(" ");
            // ShadowToast keeps the text of the latest toast, which is polled until it equals the
            // query error message.
            JobSupport.waitFor("a blank name's query error shown", () -> "查询出错".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Base map list, "more sources": the online catalogue is listed; a source chosen takes the last row of the base map list. */
    @Test
    public void catalogueListsSourcesAndOneIsChosen() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // Pressing SwitchMaps opens the base map selection dialog, which is then taken as the
            // latest AlertDialog.
            JobSupport.press(activity.findViewById(R.id.SwitchMaps));
            AlertDialog baseMaps = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            RecyclerView maps = baseMaps.findViewById(R.id.selectionBaseMap);
            // The list is laid out first so that the holder at position 7 exists before its
            // synopsis is tapped.
            layout(maps);
            ((MapViewHolder) maps.findViewHolderForAdapterPosition(7)).synopsisText.performClick();

            // The catalogue only shows after the answer arrives, so the test waits until the
            // latest dialog is a different one from baseMaps.
            JobSupport.waitFor("the catalogue", () -> ShadowAlertDialog.getLatestAlertDialog() != baseMaps);
            AlertDialog catalogue = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            RecyclerView sources = catalogue.findViewById(R.id.mapDataList);
            // The message names the file whose rows are served, so a changed row count there shows
            // up here as a failure.
            assertEquals("the rows of stubs/server/mapsources.tsv", 4, sources.getAdapter().getItemCount());
            layout(sources);
            MapDataViewHolder first = (MapDataViewHolder) sources.findViewHolderForAdapterPosition(0);
            MapDataViewHolder second = (MapDataViewHolder) sources.findViewHolderForAdapterPosition(1);
            assertEquals("高清卫星图", first.nameView.getText().toString());
            assertEquals("网格参考图", second.nameView.getText().toString());

            // Tapping a row's listLayout picks that source. Idling the main looper runs the posted
            // work, so the dismissal and the preference write are done before the asserts.
            second.listLayout.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(!catalogue.isShowing());
            // The check uses contains, so only the source's name has to appear somewhere in the
            // stored value.
            assertTrue(MapConfig.settingPrefs.getString("setting_backupmap", "").contains("网格参考图"));
            // The list is laid out again so that row 7 is rebound and shows the synopsis of the
            // newly chosen source.
            layout(maps);
            String synopsis = ((MapViewHolder) maps.findViewHolderForAdapterPosition(7)).synopsisText.getText().toString();
            assertTrue(synopsis, synopsis.contains("浅色经纬网格参考底图"));

            // M20: that row chosen and OK: the map's base layer is a web tiled layer (the source's server type)
            ((MapViewHolder) maps.findViewHolderForAdapterPosition(7)).radio.performClick();
            // The positive button applies the selected row, and the idle that follows lets the
            // basemap change run before the base layer is read.
            baseMaps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Only the class of the first base layer is checked, not its URL template.
            assertTrue(activity.getMapView().getMap().getBasemap().getBaseLayers().get(0) instanceof com.esri.arcgisruntime.layers.WebTiledLayer);
        }
    }

    /** Toolbox, vector data, a term: the web view loads the search page; a data link tapped downloads the zip, which opens as a layer. */
    @Test
    public void vectorDataSearchDownloadsAndOpensLayer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // This is the same helper as the sheet query, pointed at the map data item with the
            // search term.
            View root = searchDialog(activity, R.id.toolMapData, "河道");
            // The dialog is kept so that its neutral button can be pressed once the download has
            // ended.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The first Button in the dialog's view tree starts the search.
            find(root, Button.class).performClick();
            WebView web = find(root, WebView.class);
            // The Robolectric web view records the URL it was asked to load but does not fetch it,
            // so the test reads the page itself below.
            String page = shadowOf(web).getLastLoadedUrl();
            assertTrue(page, page.startsWith("http://www.vectordata.example/data_resources/search_vector_data.php?search_term="));

            // the web view shows the page the backend answers; the user taps its first data link
            String html;
            // Opening the same URL with java.net.URL gets the HTML the web view would show.
            try (InputStream in = new URL(page).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Group 1 captures the href of the link whose text is the sample's name; if the page
            // has no such link, the assert below fails and prints the HTML.
            Matcher link = Pattern.compile("<a href=\"([^\"]+)\">河道调查样例</a>").matcher(html);
            assertTrue(html, link.find());
            Uri url = Uri.parse(link.group(1));
            // This is a minimal request for a main-frame GET with a user gesture, no redirect and
            // no headers, as a tap on the link would produce.
            WebResourceRequest tap = new WebResourceRequest() {
                public Uri getUrl() { return url; }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Map.of(); }
            };
            // The app's WebViewClient is called directly, as the web view would call it on a
            // navigation, and its handling of the link is what starts the download.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap);

            // The layer is picked out by its four graphics and by being on the map view, since
            // overlayMap may hold other layers too.
            JobSupport.waitFor("the downloaded layer", () -> activity.overlayMap.values().stream()
                    .anyMatch(cfg -> cfg.overlay.getGraphics().size() == 4 && activity.getMapView().getGraphicsOverlays().contains(cfg.overlay)));
            // The zip is kept under didianFile/download within the activity's external files dir.
            assertTrue(new File(activity.getExternalFilesDir(null), "didianFile/download/river_survey.zip").length() > 0);
            // The download task field is null once the download has ended.
            assertEquals(null, activity.downloadTask);
            // the download has ended: the dialog's close button closes it without asking
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            // After a single press the dialog is no longer showing, so no confirmation step stood
            // in the way.
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * The list is measured at exactly 800 by 3000 pixels and laid out at the origin, which is tall
     * enough for the rows these tests read to get holders.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 3000);
    }

    /** The first view of this type in the dialog. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and pre-order: the view itself is checked first, then its
        // children in index order, and the first match is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // The result is null for a leaf that does not match, or a subtree that holds no match.
        return null;
    }

    /** Toolbox, then the item: the search dialog it opens, with the term typed in. */
    private static View searchDialog(MainActivity activity, int item, String term) {
        // The toolbox popup is opened first, and clickPopupItem then picks the item from it.
        JobSupport.press(activity.findViewById(R.id.ToolBox));
        JobSupport.clickPopupItem(activity, item);
        // The decor view is used so that find covers the whole dialog window, including its
        // buttons.
        View root = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().getDecorView();
        // Only the first EditText in the tree gets the term.
        find(root, EditText.class).setText(term);
        return root;
    }
}
