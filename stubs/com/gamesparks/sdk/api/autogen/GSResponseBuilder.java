// Stand-in for the GameSparks SDK's GSResponseBuilder (the SDK is not served): the replies of the
// played server.
package com.gamesparks.sdk.api.autogen;

import com.gamesparks.sdk.api.GSData;

public class GSResponseBuilder {
    public static class AuthenticationResponse {
        private final boolean errors;

        AuthenticationResponse(boolean errors) {
            this.errors = errors;
        }

        public boolean hasErrors() {
            return errors;
        }
    }

    public static class EndSessionResponse {
    }

    public static class LogEventResponse {
        private final GSData scriptData;

        LogEventResponse(GSData scriptData) {
            this.scriptData = scriptData;
        }

        public GSData getScriptData() {
            return scriptData;
        }
    }
}
