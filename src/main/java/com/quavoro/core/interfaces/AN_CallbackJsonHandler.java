package com.quavoro.core.interfaces;

/**
 * Implemented on Unity's side: receives a result as JSON, and whether it holds what was asked for.
 */
public interface AN_CallbackJsonHandler {
    /**
     * success is false for a cancelled capture, whose JSON is still valid but holds no image.
     */
    void onResult(String json, boolean success);
}
