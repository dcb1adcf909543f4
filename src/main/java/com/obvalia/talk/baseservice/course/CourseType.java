package com.obvalia.talk.baseservice.course;

/**
 * The course type enum
 */
public enum CourseType {
  kOrdinary(0),
  kOfficial(1),
  kOrdinaryClass(2),
  @Deprecated
  kJointClass(3),
  kOfficialClass(4),
  kSingleClass(5),
  /** 语音课程 **/
  kVoiceCourse(6),
  kAll(100);

  private int value;

  CourseType(int v) {
    value = v;
  }

  /**
   * Unlisted values fall back to kOrdinary (0), not kAll, so an unknown type reads the same as 0.
   */
  public static CourseType fromValue(int v) {
    for (CourseType type : CourseType.values()) {
      if (type.value == v) {
        return type;
      }
    }

    return kOrdinary;
  }

  public int getValue() {
    return value;
  }

  /** Same as getValue(); some callers read the value in this form. */
  public int value() {
    return value;
  }
}
