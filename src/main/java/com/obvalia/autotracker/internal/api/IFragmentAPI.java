package com.obvalia.autotracker.internal.api;

/**
 * Fragment page tracking switches.
 */
public interface IFragmentAPI {

    void trackFragmentAppViewScreen();

    boolean isTrackFragmentAppViewScreenEnabled();

    /**
     * Whether page events of this fragment class are tracked.
     */
    boolean isFragmentAutoTrackAppViewScreen(Class<?> fragment);

    void ignoreAutoTrackFragment(Class<?> fragment);
}
