/*
 * Keeps the IO coroutine dispatcher, Android context and content-hidden use case that a session's
 * general info is built from, each set once by the constructor in a final field. It holds one use
 * case fewer than GetSessionDetailsUseCase, having none for link categories.
 */
package com.sydato.android.app.activity.guide.details.session.domain;

import android.content.Context;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Gives a session's general info; holds the dispatcher, context and use case it is built with.
 */
public class GetSessionGeneralInfoUseCase {
  private final CoroutineDispatcher ioDispatcher;
  private final Context context;
  private final GetIsSessionContentHiddenUseCase getIsSessionContentHiddenUseCase;

  public GetSessionGeneralInfoUseCase(CoroutineDispatcher ioDispatcher, Context context,
      GetIsSessionContentHiddenUseCase getIsSessionContentHiddenUseCase) {
    this.ioDispatcher = ioDispatcher;
    this.context = context;
    this.getIsSessionContentHiddenUseCase = getIsSessionContentHiddenUseCase;
  }
}
