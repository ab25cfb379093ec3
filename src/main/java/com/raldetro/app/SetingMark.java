package com.raldetro.app;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handler.Holder;

import app.geo.MapConfig;

import app.gis.ui.MarkImageAdapter;

import app.ui.ActionClickListener3;
import app.ui.ItemDataHolder;
import app.ui.SettingItemClickListener;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Settings for the picture marks placed on the map: the icon (one of the bundled icons in the
 * assets' "mark" folder), its size and style. The choice is kept under "markUrl" (the icon's file
 * name) and "markSize" in the app settings.
 */
public final class SetingMark extends Holder {
    public static int initialValue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting_mark);
        MapConfig mapConfig = new MapConfig(this, 12);
        ImageButton back = findViewById(R.id.setingMark_But_back);
        back.setOnClickListener(new SettingItemClickListener(this, 0));
        // Only the default style and the bundled icons are offered.
        LinearLayout styleRow = findViewById(R.id.setingMark_styleRow);
        styleRow.setOnClickListener(new SettingItemClickListener(this, 1));
        LinearLayout customRow = findViewById(R.id.setingMark_customRow);
        customRow.setOnClickListener(new SettingItemClickListener(this, 2));
        ((TextView) findViewById(R.id.setingMark_style)).setText(MapConfig.markStyle);

        ImageView markImage = findViewById(R.id.setingMark_image);
        TextView sizeText = findViewById(R.id.setingMark_size);
        String size = String.valueOf((int) MapConfig.markSize);
        sizeText.setText(size);
        // The preview is as large as the mark will be on the map, and square.
        int markWidth = (int) convertSize(this, MapConfig.markSize);
        markImage.setLayoutParams(new LinearLayout.LayoutParams(markWidth, markWidth));
        if ("".equals(MapConfig.markUrl)) {
            markImage.setImageResource(R.drawable.didian_mark);
        } else {
            Glide.with(this).load(resolveMarkUrl(String.valueOf(MapConfig.markUrl))).into(markImage);
        }
        LinearLayout sizeRow = findViewById(R.id.setingMark_sizeRow);
        sizeRow.setOnClickListener(new ActionClickListener3(this, mapConfig, sizeText, markImage, 2));

        // Every bundled icon, copied once into the cache so that it can be read as a file.
        ArrayList<Object> icons = new ArrayList<>();
        try {
            String[] names = getAssets().list("mark");
            if (names != null) {
                for (String name : names) {
                    String path = resolveMarkUrl(name);
                    if (path != null) {
                        icons.add(path);
                    }
                }
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        RecyclerView list = findViewById(R.id.setingMark_list);
        list.setLayoutManager(new GridLayoutManager(this, 5));
        ArrayList<String> paths = new ArrayList<>();
        for (Object icon : icons) {
            paths.add((String) icon);
        }
        MarkImageAdapter adapter = new MarkImageAdapter(paths, this);
        // Mode 1: a tap shows the icon in the preview and stores its name as markUrl.
        adapter.clickListener = new ItemDataHolder(this, icons, markImage, mapConfig, 1);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The path of the bundled icon named markUrl, copied from the assets' "mark" folder into the
     * external cache's "icons" folder when it isn't there yet. Null when it can't be written.
     */
    public final String resolveMarkUrl(String markUrl) {
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File dir = new File(cacheDir, "icons");
        dir.mkdirs();
        File icon = new File(dir, markUrl);
        // A file of 10 bytes or fewer is an unfinished copy and is written again.
        if (icon.exists() && icon.length() > 10L) {
            return icon.getPath();
        }
        try (InputStream in = getAssets().open("mark/" + markUrl);
             OutputStream out = new FileOutputStream(icon)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return icon.getPath();
        } catch (IOException e) {
            System.out.println(e);
            icon.delete();
            return null;
        }
    }

    /**
     * A mark size in dp as pixels on this screen.
     */
    public static float convertSize(SetingMark mark, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mark.getResources().getDisplayMetrics());
    }

    /**
     * The preview's height in pixels for a mark size in dp.
     */
    public static float calculateHeight(SetingMark mark, float size) {
        return convertSize(mark, size);
    }
}
