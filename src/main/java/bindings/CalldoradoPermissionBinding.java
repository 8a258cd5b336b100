/*
 * Wraps the view tree of the activity_calldorado_permission layout in an object with one typed
 * field per required child: a grant button, title, description and icon views for calls, camera,
 * contact, notification, overlay and storage, three Group views and five plain Views. The inflate
 * overloads build the tree and hand its root to bind. bind looks up all 27 ids under that root and
 * fails on the first one that is absent. Only bind calls the private constructor, so every
 * instance holds non-null references in every field, and callers reach the children through those
 * public fields.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.welsatra.secreateapplock.R;
import com.google.android.material.textview.MaterialTextView;

public final class CalldoradoPermissionBinding {
  @NonNull
  public final AppCompatButton btnGrantPermission;

  /**
   * Titles, descriptions and icons come in six parallel sets, one per topic (calls, camera,
   * contact, notification, overlay, storage), and bind fills each from its own id.
   */
  @NonNull
  public final MaterialTextView descriptionCalls;

  @NonNull
  public final MaterialTextView descriptionCamera;

  @NonNull
  public final MaterialTextView descriptionContact;

  @NonNull
  public final MaterialTextView descriptionNotification;

  @NonNull
  public final MaterialTextView descriptionOverlay;

  @NonNull
  public final MaterialTextView descriptionStorage;

  /**
   * Only contacts, notification and phone calls have a Group field; the other three topics have
   * none here.
   */
  @NonNull
  public final Group groupContacts;

  @NonNull
  public final Group groupNotification;

  @NonNull
  public final Group groupPhoneCalls;

  @NonNull
  public final AppCompatImageView icCalls;

  @NonNull
  public final AppCompatImageView icCamera;

  @NonNull
  public final AppCompatImageView icContact;

  @NonNull
  public final AppCompatImageView icNotification;

  @NonNull
  public final AppCompatImageView icOverlay;

  @NonNull
  public final AppCompatImageView icStorage;

  /**
   * Kept private and exposed only through getRoot(); bind casts the root it receives to
   * LinearLayoutCompat before it is stored here.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView titleCalls;

  @NonNull
  public final MaterialTextView titleCamera;

  @NonNull
  public final MaterialTextView titleContact;

  @NonNull
  public final MaterialTextView titleNotification;

  @NonNull
  public final MaterialTextView titleOverlay;

  @NonNull
  public final MaterialTextView titleStorage;

  /**
   * There are five plain View fields: notification has title, description, icon and group fields
   * but no matching view field.
   */
  @NonNull
  public final View viewCalls;

  @NonNull
  public final View viewCamera;

  @NonNull
  public final View viewContact;

  @NonNull
  public final View viewOverlay;

  @NonNull
  public final View viewStorage;

  /**
   * Does no lookups or null checks of its own; its only call site, in bind, passes views that have
   * already been checked for null.
   */
  private CalldoradoPermissionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnGrantPermission, @NonNull MaterialTextView descriptionCalls,
      @NonNull MaterialTextView descriptionCamera, @NonNull MaterialTextView descriptionContact,
      @NonNull MaterialTextView descriptionNotification,
      @NonNull MaterialTextView descriptionOverlay, @NonNull MaterialTextView descriptionStorage,
      @NonNull Group groupContacts, @NonNull Group groupNotification,
      @NonNull Group groupPhoneCalls, @NonNull AppCompatImageView icCalls,
      @NonNull AppCompatImageView icCamera, @NonNull AppCompatImageView icContact,
      @NonNull AppCompatImageView icNotification, @NonNull AppCompatImageView icOverlay,
      @NonNull AppCompatImageView icStorage, @NonNull MaterialTextView titleCalls,
      @NonNull MaterialTextView titleCamera, @NonNull MaterialTextView titleContact,
      @NonNull MaterialTextView titleNotification, @NonNull MaterialTextView titleOverlay,
      @NonNull MaterialTextView titleStorage, @NonNull View viewCalls, @NonNull View viewCamera,
      @NonNull View viewContact, @NonNull View viewOverlay, @NonNull View viewStorage) {
    this.rootView = rootView;
    this.btnGrantPermission = btnGrantPermission;
    this.descriptionCalls = descriptionCalls;
    this.descriptionCamera = descriptionCamera;
    this.descriptionContact = descriptionContact;
    this.descriptionNotification = descriptionNotification;
    this.descriptionOverlay = descriptionOverlay;
    this.descriptionStorage = descriptionStorage;
    this.groupContacts = groupContacts;
    this.groupNotification = groupNotification;
    this.groupPhoneCalls = groupPhoneCalls;
    this.icCalls = icCalls;
    this.icCamera = icCamera;
    this.icContact = icContact;
    this.icNotification = icNotification;
    this.icOverlay = icOverlay;
    this.icStorage = icStorage;
    this.titleCalls = titleCalls;
    this.titleCamera = titleCamera;
    this.titleContact = titleContact;
    this.titleNotification = titleNotification;
    this.titleOverlay = titleOverlay;
    this.titleStorage = titleStorage;
    this.viewCalls = viewCalls;
    this.viewCamera = viewCamera;
    this.viewContact = viewContact;
    this.viewOverlay = viewOverlay;
    this.viewStorage = viewStorage;
  }

  /**
   * Returns the same LinearLayoutCompat that was passed to bind, which is the top of the inflated
   * tree.
   */
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CalldoradoPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater has no container to resolve the layout
    // root's layout parameters against, so they are dropped; use the three-argument form when a
    // parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalldoradoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true, because attaching here would make
    // inflate return the parent rather than the layout's own root, and bind needs that root; a
    // given parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.activity_calldorado_permission, parent, false);
    // Passing true for attachToParent requires a non-null parent, since addView is then called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalldoradoPermissionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Every failed lookup breaks out of this block, and the block ends in a return, so reaching
    // the code after it always means some view is missing.
    missingId: {
      // Ids are checked in this fixed order and only the first missing one is reported; e.g. if
      // description_camera and title_storage were both absent, the first two lookups succeed, the
      // third breaks with id = R.id.description_camera, and title_storage is never checked.
      id = R.id.btn_grant_permission;
      // findChildViewById returns null when nothing under rootView has this id; a view of another
      // class under the id fails at this assignment with a ClassCastException rather than
      // producing null.
      AppCompatButton btnGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantPermission == null) {
        break missingId;
      }

      id = R.id.description_calls;
      MaterialTextView descriptionCalls = ViewBindings.findChildViewById(rootView, id);
      if (descriptionCalls == null) {
        break missingId;
      }

      id = R.id.description_camera;
      MaterialTextView descriptionCamera = ViewBindings.findChildViewById(rootView, id);
      if (descriptionCamera == null) {
        break missingId;
      }

      id = R.id.description_contact;
      MaterialTextView descriptionContact = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContact == null) {
        break missingId;
      }

      id = R.id.description_notification;
      MaterialTextView descriptionNotification = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNotification == null) {
        break missingId;
      }

      id = R.id.description_overlay;
      MaterialTextView descriptionOverlay = ViewBindings.findChildViewById(rootView, id);
      if (descriptionOverlay == null) {
        break missingId;
      }

      id = R.id.description_storage;
      MaterialTextView descriptionStorage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionStorage == null) {
        break missingId;
      }

      id = R.id.group_contacts;
      Group groupContacts = ViewBindings.findChildViewById(rootView, id);
      if (groupContacts == null) {
        break missingId;
      }

      id = R.id.group_notification;
      Group groupNotification = ViewBindings.findChildViewById(rootView, id);
      if (groupNotification == null) {
        break missingId;
      }

      id = R.id.group_phone_calls;
      Group groupPhoneCalls = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoneCalls == null) {
        break missingId;
      }

      id = R.id.ic_calls;
      AppCompatImageView icCalls = ViewBindings.findChildViewById(rootView, id);
      if (icCalls == null) {
        break missingId;
      }

      id = R.id.ic_camera;
      AppCompatImageView icCamera = ViewBindings.findChildViewById(rootView, id);
      if (icCamera == null) {
        break missingId;
      }

      id = R.id.ic_contact;
      AppCompatImageView icContact = ViewBindings.findChildViewById(rootView, id);
      if (icContact == null) {
        break missingId;
      }

      id = R.id.ic_notification;
      AppCompatImageView icNotification = ViewBindings.findChildViewById(rootView, id);
      if (icNotification == null) {
        break missingId;
      }

      id = R.id.ic_overlay;
      AppCompatImageView icOverlay = ViewBindings.findChildViewById(rootView, id);
      if (icOverlay == null) {
        break missingId;
      }

      id = R.id.ic_storage;
      AppCompatImageView icStorage = ViewBindings.findChildViewById(rootView, id);
      if (icStorage == null) {
        break missingId;
      }

      id = R.id.title_calls;
      MaterialTextView titleCalls = ViewBindings.findChildViewById(rootView, id);
      if (titleCalls == null) {
        break missingId;
      }

      id = R.id.title_camera;
      MaterialTextView titleCamera = ViewBindings.findChildViewById(rootView, id);
      if (titleCamera == null) {
        break missingId;
      }

      id = R.id.title_contact;
      MaterialTextView titleContact = ViewBindings.findChildViewById(rootView, id);
      if (titleContact == null) {
        break missingId;
      }

      id = R.id.title_notification;
      MaterialTextView titleNotification = ViewBindings.findChildViewById(rootView, id);
      if (titleNotification == null) {
        break missingId;
      }

      id = R.id.title_overlay;
      MaterialTextView titleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (titleOverlay == null) {
        break missingId;
      }

      id = R.id.title_storage;
      MaterialTextView titleStorage = ViewBindings.findChildViewById(rootView, id);
      if (titleStorage == null) {
        break missingId;
      }

      id = R.id.view_calls;
      View viewCalls = ViewBindings.findChildViewById(rootView, id);
      if (viewCalls == null) {
        break missingId;
      }

      id = R.id.view_camera;
      View viewCamera = ViewBindings.findChildViewById(rootView, id);
      if (viewCamera == null) {
        break missingId;
      }

      id = R.id.view_contact;
      View viewContact = ViewBindings.findChildViewById(rootView, id);
      if (viewContact == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      id = R.id.view_storage;
      View viewStorage = ViewBindings.findChildViewById(rootView, id);
      if (viewStorage == null) {
        break missingId;
      }

      // Reached only after all 27 lookups found a view; the cast throws unless rootView is a
      // LinearLayoutCompat, so bind must be given the layout's root itself, not a child or a
      // wrapper.
      return new CalldoradoPermissionBinding((LinearLayoutCompat) rootView, btnGrantPermission,
          descriptionCalls, descriptionCamera, descriptionContact, descriptionNotification,
          descriptionOverlay, descriptionStorage, groupContacts, groupNotification,
          groupPhoneCalls, icCalls, icCamera, icContact, icNotification, icOverlay, icStorage,
          titleCalls, titleCamera, titleContact, titleNotification, titleOverlay, titleStorage,
          viewCalls, viewCamera, viewContact, viewOverlay, viewStorage);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so for the case
    // traced above the message ends in id/description_camera.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
