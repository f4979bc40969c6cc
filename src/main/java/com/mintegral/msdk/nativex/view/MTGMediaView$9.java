/*
 * Overrides the widget base-class hook a() to update the owning MTGMediaView: it shows the sound
 * indicator and progress view, then branches on the view's d_3 and h_3 flags and the state of A.
 */
package com.mintegral.msdk.nativex.view;

import com.mintegral.msdk.base.utils.i;
import com.mintegral.msdk.widget.a;

final class MTGMediaView$9
  extends a
{
  final MTGMediaView mediaView;
  
  MTGMediaView$9(MTGMediaView mediaView)
  {
    this.mediaView = mediaView;
  }
  
  @Override
  protected final void a()
  {
    try
    {
      // While h_3 is false, access$6500 runs before the indicators are shown.
      if (this.mediaView.h_3 == false) {
        MTGMediaView.access$6500(this.mediaView);
      }
      this.mediaView.r.showSoundIndicator(true);
      this.mediaView.r.showProgressView(true);
      // Taken only when d_3 is set, h_3 is clear, and A is null or has no parent.
      if ((this.mediaView.d_3 == true) && (this.mediaView.h_3 == false) && ((this.mediaView.A == null) || (this.mediaView.A.getParent() == null)))
      {
        if ((!this.mediaView.r.halfLoadingViewisVisible()) && (this.mediaView.r.isPlaying()))
        {
          MTGMediaView.access$6600(this.mediaView);
          return;
        }
        i.b("MTGMediaView", "is loading or no playing return;");
        return;
      }
      if (this.mediaView.h_3 == true)
      {
        i.b("MTGMediaView", "fullScreenShowUI");
        MTGMediaView.access$6700(this.mediaView);
        return;
      }
      // Reached when h_3 is false and either d_3 is false or A is attached.
      this.mediaView.j();
      i.d("MTGMediaView", "不允许全屏 跳gp");
      return;
    }
    catch (Throwable e)
    {
      // Any Throwable is logged and swallowed, so the callback never propagates failures.
      i.c("MTGMediaView", e.getMessage(), e);
    }
  }
}
