/*
 * Binds the item_media layout, whose root is a CardView, to six typed child references: four
 * SquareImageView fields, a RelativeLayout and an AppCompatImageView. inflate builds the tree
 * unattached, optionally adds it to the parent, then calls bind. bind looks up each id under the
 * root and throws on the first one missing, and only bind reaches the private constructor, so no
 * field of an instance is null.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.welsatra.secreateapplock.R;
import com.welsatra.secreateapplock.custom.SquareImageView;

public final class MediaItemBinding {
  /**
   * This field is filled from the id bg, so the field name differs from the resource id.
   */
  @NonNull
  public final SquareImageView bgImage;

  @NonNull
  public final SquareImageView imgPlay;

  @NonNull
  public final RelativeLayout layRel;

  @NonNull
  public final SquareImageView picture;

  @NonNull
  public final SquareImageView picture1;

  /**
   * Typed as AppCompatImageView, not as a CheckBox, so it has no checked state of its own.
   */
  @NonNull
  public final AppCompatImageView rememberMeCheckBox;

  @NonNull
  private final CardView rootView;

  private MediaItemBinding(@NonNull CardView rootView, @NonNull SquareImageView bgImage,
      @NonNull SquareImageView imgPlay, @NonNull RelativeLayout layRel,
      @NonNull SquareImageView picture, @NonNull SquareImageView picture1,
      @NonNull AppCompatImageView rememberMeCheckBox) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.imgPlay = imgPlay;
    this.layRel = layRel;
    this.picture = picture;
    this.picture1 = picture1;
    this.rememberMeCheckBox = rememberMeCheckBox;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that inflate returns the CardView itself for bind to cast; passing
    // true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order and stop at the first gap; e.g. if only picture1 is missing,
      // the first four succeed and the exception message names id/picture1.
      id = R.id.bg;
      SquareImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.img_play;
      SquareImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.lay_rel;
      RelativeLayout layRel = ViewBindings.findChildViewById(rootView, id);
      if (layRel == null) {
        break missingId;
      }

      id = R.id.picture;
      SquareImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.picture1;
      SquareImageView picture1 = ViewBindings.findChildViewById(rootView, id);
      if (picture1 == null) {
        break missingId;
      }

      id = R.id.rememberMeCheckBox;
      AppCompatImageView rememberMeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberMeCheckBox == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's CardView root, not a child of it.
      return new MediaItemBinding((CardView) rootView, bgImage, imgPlay, layRel, picture, picture1,
          rememberMeCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
