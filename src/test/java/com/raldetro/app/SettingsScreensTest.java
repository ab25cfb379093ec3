/*
 * Drives the settings screen and each screen it opens under Robolectric, starting from the main
 * screen's menu button and following every started intent into a newly built activity. The static
 * helpers chain together: openSettings presses the menu and builds SettingsActivity, clickOpens
 * and opened turn the last started intent into a controller, and returnResult hands a finished
 * child's result back to the screen that launched it. That means a picker has to be finished
 * before returnResult is called. Tests read outcomes from the "app_setting_info" preferences, from
 * files under the app's external directories, and from views on the returning screen. The
 * application instance holder is cleared after each test.
 */
package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.raldetro.app.JobSupport.clickPopupItem;
import static com.raldetro.app.JobSupport.press;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FileListAdapter;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs S1-S5, S8, S9: the settings screen and the screens it opens, each reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @After
    public void releaseApplication() {
        // Setting the holder's element to null after every test means the next test does not start
        // with an application instance left over from this one.
        DidianMainApplication.instanceHolder.element = null;
    }

    static void idle() {
        // Runs the tasks queued on the paused main looper, so work posted by a click (a dialog, a
        // preference write, an activity start) has run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences settingPrefs() {
        // Same file name and private mode the settings are read from throughout these tests, so
        // stored values are checked directly rather than through any screen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_setting_info", Context.MODE_PRIVATE);
    }

    /** Opens Settings from the main screen's menu button (ToolbarTouchListener 2). */
    static ActivityController<SettingsActivity> openSettings() {
        // The try-with-resources closes the main controller once Settings has been built from its
        // intent, so the returned Settings controller outlives the screen that started it.
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            return openSettings(main.get());
        }
    }

    public static ActivityController<SettingsActivity> openSettings(MainActivity main) {
        // getNextStartedActivity below takes the intent off the shadow's queue, so a later check
        // does not see the same start again.
        press(main.findViewById(R.id.main_menu));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu button starts an activity", next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the menu button set; setup takes
        // the new screen through create, start and resume.
        return Robolectric.buildActivity(SettingsActivity.class, next).setup();
    }

    /** Clicks the view, then builds the activity it started (plainly or for a result). */
    static <T extends Activity> ActivityController<T> clickOpens(Activity from, View view, Class<T> type) {
        view.performClick();
        // Without this idle, a start that the click posts rather than performs at once would not
        // be in the queue yet, and opened would find nothing.
        idle();
        return opened(from, type);
    }

    /** Builds the activity that from started last (plainly or for a result). */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        ShadowActivity shadow = shadowOf(from);
        // Peeking leaves the for-result entry queued, so returnResult can later pop it and learn
        // which request to answer.
        ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
        // When nothing was started for a result, this falls back to the plain started-activity
        // queue, which this call consumes.
        Intent next = forResult != null ? forResult.intent : shadow.getNextStartedActivity();
        assertNotNull("an activity is started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Hands the finished screen's result back to the screen that launched it for a result. */
    static void returnResult(Activity from, Activity finished) {
        // The child's result code and data are only final once it is finishing, so this is a
        // precondition for returnResult.
        assertTrue(finished.isFinishing());
        // Pops the entry that opened only peeked; its intent lets receiveResult match the request
        // to the launcher's onActivityResult. If no launch for a result was queued, forResult is
        // null and the next line throws.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(forResult.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Lets the work that the launcher's result handling posts run before the caller asserts on
        // it.
        idle();
    }

    static Button dialogButton(Dialog dialog, int which) {
        // The app may show either platform or AppCompat dialogs, and the two getButton methods
        // live on unrelated classes, so the type picks the cast.
        if (dialog instanceof android.app.AlertDialog) {
            return ((android.app.AlertDialog) dialog).getButton(which);
        }
        // Any dialog that is not a platform AlertDialog is taken as AppCompat, so any other Dialog
        // type fails here with a ClassCastException.
        return ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
    }

    static ListView dialogList(Dialog dialog) {
        if (dialog instanceof android.app.AlertDialog) {
            return ((android.app.AlertDialog) dialog).getListView();
        }
        return ((androidx.appcompat.app.AlertDialog) dialog).getListView();
    }

    /**
     * Depth-first search that checks the root before its children, in child order, and returns the
     * first view of the type it meets, or null when no view matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row at position in a laid-out list, then confirms the dialog it opens. */
    static void pickRowAndConfirm(RecyclerView list, int position) {
        // Expects the tap to open a confirmation dialog; the newest dialog is taken to be that one
        // and its positive button is pressed.
        row(list, position).performClick();
        idle();
        dialogButton(ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row at position in the list, laid out. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders once it is measured and laid out, so a fixed
        // 1080 by 1920 exact size is forced first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, for
        // example a row lying beyond the 1920-pixel height, and .itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void grantStorage() {
        // Grants the older external-storage read and write pair together with the newer
        // media-images permission, so the storage screens find access whichever of these they
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** S1: Settings opens from the main menu button; a switch toggled is stored in the settings. */
    @Test
    public void settingsSwitchIsStored() {
        // Reaches Settings the way a user does, through the main screen's menu button.
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SwitchCompat sketchInfo = c.get().findViewById(R.id.setting_Sketchinfo);
            // Reading the state first keeps the test independent of the switch's default.
            boolean before = sketchInfo.isChecked();
            sketchInfo.performClick();
            idle();
            // Because before is the default, a key the click never wrote reads back as before and
            // fails the check.
            assertEquals(!before, settingPrefs().getBoolean("setting_sketchinfo", before));
        }
    }

    /** S2: the coordinate-system row opens ProjectionWKID; a datum, then a zone, are stored by Settings and shown by the main screen on its return. */
    @Test
    public void coordinateSystemPickedAndStored() {
        // Unlike openSettings(), this keeps the main screen open, because the test later checks
        // that it picks up the stored zone.
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
             ActivityController<SettingsActivity> c = openSettings(main.get())) {
            SettingsActivity settings = c.get();
            try (ActivityController<ProjectionWKID> p = clickOpens(settings, settings.findViewById(R.id.setting_gcs), ProjectionWKID.class)) {
                ProjectionWKID picker = p.get();
                // Each row is a string whose fields are split on '/'; field 1 of the datum row is
                // its WKID. It is captured before the click because the same list then changes to
                // zones.
                String datum = picker.projectionList.get(0);
                pickRowAndConfirm(picker.getRecyclerView(), 0);
                // After a datum is confirmed, the same picker switches to the zone list and
                // changes its title to this expected text, with no new activity started.
                assertEquals("the datum's zone list follows", "投影坐标选择", picker.getTitleText().getText().toString());
                // Zone fields: [1] is the WKID stored as PCS_WKID_ID, [2] is shown in
                // projectNameText, and [3] is shown in zyzwxText.
                String[] zone = picker.projectionList.get(1).split("/");
                pickRowAndConfirm(picker.getRecyclerView(), 1);
                // Confirming the zone is expected to finish the picker; its result is then fed
                // into Settings, which stores both IDs.
                returnResult(settings, picker);
                // The default 0 makes a missing key fail, since a datum row carries a real number
                // in field 1.
                assertEquals(Integer.parseInt(datum.split("/")[1]), settingPrefs().getInt("GCS_WKID_ID", 0));
                assertEquals(Integer.parseInt(zone[1]), settingPrefs().getInt("PCS_WKID_ID", 0));
                assertEquals(zone[2], settings.projectNameText.getText().toString());
                assertEquals(zone[3], settings.zyzwxText.getText().toString());
                // Pausing and resuming the main screen makes it re-read the stored zone, as
                // happens when the user comes back from Settings.
                main.pause().resume();
                assertEquals(Integer.parseInt(zone[1]), main.get().pcsWkid);
                assertEquals(main.get().getCoordinateSystemName(Integer.parseInt(zone[1])), ((TextView) main.get().findViewById(R.id.mCoordinateText)).getText().toString());
            }
        }
    }

    /** S1: the working-folder row opens FileSelection (its new-folder button opens CreateDirectory); its up button and its confirm store the folder shown, and Settings shows it. */
    @Test
    public void workingFolderChosenIsStored() {
        // Storage is granted before the picker opens, so the picker can list folders.
        grantStorage();
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            try (ActivityController<FileSelection> s = clickOpens(settings, settings.findViewById(R.id.setting_defaultshp), FileSelection.class)) {
                FileSelection picker = s.get();
                // The picker starts inside a folder below the app's external files directory; up
                // moves to that directory, as the message says.
                picker.findViewById(R.id.superiordir).performClick();
                // Read after the up button so the stored path can be compared with what the picker
                // shows.
                String dir = picker.getPathText().getText().toString();
                assertEquals("up leaves DiDianFile", settings.getExternalFilesDir(null).getAbsolutePath(), dir);
                // Confirming finishes the picker with the current folder as its result.
                picker.findViewById(R.id.okCurrentDirectory).performClick();
                returnResult(settings, picker);
                assertEquals(dir, settingPrefs().getString("setting_filedir", ""));
                assertEquals(dir, settings.operationalDirText.getText().toString());
                // The picker has finished but its views still work; this only checks that its
                // new-folder button starts CreateDirectory, then closes that controller at once.
                clickOpens(picker, picker.findViewById(R.id.buttonNew5), CreateDirectory.class).close();
            }
        }
    }

    /** S3: the graphic-style row opens SettingGraphicStyle; a point style and a point size chosen are shown and stored. */
    @Test
    public void pointStyleChosenIsStored() {
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            // The row views are held in fields read through getValue, so the cast to View is
            // needed.
            try (ActivityController<SettingGraphicStyle> s = clickOpens(settings, (View) settings.settingItem0View.getValue(), SettingGraphicStyle.class)) {
                SettingGraphicStyle style = s.get();
                style.getBinding().pointA.performClick();
                idle();
                ListView items = dialogList(ShadowDialog.getLatestDialog());
                // Clicks position 2 (id 2); the shown style text and the stored index 2 both
                // follow from that position.
                items.performItemClick(items.getChildAt(2), 2, 2);
                idle();
                assertEquals("菱形", style.getBinding().pointStyleText.getText().toString());
                assertEquals(2, settingPrefs().getInt("setting_pointstyle", -1));

                // the point size typed shows in the point-size row; the outline-width row keeps its own
                TextView pointSize = (TextView) style.widthText.getValue();
                // The outline-width row's text is recorded before the edit, to prove that editing
                // the point size leaves it alone.
                String outline = ((TextView) style.heightText.getValue()).getText().toString();
                pointSize.performClick();
                idle();
                androidx.appcompat.app.AlertDialog size = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
                ((EditText) size.findViewById(R.id.PlaceName)).setText("11");
                size.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                // Typing "11" shows as "11.0", so the input is parsed as a floating-point number
                // and shown in that form rather than echoed.
                assertEquals("11.0", pointSize.getText().toString());
                assertEquals(outline, ((TextView) style.heightText.getValue()).getText().toString());
            }
        }
    }

    /** S4: the shapefile-style row opens SettingShpStyle; a preset is chosen, one swatch edited in ShpStyle and saved. */
    @Test
    public void shapefileStylePresetAndSwatchSaved() throws Exception {
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            try (ActivityController<SettingShpStyle> s = clickOpens(settings, (View) settings.settingItem7View.getValue(), SettingShpStyle.class)) {
                SettingShpStyle presets = s.get();
                // Each preset is a child of this group whose tag holds its preset number; clicking
                // one stores that number as an int.
                RadioGroup group = (RadioGroup) presets.radioGroup.getValue();
                View second = group.getChildAt(1);
                second.performClick();
                assertEquals(Integer.parseInt(second.getTag().toString()), settingPrefs().getInt("setting_shpstyle", -1));

                // Opens the editor for the point swatch; its save is expected under preset key "0"
                // and sub-key "point".
                try (ActivityController<ShpStyle> e = clickOpens(presets, (View) presets.pointView0.getValue(), ShpStyle.class)) {
                    ShpStyle editor = e.get();
                    editor.findViewById(R.id.styleSizeSetup).performClick();
                    idle();
                    Dialog sizeDialog = ShadowDialog.getLatestDialog();
                    ((EditText) sizeDialog.findViewById(R.id.PlaceName)).setText("7.5");
                    // Confirming the dialog with 7.5 sets the swatch size in the editor only;
                    // nothing is saved yet.
                    dialogButton(sizeDialog, Dialog.BUTTON_POSITIVE).performClick();
                    idle();
                    // The editor's confirm writes the style JSON and finishes the editor.
                    editor.findViewById(R.id.styleSetupOk).performClick();
                    idle();
                    assertTrue(editor.isFinishing());
                    // With "{}" as the default, an unsaved style makes getJSONObject throw, so a
                    // missing save fails instead of passing.
                    JSONObject saved = new JSONObject(settingPrefs().getString("setting_shpstylejson", "{}"));
                    assertEquals(7.5, saved.getJSONObject("0").getJSONObject("point").getDouble("size"), 1e-6);
                }
            }
        }
    }

    /** S5: the about row opens AboutDidian with the version; the privacy row shows the bundled policy page; the notice row reads the app notice. */
    @Test
    public void aboutShowsVersionAndPrivacyPage() throws Exception {
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            // The about screen is opened from Settings like the other rows, then its own buttons
            // are used.
            try (ActivityController<AboutDidian> a = clickOpens(settings, settings.findViewById(R.id.setting_appabout), AboutDidian.class)) {
                AboutDidian about = a.get();
                assertEquals("release骄阳版 v0.1.0", ((TextView) about.findViewById(R.id.about_versionName)).getText().toString());
                about.findViewById(R.id.privacyPolicy).performClick();
                idle();
                // The policy page is shown in a dialog; find walks the dialog window's decor view
                // to reach its WebView.
                WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
                assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
                // the app notice: its Code from the backend is stored
                about.findViewById(R.id.about_update_app).performClick();
                // The stored code defaults to 0, so a positive value shows the notice's answer was
                // handled; waitFor repeats the check instead of asserting once.
                JobSupport.waitFor("the notice's code", () -> settingPrefs().getInt("appInfoCode", 0) > 0);
            }
        }
    }

    /** S8: with storage granted the cache row opens CacheManagement, which counts the cached images and browses them. */
    @Test
    public void cacheManagementCountsAndBrowses() throws Exception {
        grantStorage();
        // The cache screen is expected to count the files in the DD_cacheImg folder under the
        // external cache directory; two empty files are made there.
        File images = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "DD_cacheImg");
        // mkdirs returns false when the folder already exists, so an existing directory is
        // accepted too.
        assertTrue(images.mkdirs() || images.isDirectory());
        assertTrue(new File(images, "a.jpg").createNewFile());
        assertTrue(new File(images, "b.jpg").createNewFile());
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            try (ActivityController<CacheManagement> m = clickOpens(settings, settings.findViewById(R.id.setting_clearCache), CacheManagement.class)) {
                CacheManagement cache = m.get();
                // The count shown is the number of files, 2, followed by its unit.
                assertEquals("2项", ((TextView) cache.ddCacheSizeText.getValue()).getText().toString());
                ((View) cache.imageCacheLayout.getValue()).performClick();
                // The image row starts the browser plainly, not for a result, so the plain queue
                // is read.
                Intent browse = shadowOf(cache).getNextStartedActivity();
                assertEquals(CacheFileTabulation.class.getName(), browse.getComponent().getClassName());
                try (ActivityController<CacheFileTabulation> t = Robolectric.buildActivity(CacheFileTabulation.class, browse).setup()) {
                    // A third file is added after the list has opened, to check that the list is
                    // rebuilt.
                    assertTrue(new File(images, "c.jpg").createNewFile());
                    // Pausing and resuming stands in for returning to the screen; the list is
                    // expected to reload then and count 3.
                    t.pause().resume();
                    assertEquals("an image cached meanwhile shows on return", 3, t.get().getRecyclerView().getAdapter().getItemCount());
                }
            }
        }
    }

    /** S9: with storage granted the file row opens SaveFileDel; its new-folder button opens CreateDirectory, which makes the folder. */
    @Test
    public void fileManagerMakesNewFolder() {
        grantStorage();
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            try (ActivityController<SaveFileDel> f = clickOpens(settings, settings.findViewById(R.id.setting_filesystem), SaveFileDel.class)) {
                SaveFileDel files = f.get();
                // The folder shown on opening is where the new folder is expected to be made.
                String dir = files.getPathText().getText().toString();
                // In this screen the superiordir button opens CreateDirectory, while in
                // FileSelection the same id moves up a folder.
                try (ActivityController<CreateDirectory> d = clickOpens(files, files.findViewById(R.id.superiordir), CreateDirectory.class)) {
                    CreateDirectory create = d.get();
                    EditText name = create.findViewById(R.id.createDir_name);
                    // A name containing a path separator must be refused, leaving the screen open.
                    name.setText("a/b");
                    create.findViewById(R.id.createDir_ok).performClick();
                    assertFalse("a name with a separator is refused", create.isFinishing());
                    name.setText("survey2024");
                    create.findViewById(R.id.createDir_ok).performClick();
                    assertTrue(create.isFinishing());
                    assertTrue(new File(dir, "survey2024").isDirectory());
                }
                // Returning to the file manager is expected to relist its folder, so the new
                // folder shows up.
                f.pause().resume();
                assertTrue("the new folder shows on return", ((FileListAdapter) files.getRecyclerView().getAdapter()).files.contains(new File(dir, "survey2024")));
            }
        }
    }

    /** S9: a file's copy item picks a folder in FileSelection, and the file is copied there. */
    @Test
    public void fileManagerCopiesFileToChosenFolder() throws Exception {
        grantStorage();
        // A three-byte file in the external files directory, which the file manager is expected to
        // list.
        File zip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "levels_D.zip");
        java.nio.file.Files.write(zip.toPath(), new byte[]{1, 2, 3});
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            try (ActivityController<SaveFileDel> f = clickOpens(settings, settings.findViewById(R.id.setting_filesystem), SaveFileDel.class)) {
                SaveFileDel files = f.get();
                // The row's position is the file's index in fileList; a long press opens that
                // row's popup menu.
                row(files.getRecyclerView(), files.fileList.indexOf(zip)).performLongClick();
                idle();
                clickPopupItem(files, R.id.menuFileCopy);
                // The copy item starts FileSelection for a result, which opened finds by peeking.
                try (ActivityController<FileSelection> s = opened(files, FileSelection.class)) {
                    String dir = s.get().getPathText().getText().toString();
                    s.get().findViewById(R.id.okCurrentDirectory).performClick();
                    returnResult(files, s.get());
                    // A length of 3 shows that the bytes were copied into the folder the picker
                    // showed.
                    assertEquals(3, new File(dir, "levels_D.zip").length());
                }
            }
        }
    }

    /** S9: a file renamed in the file manager is the file its row then deletes; a file without an extension is renamed to the name typed. */
    @Test
    public void fileManagerDeletesRenamedFile() throws Exception {
        grantStorage();
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // One file with an extension and one without cover both rename cases.
        assertTrue(new File(root, "notes.txt").createNewFile());
        assertTrue(new File(root, "README").createNewFile());
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            try (ActivityController<SaveFileDel> f = clickOpens(settings, settings.findViewById(R.id.setting_filesystem), SaveFileDel.class)) {
                SaveFileDel files = f.get();
                int position = files.fileList.indexOf(new File(root, "notes.txt"));
                // The typed name replaces only the base name and the extension is kept, so
                // notes.txt becomes boundary.txt.
                renameRow(files, position, "boundary");
                assertTrue(new File(root, "boundary.txt").isFile());
                // The same position is tapped again and confirmed; the test expects it now to act
                // on the renamed file.
                pickRowAndConfirm(files.getRecyclerView(), position);
                assertFalse("the renamed file is deleted", new File(root, "boundary.txt").exists());
                // With no extension to keep, README becomes exactly legend.
                renameRow(files, files.fileList.indexOf(new File(root, "README")), "legend");
                assertTrue(new File(root, "legend").isFile());
            }
        }
    }

    /** The row's long-press menu renames its file to this name. */
    private static void renameRow(SaveFileDel files, int position, String name) {
        // A long press opens the row's popup menu, whose rename item shows a dialog with a text
        // field.
        row(files.getRecyclerView(), position).performLongClick();
        idle();
        clickPopupItem(files, R.id.menuFileReName);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.PlaceName)).setText(name);
        dialogButton(rename, Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** S9: after a delete, a row's menu acts on the file that row shows: the row below the deleted one is zipped, the last row renamed. */
    @Test
    public void fileManagerRowsActOnTheirFilesAfterDelete() throws Exception {
        grantStorage();
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Four files are made so that rows remain below and after the deleted ones.
        for (String name : new String[]{"notes.txt", "scratch.txt", "wells.txt", "survey.txt"}) assertTrue(new File(root, name).createNewFile());
        try (ActivityController<SettingsActivity> c = openSettings()) {
            SettingsActivity settings = c.get();
            try (ActivityController<SaveFileDel> f = clickOpens(settings, settings.findViewById(R.id.setting_filesystem), SaveFileDel.class)) {
                SaveFileDel files = f.get();
                RecyclerView list = files.getRecyclerView();
                int first = 0;
                while (!files.fileList.get(first).isFile()) first++;
                // Deletes the first file, so the next file moves up into its position.
                pickRowAndConfirm(list, first);
                // The file now shown at that position, which the row's menu must act on.
                File below = files.fileList.get(first);
                row(list, first).performLongClick();
                idle();
                clickPopupItem(files, R.id.menuFileUnzip);
                // The zip is expected to be named after the base name before the first dot, for
                // example scratch.txt gives scratch.zip.
                assertTrue("the row's own file is zipped", new File(root, below.getName().split("\\.")[0] + ".zip").isFile());

                // Deletes again at the same position, so the list shrinks once more before the
                // last row is renamed.
                pickRowAndConfirm(list, first);
                File last = files.fileList.get(files.fileList.size() - 1);
                renameRow(files, files.fileList.size() - 1, "renamed");
                assertFalse("the last row's file is renamed", last.exists());
                // The extension after the last dot is kept; for a last file named survey.txt this
                // expects renamed.txt.
                assertTrue(new File(root, "renamed." + last.getName().substring(last.getName().lastIndexOf('.') + 1)).isFile());
            }
        }
    }
}
