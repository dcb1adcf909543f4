/*
 * Declares a deprecated, serializable comment class whose only content is the CommentType enum,
 * which pairs each constant with a fixed integer code read back through getValue.
 */
package cn.weldalor.im.comment;

import java.io.Serializable;
import java.util.ArrayList;

// 评论
@Deprecated
public class Comment implements Serializable {

    public Comment() {
        new ArrayList<>();
    }

    public static enum CommentType {
        kUnKnown(0),
        kPictureBookProduct(1),
        kTopic(2),
        kParentSchool(3),
        kMiniCourse(4);

        private final int value;

        CommentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
