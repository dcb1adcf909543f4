/*
 * Opens a screen for rating one class, reached by route path. initData injects the option and
 * rejects it when it is absent or when any of its four ids is zero. initViews then hosts the
 * rating fragment found by route and passes the same option on. Callers build
 * RatingSingleClassOption, a serializable value, through its Builder.
 */
package com.rendavel.rating.student;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rating.R;
import com.rendavel.rating.databinding.ActivityRatingSingleClassBinding;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import java.io.Serializable;

@Route(path = "/rating/student/single_class")
public class RatingSingleClassActivity extends BaseBindingActivity<RendaVelViewModel, ActivityRatingSingleClassBinding> {
    @Autowired(name = "option")
    public RatingSingleClassOption option;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rating_single_class;
    }

    @Override
    protected boolean initData() {
        // Must run before the check below, because injection is what sets option from the intent.
        ARouter.getInstance().inject(this);
        if (option == null
                || option.courseId == 0
                || option.receiverId == 0
                || option.sessionId == 0
                || option.ownerId == 0) {
            // Builder longs default to 0, so a caller that skips setCourseId, setReceiverId,
            // setSessionId or setOwnerId ends up here.
            return false;
        }

        // The page-entry event is reported only after the option passes the check.
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "rating", "页面进入");

        return true;
    }

    @Override
    protected void initViews() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        // The fragment receives fragmentShowNavBar true and the same option object under "option".
        Fragment fragment = (Fragment) ARouter.getInstance().build("/rating/student/single_class/outer")
                .withBoolean("fragmentShowNavBar", true)
                .withSerializable("option", option)
                .navigation();
        transaction.replace(R.id.rootView, fragment);
        transaction.commit();
    }

    /**
     * Carries the ids and texts across the route as a Serializable extra; its constructor is
     * private, so only Builder creates it.
     */
    public static class RatingSingleClassOption implements Serializable {
        public final long courseId;
        public final long receiverId;
        public final long ownerId;
        public final long sessionId;
        public final String title;
        public final String subtitle;
        public final String source;
        /** The rated teacher and the lesson, as the fragment names them, from the builder values the callers set. */
        public final long teacherId;
        public final long classId;
        public final long lessonId;
        public final String teacherName;
        public String teacherAvatar;
        public String countryCode;

        private RatingSingleClassOption(boolean showNavBar, String name, long courseId, long receiverId, long ownerId, long sessionId, String title, String subtitle, String source) {
            this.courseId = courseId;
            this.receiverId = receiverId;
            this.ownerId = ownerId;
            this.sessionId = sessionId;
            this.title = title;
            this.subtitle = subtitle;
            this.source = source;
            // The second group of fields copies the first: teacherId is sessionId, classId and
            // lessonId are both ownerId, and teacherName, teacherAvatar and countryCode are title,
            // subtitle and source.
            this.teacherId = sessionId;
            this.classId = ownerId;
            this.lessonId = ownerId;
            this.teacherName = title;
            this.teacherAvatar = subtitle;
            this.countryCode = source;
        }

        /**
         * Unset fields stay 0, null or false; build does no checking of its own and leaves that to
         * initData.
         */
        public static class Builder {
            private long courseId;
            private String name;
            private boolean showNavBar = false;
            private long receiverId;
            private long ownerId;
            private long sessionId;
            private String title;
            private String subtitle;
            private String source;

            public RatingSingleClassOption build() {
                return new RatingSingleClassOption(showNavBar, name, courseId, receiverId, ownerId, sessionId, title, subtitle, source);
            }

            public Builder setCourseId(long courseId) {
                this.courseId = courseId;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setOwnerId(long ownerId) {
                this.ownerId = ownerId;
                return this;
            }

            public Builder setReceiverId(long receiverId) {
                this.receiverId = receiverId;
                return this;
            }

            public Builder setShowNavBar(boolean showNavBar) {
                this.showNavBar = showNavBar;
                return this;
            }

            public Builder setSubtitle(String subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public Builder setSource(String source) {
                this.source = source;
                return this;
            }

            public Builder setSessionId(long sessionId) {
                this.sessionId = sessionId;
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }
        }
    }
}
