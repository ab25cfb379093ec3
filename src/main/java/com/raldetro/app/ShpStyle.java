/*
 * Builds a style-editing screen for one map shape from the intent's colour, type, code, size and
 * map key extras. The type string decides the shape name, the size and colour labels, and whether
 * a size is read or the size row is hidden. The colour swatch and size text start from these
 * values. Click listeners on the size text and swatch take those views, and the OK listener gets
 * both views plus the type, MapConfig, map key and code.
 */
package com.raldetro.app;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.handler.Holder;
import app.geo.MapConfig;
import app.ui.ActionClickListener;
import app.ui.ItemClickListener;
import app.ui.ShpStyleSaveListener;

import com.esri.arcgisruntime.internal.security.ViewClickListener;

import kotlin.jvm.internal.Ref;

public final class ShpStyle extends Holder {
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_shp_styler);

        MapConfig mapConfig = new MapConfig(this, 12);
        // Missing extras fall back to 0, so an absent colour gives ARGB 0, a fully transparent
        // swatch.
        int color = getIntent().getIntExtra("color", 0);
        String type = getIntent().getStringExtra("type");
        int code = getIntent().getIntExtra("code", 0);
        // The integer key is passed on as text, e.g. 5 becomes "5" and an absent extra becomes
        // "0".
        String mapKey = String.valueOf(getIntent().getIntExtra("mapkey", 0));
        float size = 0.0F;

        // The size label lives in a Ref.ObjectRef so the text chosen in the switch reaches the
        // size click listener as the same holder object.
        Ref.ObjectRef valueHolder = new Ref.ObjectRef();
        String shapeName = "";
        valueHolder.element = "";


        TextView colorTitle = (TextView) findViewById(R.id.colorTitle);
        // A null or unrecognised type skips every case, leaving size at 0.0, both labels empty and
        // colorTitle with its layout text.
        if (type != null) {
            switch (type) {
                case "POINT":
                    shapeName = "点";
                    size = getIntent().getFloatExtra("size", 0.0F);
                    valueHolder.element = "大小";
                    colorTitle.setText("颜色");
                    break;
                case "LINEOUT":
                    shapeName = "线框";
                    size = getIntent().getFloatExtra("size", 0.0F);
                    valueHolder.element = "线宽";
                    colorTitle.setText("颜色");
                    break;
                case "POLYGON":
                    shapeName = "面";
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.setSizeLayout);

                    Intrinsics.checkNotNull(linearLayout);
                    // 8 is View.GONE, so the size row is removed from layout; size stays 0.0.
                    linearLayout.setVisibility(8);
                    colorTitle.setText("填充色");
                    break;
                case "POLYLINE":
                    shapeName = "线";
                    size = getIntent().getFloatExtra("size", 0.0F);
                    valueHolder.element = "线宽";
                    colorTitle.setText("颜色");
                    break;
            }
        }

        TextView sizeTitle = (TextView) findViewById(R.id.sizeTitle);
        sizeTitle.setText((CharSequence) valueHolder.element);

        String titlePrefix = shapeName;


        TextView settingTitle = (TextView) findViewById(R.id.setting_title);
        // The shape name is put before the layout's own title text; with an empty name the title
        // is unchanged.
        settingTitle.setText(new StringBuilder(titlePrefix).append(settingTitle.getText()).toString());

        TextView sizeView = (TextView) findViewById(R.id.styleSizeSetup);
        // A size of 2.5 shows as "2.5", and the default shows "0.0".
        sizeView.setText(String.valueOf(size));

        ImageView colorView = (ImageView) findViewById(R.id.styleColorSetup);
        colorView.setBackgroundColor(color);

        LinearLayout okButton = (LinearLayout) findViewById(R.id.styleSetupOk);
        ImageView backButton = (ImageView) findViewById(R.id.setting_But_back);


        sizeView.setOnClickListener(new ActionClickListener(
                this,
                valueHolder,
                sizeView,
                10
        ));

        colorView.setOnClickListener(new ItemClickListener(
                this,
                color,
                colorView
        ));

        okButton.setOnClickListener(new ShpStyleSaveListener(
                colorView,
                sizeView,
                type,
                mapConfig,
                mapKey,
                this,
                code
        ));

        backButton.setOnClickListener(new ViewClickListener(7, this));
    }
}
