/*
 * Declares typed references to the twelve views with ids in the pad "my" fragment layout: eight
 * TextViews, two LinearLayouts, an ImageView and a ViewPager2. FragmentJuniorMyPadBindingImpl
 * finds these views by id and passes them to the constructor, which assigns each field once. The
 * local field count goes to ViewDataBinding unchanged.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_junior_my_pad: its 12 views with ids.
 */
public abstract class FragmentJuniorMyPadBinding extends ViewDataBinding {
    /**
     * The fields follow their ids in alphabetical order, the same order as the constructor
     * parameters and slots 1 to 12 in FragmentJuniorMyPadBindingImpl.
     */
    @NonNull
    public final android.widget.LinearLayout achievementContainer;

    @NonNull
    public final android.widget.TextView achievementText;

    @NonNull
    public final android.widget.ImageView avatarImage;

    @NonNull
    public final android.widget.TextView idText;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 jinGangViewPager;

    @NonNull
    public final android.widget.TextView levelText;

    @NonNull
    public final android.widget.TextView managementText;

    @NonNull
    public final android.widget.TextView monthlyView;

    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.LinearLayout pointContainer;

    @NonNull
    public final android.widget.TextView studyTimeText;

    @NonNull
    public final android.widget.TextView weekView;

    /**
     * Eight parameters are TextViews, so reordering them would still compile but put text on the
     * wrong view; keep this order in step with the casts in FragmentJuniorMyPadBindingImpl.
     */
    protected FragmentJuniorMyPadBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout achievementContainer, android.widget.TextView achievementText, android.widget.ImageView avatarImage, android.widget.TextView idText, androidx.viewpager2.widget.ViewPager2 jinGangViewPager, android.widget.TextView levelText, android.widget.TextView managementText, android.widget.TextView monthlyView, android.widget.TextView nameText, android.widget.LinearLayout pointContainer, android.widget.TextView studyTimeText, android.widget.TextView weekView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.achievementContainer = achievementContainer;
        this.achievementText = achievementText;
        this.avatarImage = avatarImage;
        this.idText = idText;
        this.jinGangViewPager = jinGangViewPager;
        this.levelText = levelText;
        this.managementText = managementText;
        this.monthlyView = monthlyView;
        this.nameText = nameText;
        this.pointContainer = pointContainer;
        this.studyTimeText = studyTimeText;
        this.weekView = weekView;
    }
}
