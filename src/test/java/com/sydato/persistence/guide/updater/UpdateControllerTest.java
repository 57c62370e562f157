/*
 * Runs UpdateController against a local guide service and checks both the bundle on disk and the
 * listener calls. setUp serves files under conf and makes a local bundle at version 1 with a stale
 * a.txt, an unchanged b.txt and an old.txt that the new manifest drops. It then loads the guide
 * set. Each test serves a manifest for version 2, or none, starts an update and waits on the
 * looper for the listener. Only one update per guide runs at a time, and isGuideUpdating is
 * cleared both after finishing and after an error.
 */
package com.sydato.persistence.guide.updater;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.sydato.GuideFixtures;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.rest.rest.RetrofitProvider;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import guideservice.GuideService;

import static com.sydato.GuideFixtures.idleUntil;
import static com.sydato.GuideFixtures.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Records listener calls in order. The list is one that can be read while calls may still be
     * added to it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private File bundle;

    private final UpdateController.UpdateControllerListener listener = new UpdateController.UpdateControllerListener() {
        @Override
        public void onError() {
            calls.add("error");
        }

        @Override
        public void onProgress(int currentFilesDone, int totalFiles) {
            calls.add("progress");
        }

        @Override
        public void onFinished() {
            calls.add("finished");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port. The system property points the app's API host at this server,
        // so it must be set before any update builds its API.
        server = GuideService.start(served.getRoot(), 0);
        System.setProperty("sydato.apiHost", "http://localhost:" + server.getAddress().getPort());
        // Served files: a.txt has changed, b.txt is the same, and img/c.txt is new in a subfolder.
        write(new File(served.getRoot(), "conf/a.txt"), "new a");
        write(new File(served.getRoot(), "conf/b.txt"), "b");
        write(new File(served.getRoot(), "conf/img/c.txt"), "c");

        bundle = GuideFixtures.makeGuide(context, "conf", 3, "UTC");
        // The local manifest lists version 1 of a.txt and b.txt, plus old.txt, which the served
        // manifest leaves out.
        write(new File(bundle, "manifest.json"), "{\"guideVersion\":1,\"bundleVersion\":1,\"minAppVersion\":1,"
                + "\"files\":{\"a.txt\":1,\"b.txt\":1,\"old.txt\":1}}");
        write(new File(bundle, "a.txt"), "old a");
        write(new File(bundle, "b.txt"), "b");
        write(new File(bundle, "old.txt"), "old");
        // Loaded after the bundle is written, so the set holds conf for update() to find.
        GuideSet.reInitialize(context, BaseSessionState.getInstance(), GuideFixtures.AlarmReceiver.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Returns whether startUpdate accepted the update. The work goes on after the call returns and
     * reports through the listener.
     */
    private boolean update() {
        Guide guide = GuideSet.get().get("conf");
        return new UpdateController(guide, "space", context, GuideFixtures.AlarmReceiver.class, listener)
                .startUpdate(RetrofitProvider.newBuilderApi(UpdateApi.class));
    }

    /**
     * Version 2 moves a.txt to 2, keeps b.txt at 1, adds img/c.txt and drops old.txt.
     * minAppVersion decides whether this app may take it.
     */
    private void serveManifest(int minAppVersion) throws Exception {
        write(new File(served.getRoot(), "conf/manifest.json"), "{\"guideVersion\":2,\"bundleVersion\":2,"
                + "\"minAppVersion\":" + minAppVersion + ",\"files\":{\"a.txt\":2,\"b.txt\":1,\"img/c.txt\":1}}");
    }

    private static String read(File file) throws Exception {
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    @Test
    public void startUpdateBringsTheBundleToTheServedManifest() throws Exception {
        serveManifest(1);
        assertTrue(update());
        // While the first update runs, the guide counts as updating, so a second start is refused.
        assertTrue(UpdateController.isGuideUpdating("conf"));
        assertFalse("one update per guide at a time", update());

        idleUntil(() -> calls.contains("finished"));
        // Exactly two progress calls, then one finished. The served manifest has two files, a.txt
        // and img/c.txt, that the local one lacks at those versions.
        assertEquals(List.of("progress", "progress", "finished"), calls);
        assertFalse(UpdateController.isGuideUpdating("conf"));
        assertEquals("new a", read(new File(bundle, "a.txt")));
        assertEquals("b", read(new File(bundle, "b.txt")));
        assertEquals("c", read(new File(bundle, "img/c.txt")));
        // A file missing from the served manifest is deleted from the bundle.
        assertFalse(new File(bundle, "old.txt").exists());
        // The files map gives Doubles, so the expected version is Double.valueOf(2) rather than
        // the int 2.
        GuideManifest manifest = RetrofitProvider.getGson().fromJson(read(new File(bundle, "manifest.json")), GuideManifest.class);
        assertEquals(2, manifest.getGuideVersion());
        assertEquals(Double.valueOf(2), manifest.getFiles().get("a.txt"));
    }

    @Test
    public void aManifestForANewerAppEndsInError() throws Exception {
        // One above the app's own gb_version, so the served bundle needs a newer app than this
        // one.
        serveManifest(context.getResources().getInteger(com.sydato.persistence.R.integer.gb_version) + 1);
        assertTrue(update());
        // Waits for the first listener call. The list must then hold only error, with no progress
        // before it.
        idleUntil(() -> !calls.isEmpty());
        assertEquals(List.of("error"), calls);
        assertFalse(UpdateController.isGuideUpdating("conf"));
        // The refused bundle is left untouched, so a.txt keeps its old text.
        assertEquals("old a", read(new File(bundle, "a.txt")));
    }

    @Test
    public void anUnknownGuideEndsInError() throws Exception {
        // No manifest is served for conf, yet startUpdate still accepts. The failure comes later,
        // through onError.
        assertTrue(update());
        idleUntil(() -> !calls.isEmpty());
        assertEquals(List.of("error"), calls);
        assertFalse(UpdateController.isGuideUpdating("conf"));
    }
}
