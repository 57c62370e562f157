/*
 * Supplies GetSessionDetailsUseCase objects for dependency injection. It keeps one Provider for
 * each of the use case's four constructor arguments. create() builds the factory from those
 * providers. newInstance() calls the constructor with values that are already resolved. get() asks
 * each provider for a value in constructor order, casts the untyped results and passes them to
 * newInstance(), so every call builds a new use case.
 */
package com.sydato.android.app.activity.guide.details.session.domain;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.poi.domain.GetLinkCategoriesUseCase;

/**
 * Implements the raw Provider type, so the typed return of get() below is what callers of this
 * class see.
 */
public final class GetSessionDetailsUseCase_Factory implements Provider {
  private final Provider ioDispatcherProvider;

  private final Provider contextProvider;

  private final Provider getLinkCategoriesUseCaseProvider;

  private final Provider getIsSessionContentHiddenUseCaseProvider;

  public GetSessionDetailsUseCase_Factory(Provider ioDispatcherProvider,
      Provider contextProvider, Provider getLinkCategoriesUseCaseProvider,
      Provider getIsSessionContentHiddenUseCaseProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextProvider = contextProvider;
    this.getLinkCategoriesUseCaseProvider = getLinkCategoriesUseCaseProvider;
    this.getIsSessionContentHiddenUseCaseProvider = getIsSessionContentHiddenUseCaseProvider;
  }

  public static GetSessionDetailsUseCase_Factory create(Provider ioDispatcherProvider,
      Provider contextProvider, Provider getLinkCategoriesUseCaseProvider,
      Provider getIsSessionContentHiddenUseCaseProvider) {
    return new GetSessionDetailsUseCase_Factory(ioDispatcherProvider, contextProvider, getLinkCategoriesUseCaseProvider, getIsSessionContentHiddenUseCaseProvider);
  }

  public static GetSessionDetailsUseCase newInstance(CoroutineDispatcher ioDispatcher, Context context,
      GetLinkCategoriesUseCase getLinkCategoriesUseCase,
      GetIsSessionContentHiddenUseCase getIsSessionContentHiddenUseCase) {
    return new GetSessionDetailsUseCase(ioDispatcher, context, getLinkCategoriesUseCase, getIsSessionContentHiddenUseCase);
  }

  @Override
  public GetSessionDetailsUseCase get() {
    // Every provider is queried again on each call, so whether the dispatcher, context and nested
    // use cases are shared or new is decided by those providers. A provider that returns another
    // type fails here with a ClassCastException.
    return newInstance((CoroutineDispatcher) ioDispatcherProvider.get(), (Context) contextProvider.get(), (GetLinkCategoriesUseCase) getLinkCategoriesUseCaseProvider.get(), (GetIsSessionContentHiddenUseCase) getIsSessionContentHiddenUseCaseProvider.get());
  }
}
