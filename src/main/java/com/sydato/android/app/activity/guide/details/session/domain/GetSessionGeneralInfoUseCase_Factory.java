package com.sydato.android.app.activity.guide.details.session.domain;

import D3.d_2;

import Q6.K_2;

import android.content.Context;

/**
 * Builds a new GetSessionGeneralInfoUseCase on every get(). Nothing is cached between calls.
 */
public final class GetSessionGeneralInfoUseCase_Factory implements d_2 {
  private final d_2 ioDispatcherProvider;

  private final d_2 contextProvider;

  private final d_2 getIsSessionContentHiddenUseCaseProvider;

  public GetSessionGeneralInfoUseCase_Factory(d_2 ioDispatcherProvider,
      d_2 contextProvider, d_2 getIsSessionContentHiddenUseCaseProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
    this.getIsSessionContentHiddenUseCaseProvider = getIsSessionContentHiddenUseCaseProvider;
  }

  public static GetSessionGeneralInfoUseCase_Factory create(d_2 ioDispatcherProvider,
      d_2 contextProvider, d_2 getIsSessionContentHiddenUseCaseProvider) {
    return new GetSessionGeneralInfoUseCase_Factory(ioDispatcherProvider, contextProvider, getIsSessionContentHiddenUseCaseProvider);
  }

  public static GetSessionGeneralInfoUseCase newInstance(K_2 ioDispatcher, Context context,
      GetIsSessionContentHiddenUseCase getIsSessionContentHiddenUseCase) {
    return new GetSessionGeneralInfoUseCase(ioDispatcher, context, getIsSessionContentHiddenUseCase);
  }

  @Override
  public GetSessionGeneralInfoUseCase get() {
    // The providers are read at call time. Each cast is unchecked, so a provider returning a
    // different type fails here with ClassCastException.
    return newInstance((K_2) ioDispatcherProvider.get(), (Context) contextProvider.get(), (GetIsSessionContentHiddenUseCase) getIsSessionContentHiddenUseCaseProvider.get());
  }
}
