/*
 * Checks that guests inserted through the DAO of a fresh app session get an id and can be listed
 * by the ad hoc schedule item they belong to.
 */
package com.sydato.persistence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class GuestDaoTest {

    /**
     * Sorts the ids so the comparison does not depend on the order in which the query returns
     * rows.
     */
    private static List<Long> guestIds(List<Guest> guests) {
        return guests.stream().map(Guest::getGuestId).sorted().collect(Collectors.toList());
    }

    @Test
    public void storesGuestsAndListsThoseOfOneAdHocItem() {
        GuestDao guestDao = new GuidebookDatabase(RuntimeEnvironment.getApplication()).newAppSession().getGuestDao();
        // A null id lets the insert assign one. The third argument is the ad hoc item the guest is
        // listed under, as the queries for items 1 and 2 show.
        Guest first = new Guest(null, 100L, 1L);
        guestDao.insert(first);
        guestDao.insert(new Guest(null, 101L, 2L));
        guestDao.insert(new Guest(null, 102L, 1L));
        assertNotNull(first.getId());

        assertEquals(List.of(100L, 102L), guestIds(guestDao._queryAdHocScheduleItem_GuestList(1L)));
        assertEquals(List.of(101L), guestIds(guestDao._queryAdHocScheduleItem_GuestList(2L)));
    }
}
