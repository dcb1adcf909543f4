/*
 * Exposes a single integer constant, 3, under the name viewModelId.
 */
package com.obvalia.settings;

public class BR {
  public static final int viewModelId = 3;
}
