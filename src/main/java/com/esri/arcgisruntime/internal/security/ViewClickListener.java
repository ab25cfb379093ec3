/*
 * Dispatches a view click, by integer kind, to one of several screens held in target. Most kinds
 * close the target activity; kind 11 instead opens the coordinate guide from a callout
 * controller's context. Kind and target are set together at construction and must agree, since
 * each case casts target to its own class.
 */
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import com.raldetro.app.CacheFileTabulation;
import com.raldetro.app.CoordinateDisplay;
import com.raldetro.app.ProjectionWKID;
import com.raldetro.app.SettingGraphicStyle;
import com.raldetro.app.SettingShpStyle;
import com.raldetro.app.ShpStyle;
import com.raldetro.app.WebSite;
import com.raldetro.app.gis_tools.DidianPhotoView;
import com.raldetro.app.gis_tools.GisCoordGuide;
import com.raldetro.app.gis_tools.VersionUpdateLog;
import com.raldetro.app.usersstat.UsersList;

import app.gis.ui.CalloutController;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Nothing checks here that kind matches target's class; a mismatch shows up only on click.
     */
    public ViewClickListener(int i, Object obj) {
        kind = i;
        target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                // The cast to the exact screen class throws ClassCastException for a wrong target,
                // even though only Activity.finish is called.
                Activity activity = (CacheFileTabulation) target;
                activity.finish();
                return;
            }
            case 3: {
                Activity activity = (CoordinateDisplay) target;
                activity.finish();
                return;
            }
            case 4: {
                Activity activity = (ProjectionWKID) target;
                activity.finish();
                return;
            }
            case 5: {
                Activity activity = (SettingGraphicStyle) target;
                activity.finish();
                return;
            }

            case 6: {
                Activity activity = (SettingShpStyle) target;
                activity.finish();
                return;
            }
            case 7: {
                Activity activity = (ShpStyle) target;
                activity.finish();
                return;
            }
            case 8: {
                Activity activity = (WebSite) target;
                activity.finish();
                return;
            }

            case 9: {
                Activity activity = (DidianPhotoView) target;
                activity.finish();
                return;
            }
            case 10: {
                Activity activity = (GisCoordGuide) target;
                activity.finish();
                return;
            }
            case 11: {
                // Kind 11 leaves its target open and starts GisCoordGuide with a plain intent
                // built from the controller's stored context.
                CalloutController menuHandler = (CalloutController) target;
                Context context = menuHandler.context;
                Intent intent = new Intent(context, GisCoordGuide.class);
                context.startActivity(intent);
                return;
            }

            case 12: {
                Activity activity = (VersionUpdateLog) target;
                activity.finish();
                return;
            }
            // Every kind without a case, including 0, 1 and 13, treats target as UsersList, so
            // such listeners must be given one.
            default: {
                Activity activity = (UsersList) target;
                activity.finish();
                return;
            }

        }
    }
}
