/*
 * Runs ClientTelemetry against GmsClient's static registry of service binders. A local Binder
 * registered under the telemetry start action receives the logged data, and an empty registry
 * makes the Task fail. It also checks that TelemetryService reuses a proxy already attached to a
 * binder.
 */
package telemetry;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientTelemetryTest {

    private static final String ACTION = "com.google.android.gms.common.telemetry.service.START";
    private static final String DESC = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    @After
    public void unregister() {
        // The registry is static, so each test's binder is removed afterwards.
        GmsClient.registerService(ACTION, null);
    }

    private Task<Void> log() {
        return new ClientTelemetry(RuntimeEnvironment.getApplication(), new TelemetryLoggingOptions())
                .logTelemetry(new TelemetryData(7));
    }

    @Test
    public void logSendsDataToService() {
        List<Integer> got = new ArrayList<>();
        GmsClient.registerService(ACTION, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(DESC);
                // After the interface descriptor the parcel holds an int and then the
                // TelemetryData itself; the test expects 1 and then code 7.
                got.add(data.readInt());
                got.add(TelemetryData.CREATOR.createFromParcel(data).getCode());
                return true;
            }
        });
        Task<Void> task = log();
        // got is already filled when log() returns, so the call reaches the binder before the Task
        // is handed back.
        assertEquals(List.of(1, 7), got);
        assertTrue(task.isSuccessful());
    }

    @Test
    public void logFailsWithoutService() {
        Task<Void> task = log();
        // With nothing registered, connect throws RemoteException, which fails the Task before
        // log() returns.
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
    }

    @Test
    public void serviceInterfaceReusesLocalProxy() {
        TelemetryService s = new TelemetryService(null, null, null, null, null, null);
        assertNull(s.createServiceInterface(null));
        Binder b = new Binder();
        ClientTelemetryServiceProxy p = new ClientTelemetryServiceProxy(b);
        b.attachInterface(p, DESC);
        // attachInterface makes the binder hand back p for DESC, and that same p must come back
        // rather than a new proxy.
        assertSame(p, s.createServiceInterface(b));
    }
}
