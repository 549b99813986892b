/*
 * Rebuilds a ParcelData from a Parcel, reading fields until the parcel position reaches the end
 * value, and picks each field by id: 1 is a boolean, 2 and 3 are longs, and all other ids go to
 * SafeParcelReader.q.
 */
package playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.r(parcel);
        // Fields missing from the parcel keep these defaults of 0 and false.
        long longField3 = 0L;
        long longField2 = 0L;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is the low 16 bits of the header
            switch ((char) header) {
                case 1: {
                    flag = SafeParcelReader.l(parcel, header);
                    break;
                }
                case 2: {
                    longField2 = SafeParcelReader.o(parcel, header);
                    break;
                }
                case 3: {
                    longField3 = SafeParcelReader.o(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.q(parcel, header);
                    break;
                }
            }
        }
        SafeParcelReader.k(parcel, end);
        // Field 3 is passed before field 2, matching the ParcelData constructor's order.
        return new ParcelData(flag, longField3, longField2);
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives Parcelable arrays the concrete ParcelData element type.
        return new ParcelData[size];
    }
}
