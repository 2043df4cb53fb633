/*
 * Holds typed references to every view with an id in the device_fragment layout, so the fragment
 * can reach them without its own lookups. inflate inflates the layout, optionally adds it to a
 * parent and hands the root to bind. bind looks up each id among the root's descendants. It either
 * builds an instance through the private constructor or throws when any lookup fails. All fields
 * are final references set once, and the class keeps no other state.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

/**
 * Instances come only from bind, so every field is non-null once an instance exists.
 */
public final class DeviceFragmentBinding {

  /**
   * Root of the inflated layout; bind casts the view it receives to this type, and getRoot returns
   * it as the fragment's content view.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout linear12;

  @NonNull
  public final CardView backgroundTopShell;

  @NonNull
  public final RelativeLayout relativelayout11;

  @NonNull
  public final LinearLayout linear14;

  @NonNull
  public final LinearLayout linear15;

  /**
   * Status label whose text and colour the fragment rewrites on each resume.
   */
  @NonNull
  public final TextView serviceStatus;

  @NonNull
  public final TextView serviceSt;

  /**
   * Receives the kernel version and process id line.
   */
  @NonNull
  public final TextView androidIdVnp;

  @NonNull
  public final FrameLayout frameLayout16;

  @NonNull
  public final ImageView iconNearxyTop;

  @NonNull
  public final LinearLayout linear17;

  /**
   * Card whose click handler starts ShellActivity.
   */
  @NonNull
  public final CardView optionShell;

  @NonNull
  public final RelativeLayout relativelayout12;

  @NonNull
  public final ImageView imgCshell;

  @NonNull
  public final LinearLayout linear18;

  @NonNull
  public final TextView tLayoutShell;

  @NonNull
  public final TextView descShellLayout;

  @NonNull
  public final ImageView arrowShell;

  @NonNull
  public final CardView cardview9;

  @NonNull
  public final RelativeLayout relativelayout13;

  @NonNull
  public final ImageView imgCheapset;

  @NonNull
  public final LinearLayout linear19;

  @NonNull
  public final TextView tLayoutCheapset;

  /**
   * Shows the chipset name with its first letter upper-cased.
   */
  @NonNull
  public final TextView cheapsetName;

  @NonNull
  public final CardView cardview10;

  @NonNull
  public final LinearLayout linear20;

  @NonNull
  public final RelativeLayout relativelayout14;

  @NonNull
  public final ImageView icAndroid;

  @NonNull
  public final TextView tLayoutAv;

  /**
   * Shows the Android release followed by the SDK level in parentheses.
   */
  @NonNull
  public final TextView androidVerSdk;

  @NonNull
  public final RelativeLayout relativelayout15;

  @NonNull
  public final ImageView icArchitecture;

  @NonNull
  public final TextView tLayoutArchitecture;

  /**
   * Shows the supported ABIs joined with a comma and a space.
   */
  @NonNull
  public final TextView architectureAbi;

  @NonNull
  public final RelativeLayout relativelayout16;

  @NonNull
  public final ImageView icShield;

  @NonNull
  public final TextView tLayoutSelinux;

  @NonNull
  public final CardView cardview2;

  @NonNull
  public final HorizontalScrollView hscroll2;

  /**
   * Shows the SELinux context or the label derived from getenforce.
   */
  @NonNull
  public final TextView selinuxContext;

  @NonNull
  public final CardView cardview11;

  @NonNull
  public final RelativeLayout relativelayout17;

  @NonNull
  public final LinearLayout linear21;

  @NonNull
  public final TextView tLayoutSupport;

  @NonNull
  public final TextView descSupport;

  /**
   * Icon whose click opens a link through the fragment's _openUrl; a failure there shows a toast.
   */
  @NonNull
  public final ImageView iconOpenSm;

  @NonNull
  public final CardView cardview12;

  @NonNull
  public final RelativeLayout relativelayout18;

  @NonNull
  public final LinearLayout linear22;

  @NonNull
  public final TextView tLayoutCommunity;

  @NonNull
  public final TextView descCommunity;

  @NonNull
  public final LinearLayout layoutSocials;

  /**
   * Icon that opens its link through _openUrl, like the other two link icons.
   */
  @NonNull
  public final ImageView iconOpenWhatsapp;

  @NonNull
  public final ImageView iconOpenTelegram;

  /**
   * Private so that bind is the only source of instances. Arguments must follow exactly this
   * parameter order, because neighbouring parameters often share a type and a swapped pair would
   * still compile.
   */
  private DeviceFragmentBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout linear12,
      @NonNull CardView backgroundTopShell, @NonNull RelativeLayout relativelayout11,
      @NonNull LinearLayout linear14, @NonNull LinearLayout linear15,
      @NonNull TextView serviceStatus, @NonNull TextView serviceSt,
      @NonNull TextView androidIdVnp, @NonNull FrameLayout frameLayout16,
      @NonNull ImageView iconNearxyTop, @NonNull LinearLayout linear17,
      @NonNull CardView optionShell, @NonNull RelativeLayout relativelayout12,
      @NonNull ImageView imgCshell, @NonNull LinearLayout linear18, @NonNull TextView tLayoutShell,
      @NonNull TextView descShellLayout, @NonNull ImageView arrowShell,
      @NonNull CardView cardview9, @NonNull RelativeLayout relativelayout13,
      @NonNull ImageView imgCheapset, @NonNull LinearLayout linear19,
      @NonNull TextView tLayoutCheapset, @NonNull TextView cheapsetName,
      @NonNull CardView cardview10, @NonNull LinearLayout linear20,
      @NonNull RelativeLayout relativelayout14, @NonNull ImageView icAndroid,
      @NonNull TextView tLayoutAv, @NonNull TextView androidVerSdk,
      @NonNull RelativeLayout relativelayout15, @NonNull ImageView icArchitecture,
      @NonNull TextView tLayoutArchitecture, @NonNull TextView architectureAbi,
      @NonNull RelativeLayout relativelayout16, @NonNull ImageView icShield,
      @NonNull TextView tLayoutSelinux, @NonNull CardView cardview2,
      @NonNull HorizontalScrollView hscroll2, @NonNull TextView selinuxContext,
      @NonNull CardView cardview11, @NonNull RelativeLayout relativelayout17,
      @NonNull LinearLayout linear21, @NonNull TextView tLayoutSupport,
      @NonNull TextView descSupport, @NonNull ImageView iconOpenSm, @NonNull CardView cardview12,
      @NonNull RelativeLayout relativelayout18, @NonNull LinearLayout linear22,
      @NonNull TextView tLayoutCommunity, @NonNull TextView descCommunity,
      @NonNull LinearLayout layoutSocials, @NonNull ImageView iconOpenWhatsapp,
      @NonNull ImageView iconOpenTelegram) {
    // Stores each reference as given; no view is changed here.
    this.rootView = rootView;
    this.linear12 = linear12;
    this.backgroundTopShell = backgroundTopShell;
    this.relativelayout11 = relativelayout11;
    this.linear14 = linear14;
    this.linear15 = linear15;
    this.serviceStatus = serviceStatus;
    this.serviceSt = serviceSt;
    this.androidIdVnp = androidIdVnp;
    this.frameLayout16 = frameLayout16;
    this.iconNearxyTop = iconNearxyTop;
    this.linear17 = linear17;
    this.optionShell = optionShell;
    this.relativelayout12 = relativelayout12;
    this.imgCshell = imgCshell;
    this.linear18 = linear18;
    this.tLayoutShell = tLayoutShell;
    this.descShellLayout = descShellLayout;
    this.arrowShell = arrowShell;
    this.cardview9 = cardview9;
    this.relativelayout13 = relativelayout13;
    this.imgCheapset = imgCheapset;
    this.linear19 = linear19;
    this.tLayoutCheapset = tLayoutCheapset;
    this.cheapsetName = cheapsetName;
    this.cardview10 = cardview10;
    this.linear20 = linear20;
    this.relativelayout14 = relativelayout14;
    this.icAndroid = icAndroid;
    this.tLayoutAv = tLayoutAv;
    this.androidVerSdk = androidVerSdk;
    this.relativelayout15 = relativelayout15;
    this.icArchitecture = icArchitecture;
    this.tLayoutArchitecture = tLayoutArchitecture;
    this.architectureAbi = architectureAbi;
    this.relativelayout16 = relativelayout16;
    this.icShield = icShield;
    this.tLayoutSelinux = tLayoutSelinux;
    this.cardview2 = cardview2;
    this.hscroll2 = hscroll2;
    this.selinuxContext = selinuxContext;
    this.cardview11 = cardview11;
    this.relativelayout17 = relativelayout17;
    this.linear21 = linear21;
    this.tLayoutSupport = tLayoutSupport;
    this.descSupport = descSupport;
    this.iconOpenSm = iconOpenSm;
    this.cardview12 = cardview12;
    this.relativelayout18 = relativelayout18;
    this.linear22 = linear22;
    this.tLayoutCommunity = tLayoutCommunity;
    this.descCommunity = descCommunity;
    this.layoutSocials = layoutSocials;
    this.iconOpenWhatsapp = iconOpenWhatsapp;
    this.iconOpenTelegram = iconOpenTelegram;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's own layout parameters from the XML are not
   * resolved against any container.
   */
  @NonNull
  public static DeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the root afterwards when asked. This way
   * bind receives the layout root itself rather than the parent that an attaching inflate would
   * return. The parent is still used during inflation to build the root's layout parameters. When
   * attachToParent is true the parent must be non-null.
   */
  @NonNull
  public static DeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_fragment, parent, false);
    if (attachToParent) {
      // addView puts the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks every required id in field order inside the labelled block. The first missing view
   * breaks out to the throw, while a complete set falls through to the constructor. rootView must
   * be a NestedScrollView or the final cast throws ClassCastException; a missing view is reported
   * before that cast is reached.
   */
  @NonNull
  public static DeviceFragmentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when a lookup fails it holds the id that was not found.
    int id;
    // Labelled block that gives all failed lookups a single exit instead of one throw per view.
    missingId: {
      id = R.id.linear12;
      // Each lookup goes through findChildViewById and rescans the tree from the first child, so
      // binding costs one search per field.
      LinearLayout linear12 = findChildViewById(rootView, id);
      if (linear12 == null) {
        break missingId;
      }
      id = R.id.background_top_shell;
      CardView backgroundTopShell = findChildViewById(rootView, id);
      if (backgroundTopShell == null) {
        break missingId;
      }
      id = R.id.relativelayout11;
      RelativeLayout relativelayout11 = findChildViewById(rootView, id);
      if (relativelayout11 == null) {
        break missingId;
      }
      id = R.id.linear14;
      LinearLayout linear14 = findChildViewById(rootView, id);
      if (linear14 == null) {
        break missingId;
      }
      id = R.id.linear15;
      LinearLayout linear15 = findChildViewById(rootView, id);
      if (linear15 == null) {
        break missingId;
      }
      // service_status is required; a layout without it fails here instead of leaving the
      // fragment's status updates without a target.
      id = R.id.service_status;
      TextView serviceStatus = findChildViewById(rootView, id);
      if (serviceStatus == null) {
        break missingId;
      }
      id = R.id.service_st;
      TextView serviceSt = findChildViewById(rootView, id);
      if (serviceSt == null) {
        break missingId;
      }
      id = R.id.android_id_vnp;
      TextView androidIdVnp = findChildViewById(rootView, id);
      if (androidIdVnp == null) {
        break missingId;
      }
      id = R.id.frame_layout16;
      FrameLayout frameLayout16 = findChildViewById(rootView, id);
      if (frameLayout16 == null) {
        break missingId;
      }
      id = R.id.icon_nearxy_top;
      ImageView iconNearxyTop = findChildViewById(rootView, id);
      if (iconNearxyTop == null) {
        break missingId;
      }
      id = R.id.linear17;
      LinearLayout linear17 = findChildViewById(rootView, id);
      if (linear17 == null) {
        break missingId;
      }
      // The assignment casts the result to CardView, so a view of another type under this id fails
      // here with ClassCastException rather than later in the fragment.
      id = R.id.option_shell;
      CardView optionShell = findChildViewById(rootView, id);
      if (optionShell == null) {
        break missingId;
      }
      id = R.id.relativelayout12;
      RelativeLayout relativelayout12 = findChildViewById(rootView, id);
      if (relativelayout12 == null) {
        break missingId;
      }
      id = R.id.img_cshell;
      ImageView imgCshell = findChildViewById(rootView, id);
      if (imgCshell == null) {
        break missingId;
      }
      id = R.id.linear18;
      LinearLayout linear18 = findChildViewById(rootView, id);
      if (linear18 == null) {
        break missingId;
      }
      id = R.id.t_layout_shell;
      TextView tLayoutShell = findChildViewById(rootView, id);
      if (tLayoutShell == null) {
        break missingId;
      }
      id = R.id.desc_shell_layout;
      TextView descShellLayout = findChildViewById(rootView, id);
      if (descShellLayout == null) {
        break missingId;
      }
      id = R.id.arrow_shell;
      ImageView arrowShell = findChildViewById(rootView, id);
      if (arrowShell == null) {
        break missingId;
      }
      id = R.id.cardview9;
      CardView cardview9 = findChildViewById(rootView, id);
      if (cardview9 == null) {
        break missingId;
      }
      id = R.id.relativelayout13;
      RelativeLayout relativelayout13 = findChildViewById(rootView, id);
      if (relativelayout13 == null) {
        break missingId;
      }
      id = R.id.img_cheapset;
      ImageView imgCheapset = findChildViewById(rootView, id);
      if (imgCheapset == null) {
        break missingId;
      }
      id = R.id.linear19;
      LinearLayout linear19 = findChildViewById(rootView, id);
      if (linear19 == null) {
        break missingId;
      }
      id = R.id.t_layout_cheapset;
      TextView tLayoutCheapset = findChildViewById(rootView, id);
      if (tLayoutCheapset == null) {
        break missingId;
      }
      id = R.id.cheapset_name;
      TextView cheapsetName = findChildViewById(rootView, id);
      if (cheapsetName == null) {
        break missingId;
      }
      id = R.id.cardview10;
      CardView cardview10 = findChildViewById(rootView, id);
      if (cardview10 == null) {
        break missingId;
      }
      id = R.id.linear20;
      LinearLayout linear20 = findChildViewById(rootView, id);
      if (linear20 == null) {
        break missingId;
      }
      id = R.id.relativelayout14;
      RelativeLayout relativelayout14 = findChildViewById(rootView, id);
      if (relativelayout14 == null) {
        break missingId;
      }
      id = R.id.ic_android;
      ImageView icAndroid = findChildViewById(rootView, id);
      if (icAndroid == null) {
        break missingId;
      }
      id = R.id.t_layout_av;
      TextView tLayoutAv = findChildViewById(rootView, id);
      if (tLayoutAv == null) {
        break missingId;
      }
      id = R.id.android_ver_sdk;
      TextView androidVerSdk = findChildViewById(rootView, id);
      if (androidVerSdk == null) {
        break missingId;
      }
      id = R.id.relativelayout15;
      RelativeLayout relativelayout15 = findChildViewById(rootView, id);
      if (relativelayout15 == null) {
        break missingId;
      }
      id = R.id.ic_architecture;
      ImageView icArchitecture = findChildViewById(rootView, id);
      if (icArchitecture == null) {
        break missingId;
      }
      id = R.id.t_layout_architecture;
      TextView tLayoutArchitecture = findChildViewById(rootView, id);
      if (tLayoutArchitecture == null) {
        break missingId;
      }
      id = R.id.architecture_abi;
      TextView architectureAbi = findChildViewById(rootView, id);
      if (architectureAbi == null) {
        break missingId;
      }
      id = R.id.relativelayout16;
      RelativeLayout relativelayout16 = findChildViewById(rootView, id);
      if (relativelayout16 == null) {
        break missingId;
      }
      id = R.id.ic_shield;
      ImageView icShield = findChildViewById(rootView, id);
      if (icShield == null) {
        break missingId;
      }
      id = R.id.t_layout_selinux;
      TextView tLayoutSelinux = findChildViewById(rootView, id);
      if (tLayoutSelinux == null) {
        break missingId;
      }
      id = R.id.cardview2;
      CardView cardview2 = findChildViewById(rootView, id);
      if (cardview2 == null) {
        break missingId;
      }
      id = R.id.hscroll2;
      HorizontalScrollView hscroll2 = findChildViewById(rootView, id);
      if (hscroll2 == null) {
        break missingId;
      }
      // Looked up after hscroll2 but independently of it; every lookup starts from rootView's
      // children, so nesting inside the layout does not matter.
      id = R.id.selinux_context;
      TextView selinuxContext = findChildViewById(rootView, id);
      if (selinuxContext == null) {
        break missingId;
      }
      id = R.id.cardview11;
      CardView cardview11 = findChildViewById(rootView, id);
      if (cardview11 == null) {
        break missingId;
      }
      id = R.id.relativelayout17;
      RelativeLayout relativelayout17 = findChildViewById(rootView, id);
      if (relativelayout17 == null) {
        break missingId;
      }
      id = R.id.linear21;
      LinearLayout linear21 = findChildViewById(rootView, id);
      if (linear21 == null) {
        break missingId;
      }
      id = R.id.t_layout_support;
      TextView tLayoutSupport = findChildViewById(rootView, id);
      if (tLayoutSupport == null) {
        break missingId;
      }
      id = R.id.desc_support;
      TextView descSupport = findChildViewById(rootView, id);
      if (descSupport == null) {
        break missingId;
      }
      id = R.id.icon_open_sm;
      ImageView iconOpenSm = findChildViewById(rootView, id);
      if (iconOpenSm == null) {
        break missingId;
      }
      id = R.id.cardview12;
      CardView cardview12 = findChildViewById(rootView, id);
      if (cardview12 == null) {
        break missingId;
      }
      id = R.id.relativelayout18;
      RelativeLayout relativelayout18 = findChildViewById(rootView, id);
      if (relativelayout18 == null) {
        break missingId;
      }
      id = R.id.linear22;
      LinearLayout linear22 = findChildViewById(rootView, id);
      if (linear22 == null) {
        break missingId;
      }
      id = R.id.t_layout_community;
      TextView tLayoutCommunity = findChildViewById(rootView, id);
      if (tLayoutCommunity == null) {
        break missingId;
      }
      id = R.id.desc_community;
      TextView descCommunity = findChildViewById(rootView, id);
      if (descCommunity == null) {
        break missingId;
      }
      id = R.id.layout_socials;
      LinearLayout layoutSocials = findChildViewById(rootView, id);
      if (layoutSocials == null) {
        break missingId;
      }
      id = R.id.icon_open_whatsapp;
      ImageView iconOpenWhatsapp = findChildViewById(rootView, id);
      if (iconOpenWhatsapp == null) {
        break missingId;
      }
      // Last required view; passing this check means every constructor argument below is non-null.
      id = R.id.icon_open_telegram;
      ImageView iconOpenTelegram = findChildViewById(rootView, id);
      if (iconOpenTelegram == null) {
        break missingId;
      }

      // The root cast happens only here, after all child lookups have succeeded.
      return new DeviceFragmentBinding((NestedScrollView) rootView, linear12, backgroundTopShell,
          relativelayout11, linear14, linear15, serviceStatus, serviceSt, androidIdVnp, frameLayout16,
          iconNearxyTop, linear17, optionShell, relativelayout12, imgCshell, linear18, tLayoutShell,
          descShellLayout, arrowShell, cardview9, relativelayout13, imgCheapset, linear19,
          tLayoutCheapset, cheapsetName, cardview10, linear20, relativelayout14, icAndroid, tLayoutAv,
          androidVerSdk, relativelayout15, icArchitecture, tLayoutArchitecture, architectureAbi,
          relativelayout16, icShield, tLayoutSelinux, cardview2, hscroll2, selinuxContext, cardview11,
          relativelayout17, linear21, tLayoutSupport, descSupport, iconOpenSm, cardview12,
          relativelayout18, linear22, tLayoutCommunity, descCommunity, layoutSocials, iconOpenWhatsapp,
          iconOpenTelegram);
    }
    // Reached only through a break; at this point id holds the resource id that was not found.
    throw new IllegalStateException("Required views are missing");
  }

  // Looks the id up in the children of the given view; the view itself is never matched.
  @SuppressWarnings("unchecked")
  private static <T extends View> T findChildViewById(View view, int id) {
    // A plain View has no children, so the lookup returns null for it. For a ViewGroup, each
    // direct child is searched in index order with findViewById, which checks the child and then
    // its descendants, and the first hit wins. E.g. with children A and B and the id inside B, A
    // returns null and B's match is returned; if both held the id, A's match would win.
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // getChildCount is read on every pass; nothing here adds or removes children during the
      // loop.
      for (int index = 0; index < group.getChildCount(); index++) {
        View found = group.getChildAt(index).findViewById(id);
        if (found != null) {
          return (T) found;
        }
      }
      // No child subtree held the id.
      return null;
    }
    return null;
  }
}
