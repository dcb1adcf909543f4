/*
 * Feeds a pager with one fragment per picture book page plus a trailing end-page fragment. Page
 * fragments are built from the page list together with the book-has-text flag. Building one also
 * starts a prefetch of that page's audio, choosing either the official or the regular audio URL.
 * instantiateItem records each fragment's manager tag by position, so getExistingFragment can find
 * it later.
 */
package com.alvevel.reading.product.ui.pages;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.cydevex.util.DiskLruCacheUtil;

import com.alvevel.reading.product.model.PictureBookPage;
import com.alvevel.reading.product.model.PictureBookPageList;

import org.jetbrains.annotations.NotNull;

public class PictureBookPageAdapter extends FragmentPagerAdapter {
    /**
     * Maps each position to its fragment manager tag; filled in instantiateItem.
     */
    private SparseArray<String> fragmentTags = new SparseArray<>();
    private PictureBookPageList pageList;
    private FragmentManager fragmentManager;

    private boolean bookHasText;
    private boolean useOfficialAudio;

    PictureBookPageAdapter(FragmentManager fm,
                           PictureBookPageList pageList,
                           boolean bookHasText,
                           boolean useOfficialAudio) {
        super(fm);
        fragmentManager = fm;
        this.pageList = pageList;
        this.bookHasText = bookHasText;
        this.useOfficialAudio = useOfficialAudio;
    }

    Fragment getExistingFragment(int position) {
        String tag = fragmentTags.get(position);
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Negative positions are never the end; with an empty list getCount is 0, so the target is -1
     * and nothing matches.
     */
    boolean isEndPosition(int position) {
        if (position < 0) {
            return false;
        } else {
            return position == getCount() - 1;
        }
    }

    @Override
    public int getCount() {
        // Example: 10 pages give 11 positions, with position 10 being the end page; an empty list
        // shows nothing, not even an end page.
        int size = this.pageList.itemCount();
        if (size == 0) {
            return 0;
        }

        return size + 1;
    }

    @Override
    public Fragment getItem(int position) {
        if (isEndPosition(position)) {
            return new PictureBookEndPageFragment();
        }

        PictureBookPage page = pageList.itemAt(position);
        if (page != null) {
            // Starts caching the audio URL this page uses, picked by the official-audio flag.
            String audioUrl = useOfficialAudio ? page.getOfficialAudioUrl() : page.getAudioUrl();
            DiskLruCacheUtil.getInstance().prefetch(audioUrl);
        }

        return PictureBookPageFragment.newInstance(pageList.itemAt(position), bookHasText);
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // The superclass may return a fragment already held by the manager instead of calling
        // getItem, so the tag is recorded on every instantiation.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentTags.put(position, fragment.getTag());
        return fragment;
    }
}
