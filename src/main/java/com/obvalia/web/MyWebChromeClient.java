/*
 * Passes the page's chrome events to the RendaVelWebView given at construction, reading and
 * writing that view's fields directly. Progress and titles go to the view's mWebpageLoading
 * listener when one is set. A file request first stores the page's callback on the view, then
 * opens either the view's photo dialog or a system chooser. The chooser path needs the view's
 * context to be an Activity, since it starts the chooser for a result under
 * RendaVelWebView.REQUEST_CODE_CHOOSE_FILE.
 */
package com.obvalia.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.cydevex.web.RendavelWebView;
import cn.cydevex.webkit.FileChooserParams;
import cn.cydevex.webkit.ValueCallback;
import cn.cydevex.webkit.WebChromeClient;

/**
 * Passes page progress and titles to the listener of the held RendaVelWebView, and handles the
 * page's file selection requests.
 */
class MyWebChromeClient extends WebChromeClient {

  private final RendaVelWebView rendaVelWebView;
  /**
   * Matches any MIME type; used whenever the page names none.
   */
  private final static String IMAGE_TYPE_ALL = "*/*";

  MyWebChromeClient(RendaVelWebView webView){
    rendaVelWebView = webView;
  }

  @Override
  public Bitmap getDefaultVideoPoster() {
    // Returns a new 1x1 bitmap, fully transparent since its pixels start at zero, each time a
    // poster is asked for.
    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
  }

  @Override
  public void onProgressChanged(RendavelWebView webView, int newProgress) {
    super.onProgressChanged(webView, newProgress);
    // The type check is made on the view passed in, but the listener is read from the held view.
    if(webView instanceof RendaVelWebView){
      if(rendaVelWebView.mWebpageLoading != null){
        rendaVelWebView.mWebpageLoading.onProgressChanged(newProgress);
      }
    }
  }

  @Override
  public void onReceivedTitle(RendavelWebView view, String title) {
    super.onReceivedTitle(view, title);
    if(rendaVelWebView.mWebpageLoading != null){
      rendaVelWebView.mWebpageLoading.onReceivedTitle(title);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public boolean onShowFileChooser(RendavelWebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    // The callback is stored before the branch, so it is already on the view whichever path runs.
    rendaVelWebView.mUploadCallbackAboveFive = filePathCallback;
    // A capture request skips the chooser and opens the view's photo dialog.
    if (null != fileChooserParams && fileChooserParams.isCaptureEnabled()) {
      rendaVelWebView.showPhotoSelectDialog();
      return true;
    }
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    String[] acceptTypes = null == fileChooserParams ? null : fileChooserParams.getAcceptTypes();
    if (null != acceptTypes && acceptTypes.length != 0 &&
        !TextUtils.isEmpty(acceptTypes[0])) {
      intent.setType(fileChooserParams.getAcceptTypes()[0]);
    } else {
      intent.setType(IMAGE_TYPE_ALL);
    }
    // The cast throws ClassCastException if the view's context is not an Activity.
    Activity activity = (Activity) rendaVelWebView.getContext();
    activity.startActivityForResult(
        Intent.createChooser(intent, rendaVelWebView.getContext().getString(R.string.webview_file_chooser)),
        RendaVelWebView.REQUEST_CODE_CHOOSE_FILE);
    return true;
  }

  @Override
  public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    // Same flow as onShowFileChooser, with a single-Uri callback kept in a separate field.
    rendaVelWebView.mUploadMessage = uploadMsg;
    // The match ignores case, so "Camera" or "camera" anywhere in the capture string opens the
    // photo dialog.
    if (null != capture && capture.toLowerCase().contains("camera")) {
      rendaVelWebView.showPhotoSelectDialog();
      return;
    }
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);

    if (TextUtils.isEmpty(acceptType)) {
      intent.setType(IMAGE_TYPE_ALL);
    } else {
      intent.setType(acceptType);
    }
    Activity activity = (Activity) rendaVelWebView.getContext();
    activity.startActivityForResult(
        Intent.createChooser(intent, rendaVelWebView.getContext().getString(R.string.webview_file_chooser)),
        RendaVelWebView.REQUEST_CODE_CHOOSE_FILE);
  }

}
