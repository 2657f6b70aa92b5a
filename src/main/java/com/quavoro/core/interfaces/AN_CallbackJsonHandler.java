package com.quavoro.core.interfaces;

/**
 * Implemented on Unity's side: receives a result as JSON.
 */
public interface AN_CallbackJsonHandler {
    void onResult(String json, boolean flag);
}
