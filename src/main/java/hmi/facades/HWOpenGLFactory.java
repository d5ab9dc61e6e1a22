package hmi.facades;

/**
 * Native set-up of the OpenGL ES drawing engine.
 */
public class HWOpenGLFactory {

    public static int initOpenGL(Object objContext, int iMode) {
        return hwInitOpenGL(objContext, iMode);
    }

    private static native int hwInitOpenGL(Object objContext, int iMode);

    public static int UninitOpenGL() {
        return hwUninitOpenGL();
    }

    private static native int hwUninitOpenGL();
}
