/*
 * Tests DownloadManager's resumable download, which fetches the file in ranged parts. Each part
 * keeps its data in name.tmp and its reached absolute offset in name_N.cache, and resumes from
 * that offset. The first test writes those files by hand and checks that bytes below each saved
 * offset are not fetched again. The second uses the server helper, also used by UpdateGameApkTest,
 * to fail the range requests once and then serve them. Listener callbacks arrive from other
 * threads, so the tests poll with Start.until.
 */
package cn.midedor.core.download;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.UpdateApkHandler;
import cn.teldetec.qipai.xtddz.Start;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void eachPartResumesFromItsCacheFile() throws Exception {
        // Starts the local backend that serves update files; resume.apk's content comes from
        // UpdateApkHandler.apk.
        BackendServer.start();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("down");
        String name = "resume.apk", url = "http://127.0.0.1:18765/update/" + name;
        int size = UpdateApkHandler.SIZE, half = size / 2;
        // left by a pause: part 0 had reached 1000, part 1 half + 2000; their bytes are zeros here
        Files.write(new File(dir, name + ".tmp").toPath(), new byte[size]);
        Files.write(new File(dir, name + "_0.cache").toPath(), "1000".getBytes());
        Files.write(new File(dir, name + "_1.cache").toPath(), String.valueOf(half + 2000).getBytes());
        // A one-element array so the anonymous listener can hand back the finished file.
        final File[] finished = new File[1];
        DownloadManager manager = DownloadManager.getInstance();
        manager.add(24, url, dir.getPath(), name, new DownloadListner() {
            public void onStart() {}
            public void onProgress(float progress) {}
            public void onFinished(File apk) {
                finished[0] = apk;
            }
            public void onFailure(String msg) {}
            public void onPause() {}
            public void onCancel() {}
        });
        // Cache progress counts the bytes the parts already hold, here 1000 for part 0 and 2000
        // for part 1, so 3000 over the file size.
        assertEquals(3000f / size, manager.getCacheProgress(url), 1e-6);

        manager.download(url);
        Start.until(() -> finished[0] != null);
        byte[] expected = UpdateApkHandler.apk(name);
        // Bytes below each saved offset stay the zeros written into .tmp. Part 0 covers 0 to 1000
        // and part 1 covers half to half + 2000, so matching proves those ranges were not
        // requested again.
        Arrays.fill(expected, 0, 1000, (byte) 0);
        Arrays.fill(expected, half, half + 2000, (byte) 0);
        assertArrayEquals(expected, Files.readAllBytes(finished[0].toPath()));
    }

    /** Serves apk whole and by "Range: bytes=a-b", but answers each range request with failure while failing holds. */
    public static MockWebServer server(final byte[] apk, final MockResponse failure, final AtomicBoolean failing) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                // A request without Range is answered with the whole file even while failing is
                // set.
                if (range == null || failing.get()) {
                    return range == null ? new MockResponse().setBody(new Buffer().write(apk)) : failure;
                }
                // Ranges are inclusive: for "bytes=100-199" start is 100 and end is 199, so the
                // 206 body holds end - start + 1 = 100 bytes. Both ends must be present, or
                // parsing throws.
                String[] at = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(at[0]), end = Integer.parseInt(at[1]);
                return new MockResponse().setResponseCode(206).setBody(new Buffer().write(apk, start, end - start + 1));
            }
        });
        server.start();
        return server;
    }

    @Test
    public void aPartAnsweredWithAnErrorOrADroppedConnectionFailsTheDownloadOnceAndCanBeRetried() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("down");
        byte[] apk = UpdateApkHandler.apk("part.apk");
        // Runs the same scenario twice, once with an HTTP 500 answer and once with the connection
        // dropped after the request arrives.
        for (MockResponse failure : new MockResponse[]{new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)}) {
            AtomicBoolean failing = new AtomicBoolean(true);
            MockWebServer server = server(apk, failure, failing);
            String url = server.url("/part.apk").toString();
            final AtomicInteger failures = new AtomicInteger();
            final File[] finished = new File[1];
            DownloadManager manager = DownloadManager.getInstance();
            manager.add(24, url, dir.getPath(), "part.apk", new DownloadListner() {
                public void onStart() {}
                public void onProgress(float progress) {}
                public void onFinished(File file) {
                    finished[0] = file;
                }
                public void onFailure(String msg) {
                    failures.incrementAndGet();
                }
                public void onPause() {}
                public void onCancel() {}
            });
            manager.download(url);
            // Waits for the first failure, then lets half a second pass so that a late failure
            // from another part would also be counted. Exactly one onFailure must arrive, and the
            // task must have stopped.
            Start.until(() -> failures.get() > 0);
            Start.settle(500);
            assertEquals(1, failures.get());
            assertFalse(manager.isDownloading(url));

            // With ranges now served, a second download call on the same url must finish with the
            // served bytes.
            failing.set(false);
            manager.download(url);
            Start.until(() -> finished[0] != null);
            assertArrayEquals(apk, Files.readAllBytes(finished[0].toPath()));
            // Deleting the result lets the next round start without a finished part.apk in the
            // same folder.
            assertTrue(finished[0].delete());
            server.shutdown();
        }
    }
}
