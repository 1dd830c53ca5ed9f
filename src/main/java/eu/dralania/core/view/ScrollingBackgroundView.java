/*
 * A plain view that follows the scrolling of a RecyclerView. It grows by each vertical scroll
 * delta and shifts up by the same amount. setScrollingRecyclerView attaches the scroll listener,
 * and each scroll event resizes the view through resizeView and moves it with setTranslationY.
 */
package eu.dralania.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;

public class ScrollingBackgroundView extends View {

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView,
                               int dx,
                               int dy) {
            // The height grows by dy while the translation moves up by dy, so the bottom edge
            // stays fixed. For example, a height of 500 with dy 20 becomes 520, shifted up by 20.
            // A negative dy shrinks the view.
            resizeView(ScrollingBackgroundView.this, ScrollingBackgroundView.this, getWidth(),
                    getHeight() + dy
            );
            setTranslationY(getTranslationY() - dy);
            invalidate();
        }
    };

    public ScrollingBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public static void resizeView(ScrollingBackgroundView scrollingBackgroundView,
                                  View viewToResize,
                                  int width,
                                  int height) {
        try {
            // Builds a new LayoutParams of the same runtime class through its (int, int)
            // constructor. Margins and other fields of the old params are not carried over.
            ViewGroup.LayoutParams             params = viewToResize.getLayoutParams();
            Constructor<? extends ViewGroup.LayoutParams> c      = params.getClass()
                    .getDeclaredConstructor(int.class, int.class);
            ViewGroup.LayoutParams             ret    = c.newInstance(width, height);
            viewToResize.setLayoutParams(ret);
        }
        catch (Exception e) {
            // nothing to do
        }
    }

    public final void init() {
    }

    public void setScrollingRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Removing the listener first means repeated calls with the same RecyclerView leave
            // only one registration.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }
}
