/*
 * Inflates or wraps the login screen's layout and holds a typed reference to each of its 35 views
 * with IDs, so callers use fields instead of repeated findViewById lookups. Either inflate
 * overload inflates the layout, adds it to a parent if asked, and hands the root to bind. bind
 * looks up every required ID in a fixed order and calls the private constructor only once all are
 * found. If any ID is missing, it throws a NullPointerException that names the first missing
 * resource. Instances are immutable: every field is final and set once in the constructor.
 */
package com.solrelia.lsmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelia.lsmobile.R;

/**
 * Implements ViewBinding so getRoot returns the layout's root. That root is what callers pass to
 * setContentView or add to a container.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the bound layout, kept private and exposed only through getRoot. bind casts it to
   * RelativeLayout, so a layout with another root type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonChangeUser;

  @NonNull
  public final Button buttonValid;

  @NonNull
  public final LinearLayout cardPinLayout;

  /**
   * The four ImageViews character1 to character4 are separate IDs looked up one by one in bind, in
   * numeric order.
   */
  @NonNull
  public final ImageView character1;

  @NonNull
  public final ImageView character2;

  @NonNull
  public final ImageView character3;

  @NonNull
  public final ImageView character4;

  @NonNull
  public final LinearLayout containerForLoginLayouts;

  @NonNull
  public final LinearLayout containerLogo;

  @NonNull
  public final EditText etLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPin;

  @NonNull
  public final ImageView iconCard;

  @NonNull
  public final ImageView iconStatus;

  @NonNull
  public final ImageView imageSmartCard;

  @NonNull
  public final LinearLayout insertSmartcard;

  @NonNull
  public final ImageView keyboardDisplay;

  @NonNull
  public final LinearLayout layoutEnterWithLoginPassword;

  @NonNull
  public final LinearLayout layoutEnterWithSmartCard;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final LinearLayout layoutWarning;

  @NonNull
  public final TextView lblStatus;

  @NonNull
  public final ImageView logitudLogo;

  @NonNull
  public final TextView numVersion;

  /**
   * LinearLayout bound from R.id.pin, distinct from the etPin EditText bound from R.id.etPin.
   */
  @NonNull
  public final LinearLayout pin;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView userRequiredActionIcon;

  @NonNull
  public final RelativeLayout userRequiredActionIconLayout;

  @NonNull
  public final RelativeLayout userRequiredActionMessageLayout;

  @NonNull
  public final TextView userRequiredActionText;

  @NonNull
  public final RelativeLayout waitingLayout;

  @NonNull
  public final TextView waitingText;

  @NonNull
  public final TextView warningMessage;

  /**
   * Private, so bind is the only way to build an instance, and it passes arguments only after each
   * lookup returned non-null. The constructor itself copies references without checking them.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonChangeUser,
      @NonNull Button buttonValid, @NonNull LinearLayout cardPinLayout,
      @NonNull ImageView character1, @NonNull ImageView character2, @NonNull ImageView character3,
      @NonNull ImageView character4, @NonNull LinearLayout containerForLoginLayouts,
      @NonNull LinearLayout containerLogo, @NonNull EditText etLogin, @NonNull EditText etPassword,
      @NonNull EditText etPin, @NonNull ImageView iconCard, @NonNull ImageView iconStatus,
      @NonNull ImageView imageSmartCard, @NonNull LinearLayout insertSmartcard,
      @NonNull ImageView keyboardDisplay, @NonNull LinearLayout layoutEnterWithLoginPassword,
      @NonNull LinearLayout layoutEnterWithSmartCard, @NonNull LinearLayout layoutUser,
      @NonNull LinearLayout layoutWarning, @NonNull TextView lblStatus,
      @NonNull ImageView logitudLogo, @NonNull TextView numVersion, @NonNull LinearLayout pin,
      @NonNull ProgressBar progressBar, @NonNull Button retryButton, @NonNull TextView tvUserName,
      @NonNull ImageView userRequiredActionIcon,
      @NonNull RelativeLayout userRequiredActionIconLayout,
      @NonNull RelativeLayout userRequiredActionMessageLayout,
      @NonNull TextView userRequiredActionText, @NonNull RelativeLayout waitingLayout,
      @NonNull TextView waitingText, @NonNull TextView warningMessage) {
    this.rootView = rootView;
    this.buttonChangeUser = buttonChangeUser;
    this.buttonValid = buttonValid;
    this.cardPinLayout = cardPinLayout;
    this.character1 = character1;
    this.character2 = character2;
    this.character3 = character3;
    this.character4 = character4;
    this.containerForLoginLayouts = containerForLoginLayouts;
    this.containerLogo = containerLogo;
    this.etLogin = etLogin;
    this.etPassword = etPassword;
    this.etPin = etPin;
    this.iconCard = iconCard;
    this.iconStatus = iconStatus;
    this.imageSmartCard = imageSmartCard;
    this.insertSmartcard = insertSmartcard;
    this.keyboardDisplay = keyboardDisplay;
    this.layoutEnterWithLoginPassword = layoutEnterWithLoginPassword;
    this.layoutEnterWithSmartCard = layoutEnterWithSmartCard;
    this.layoutUser = layoutUser;
    this.layoutWarning = layoutWarning;
    this.lblStatus = lblStatus;
    this.logitudLogo = logitudLogo;
    this.numVersion = numVersion;
    this.pin = pin;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.tvUserName = tvUserName;
    this.userRequiredActionIcon = userRequiredActionIcon;
    this.userRequiredActionIconLayout = userRequiredActionIconLayout;
    this.userRequiredActionMessageLayout = userRequiredActionMessageLayout;
    this.userRequiredActionText = userRequiredActionText;
    this.waitingLayout = waitingLayout;
    this.waitingText = waitingText;
    this.warningMessage = warningMessage;
  }

  /**
   * Returns the same RelativeLayout instance that bind received, so callers see the inflated root
   * rather than a copy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent: the layout's root gets no parent-derived layout
   * params and stays detached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added to it directly.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the inflater can build layout params for the root, but passes false so
    // the view is not attached yet; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With attachToParent false, the caller gets a detached view tree, as a fragment or list item
    // usually needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh tree goes through the same checks as a view inflated elsewhere, so both paths fail
    // the same way on a missing ID.
    return bind(root);
  }

  /**
   * Works on any already inflated view whose tree holds all the IDs below. The cast in the return
   * statement requires rootView to be a RelativeLayout.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and can be reported in
    // the error.
    int id;
    // Labeled block used as a forward jump: any break skips the constructor call and falls through
    // to the error path.
    missingId: {
      // id is assigned before each lookup so that, on a break, it holds exactly the ID that was
      // not found.
      id = R.id.buttonChangeUser;
      // ViewBindings.findChildViewById searches the views under rootView and returns null if none
      // has the ID. The generic return is cast to Button at this assignment, so a view of another
      // class with this ID would throw ClassCastException here.
      Button buttonChangeUser = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeUser == null) {
        break missingId;
      }

      id = R.id.buttonValid;
      Button buttonValid = ViewBindings.findChildViewById(rootView, id);
      if (buttonValid == null) {
        break missingId;
      }

      id = R.id.cardPinLayout;
      LinearLayout cardPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardPinLayout == null) {
        break missingId;
      }

      id = R.id.character1;
      ImageView character1 = ViewBindings.findChildViewById(rootView, id);
      if (character1 == null) {
        break missingId;
      }

      id = R.id.character2;
      ImageView character2 = ViewBindings.findChildViewById(rootView, id);
      if (character2 == null) {
        break missingId;
      }

      id = R.id.character3;
      ImageView character3 = ViewBindings.findChildViewById(rootView, id);
      if (character3 == null) {
        break missingId;
      }

      id = R.id.character4;
      ImageView character4 = ViewBindings.findChildViewById(rootView, id);
      if (character4 == null) {
        break missingId;
      }

      id = R.id.containerForLoginLayouts;
      LinearLayout containerForLoginLayouts = ViewBindings.findChildViewById(rootView, id);
      if (containerForLoginLayouts == null) {
        break missingId;
      }

      // The resource ID is container_logo while the field is containerLogo: snake_case IDs map to
      // camelCase fields, so a search for the field name won't find the ID in the layout.
      id = R.id.container_logo;
      LinearLayout containerLogo = ViewBindings.findChildViewById(rootView, id);
      if (containerLogo == null) {
        break missingId;
      }

      id = R.id.etLogin;
      EditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPin;
      EditText etPin = ViewBindings.findChildViewById(rootView, id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.iconCard;
      ImageView iconCard = ViewBindings.findChildViewById(rootView, id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.iconStatus;
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.imageSmartCard;
      ImageView imageSmartCard = ViewBindings.findChildViewById(rootView, id);
      if (imageSmartCard == null) {
        break missingId;
      }

      // Same naming rule: R.id.insert_smartcard fills insertSmartcard.
      id = R.id.insert_smartcard;
      LinearLayout insertSmartcard = ViewBindings.findChildViewById(rootView, id);
      if (insertSmartcard == null) {
        break missingId;
      }

      id = R.id.keyboardDisplay;
      ImageView keyboardDisplay = ViewBindings.findChildViewById(rootView, id);
      if (keyboardDisplay == null) {
        break missingId;
      }

      id = R.id.layoutEnterWithLoginPassword;
      LinearLayout layoutEnterWithLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterWithLoginPassword == null) {
        break missingId;
      }

      id = R.id.layoutEnterWithSmartCard;
      LinearLayout layoutEnterWithSmartCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterWithSmartCard == null) {
        break missingId;
      }

      id = R.id.layoutUser;
      LinearLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.layoutWarning;
      LinearLayout layoutWarning = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarning == null) {
        break missingId;
      }

      id = R.id.lblStatus;
      TextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.logitud_logo;
      ImageView logitudLogo = ViewBindings.findChildViewById(rootView, id);
      if (logitudLogo == null) {
        break missingId;
      }

      id = R.id.numVersion;
      TextView numVersion = ViewBindings.findChildViewById(rootView, id);
      if (numVersion == null) {
        break missingId;
      }

      id = R.id.pin;
      LinearLayout pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      // A ProgressBar lookup; like every other lookup, a null result stops the sequence at once
      // and later IDs are not checked.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.userRequiredActionIcon;
      ImageView userRequiredActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (userRequiredActionIcon == null) {
        break missingId;
      }

      id = R.id.userRequiredActionIconLayout;
      RelativeLayout userRequiredActionIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (userRequiredActionIconLayout == null) {
        break missingId;
      }

      id = R.id.userRequiredActionMessageLayout;
      RelativeLayout userRequiredActionMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (userRequiredActionMessageLayout == null) {
        break missingId;
      }

      id = R.id.userRequiredActionText;
      TextView userRequiredActionText = ViewBindings.findChildViewById(rootView, id);
      if (userRequiredActionText == null) {
        break missingId;
      }

      id = R.id.waitingLayout;
      RelativeLayout waitingLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingLayout == null) {
        break missingId;
      }

      id = R.id.waitingText;
      TextView waitingText = ViewBindings.findChildViewById(rootView, id);
      if (waitingText == null) {
        break missingId;
      }

      // Last of the 35 lookups. Reaching the constructor call means every one returned non-null.
      id = R.id.warningMessage;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly; several neighbours
      // share a type, such as character1 to character4, so a swap would still compile but bind the
      // wrong views.
      return new ActivityLoginBinding((RelativeLayout) rootView, buttonChangeUser, buttonValid,
          cardPinLayout, character1, character2, character3, character4, containerForLoginLayouts,
          containerLogo, etLogin, etPassword, etPin, iconCard, iconStatus, imageSmartCard,
          insertSmartcard, keyboardDisplay, layoutEnterWithLoginPassword, layoutEnterWithSmartCard,
          layoutUser, layoutWarning, lblStatus, logitudLogo, numVersion, pin, progressBar,
          retryButton, tvUserName, userRequiredActionIcon, userRequiredActionIconLayout,
          userRequiredActionMessageLayout, userRequiredActionText, waitingLayout, waitingText,
          warningMessage);
    }
    // Converts the failing int ID into its full resource name, package:type/entry, so the message
    // names the view. For example, if only character3 is absent, id still equals R.id.character3
    // here and the message ends in id/character3.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view. Only the first missing ID in the order
    // above is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
