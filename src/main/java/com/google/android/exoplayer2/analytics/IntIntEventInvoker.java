package com.google.android.exoplayer2.analytics;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.material.search.SearchView;

public final class IntIntEventInvoker
    implements ListenerSet.Event, OnApplyWindowInsetsListener {
  public final Object target;
  public final int state;
  public final int currentState;

  public IntIntEventInvoker(Object target, int state, int currentState) {
    this.target = target;
    this.state = state;
    this.currentState = currentState;
  }

  @Override
  public final void invoke(Object obj) {
    AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
    int currentState = this.currentState;
    DefaultAnalyticsCollector.J(eventTime, this.state, currentState, (AnalyticsListener) obj);
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
    return SearchView.l((ViewGroup.MarginLayoutParams) target, this.state, this.currentState, view, windowInsetsCompat);
  }
}
