/*
 * Supplies the main screen's views through Kotlin's no-argument function interface, with one
 * instance per view or for the binding itself. Case 0 inflates the main layout and walks a fixed
 * chain of id lookups. It builds a binding only when every lookup succeeds, and otherwise throws
 * with the failing id's name. Cases 1 to 28 read one field from the activity's binding, either
 * inline or through one of four typed helpers that switch again on the same $case. Those cases
 * need the activity's binding field to be assigned before invoke runs, because every read goes
 * through it.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;
import com.raldetro.app.gis_tools.CircleImageView;
import com.raldetro.app.gis_tools.spinKit.SpinKitView;

import app.databinding.ActivityMainBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Each instance answers invoke() with one value picked by $case, which is fixed at construction. Case 0
 * inflates the main layout and builds a new ActivityMainBinding. Every other value returns one
 * view from the binding the activity already holds. The only state is the two final fields, so invoke()
 * can be called repeatedly, and case 0 inflates a new view tree on each call.
 */
public final class MainBindingFactory extends Lambda implements Function0 {

    /**
     * Selects the branch of invoke(). 0 builds the binding, and 1 to 28 map to fixed views. Any other
     * value, negatives included, falls to the default and returns mqttSendMessageContent.
     */
    public final int $case;

    /**
     * Read only inside invoke() and the typed helpers, so the activity's binding is fetched on every
     * call rather than captured here. A returned view is whatever the activity's binding holds at
     * that moment.
     */
    public final MainActivity activity;

        /**
         * super(0) gives the Kotlin Lambda base an arity of zero, which matches the argument-free
         * invoke of Function0. No argument is checked: any int is stored as $case and only selects
         * a branch when invoke runs. The activity reference is kept as given, so a null activity
         * fails only at the first invoke, including case 0, which asks it for a layout inflater.
         */
        public MainBindingFactory(MainActivity mainActivity, int i) {
            super(0);
            $case = i;
            activity = mainActivity;
        }

        /**
         * Declared to return Object, so the caller must cast the result to the type its case
         * produces: ActivityMainBinding for 0, and for the other cases the view class of the field
         * that case reads. A mismatched cast fails at the caller with ClassCastException, not
         * here. Nothing is cached between calls, so each call repeats its lookup or inflation.
         */
        @Override
        public final Object invoke() {
            // Only case 0 does its own work. Of the rest, 7, 8 and the default read a binding
            // field inline, and every other case hands off to a typed helper, whose own switch on
            // $case chooses the field. To change which view a delegated case yields, edit that
            // helper's table. To change which helper it uses, edit this switch.
            switch ($case) {
                case 0:
                    // With a null parent and attachToRoot false, the inflater returns the layout's
                    // root unattached and ignores layout parameters declared on that root. Whoever
                    // receives the binding must therefore attach its root view. Each call produces
                    // a new tree, so two bindings built by separate calls never share a view.
                    View view = activity.getLayoutInflater().inflate(R.layout.activity_main, null, false);
                    // i is always set to the id about to be looked up, so when that lookup yields
                    // null, i names the current step. Control then drops out through every closing
                    // brace to the throw below, which reports i. For example, if Compass and
                    // CoordinateDisplay are found but Screenshot_layout is not, i already holds
                    // R.id.Screenshot_layout and the message names it. If a lookup ran before its
                    // assignment, the message would name the previous view instead.
                    int i = R.id.Compass;
                    // findChildViewById yields null when no view below the root carries the id,
                    // and casting null is allowed, so an absent view reaches the null check. A
                    // view that exists under the id but has an incompatible class fails in the
                    // cast with ClassCastException and never reaches the missing-view message.
                    ImageButton compass = (ImageButton) ViewBindings.findChildViewById(view, R.id.Compass);
                    if (compass != null) {
                        i = R.id.CoordinateDisplay;
                        // This view is only checked for presence, as are Screenshot_layout,
                        // mainroot, moreSketchMode, ok, pointButton, polygonButton, polylineButton
                        // and spin_kit. None of them is among the binding's constructor arguments,
                        // yet the absence of any one still stops the chain and throws. Removing
                        // any of these nine from the layout therefore breaks case 0, even though
                        // the binding never exposes them.
                        LinearLayout coordinateDisplay =(LinearLayout) ViewBindings.findChildViewById(view, R.id.CoordinateDisplay);
                        if (coordinateDisplay != null) {
                            i = R.id.Screenshot_layout;
                            LinearLayout screenshotLayout =(LinearLayout) ViewBindings.findChildViewById(view, R.id.Screenshot_layout);
                            if (screenshotLayout != null) {
                                i = R.id.SwitchMaps;
                                ImageButton switchMaps =(ImageButton) ViewBindings.findChildViewById(view, R.id.SwitchMaps);
                                if (switchMaps != null) {
                                    i = R.id.ToolBox;
                                    ImageButton toolBox =(ImageButton) ViewBindings.findChildViewById(view, R.id.ToolBox);
                                    if (toolBox != null) {
                                        i = R.id.UsersLoginStat;
                                        ImageButton usersLoginStat =(ImageButton) ViewBindings.findChildViewById(view, R.id.UsersLoginStat);
                                        if (usersLoginStat != null) {
                                            i = R.id.cadLoadStop;
                                            // This is the only Button in the chain. No typed
                                            // helper returns Button, so case 8 of invoke reads
                                            // this field straight from the binding.
                                            Button cadLoadStop =(Button) ViewBindings.findChildViewById(view, R.id.cadLoadStop);
                                            if (cadLoadStop != null) {
                                                i = R.id.cadLoadStopLayer;
                                                LinearLayout cadLoadStopLayer =(LinearLayout) ViewBindings.findChildViewById(view, R.id.cadLoadStopLayer);
                                                if (cadLoadStopLayer != null) {
                                                    i = R.id.centerPoint;
                                                    ImageButton centerPoint =(ImageButton) ViewBindings.findChildViewById(view, R.id.centerPoint);
                                                    if (centerPoint != null) {
                                                        i = R.id.drawToolLayout;
                                                        LinearLayout drawToolLayout =(LinearLayout) ViewBindings.findChildViewById(view, R.id.drawToolLayout);
                                                        if (drawToolLayout != null) {
                                                            // Lookups use the layout's id spellings, such as
                                                            // dwgdxf_layer, while the binding fields read by the
                                                            // other cases use names like dwgdxfLayer. When
                                                            // renaming in the layout, search by the id, not by
                                                            // the field name.
                                                            i = R.id.dwgdxf_layer;
                                                            ImageButton dwgdxfLayer =(ImageButton) ViewBindings.findChildViewById(view, R.id.dwgdxf_layer);
                                                            if (dwgdxfLayer != null) {
                                                                i = R.id.edit_button;
                                                                LinearLayout editButton =(LinearLayout) ViewBindings.findChildViewById(view, R.id.edit_button);
                                                                if (editButton != null) {
                                                                    i = R.id.freehandPolygonButton;
                                                                    ImageButton freehandPolygonButton =(ImageButton) ViewBindings.findChildViewById(view, R.id.freehandPolygonButton);
                                                                    if (freehandPolygonButton != null) {
                                                                        i = R.id.geo_OperationalState;
                                                                        LinearLayout geoOperationalState =(LinearLayout) ViewBindings.findChildViewById(view, R.id.geo_OperationalState);
                                                                        if (geoOperationalState != null) {
                                                                            i = R.id.geometry_layer;
                                                                            ImageButton geometryLayer =(ImageButton) ViewBindings.findChildViewById(view, R.id.geometry_layer);
                                                                            if (geometryLayer != null) {
                                                                                i = R.id.latLongLayout;
                                                                                LinearLayout latLongLayout =(LinearLayout) ViewBindings.findChildViewById(view, R.id.latLongLayout);
                                                                                if (latLongLayout != null) {
                                                                                    i = R.id.latText;
                                                                                    TextView latText =(TextView) ViewBindings.findChildViewById(view, R.id.latText);
                                                                                    if (latText != null) {
                                                                                        i = R.id.longText;
                                                                                        TextView longText =(TextView) ViewBindings.findChildViewById(view, R.id.longText);
                                                                                        if (longText != null) {
                                                                                            i = R.id.mCoordinateText;
                                                                                            TextView mCoordinateText =(TextView) ViewBindings.findChildViewById(view, R.id.mCoordinateText);
                                                                                            if (mCoordinateText != null) {
                                                                                                i = R.id.mMapType;
                                                                                                // This lookup casts to ImageView, not ImageButton.
                                                                                                // ImageButton extends ImageView, so either class
                                                                                                // declared under this id passes the cast. The
                                                                                                // ImageButton lookups accept only ImageButton or its
                                                                                                // subclasses.
                                                                                                ImageView mMapType =(ImageView) ViewBindings.findChildViewById(view, R.id.mMapType);
                                                                                                if (mMapType != null) {
                                                                                                    i = R.id.mScaleText;
                                                                                                    TextView mScaleText =(TextView) ViewBindings.findChildViewById(view, R.id.mScaleText);
                                                                                                    if (mScaleText != null) {
                                                                                                        i = R.id.main_menu;
                                                                                                        ImageButton mainMenu =(ImageButton) ViewBindings.findChildViewById(view, R.id.main_menu);
                                                                                                        if (mainMenu != null) {
                                                                                                            i = R.id.mainroot;
                                                                                                            // The binding's root argument is the inflated view
                                                                                                            // itself, not this RelativeLayout. Finding mainroot
                                                                                                            // does not change what the binding treats as its
                                                                                                            // root.
                                                                                                            RelativeLayout mainroot = (RelativeLayout) ViewBindings.findChildViewById(view,  R.id.mainroot);
                                                                                                            if (mainroot != null) {
                                                                                                                i = R.id.mapPCSinfo;
                                                                                                                LinearLayout mapPCSinfo =(LinearLayout) ViewBindings.findChildViewById(view, R.id.mapPCSinfo);
                                                                                                                if (mapPCSinfo != null) {
                                                                                                                    i = R.id.mapView;
                                                                                                                    // Case 7 returns the field the binding stores for
                                                                                                                    // this lookup. It reads that field inline for the
                                                                                                                    // same reason as cadLoadStop: no helper returns
                                                                                                                    // MapView.
                                                                                                                    MapView mapView =(MapView) ViewBindings.findChildViewById(view, R.id.mapView);
                                                                                                                    if (mapView != null) {
                                                                                                                        i = R.id.moreSketchMode;
                                                                                                                        ImageButton moreSketchMode =(ImageButton) ViewBindings.findChildViewById(view, R.id.moreSketchMode);
                                                                                                                        if (moreSketchMode != null) {
                                                                                                                            i = R.id.mqttConfirmMessage;
                                                                                                                            LinearLayout mqttConfirmMessage =(LinearLayout) ViewBindings.findChildViewById(view, R.id.mqttConfirmMessage);
                                                                                                                            if (mqttConfirmMessage != null) {
                                                                                                                                i = R.id.mqttInfoAgree;
                                                                                                                                TextView mqttInfoAgree =(TextView) ViewBindings.findChildViewById(view, R.id.mqttInfoAgree);
                                                                                                                                if (mqttInfoAgree != null) {
                                                                                                                                    i = R.id.mqttMessageContent;
                                                                                                                                    TextView mqttMessageContent =(TextView) ViewBindings.findChildViewById(view, R.id.mqttMessageContent);
                                                                                                                                    if (mqttMessageContent != null) {
                                                                                                                                        i = R.id.mqttMessageLayer;
                                                                                                                                        LinearLayout mqttMessageLayer =(LinearLayout) ViewBindings.findChildViewById(view, R.id.mqttMessageLayer);
                                                                                                                                        if (mqttMessageLayer != null) {
                                                                                                                                            i = R.id.mqttSendMessageContent;
                                                                                                                                            // EditText extends TextView, yet no helper returns
                                                                                                                                            // this view. Only the outer default of invoke reads
                                                                                                                                            // it, so getTextView cannot reach it for any $case.
                                                                                                                                            EditText mqttSendMessageContent =(EditText) ViewBindings.findChildViewById(view, R.id.mqttSendMessageContent);
                                                                                                                                            if (mqttSendMessageContent != null) {
                                                                                                                                                i = R.id.mqttSendMessageLayer;
                                                                                                                                                LinearLayout mqttSendMessageLayer =(LinearLayout) ViewBindings.findChildViewById(view, R.id.mqttSendMessageLayer);
                                                                                                                                                if (mqttSendMessageLayer != null) {
                                                                                                                                                    i = R.id.mqttSendTextMessage;
                                                                                                                                                    LinearLayout mqttSendTextMessage =(LinearLayout) ViewBindings.findChildViewById(view, R.id.mqttSendTextMessage);
                                                                                                                                                    if (mqttSendTextMessage != null) {
                                                                                                                                                        i = R.id.mqttUserButton;
                                                                                                                                                        // The cast targets the app's own image view class,
                                                                                                                                                        // so the layout must declare that class, or a
                                                                                                                                                        // subclass, under this id. A plain ImageView with
                                                                                                                                                        // this id would throw in the cast.
                                                                                                                                                        CircleImageView mqttUserButton =(CircleImageView) ViewBindings.findChildViewById(view, R.id.mqttUserButton);
                                                                                                                                                        if (mqttUserButton != null) {
                                                                                                                                                            i = R.id.mqttUserLayout;
                                                                                                                                                            LinearLayout mqttUserLayout =(LinearLayout) ViewBindings.findChildViewById(view, R.id.mqttUserLayout);
                                                                                                                                                            if (mqttUserLayout != null) {
                                                                                                                                                                i = R.id.navigationTool;
                                                                                                                                                                LinearLayout navigationTool =(LinearLayout) ViewBindings.findChildViewById(view, R.id.navigationTool);
                                                                                                                                                                if (navigationTool != null) {
                                                                                                                                                                    i = R.id.offPositioning;
                                                                                                                                                                    ImageButton offPositioning = (ImageButton) ViewBindings.findChildViewById(view, R.id.offPositioning);
                                                                                                                                                                    if (offPositioning != null) {
                                                                                                                                                                        i = R.id.offPositioning_layout;
                                                                                                                                                                        LinearLayout offPositioningLayout =(LinearLayout) ViewBindings.findChildViewById(view, R.id.offPositioning_layout);
                                                                                                                                                                        if (offPositioningLayout != null) {
                                                                                                                                                                            i = R.id.ok;
                                                                                                                                                                            ImageButton ok =(ImageButton) ViewBindings.findChildViewById(view, R.id.ok);
                                                                                                                                                                            if (ok != null) {
                                                                                                                                                                                i = R.id.openFileButton;
                                                                                                                                                                                ImageButton openFileButton =(ImageButton) ViewBindings.findChildViewById(view, R.id.openFileButton);
                                                                                                                                                                                if (openFileButton != null) {
                                                                                                                                                                                    i = R.id.permissionTips;
                                                                                                                                                                                    LinearLayout permissionTips =(LinearLayout) ViewBindings.findChildViewById(view, R.id.permissionTips);
                                                                                                                                                                                    if (permissionTips != null) {
                                                                                                                                                                                        i = R.id.pointButton;
                                                                                                                                                                                        ImageButton pointButton =(ImageButton) ViewBindings.findChildViewById(view, R.id.pointButton);
                                                                                                                                                                                        if (pointButton != null) {
                                                                                                                                                                                            i = R.id.polygonButton;
                                                                                                                                                                                            ImageButton polygonButton =(ImageButton) ViewBindings.findChildViewById(view, R.id.polygonButton);
                                                                                                                                                                                            if (polygonButton != null) {
                                                                                                                                                                                                i = R.id.polylineButton;
                                                                                                                                                                                                ImageButton polylineButton =(ImageButton) ViewBindings.findChildViewById(view, R.id.polylineButton);
                                                                                                                                                                                                if (polylineButton != null) {
                                                                                                                                                                                                    i = R.id.redo;
                                                                                                                                                                                                    ImageButton redo =(ImageButton) ViewBindings.findChildViewById(view, R.id.redo);
                                                                                                                                                                                                    if (redo != null) {
                                                                                                                                                                                                        i = R.id.spin_kit;
                                                                                                                                                                                                        // The chain stops at the first null. When several
                                                                                                                                                                                                        // views are absent, only the earliest in this order
                                                                                                                                                                                                        // is reported, and restoring it lets the next absent
                                                                                                                                                                                                        // one surface on a later call.
                                                                                                                                                                                                        SpinKitView spinKit =(SpinKitView) ViewBindings.findChildViewById(view, R.id.spin_kit);
                                                                                                                                                                                                        if (spinKit != null) {
                                                                                                                                                                                                            i = R.id.state_Determine;
                                                                                                                                                                                                            ImageButton stateDetermine =(ImageButton) ViewBindings.findChildViewById(view, R.id.state_Determine);
                                                                                                                                                                                                            if (stateDetermine != null) {
                                                                                                                                                                                                                i = R.id.state_Icon;
                                                                                                                                                                                                                ImageView stateIcon =(ImageView) ViewBindings.findChildViewById(view, R.id.state_Icon);
                                                                                                                                                                                                                if (stateIcon != null) {
                                                                                                                                                                                                                    i = R.id.statePromptInfo;
                                                                                                                                                                                                                    TextView statePromptInfo =(TextView) ViewBindings.findChildViewById(view, R.id.statePromptInfo);
                                                                                                                                                                                                                    if (statePromptInfo != null) {
                                                                                                                                                                                                                        i = R.id.state_Title;
                                                                                                                                                                                                                        TextView stateTitle =(TextView) ViewBindings.findChildViewById(view, R.id.state_Title);
                                                                                                                                                                                                                        if (stateTitle != null) {
                                                                                                                                                                                                                            i = R.id.stop;
                                                                                                                                                                                                                            ImageButton stop =(ImageButton) ViewBindings.findChildViewById(view, R.id.stop);
                                                                                                                                                                                                                            if (stop != null) {
                                                                                                                                                                                                                                i = R.id.tips_Content;
                                                                                                                                                                                                                                TextView tipsContent =(TextView) ViewBindings.findChildViewById(view, R.id.tips_Content);
                                                                                                                                                                                                                                if (tipsContent != null) {
                                                                                                                                                                                                                                    i = R.id.undo;
                                                                                                                                                                                                                                    ImageButton undo =(ImageButton) ViewBindings.findChildViewById(view, R.id.undo);
                                                                                                                                                                                                                                    if (undo != null) {
                                                                                                                                                                                                                                        // The inflated root is cast to LinearLayout, so the
                                                                                                                                                                                                                                        // layout's top element must be one, or this cast
                                                                                                                                                                                                                                        // throws. Arguments are positional and many share a
                                                                                                                                                                                                                                        // type, such as the ImageButtons, TextViews and
                                                                                                                                                                                                                                        // LinearLayouts. Swapping two of the same type
                                                                                                                                                                                                                                        // compiles yet binds fields to the wrong views, so
                                                                                                                                                                                                                                        // this order must track the binding's constructor
                                                                                                                                                                                                                                        // exactly. Reaching this line means all fifty-three
                                                                                                                                                                                                                                        // lookups succeeded, forty-four of their views are
                                                                                                                                                                                                                                        // passed on, and the other nine are dropped.
                                                                                                                                                                                                                                        return new ActivityMainBinding((LinearLayout) view, compass, switchMaps, toolBox, usersLoginStat, cadLoadStop, cadLoadStopLayer, centerPoint, drawToolLayout, dwgdxfLayer, editButton, freehandPolygonButton, geoOperationalState, geometryLayer, latLongLayout, latText, longText, mCoordinateText, mMapType, mScaleText, mainMenu, mapPCSinfo, mapView, mqttConfirmMessage, mqttInfoAgree, mqttMessageContent, mqttMessageLayer, mqttSendMessageContent, mqttSendMessageLayer, mqttSendTextMessage, mqttUserButton, mqttUserLayout, navigationTool, offPositioning, offPositioningLayout, openFileButton, permissionTips, redo, stateDetermine, stateIcon, statePromptInfo, stateTitle, stop, tipsContent, undo);
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when some lookup returned null, because the path where every
                    // view is found returns at the innermost level. getResourceName turns i into
                    // its full resource name, so the message carries a readable name rather than a
                    // bare number. Case 0 has no break, but it cannot fall into case 1, because
                    // both the return and this throw leave the method.
                    throw new NullPointerException(
                            "Missing required view with ID: ".concat(view.getResources().getResourceName(i))
                    );
                // Cases 1 to 6 yield, in order, Compass, mCoordinateText, mMapType, mScaleText,
                // SwitchMaps and UsersLoginStat. Each helper call re-reads $case, so the value
                // returned depends only on the helper's own table, not on which invoke branch made
                // the call.
                case 1:
                    return getImageButton();
                case 2:
                    return getTextView();
                case 3:
                    return getImageView();
                case 4:
                    return getTextView();
                case 5:
                    return getImageButton();
                case 6:
                    return getImageButton();
                case 7:
                    // The binding is read at call time, so if the activity has replaced its
                    // binding since this instance was made, the current one is used. If
                    // activity.binding is still null, this case and every other nonzero case throw
                    // NullPointerException on the field access.
                    MapView binding = activity.binding.mapView;
                    return binding;
                case 8:
                    Button binding1 = activity.binding.cadLoadStop;
                    return binding1;
                case 9:
                    // Cases 9 to 16 yield cadLoadStopLayer, centerPoint, drawToolLayout,
                    // dwgdxfLayer, editButton, freehandPolygonButton, geoOperationalState and
                    // stateDetermine. The case numbers follow no field or type order. When adding
                    // a case, check every helper table for that number, not only the one the new
                    // branch calls.
                    return getLinearLayout();
                case 10:
                    return getImageButton();
                case 11:
                    return getLinearLayout();
                case 12:
                    return getImageButton();
                case 13:
                    return getLinearLayout();
                case 14:
                    return getImageButton();
                case 15:
                    return getLinearLayout();
                case 16:
                    return getImageButton();
                case 17:
                    // getImageView lists only 3, so case 17 gets stateIcon through that helper's
                    // default. Adding a case 17 entry to that helper's switch would quietly change
                    // what invoke returns here.
                    return getImageView();
                case 18:
                    // Cases 18 to 22 yield stateTitle, geometryLayer, latLongLayout, latText and
                    // longText.
                    return getTextView();
                case 19:
                    return getImageButton();
                case 20:
                    return getLinearLayout();
                case 21:
                    return getTextView();
                case 22:
                    return getTextView();
                case 23:
                    // Cases 23 to 28 yield mainMenu, mapPCSinfo, mqttConfirmMessage,
                    // mqttInfoAgree, mqttMessageContent and mqttMessageLayer. Cases 23, 27 and 28
                    // reach their views only through a helper's default branch, so editing a
                    // helper's default for another purpose moves them too.
                    return getImageButton();
                case 24:
                    return getLinearLayout();
                case 25:
                    return getLinearLayout();
                case 26:
                    return getTextView();
                case 27:
                    return getTextView();
                case 28:
                    return getLinearLayout();
                default:
                    // This default is separate from the helpers' defaults. A value such as 29
                    // never calls a helper and gets an EditText, while 28 gets a LinearLayout, so
                    // a caller cannot infer the type from nearby case numbers.
                    EditText binding2 = activity.binding.mqttSendMessageContent;
                    return binding2;
            }
        }

        /**
         * The typed accessors share $case with invoke(). Each switch lists only some cases and sends
         * every other value to its default. Called with a case meant for a different helper, it
         * returns that default view rather than failing; for example, getImageButton() with $case
         * 2 returns mainMenu. A new case added to invoke() needs a matching entry here unless it is
         * meant to get the default.
         */
        public final ImageButton getImageButton() {
            // This method is public and uses the same $case, so it can be called without invoke,
            // and it then reads activity.binding just as invoke does. Eight cases are listed: 1,
            // 5, 6, 10, 12, 14, 16 and 19. On an instance whose $case is 0, it returns mainMenu
            // from the existing binding rather than building a new binding.
            switch ($case) {
                case 1:
                    ImageButton binding = activity.binding.Compass;
                    return binding;
                case 5:
                    ImageButton binding1 = activity.binding.SwitchMaps;
                    return binding1;
                case 6:
                    ImageButton binding2 = activity.binding.UsersLoginStat;
                    return binding2;
                case 10:
                    ImageButton binding3 = activity.binding.centerPoint;
                    return binding3;
                case 12:
                    ImageButton binding4 = activity.binding.dwgdxfLayer;
                    return binding4;
                case 14:
                    ImageButton binding5 = activity.binding.freehandPolygonButton;
                    return binding5;
                case 16:
                    ImageButton binding6 = activity.binding.stateDetermine;
                    return binding6;
                case 19:
                    ImageButton binding7 = activity.binding.geometryLayer;
                    return binding7;
                // Covers case 23 from invoke(), and also any $case not listed above.
                default:
                    ImageButton binding8 = activity.binding.mainMenu;
                    return binding8;
            }
        }

        /**
         * Only case 3 is listed. invoke() also routes case 17 here, and that case lands in the default.
         */
        public final ImageView getImageView() {
            // Both branches read the current binding. For $case 0 or 28 this returns stateIcon,
            // the same view it returns for 17.
            switch ($case) {
                case 3:
                    ImageView binding = activity.binding.mMapType;
                    return binding;
                default:
                    ImageView binding1 = activity.binding.stateIcon;
                    return binding1;
            }
        }

        /**
         * Cases 2, 4, 18, 21, 22 and 26 are listed. Case 27 from invoke() reaches the default.
         */
        public final TextView getTextView() {
            // With $case 7 this returns mqttMessageContent, a TextView, while invoke on the same
            // instance returns the MapView. Direct calls and invoke therefore disagree for any
            // case that invoke does not route to this helper.
            switch ($case) {
                case 2:
                    TextView binding = activity.binding.mCoordinateText;
                    return binding;
                case 4:
                    TextView binding1 = activity.binding.mScaleText;
                    return binding1;
                case 18:
                    TextView binding2 = activity.binding.stateTitle;
                    return binding2;
                case 21:
                    TextView binding3 = activity.binding.latText;
                    return binding3;
                case 22:
                    TextView binding4 = activity.binding.longText;
                    return binding4;
                case 26:
                    TextView binding5 = activity.binding.mqttInfoAgree;
                    return binding5;
                // Covers case 27 from invoke(), and also any $case not listed above.
                default:
                    TextView binding6 = activity.binding.mqttMessageContent;
                    return binding6;
            }
        }

        /**
         * Cases 9, 11, 13, 15, 20, 24 and 25 are listed. Case 28 from invoke() reaches the default.
         */
        public final LinearLayout getLinearLayout() {
            // With $case 8 this returns mqttMessageLayer, while invoke returns the cadLoadStop
            // Button. A helper's result matches invoke only for the cases invoke routes to it.
            switch ($case) {
                case 9:
                    LinearLayout binding = activity.binding.cadLoadStopLayer;
                    return binding;
                case 11:
                    LinearLayout binding1 = activity.binding.drawToolLayout;
                    return binding1;
                case 13:
                    LinearLayout binding2 = activity.binding.editButton;
                    return binding2;
                case 15:
                    LinearLayout binding3 = activity.binding.geoOperationalState;
                    return binding3;
                case 20:
                    LinearLayout binding4 = activity.binding.latLongLayout;
                    return binding4;
                case 24:
                    LinearLayout binding5 = activity.binding.mapPCSinfo;
                    return binding5;
                case 25:
                    LinearLayout binding6 = activity.binding.mqttConfirmMessage;
                    return binding6;
                // Covers case 28 from invoke(), and also any $case not listed above.
                default:
                    LinearLayout binding7 = activity.binding.mqttMessageLayer;
                    return binding7;
            }
        }
    }
