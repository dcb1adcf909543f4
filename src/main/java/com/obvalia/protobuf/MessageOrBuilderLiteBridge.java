package com.obvalia.protobuf;

/**
 * 静态转调 MessageOrBuilder 的 a()，以 MessageLite 类型返回。
 */
public final class MessageOrBuilderLiteBridge {
  public static MessageLite toMessageLite(
          MessageOrBuilder messageOrBuilder) {
    // Static forwarder to a(). A null argument throws NullPointerException.
    return messageOrBuilder.a();
  }
}
