/*
 * Supplies GetSessionGeneralInfoUseCase objects for dependency injection, using one Provider for
 * each constructor argument. create() wraps the three providers in a factory. get() resolves them
 * and hands the values to newInstance(), which calls the constructor, so each get() builds a new
 * use case.
 */
package com.sydato.android.app.activity.guide.details.session.domain;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import android.content.Context;

public final class GetSessionGeneralInfoUseCase_Factory implements Provider {
  private final Provider ioDispatcherProvider;

  private final Provider contextProvider;

  private final Provider getIsSessionContentHiddenUseCaseProvider;

  public GetSessionGeneralInfoUseCase_Factory(Provider ioDispatcherProvider,
      Provider contextProvider, Provider getIsSessionContentHiddenUseCaseProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
    this.getIsSessionContentHiddenUseCaseProvider = getIsSessionContentHiddenUseCaseProvider;
  }

  public static GetSessionGeneralInfoUseCase_Factory create(Provider ioDispatcherProvider,
      Provider contextProvider, Provider getIsSessionContentHiddenUseCaseProvider) {
    return new GetSessionGeneralInfoUseCase_Factory(ioDispatcherProvider, contextProvider, getIsSessionContentHiddenUseCaseProvider);
  }

  public static GetSessionGeneralInfoUseCase newInstance(CoroutineDispatcher ioDispatcher, Context context,
      GetIsSessionContentHiddenUseCase getIsSessionContentHiddenUseCase) {
    return new GetSessionGeneralInfoUseCase(ioDispatcher, context, getIsSessionContentHiddenUseCase);
  }

  @Override
  public GetSessionGeneralInfoUseCase get() {
    // The arguments follow constructor order: dispatcher, context, then the hidden-content use
    // case. Each cast fails with a ClassCastException if its provider returns another type.
    return newInstance((CoroutineDispatcher) ioDispatcherProvider.get(), (Context) contextProvider.get(), (GetIsSessionContentHiddenUseCase) getIsSessionContentHiddenUseCaseProvider.get());
  }
}
