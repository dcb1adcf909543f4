package com.obvalia.protobuf;

/**
 * 静态转调 GeneratedMessage.ExtendableMessageOrBuilder 的 getDefaultInstanceForType()，以 MessageLite 类型返回。
 */
public final class GeneratedMessageLiteBridge {

  public static MessageLite toMessageLite(
      GeneratedMessage.ExtendableMessageOrBuilder<?> message) {
    // Static forwarder to getDefaultInstanceForType(). A null message throws NullPointerException.
    return message.getDefaultInstanceForType();
  }
}
