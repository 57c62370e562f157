/*
 * Holds what a session's details are built from: an IO coroutine dispatcher, an Android context
 * and two other use cases, all given once to the constructor and kept in final fields. No method
 * reads them yet, so the class only carries these dependencies.
 */
package com.sydato.android.app.activity.guide.details.session.domain;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.poi.domain.GetLinkCategoriesUseCase;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Gives a session's details; holds the dispatcher, context and use cases it is built with.
 */
public class GetSessionDetailsUseCase {
  private final CoroutineDispatcher ioDispatcher;
  private final Context context;
  private final GetLinkCategoriesUseCase getLinkCategoriesUseCase;
  private final GetIsSessionContentHiddenUseCase getIsSessionContentHiddenUseCase;

  /**
   * Every argument is stored as given, with no null check.
   */
  public GetSessionDetailsUseCase(CoroutineDispatcher ioDispatcher, Context context,
      GetLinkCategoriesUseCase getLinkCategoriesUseCase,
      GetIsSessionContentHiddenUseCase getIsSessionContentHiddenUseCase) {
    this.ioDispatcher = ioDispatcher;
    this.context = context;
    this.getLinkCategoriesUseCase = getLinkCategoriesUseCase;
    this.getIsSessionContentHiddenUseCase = getIsSessionContentHiddenUseCase;
  }
}
