/*
 * Covers the opening ad between the launch and the home screen. The admin API stores a generated
 * PNG and an OPEN_SCREEN popup pointing at it. The launch then downloads the picture and starts
 * the ad screen with the link, title, product id and a file URI of the local copy. On the ad
 * screen the skip text counts down each second: tapping the picture goes home with the link
 * extras, and a countdown left alone goes home without them. A popup without a link goes straight
 * home, and a picture that never arrives is given up after about eight seconds.
 */
package com.altevia.gfb.main.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.altevia.gfb.testsupport.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The opening ad: the server's OPEN_SCREEN popup, shown between the launch and the home screen. */
public class OpeningAdTest extends ServerTestBase {
    private Application app;

    @Before
    public void guestWhoHasSeenTheGuide() {
        app = RuntimeEnvironment.getApplication();
        SignIn.asGuest();
        GuideHelper.markFirstLaunch();
    }

    private Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static byte[] picture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 36 by 64 image encoded as PNG with ImageIO; only byte equality with the
        // downloaded copy matters.
        ImageIO.write(new BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    private void popup(String pictureUrl, String contentLink) throws Exception {
        // The popup carries the name and product P100 that the ad and home intents must echo.
        // pictureUrl and contentLink are placed into the JSON text as they are, so they must not
        // contain quotes or backslashes.
        admin("/admin/popup", "{\"type\":\"OPEN_SCREEN\",\"popups\":[{\"popupName\":\"新人专享\",\"pictureUrl\":\""
                + pictureUrl + "\",\"contentLink\":\"" + contentLink + "\",\"productId\":\"P100\"}]}");
    }

    @Test
    public void popupShowsTheAdWhoseTapOpensItsLinkOnTheHomeScreen() throws Exception {
        byte[] picture = picture();
        // The upload answers with JSON, and the regex keeps only the value of its url field; e.g.
        // a body holding "url":"X" gives X.
        String url = admin("/admin/file?name=ad.png", picture).replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        popup(url, "https://h5.example/product?id=P100");
        Robolectric.buildActivity(LaunchActivityCompat.class).setup();

        Intent ad = nextScreen();
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://h5.example/product?id=P100", ad.getStringExtra("link_url"));
        assertEquals("新人专享", ad.getStringExtra("link_title"));
        assertEquals("P100", ad.getStringExtra("product_id"));
        // picture_url is a file URI of the downloaded copy, and its bytes must equal the upload.
        assertArrayEquals(picture, Files.readAllBytes(new File(Uri.parse(ad.getStringExtra("picture_url")).getPath()).toPath()));

        AdvertisementActivity screen = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        TextView skip = screen.findViewById(R.id.tv_skip);
        // Strips every non-digit from the skip text to read the seconds shown; e.g. 跳过5s gives 5.
        int shown = Integer.parseInt(skip.getText().toString().replaceAll("\\D", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One second of looper time lowers the count by exactly one and keeps the same text
        // format.
        assertEquals("跳过" + (shown - 1) + "s", skip.getText().toString());
        // Tapping the picture, not the skip text, carries the link to the home screen.
        screen.findViewById(R.id.imageview).performClick();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("https://h5.example/product?id=P100", home.getStringExtra("LinkUrl"));
        assertEquals("新人专享", home.getStringExtra("LinkTitle"));
        assertEquals("P100", home.getStringExtra("productId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adUntouchedForFiveSecondsGoesHomeWithoutItsLink() throws Exception {
        // Built directly with a picture URI that points to no file, so this test needs no popup
        // and no download.
        Intent ad = new Intent(app, AdvertisementActivity.class).putExtra("picture_url", "file:///none.png")
                .putExtra("link_url", "https://h5.example/p").putExtra("link_title", "t").putExtra("product_id", "P1");
        AdvertisementActivity screen = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        TextView skip = screen.findViewById(R.id.tv_skip);
        // The count reaches 0s with nothing started yet; the start comes one second later.
        waitUntil(() -> "跳过0s".equals(skip.getText().toString()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Back is ignored while the ad shows, so the screen does not finish.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getStringExtra("LinkUrl"));
        // Home is started once only, without LinkUrl; a second poll finds nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popupWithoutALinkGoesStraightHome() throws Exception {
        String url = admin("/admin/file?name=ad.png", picture()).replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        // An empty contentLink makes the launch skip the ad and go home.
        popup(url, "");
        Robolectric.buildActivity(LaunchActivityCompat.class).setup();

        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void pictureThatNeverArrivesIsGivenUpAfterEightSeconds() throws Exception {
        // A loopback socket that is bound but never accepted takes connections into its backlog of
        // 5 and never answers, so the picture download hangs.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            popup("http://127.0.0.1:" + silent.getLocalPort() + "/ad.png", "https://h5.example/p");
            Robolectric.buildActivity(LaunchActivityCompat.class).setup();
            // The popup answers at once; the picture never does.
            for (int i = 0; i < 35; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            // At 7 seconds nothing has started yet.
            assertNull(shadowOf(app).getNextStartedActivity());

            // Another 1.1 seconds makes 8.1 in all, past the eight-second limit, so the launch
            // goes home.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Intent home = nextScreen();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // The cancelled download does not open the home screen a second time.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
