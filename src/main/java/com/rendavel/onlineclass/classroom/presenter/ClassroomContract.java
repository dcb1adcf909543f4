/*
 * Defines the view callbacks the classroom presenter drives (photo upload result and status,
 * report success, together info, question text) and a Presenter interface that declares no
 * methods.
 */
package com.rendavel.onlineclass.classroom.presenter;

import com.obvalia.image.InnerPhoto;

public interface ClassroomContract {
    public interface View {
        /**
         * 上传图片
         */
        void onPhotoUploaded(InnerPhoto photo);

        void onReportSucceeded();

        /**
         * 展示照片上传状态（如loading框）
         */
        void showUploading(boolean uploading);

        void showTogetherInfo(long owner, int count, boolean isFollow, long userId);

        void showQuestions(String question);
    }

    public interface Presenter {

    }
}
