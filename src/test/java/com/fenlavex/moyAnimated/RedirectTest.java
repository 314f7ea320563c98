package com.fenlavex.moyAnimated;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The promo redirect against the promo stand-in (stubs/PromoServer.java) on this machine.
 */
public class RedirectTest extends Headless {

    static final String PACKAGE = "com.example.promoted";
    static Process server;
    static Path served;

    @BeforeClass
    public static void startPromoServer() throws Exception {
        served = Files.createTempDirectory("promo");
        int port;
        // Binding port 0 picks a free port, which is closed again for the server to take.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Read by the game as the promo address.
        System.setProperty("promo.url", "http://localhost:" + port + "/");
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/PromoServer.java", "" + port, served.toString()).inheritIO().start();
        // Polls every 100 ms until the server accepts a connection, failing after 30 seconds.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
            try (Socket s = new Socket("localhost", port)) {
                break;
            } catch (IOException e) {
                assertTrue(System.currentTimeMillis() < end);
            }
        }
    }

    @AfterClass
    public static void stopPromoServer() {
        server.destroy();
    }

    @Before
    public void freshFiles() throws IOException {
        // Clearing the local cache makes each test download again.
        Gdx.files.local("bin/redirect").deleteDirectory();
        for (String f : new String[]{"promo.txt", "customAd.png", "skeleton.png", "skeleton.json", "skeleton.atlas"}) {
            // Copied anew per test because tests delete or overwrite the served files.
            Files.copy(Paths.get("stubs/promo", f), served.resolve(f), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    void waitForPromo() throws InterruptedException {
        waitFor(() -> game.spineRedirect != null && main.redirectManager.redirectReady);
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 20 seconds of real time, running a frame between checks so the posted
        // results of the downloads are handled.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue(System.currentTimeMillis() < end);
            frames(1);
        }
    }

    @Test
    public void downloadsBuildsAndOpensThePromotedApp() throws Exception {
        start();
        waitForPromo();
        // The skeleton files go in a folder named for the package, the image next to it as the
        // package name plus "_image.png".
        for (String f : new String[]{"/skeleton.png", "/skeleton.json", "/skeleton.atlas", "_image.png"}) {
            assertTrue(f, Gdx.files.local("bin/redirect/" + PACKAGE + f).exists());
        }
        float waited = 0;
        for (; !game.spineRedirect.active(); waited += delta) {
            frames(1);
        }
        // Counted in game time at 1/30 s per frame, the promo starts between about 15 and 30
        // seconds.
        assertTrue(waited >= 14.9f && waited <= 30.1f);
        assertFalse(game.redirectClickable);
        seconds(1);
        assertTrue(game.redirectClickable);
        seconds(3);
        // The promo is not clickable at first, is after a second, and is not again 3 seconds
        // later.
        assertFalse(game.redirectClickable);
        game.spineRedirectT = 0;
        seconds(1);
        tap(240, 400);
        verify(com).openURL("market://details?id=" + PACKAGE);
        // Tapping opens the store page of the promoted package and marks it in the preferences, so
        // after restart that promo is not built again.
        assertTrue(main.prefs.getBoolean("spine_" + PACKAGE));
        restart();
        waitFor(() -> main.redirectManager.downloader.redirectPackageName != null);
        seconds(2);
        assertNull(game.spineRedirect);
    }

    @Test
    public void cachedFilesAreReused() throws Exception {
        start();
        waitForPromo();
        for (String f : new String[]{"customAd.png", "skeleton.png", "skeleton.json", "skeleton.atlas"}) {
            // With the server's files gone, a second promo after restart must come from the local
            // cache; promo.txt stays served.
            Files.delete(served.resolve(f));
        }
        restart();
        waitForPromo();
    }

    @Test
    public void brokenSkeletonIsDroppedAndTheGameGoesOn() throws Exception {
        // A cut-off skeleton JSON fails to load: the promo is dropped, its cached JSON deleted,
        // and the game runs on.
        Files.writeString(served.resolve("skeleton.json"), "{\"skeleton\": {");
        start();
        waitFor(() -> main.redirectManager.redirectReady && main.redirectManager.downloader.spineObjectsDownloaded > 3);
        seconds(1);
        assertNull(game.spineRedirect);
        assertFalse(Gdx.files.local("bin/redirect/" + PACKAGE + "/skeleton.json").exists());
    }

    @Test
    public void packageNameLeavingTheFolderIsRefused() throws Exception {
        Files.writeString(served.resolve("promo.txt"), "../../escaped");
        start();
        // About 200 frames and 2 seconds of real time give the download a chance to run.
        for (int i = 0; i < 200; i++, Thread.sleep(10)) {
            frames(1);
        }
        assertNull(main.redirectManager.downloader.redirectPackageName);
        assertFalse(Gdx.files.local("escaped").exists() || Gdx.files.local("bin/escaped").exists());
    }
}
