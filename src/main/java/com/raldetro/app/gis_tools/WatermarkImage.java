package com.raldetro.app.gis_tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import app.handler.DispatchRunnable;
import app.handler.Holder;

import app.gis.ui.WatermarkClickListener;
import app.gis.ui.WatermarkSaveTask;
import app.gis.ui.WatermarkOptionClickListener;
import app.gis.ui.WeatherCallback;

import app.ui.ActivityResponseCallback;
import app.ui.MultiActionClickListener;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.qweather.sdk.QWeather;
import com.qweather.sdk.TokenGenerator;
import com.qweather.sdk.parameter.weather.WeatherParameter;
import com.raldetro.app.R;

import com.github.ybq.android.spinkit.style.Circle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Puts a watermark on a photo taken or picked at a point of the map: a title, then the time, the
 * coordinates, the place name, the weather and a note, on a coloured box in one corner. The photo
 * comes as the File in "url" with the point's "long" and "lat"; the weather (QWeather) and the
 * place name (the geocoder) are asked for first, then the watermarked copy is drawn and shown.
 * OK stores the watermark options and returns the copy as "bitMapFile" with result 888.
 */
public final class WatermarkImage extends Holder {

    public static int ZERO_INDEX;

    /**
     * The picked photo, never changed.
     */
    public File sourceFile;
    /**
     * The picture the watermark is drawn on: the photo itself, or a smaller copy of a large one.
     */
    public File cachedFile;
    /**
     * The picture with the watermark drawn on it, a new file in the external cache for each
     * drawing; WatermarkSaveTask shows it and copies it to savedFile.
     */
    public File watermarkFile;
    /**
     * The watermarked copy, handed back to the map.
     */
    public File savedFile;
    public String placeText = "";
    public String weatherLabel = "";
    public String titleText;
    public String notesText = "";
    public int titleSize;
    public int titleColor;
    public int contentColor;
    /**
     * Colour of the box under the text.
     */
    public int imageColor;
    /**
     * Corner of the box: 0 bottom left, 1 bottom right, 2 top left, 3 top right.
     */
    public int layoutMode;
    /**
     * Size of the box as a percentage (1 to 100) of the photo's width and height.
     */
    public int widthPercent = 60;
    public int heightPercent = 25;
    public boolean watermarkEnabled = true;
    public CheckBox watermarkCheckBox;
    public View paramLayout;
    public SubsamplingScaleImageView photoView;
    public double longitude;
    public double latitude;
    public final List<RadioButton> layoutButtons = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark_image);
        sourceFile = (File) getIntent().getSerializableExtra("url");
        longitude = getIntent().getDoubleExtra("long", 0.0);
        latitude = getIntent().getDoubleExtra("lat", 0.0);
        SharedPreferences settings = getSharedPreferences("app_setting_info", Context.MODE_PRIVATE);
        SharedPreferences userInfo = getSharedPreferences("app_user_info", Context.MODE_PRIVATE);
        titleText = settings.getString("imageMarkTitle", "现场照片");
        titleSize = settings.getInt("imageTitleSize", 48);
        titleColor = settings.getInt("imageTitleColor", Color.WHITE);
        contentColor = settings.getInt("imageContentColor", Color.WHITE);
        imageColor = settings.getInt("imageColor", Color.argb(120, 0, 0, 0));
        layoutMode = settings.getInt("imageLayout", 0);

        photoView = findViewById(R.id.watermark_photo);
        paramLayout = findViewById(R.id.watermark_paramLayout);
        watermarkCheckBox = findViewById(R.id.watermark_onoff);
        findViewById(R.id.watermark_But_back).setOnClickListener(view -> finish());
        findViewById(R.id.watermark_save).setOnClickListener(new WatermarkClickListener(settings, this));
        watermarkCheckBox.setOnClickListener(new WatermarkClickListener(this, userInfo));
        int[] layoutIds = {R.id.watermark_layout0, R.id.watermark_layout1, R.id.watermark_layout2, R.id.watermark_layout3};
        for (int i = 0; i < layoutIds.length; i++) {
            RadioButton button = findViewById(layoutIds[i]);
            layoutButtons.add(button);
            button.setOnClickListener(new WatermarkOptionClickListener(this, i));
        }
        selectRadioButton(layoutButtons.get(Math.max(0, Math.min(3, layoutMode))));
        findViewById(R.id.watermark_params).setOnClickListener(new WatermarkOptionClickListener(this, 4));
        findViewById(R.id.watermark_title).setOnClickListener(new WatermarkOptionClickListener(this, 5));
        findViewById(R.id.watermark_titleSize).setOnClickListener(new WatermarkOptionClickListener(this, 6));
        findViewById(R.id.watermark_titleColor).setOnClickListener(new WatermarkOptionClickListener(this, 7));
        findViewById(R.id.watermark_contentColor).setOnClickListener(new WatermarkOptionClickListener(this, 8));
        findViewById(R.id.watermark_notes).setOnClickListener(new WatermarkOptionClickListener(this, 9));
        findViewById(R.id.watermark_size).setOnClickListener(new WatermarkOptionClickListener(this, 10));
        findViewById(R.id.watermark_color).setOnClickListener(new WatermarkOptionClickListener(this, 11));

        showSpinner(this, true, 3);
        // Weather first; whatever it answers, WeatherCallback goes on to the place name, and the
        // geocoder's answer (ActivityResponseCallback mode 2) draws the watermark.
        String lon = String.valueOf(longitude);
        String lat = String.valueOf(latitude);
        QWeather.getInstance(this, "api.qweather.example")
                .setTokenGenerator(new TokenGenerator() {
                    @Override
                    public String generator() {
                        return "YOUR_QWEATHER_TOKEN";
                    }
                })
                .weatherNow(new WeatherParameter(lon + "," + lat), new WeatherCallback(this, lon, lat));
    }

    /**
     * Ticks button and unticks the other corner buttons.
     */
    public final void selectRadioButton(RadioButton button) {
        for (RadioButton each : layoutButtons) {
            each.setChecked(each == button);
        }
    }

    /**
     * Asks for a new title or note (key "title" or "notes"); MultiActionClickListener stores it
     * and draws again.
     */
    public final void showEditDialog(String title, String text, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        View view = LayoutInflater.from(this).inflate(R.layout.stralertdialog, null, false);
        EditText input = view.findViewById(R.id.PlaceName);
        input.setText(new SpannableStringBuilder(text));
        input.setSelectAllOnFocus(true);
        builder.setView(view);
        builder.setPositiveButton("确定", new MultiActionClickListener(input, key, this, 14));
        builder.setNeutralButton("取消", null);
        builder.create();
        builder.show();
    }

    /**
     * Draws the watermark on a copy of base (off the UI thread) into watermarkFile; the app's
     * WatermarkSaveTask then shows it and copies it into the cache's tempIcons folder as savedFile.
     * With the watermark switched off the copy is the plain picture. A failure hides the spinner
     * and shows the error (DispatchRunnable 24).
     */
    public final void saveWatermarkedImage(File base) {
        final boolean withMark = watermarkCheckBox == null || watermarkCheckBox.isChecked();
        new Thread(() -> {
            try {
                Bitmap source = BitmapFactory.decodeFile(base.getAbsolutePath());
                if (source == null) {
                    throw new IOException("不能读取图片: " + base);
                }
                Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                if (withMark) {
                    drawWatermark(bitmap);
                }
                File out = new File(getExternalCacheDir(), "watermark_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg");
                try (OutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                watermarkFile = out;
                new WatermarkSaveTask(this, out, 0).invoke();
            } catch (Exception e) {
                runOnUiThread(new DispatchRunnable(24, this, e));
            }
        }).start();
    }

    /**
     * The title and the lines below it, on a box of widthPercent x heightPercent of the picture in
     * the corner that layoutMode names. Sizes follow the picture's width (titleSize is for a
     * picture 1080 pixels wide).
     */
    private void drawWatermark(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = width / 1080f;
        float boxWidth = width * widthPercent / 100f;
        float boxHeight = height * heightPercent / 100f;
        float left = (layoutMode == 1 || layoutMode == 3) ? width - boxWidth : 0f;
        float top = (layoutMode == 2 || layoutMode == 3) ? 0f : height - boxHeight;
        Canvas canvas = new Canvas(bitmap);
        Paint box = new Paint();
        box.setColor(imageColor);
        canvas.drawRect(left, top, left + boxWidth, top + boxHeight, box);

        float padding = 16 * scale;
        Paint title = new Paint(Paint.ANTI_ALIAS_FLAG);
        title.setColor(titleColor);
        title.setTextSize(titleSize * scale);
        title.setFakeBoldText(true);
        float y = top + padding - title.ascent();
        canvas.drawText(titleText, left + padding, y, title);

        Paint content = new Paint(Paint.ANTI_ALIAS_FLAG);
        content.setColor(contentColor);
        content.setTextSize(titleSize * 0.6f * scale);
        List<String> lines = new ArrayList<>();
        lines.add("时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        lines.add("经度:" + longitude + "  纬度:" + latitude);
        if (!placeText.isEmpty()) {
            lines.add("地点:" + placeText);
        }
        if (!weatherLabel.isEmpty()) {
            lines.add(weatherLabel);
        }
        if (!notesText.isEmpty()) {
            lines.add("备注:" + notesText);
        }
        float lineHeight = content.descent() - content.ascent();
        y += title.descent() + padding / 2;
        for (String line : lines) {
            y += lineHeight;
            canvas.drawText(line, left + padding, y - content.descent(), content);
        }
    }

    /**
     * Asks the geocoder at url for the place name; ActivityResponseCallback (mode 2) keeps it in
     * placeText and draws the watermark, or draws it without on failure.
     */
    public static void downloadImage(WatermarkImage image, String url) {
        Request request = new Request.Builder().url(url).build();
        new OkHttpClient().newCall(request).enqueue(new ActivityResponseCallback(image, 2));
    }

    /**
     * The screen's spinner, shown or hidden (the last argument is the default-argument mask of
     * the Kotlin form and is not read).
     */
    public static ProgressBar showSpinner(WatermarkImage image, boolean show, int mask) {
        ProgressBar spinKitView = image.findViewById(R.id.spin_kit);
        Circle progressDrawable = new Circle();
        progressDrawable.setColor(Color.argb(220, 255, 96, 33));
        spinKitView.setIndeterminateDrawable(progressDrawable);
        spinKitView.setVisibility(show ? View.VISIBLE : View.GONE);
        return spinKitView;
    }
}
