/*
 * Checks the push path against real local servers: launching MainActivity must register its token
 * with PushServer, and messages fed to MyGcmListenerService must become notifications whose tap
 * opens MainActivity or, given a target URL, that URL with the downloaded picture attached.
 */
package com.example.hp.zipperlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Adds the sender extra, creates and starts the service, then polls every 50 ms up to 100
     * times (5 s), as the notification may be posted after startCommand returns; returns
     * notification 0, or null if none came.
     */
    private Notification deliver(Intent message) throws InterruptedException {
        Robolectric.buildService(MyGcmListenerService.class, message.putExtra("from", "sender")).create().startCommand(0, 1);
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(0) == null; i++) {
            Thread.sleep(50);
        }
        return shadowOf(notifications).getNotification(0);
    }

    @Test
    public void launchRegistersTheTokenWithThePushServer() throws Exception {
        // PushServer is started for HTTPS on port 443 with the JVM trust store path, so that
        // system property must be set and the port free.
        com.sun.net.httpserver.HttpsServer server = PushServer.start(System.getProperty("javax.net.ssl.trustStore"), 443);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            SharedPreferences settings = app.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            // Polls every 50 ms up to 200 times (10 s), idling the main looper so posted work
            // runs, until the token saved under token in Settings is a key in
            // PushServer.registrations.
            for (int i = 0; i < 200 && !PushServer.registrations.containsKey(settings.getString("token", "")); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The registration must carry a non-empty app name for that token.
            String appName = PushServer.registrations.get(settings.getString("token", null));
            assertNotNull(appName);
            assertFalse(appName.isEmpty());
        } finally {
            // stop(0) closes at once, freeing the port for later tests.
            server.stop(0);
        }
    }

    @Test
    public void messageWithoutTargetUrlOpensMainActivity() throws Exception {
        // Without targeturl the message becomes the notification text and the tap opens
        // MainActivity.
        Notification shown = deliver(new Intent().putExtra("message", "Hello"));
        assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithTargetUrlOpensItWithThePicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back to build the image URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        images.createContext("/picture.png", exchange -> {
            // The picture is served as application/octet-stream, so it appears only if it is
            // decoded without relying on an image content type.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            Notification shown = deliver(new Intent().putExtra("message", "Offer")
                    .putExtra("targeturl", "https://push-server.example/offer")
                    .putExtra("imageurl", "http://localhost:" + images.getAddress().getPort() + "/picture.png"));
            // With targeturl the message becomes the title instead of the text, the tap views that
            // URL, and the downloaded picture must be attached.
            assertEquals("Offer", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent open = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://push-server.example/offer", open.getDataString());
            assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        } finally {
            images.stop(0);
        }
    }
}
