package com.belbetra.nv.frame;

/**
 * Progress of an initialisation step (resources, engine).
 */
public interface ICldProgressListener {
    void onStart();

    void onCancel();

    void onFailure(int code, String desc);

    void onSuccess();

    void updateProgress(int progress, int max);
}
