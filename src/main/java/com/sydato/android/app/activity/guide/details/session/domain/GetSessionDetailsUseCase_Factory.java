package com.sydato.android.app.activity.guide.details.session.domain;

import D3.d_2;

import Q6.K_2;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.poi.domain.GetLinkCategoriesUseCase;

/**
 * Builds a new GetSessionDetailsUseCase on every get(). Nothing is cached, so each caller gets its
 * own instance.
 */
public final class GetSessionDetailsUseCase_Factory implements d_2 {
  private final d_2 ioDispatcherProvider;

  private final d_2 contextProvider;

  private final d_2 getLinkCategoriesUseCaseProvider;

  private final d_2 getIsSessionContentHiddenUseCaseProvider;

  public GetSessionDetailsUseCase_Factory(d_2 ioDispatcherProvider,
      d_2 contextProvider, d_2 getLinkCategoriesUseCaseProvider,
      d_2 getIsSessionContentHiddenUseCaseProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
    this.getLinkCategoriesUseCaseProvider = getLinkCategoriesUseCaseProvider;
    this.getIsSessionContentHiddenUseCaseProvider = getIsSessionContentHiddenUseCaseProvider;
  }

  public static GetSessionDetailsUseCase_Factory create(d_2 ioDispatcherProvider,
      d_2 contextProvider, d_2 getLinkCategoriesUseCaseProvider,
      d_2 getIsSessionContentHiddenUseCaseProvider) {
    return new GetSessionDetailsUseCase_Factory(ioDispatcherProvider, contextProvider, getLinkCategoriesUseCaseProvider, getIsSessionContentHiddenUseCaseProvider);
  }

  /**
   * Lets a caller that already holds all four dependencies build the use case directly, without
   * going through providers.
   */
  public static GetSessionDetailsUseCase newInstance(K_2 ioDispatcher, Context context,
      GetLinkCategoriesUseCase getLinkCategoriesUseCase,
      GetIsSessionContentHiddenUseCase getIsSessionContentHiddenUseCase) {
    return new GetSessionDetailsUseCase(ioDispatcher, context, getLinkCategoriesUseCase, getIsSessionContentHiddenUseCase);
  }

  @Override
  public GetSessionDetailsUseCase get() {
    // Dependencies are fetched from the providers on each call, not when the factory is built. An
    // unchecked cast throws ClassCastException if a provider returns another type.
    return newInstance((K_2) ioDispatcherProvider.get(), (Context) contextProvider.get(), (GetLinkCategoriesUseCase) getLinkCategoriesUseCaseProvider.get(), (GetIsSessionContentHiddenUseCase) getIsSessionContentHiddenUseCaseProvider.get());
  }
}
