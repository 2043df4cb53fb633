/*
 * Wraps the view tree inflated from the space layout in an object with forty-two final view
 * fields: the root plus forty-one descendants found by id. inflate creates the tree, optionally
 * attaches it to a parent, and passes it to bind. bind casts the root, resolves each id through
 * findChildViewById, and throws if even one is absent. It then builds the instance through a
 * positional private constructor, so a SpaceBinding exists only when every field is non-null. The
 * class holds no state beyond these references and does not change them after construction.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class SpaceBinding {
    /**
     * Same object as the view given to bind, cast to RelativeLayout; a root of another type makes
     * bind throw ClassCastException before any id is looked up.
     */
    public final RelativeLayout rootView;
    /**
     * This field and every one after it is found by its own id somewhere below the root, never on
     * the root itself. Each is non-null once an instance exists.
     */
    public final RelativeLayout mainContentLayout;
    public final ImageView imgSvgLeftPanel;
    public final ImageView imgSvgRightPanel;
    public final RelativeLayout topHeader;
    public final LinearLayout linear9;
    public final ImageView imgAppLogo;
    public final LinearLayout linear10;
    public final TextView textview6;
    public final TextView textview7;
    /**
     * Declared as FrameLayout, so the view with this id must be a FrameLayout or a subclass;
     * anything else fails at the cast when bind assigns it.
     */
    public final FrameLayout cardviewCenterEmblem;
    public final ImageView imageviewEmblem;
    public final LinearLayout linear11;
    public final LinearLayout linear12;
    public final TextView txtBatteryLevel;
    public final ImageView imgBatteryStatus;
    public final TextView txtSystemClock;
    public final LinearLayout panelLeftMonitor;
    public final TextView txtBatteryTemp;
    public final TextView lblTemp;
    public final TextView txtCpuFreq;
    public final TextView lblCpu;
    public final RelativeLayout relativelayout12;
    /**
     * Typed as the androidx CardView, so the layout must use that class or a subclass for this id.
     */
    public final CardView cardGamePreview;
    public final RelativeLayout relativelayout13;
    public final ImageView imgGameBg;
    public final LinearLayout linear46;
    public final ImageView imgCurrentGameIcon;
    public final TextView txtCurrentGameName;
    public final ImageView btnPrevGame;
    public final ImageView btnNextGame;
    public final LinearLayout panelRightMonitor;
    public final LinearLayout linear16;
    public final ImageView imgNetArrow;
    public final TextView txtNetworkSpeed;
    public final TextView lblBandwidth;
    public final TextView txtGamePing;
    public final TextView lblPing;
    public final ImageView btnExitSpace;
    /**
     * Declared as RelativeLayout, so the view with this id must be a RelativeLayout or a subclass,
     * whatever role it plays on screen.
     */
    public final RelativeLayout btnLaunchGame;
    public final TextView txtLaunchLabel;
    /**
     * Last field, matching the last constructor parameter and the last argument bind passes; the
     * field, parameter and argument lists must stay in one order.
     */
    public final FrameLayout introAnimContainer;

    /**
     * Binds purely by position, and many neighbouring parameters share a type. Swapping
     * txtBatteryLevel and txtSystemClock in a call would still compile, yet each field would then
     * point at the other's view. Private so that only bind, after its null check, can call it.
     */
    private SpaceBinding(RelativeLayout rootView,
            RelativeLayout mainContentLayout,
            ImageView imgSvgLeftPanel,
            ImageView imgSvgRightPanel,
            RelativeLayout topHeader,
            LinearLayout linear9,
            ImageView imgAppLogo,
            LinearLayout linear10,
            TextView textview6,
            TextView textview7,
            FrameLayout cardviewCenterEmblem,
            ImageView imageviewEmblem,
            LinearLayout linear11,
            LinearLayout linear12,
            TextView txtBatteryLevel,
            ImageView imgBatteryStatus,
            TextView txtSystemClock,
            LinearLayout panelLeftMonitor,
            TextView txtBatteryTemp,
            TextView lblTemp,
            TextView txtCpuFreq,
            TextView lblCpu,
            RelativeLayout relativelayout12,
            CardView cardGamePreview,
            RelativeLayout relativelayout13,
            ImageView imgGameBg,
            LinearLayout linear46,
            ImageView imgCurrentGameIcon,
            TextView txtCurrentGameName,
            ImageView btnPrevGame,
            ImageView btnNextGame,
            LinearLayout panelRightMonitor,
            LinearLayout linear16,
            ImageView imgNetArrow,
            TextView txtNetworkSpeed,
            TextView lblBandwidth,
            TextView txtGamePing,
            TextView lblPing,
            ImageView btnExitSpace,
            RelativeLayout btnLaunchGame,
            TextView txtLaunchLabel,
            FrameLayout introAnimContainer) {
        this.rootView = rootView;
        this.mainContentLayout = mainContentLayout;
        this.imgSvgLeftPanel = imgSvgLeftPanel;
        this.imgSvgRightPanel = imgSvgRightPanel;
        this.topHeader = topHeader;
        this.linear9 = linear9;
        this.imgAppLogo = imgAppLogo;
        this.linear10 = linear10;
        this.textview6 = textview6;
        this.textview7 = textview7;
        this.cardviewCenterEmblem = cardviewCenterEmblem;
        this.imageviewEmblem = imageviewEmblem;
        this.linear11 = linear11;
        this.linear12 = linear12;
        this.txtBatteryLevel = txtBatteryLevel;
        this.imgBatteryStatus = imgBatteryStatus;
        this.txtSystemClock = txtSystemClock;
        this.panelLeftMonitor = panelLeftMonitor;
        this.txtBatteryTemp = txtBatteryTemp;
        this.lblTemp = lblTemp;
        this.txtCpuFreq = txtCpuFreq;
        this.lblCpu = lblCpu;
        this.relativelayout12 = relativelayout12;
        this.cardGamePreview = cardGamePreview;
        this.relativelayout13 = relativelayout13;
        this.imgGameBg = imgGameBg;
        this.linear46 = linear46;
        this.imgCurrentGameIcon = imgCurrentGameIcon;
        this.txtCurrentGameName = txtCurrentGameName;
        this.btnPrevGame = btnPrevGame;
        this.btnNextGame = btnNextGame;
        this.panelRightMonitor = panelRightMonitor;
        this.linear16 = linear16;
        this.imgNetArrow = imgNetArrow;
        this.txtNetworkSpeed = txtNetworkSpeed;
        this.lblBandwidth = lblBandwidth;
        this.txtGamePing = txtGamePing;
        this.lblPing = lblPing;
        this.btnExitSpace = btnExitSpace;
        this.btnLaunchGame = btnLaunchGame;
        this.txtLaunchLabel = txtLaunchLabel;
        this.introAnimContainer = introAnimContainer;
    }

    /**
     * Returns the root that the caller places on screen when inflate did not attach it.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching, so the result is detached and its root has no layout
     * parameters from a parent.
     */
    public static SpaceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SpaceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given. The inflater can then use
        // the parent for the root's layout parameters, while attaching stays under this method's
        // control.
        View root = inflater.inflate(R.layout.space, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; parent must then be non-null, or this
            // throws NullPointerException. The view is appended as the parent's last child.
            parent.addView(root);
        }
        return bind(root);
    }

    public static SpaceBinding bind(View view) {
        // Fails with ClassCastException if the given root is not a RelativeLayout, before any
        // lookup or null check.
        RelativeLayout rootView = (RelativeLayout) view;

        // Each lookup walks the root's children in order and searches their subtrees, so the cost
        // grows with layout size. If an id sits under the third child, the first two subtrees are
        // searched in full before it is reached.
        RelativeLayout mainContentLayout = findChildViewById(view, R.id.main_content_layout);
        ImageView imgSvgLeftPanel = findChildViewById(view, R.id.img_svg_left_panel);
        ImageView imgSvgRightPanel = findChildViewById(view, R.id.img_svg_right_panel);
        RelativeLayout topHeader = findChildViewById(view, R.id.top_header);
        LinearLayout linear9 = findChildViewById(view, R.id.linear9);
        ImageView imgAppLogo = findChildViewById(view, R.id.img_app_logo);
        LinearLayout linear10 = findChildViewById(view, R.id.linear10);
        TextView textview6 = findChildViewById(view, R.id.textview6);
        TextView textview7 = findChildViewById(view, R.id.textview7);
        FrameLayout cardviewCenterEmblem = findChildViewById(view, R.id.cardview_center_emblem);
        ImageView imageviewEmblem = findChildViewById(view, R.id.imageview_emblem);
        LinearLayout linear11 = findChildViewById(view, R.id.linear11);
        LinearLayout linear12 = findChildViewById(view, R.id.linear12);
        TextView txtBatteryLevel = findChildViewById(view, R.id.txt_battery_level);
        ImageView imgBatteryStatus = findChildViewById(view, R.id.img_battery_status);
        TextView txtSystemClock = findChildViewById(view, R.id.txt_system_clock);
        LinearLayout panelLeftMonitor = findChildViewById(view, R.id.panel_left_monitor);
        TextView txtBatteryTemp = findChildViewById(view, R.id.txt_battery_temp);
        TextView lblTemp = findChildViewById(view, R.id.lbl_temp);
        TextView txtCpuFreq = findChildViewById(view, R.id.txt_cpu_freq);
        TextView lblCpu = findChildViewById(view, R.id.lbl_cpu);
        RelativeLayout relativelayout12 = findChildViewById(view, R.id.relativelayout12);
        CardView cardGamePreview = findChildViewById(view, R.id.card_game_preview);
        RelativeLayout relativelayout13 = findChildViewById(view, R.id.relativelayout13);
        ImageView imgGameBg = findChildViewById(view, R.id.img_game_bg);
        LinearLayout linear46 = findChildViewById(view, R.id.linear46);
        ImageView imgCurrentGameIcon = findChildViewById(view, R.id.img_current_game_icon);
        TextView txtCurrentGameName = findChildViewById(view, R.id.txt_current_game_name);
        ImageView btnPrevGame = findChildViewById(view, R.id.btn_prev_game);
        ImageView btnNextGame = findChildViewById(view, R.id.btn_next_game);
        LinearLayout panelRightMonitor = findChildViewById(view, R.id.panel_right_monitor);
        LinearLayout linear16 = findChildViewById(view, R.id.linear16);
        ImageView imgNetArrow = findChildViewById(view, R.id.img_net_arrow);
        TextView txtNetworkSpeed = findChildViewById(view, R.id.txt_network_speed);
        TextView lblBandwidth = findChildViewById(view, R.id.lbl_bandwidth);
        TextView txtGamePing = findChildViewById(view, R.id.txt_game_ping);
        TextView lblPing = findChildViewById(view, R.id.lbl_ping);
        ImageView btnExitSpace = findChildViewById(view, R.id.btn_exit_space);
        RelativeLayout btnLaunchGame = findChildViewById(view, R.id.btn_launch_game);
        TextView txtLaunchLabel = findChildViewById(view, R.id.txt_launch_label);
        FrameLayout introAnimContainer = findChildViewById(view, R.id.intro_anim_container);

        // A single absent id throws and no partial binding is returned. The message names no id,
        // so debugging means checking each id against the layout. Any new field must be added
        // here, as well as to the lookups and the constructor call.
        if (mainContentLayout == null
                || imgSvgLeftPanel == null
                || imgSvgRightPanel == null
                || topHeader == null
                || linear9 == null
                || imgAppLogo == null
                || linear10 == null
                || textview6 == null
                || textview7 == null
                || cardviewCenterEmblem == null
                || imageviewEmblem == null
                || linear11 == null
                || linear12 == null
                || txtBatteryLevel == null
                || imgBatteryStatus == null
                || txtSystemClock == null
                || panelLeftMonitor == null
                || txtBatteryTemp == null
                || lblTemp == null
                || txtCpuFreq == null
                || lblCpu == null
                || relativelayout12 == null
                || cardGamePreview == null
                || relativelayout13 == null
                || imgGameBg == null
                || linear46 == null
                || imgCurrentGameIcon == null
                || txtCurrentGameName == null
                || btnPrevGame == null
                || btnNextGame == null
                || panelRightMonitor == null
                || linear16 == null
                || imgNetArrow == null
                || txtNetworkSpeed == null
                || lblBandwidth == null
                || txtGamePing == null
                || lblPing == null
                || btnExitSpace == null
                || btnLaunchGame == null
                || txtLaunchLabel == null
                || introAnimContainer == null) {
            throw new IllegalStateException("Required views are missing");
        }

        // Arguments follow the constructor's parameter order exactly; a misplaced argument of the
        // same type compiles but binds the wrong view.
        return new SpaceBinding(rootView,
                mainContentLayout,
                imgSvgLeftPanel,
                imgSvgRightPanel,
                topHeader,
                linear9,
                imgAppLogo,
                linear10,
                textview6,
                textview7,
                cardviewCenterEmblem,
                imageviewEmblem,
                linear11,
                linear12,
                txtBatteryLevel,
                imgBatteryStatus,
                txtSystemClock,
                panelLeftMonitor,
                txtBatteryTemp,
                lblTemp,
                txtCpuFreq,
                lblCpu,
                relativelayout12,
                cardGamePreview,
                relativelayout13,
                imgGameBg,
                linear46,
                imgCurrentGameIcon,
                txtCurrentGameName,
                btnPrevGame,
                btnNextGame,
                panelRightMonitor,
                linear16,
                imgNetArrow,
                txtNetworkSpeed,
                lblBandwidth,
                txtGamePing,
                lblPing,
                btnExitSpace,
                btnLaunchGame,
                txtLaunchLabel,
                introAnimContainer);
    }

    /**
     * Calls findViewById on each direct child, which checks the child itself and then its
     * descendants, returning the first non-null result. A root that is not a ViewGroup, or has no
     * children, yields null, which bind turns into IllegalStateException. The cast to T is
     * unchecked. A view of the wrong class therefore passes through here and fails with
     * ClassCastException only where bind stores it in a typed local.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T findChildViewById(View parent, int id) {
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The child count is read again on every pass, and children are visited from index 0
            // upward; with duplicate ids, the match under the lowest-index child wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = child.findViewById(id);
                if (found != null) return (T) found;
            }
        }
        return null;
    }
}
