package com.obvalia.protobuf;

/**
 * 静态转调 Message.Builder 的 build() 与 buildPartial()，以 MessageLite 类型返回。
 */
public final class MessageBuilderLiteBridge {

  public static MessageLite buildMessageLite(
      Message.Builder builder) {
    // Forwards to build(). A null builder throws NullPointerException.
    return builder.build();
  }

  public static MessageLite buildPartialMessageLite(
          Message.Builder builder) {
    // Forwards to buildPartial(), the partial counterpart of buildMessageLite.
    return builder.buildPartial();
  }
}
