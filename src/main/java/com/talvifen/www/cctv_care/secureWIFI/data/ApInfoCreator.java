/*
 * Rebuilds ApInfo objects from a Parcel through its protected constructor, and allocates typed
 * ApInfo arrays.
 */
package com.talvifen.www.cctv_care.secureWIFI.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ApInfoCreator  implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ApInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ApInfo[i];
    }
}
