package com.sydato.android.app.activity.guide.details.poi.domain;

/**
 * Gives the link categories of a detail page; the session details use case is built with it.
 */
public class GetLinkCategoriesUseCase {
}
