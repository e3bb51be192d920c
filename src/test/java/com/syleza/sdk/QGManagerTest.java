package com.syleza.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** QGManager's events reach the SDK's API named by the syleza.server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QGManagerTest {

    @Test
    public void trackedEventIsPostedToEvents() throws Exception {
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/events", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        final String before = System.getProperty(Logger.serverProperty);
        System.setProperty(Logger.serverProperty, "localhost:" + server.getAddress().getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            QGManager.init(app, "app-1", "sender-1");
            QGManager.getInstance(app).trackEvent("article_read", new JSONObject().put("category", "sports"));

            JSONObject body = new JSONObject(bodies.poll(10, TimeUnit.SECONDS));
            JSONObject event = body.getJSONArray("events").getJSONObject(0);
            assertEquals("article_read", event.getString("eventName"));
            assertEquals("sports", event.getJSONObject("parameters").getString("category"));
            assertEquals("app-1", body.getString("appId"));
        } finally {
            server.stop(0);
            if (before == null) System.clearProperty(Logger.serverProperty);
            else System.setProperty(Logger.serverProperty, before);
        }
    }
}
