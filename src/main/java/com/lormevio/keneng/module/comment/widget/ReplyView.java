/*
 * Wraps a reply bar inflated from layout_reply_view: a reply button, a comment-count label and a
 * comment input, which the constructor binds once into fields. Callers change the bar through
 * setters. The hint goes to the input, the button and the count label can be shown or hidden, and
 * the stored comment count can be set or decremented. Each accessor that reads a view field throws
 * if that field is null, so the three-argument constructor must have run its lookups first; the
 * other constructors reach it.
 */
package com.lormevio.keneng.module.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.keneng.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import d.b.b.Intrinsics;

public final class ReplyView extends RelativeLayout {
  public int commentCount;
  
  public Button btnReply;
  
  public TextView tvCommentCount;
  
  public EditText etComment;
  
  public ReplyView(Context paramContext) {
    this(paramContext, null, 0, 6, null);
  }
  
  public ReplyView(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0, 4, null);
  }
  
  public ReplyView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    // Inflating with attachToRoot true adds the layout's views as children of this view, which is
    // why the findViewById calls right after can find them.
    LayoutInflater.from(paramContext).inflate(R.layout.layout_reply_view, this, true);
    View view1 = findViewById(R.id.btnReply);
    Intrinsics.a(view1, "findViewById(R.id.btnReply)");
    this.btnReply = (Button)view1;
    View view2 = findViewById(R.id.tvCommentCount);
    Intrinsics.a(view2, "findViewById(R.id.tvCommentCount)");
    this.tvCommentCount = (TextView)view2;
    View view3 = findViewById(R.id.etComment);
    Intrinsics.a(view3, "findViewById(R.id.etComment)");
    this.etComment = (EditText)view3;
  }
  
  // Bits of paramInt2 mark which arguments fall back to their defaults.
  public ReplyView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2, DefaultConstructorMarker paramDefaultConstructorMarker) {
    // The one-argument constructor passes 6 (0x2 | 0x4), so the attribute set falls back to null
    // and the style to 0. The two-argument constructor passes 4, so only the style falls back to
    // 0.
    this(paramContext, ((paramInt2 & 0x2) != 0) ? null : paramAttributeSet, ((paramInt2 & 0x4) != 0) ? 0 : paramInt1);
  }
  
  /**
   * Only stores the number; the label text is not changed here.
   */
  public final void setCommentCount(int paramInt) {
    this.commentCount = paramInt;
  }
  
  public final void hideCommentCount() {
    TextView textView = this.tvCommentCount;
    if (textView == null) {
      Intrinsics.b("tvCommentCount");
      throw null;
    } 
    textView.setVisibility(View.GONE);
  }
  
  /**
   * Pre-decrements, then clamps at zero. A count of 3 becomes 2, while a count of 0 becomes -1 and
   * is reset to 0, so this method never leaves the count negative.
   */
  public final void decreaseCommentCount() {
    if (--this.commentCount <= 0)
      this.commentCount = 0; 
  }
  
  public final Button getBtnReply() {
    Button button = this.btnReply;
    if (button == null) {
      Intrinsics.b("btnReply");
      throw null;
    } 
    return button;
  }
  
  public final EditText getEtComment() {
    EditText editText = this.etComment;
    if (editText == null) {
      Intrinsics.b("etComment");
      throw null;
    } 
    return editText;
  }
  
  /**
   * A null argument throws before the field is replaced, so a button set through here is never
   * null.
   */
  public final void setBtnReply(Button paramButton) {
    if (paramButton == null) {
      Intrinsics.a("<set-?>");
      throw null;
    } 
    this.btnReply = paramButton;
  }
  
  /**
   * True makes the button VISIBLE and false sets it GONE, which also removes it from layout;
   * setBtnReplyVisible below behaves the same way.
   */
  public final void setBtnReplyShown(boolean paramBoolean) {
    if (paramBoolean) {
      Button button = this.btnReply;
      if (button == null) {
        Intrinsics.b("btnReply");
        throw null;
      } 
      button.setVisibility(View.VISIBLE);
      return;
    } 
    Button button = this.btnReply;
    if (button == null) {
      Intrinsics.b("btnReply");
      throw null;
    } 
    button.setVisibility(View.GONE);
  }
  
  public final void setBtnReplyVisible(boolean paramBoolean) {
    if (paramBoolean) {
      Button button = this.btnReply;
      if (button == null) {
        Intrinsics.b("btnReply");
        throw null;
      } 
      button.setVisibility(View.VISIBLE);
      return;
    } 
    Button button = this.btnReply;
    if (button == null) {
      Intrinsics.b("btnReply");
      throw null;
    } 
    button.setVisibility(View.GONE);
  }
  
  /**
   * A null argument throws, so the input field is only ever replaced by a non-null view.
   */
  public final void setEtComment(EditText paramEditText) {
    if (paramEditText == null) {
      Intrinsics.a("<set-?>");
      throw null;
    } 
    this.etComment = paramEditText;
  }
  
  /**
   * A null hint throws before the input is touched. Otherwise the text is set as the input's hint,
   * which shows while the input is empty.
   */
  public final void setHint(String paramString) {
    if (paramString == null) {
      Intrinsics.a("hint");
      throw null;
    } 
    EditText editText = this.etComment;
    if (editText == null) {
      Intrinsics.b("etComment");
      throw null;
    } 
    editText.setHint(paramString);
  }
}
