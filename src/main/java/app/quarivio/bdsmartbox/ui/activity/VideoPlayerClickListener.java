/*
 * Routes a dialog button click to one of two static handlers on VideoPlayerActivity, chosen by the
 * action code fixed at construction. The dialog and button index are passed through unchanged.
 */
package app.quarivio.bdsmartbox.ui.activity;

import android.content.DialogInterface;

public final class VideoPlayerClickListener implements DialogInterface.OnClickListener {
  public final int action;
  public final VideoPlayerActivity activity;

  public VideoPlayerClickListener(VideoPlayerActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (action) {
      case 0:
        VideoPlayerActivity.onRetryClicked(activity, dialog, which);
        return;
      // Any action other than 0 lands here, so a new action code needs its own case above this
      // one.
      default:
        VideoPlayerActivity.onExitClicked(activity, dialog, which);
        return;
    }
  }
}
