/*
 * Serves the promo files to the tests and steps the paused main looper. One static HttpServer on
 * loopback port 8765 answers every path from extraFiles or from a file under stubs/promo, always
 * as octet-stream, and counts the paths under /images/. startPromoServer resets that count, and
 * stopPromoServer must run before the next start, or the port is still bound. The other helpers
 * wait on AsyncTasks, let real-time timers fire and read the intents the app started.
 */
package com.galnotix.wateryscreenlive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Test helpers: the promo-list server on localhost:8765 (stubs/promo), and waits on the main looper. */
public class TestSupport {
    static HttpServer server;
    public static final AtomicInteger imageRequests = new AtomicInteger();
    /**
     * Keyed by request path with its leading slash, as "/short.txt". An entry wins over a file of
     * that name and stays until a caller clears it, since stopping the server leaves it in place.
     */
    public static final Map<String, String> extraFiles = new ConcurrentHashMap<>();

    public static void startPromoServer() throws Exception {
        imageRequests.set(0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) imageRequests.incrementAndGet();
            // The request path is resolved under stubs/promo relative to the working directory, so
            // /images/a.png reads stubs/promo/images/a.png.
            File file = new File("stubs/promo", path);
            byte[] body = extraFiles.containsKey(path) ? extraFiles.get(path).getBytes()
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // The JVM's URL.getContent() makes an ImageProducer of image/png where Android gives the
            // stream; octet-stream gives the stream on both.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // A length of -1 tells HttpServer that no body follows, which is what a 404 needs
            // here.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public static void stopPromoServer() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Runs the main looper until the task has finished, onPostExecute included. */
    public static void waitFor(AsyncTask<?, ?, ?> task) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds. The sleep gives the task's background
        // thread real time, and idle runs what it posted, so onPostExecute gets its turn on the
        // main looper.
        for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a user does and lets the app's anti-spam timer hand the action to the main thread. */
    public static void tap(View view) throws InterruptedException {
        view.performClick();
        afterTimers();
    }

    /** Lets the app's anti-spam timers fire and runs what they hand to the main thread. */
    public static void afterTimers() throws InterruptedException {
        Thread.sleep(800);
        idle();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void assertStorePage(String packageName, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packageName, intent.getDataString());
    }
}
