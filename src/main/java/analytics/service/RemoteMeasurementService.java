/*
 * Binder interface to the remote measurement service, covering event logging, session start and
 * end, data resets, property and event queries, batch upload and payload compression. Every method
 * can throw RemoteException, which binder calls raise when the remote side fails.
 */
package analytics.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteMeasurementService extends IInterface {
    void logEvent(final EventData eventData, final ServiceCallback callback) throws RemoteException;
    /**
     * Four methods take no ServiceCallback: logInternal, compressPayload and the two
     * conditional-property queries. The List results are raw, so callers must cast the elements.
     */
    void logInternal(final long v, final String s, final String s2, final String s3) throws RemoteException;
    void startSession(final ServiceCallback callback) throws RemoteException;
    void endSession(final ServiceCallback callback) throws RemoteException;
    void resetData(final ServiceCallback callback) throws RemoteException;
    byte[] compressPayload(final EventData eventData, final String s) throws RemoteException;
    String getAppInstanceId(final ServiceCallback callback) throws RemoteException;
    void uploadBatch(final UploadBatch batch, final ServiceCallback callback) throws RemoteException;
    List getConditionalPropertyNames(final String s, final String s2, final String s3) throws RemoteException;
    List getConditionalProperties(final String s, final String s2, final String s3, final boolean b) throws RemoteException;
    List getUserProperties(final String s, final String s2, final boolean b, final ServiceCallback callback) throws RemoteException;
    List getCachedEvents(final String s, final String s2, final ServiceCallback callback) throws RemoteException;
    void setConditionalProperty(final ConditionalProperty conditionalProperty, final ServiceCallback callback) throws RemoteException;
    void setDefaultParameters(final Bundle bundle, final ServiceCallback callback) throws RemoteException;
    void resetAnalyticsData(final ServiceCallback callback) throws RemoteException;
}
