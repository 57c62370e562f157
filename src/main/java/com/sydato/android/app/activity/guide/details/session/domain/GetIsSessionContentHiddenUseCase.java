package com.sydato.android.app.activity.guide.details.session.domain;

/**
 * Tells whether a session's content is hidden; the session use cases are built with it.
 */
public class GetIsSessionContentHiddenUseCase {
}
