/*
 * Exercises the register client against a local stub server: register() points the client at a URL
 * through a system property, sends an address and waits for the callback. A success hands back the
 * parsed reply, and a failure comes back as the message of the error's cause, which the tests
 * compare word for word. An ActPopupOffer screen serves as the context for both the client and the
 * error handler.
 */
package com.gallelor.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.gallelor.Host;
import com.gallelor.stub.RegisterServer;
import com.gallelor.welcome.ActPopupOffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private RegisterServer server;
    private ActPopupOffer screen;

    @Before
    public void setUp() throws Exception {
        Host.phone();
        server = new RegisterServer();
        server.start();
        // The screen is opened with a null intent because it is only needed as a context.
        screen = Host.open(ActPopupOffer.class, null);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the URL so it cannot leak into a later test.
        System.clearProperty("gallelor.register.url");
    }

    /** J26: a plausible address is posted to the register service and its reply handed back. */
    @Test
    public void registersEmail() throws Exception {
        Object reply = register(server.getEndpoint(), "cook@grill.example");
        assertEquals("Thank you, cook@grill.example is registered.", ((GetResponse) reply).message);
        assertEquals(1, ((GetResponse) reply).success);
        assertEquals("cook@grill.example", server.getRegisteredEmails().get(0));
    }

    /** J26 rule: rejected address, unreachable service and failing HTTP status come back readable. */
    @Test
    public void failuresComeBackReadable() throws Exception {
        // An address without a top-level part is refused with a readable message and is never
        // registered.
        assertEquals("Please enter a valid e-mail address.", register(server.getEndpoint(), "cook@grill"));
        int closed;
        // Binding port 0 gets a free port; once the socket is closed nothing listens there, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertEquals("The network is not available", register("http://127.0.0.1:" + closed, "cook@grill.example"));
        assertEquals("Server error,404", register(server.getEndpoint() + "/missing", "cook@grill.example"));
        assertTrue(server.getRegisteredEmails().isEmpty());
        // An unexpected error with no HTTP response maps to its own message.
        assertEquals("No response from the server", new CustomErrorHandler(screen)
                .handleError(RetrofitError.unexpectedError(server.getEndpoint(), new IllegalStateException())).getMessage());
    }

    private Object register(String url, String email) throws InterruptedException {
        // The property is set before the client is built, so this call goes to that URL.
        System.setProperty("gallelor.register.url", url);
        final Object[] result = new Object[1];
        new RestClient(screen).getApiService().rigisterUser(email, new Callback<GetResponse>() {
            public void success(GetResponse reply, Response response) { result[0] = reply; }
            public void failure(RetrofitError error) { result[0] = error.getCause().getMessage(); }
        });
        // Retrofit callbacks run on the main thread, so the loop drains the main looper every 10
        // ms, up to 500 times (about five seconds); the result stays null if nothing arrived.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
