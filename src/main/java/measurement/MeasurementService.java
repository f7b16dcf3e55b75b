/*
 * Declares the calls ServiceClient sends to its service; EngineProxy implements them in-process.
 * Each call can throw RemoteException, which ServiceClient.send catches and logs. Writes pass
 * AppMetadata naming the app, while the two getters return an instance id or trigger URIs.
 */
package measurement;

import android.os.Bundle;
import android.os.RemoteException;
import java.util.List;

/** The measurement service the ServiceClient talks to. */
public interface MeasurementService {
    void setCurrentScreen(long screenId, String screenName, String screenClass, String packageName) throws RemoteException;
    void setDefaultEventParameters(Bundle params, AppMetadata app) throws RemoteException;
    void sendConsent(AppMetadata app) throws RemoteException;
    void setUserProperty(ConditionalProperty property, AppMetadata app) throws RemoteException;
    String getAppInstanceId(AppMetadata app) throws RemoteException;
    List<TriggerUri> getTriggerUris(AppMetadata app) throws RemoteException;
}
