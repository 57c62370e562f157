/*
 * Checks the session use-case factories. Each get asks all of its providers again and returns a
 * new use case, and a provider of the wrong type is only caught when get runs. One counter tallies
 * provider calls across both factories.
 */
package com.sydato.android.app.activity.guide.details.session.domain;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.poi.domain.GetLinkCategoriesUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import kotlinx.coroutines.Dispatchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class SessionUseCaseFactoriesTest {

    private final AtomicInteger asked = new AtomicInteger();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns a raw Provider, so a value of any type can be handed to create; each call adds one
     * to asked.
     */
    private Provider counting(Object value) {
        return () -> {
            asked.incrementAndGet();
            return value;
        };
    }

    @Test
    public void eachGetAsksEveryProviderAgainForANewUseCase() {
        GetSessionDetailsUseCase_Factory details = GetSessionDetailsUseCase_Factory.create(
                counting(Dispatchers.getIO()), counting(context), counting(new GetLinkCategoriesUseCase()),
                counting(new GetIsSessionContentHiddenUseCase()));
        GetSessionDetailsUseCase first = details.get();
        assertNotNull(first);
        assertNotSame(first, details.get());
        // Four providers are asked on each of two gets: 4 × 2 = 8.
        assertEquals(8, asked.get());

        GetSessionGeneralInfoUseCase_Factory generalInfo = GetSessionGeneralInfoUseCase_Factory.create(
                counting(Dispatchers.getIO()), counting(context), counting(new GetIsSessionContentHiddenUseCase()));
        assertNotSame(generalInfo.get(), generalInfo.get());
        // Three more providers over two gets add 6: 8 + 6 = 14.
        assertEquals(14, asked.get());
    }

    @Test
    public void aProviderOfTheWrongTypeFailsGet() {
        // The third provider gives a GetLinkCategoriesUseCase where a
        // GetIsSessionContentHiddenUseCase is expected. create accepts it through the raw type,
        // and the cast fails inside get.
        assertThrows(ClassCastException.class, () -> GetSessionGeneralInfoUseCase_Factory.create(
                counting(Dispatchers.getIO()), counting(context), counting(new GetLinkCategoriesUseCase())).get());
    }
}
