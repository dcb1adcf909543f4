package cn.weldalor.im.chat;

/**
 * Kinds of chat message, with the number used for them in messages ("mtype") and in stored chat
 * infos ("message_type"). kUnknown (0) stands for any number this app does not know.
 */
public enum ChatMessageType {
    kUnknown(0),
    kText(1),
    kPicture(2),
    kVoice(3),
    kTip(4),
    kSharePodcast(5),
    kShareOfficialCourse(6),
    kRendaVelCard(7),
    kFlashCard(8),
    kShareTeacher(9),
    kShareCourseClass(10),
    kShareCourse(11),
    kShareGroup(12),
    kShareCourseOld(13),
    kShareCheckInGroup(14),
    kReadingProductShare(15),
    kLargeImageCard(16),
    kCommonLink(17),
    kTransfer(18),
    kShellRedPagerNotice(19),
    kShareProgram(20),
    kShareNote(21),
    kShareCourseSpecial(22),
    kShareCourseCategory(23),
    kShareBanner(24),
    kShareAlbum(25),
    kRendaVelLink(26),
    kReadingProductNew(27),
    kReadingInviteFriends(28),
    kDirectBroadcastingShare(29),
    kCheckInShare(30),
    kCheckInRedPaper(31),
    kCheckInMessage(32),
    kPkTips(33),
    kPrepareLessonCommand(34),
    kMultiRoomInfoUpdate(35),
    kMultiRoomAddStar(36),
    kReportLog(37),
    kGroupDelMessage(38),
    kRecommendPodcast(39),
    kFollowedPodcastMessage(40),
    kCouponGainMessage(41),
    kBadgeGainMessage(42),
    kOfficialCourseLevelUpdate(43),
    kGeneralComment(44),
    kPodcastCommentMessage(45),
    kNoteCommentMessage(46),
    kProgramComment(47),
    kDirectBroadcastingComment(48),
    kCourseComment(49),
    kFollowMessage(50),
    kLikeMessage(51),
    kShellRedPager(52),
    kPkChallenge(53),
    kReadingShareCardMsg(54),
    kReadingOld2NewMsg(55),
    kReadingTalentShow(56);

    private final int value;

    ChatMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ChatMessageType fromValue(int value) {
        for (ChatMessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return kUnknown;
    }

    /**
     * The largest number this app knows; stored infos with a larger one came from a newer version.
     */
    public static int getMaxValue() {
        int max = 0;
        for (ChatMessageType type : values()) {
            max = Math.max(max, type.value);
        }
        return max;
    }
}
