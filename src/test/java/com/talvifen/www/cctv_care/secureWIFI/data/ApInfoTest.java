/*
 * Writes an ApInfo with its fields set into a Parcel and reads it back through CREATOR. It checks
 * that every value survives the round trip and that CREATOR makes arrays of the requested length.
 */
package com.talvifen.www.cctv_care.secureWIFI.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApInfoTest {

    @Test
    public void comesBackWholeFromParcel() {
        ApInfo info = new ApInfo();
        info.ssid = "HomeNet";
        info.bssid = "74:83:C2:10:20:30";
        info.singal = -55;
        info.channel = 6;
        info.encryption = "WPA2-PSK";
        info.ap_type = "infrastructure";
        // oui is set true and fake is left false, so a mix-up between the two booleans in the
        // write or the read would fail the checks below.
        info.oui = true;
        info.duplicated = 2;
        info.gateway = "127.0.0.1";
        info.dns1 = "127.0.0.53";
        info.dns2 = "127.0.0.54";
        info.hop1 = "127.0.0.1";
        info.hop2 = "127.0.0.2";

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, the read would begin after the written
        // data.
        parcel.setDataPosition(0);
        ApInfo copy = (ApInfo) ApInfo.CREATOR.createFromParcel(parcel);
        // The copy's fields are already read at this point, so the parcel can go back to the pool.
        parcel.recycle();

        assertEquals(info.ssid, copy.ssid);
        assertEquals(info.bssid, copy.bssid);
        assertEquals(info.singal, copy.singal);
        assertEquals(info.channel, copy.channel);
        assertEquals(info.encryption, copy.encryption);
        assertEquals(info.ap_type, copy.ap_type);
        assertTrue(copy.oui);
        assertFalse(copy.fake);
        assertEquals(info.duplicated, copy.duplicated);
        assertEquals(info.gateway, copy.gateway);
        assertEquals(info.dns1, copy.dns1);
        assertEquals(info.dns2, copy.dns2);
        assertEquals(info.hop1, copy.hop1);
        assertEquals(info.hop2, copy.hop2);
        assertEquals(3, ((ApInfo[]) ApInfo.CREATOR.newArray(3)).length);
    }
}
