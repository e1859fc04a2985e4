/*
 * Hosts the TV UI. It lazily builds an activity component, injects it in onCreate, and sets
 * composable content that observes two states: a movie id and a search query taken from intents.
 * Both states are filled from the launching intent only on first creation and updated by later
 * intents in onNewIntent, so deep links and search requests reach the content of an already
 * running activity. On destroy it clears the player held by the component's PlayerHolder.
 */
package com.velvinex.app.tv;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import unnamed.ActivityComponent;
import unnamed.BaseActivity;
import unnamed.ComposableLambda;
import unnamed.ComposeSetup;
import unnamed.ContentBlock;
import unnamed.ContextListener;
import unnamed.GeneratedComponentOwner;
import unnamed.KotlinUtils;
import unnamed.NavigationState;
import unnamed.PlayerHolder;
import unnamed.StateFactory;
import unnamed.StateHolder;
import unnamed.StringUtils;
import unnamed.UiState;
import unnamed.ViewModelFactories;

public final class TvActivity extends BaseActivity implements GeneratedComponentOwner {

  public volatile ActivityComponent activityComponent;
  public NavigationState navigationState;
  public UiState uiState;
  public final Object lock = new Object();
  public boolean injected = false;
  public final StateHolder movieIdState;
  public final StateHolder queryState;

  public TvActivity() {
    addContextListener(new ContextListener(this, 1));
    movieIdState = StateFactory.mutableStateOf(null);
    queryState = StateFactory.mutableStateOf(null);
  }

  /**
   * Returns a trimmed query only for ACTION_SEARCH intents with a non-blank "query" extra; "  dune
   * " gives "dune", while any other action or a blank query gives null.
   */
  public static String parseSearchQuery(Intent intent) {
    if (KotlinUtils.areEqual(intent.getAction(), Intent.ACTION_SEARCH)) {
      String q = intent.getStringExtra("query");
      if (q != null) {
        String clean = StringUtils.trimText(q).toString();
        if (!StringUtils.isBlank(clean)) {
          return clean;
        }
      }
    }
    return null;
  }

  @Override
  public final Object generatedComponent() {
    return getActivityComponent().generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.forActivity(this, defaultFactory.getValue());
  }

  // Компонент создаётся лениво, с двойной проверкой под блокировкой.
  public final ActivityComponent getActivityComponent() {
    if (activityComponent == null) {
      synchronized (lock) {
        if (activityComponent == null) {
          activityComponent = new ActivityComponent(this);
        }
      }
    }
    return activityComponent;
  }

  /**
   * Injection follows super.onCreate and precedes setContent in onCreate, so injected fields are
   * ready before the content is created.
   */
  public final void onCreateInternal(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivityComponent().inject();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    onCreateInternal(savedInstanceState);
    boolean isFirstCreation = savedInstanceState == null;
    // Параметры deep-link'а читаются только при первом создании.
    if (isFirstCreation) {
      String movieId = getIntent().getStringExtra("movie_id");
      // A blank movie_id is stored as null.
      movieIdState.setValue(movieId == null || StringUtils.isBlank(movieId) ? null : movieId);
      String q = parseSearchQuery(getIntent());
      queryState.setValue(q);
    }

    ContentBlock content = new ContentBlock(this, isFirstCreation, 1);
    ComposeSetup.setContent(this, new ComposableLambda(730504044, true, content));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Dropping the player reference keeps the component's holder from retaining it after the
    // activity is destroyed.
    PlayerHolder playerHolder = getActivityComponent().playerHolder;
    if (playerHolder != null) {
      playerHolder.player = null;
    }
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String movieId = intent.getStringExtra("movie_id");
    // Unlike onCreate, a missing or blank value leaves the current state unchanged rather than
    // clearing it.
    if (movieId != null && !StringUtils.isBlank(movieId)) {
      movieIdState.setValue(movieId);
    }
    // Новый intent может принести другой поисковый запрос.
    String q = parseSearchQuery(intent);
    if (q != null) queryState.setValue(q);
  }
}
