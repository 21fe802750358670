package com.miravio.translator.kmen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Starts the server replacement of stubs/server at the app's settings, and waits for async work. */
final class TestSupport {
    static final int PORT = 8089;

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The replacement (stubs/server/TranslatorServer, in the default package) on the settings' port. */
    static HttpServer startServer() throws Exception {
        return (HttpServer) Class.forName("TranslatorServer").getMethod("start", int.class, java.nio.file.Path.class)
                .invoke(null, PORT, Paths.get("stubs", "server"));
    }

    /** A server on the settings' port that answers every request with this status and body. */
    static HttpServer serve(int status, String body) throws Exception {
        return serve(status, body, new CountDownLatch(0));
    }

    /** Like serve, but each answer waits until the gate opens. */
    static HttpServer serve(int status, String body, CountDownLatch gate) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    static void stop(HttpServer server) {
        if (server != null) server.stop(0);
    }

    static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper (Retrofit, Picasso and AsyncTask results arrive on it) until cond holds. */
    static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(50);
            Thread.sleep(10);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
