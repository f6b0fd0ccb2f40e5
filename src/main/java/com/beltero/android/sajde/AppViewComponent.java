package com.beltero.android.sajde;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per view built through Hilt's ViewComponentManager, with the activity's component and, for
 * a view inside a fragment, that fragment's component above it.
 */
public final class AppViewComponent implements ViewComponent, ViewWithFragmentComponent,
    GeneratedComponent {

  final AppActivityComponent activityComponent;

  final AppFragmentComponent fragmentComponent;

  final View view;

  AppViewComponent(AppActivityComponent activityComponent, AppFragmentComponent fragmentComponent,
      View view) {
    this.activityComponent = activityComponent;
    this.fragmentComponent = fragmentComponent;
    this.view = view;
  }
}
