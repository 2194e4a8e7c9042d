package com.google.android.exoplayer2.analytics;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class ObjectIntEventInvoker implements ListenerSet.Event, AccessibilityViewCommand {
  public final int kind;
  public final Object target;
  public final int value;

  public ObjectIntEventInvoker(Object target, int value, int kind) {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void invoke(Object obj) {
    switch (this.kind) {
      case 0:
        DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) this.target, this.value, (AnalyticsListener) obj);
        return;
      case 1:
        DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) this.target, this.value, (AnalyticsListener) obj);
        return;
      case 2:
        DefaultAnalyticsCollector.q((AnalyticsListener.EventTime) this.target, this.value, (AnalyticsListener) obj);
        return;
      case 3:
        DefaultAnalyticsCollector.T((AnalyticsListener.EventTime) this.target, this.value, (AnalyticsListener) obj);
        return;
      case 4:
        DefaultAnalyticsCollector.n((AnalyticsListener.EventTime) this.target, this.value, (AnalyticsListener) obj);
        return;
      default:
        DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) this.target, this.value, (AnalyticsListener) obj);
        return;
    }
  }

  @Override
  public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
    int value = this.value;
    return SideSheetBehavior.a(sideSheetBehavior, value, view, commandArguments);
  }
}
