package com.raldetro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.gis_tools.DidianPhotoView;
import com.raldetro.app.gis_tools.WatermarkImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** M23 a watermarked photo at a long-pressed point, M18 the map screenshot; both end in the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAndScreenshotTest {

    @After
    public void releaseApplication() {
        DidianMainApplication.instanceHolder.element = null;
    }

    /**
     * M23: mark callout, picture button, the picker hands back a small JPEG; the watermark screen
     * gets the weather and the place name from the stand-ins, draws and saves; OK puts the photo on
     * the map at the point, the loading panel gone; the picture in the mark's attribute panel opens it in the photo viewer.
     * Under NATIVE graphics (the start's mode) the watermark box is painted on the photo.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsWatermarkedAndMarked() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MapView map = activity.findViewById(R.id.mapView);
            MarkAndPointTest.longPress(map);
            activity.callout.getContent().findViewById(R.id.markPicture).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("the picture button opens the picker", pick);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

            File dir = new File(activity.getCacheDir(), "picked");
            dir.mkdirs();
            File photo = new File(dir, "site.jpg");
            // a real JPEG (the host's image writer): the app reads its size back from the file
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            picture.getGraphics().fillRect(0, 0, 320, 240); // white: the box (bottom left) darkens it
            javax.imageio.ImageIO.write(picture, "jpg", photo);
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(OpenFileTest.uriOf(activity, photo)));
            shadowOf(Looper.getMainLooper()).idle();

            ShadowActivity.IntentForResult mark = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("the picked photo goes to the watermark screen", mark);
            assertEquals(WatermarkImage.class.getName(), mark.intent.getComponent().getClassName());
            try (ActivityController<WatermarkImage> screen = Robolectric.buildActivity(WatermarkImage.class, mark.intent).setup()) {
                WatermarkImage image = screen.get();
                JobSupport.waitFor("the watermarked copy", () -> image.savedFile != null && image.savedFile.exists());
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("no error on the watermark screen", null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                assertTrue(image.weatherLabel, image.weatherLabel.startsWith("天气:"));
                assertTrue("the geocoder names the place", !image.placeText.isEmpty());
                assertTrue("a new copy, drawn from the picked photo", image.savedFile.length() > 0 && !image.savedFile.equals(image.sourceFile));
                assertEquals(photo.length(), image.sourceFile.length());
                java.awt.image.BufferedImage marked = javax.imageio.ImageIO.read(image.savedFile);
                assertTrue("the box is drawn on the photo", (marked.getRGB(4, 235) & 0xFF) < 200 && (marked.getRGB(315, 4) & 0xFF) > 230);
                // the photo view decodes the copy on a background thread
                JobSupport.waitFor("the screen shows the marked copy", () -> image.photoView.hasImage());

                image.findViewById(R.id.watermark_save).performClick();
                ShadowActivity shadow = shadowOf(image);
                assertTrue(image.isFinishing());
                assertEquals(888, shadow.getResultCode());
                shadowOf(activity).receiveResult(mark.intent, shadow.getResultCode(), shadow.getResultIntent());
                shadowOf(Looper.getMainLooper()).idle();

                Graphic placed = null;
                for (GraphicsOverlay overlay : map.getGraphicsOverlays()) {
                    for (Graphic graphic : overlay.getGraphics()) {
                        if ("BITMAP".equals(graphic.getAttributes().get("type"))) placed = graphic;
                    }
                }
                assertNotNull("the photo is marked on the map", placed);
                assertEquals(image.savedFile.getName(), placed.getAttributes().get("markUrl"));
                assertTrue(placed.getGeometry().equals(activity.getCalloutPoint()));
                // the placing ends with the loading panel gone: the layer button opens the list, the mark's layer in it
                assertEquals(View.GONE, activity.loadingView.getVisibility());
                assertEquals(1, LayerEditTest.openLayerList(activity).getAdapter().getItemCount());
                activity.getLayerDialog().dismiss();

                // the mark's callout, attribute button: in its panel the picture opens the photo viewer on the saved photo
                android.graphics.Point at = map.locationToScreen((com.esri.arcgisruntime.geometry.Point) placed.getGeometry());
                app.ui.SketchToolsTest.tap(map, at.x, at.y);
                activity.callout.getContent().findViewById(R.id.callattributeGeo).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                while (shadowOf(activity).getNextStartedActivity() != null) { /* the picker and the watermark screen */ }
                activity.attributeView.findViewById(R.id.markIcon).performClick();
                Intent shown = shadowOf(activity).getNextStartedActivity();
                assertNotNull("the picture opens the photo viewer", shown);
                assertEquals(DidianPhotoView.class.getName(), shown.getComponent().getClassName());
                assertEquals(image.savedFile.getCanonicalFile(), ((File) shown.getSerializableExtra("url")).getCanonicalFile());
                try (ActivityController<DidianPhotoView> viewer = Robolectric.buildActivity(DidianPhotoView.class, shown).setup()) {
                    DidianPhotoView view = viewer.get();
                    JobSupport.waitFor("the photo in the viewer", () -> ((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) view.myphotoxml.imageView).hasImage());
                    assertTrue(view.myphotoxml.infoText.getText().toString().contains(image.savedFile.getName()));
                }
            }
        }
    }

    /** M23: a picker closed without a photo starts no watermark screen and marks nothing. */
    @Test
    public void cancelledPickerMarksNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            MarkAndPointTest.longPress(activity.findViewById(R.id.mapView));
            activity.callout.getContent().findViewById(R.id.markPicture).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("no watermark screen", null, shadowOf(activity).getNextStartedActivityForResult());
            assertTrue("the mark callout stays", activity.callout.isShowing());
        }
    }

    /** M18: toolbox, screenshot: the map image is written and shown in the photo viewer. */
    @Test
    public void screenshotOpensInPhotoViewer() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            JobSupport.press(activity.findViewById(R.id.ToolBox));
            JobSupport.clickPopupItem(activity, R.id.toolScreenshot);
            Intent[] shown = new Intent[1];
            JobSupport.waitFor("the photo viewer", () -> (shown[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(DidianPhotoView.class.getName(), shown[0].getComponent().getClassName());
            File file = (File) shown[0].getSerializableExtra("url");
            assertTrue("the screenshot is written", file != null && file.length() > 0);

            try (ActivityController<DidianPhotoView> viewer = Robolectric.buildActivity(DidianPhotoView.class, shown[0]).setup()) {
                DidianPhotoView view = viewer.get();
                assertTrue(view.myphotoxml.infoText.getText().toString(), view.myphotoxml.infoText.getText().toString().contains(file.getName()));
                JobSupport.waitFor("the photo in the viewer", () -> ((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) view.myphotoxml.imageView).hasImage());
                assertEquals(View.GONE, view.findViewById(R.id.spin_kit).getVisibility());
            }
        }
    }
}
