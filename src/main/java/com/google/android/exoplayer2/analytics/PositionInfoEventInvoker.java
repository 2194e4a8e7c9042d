package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PositionInfoEventInvoker implements ListenerSet.Event {
  public final AnalyticsListener.EventTime eventTime;
  public final int reason;
  public final Player.PositionInfo oldPosition;
  public final Player.PositionInfo newPosition;

  public PositionInfoEventInvoker(
      AnalyticsListener.EventTime eventTime,
      Player.PositionInfo oldPosition,
      Player.PositionInfo newPosition,
      int reason) {
    this.eventTime = eventTime;
    this.reason = reason;
    this.oldPosition = oldPosition;
    this.newPosition = newPosition;
  }

  @Override
  public final void invoke(Object obj) {
    Player.PositionInfo positionInfo = this.newPosition;
    DefaultAnalyticsCollector.l0(
        this.eventTime, this.reason, this.oldPosition, positionInfo, (AnalyticsListener) obj);
  }
}
