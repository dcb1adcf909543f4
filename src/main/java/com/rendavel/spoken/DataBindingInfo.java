/*
 * Marker class carrying the data binding build-info annotation, with no fields or logic.
 */
package com.rendavel.spoken;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
