/*
 * Rebuilds a DataHolder from a SafeParcel. It reads known fields by id up to the object's end and
 * checks that end, then builds the holder. Finally it fills the holder's column-name index and the
 * starting row of each cursor window.
 */
package parcel.data;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
    public final Object createFromParcel(final android.os.Parcel parcel) {
        int i = 0;
        // validateObjectHeader returns the end position of this object's data; the loop reads one
        // field header at a time up to that position.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int columnsHeader = 0;
        String[] strArr = null;
        Bundle bundle = null;
        CursorWindow[] cursorWindowArr = null;
        int versionCode = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int fieldId = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id. Unknown
            // ids are skipped.
            switch ((char) fieldId) {
                case (char) 1 :
                    strArr = SafeParcelReader.createStringArray(parcel, fieldId);
                    break;
                case (char) 2 :
                    cursorWindowArr = SafeParcelReader.createTypedArray(parcel, fieldId, CursorWindow.CREATOR);
                    break;
                case (char) 3 :
                    i = SafeParcelReader.readInt(parcel, fieldId);
                    break;
                case (char) 4 :
                    bundle = SafeParcelReader.createBundle(parcel, fieldId);
                    break;
                case (char) 1000 :
                    versionCode = SafeParcelReader.readInt(parcel, fieldId);
                    break;
                default :
                    SafeParcelReader.skipUnknownField(parcel, fieldId);
                    break;
            }

        }
        SafeParcelReader.ensureAtEnd(parcel, (int) validateObjectHeader);
        DataHolder dataHolder = new DataHolder(versionCode, strArr, cursorWindowArr, i, bundle);
        dataHolder.columnBundle = new Bundle();
        // Maps each column name to its index; a repeated name keeps its last index.
        for (int i2 = 0; i2 < dataHolder.columns.length; i2++) {
            dataHolder.columnBundle.putInt(dataHolder.columns[i2], i2);
        }
        dataHolder.windowRowOffsets = new int[dataHolder.windows.length];
        int i3 = 0;
        while (columnsHeader < dataHolder.windows.length) {
            dataHolder.windowRowOffsets[columnsHeader] = i3;
            // This sets i3 to the window's start position plus its row count, so each offset is
            // where the previous window ends. Windows starting at 0 with 10 rows and at 10 with 5
            // rows get offsets 0 and 10, and i3 ends at 15.
            i3 += dataHolder.windows[columnsHeader].getNumRows() - (i3 - dataHolder.windows[columnsHeader].getStartPosition());
            columnsHeader++;
        }
        return dataHolder;
    }

    public final Object[] newArray(int i) {
        return new DataHolder[i];
    }
}
