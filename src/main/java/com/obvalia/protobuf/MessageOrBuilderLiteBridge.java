package com.obvalia.protobuf;

/**
 * 静态转调 MessageOrBuilder 的 getDefaultInstanceForType()，以 MessageLite 类型返回。
 */
public final class MessageOrBuilderLiteBridge {
  public static MessageLite toMessageLite(
          MessageOrBuilder messageOrBuilder) {
    // Static forwarder to getDefaultInstanceForType(). A null argument throws NullPointerException.
    return messageOrBuilder.getDefaultInstanceForType();
  }
}
