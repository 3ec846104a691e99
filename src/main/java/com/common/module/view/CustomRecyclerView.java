/*
 * Keeps an empty view's visibility opposite to the list's own. A data observer registered on the
 * current adapter calls updateEmptyView on any change, insertion or removal. setAdapter and
 * setEmptyView also call it directly. setEmptyData fills the empty view's title, description,
 * button, image and loader, hiding each part it gets nothing for. Until setEmptyView is given a
 * view, every update and setEmptyData returns early.
 */
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;

/**
 * A RecyclerView that shows its empty view (a layout_recycler_emptyview) instead of itself while
 * its adapter has no items.
 */
public class CustomRecyclerView extends RecyclerView {
  private View emptyView;

  /**
   * Range changes and moves are not observed because they cannot change the item count, so
   * visibility would stay the same.
   */
  private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
    @Override
    public void onChanged() {
      updateEmptyView();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      updateEmptyView();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      updateEmptyView();
    }
  };

  public CustomRecyclerView(@NonNull Context context) {
    super(context);
  }

  public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setAdapter(@Nullable Adapter adapter) {
    // The observer moves from the old adapter to the new one, so only the current adapter's
    // changes drive visibility. Without unregistering, a replaced adapter's updates would still
    // call updateEmptyView.
    Adapter<?> old = getAdapter();
    if (old != null) {
      old.unregisterAdapterDataObserver(emptyObserver);
    }
    super.setAdapter(adapter);
    if (adapter != null) {
      adapter.registerAdapterDataObserver(emptyObserver);
    }
    updateEmptyView();
  }

  public View getEmptyView() {
    return emptyView;
  }

  public void setEmptyView(View emptyView) {
    this.emptyView = emptyView;
    updateEmptyView();
  }

  // A title with or without the loader, no picture, description or button.
  public void setEmptyData(String title, boolean showLoader) {
    setEmptyData(title, "", "", 0, showLoader, null);
  }

  public void setEmptyData(String title, String description, String buttonText, @DrawableRes int image,
      boolean showLoader, @Nullable OnClickListener listener) {
    if (emptyView == null) {
      return;
    }
    setText(R.id.tvEmptyTitle, title);
    setText(R.id.tvEmptyDescription, description);
    setText(R.id.btnEmpty, buttonText);
    // A null listener clears any click handler set by an earlier call.
    emptyView.findViewById(R.id.btnEmpty).setOnClickListener(listener);
    AppCompatImageView ivEmptyImage = emptyView.findViewById(R.id.ivEmptyImage);
    // Image 0 means no image. The previous drawable is left in place but the view is hidden.
    if (image != 0) {
      ivEmptyImage.setImageResource(image);
    }
    ivEmptyImage.setVisibility(image != 0 ? VISIBLE : GONE);
    ProgressBar pbLoader = emptyView.findViewById(R.id.pbLoader);
    pbLoader.setVisibility(showLoader ? VISIBLE : GONE);
    updateEmptyView();
  }

  /**
   * The empty view must contain a TextView under this id, or setText throws. Null or empty text
   * hides the view.
   */
  private void setText(int id, String text) {
    TextView view = emptyView.findViewById(id);
    view.setText(text);
    view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
  }

  private void updateEmptyView() {
    if (emptyView == null) {
      return;
    }
    // A null adapter counts as empty, so before any adapter is set the empty view shows and the
    // list hides.
    boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
    emptyView.setVisibility(empty ? VISIBLE : GONE);
    // GONE rather than INVISIBLE, so the list takes no layout space while empty.
    setVisibility(empty ? GONE : VISIBLE);
  }
}
