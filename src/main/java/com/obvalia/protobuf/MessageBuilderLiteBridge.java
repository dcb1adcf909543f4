package com.obvalia.protobuf;

/**
 * 静态转调 Message.Builder 的 S() 与 T()，以 MessageLite 类型返回。
 */
public final class MessageBuilderLiteBridge {

  public static MessageLite buildMessageLite(
      Message.Builder builder) {
    // Forwards to S(). A null builder throws NullPointerException.
    return builder.S();
  }

  public static MessageLite buildPartialMessageLite(
          Message.Builder builder) {
    // Forwards to T(), the partial counterpart of buildMessageLite.
    return builder.T();
  }
}
