package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class IntBooleanEventInvoker implements ListenerSet.Event {
  public final int kind;
  public final AnalyticsListener.EventTime eventTime;
  public final int index;
  public final boolean flag;

  public IntBooleanEventInvoker(AnalyticsListener.EventTime eventTime, int index, boolean flag) {
    this.kind = 2;
    this.eventTime = eventTime;
    this.index = index;
    this.flag = flag;
  }

  public IntBooleanEventInvoker(
      AnalyticsListener.EventTime eventTime, boolean flag, int index, int kind) {
    this.kind = kind;
    this.eventTime = eventTime;
    this.flag = flag;
    this.index = index;
  }

  @Override
  public final void invoke(Object obj) {
    switch (this.kind) {
      case 0:
        DefaultAnalyticsCollector.m(
            this.eventTime, this.index, this.flag, (AnalyticsListener) obj);
        return;
      case 1:
        DefaultAnalyticsCollector.P(this.eventTime, this.index, this.flag, (AnalyticsListener) obj);
        return;
      default:
        DefaultAnalyticsCollector.e0(this.eventTime, this.index, this.flag, (AnalyticsListener) obj);
        return;
    }
  }
}
