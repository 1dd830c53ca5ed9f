/*
 * A lockable view pager that maps positions for InfinitePagerAdapter and can advance itself on a
 * timer. Logical positions are shifted by realCount * 100 when set and reduced modulo realCount
 * when read, so the pager starts far from page 0. startAutoScroll posts message 0 to SlideHandler,
 * which moves the pager forward one page and posts itself again every 4000 ms. Window visibility
 * changes stop the loop and restart it while autoPlayEnabled is true.
 */
package eu.dralania.core.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;

import app.common.ui.widget.pager.InfinitePagerAdapter;

public class InfiniteViewPager extends LockableViewPager {
    public boolean      autoPlayEnabled   = false;
    /**
     * The handler holds the pager only weakly, so pending messages do not keep a detached pager
     * alive.
     */
    public SlideHandler autoScrollHandler = new SlideHandler(this);

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int countItems(InfiniteViewPager infiniteViewPager) {
        return infiniteViewPager.getItemCount();
    }

    private int getItemCount() {
        if (getAdapter() == null) return 0;
        return getAdapter().getCount();
    }

    private int getOffsetAmount() {
        // Callers must check for a null adapter first, since this method dereferences the adapter
        // without checking it.
        if (getAdapter().getCount() == 0) return 0;
        if (getAdapter() instanceof InfinitePagerAdapter) {
            // For example, a real count of 3 gives an offset of 300.
            return ((InfinitePagerAdapter) getAdapter()).getRealCount() * 100;
        }
        else return 0;
    }

    public void scrollToItem(int position, boolean smooth) {
        super.setCurrentItem(position, smooth);
    }

    public void startAutoScroll() {
        autoPlayEnabled = true;
        if (autoScrollHandler == null) {
            autoScrollHandler = new SlideHandler(this);
        }
        // Pending messages are cleared first, so only one tick is queued however often this is
        // called.
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, 4000);
    }

    @Override
    public int getCurrentItem() {
        if (getAdapter() == null || getAdapter().getCount() == 0) return super.getCurrentItem();
        int virtualPosition = super.getCurrentItem();
        if (getAdapter() instanceof InfinitePagerAdapter) {
            // Reduces the virtual position to a real index. For example, with 3 real items,
            // position 301 reads as 1.
            return virtualPosition % ((InfinitePagerAdapter) getAdapter()).getRealCount();
        }
        else return super.getCurrentItem();
    }

    public int getRealCurrentItem() {
        // Returns the raw pager position without the modulo mapping. SlideHandler relies on it.
        int virtualPosition = super.getCurrentItem();
        return virtualPosition;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Hiding the window only cancels pending ticks. autoPlayEnabled stays true, so the loop
        // restarts when the window becomes visible again.
        if (visibility != View.VISIBLE
                && autoPlayEnabled
                && autoScrollHandler != null) {
            autoScrollHandler.removeMessages(0);
            return;
        }

        if (visibility == View.VISIBLE && autoPlayEnabled) {
            startAutoScroll();
        }
    }

    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        super.setAdapter(pagerAdapter);
        // Each new adapter resets the pager to logical item 0, which is the offset position for an
        // InfinitePagerAdapter.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int itemPosition, boolean smooth) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            super.setCurrentItem(itemPosition, smooth);
            return;
        }

        int offsetAmount = getOffsetAmount();
        // For example, with a real count of 3 and an adapter count above 1, item 1 maps to (1 %
        // count) + 300 = 301.
        super.setCurrentItem((itemPosition % getAdapter().getCount()) + offsetAmount, smooth);
    }

    @Override
    public void setCurrentItem(int itemPosition) {
        setCurrentItem(itemPosition, false);
    }

    public static class SlideHandler extends Handler {

        public final WeakReference<InfiniteViewPager> pagerRef;

        public SlideHandler(InfiniteViewPager infiniteViewPager) {
            pagerRef = new WeakReference<>(infiniteViewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 0: {
                    InfiniteViewPager infiniteViewPager = pagerRef.get();

                    if (infiniteViewPager != null) {
                        int itemCount   = countItems(infiniteViewPager);
                        int lastPosition = itemCount - 1;
                        // Works on the raw position, and scrollToItem skips the offset mapping, so
                        // reaching the last adapter position sends the pager to virtual page 0.
                        int position    = infiniteViewPager.getRealCurrentItem();

                        if (position < 0) {
                            // A negative position stops the loop without posting another tick.
                            break;
                        }
                        if (position < lastPosition) {
                            infiniteViewPager.scrollToItem(position + 1, true);
                        }
                        else {
                            infiniteViewPager.scrollToItem(0, true);
                        }

                        // Posting the next tick here keeps the loop going every 4000 ms until
                        // messages are removed.
                        infiniteViewPager.autoScrollHandler.removeMessages(0);
                        infiniteViewPager.autoScrollHandler.sendEmptyMessageDelayed(0, 4000);
                    }
                    break;
                }

                default:

                    break;
            }
        }
    }
}
