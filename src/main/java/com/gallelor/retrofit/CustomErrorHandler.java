/*
 * Turns each Retrofit failure into a plain Exception whose message is text for the user. A network
 * failure maps to a fixed string resource. An HTTP failure first tries to read the body as
 * ErrorResponse and use error.data.message. If that fails, it falls back to a message with the
 * status code appended. RestClient installs this handler on its adapter.
 */
package com.gallelor.retrofit;

import android.content.Context;

import com.gallelor.R;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CustomErrorHandler implements ErrorHandler {

    private final Context ctx;

    public CustomErrorHandler(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        String errorDescription ;
        if (cause.isNetworkError()) {
            errorDescription = ctx.getResources().getString(R.string.err_network_not_available);

        } else { // Http Error
            Response r = cause.getResponse();
            if (r == null) {
                errorDescription = ctx.getResources().getString(R.string.error_no_response);
            } else {

                try {
                    // A body that won't parse, or a missing error or data object, throws here and
                    // drops to the status-code fallback.
                    ErrorResponse jError = (ErrorResponse) cause.getBodyAs(ErrorResponse.class);
                    errorDescription = jError.error.data.message;
                } catch (Exception ex) {

                    try {
                        errorDescription = "";
                        // A 200 status that reached this point leaves the message empty, so
                        // callers get an Exception with "".
                        if ((cause.getResponse().getStatus() != 200)) {
                            errorDescription = ctx.getResources().getString( R.string.error_network_http_error)+ "," + cause.getResponse().getStatus();
                        }
                    } catch (Exception ex2) {
                        errorDescription = ctx.getString(R.string.error_unknown);
                    }
                }
            }
        }
        return new Exception(errorDescription);
    }
}
