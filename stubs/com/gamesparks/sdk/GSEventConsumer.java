// Stand-in for the GameSparks SDK's GSEventConsumer (the SDK is not served): receives a reply.
package com.gamesparks.sdk;

public interface GSEventConsumer<T> {
    void onEvent(T response);
}
