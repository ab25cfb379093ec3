/*
 * Shared click listener for several list adapters and one style screen, with the branch picked by
 * an integer kind. Most kinds cast owner and holder back to a specific adapter and view holder,
 * null-check the adapter's callback, and pass it the holder's view and the row position. Others
 * act directly: kind 0 opens a confirm dialog or toggles text lines for a message row, kind 1
 * moves a bold highlight between rows, kind 2 opens a colour picker, and kind 4 fills a follow
 * panel. The casts throw ClassCastException if kind does not match the objects given to the
 * constructor.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.gis.ui.ExportInfo;
import app.gis.ui.GraphicsListAdapter;
import app.gis.ui.LayerBinder;
import app.gis.ui.LayerSelectionAdapter;
import app.gis.ui.LayoutItemListener;
import app.gis.ui.MarkerInterface;
import app.gis.ui.CoordDataHolder;
import app.gis.ui.CoordViewHolder;
import app.gis.ui.MqttUserViewHolder;
import app.gis.ui.OnlineFriend;
import app.gis.ui.OnlineFriendAdapter;
import app.gis.ui.PromptCallback;
import app.gis.ui.ShpFieldAdapter;
import app.gis.ui.UserListAdapter;
import app.gis.ui.UserViewHolder;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import app.gis.ui.CancelClickListener;
import com.raldetro.app.MainActivity;
import com.raldetro.app.ShpStyle;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * 0 to 6 each select their own branch in onClick, and every other value reaches the graphics
     * list default. The ShpStyle constructor always sets 2.
     */
    public final int kind;
    /**
     * An adapter, or the ShpStyle screen for kind 2.
     */
    public final Object owner;
    /**
     * A RecyclerView.ViewHolder, or, for kind 2, the ImageView handed to the colour picker
     * callback.
     */
    public final Object holder;
    /**
     * The row index used to look up list entries, except in kind 2, where onClick passes it to the
     * picker as the initial colour.
     */
    public final int position;

    /**
     * kind is not checked against the adapter and holder types; onClick casts them according to
     * the branch kind selects.
     */
    public ItemClickListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    /**
     * The int argument is stored in position but is used only as the picker's initial colour.
     */
    public ItemClickListener(ShpStyle owner, int position, ImageView holder) {
        kind = 2;
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        // Stays 0 (View.VISIBLE) unless kind 4 finds the user already followed, in which case it
        // becomes 8 (View.GONE).
        int visibility = 0;
        int position = this.position;
        Object holder = this.holder;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                {
                    MessageHistoryAdapter adapter = (MessageHistoryAdapter) owner;
                    HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(historyHolder, "$mhistoryView");
                    // The adapter's listener must be non-null, and its graphics list must hold
                    // ExportInfo entries indexed by position.
                    GraphicSelectListener listener = adapter.listener;
                    Intrinsics.checkNotNull(listener);
                    TextView contentView = historyHolder.contentView;
                    Intrinsics.checkNotNullParameter(contentView, "view");
                    List items = listener.graphics;
                    // The entry's title decides the action; a null title leaves the click with no
                    // effect.
                    String type = ((ExportInfo) items.get(position)).title;
                    if (type != null) {
                        int hashCode = type.hashCode();
                        MainActivity activity = listener.activity;
                        AlertDialog.Builder builder;
                        ChatSyncClickListener clickListener;
                        AlertDialog.Builder builder1;
                        String cancelText;
                        // The switch matches on hashCode and then confirms with equals, so a
                        // different title that happens to share a hash returns without action.
                        switch (hashCode) {
                            case -1167613428:
                                {
                                    if (!type.equals("SYNCFOLLOW")) {
                                        return;
                                    }
                                    // The item's mimeType field supplies the dialog message.
                                    // SYNCFOLLOW and FOLLOW differ only in the mode, 1 or 0, given
                                    // to ChatSyncClickListener.
                                    String message = ((ExportInfo) items.get(position)).mimeType;
                                    builder = new AlertDialog.Builder(activity).setMessage(message);
                                    clickListener = new ChatSyncClickListener(position, 1, items);
                                    builder1 = builder.setPositiveButton("同  意", clickListener);
                                    cancelText = "取  消";
                                    break;
                                }
                            case 2571565:
                                if (!type.equals("TEXT")) {
                                    return;
                                }
                                // Toggle: exactly 2 lines expands to 20, and any other count, 20
                                // included, collapses back to 2. Example: the first tap goes from
                                // 2 to 20, and the second from 20 to 2.
                                if (contentView.getMaxLines() == 2) {
                                    contentView.setMaxLines(20);
                                    return;
                                }
                                contentView.setMaxLines(2);
                                return;
                            case 998325960:
                                if (!type.equals("GRAPHIC")) {
                                    return;
                                }
                                // No item field is read here; DialogClickListener receives the
                                // row, mode 2, the activity and the whole list.
                                builder1 = new AlertDialog.Builder(activity)
                                        .setMessage("要加载图形数据吗？")
                                        .setPositiveButton("确定", new DialogClickListener(position, 2, activity, items));
                                cancelText = "取消";
                                break;
                            case 2079338417:
                                {
                                    if (!type.equals("FOLLOW")) {
                                        return;
                                    }
                                    String message = ((ExportInfo) items.get(position)).mimeType;
                                    builder = new AlertDialog.Builder(activity).setMessage(message);
                                    clickListener = new ChatSyncClickListener(position, 0, items);
                                    builder1 = builder.setPositiveButton("同  意", clickListener);
                                    cancelText = "取  消";
                                    break;
                                }
                            default:
                                return;
                        }
                        // The neutral button has no listener, so pressing it only closes the
                        // dialog; the positive button was set in the branch above.
                        builder1.setNeutralButton(cancelText, null).create().show();
                    }
                    return;
                }
            case 1:
                {
                    WkidAdapter adapter = (WkidAdapter) owner;
                    RecyclerView.ViewHolder holder1 = (RecyclerView.ViewHolder) holder;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder1, "$holder");
                    // firstText, secondText and thirdText hold the views highlighted by the
                    // previous click. They are null before the first click, and each one present
                    // is reset to grey normal text.
                    TextView textView2 = adapter.firstText;
                    if (textView2 != null) {
                        textView2.setTextColor(Color.rgb(132, 132, 132));
                    }
                    TextView textView3 = adapter.firstText;
                    if (textView3 != null) {
                        textView3.setTypeface(Typeface.DEFAULT, 0);
                    }
                    TextView textView4 = adapter.secondText;
                    if (textView4 != null) {
                        textView4.setTextColor(Color.rgb(132, 132, 132));
                    }
                    TextView textView5 = adapter.secondText;
                    if (textView5 != null) {
                        textView5.setTypeface(Typeface.DEFAULT, 0);
                    }
                    TextView textView6 = adapter.thirdText;
                    if (textView6 != null) {
                        textView6.setTextColor(Color.rgb(132, 132, 132));
                    }
                    TextView textView7 = adapter.thirdText;
                    if (textView7 != null) {
                        textView7.setTypeface(Typeface.DEFAULT, 0);
                    }
                    // The holder must be a ProjectViewHolder. Its three views turn orange-red and
                    // bold and are stored back on the adapter, so the next click can reset them.
                    ProjectViewHolder projectHolder = (ProjectViewHolder) holder1;
                    int rgb = Color.rgb(255, 87, 33);
                    TextView typeView = projectHolder.projectTypeView;
                    typeView.setTextColor(rgb);
                    typeView.setTypeface(Typeface.DEFAULT_BOLD, 1);
                    int rgb1 = Color.rgb(255, 87, 33);
                    TextView wkidTextView = projectHolder.wkidView;
                    wkidTextView.setTextColor(rgb1);
                    wkidTextView.setTypeface(Typeface.DEFAULT_BOLD, 1);
                    int rgb2 = Color.rgb(255, 87, 33);
                    TextView nameView = projectHolder.projectNameView;
                    nameView.setTextColor(rgb2);
                    nameView.setTypeface(Typeface.DEFAULT_BOLD, 1);
                    adapter.firstText = typeView;
                    adapter.secondText = wkidTextView;
                    adapter.thirdText = nameView;
                    LayoutCallback helper = adapter.helper;
                    Intrinsics.checkNotNull(helper);
                    // helper is required; a null helper throws after the highlight has already
                    // moved.
                    helper.bindRow(projectHolder.projectLayout, position);
                    return;
                }
            case 2:
                {
                    ShpStyle style = (ShpStyle) owner;
                    ImageView imageView = (ImageView) holder;
                    int defaultMode = ShpStyle.DEFAULT_MODE;
                    Intrinsics.checkNotNullParameter(style, "this$0");
                    ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(style);
                    builder.setTitle("颜色");
                    builder.initialColor(position);
                    // A flower wheel with density 12. Colour-change events go to
                    // SettingsChangeCallback(2), and colour-selection events go to
                    // ColorPickerCallback with the image view.
                    builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                    builder.density(12);
                    builder.setOnColorChangedListener(new SettingsChangeCallback(2));
                    builder.setOnColorSelectedListener(new ColorPickerCallback(imageView, 0));
                    // Only a negative button, handled by CancelClickListener(21), is added here.
                    builder.setNegativeButton("取消", new CancelClickListener(21));
                    builder.build().show();
                    return;
                }
            case 3:
                {
                    LayerSelectionAdapter layerAdapter = (LayerSelectionAdapter) owner;
                    RecyclerView.ViewHolder holder1 = (RecyclerView.ViewHolder) holder;
                    Intrinsics.checkNotNullParameter(layerAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder1, "$holder");
                    LayerBinder binder = layerAdapter.listener;
                    Intrinsics.checkNotNull(binder);
                    Intrinsics.checkNotNullExpressionValue(holder1.itemView, "itemView");
                    // The adapter's listener must be an OverlayTextBinder. Its own index chooses
                    // whether keys come from the activity's overlayMap (0) or from the Map in its
                    // tag (any other value).
                    OverlayTextBinder textBinder = (OverlayTextBinder) binder;
                    int index = textBinder.index;
                    TextView textView = textBinder.textView;
                    Ref.ObjectRef overlayHolder = textBinder.overlay;
                    Object tag = textBinder.tag;
                    switch (index) {
                        case 0:
                            {
                                MainActivity activity = (MainActivity) tag;
                                // Keys are copied to a list and read in reverse, so row 0 maps to
                                // the last key. Example: for keys [a, b, c], position 0 picks c
                                // and position 2 picks a. The chosen key goes into the overlay Ref
                                // and its config's label into the text view; a missing config
                                // throws.
                                List list = CollectionsKt.toList(activity.overlayMap.keySet());
                                overlayHolder.element = CollectionsKt.asReversed(list).get(position);
                                Object o = activity.overlayMap.get(overlayHolder.element);
                                Intrinsics.checkNotNull(o);
                                textView.setText(((OverlayLayerConfig) o).label);
                                break;
                            }
                        default:
                            {
                                // Same reverse lookup against the tag map; the row order follows
                                // that map's keySet iteration order.
                                Map map = (Map) tag;
                                List list = CollectionsKt.toList(map.keySet());
                                Object o = map.get(overlayHolder.element = CollectionsKt.asReversed(list).get(position));
                                Intrinsics.checkNotNull(o);
                                textView.setText(((OverlayLayerConfig) o).label);
                                break;
                            }
                    }
                    return;
                }
            case 4:
                {
                    UserListAdapter adapter = (UserListAdapter) owner;
                    RecyclerView.ViewHolder holder1 = (RecyclerView.ViewHolder) holder;
                    Intrinsics.checkNotNullParameter(adapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder1, "$holder");
                    // The clicked view is marked selected before any check, so it stays selected
                    // even when the user is already followed.
                    view.setSelected(true);
                    PanelHolder panel = adapter.panelHolder;
                    Intrinsics.checkNotNull(panel);
                    Intrinsics.checkNotNullParameter(((UserViewHolder) holder1).userEntryLayout, "view");
                    Ref.ObjectRef labelHolder = panel.labelHolder;
                    // The panel's labelHolder must hold an ArrayList of OnlineFriend, and position
                    // indexes it directly.
                    String userId = ((OnlineFriend) ((ArrayList) labelHolder.element).get(position)).userId;
                    Intrinsics.checkNotNullExpressionValue(userId, "userId");
                    MainActivity activity = panel.activity;
                    boolean isFollowed = activity.isMqttFollowUser(userId);
                    Ref.ObjectRef valueHolder = panel.valueHolder;
                    TextView titleView = panel.titleView;
                    // If the user is not yet followed, the title shows name and label joined by a
                    // slash, the user id goes into valueHolder, and the container stays visible.
                    // If already followed, a long toast appears, the title and value are cleared,
                    // and the container is hidden.
                    if (!isFollowed) {
                        titleView.setText("昵称:" + ((OnlineFriend) ((ArrayList) labelHolder.element).get(position)).name + "/" + ((OnlineFriend) ((ArrayList) labelHolder.element).get(position)).label);
                        String followId = ((OnlineFriend) ((ArrayList) labelHolder.element).get(position)).userId;
                        Intrinsics.checkNotNullExpressionValue(followId, "userId");
                        valueHolder.element = followId;
                    } else {
                        Toast.makeText(activity, "你已关注过该用户", 1).show();
                        titleView.setText("");
                        valueHolder.element = "";
                        visibility = 8;
                    }
                    panel.container.setVisibility(visibility);
                    return;
                }
            case 5:
                {
                    OnlineFriendAdapter friendAdapter = (OnlineFriendAdapter) owner;
                    RecyclerView.ViewHolder holder1 = (RecyclerView.ViewHolder) holder;
                    Intrinsics.checkNotNullParameter(friendAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder1, "$holder");
                    view.setSelected(true);
                    LayoutItemListener itemListener = friendAdapter.listener;
                    Intrinsics.checkNotNull(itemListener);
                    // Delegates to the adapter's listener with the row's entry layout; a null
                    // listener throws after the view is already selected.
                    itemListener.onItemClick(((MqttUserViewHolder) holder1).entryLayout, position);
                    return;
                }
            case 6:
                {
                    ShpFieldAdapter fieldAdapter = (ShpFieldAdapter) owner;
                    RecyclerView.ViewHolder holder1 = (RecyclerView.ViewHolder) holder;
                    Intrinsics.checkNotNullParameter(fieldAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder1, "$holder");
                    MarkerInterface markerInterface = fieldAdapter.clickListener;
                    Intrinsics.checkNotNull(markerInterface);
                    CoordDataHolder dataHolder = (CoordDataHolder) holder1;
                    // The click listener must be a LegendItemBinder. Every mode value sets its
                    // label to items[position], so the list entries must be CharSequence values.
                    LegendItemBinder legend = (LegendItemBinder) markerInterface;
                    TextView entryText = dataHolder.entryText;
                    int index = legend.mode;
                    TextView label = legend.textView;
                    List items = legend.items;
                    switch (index) {
                        case 0:
                            Intrinsics.checkNotNullParameter(entryText, "view");
                            label.setText((CharSequence) items.get(position));
                            break;
                        case 1:
                            Intrinsics.checkNotNullParameter(entryText, "view");
                            label.setText((CharSequence) items.get(position));
                            break;
                        default:
                            Intrinsics.checkNotNullParameter(entryText, "view");
                            label.setText((CharSequence) items.get(position));
                            break;
                    }
                    return;
                }
            default:
                {
                    GraphicsListAdapter listAdapter = (GraphicsListAdapter) owner;
                    RecyclerView.ViewHolder holder1 = (RecyclerView.ViewHolder) holder;
                    Intrinsics.checkNotNullParameter(listAdapter, "this$0");
                    Intrinsics.checkNotNullParameter(holder1, "$holder");
                    // Default for every kind other than 0 to 6: the holder must be a
                    // CoordViewHolder, and its coordView goes to the adapter's PromptCallback
                    // together with the position.
                    PromptCallback promptCallback = listAdapter.itemListener;
                    Intrinsics.checkNotNull(promptCallback);
                    promptCallback.update(((CoordViewHolder) holder1).coordView, position);
                    return;
                }
        }
    }
}
