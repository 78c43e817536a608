package com.brivotra.mysdk.restful;

/**
 * HTTP status codes the app expects, and the process error codes (negative, so no HTTP status
 * has them).
 */
public class ConnectionDefinition {

    public enum HttpCode {
        /**
         * Only 200 is listed; pass its value as expectedCode to ConnectionHelper.get.
         */
        C200(200);

        private int value;

        HttpCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ProcessErrorCode {
        /**
         * Callers compare the int values, so changing one changes what they see.
         */
        CAN_NOT_CONNECT_TO_SERVER(-1),
        INVALID_URL_REQUEST(-2),
        PARSE_TO_OBJECT_FAIL(-3),
        UNKNOWN_ERROR(-4);

        private int value;

        ProcessErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
