/*
 * Renders each Comment of a BaseList as a view_item_comment row and reuses rows through a
 * ViewHolder kept as the view tag. getItemView first hides the text, voice and photo parts, then
 * shows only those the comment has. This keeps a recycled row from showing content left over from
 * another comment. Taps on a photo or an avatar reach a picture viewer or a profile screen through
 * ARouter service lookups, and each tap is reported to the tracker. setShowIpRegion decides
 * whether a region string is appended to the time label.
 */
package com.obvalia.baselogic.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.IpRegionInfo;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.image.InnerPhoto;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.talk.baseservice.service.PictureService;
import com.obvalia.talk.baseui.utils.voice.view.VoicePlayView;
import com.obvalia.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseListAdapter<Comment> {

    /**
     * Read on each bind, so a change shows only on rows drawn afterwards; this class does not
     * refresh the list itself.
     */
    private boolean showIpRegion = false;

    public CommentAdapter(Context context, BaseList<? extends Comment> list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getItemView(final int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row is inflated and its views are cached in a ViewHolder.
        // Otherwise the holder is taken back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated without a parent, which is why the lint warning is suppressed at the
            // method.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_item_comment, null);

            viewHolder.avatar = convertView.findViewById(R.id.pvAvatar);
            ImageView replyIcon = convertView.findViewById(R.id.imvReply);
            viewHolder.voicePlayView = convertView
                    .findViewById(R.id.viewVoicePlay);
            viewHolder.nickname = convertView.findViewById(R.id.tvNickname);
            viewHolder.replyName = convertView.findViewById(R.id.tvReplyName);
            viewHolder.createTime = convertView.findViewById(R.id.tvCreateTime);
            viewHolder.commentText = convertView.findViewById(R.id.tvComment);
            viewHolder.photo = convertView.findViewById(R.id.ivPhoto);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Comment comment = (Comment) getItem(position);

        // All three optional parts are hidden first, because a reused row may still show them for
        // an earlier comment.
        viewHolder.commentText.setVisibility(View.GONE);
        viewHolder.voicePlayView.setVisibility(View.GONE);
        viewHolder.photo.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(comment.getText())) {
            viewHolder.commentText.setVisibility(View.VISIBLE);
            viewHolder.commentText.setText(comment.getText());
        }

        if (!TextUtils.isEmpty(comment.getAudioUrl())) {
            viewHolder.voicePlayView.setVisibility(View.VISIBLE);
            viewHolder.voicePlayView.setData(comment.getAudioUrl(),
                    comment.getAudioLength());
        }

        // Only the first photo is shown as a thumbnail; a tap opens every photo in the viewer.
        if (comment.getPhotos().size() > 0) {
            viewHolder.photo.setVisibility(View.VISIBLE);

            ImageLoaderImpl.getInstance().displayImage(comment.getPhotos().get(0).getTinyUrl(),
                    viewHolder.photo);

            viewHolder.photo.setOnClickListener(v -> onPhotoClick(comment, v));
        } else {
            // Clears the listener so a recycled row cannot open the photos of the comment it
            // showed before.
            viewHolder.photo.setOnClickListener(null);
        }

        // A repliedId of 0 marks a top-level comment, and the reply label is hidden. Otherwise the
        // label shows the reply_to_title text for the replied member, followed by a colon.
        if (0L == comment.getRepliedId() || null == comment.getRepliedMember()) {
            viewHolder.replyName.setVisibility(View.GONE);
        } else {
            viewHolder.replyName.setVisibility(View.VISIBLE);
            viewHolder.replyName.setText(String.format(Locale.getDefault(), "%s:",
                    context.getString(R.string.reply_to_title,
                            comment.getRepliedMember().resolveRegionName())));
        }

        // Set on every bind so the lambda captures this row's current comment.
        viewHolder.avatar.setOnClickListener(v -> onAvatarClick(comment, v));

        // Loads the author's avatar as a circle, with default_avatar as the placeholder.
        ImageLoaderImpl.getInstance().displayCircleImage(comment.getAuthor() != null
                        ? comment.getAuthor().getAvatar() : "", viewHolder.avatar,
                R.mipmap.default_avatar);

        viewHolder.nickname.setText(comment.getAuthor()
                != null ? comment.getAuthor().resolveRegionName() : "");
        // setText replaces the label on each bind, so the region string below is appended only
        // once per bind.
        viewHolder.createTime.setText(TimeUtil.formatTime(comment.getCreateTime()));

        // The region text is computed from the stored regionInfo and the creation time in
        // milliseconds, even when showIpRegion is off.
        IpRegionInfo ipRegionInfo = IpRegionInfo.Companion.fromJson(comment.getRegionInfo());
        String region = ipRegionInfo.getRegionTextSince(comment.getCreateTime());
        if (showIpRegion && !TextUtils.isEmpty(region)) {
            // Added after two spaces, only when the feature is on and the region text is not
            // empty.
            viewHolder.createTime.append("  " + region);
        }
        return convertView;
    }

    @SensorsDataInstrumented
    private void onPhotoClick(Comment comment, View v) {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (InnerPhoto photo : comment.getPhotos()) {
            if (!photo.isEmptyLocal()) {
                com.obvalia.image.Picture picture = photo.getOriginPicture(context);
                pictures.add(new Picture(picture.getUrl(), new File(picture.getUrl()).exists()));
            }
        }
        // The service is looked up by route path on each tap and cast to PictureService.
        PictureService pictureService = (PictureService) ARouter.getInstance().build("/image_select/service/picture/operation").navigation();
        pictureService.showBigPictures(context, pictures, null,
                new ShowBigPictureOption().setPosition(0), 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAvatarClick(Comment comment, View v) {
        // Opens the profile through the routed ProfileService; the click is tracked either way.
        if (comment.getAuthor() != null) {
            ProfileService service = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            service.openProfile(context, comment.getAuthor());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setShowIpRegion(boolean showIpRegion) {
        this.showIpRegion = showIpRegion;
    }

    /**
     * Caches the row's child views so rebinding avoids repeated findViewById calls.
     */
    private static class ViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView replyName;
        public TextView createTime;
        public TextView commentText;
        public VoicePlayView voicePlayView;
        public ImageView photo;
    }
}
