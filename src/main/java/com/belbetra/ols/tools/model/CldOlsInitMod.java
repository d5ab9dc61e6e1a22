package com.belbetra.ols.tools.model;

/**
 * A module of the online services: initialised once with the params its interface hands out, then
 * asked to fetch its online data.
 */
public abstract class CldOlsInitMod {

    public interface ICldOlsModelInterface {
        Object getInitParams();
    }

    public ICldOlsModelInterface mInterface;

    public abstract int init(Object param);

    public abstract void initOnlineData(Object param);
}
