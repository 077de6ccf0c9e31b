/*
 * Nested shape of a JSON error body, read as error.data.message.
 */
package com.gallelor.retrofit;

public class ErrorResponse {
    Error error;

    public static class Error {
        Data data;

        public static class Data {
            String message;

        }

    }
}
