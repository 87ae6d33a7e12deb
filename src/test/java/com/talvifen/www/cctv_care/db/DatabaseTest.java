/*
 * Checks the bundled look-up tables under Robolectric. Each table answers nothing until its copy
 * step runs. The copy step reports 1 when it copies and 0 on a repeat call, and afterwards only
 * listed entries match.
 */
package com.talvifen.www.cctv_care.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvifen.www.cctv_care.secureWIFI.SecurityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initDbCopiesOnceAndLookUpsFindListedEntries() {
        // Look-ups before the copy find nothing and leave no file that would stop the copy.
        assertFalse(LogDB.get(context, "74:83:c2:00:0b:ad"));
        assertFalse(OuiDB.get(context, "74:83:c2:10:20:30"));
        assertEquals("Unknown", OuiDB.getVendor(context, "74:83:c2:10:20:30"));
        // The first call copies and returns 1; the second returns 0, which the test reads as the
        // earlier copy already being in place.
        assertEquals(1, SecurityService.initDB(context));
        assertEquals(0, SecurityService.initDB(context));

        assertTrue(OuiDB.get(context, "74:83:c2:10:20:30"));
        assertEquals("Ubiquiti Networks Inc.", OuiDB.getVendor(context, "74:83:c2:10:20:30"));
        // An address whose first three octets are not listed gives false and the same "Unknown"
        // fallback as before the copy.
        assertFalse(OuiDB.get(context, "02:00:00:10:20:30"));
        assertEquals("Unknown", OuiDB.getVendor(context, "02:00:00:10:20:30"));

        assertTrue(LogDB.get(context, "74:83:c2:00:0b:ad"));
        // The log matches the whole MAC, so an address that shares the listed OUI but is not
        // logged stays false.
        assertFalse(LogDB.get(context, "74:83:c2:10:20:30"));
    }

    @Test
    public void passwordListFindsOnlyListedWords() {
        assertFalse(Basic_wordDB.get(context, "password"));
        // The word list has its own init step, separate from SecurityService.initDB, and a look-up
        // matches only after that step.
        assertEquals(1, Basic_wordDB.init(context));
        assertTrue(Basic_wordDB.get(context, "password"));
        assertFalse(Basic_wordDB.get(context, "correct horse battery staple"));
    }
}
