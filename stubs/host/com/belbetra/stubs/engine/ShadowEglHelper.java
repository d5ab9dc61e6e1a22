/*
 * Stands for the EGL display, context and window surface of the engine's GL render thread
 * (HPGLSurfaceView$EglHelper), which a JVM without a GPU cannot give: the surface is always
 * "created" and the GL10 handed to the renderer ignores every call (the map is drawn by the
 * native renderer, which the stand-in does not have). The render thread then runs its queued
 * events and map tasks as on a device.
 */
package com.belbetra.stubs.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@Implements(className = "hmi.packages.HPGLSurfaceView$EglHelper")
public class ShadowEglHelper {

    private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                Class<?> r = method.getReturnType();
                if (r == boolean.class) {
                    return false;
                }
                if (r == int.class) {
                    return 0;
                }
                if (r == float.class) {
                    return 0f;
                }
                if (r == long.class) {
                    return 0L;
                }
                if (method.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                if (method.getName().equals("equals")) {
                    return proxy == args[0];
                }
                if (method.getName().equals("toString")) {
                    return "NoGL";
                }
                return null;
            });

    @Implementation
    protected void start() {
    }

    @Implementation
    protected boolean createSurface() {
        return true;
    }

    @Implementation
    protected GL10 getGL() {
        return NO_GL;
    }

    @Implementation
    protected boolean swap() {
        return true;
    }

    @Implementation
    protected void destroySurface() {
    }

    @Implementation
    protected void finish() {
    }
}
