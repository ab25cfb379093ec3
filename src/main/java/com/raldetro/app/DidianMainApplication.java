/*
 * Holds process-wide state that the screens share: drawing mode, map graphics, login data, payment
 * status and UI flags. onCreate registers the single instance in instanceHolder, and getInstance
 * returns the application through AppInstanceProvider. Screens read and write the public fields
 * directly. For example, ConsumptionActivity clears status, scale and orderId and reads status in
 * onRestart, and AboutDidian reads guideStep and infoTitle.
 */
package com.raldetro.app;

import android.app.Application;

import kotlin.jvm.internal.Ref;

import com.esri.arcgisruntime.mapping.view.Graphic;

import app.ui.AppInstanceProvider;

import java.util.ArrayList;

import org.json.JSONObject;

import app.gis.ui.DrawMode;

import org.jetbrains.annotations.NotNull;

public final class DidianMainApplication extends Application {
    public static final AppInstanceProvider config = new AppInstanceProvider();
    /**
     * Filled only in onCreate; a second registration throws instead of replacing the first
     * instance.
     */
    public static final Ref.ObjectRef<DidianMainApplication> instanceHolder = new Ref.ObjectRef<>();

    public DrawMode mapType = DrawMode.NORMAL;
    /**
     * A negative guideStep makes the about screen attach its tip marker; resetState sets state to
     * 2.
     */
    public int guideStep,state;
    public int unreadCount;
    public float scale;
    @NotNull
    public final String homeUrl = "http://www.mapsite.example";
    public String selectedId = "0";
    /**
     * In this combined declaration only showLabels and showTip start true; loggedIn and enabled
     * keep the default false.
     */
    public boolean loggedIn,showLabels = true, showTip = true,enabled;
    @NotNull
    public String token = "";
    @NotNull
    public String phone = "";
    public String receiveMsgKey = "receive_msg";
    public Graphic pointGraphic,lineGraphic,polygonGraphic;
    public boolean autoSync = true;
    @NotNull
    public String nickname = "";

    /**
     * getItems returns this same list instance, so any caller that adds or removes items changes
     * the shared state.
     */
    public final ArrayList<JSONObject> items = new ArrayList<>();
    public String infoTitle = "";
    @NotNull
    public String appInfoUrl = "http://www.mapsite.example/page/app-info/app_info.htm";
    /**
     * AboutDidian's onRestart counterpart, ConsumptionActivity.onRestart, acts on "", "paid" and
     * "unpaid"; other values leave its prompt unchanged.
     */
    @NotNull
    public String status = "";
    @NotNull
    public String orderId = "";
    @NotNull
    public String payToken = "";

    public final Graphic getPointGraphic() {
        return pointGraphic;
    }

    public final DrawMode getMapType() {
        return mapType;
    }

    public final Graphic getLineGraphic() {
        return lineGraphic;
    }

    public final Graphic getPolygonGraphic() {
        return polygonGraphic;
    }

    public final boolean isShowLabels() {
        return showLabels;
    }

    @NotNull
    public final String getToken() {
        return token;
    }

    @NotNull
    public final ArrayList<JSONObject> getItems() {
        return items;
    }

    @NotNull
    public final String getNickname() {
        return nickname;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setPointGraphic(Graphic pointGraphic) {
        this.pointGraphic = pointGraphic;
    }
    public final void setMapType(DrawMode mapType) {
        this.mapType = mapType;
    }

    public final void setLineGraphic(Graphic lineGraphic) {
        this.lineGraphic = lineGraphic;
    }

    public final void setPolygonGraphic(Graphic polygonGraphic) {
        this.polygonGraphic = polygonGraphic;
    }


    public  final void resetState(){
        // Sets state to 2 whatever its current value.
        this.state =2;
    }


    /**
     * The stored application instance; throws IllegalStateException before onCreate.
     */
    public static DidianMainApplication getInstance() {
        return AppInstanceProvider.getApplication();
    }

    public  final void setToken(@NotNull String  token) {
        this.token = token;}

    @Override
    public final void onCreate() {
        super.onCreate();
        // The application instance may only be registered once
        Ref.ObjectRef<DidianMainApplication> holder = instanceHolder;
        // Rejecting a second instance keeps the first registered application in instanceHolder;
        // Android normally creates one Application per process.
        if (holder.element != null) {
            throw new IllegalStateException("application already initialized");
        } else {
            holder.element = this;
        }
    }

    public final void setNickname(@NotNull String nickname) {
        this.nickname = nickname;
    }

    public final void setSelectedId(@NotNull String selectedId) {
        this.selectedId = selectedId;
    }
}
