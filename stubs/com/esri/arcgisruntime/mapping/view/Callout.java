// Stand-in for com.esri.arcgisruntime.mapping.view.Callout (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.esri.arcgisruntime.geometry.Point;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A box that shows a view over the map, its leader pointing at a map location. It is a child
 * view of the map view, placed again whenever the viewpoint changes.
 */
public final class Callout {

    /** Size limits (dp) and looks of the callout box. */
    public static final class Style {
        private int minWidth;
        private int maxWidth = 300;
        private int minHeight;
        private int maxHeight = 300;
        private int backgroundColor = Color.WHITE;
        private int borderColor = Color.LTGRAY;
        private int borderWidth = 1;
        private int cornerRadius = 5;
        private int leaderLength = 10;

        public Style(Context context) {
        }

        /** Reads the attributes of the root element of an XML resource (res/xml). */
        public Style(Context context, int xmlResourceId) {
            XmlResourceParser parser = context.getResources().getXml(xmlResourceId);
            try {
                int event = parser.getEventType();
                while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                    event = parser.next();
                }
                for (int i = 0; event == XmlPullParser.START_TAG && i < parser.getAttributeCount(); i++) {
                    apply(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
            } catch (XmlPullParserException | IOException e) {
                throw new IllegalArgumentException("Unreadable callout style resource " + xmlResourceId, e);
            } finally {
                parser.close();
            }
        }

        private void apply(String name, String value) {
            switch (name) {
                case "backgroundColor":
                    backgroundColor = Color.parseColor(value);
                    break;
                case "borderColor":
                    borderColor = Color.parseColor(value);
                    break;
                case "borderWidth":
                    borderWidth = number(value);
                    break;
                case "cornerRadius":
                    cornerRadius = number(value);
                    break;
                case "leaderLength":
                    leaderLength = number(value);
                    break;
                case "minWidth":
                    minWidth = number(value);
                    break;
                case "maxWidth":
                    maxWidth = number(value);
                    break;
                case "minHeight":
                    minHeight = number(value);
                    break;
                case "maxHeight":
                    maxHeight = number(value);
                    break;
                default:
                    break;
            }
        }

        private static int number(String value) {
            String digits = value.replaceAll("[^0-9.]", "");
            return digits.isEmpty() ? 0 : Math.round(Float.parseFloat(digits));
        }

        public int getMinWidth() {
            return minWidth;
        }

        public void setMinWidth(int minWidth) {
            this.minWidth = minWidth;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public int getMinHeight() {
            return minHeight;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public int getBorderWidth() {
            return borderWidth;
        }

        public void setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public int getLeaderLength() {
            return leaderLength;
        }

        public void setLeaderLength(int leaderLength) {
            this.leaderLength = leaderLength;
        }
    }

    private final MapView mapView;
    private final FrameLayout box;
    private Style style;
    private View content;
    private Point location;
    private boolean showing;

    Callout(MapView mapView) {
        this.mapView = mapView;
        this.style = new Style(mapView.getContext());
        this.box = new FrameLayout(mapView.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int maxW = Math.round(mapView.dp(style.getMaxWidth()));
                int maxH = Math.round(mapView.dp(style.getMaxHeight()));
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxW, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.AT_MOST));
                int w = Math.max(getMeasuredWidth(), Math.round(mapView.dp(style.getMinWidth())));
                int h = Math.max(getMeasuredHeight(), Math.round(mapView.dp(style.getMinHeight())));
                super.onMeasure(MeasureSpec.makeMeasureSpec(Math.min(w, maxW), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.min(h, maxH), MeasureSpec.EXACTLY));
            }
        };
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
        refresh();
    }

    public View getContent() {
        return content;
    }

    public void setContent(View content) {
        box.removeAllViews();
        this.content = content;
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            box.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
        refresh();
    }

    public void show(View content, Point location) {
        setContent(content);
        setLocation(location);
        show();
    }

    public void show() {
        if (!showing) {
            showing = true;
            mapView.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            mapView.removeView(box);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private void refresh() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(mapView.dp(style.getCornerRadius()));
        background.setStroke(Math.round(mapView.dp(style.getBorderWidth())), style.getBorderColor());
        box.setBackground(background);
        box.requestLayout();
        mapView.requestLayout();
    }

    /** Puts the box above its location, the leader's length between them. */
    void place() {
        // The box always goes centred above the location; in the SDK, the callout style's leader
        // position can put the leader on other sides.
        if (!showing || location == null) {
            return;
        }
        float[] s = new float[2];
        mapView.screenOf(location, s);
        int w = box.getMeasuredWidth();
        int h = box.getMeasuredHeight();
        int left = Math.round(s[0] - w / 2f);
        int top = Math.round(s[1] - mapView.dp(style.getLeaderLength()) - h);
        box.layout(left, top, left + w, top + h);
    }
}
