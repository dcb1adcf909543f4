package com.obvalia.protobuf;

/**
 * 静态转调 GeneratedMessageV3.ExtendableMessageOrBuilder 的 getDefaultInstanceForType()，以 MessageLite 类型返回。
 */
public final class GeneratedMessageV3LiteBridge {

  public static MessageLite toMessageLite(
      GeneratedMessageV3.ExtendableMessageOrBuilder<?> message) {
    // Static forwarder to getDefaultInstanceForType(). A null message throws NullPointerException.
    return message.getDefaultInstanceForType();
  }
}
