package com.belbetra.nv.frame;

/**
 * Base of the models run by CldBaseModelManager: init in registration order, unInit in reverse.
 * Subclasses keep their "already initialised" state in inited or initialized (both in use).
 */
public abstract class CldBaseModel {
    protected boolean inited = false;
    protected boolean initialized = false;
    /** Supplies the object passed to init(); null gives init(null). */
    public ICldModelInterface mInterface = null;

    public interface ICldModelInterface {
        Object getInitParams();
    }

    public String getModelName() {
        return getClass().getSimpleName();
    }

    public abstract Object getParams();

    public abstract int init(Object obj);

    public abstract int unInit();

    public abstract int setParams(Object obj);

    public abstract int loadData();

    public abstract int loadDefaultData();
}
