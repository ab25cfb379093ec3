/*
 * Shows how many entries three folders under the app's external cache directory hold, and gives
 * each cache group a click handler. Every view comes from a Lazy that CacheViewProvider builds
 * with an integer code, and the lookup happens on the first getValue call. onCreate installs the
 * binding root before it reads any of those views. onResume counts the folders again each time the
 * screen returns to the foreground, so the labels never keep an old count.
 */
package com.raldetro.app;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.handler.Holder;

import app.fileutil.FileUtil;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.ui.CacheMenuClickListener;
import app.ui.CacheViewProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.databinding.ActivityCacheManagementBinding;

public final class CacheManagement extends Holder {
    /** Read by the screen's listeners as a Kotlin companion constant; its value is not used. */
    public static int initialValue;

    public CacheManagement() {
    }

    // Counts the entries of a directory, placing sub-directories before files
    public static String countEntries(String str) {
        if (new File(str).isDirectory() && new File(str).exists()) {
            File[] listFiles = new File(str).listFiles();
            ArrayList<File> arrayList = new ArrayList<>();
            // listFiles returns null if the directory cannot be read, and this then throws
            // NullPointerException instead of returning a count.
            Objects.requireNonNull(listFiles);
            int i = 0;
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    // i moves forward only for directories, so each new directory goes right after
                    // the earlier ones and files are appended at the end.
                    arrayList.add(i, file);
                    i++;
                } else {
                    arrayList.add(file);
                }
            }
            return arrayList.size() + "项";
        }
        return "0项";
    }

    /**
     * Built on the first getBinding call, which onCreate makes so setContentView gets the binding
     * root.
     */
    public final Lazy binding = LazyKt.lazy(new CacheViewProvider(this, 0));

    public final ActivityCacheManagementBinding getBinding() {
        return (ActivityCacheManagementBinding) binding.getValue();
    }


    /**
     * The integer given to CacheViewProvider picks the view this Lazy returns; binding uses 0, and
     * the three size texts and four layouts use codes 1 to 7, one each.
     */
    public final Lazy ddCacheSizeText = LazyKt.lazy(new CacheViewProvider(this, 5));

    public final Lazy lubanCacheSizeText = LazyKt.lazy(new CacheViewProvider(this, 3));

    public final Lazy tempIconsSizeText = LazyKt.lazy(new CacheViewProvider(this, 7));

    public final Lazy imageCacheLayout = LazyKt.lazy(new CacheViewProvider(this, 4));

    public final Lazy compressCacheLayout = LazyKt.lazy(new CacheViewProvider(this, 2));

    public final Lazy tempIconsLayout = LazyKt.lazy(new CacheViewProvider(this, 6));

    public final Lazy otherCacheLayout = LazyKt.lazy(new CacheViewProvider(this, 1));



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        // 获取“返回”编辑按钮并设置点击监听器
        ImageButton button=findViewById(R.id.cache_But_back);
        // Codes 0 to 4 on CacheMenuClickListener tell the back button apart from the four cache
        // rows.
        button.setOnClickListener(new CacheMenuClickListener(this,0));
        ((LinearLayout) imageCacheLayout.getValue()).setOnClickListener(new CacheMenuClickListener(this,1));
        ((LinearLayout) compressCacheLayout.getValue()).setOnClickListener(new CacheMenuClickListener(this,2));
        ((LinearLayout) tempIconsLayout.getValue()).setOnClickListener(new CacheMenuClickListener(this,3));
        ((LinearLayout) otherCacheLayout.getValue()).setOnClickListener(new CacheMenuClickListener(this,4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        TextView ddCacheView = (TextView) ddCacheSizeText.getValue();
        StringBuilder sb = new StringBuilder();
        File externalCacheDir = getExternalCacheDir();
        // When getExternalCacheDir returns null, append writes "null" and the path becomes
        // "null/DD_cacheImg"; that is not an existing directory, so countEntries reports "0项".
        sb.append(externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null);
        sb.append("/DD_cacheImg");
        ddCacheView.setText(countEntries(sb.toString()));
        TextView lubanCacheView = (TextView) lubanCacheSizeText.getValue();
        StringBuilder sb2 = new StringBuilder();
        File externalCacheDir2 = getExternalCacheDir();
        sb2.append(externalCacheDir2 != null ? externalCacheDir2.getAbsolutePath() : null);
        sb2.append("/luban_disk_cache");
        // The same path building and counting is repeated below for the luban and tempicons
        // folders.
        lubanCacheView.setText(countEntries(sb2.toString()));
        TextView tempIconsView = (TextView) tempIconsSizeText.getValue();
        StringBuilder sb3 = new StringBuilder();
        File externalCacheDir3 = getExternalCacheDir();
        sb3.append(externalCacheDir3 != null ? externalCacheDir3.getAbsolutePath() : null);
        sb3.append("/tempicons");
        tempIconsView.setText(countEntries(sb3.toString()));
    }

}
