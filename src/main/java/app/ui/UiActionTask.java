/*
 * Wraps one MainActivity and an index as a Kotlin Function0 whose invoke either looks up a view in
 * the activity's binding or runs a blocking step. View lookups go through three getters that each
 * switch on the same index; index 2 is read directly in invoke. Run steps do one of three things:
 * sleep and then post a MainActivityRunnable or ExportStatusRunnable to the UI thread, copy every
 * file in the "samples" asset folder through GisUtils, or post an error status. Nothing is stored
 * between calls, so invoking the same instance again repeats the lookup or the step.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.CircleImageView;

import java.util.Objects;

import app.geo.GisUtils;

/**
 * Each instance is bound to one index. invoke() returns a view from the main binding for indices 0 to
 * 14, or runs a step in runTask for 15 and above. Indices without their own case fall to each
 * getter's default.
 */
public final class UiActionTask extends Lambda implements Function0 {
    /**
     * The activity whose binding views are returned and whose UI thread receives the posted
     * runnables.
     */
    public final MainActivity $this_with;
    public final int index;

    public UiActionTask(MainActivity mainActivity, int i10) {
        super(0);
        this.index = i10;
        this.$this_with = mainActivity;
    }

    /**
     * Own cases exist for 5, 7, 9, 11 and 13. Index 14, the other index invoke sends here, gets
     * the undo button through the default.
     */
    public final ImageButton getImageButton() {
        MainActivity mainActivity = this.$this_with;
        switch (this.index) {
            case 5:
                ImageButton imageButton = mainActivity.binding.offPositioning;
                return imageButton;
            case 7:
                ImageButton imageButton2 = mainActivity.binding.openFileButton;
                return imageButton2;
            case 9:
                ImageButton imageButton3 = mainActivity.binding.redo;
                return imageButton3;
            case 11:
                ImageButton imageButton4 = mainActivity.binding.stop;
                return imageButton4;
            case 13:
                ImageButton imageButton5 = mainActivity.binding.ToolBox;
                return imageButton5;
            default:
                ImageButton imageButton6 = mainActivity.binding.undo;
                return imageButton6;
        }
    }

    /**
     * The default label sits mid-switch, which Java allows; index 8 from invoke lands on it and
     * returns permissionTips.
     */
    public final LinearLayout getLinearLayout() {
        MainActivity mainActivity = this.$this_with;
        switch (this.index) {
            case 0:
                LinearLayout linearLayout = mainActivity.binding.mqttSendMessageLayer;
                return linearLayout;
            case 1:
                LinearLayout linearLayout2 = mainActivity.binding.mqttSendTextMessage;
                return linearLayout2;
            default:
                LinearLayout linearLayout3 = mainActivity.binding.permissionTips;
                return linearLayout3;
            case 3:
                LinearLayout linearLayout4 = mainActivity.binding.mqttUserLayout;
                return linearLayout4;
            case 4:
                LinearLayout linearLayout5 = mainActivity.binding.navigationTool;
                return linearLayout5;
            case 6:
                LinearLayout linearLayout6 = mainActivity.binding.offPositioningLayout;
                return linearLayout6;
        }
    }

    /**
     * Index 10 returns statePromptInfo, and index 12 from invoke gets tipsContent through the
     * default.
     */
    public final TextView getTextView() {
        MainActivity mainActivity = this.$this_with;
        switch (this.index) {
            case 10:
                TextView textView = mainActivity.binding.statePromptInfo;
                return textView;
            default:
                TextView textView2 = mainActivity.binding.tipsContent;
                return textView2;
        }
    }

    public final void runTask() {
        try {
            MainActivity mainActivity = this.$this_with;
            // Used only as the loop counter in case 20.
            int i10 = 0;
            switch (this.index) {
                case 15:
                    // Sleeps on the calling thread for one second, then hands MainActivityRunnable
                    // step 24 to the UI thread.
                    Thread.sleep(1000L);
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 24));
                    return;
                case 16:
                    // Waits three seconds here before posting MainActivityRunnable step 26.
                    Thread.sleep(3000L);
                    mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, 26));
                    return;
                case 17:
                    Thread.sleep(1000L);
                    // Unlike 15 and 16, this posts ExportStatusRunnable step 24, a different class
                    // from the MainActivityRunnable step with the same number.
                    mainActivity.runOnUiThread(new ExportStatusRunnable(mainActivity, 24));
                    return;
                case 18:
                    try {
                        // Cases 18, 19 and 20 run the same copy. A null listing skips the loop. An
                        // exception from the listing or from any copy stops at that file, prints
                        // the exception and returns normally, and files copied before it stay in
                        // place. The success message prints even when the folder is empty.
                        String[] list = mainActivity.getAssets().list("samples");
                        if (list != null) {
                            int length = list.length;
                            for (int i11 = 0; i11 < length; i11++) {
                                String str = list[i11];
                                Objects.requireNonNull(str);
                                GisUtils.copySampleFile(mainActivity, str);
                            }
                        }
                        System.out.println((Object) "样本文件创建成功");
                        return;
                    } catch (Exception e10) {
                        System.out.println(e10);
                        return;
                    }
                case 19:
                    try {
                        String[] list2 = mainActivity.getAssets().list("samples");
                        if (list2 != null) {
                            int length2 = list2.length;
                            for (int i12 = 0; i12 < length2; i12++) {
                                String str2 = list2[i12];
                                Objects.requireNonNull(str2);
                                GisUtils.copySampleFile(mainActivity, str2);
                            }
                        }
                        System.out.println((Object) "样本文件创建成功");
                        return;
                    } catch (Exception e11) {
                        System.out.println(e11);
                        return;
                    }
                case 20:
                    try {
                        String[] list3 = mainActivity.getAssets().list("samples");
                        if (list3 != null) {
                            int length3 = list3.length;
                            // A while loop over the same listing; i10 starts at 0 from its
                            // declaration above.
                            while (i10 < length3) {
                                String str3 = list3[i10];
                                Objects.requireNonNull(str3);
                                GisUtils.copySampleFile(mainActivity, str3);
                                i10++;
                            }
                        }
                        System.out.println((Object) "样本文件创建成功");
                        return;
                    } catch (Exception e12) {
                        System.out.println(e12);
                        return;
                    }
                // Reached for any index outside 15 to 20 that gets to runTask; from invoke that
                // means negative indices and 21 or more. It posts ExportStatusRunnable step 25 and
                // prints a fixed message, with no sleep.
                default:
                    mainActivity.runOnUiThread(new ExportStatusRunnable(mainActivity, 25));
                    System.out.println((Object) "解析轨迹时出错");
                    return;
            }
        } catch (Throwable thrown) {
            // Checked exceptions, mainly InterruptedException from the sleeps, leave invoke()
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Object invoke() {
        // Holds either a view or Unit.INSTANCE, which is why invoke returns Object, so callers
        // that need a view have to cast the result.
        Object circleLayout;
        switch (this.index) {
            case 0:
                circleLayout = getLinearLayout();
                break;
            case 1:
                circleLayout = getLinearLayout();
                break;
            case 2: {
                // Index 2 is the only one read straight from the binding here, as a
                // CircleImageView, rather than through a getter.
                CircleImageView circleImageView = this.$this_with.binding.mqttUserButton;
                circleLayout = circleImageView;
                break;
            }
            case 3:
                circleLayout = getLinearLayout();
                break;
            case 4:
                circleLayout = getLinearLayout();
                break;
            case 5:
                circleLayout = getImageButton();
                break;
            case 6:
                circleLayout = getLinearLayout();
                break;
            case 7:
                circleLayout = getImageButton();
                break;
            case 8:
                circleLayout = getLinearLayout();
                break;
            case 9:
                circleLayout = getImageButton();
                break;
            case 10:
                circleLayout = getTextView();
                break;
            case 11:
                circleLayout = getImageButton();
                break;
            case 12:
                circleLayout = getTextView();
                break;
            case 13:
                circleLayout = getImageButton();
                break;
            case 14:
                circleLayout = getImageButton();
                break;
            // Index 15 and above run synchronously on the caller's thread, blocking it for any
            // sleep. They return Unit.INSTANCE instead of a view.
            case 15:
                // runTask switches on the same index again, so the cases here and there must stay
                // in step when indices are added.
                runTask();
                circleLayout = Unit.INSTANCE;
                break;
            case 16:
                runTask();
                circleLayout = Unit.INSTANCE;
                break;
            case 17:
                runTask();
                circleLayout = Unit.INSTANCE;
                break;
            case 18:
                runTask();
                circleLayout = Unit.INSTANCE;
                break;
            case 19:
                runTask();
                circleLayout = Unit.INSTANCE;
                break;
            // Catches index 20 and every index outside 0 to 19, including negatives. runTask then
            // copies the samples for 20 and posts the error status for the rest.
            default:
                runTask();
                circleLayout = Unit.INSTANCE;
                break;
        }
        return circleLayout;
    }
}
