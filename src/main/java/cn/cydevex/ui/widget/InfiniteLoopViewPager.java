/*
 * Makes a ViewPager cycle endlessly by wrapping the caller's adapter in a WrapperAdapter. The
 * wrapper reports infinitePage * 2 pages and maps each virtual position to position % real count.
 * The pager starts at the first multiple of the real count that is not below infinitePage. Once
 * the pager settles past that point, WrapperOnPageScrolledListener jumps it back one cycle without
 * animation, so swiping forward never runs out of pages. NextPlayer advances one page per interval
 * while playing: dragging, detaching and losing focus stop it, and reaching idle, attaching and
 * gaining focus restart it. Callers see real positions and the real adapter through the overridden
 * getters and the forwarded page listener.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * viewpager 无限循环封装
 */
public class InfiniteLoopViewPager extends ViewPager {
    /**
     * Half the virtual page count and the lower bound for the start position; with 100, the
     * wrapper reports 200 pages.
     */
    private int infinitePage = 100;
    private OnPageChangeListener pageChangeListener = null;
    private int intervalMillSeconds = 6000;
    private NextPlayer nextPlayer = new NextPlayer();
    /**
     * True while a NextPlayer callback chain is scheduled; start and stop check it so the runnable
     * is not posted twice.
     */
    private boolean playing = false;
    private boolean autoPlay = true;
    /**
     * When true, the idle handler rewinds the pager one real cycle after it passes infinitePage.
     */
    private boolean pageScrollSetCurrent = true;
    /**
     * Fixed duration in milliseconds for every programmatic scroll, read by MyScroller on each
     * startScroll.
     */
    private int scrollDuration = 1000;
    private WrapperAdapter wrapperAdapter = null;
    /**
     * The caller's adapter; the superclass actually holds wrapperAdapter, which wraps it.
     */
    private PagerAdapter adapter = null;

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    private void initViewPager() {
        // The internal listener is installed on the superclass once; the public
        // setOnPageChangeListener only stores the caller's listener for this one to forward to.
        super.setOnPageChangeListener(new WrapperOnPageScrolledListener());
        try {
            // Replaces the ViewPager's private scroller so scrollDuration applies; if the field
            // lookup fails, the error is printed and default scrolling remains.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(this, new MyScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopAutoPlay() {
        if (!playing) {
            return;
        }
        playing = false;
        // Removing the queued runnable matters because NextPlayer keeps rescheduling itself for as
        // long as playing is true.
        removeCallbacks(nextPlayer);
    }

    private void scheduleNextPlay() {
        postDelayed(nextPlayer, intervalMillSeconds);
    }

    private void setStartPosition() {
        if (adapter != null) {
            int count = adapter.getCount();
            if (count == 0) {
                return;
            }
            // A single page is not looped, because the wrapper reports just 1 page, so it sits at
            // index 0.
            if (count == 1) {
                this.setCurrentItem(0, false);
            } else {
                // Rounds infinitePage up to a multiple of count so the first page shown maps to
                // real page 0; for example, infinitePage 100 and count 3 give 102, and 102 % 3 =
                // 0.
                int position = infinitePage;
                while (position % count != 0) {
                    ++position;
                }
                this.setCurrentItem(position, false);
            }

        }
    }

    private void startAutoPlay() {
        if (!playing && adapter != null && adapter.getCount() >= 2) {
            playing = true;
            // Clears any stale callback before posting, so only one advance is ever pending.
            removeCallbacks(nextPlayer);
            scheduleNextPlay();
        }
    }

    private int toRealPosition(int position) {
        int realCount = (null == adapter ? 0 : adapter.getCount());
        // For example, virtual 104 with 3 real pages is real page 1; with no adapter or no pages,
        // the result is 0.
        return (realCount != 0 ? position % realCount : 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Exceptions thrown by the superclass while dispatching are swallowed, and the event is
        // reported as not consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        if (null == adapter) {
            return null;
        }
        // Returns the caller's adapter rather than the wrapper that the superclass holds.
        return wrapperAdapter.getAdapter2();
    }

    @Override
    public int getCurrentItem() {
        int realPosition = super.getCurrentItem();
        // With fewer than two pages the wrapper does not multiply positions, so the raw index is
        // already the real one.
        return adapter == null || adapter.getCount() < 2 ? realPosition : toRealPosition(realPosition);
    }

    void unregisterObserver() {
        // Detaches the superclass's own data-set observer from the wrapper via reflection and
        // clears that field.
        if (super.getAdapter() != null) {
            try {
                Field f = ViewPager.class.getDeclaredField("mObserver");
                f.setAccessible(true);
                DataSetObserver observer = (DataSetObserver) f.get(this);
                if (observer != null) {
                    super.getAdapter().unregisterDataSetObserver(observer);
                }
                f.set(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
        // Re-attaches the wrapper to the real adapter after a detach removed it; registerObserver
        // does nothing while an observer is still attached.
        if (wrapperAdapter != null) {
            wrapperAdapter.registerObserver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
        unregisterObserver();
        if (wrapperAdapter != null) {
            wrapperAdapter.unregisterObserver();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (autoPlay) {
                Log.d("InfinitLoopViewPager", "start auto-play on window focus");
                startAutoPlay();
            }
        } else {
            Log.d("InfinitLoopViewPager", "pause auto-play on window lose focus");
            stopAutoPlay();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The previous wrapper stops listening to its old adapter, so later changes there cannot
        // reposition this pager.
        if (wrapperAdapter != null) {
            wrapperAdapter.unregisterObserver();
        }
        this.adapter = adapter;
        stopAutoPlay();
        if (adapter == null) {
            super.setAdapter(null);
            wrapperAdapter = null;
            return;
        }
        // The start position is set only after the superclass holds the wrapper, because
        // setCurrentItem depends on the adapter's count.
        wrapperAdapter = new WrapperAdapter(this.adapter);
        super.setAdapter(wrapperAdapter);
        setStartPosition();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setInfinitePage(int infinitePage) {
        // Read live by WrapperAdapter.getCount and setStartPosition; the pager is not notified
        // here.
        this.infinitePage = infinitePage;
    }

    public void setIntervalMillSeconds(int intervalMillSeconds) {
        this.intervalMillSeconds = intervalMillSeconds;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setPageScrollSetCurrent(boolean pageScrollSetCurrent) {
        this.pageScrollSetCurrent = pageScrollSetCurrent;
    }

    public void setScrollDuration(int scrollMillSeconds) {
        this.scrollDuration = scrollMillSeconds;
    }

    /**
     * Caches the real count in count and refreshes it only from its data-set observer, so
     * positions are mapped with the count the superclass last saw.
     */
    private class WrapperAdapter extends PagerAdapter {
        private PagerAdapter adapter = null;
        private int count = 0;
        private AdapterDataSetObserver observer;

        WrapperAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            this.count = this.adapter.getCount();
            observer = new AdapterDataSetObserver();
            this.adapter.registerDataSetObserver(observer);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With no real pages the modulo would divide by zero, so destroying and instantiating
            // are skipped.
            if (count == 0) {
                return;
            }
            position %= count;
            this.adapter.destroyItem(container, position,
                    object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            this.adapter.finishUpdate(container);
        }

        public PagerAdapter getAdapter2() {
            return this.adapter;
        }

        @Override
        public int getCount() {
            // Fewer than two pages pass through unchanged; otherwise the count is fixed at
            // infinitePage * 2, whatever the real count is.
            return (count < 2 ? count : (infinitePage * 2));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(count == 0 ? position : position % count);
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(count == 0 ? position : position % count);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (count == 0) {
                return null;
            }
            position %= count;
            return adapter.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        class AdapterDataSetObserver extends DataSetObserver {

            @Override
            public void onChanged() {
                // Refreshes the cached count, has the superclass rebuild its pages and resets the
                // start position, so any data change sends the pager back to real page 0.
                count = adapter.getCount();
                notifyDataSetChanged();
                setStartPosition();
                if (autoPlay && !playing) {
                    startAutoPlay();
                }
            }

            @Override
            public void onInvalidated() {
                count = adapter.getCount();
                notifyDataSetChanged();
                setStartPosition();
            }

        }

        protected void registerObserver() {
            // Registers only when no observer is attached, so repeated attaches do not register
            // twice.
            if (adapter != null && observer == null) {
                observer = new AdapterDataSetObserver();
                adapter.registerDataSetObserver(observer);
            }
        }

        protected void unregisterObserver() {
            if (null != adapter && null != observer) {
                adapter.unregisterDataSetObserver(observer);
                observer = null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page object as gone makes the superclass recreate all visible pages
            // on each change, since many virtual pages share one real item.
            return POSITION_NONE;
        }
    }

    private class WrapperOnPageScrolledListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // A user drag or a settle animation halts auto-play; it restarts only when the pager
            // returns to idle.
            if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                stopAutoPlay();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                int index = InfiniteLoopViewPager.super.getCurrentItem();
                // Past the midpoint the pager moves back one real cycle without animation; for
                // example, index 103 with 3 pages jumps to 100, which shows the same real page 1.
                if (index > infinitePage && pageScrollSetCurrent) {
                    int unitCount = adapter.getCount();
                    InfiniteLoopViewPager.this.setCurrentItem(index - unitCount, false);
                }
                if (autoPlay) {
                    startAutoPlay();
                }
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(toRealPosition(position));
            }
        }
    }

    private class NextPlayer implements Runnable {
        @Override
        public void run() {
            // When the view is not shown, the advance is skipped, but the chain keeps rescheduling
            // while playing is true.
            if (playing && InfiniteLoopViewPager.this.isShown()) {
                int index = InfiniteLoopViewPager.super.getCurrentItem();
                InfiniteLoopViewPager.this.setCurrentItem(index + 1, true);
            }
            if (playing) {
                scheduleNextPlay();
            }
        }
    }

    private class MyScroller extends Scroller {
        MyScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignores the duration the ViewPager passes in and uses scrollDuration instead.
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }
}
