// Stand-in for the GameSparks SDK's request builder (the SDK is not served and its server no
// longer exists). The played server logs each request it receives and answers it later on the main
// thread, as a network reply would come: a log event with the script data that GS.serverScriptData
// holds for its key (empty when none), a sign-in with errors unless GS.serverAccounts holds that user
// name with that password.
package com.gamesparks.sdk.api.autogen;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gamesparks.sdk.GS;
import com.gamesparks.sdk.GSEventConsumer;
import com.gamesparks.sdk.api.GSData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GSRequestBuilder {
    public AuthenticationRequest createAuthenticationRequest() {
        return new AuthenticationRequest();
    }

    public EndSessionRequest createEndSessionRequest() {
        return new EndSessionRequest();
    }

    public LogEventRequest createLogEventRequest() {
        return new LogEventRequest();
    }

    abstract static class Request<T> {
        final Map<String, Object> attributes = new LinkedHashMap<>();

        abstract T answer();

        public void send(GSEventConsumer<T> consumer) {
            Log.i(GS.TAG, "server received " + getClass().getSimpleName() + " " + attributes);
            T response = answer();
            new Handler(Looper.getMainLooper()).post(() -> consumer.onEvent(response));
        }
    }

    public static class AuthenticationRequest extends Request<GSResponseBuilder.AuthenticationResponse> {
        /**
         * Unlike the SDK, which sends the password with the other request data, this stub keeps it
         * out of attributes, so the received-request log never shows it.
         */
        private String password;

        public AuthenticationRequest setUserName(String userName) {
            attributes.put("userName", userName);
            return this;
        }

        public AuthenticationRequest setPassword(String password) {
            this.password = password;
            return this;
        }

        @Override
        GSResponseBuilder.AuthenticationResponse answer() {
            String userName = (String) attributes.get("userName");
            return new GSResponseBuilder.AuthenticationResponse(userName == null || password == null
                    || !password.equals(GS.serverAccounts.get(userName)));
        }
    }

    public static class EndSessionRequest extends Request<GSResponseBuilder.EndSessionResponse> {
        @Override
        GSResponseBuilder.EndSessionResponse answer() {
            return new GSResponseBuilder.EndSessionResponse();
        }
    }

    public static class LogEventRequest extends Request<GSResponseBuilder.LogEventResponse> {
        public LogEventRequest setEventKey(String eventKey) {
            attributes.put("eventKey", eventKey);
            return this;
        }

        public LogEventRequest setEventAttribute(String name, Object value) {
            attributes.put(name, value);
            return this;
        }

        @Override
        GSResponseBuilder.LogEventResponse answer() {
            Map<String, Object> scriptData = GS.serverScriptData.get(attributes.get("eventKey"));
            return new GSResponseBuilder.LogEventResponse(new GSData(scriptData == null ? new HashMap<>() : scriptData));
        }
    }
}
