package cn.midedor.core.download;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;
import backend.UpdateApkHandler;
import cn.teldetec.qipai.xtddz.Start;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void eachPartResumesFromItsCacheFile() throws Exception {
        BackendServer.start();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("down");
        String name = "resume.apk", url = "http://127.0.0.1:18765/update/" + name;
        int size = UpdateApkHandler.SIZE, half = size / 2;
        // left by a pause: part 0 had reached 1000, part 1 half + 2000; their bytes are zeros here
        Files.write(new File(dir, name + ".tmp").toPath(), new byte[size]);
        Files.write(new File(dir, name + "_0.cache").toPath(), "1000".getBytes());
        Files.write(new File(dir, name + "_1.cache").toPath(), String.valueOf(half + 2000).getBytes());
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
        assertEquals(3000f / size, manager.getCacheProgress(url), 1e-6);

        manager.download(url);
        Start.until(() -> finished[0] != null);
        byte[] expected = UpdateApkHandler.apk(name);
        Arrays.fill(expected, 0, 1000, (byte) 0);
        Arrays.fill(expected, half, half + 2000, (byte) 0);
        assertArrayEquals(expected, Files.readAllBytes(finished[0].toPath()));
    }
}
