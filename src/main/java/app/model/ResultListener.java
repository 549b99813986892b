/*
 * Callback with two hooks: onChange, which takes database handles, an int and a list of handles,
 * and a generic onResult that comes with a holder.
 */
package app.model;

import java.util.List;

import values.ResultHolder;

public interface ResultListener {
    void onChange(FtsqLiteDb supportSqliteDatabase, int i, List<FtsqLiteDb> list, FtsqLiteDb supportSqliteDatabase2);

    <T> void onResult(T t, ResultHolder resultHolder);
}
