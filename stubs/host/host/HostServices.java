/*
 * Stand-in for the part of Android (the host, not the app) that runs an app's services under Robolectric:
 * a service that is bound or started is created once and kept; onServiceConnected and onStartCommand are
 * delivered on the main looper, as Android does.
 */
package host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class HostServices extends ShadowContextImpl {

    private static final Map<String, Service> running = new HashMap<>();
    private static int startId;

    static synchronized void clear() {
        running.clear();
        startId = 0;
    }

    /** The running instance of a service of the app, if Android has created it. */
    public static synchronized <T extends Service> T running(Class<T> serviceClass) {
        return serviceClass.cast(running.get(serviceClass.getName()));
    }

    private static synchronized Service service(Intent intent) {
        String name = intent.getComponent().getClassName();
        Service service = running.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("No service " + name, e);
            }
            running.put(name, service);
        }
        return service;
    }

    @Implementation
    protected ComponentName startService(Intent intent) {
        Service service = service(intent);
        int id;
        synchronized (HostServices.class) {
            id = ++startId;
        }
        new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, id));
        return intent.getComponent();
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Service service = service(intent);
        new Handler(Looper.getMainLooper()).post(
                () -> connection.onServiceConnected(intent.getComponent(), service.onBind(intent)));
        return true;
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
    }
}
