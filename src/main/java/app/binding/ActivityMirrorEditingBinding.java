/*
 * Turns an inflated activity_mirror_editing view tree into an object whose final fields point at
 * its required child views. Both inflate overloads build the tree from the layout resource,
 * optionally add it to a parent, and then pass the root to bind. bind searches for each of the 37
 * child ids one after another and calls the private constructor only when every search succeeds.
 * Otherwise it throws NullPointerException naming the first id it could not find. Callers then
 * reach the root through getRoot and the children through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

/**
 * Holds the views of activity_mirror_editing: the container the mirror view is added to, the top
 * bar and the 16 mode buttons, each inside the layout that is highlighted for the current mode.
 */
public final class ActivityMirrorEditingBinding implements ViewBinding {
  /**
   * The root of the layout itself, kept private and returned by getRoot. bind casts the root it
   * was given to RelativeLayout, so this is that same object, not a child found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by the id mirrorContainer under the root. Like every public field here it is final and
   * set once, so it never changes for the life of the binding.
   */
  @NonNull
  public final RelativeLayout mirrorContainer;

  /**
   * The mirrorLayout fields are numbered 0 to 15 while the btnMirror fields are numbered 01 to 16,
   * so a loop index that matches one set's names is one off from the other's.
   */
  @NonNull
  public final RelativeLayout mirrorLayout0;

  @NonNull
  public final RelativeLayout mirrorLayout1;

  @NonNull
  public final RelativeLayout mirrorLayout2;

  @NonNull
  public final RelativeLayout mirrorLayout3;

  @NonNull
  public final RelativeLayout mirrorLayout4;

  @NonNull
  public final RelativeLayout mirrorLayout5;

  @NonNull
  public final RelativeLayout mirrorLayout6;

  @NonNull
  public final RelativeLayout mirrorLayout7;

  @NonNull
  public final RelativeLayout mirrorLayout8;

  @NonNull
  public final RelativeLayout mirrorLayout9;

  @NonNull
  public final RelativeLayout mirrorLayout10;

  @NonNull
  public final RelativeLayout mirrorLayout11;

  @NonNull
  public final RelativeLayout mirrorLayout12;

  @NonNull
  public final RelativeLayout mirrorLayout13;

  @NonNull
  public final RelativeLayout mirrorLayout14;

  @NonNull
  public final RelativeLayout mirrorLayout15;

  /**
   * Typed as RelativeLayout, like mirrorContainer and the sixteen mirror layouts, so the
   * constructor takes eighteen RelativeLayout parameters in a row after the root.
   */
  @NonNull
  public final RelativeLayout topBar;

  /**
   * ivBack, ivSaveMirror and ivFilter are AppCompatImageView. Only the references are stored here,
   * and no click handling is set.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivSaveMirror;

  @NonNull
  public final AppCompatImageView ivFilter;

  /**
   * The sixteen mode buttons are declared as AppCompatTextView, not Button, and the lookups in
   * bind use the same type, so callers get text view methods on them.
   */
  @NonNull
  public final AppCompatTextView btnMirror01;

  @NonNull
  public final AppCompatTextView btnMirror02;

  @NonNull
  public final AppCompatTextView btnMirror03;

  @NonNull
  public final AppCompatTextView btnMirror04;

  @NonNull
  public final AppCompatTextView btnMirror05;

  @NonNull
  public final AppCompatTextView btnMirror06;

  @NonNull
  public final AppCompatTextView btnMirror07;

  @NonNull
  public final AppCompatTextView btnMirror08;

  @NonNull
  public final AppCompatTextView btnMirror09;

  @NonNull
  public final AppCompatTextView btnMirror10;

  @NonNull
  public final AppCompatTextView btnMirror11;

  @NonNull
  public final AppCompatTextView btnMirror12;

  @NonNull
  public final AppCompatTextView btnMirror13;

  @NonNull
  public final AppCompatTextView btnMirror14;

  @NonNull
  public final AppCompatTextView btnMirror15;

  @NonNull
  public final AppCompatTextView btnMirror16;

  /**
   * Private, so bind is the only way to build an instance. Arguments are matched by position and
   * long runs share a type, so swapping two RelativeLayout or two AppCompatTextView arguments
   * would still compile and bind the wrong views.
   */
  private ActivityMirrorEditingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout
      mirrorContainer, @NonNull RelativeLayout mirrorLayout0, @NonNull RelativeLayout mirrorLayout1,
      @NonNull RelativeLayout mirrorLayout2, @NonNull RelativeLayout mirrorLayout3, @NonNull
      RelativeLayout mirrorLayout4, @NonNull RelativeLayout mirrorLayout5, @NonNull RelativeLayout
      mirrorLayout6, @NonNull RelativeLayout mirrorLayout7, @NonNull RelativeLayout mirrorLayout8,
      @NonNull RelativeLayout mirrorLayout9, @NonNull RelativeLayout mirrorLayout10, @NonNull
      RelativeLayout mirrorLayout11, @NonNull RelativeLayout mirrorLayout12, @NonNull RelativeLayout
      mirrorLayout13, @NonNull RelativeLayout mirrorLayout14, @NonNull RelativeLayout
      mirrorLayout15, @NonNull RelativeLayout topBar, @NonNull AppCompatImageView ivBack, @NonNull
      AppCompatImageView ivSaveMirror, @NonNull AppCompatImageView ivFilter, @NonNull
      AppCompatTextView btnMirror01, @NonNull AppCompatTextView btnMirror02, @NonNull
      AppCompatTextView btnMirror03, @NonNull AppCompatTextView btnMirror04, @NonNull
      AppCompatTextView btnMirror05, @NonNull AppCompatTextView btnMirror06, @NonNull
      AppCompatTextView btnMirror07, @NonNull AppCompatTextView btnMirror08, @NonNull
      AppCompatTextView btnMirror09, @NonNull AppCompatTextView btnMirror10, @NonNull
      AppCompatTextView btnMirror11, @NonNull AppCompatTextView btnMirror12, @NonNull
      AppCompatTextView btnMirror13, @NonNull AppCompatTextView btnMirror14, @NonNull
      AppCompatTextView btnMirror15, @NonNull AppCompatTextView btnMirror16) {
    // Plain stores with no null checks. Non-null values come from bind, which rejects each missing
    // view before it reaches this constructor.
    this.rootView = rootView;
    this.mirrorContainer = mirrorContainer;
    this.mirrorLayout0 = mirrorLayout0;
    this.mirrorLayout1 = mirrorLayout1;
    this.mirrorLayout2 = mirrorLayout2;
    this.mirrorLayout3 = mirrorLayout3;
    this.mirrorLayout4 = mirrorLayout4;
    this.mirrorLayout5 = mirrorLayout5;
    this.mirrorLayout6 = mirrorLayout6;
    this.mirrorLayout7 = mirrorLayout7;
    this.mirrorLayout8 = mirrorLayout8;
    this.mirrorLayout9 = mirrorLayout9;
    this.mirrorLayout10 = mirrorLayout10;
    this.mirrorLayout11 = mirrorLayout11;
    this.mirrorLayout12 = mirrorLayout12;
    this.mirrorLayout13 = mirrorLayout13;
    this.mirrorLayout14 = mirrorLayout14;
    this.mirrorLayout15 = mirrorLayout15;
    this.topBar = topBar;
    this.ivBack = ivBack;
    this.ivSaveMirror = ivSaveMirror;
    this.ivFilter = ivFilter;
    this.btnMirror01 = btnMirror01;
    this.btnMirror02 = btnMirror02;
    this.btnMirror03 = btnMirror03;
    this.btnMirror04 = btnMirror04;
    this.btnMirror05 = btnMirror05;
    this.btnMirror06 = btnMirror06;
    this.btnMirror07 = btnMirror07;
    this.btnMirror08 = btnMirror08;
    this.btnMirror09 = btnMirror09;
    this.btnMirror10 = btnMirror10;
    this.btnMirror11 = btnMirror11;
    this.btnMirror12 = btnMirror12;
    this.btnMirror13 = btnMirror13;
    this.btnMirror14 = btnMirror14;
    this.btnMirror15 = btnMirror15;
    this.btnMirror16 = btnMirror16;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers can use it
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the returned root is unattached and its XML layout_
   * attributes have no parent to produce layout params from.
   */
  @NonNull
  public static ActivityMirrorEditingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMirrorEditingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false in every case. The parent is used only to build layout params
    // for the root, and attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_mirror_editing, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, before any view
    // is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so if a required view is missing, the exception
    // leaves the root already added to the parent.
    return bind(root);
  }

  /**
   * Expects the root of this layout. Every lookup happens first and only then is rootView cast to
   * RelativeLayout, so a different root type fails with ClassCastException only after all 37
   * children were found.
   */
  @NonNull
  public static ActivityMirrorEditingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is declared outside the labeled block so the
    // error path after the block can still read it.
    int id;
    // Each break leaves this block with id still set to the view that was not found, skipping the
    // return. The only other way out of the block is that return.
    missingId: {
      // The order of the lookups decides which missing view is reported. If both topBar and
      // btnMirror05 were absent, topBar is checked first, so its name goes into the message.
      id = R.id.mirrorContainer;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when the id is absent. If the XML puts a view of another class under this id, the
      // assignment throws ClassCastException instead of taking the missing-view path.
      RelativeLayout mirrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (mirrorContainer == null) {
        break missingId;
      }

      id = R.id.mirrorLayout0;
      RelativeLayout mirrorLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout0 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout1;
      RelativeLayout mirrorLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout1 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout2;
      RelativeLayout mirrorLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout2 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout3;
      RelativeLayout mirrorLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout3 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout4;
      RelativeLayout mirrorLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout4 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout5;
      RelativeLayout mirrorLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout5 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout6;
      RelativeLayout mirrorLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout6 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout7;
      RelativeLayout mirrorLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout7 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout8;
      RelativeLayout mirrorLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout8 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout9;
      RelativeLayout mirrorLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout9 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout10;
      RelativeLayout mirrorLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout10 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout11;
      RelativeLayout mirrorLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout11 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout12;
      RelativeLayout mirrorLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout12 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout13;
      RelativeLayout mirrorLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout13 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout14;
      RelativeLayout mirrorLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout14 == null) {
        break missingId;
      }

      id = R.id.mirrorLayout15;
      RelativeLayout mirrorLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (mirrorLayout15 == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSaveMirror;
      AppCompatImageView ivSaveMirror = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveMirror == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      AppCompatImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.btnMirror01;
      AppCompatTextView btnMirror01 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror01 == null) {
        break missingId;
      }

      id = R.id.btnMirror02;
      AppCompatTextView btnMirror02 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror02 == null) {
        break missingId;
      }

      id = R.id.btnMirror03;
      AppCompatTextView btnMirror03 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror03 == null) {
        break missingId;
      }

      id = R.id.btnMirror04;
      AppCompatTextView btnMirror04 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror04 == null) {
        break missingId;
      }

      id = R.id.btnMirror05;
      AppCompatTextView btnMirror05 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror05 == null) {
        break missingId;
      }

      id = R.id.btnMirror06;
      AppCompatTextView btnMirror06 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror06 == null) {
        break missingId;
      }

      id = R.id.btnMirror07;
      AppCompatTextView btnMirror07 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror07 == null) {
        break missingId;
      }

      id = R.id.btnMirror08;
      AppCompatTextView btnMirror08 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror08 == null) {
        break missingId;
      }

      id = R.id.btnMirror09;
      AppCompatTextView btnMirror09 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror09 == null) {
        break missingId;
      }

      id = R.id.btnMirror10;
      AppCompatTextView btnMirror10 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror10 == null) {
        break missingId;
      }

      id = R.id.btnMirror11;
      AppCompatTextView btnMirror11 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror11 == null) {
        break missingId;
      }

      id = R.id.btnMirror12;
      AppCompatTextView btnMirror12 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror12 == null) {
        break missingId;
      }

      id = R.id.btnMirror13;
      AppCompatTextView btnMirror13 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror13 == null) {
        break missingId;
      }

      id = R.id.btnMirror14;
      AppCompatTextView btnMirror14 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror14 == null) {
        break missingId;
      }

      id = R.id.btnMirror15;
      AppCompatTextView btnMirror15 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror15 == null) {
        break missingId;
      }

      id = R.id.btnMirror16;
      AppCompatTextView btnMirror16 = ViewBindings.findChildViewById(rootView, id);
      if (btnMirror16 == null) {
        break missingId;
      }

      // Reached only after all 37 lookups returned a view. The arguments follow the constructor's
      // parameter order exactly, and that order matches the field declarations.
      return new ActivityMirrorEditingBinding((RelativeLayout) rootView, mirrorContainer,
          mirrorLayout0, mirrorLayout1, mirrorLayout2, mirrorLayout3, mirrorLayout4, mirrorLayout5,
          mirrorLayout6, mirrorLayout7, mirrorLayout8, mirrorLayout9, mirrorLayout10,
          mirrorLayout11, mirrorLayout12, mirrorLayout13, mirrorLayout14, mirrorLayout15, topBar,
          ivBack, ivSaveMirror, ivFilter, btnMirror01, btnMirror02, btnMirror03, btnMirror04,
          btnMirror05, btnMirror06, btnMirror07, btnMirror08, btnMirror09, btnMirror10, btnMirror11,
          btnMirror12, btnMirror13, btnMirror14, btnMirror15, btnMirror16);
    }
    // getResourceName turns the numeric id into its full package:id/name form for the message. It
    // throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers of inflate or
    // bind need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
