/*
 * Pairs a chat message type with a content string and two flags, enabled and imageOnly, which both
 * start false. They change only through setEnabled and setImageOnly.
 */
package com.obvalia.baselogic.share;

import cn.weldalor.im.chat.ChatMessageType;

import java.io.Serializable;

public class RendaVelShareContent implements Serializable {
  public RendaVelShareContent(ChatMessageType type, String content) {
    this.type = type;
    this.content = content;
    this.enabled = false;
  }

  private ChatMessageType type;

  private String content;

  private boolean enabled;

  public String getContent() {
    return this.content;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public ChatMessageType getType() {
    return this.type;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * True when the content is a picture alone, with no title or link around it.
   */
  private boolean imageOnly;

  public boolean isImageOnly() {
    return this.imageOnly;
  }

  public void setImageOnly(boolean imageOnly) {
    this.imageOnly = imageOnly;
  }
}
