/*
 * Supplies objects from the settings screen on demand, as zero-argument functions keyed by an
 * index that is fixed at construction. For a view index, invoke() calls one of three typed
 * getters, and that getter switches on the same index again to pick a field from the activity's
 * current binding. So the index must agree across invoke() and that getter. The copy index returns
 * Unit. The inflating path checks every required child of a newly inflated layout in a fixed
 * order. It returns a new binding, or it throws with the name of the first missing view.
 */
package app.ui;

import androidx.viewbinding.ViewBindings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.raldetro.app.R;
import com.raldetro.app.SettingsActivity;

import databinding.SettingsActivityBinding;
import app.geo.GisUtils;

/**
 * invoke() produces one settings object chosen by index. Indexes 0–15 return a view read from
 * activity.getBinding(), and 16 copies sample assets. Any other index, negatives included,
 * inflates the layout and builds a new SettingsActivityBinding.
 */
public final class SettingsViewLoader extends Lambda implements Function0 {
    // selects which settings view (or action) this loader provides
    public final int index;
    /**
     * The activity whose binding, assets and layout inflater the different paths read. Each call
     * reaches the binding through getBinding(), so nothing from it is held here.
     */
    public final SettingsActivity activity;

    /**
     * super(0) gives the Lambda an arity of zero, matching Function0. Nothing is looked up here,
     * so a loader can be built before the activity's binding is set. Only invoke() touches it.
     */
    public SettingsViewLoader(SettingsActivity args, int i) {
        super(0);
        this.index = i;
        this.activity = args;
    }

    /**
     * The return type is Object, so one loader class can yield a SwitchCompat, a TextView, a
     * LinearLayout, Unit or a new binding. Callers must cast the result to what their index
     * produces.
     */
    @Override
    public final Object invoke() {
        int i = this.index;
        SettingsActivity activity = this.activity;
        // A view index must have a matching case in the getter for its type. An index the getter
        // does not list silently receives that getter's default field instead of failing.
        switch (i) {
            // getSwitch case 0 returns settingLocation.
            case 0:
                return getSwitch();
            // getTextView case 1 returns setBaseMap.
            case 1:
                return getTextView();
            // getLinearLayout case 2 returns setBaseMapLayout.
            case 2:
                return getLinearLayout();
            // getLinearLayout case 3 returns setGraphicHaloColor.
            case 3:
                return getLinearLayout();
            // getLinearLayout case 4 returns setGraphicLabelColor.
            case 4:
                return getLinearLayout();
            // getTextView case 5 returns setGraphicLabelSize.
            case 5:
                return getTextView();
            // getLinearLayout case 6 returns setPermissionTips.
            case 6:
                return getLinearLayout();
            // getTextView case 7 returns setTipsContent.
            case 7:
                return getTextView();
            // getTextView case 8 returns settingAbout.
            case 8:
                return getTextView();
            // getTextView case 9 returns settingCacheSize.
            case 9:
                return getTextView();
            // getLinearLayout case 10 returns settingGraphicStyler.
            case 10:
                return getLinearLayout();
            // getSwitch case 11 returns settingIsDrawTool.
            case 11:
                return getSwitch();
            // getSwitch has no case 12, so its default returns settingLatlong.
            case 12:
                return getSwitch();
            // getLinearLayout case 13 returns settingPositioningPermissions.
            case 13:
                return getLinearLayout();
            // getTextView has no case 14, so its default returns settingShpCharSet.
            case 14:
                return getTextView();
            // getLinearLayout has no case 15, so its default returns settingShpStyler.
            case 15:
                return getLinearLayout();
            case 16:
                // copies every bundled sample asset into the working directory
                try {
                    // list returns the names of the entries directly inside the samples asset
                    // folder. If it throws an IOException, control jumps to the catch and nothing
                    // is copied.
                    String[] samples = activity.getAssets().list("samples");
                    // A null array is handled like an empty one: nothing is copied and the message
                    // below still prints.
                    if (samples != null) {
                        for (String name : samples) {
                            // A null name throws here. Because this is inside the try, the catch
                            // ends the loop and the names after it are not copied.
                            Intrinsics.checkNotNull(name);
                            // Files are copied one at a time on whatever thread called invoke().
                            // If a later copy fails, nothing here removes the files already
                            // copied.
                            GisUtils.copySampleFile(activity, name);
                        }
                    }
                    // Prints only when the loop ends without an exception, including when the
                    // folder is empty or list returned null.
                    System.out.println("样本文件创建成功");
                } catch (Exception e) {
                    // Any exception is printed and then dropped, so invoke() returns Unit whether
                    // or not every sample was copied.
                    System.out.println(e);
                }
                // Unit marks this index as an action rather than a view; callers receive no object
                // to cast.
                return Unit.INSTANCE;
            default:
                // inflates the settings layout and binds its views, failing on the first missing one
                int identifier;
                String resourceName;
                // Inflated with a null parent and attachToRoot set to false, so the new tree is
                // separate from any window. Because the activity's own binding is never read on
                // this path, it does not need to exist yet.
                View root = activity.getLayoutInflater().inflate(R.layout.settings_activity, null, false);
                // Preset to the first ID that is checked. If gcs_nametext is absent, the outer if
                // is skipped, and since that if has no else, this value reaches the throw
                // unchanged.
                identifier = R.id.gcs_nametext;
                // Presence-only check: gcs_nametext must exist, but it is not passed to the
                // binding.
                if ((TextView) ViewBindings.findChildViewById(root, R.id.gcs_nametext) != null) {
                    // linearLayout, operationaldir and project_nametext are also presence-only
                    // checks. Each one is required for the build to succeed, even though none of
                    // them is stored.
                    if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.linearLayout) != null) {
                        if ((TextView) ViewBindings.findChildViewById(root, R.id.operationaldir) != null) {
                            if ((TextView) ViewBindings.findChildViewById(root, R.id.project_nametext) != null) {
                                // setBaseMap is the first view that is kept. Each kept view goes
                                // into a local, so it can be passed to the binding constructor at
                                // the end.
                                TextView baseMapText = (TextView) ViewBindings.findChildViewById(root, R.id.setBaseMap);
                                if (baseMapText != null) {
                                    LinearLayout baseMapLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.setBaseMapLayout);
                                    if (baseMapLayout != null) {
                                        // Kept views are checked in the same order they are later
                                        // passed to the constructor, with presence-only checks
                                        // interleaved between them.
                                        LinearLayout haloColorLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.setGraphicHaloColor);
                                        if (haloColorLayout != null) {
                                            LinearLayout labelColorLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.setGraphicLabelColor);
                                            if (labelColorLayout != null) {
                                                TextView labelSizeText = (TextView) ViewBindings.findChildViewById(root, R.id.setGraphicLabelSize);
                                                if (labelSizeText != null) {
                                                    // setPermissionTips, set_Tips_Content and
                                                    // setting_about are all kept. A missing one fails
                                                    // the build just as a presence-only view does.
                                                    LinearLayout permissionTipsLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.setPermissionTips);
                                                    if (permissionTipsLayout != null) {
                                                        TextView tipsContentText = (TextView) ViewBindings.findChildViewById(root, R.id.set_Tips_Content);
                                                        if (tipsContentText != null) {
                                                            TextView aboutText = (TextView) ViewBindings.findChildViewById(root, R.id.setting_about);
                                                            if (aboutText != null) {
                                                                // setting_appabout and setting_But_back are
                                                                // presence-only checks again.
                                                                if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_appabout) != null) {
                                                                    if ((ImageButton) ViewBindings.findChildViewById(root, R.id.setting_But_back) != null) {
                                                                        // settingCacheSize is kept. It is the ninth view
                                                                        // passed to the binding.
                                                                        TextView cacheSizeText = (TextView) ViewBindings.findChildViewById(root, R.id.settingCacheSize);
                                                                        if (cacheSizeText != null) {
                                                                            // setting_clearCache, setting_ctMoRenInfo,
                                                                            // setting_defaultshp, setting_filesystem and
                                                                            // setting_gcs are presence-only checks. Any one of
                                                                            // them missing fails the whole build.
                                                                            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_clearCache) != null) {
                                                                                if ((TextView) ViewBindings.findChildViewById(root, R.id.setting_ctMoRenInfo) != null) {
                                                                                    if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_defaultshp) != null) {
                                                                                        if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_filesystem) != null) {
                                                                                            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_gcs) != null) {
                                                                                                LinearLayout graphicStylerLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_graphicStyler);
                                                                                                if (graphicStylerLayout != null) {
                                                                                                    // These three switches are kept and are passed in
                                                                                                    // this order: draw tool, lat/long, location.
                                                                                                    SwitchCompat drawToolSwitch = (SwitchCompat) ViewBindings.findChildViewById(root, R.id.setting_isDrawTool);
                                                                                                    if (drawToolSwitch != null) {
                                                                                                        SwitchCompat latlongSwitch = (SwitchCompat) ViewBindings.findChildViewById(root, R.id.setting_latlong);
                                                                                                        if (latlongSwitch != null) {
                                                                                                            SwitchCompat locationSwitch = (SwitchCompat) ViewBindings.findChildViewById(root, R.id.setting_location);
                                                                                                            if (locationSwitch != null) {
                                                                                                                // setting_luopan, setting_magnifier and
                                                                                                                // setting_markicon are presence-only checks.
                                                                                                                if ((SwitchCompat) ViewBindings.findChildViewById(root, R.id.setting_luopan) != null) {
                                                                                                                    if ((SwitchCompat) ViewBindings.findChildViewById(root, R.id.setting_magnifier) != null) {
                                                                                                                        if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_markicon) != null) {
                                                                                                                            // settingPositioningPermissions, setting_shpCharSet
                                                                                                                            // and setting_shpStyler are the last three kept
                                                                                                                            // views.
                                                                                                                            LinearLayout positioningPermissionsLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.settingPositioningPermissions);
                                                                                                                            if (positioningPermissionsLayout != null) {
                                                                                                                                if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_project) != null) {
                                                                                                                                    TextView shpCharSetText = (TextView) ViewBindings.findChildViewById(root, R.id.setting_shpCharSet);
                                                                                                                                    if (shpCharSetText != null) {
                                                                                                                                        LinearLayout shpStylerLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.setting_shpStyler);
                                                                                                                                        if (shpStylerLayout != null) {
                                                                                                                                            // The remaining four checks, from setting_Sketchinfo
                                                                                                                                            // to setupRoot, are presence-only.
                                                                                                                                            if ((SwitchCompat) ViewBindings.findChildViewById(root, R.id.setting_Sketchinfo) != null) {
                                                                                                                                                if ((TextView) ViewBindings.findChildViewById(root, R.id.setting_title) != null) {
                                                                                                                                                    if ((TextView) ViewBindings.findChildViewById(root, R.id.setting_zyzwx) != null) {
                                                                                                                                                        // setupRoot is looked up as a child of root, so it
                                                                                                                                                        // must be a separate view inside the layout, not the
                                                                                                                                                        // inflated root itself.
                                                                                                                                                        if ((RelativeLayout) ViewBindings.findChildViewById(root, R.id.setupRoot) != null) {
                                                                                                                                                            // Reached only when every lookup succeeded. root is
                                                                                                                                                            // cast to LinearLayout, so the layout's top-level
                                                                                                                                                            // view must be one, or the cast throws. The 17
                                                                                                                                                            // arguments are positional, so their order must
                                                                                                                                                            // match the SettingsActivityBinding constructor.
                                                                                                                                                            // Swapping two views of the same type would still
                                                                                                                                                            // compile but would bind the wrong view.
                                                                                                                                                            return new SettingsActivityBinding((LinearLayout) root, baseMapText, baseMapLayout, haloColorLayout, labelColorLayout, labelSizeText, permissionTipsLayout, tipsContentText, aboutText, cacheSizeText, graphicStylerLayout, drawToolSwitch, latlongSwitch, locationSwitch, positioningPermissionsLayout, shpCharSetText, shpStylerLayout);
                                                                                                                                                        }
                                                                                                                                                        // Reached when every other view exists and only
                                                                                                                                                        // setupRoot is missing.
                                                                                                                                                        identifier = R.id.setupRoot;
                                                                                                                                                    } else {
                                                                                                                                                        identifier = R.id.setting_zyzwx;
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    // Each else records the ID whose check failed, and
                                                                                                                                                    // the checks below it never run. For example, if
                                                                                                                                                    // both setting_title and setupRoot are missing,
                                                                                                                                                    // identifier becomes setting_title and setupRoot is
                                                                                                                                                    // never looked up.
                                                                                                                                                    identifier = R.id.setting_title;
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                identifier = R.id.setting_Sketchinfo;
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            identifier = R.id.setting_shpStyler;
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        identifier = R.id.setting_shpCharSet;
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    identifier = R.id.setting_project;
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                identifier = R.id.settingPositioningPermissions;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            identifier = R.id.setting_markicon;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        identifier = R.id.setting_magnifier;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    identifier = R.id.setting_luopan;
                                                                                                                }
                                                                                                            } else {
                                                                                                                identifier = R.id.setting_location;
                                                                                                            }
                                                                                                        } else {
                                                                                                            identifier = R.id.setting_latlong;
                                                                                                        }
                                                                                                    } else {
                                                                                                        identifier = R.id.setting_isDrawTool;
                                                                                                    }
                                                                                                } else {
                                                                                                    identifier = R.id.setting_graphicStyler;
                                                                                                }
                                                                                            } else {
                                                                                                identifier = R.id.setting_gcs;
                                                                                            }
                                                                                        } else {
                                                                                            identifier = R.id.setting_filesystem;
                                                                                        }
                                                                                    } else {
                                                                                        identifier = R.id.setting_defaultshp;
                                                                                    }
                                                                                } else {
                                                                                    // setting_ctMoRenInfo is recorded here even though
                                                                                    // that view is not kept. The message names it just
                                                                                    // as it would name a kept view.
                                                                                    identifier = R.id.setting_ctMoRenInfo;
                                                                                }
                                                                            } else {
                                                                                identifier = R.id.setting_clearCache;
                                                                            }
                                                                        } else {
                                                                            identifier = R.id.settingCacheSize;
                                                                        }
                                                                    } else {
                                                                        identifier = R.id.setting_But_back;
                                                                    }
                                                                } else {
                                                                    identifier = R.id.setting_appabout;
                                                                }
                                                            } else {
                                                                identifier = R.id.setting_about;
                                                            }
                                                        } else {
                                                            identifier = R.id.set_Tips_Content;
                                                        }
                                                    } else {
                                                        identifier = R.id.setPermissionTips;
                                                    }
                                                } else {
                                                    identifier = R.id.setGraphicLabelSize;
                                                }
                                            } else {
                                                identifier = R.id.setGraphicLabelColor;
                                            }
                                        } else {
                                            identifier = R.id.setGraphicHaloColor;
                                        }
                                    } else {
                                        identifier = R.id.setBaseMapLayout;
                                    }
                                } else {
                                    identifier = R.id.setBaseMap;
                                }
                            } else {
                                identifier = R.id.project_nametext;
                            }
                        } else {
                            identifier = R.id.operationaldir;
                        }
                    } else {
                        // Set when gcs_nametext exists but linearLayout does not.
                        identifier = R.id.linearLayout;
                    }
                }
                // getResourceName turns the numeric ID into its package:type/name form, so the
                // message names the view rather than a raw number.
                resourceName = root.getResources().getResourceName(identifier);
                // The build aborts with this exception, and no partial binding is returned.
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    /**
     * Returns the LinearLayout for this index from the activity's binding. Indexes 2, 3, 4, 6, 10
     * and 13 have their own case. Every other index falls to the default, and from invoke() that is
     * only 15.
     */
    public final LinearLayout getLinearLayout() {
        LinearLayout linearLayout;
        int zero;
        // Switches on the index again, separately from invoke(). The index is only read here,
        // never changed.
        switch (this.index) {
            case 2:
                zero = SettingsActivity.ZERO;
                // Read through getBinding() on every call. Nothing is cached, so a replaced
                // binding yields its new view on the next call.
                linearLayout = this.activity.getBinding().setBaseMapLayout;
                // Throws if the field is null. The string is the name used in the exception
                // message.
                Intrinsics.checkNotNullExpressionValue(linearLayout, "setBaseMapLayout");
                break;
            case 3:
                zero = SettingsActivity.ZERO;
                linearLayout = this.activity.getBinding().setGraphicHaloColor;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "setGraphicHaloColor");
                break;
            case 4:
                zero = SettingsActivity.ZERO;
                linearLayout = this.activity.getBinding().setGraphicLabelColor;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "setGraphicLabelColor");
                break;
            case 6:
                zero = SettingsActivity.ZERO;
                linearLayout = this.activity.getBinding().setPermissionTips;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "setPermissionTips");
                break;
            case 10:
                zero = SettingsActivity.ZERO;
                linearLayout = this.activity.getBinding().settingGraphicStyler;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "settingGraphicStyler");
                break;
            case 13:
                zero = SettingsActivity.ZERO;
                linearLayout = this.activity.getBinding().settingPositioningPermissions;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "settingPositioningPermissions");
                break;
            // Any index without a case lands here. A new layout index added to invoke() without a case
            // above would silently get settingShpStyler.
            default:
                zero = SettingsActivity.ZERO;
                linearLayout = this.activity.getBinding().settingShpStyler;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "settingShpStyler");
                break;
        }
        return linearLayout;
    }

    /**
     * Returns the TextView for this index from the activity's binding. 1, 5, 7, 8 and 9 have
     * cases; 14 from invoke() relies on the default.
     */
    public final TextView getTextView() {
        TextView textView;
        int zero;
        switch (this.index) {
            case 1:
                zero = SettingsActivity.ZERO;
                // Like every case here, this reads the field through getBinding() and then
                // null-checks it.
                textView = this.activity.getBinding().setBaseMap;
                Intrinsics.checkNotNullExpressionValue(textView, "setBaseMap");
                break;
            case 5:
                zero = SettingsActivity.ZERO;
                textView = this.activity.getBinding().setGraphicLabelSize;
                Intrinsics.checkNotNullExpressionValue(textView, "setGraphicLabelSize");
                break;
            case 7:
                zero = SettingsActivity.ZERO;
                textView = this.activity.getBinding().setTipsContent;
                Intrinsics.checkNotNullExpressionValue(textView, "setTipsContent");
                break;
            case 8:
                zero = SettingsActivity.ZERO;
                textView = this.activity.getBinding().settingAbout;
                Intrinsics.checkNotNullExpressionValue(textView, "settingAbout");
                break;
            case 9:
                zero = SettingsActivity.ZERO;
                textView = this.activity.getBinding().settingCacheSize;
                Intrinsics.checkNotNullExpressionValue(textView, "settingCacheSize");
                break;
            // Index 14 lands here and gets settingShpCharSet. So does any index this getter does
            // not list, for example 0 if the method were called on a loader built with that index.
            default:
                zero = SettingsActivity.ZERO;
                textView = this.activity.getBinding().settingShpCharSet;
                Intrinsics.checkNotNullExpressionValue(textView, "settingShpCharSet");
                break;
        }
        return textView;
    }

    /**
     * Returns the switch for this index from the activity's binding. 0 is settingLocation and 11
     * is settingIsDrawTool; 12 from invoke() relies on the default.
     */
    public final SwitchCompat getSwitch() {
        SwitchCompat switchCompat;
        int zero;
        switch (this.index) {
            case 0:
                zero = SettingsActivity.ZERO;
                // Index 0 is the only index that returns the location switch.
                switchCompat = this.activity.getBinding().settingLocation;
                Intrinsics.checkNotNullExpressionValue(switchCompat, "settingLocation");
                break;
            case 11:
                zero = SettingsActivity.ZERO;
                switchCompat = this.activity.getBinding().settingIsDrawTool;
                Intrinsics.checkNotNullExpressionValue(switchCompat, "settingIsDrawTool");
                break;
            // Index 12 lands here and gets settingLatlong. Any other index without a case here
            // would get it too.
            default:
                zero = SettingsActivity.ZERO;
                switchCompat = this.activity.getBinding().settingLatlong;
                Intrinsics.checkNotNullExpressionValue(switchCompat, "settingLatlong");
                break;
        }
        return switchCompat;
    }
}
