package com.obvalia.protobuf;

/**
 * 静态转调 Message 的 b()，以 MessageLite.Builder 类型返回。
 */
public final class MessageLiteBuilderBridge {

  public static MessageLite.Builder toLiteBuilder(
      Message builder) {
    // Static forwarder to b(). A null builder throws NullPointerException.
    return builder.b();
  }
}
