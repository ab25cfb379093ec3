package com.raldetro.app.gis_tools;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.handler.Holder;

import app.gis.ui.ImageLoadCallback;
import app.gis.ui.PhotoHighlightRunnable;

import app.ui.ClickDispatcher;
import app.ui.SwitchCheckListener;

import com.bumptech.glide.Glide;
import com.esri.arcgisruntime.internal.security.ViewClickListener;
import com.raldetro.app.R;

import databinding.ActivityDidianPhotoViewBinding;

import com.github.ybq.android.spinkit.style.Circle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one local photo (the File in the "url" extra: a cache picture, a map screenshot, a picture
 * mark) with its file details, and sends it to another app.
 */
public final class DidianPhotoView extends Holder {

    public static int viewMode;
    public static int state;

    public ActivityDidianPhotoViewBinding myphotoxml;
    /**
     * The details of the photo as opened, shown again when "original" is unticked.
     */
    public String photoInfo = "";
    public File originalFile;
    /**
     * A smaller copy to send instead of the original; null while there is none.
     */
    public File compressedFile;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myphotoxml = ActivityDidianPhotoViewBinding.inflate(getLayoutInflater());
        setContentView(myphotoxml.getRoot());
        File file = (File) getIntent().getSerializableExtra("url");
        if (file == null || !file.exists()) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        originalFile = file;
        photoInfo = getFileInfo(file);
        myphotoxml.infoText.setText(photoInfo);
        myphotoxml.backButton.setOnClickListener(new ViewClickListener(9, this));
        myphotoxml.originalCheckBox.setOnCheckedChangeListener(new SwitchCheckListener(1, this, file));
        myphotoxml.sendButton.setOnClickListener(new ClickDispatcher(11, this, file));
        showPhoto(file);
    }

    /**
     * Loads file into the image view off the UI thread, with the spinner showing until it is
     * there.
     */
    public final void showPhoto(File file) {
        runOnUiThread(new PhotoHighlightRunnable(this, 0));
        Glide.with(this).asFile().load(file).into(new ImageLoadCallback(this, 2));
    }

    /**
     * Hands file to another app through the system share sheet.
     */
    public final void sendImage(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "发送图片"));
    }

    /**
     * Name, size, pixel size and last change of file, one a line.
     */
    public static String getFileInfo(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String modified = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(file.lastModified()));
        return "名称：" + file.getName()
                + "\n大小：" + String.format(Locale.getDefault(), "%.2f KB", file.length() / 1024.0)
                + "\n尺寸：" + options.outWidth + " x " + options.outHeight
                + "\n时间：" + modified;
    }

    /**
     * The screen's spinner, coloured with color (the last argument is the default-argument mask
     * of the Kotlin form and is not read).
     */
    public static ProgressBar highlight(DidianPhotoView view, int color, int mask) {
        ProgressBar spinKitView = view.findViewById(R.id.spin_kit);
        Circle progressDrawable = new Circle();
        progressDrawable.setColor(color == 0 ? Color.argb(220, 255, 96, 33) : color);
        spinKitView.setIndeterminateDrawable(progressDrawable);
        spinKitView.setVisibility(View.VISIBLE);
        return spinKitView;
    }
}
