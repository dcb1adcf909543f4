/*
 * Defines the base for a list adapter of Podcast items, with its callback interfaces and a
 * chainable option object. Builder holds a context and list, and build() creates a MomentsAdapter
 * from them plus an option, filling in a default one when none was given.
 */
package cn.obvalia.moments.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.obvalia.moments.model.Podcast;

public abstract class AbsMomentAdapter extends BaseListAdapter<Podcast> {

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    AbsMomentAdapter(Context context, BaseList<? extends Podcast> list) {
        super(context, list);


    }

    public void setOnItemClickListener(OnItemClickEventHandler onItemClickListener) {
    }

    public abstract void setOnVoiceStart(OnVoiceStart onVoiceStart);

    public interface OnVoiceStart {
        void onStart();
    }

    public interface OnReportListener {
        void onReport(Podcast podcast);

        void onDelete(Podcast podcast);

         void onBlock(Podcast podcast);
    }

    public interface OnItemClickEventHandler {

        /**
         * The click reports an id and a type rather than the Podcast itself.
         */
        void onItemClick(long id, int type);
    }

    /**
     * Defaults are autoplay on, sound on, report shown and no report listener; the fields are
     * package-private, so adapters in this package read them directly.
     */
    public static class MomentsAdapterOption {
        boolean autoPlay = true;
        boolean muted = false;
        boolean showReport = true;
        OnReportListener reportListener = null;

        public MomentsAdapterOption setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public MomentsAdapterOption setReportListener(OnReportListener listener) {
            this.reportListener = listener;
            return this;
        }

        public MomentsAdapterOption setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        // The flag is ignored; showReport keeps its default.
        public MomentsAdapterOption setShowReport(boolean showReport) {
           return this;
        }

    }

    public static class Builder {
        private MomentsAdapterOption option;
        private final Context context;
        private final BaseList<? extends Podcast> list;

        public Builder(@NonNull Context context, @NonNull BaseList<? extends Podcast> list) {
            this.context = context;
            this.list = list;
        }

        public AbsMomentAdapter build() {
            // Never calling setOption, or passing null to it, both end up with the default option.
            if (option == null) {
                option = new MomentsAdapterOption();
            }

            return new MomentsAdapter(context, list, option);
        }

        public Builder setOption(MomentsAdapterOption option) {
            this.option = option;
            return this;
        }
    }
}
