package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.Deque;

public final class AnalyticsEventInvoker
    implements ListenerSet.Event, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
  public final int kind;
  public final Object target;
  public final long elapsedMs;

  public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, long elapsedMs, int kind) {
    this.kind = kind;
    this.target = eventTime;
    this.elapsedMs = elapsedMs;
  }

  public AnalyticsEventInvoker(long elapsedMs, Clock clock) {
    kind = 4;
    this.elapsedMs = elapsedMs;
    target = clock;
  }

  @Override
  public final void invoke(Object obj) {
    switch (this.kind) {
      case 0:
        DefaultAnalyticsCollector.Q((AnalyticsListener.EventTime) this.target, this.elapsedMs, (AnalyticsListener) obj);
        return;
      case 1:
        DefaultAnalyticsCollector.A((AnalyticsListener.EventTime) this.target, this.elapsedMs, (AnalyticsListener) obj);
        return;
      case 2:
        DefaultAnalyticsCollector.G((AnalyticsListener.EventTime) this.target, this.elapsedMs, (AnalyticsListener) obj);
        return;
      default:
        DefaultAnalyticsCollector.S((AnalyticsListener.EventTime) this.target, this.elapsedMs, (AnalyticsListener) obj);
        return;
    }
  }

  @Override
  public boolean shouldEvictSample(Deque deque) {
    Clock clock = (Clock) target;
    return SlidingWeightedAverageBandwidthStatistic.a(this.elapsedMs, clock, deque);
  }
}
