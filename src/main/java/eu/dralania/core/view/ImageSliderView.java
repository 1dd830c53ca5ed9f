/*
 * Wraps a view pager, a dot indicator and a placeholder image, inflated from one layout into this
 * frame, to show a list of images. Callers pass images through showImages or setImages. That hands
 * a copy of the list to a new ImageSliderAdapter with auto scroll switched on. The adapter is
 * attached to the pager, and the indicator is bound to the pager. The indicator appears only when
 * there is more than one image, and the placeholder only when there are none.
 */
package eu.dralania.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;
import eu.dralania.core.view.viewpager.InfiniteViewPager;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.adapter.ImageSliderAdapter;

public class ImageSliderView extends FrameLayout {

    public InfiniteViewPager viewPager;
    public ImageView placeholderView;
    public WormDotsIndicator indicator;

    public int placeholderResId;

    public ImageSliderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with this view as its parent, so its children are attached here
        // and the lookups below find them in this view's tree.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View                          view   = inflater.inflate(R.layout.view_expand_image_slider,
                this);
        viewPager = view.findViewById(R.id.view_layout_image_slider_pager);
        indicator = view.findViewById(R.id.view_layout_image_slider_indicator);
        placeholderView = view.findViewById(R.id.view_layout_image_slider_placeholder);
    }

    /**
     * A null list skips the adapter setup, so the pager keeps whatever adapter it had, and the
     * call only updates the indicator and the placeholder.
     */
    public void showImages(List<Image> images, @DrawableRes int placeholderResId,
                           View.OnClickListener onImageClickListener) {
        if (viewPager != null && images != null) {
            // The images are copied into a new ArrayList, so later changes to the caller's list do
            // not reach the adapter.
            ImageSliderAdapter adapter = new ImageSliderAdapter(getContext(),
                    new ArrayList<>(images), placeholderResId
            );
            adapter.autoScroll = true;
            viewPager.setAdapter(adapter);
            // The indicator is bound only after the adapter is set, so it reads the page count of
            // the new adapter.
            indicator.setViewPager(viewPager);

            // A null listener leaves the adapter's own click listener field untouched.
            if (onImageClickListener != null) {
                adapter.onClickListener = onImageClickListener;
            }

        }

        // INVISIBLE keeps the indicator's space in the layout. For example, one image hides the
        // dots and three images show them.
        indicator.setVisibility(images != null && images.size() > 1 ? VISIBLE : INVISIBLE);

        // The placeholder drawable is stored and applied every time, even when images are present
        // and the placeholder is hidden.
        setPlaceholderRedId(placeholderResId);
        if (images != null && !images.isEmpty()) {
            placeholderView.setVisibility(GONE);
        }
        else {
            placeholderView.setVisibility(VISIBLE);
        }
    }

    public ImageView getPlaceholderView() {
        return placeholderView;
    }

    public void setImages(List<Image> images) {
        // Uses the shared default placeholder drawable and passes no click listener.
        showImages(images, R.drawable.placeholder, null);
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setPlaceholderRedId(@DrawableRes int placeholderResId) {
        this.placeholderResId = placeholderResId;
        if (placeholderView != null) {
            placeholderView.setImageResource(placeholderResId);
        }
    }
}
