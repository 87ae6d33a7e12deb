/*
 * Carries the findings for one scanned access point (identity, signal, encryption, spoof flags,
 * gateway, DNS servers and route hops) and flattens them into an Android Parcel so they can pass
 * between components. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. ApInfoCreator calls that constructor when the runtime unparcels an ApInfo.
 */
package com.talvifen.www.cctv_care.secureWIFI.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ApInfo implements Parcelable {

    // access point name
    public String ssid;
    // access point mac
    public String bssid;
    // wifi signal strength
    public int singal;
    // wifi channel
    public int channel;

    // encryption type
    public String encryption;
    // network connect type
    public String ap_type;
    // oui lookup
    public boolean oui;

    // fake access point
    public boolean fake;
    // duplicate(개수)
    public int duplicated;

    // access point gateway ip
    public String gateway;

    // access point dns ip
    public String dns1;
    public String dns2;

    // routing first and second hop
    public String hop1;
    public String hop2;

    /**
     * Lets callers build an empty record and fill the public fields directly.
     */
    public ApInfo(){    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields back in writeToParcel's order, so adding a field means adding it at the
     * same place in both methods. A boolean comes back from a single byte, and any non-zero byte
     * means true.
     */
    protected ApInfo(Parcel in) {
        super();
        ssid = in.readString();
        bssid = in.readString();
        singal = in.readInt();
        channel = in.readInt();
        encryption = in.readString();
        ap_type = in.readString();
        oui = in.readByte() != 0;
        fake = in.readByte() != 0;
        duplicated = in.readInt();
        gateway = in.readString();
        dns1 = in.readString();
        dns2 = in.readString();
        hop1 = in.readString();
        hop2 = in.readString();
    }
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ssid);
        parcel.writeString(bssid);
        parcel.writeInt(singal);
        parcel.writeInt(channel);
        parcel.writeString(encryption);
        parcel.writeString(ap_type);
        // Each boolean travels as one byte: 1 for true, 0 for false.
        parcel.writeByte((byte)(oui ? 1 : 0));
        parcel.writeByte((byte)(fake ? 1 : 0));
        parcel.writeInt(duplicated);
        parcel.writeString(gateway);
        parcel.writeString(dns1);
        parcel.writeString(dns2);
        parcel.writeString(hop1);
        parcel.writeString(hop2);
    }

    /**
     * The Android runtime looks up this field by the name CREATOR to rebuild ApInfo objects and
     * arrays from a Parcel.
     */
    public static final Creator CREATOR = new ApInfoCreator();

}
