// Stand-in for the device's service manager, for the services the app binds, Robolectric shadow
package com.android.server.standin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the part of the device's service manager that Robolectric leaves out (declared in
 * robolectric.properties): Robolectric records the services the app starts and binds but runs none.
 * A service the app binds with BIND_AUTO_CREATE is created here, as the system does, given the start
 * the app asked for before (onStartCommand), and its own binder is handed to the app; a later start
 * reaches the running service. A service only started is still just recorded, for the caller to run.
 * A bind or unbind asked from another thread is done on the main thread, where the system creates services.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowStandInServices extends ShadowContextImpl {
    /** Kept on the application's context: the services running, and those started that do not run yet. */
    private final Map<ComponentName, Service> running = new HashMap<>();
    private final Set<ComponentName> started = new HashSet<>();

    private static ShadowStandInServices device() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ShadowStandInServices device = device();
        Service running = device.running.get(service.getComponent());
        if (running == null) {
            device.started.add(service.getComponent());
        } else {
            running.onStartCommand(service, 0, 1);
        }
        return super.startService(service);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> bindService(service, connection, flags));
            return true;
        }
        ShadowStandInServices device = device();
        ComponentName component = service.getComponent();
        if (component != null && (flags & Context.BIND_AUTO_CREATE) != 0 && !device.running.containsKey(component)) {
            Class<? extends Service> type = ReflectionHelpers.loadClass(getClass().getClassLoader(), component.getClassName()).asSubclass(Service.class);
            // called here, not through a ServiceController, which would run the main looper within this call
            Service created = Robolectric.buildService(type, service).get();
            created.onCreate();
            if (device.started.remove(component)) {
                created.onStartCommand(service, 0, 1);
            }
            device.running.put(component, created);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, created.onBind(service));
        }
        return super.bindService(service, connection, flags);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> unbindService(connection));
            return;
        }
        super.unbindService(connection);
    }
}
