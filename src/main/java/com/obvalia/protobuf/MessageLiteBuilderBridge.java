package com.obvalia.protobuf;

/**
 * 静态转调 Message 的 toBuilder()，以 MessageLite.Builder 类型返回。
 */
public final class MessageLiteBuilderBridge {

  public static MessageLite.Builder toLiteBuilder(
      Message builder) {
    // Static forwarder to toBuilder(). A null builder throws NullPointerException.
    return builder.toBuilder();
  }
}
