/*
 * Abstract data-binding base for a comment layout with a NavigationBar, a QueryListView of
 * comments, a CommentView and a prompt TextView inside a ConstraintLayout root. The generated Impl
 * passes the five views in this constructor's order, which differs from the order of their binding
 * slots.
 */
package cn.obvalia.moments.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.baselogic.comment.CommentView;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class MomentsFragmentCommentForHeaderBinding extends ViewDataBinding {
  @NonNull
  public final CommentView commentView;

  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final QueryListView commentList;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView promptView;

  protected MomentsFragmentCommentForHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommentView commentView, NavigationBar navBar,
      QueryListView commentList, ConstraintLayout containerLayout, TextView promptView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentView = commentView;
    this.navBar = navBar;
    this.commentList = commentList;
    this.containerLayout = containerLayout;
    this.promptView = promptView;
  }
}
