/*
 * Walks the EditAvatar bridge call through Robolectric. A chooser dialog offers the camera or the
 * album, and the chosen screen's result starts a crop with request 2108. The cropped file is then
 * uploaded to the url given in the call, and the name in the upload's reply goes back to the game
 * in an EditAvatar callback. answer feeds an activity result and returns what starts next, choose
 * clicks a chooser item, and crop writes the crop's output and answers it. A cancel, a refused
 * permission or a failed upload ends with a toast and no callback, which assertEnded checks.
 */
package cn.midedor.sdk.v20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import backend.AvatarUploadHandler;
import cn.teldetec.qipai.xtddz.AppActivity;
import cn.teldetec.qipai.xtddz.Start;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AvatarCenterTest {

    /**
     * Upload endpoint of the local backend; AvatarUploadHandler stores what it receives under its
     * DIR.
     */
    private static final String UPLOAD = "http://127.0.0.1:18765/avatar/upload";
    private AppActivity activity;

    @Before
    public void boot() throws Exception {
        activity = Start.boot().get();
    }

    private void edit(String url) throws Exception {
        // Sends the game's EditAvatar JSON, whose avatar field is the upload URL, through
        // Start.call.
        Start.call(Collections.singletonList("{\"method\":\"EditAvatar\",\"param\":{\"avatar\":\"" + url + "\"}}"));
    }

    /** The started screen answers through AppActivity.onActivityResult; gives what starts next. */
    private IntentForResult answer(IntentForResult started, Intent data) throws Exception {
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        // Gives the result's handling time to run. The return is null when nothing new was
        // started, as after a cancel.
        Start.settle(300);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Clicks the dialog's item: 0 camera, 1 album. */
    private IntentForResult choose(int item) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Start.settle(100);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void png(File file) throws Exception {
        // Creates the parent folders, then writes a 100×100 RGB PNG that the crop and upload steps
        // can read as an image.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** The crop app writes its output where the crop intent asks, then answers request 2108. */
    private void crop(IntentForResult crop) throws Exception {
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(2108, crop.requestCode);
        // The crop intent carries a URI in its output extra, and the PNG is written at that URI's
        // path before the crop is answered.
        png(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        answer(crop, null);
        // The upload and its reply are handled off the main thread, so the tests allow a second
        // and a half before checking.
        Start.settle(1500);
    }

    private static void assertEnded(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(Start.logged("Unity", "GameManager.CallBack"));
    }

    @Test
    public void theAlbumsPickIsCroppedUploadedAndItsNameGoesToTheGame() throws Exception {
        edit(UPLOAD);
        IntentForResult pick = choose(1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        IntentForResult crop = answer(pick, new Intent().setData(picked));
        // The crop must open exactly the URI the album returned.
        assertEquals(picked, crop.intent.getData());
        crop(crop);

        String callBack = "";
        // Keeps the last callback line logged to the game.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            callBack = item.msg.startsWith("GameManager.CallBack") ? item.msg : callBack;
        }
        // The avatar must be a .png name made of word characters, and the file must exist in the
        // upload handler's folder as a readable image.
        Matcher m = Pattern.compile("\"avatar\":\"(\\w+\\.png)\"").matcher(callBack);
        assertTrue(callBack, m.find() && callBack.contains("\"method\":\"EditAvatar\"") && callBack.contains("\"ret\":0"));
        assertTrue(ImageIO.read(new File(AvatarUploadHandler.DIR, m.group(1))).getWidth() > 0);
        // The local avatar file is deleted once its upload has finished.
        assertFalse(AvatarCenter.avatarFile.exists());
    }

    @Test
    public void theCamerasShotGoesToTheCrop() throws Exception {
        edit(UPLOAD);
        IntentForResult camera = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test writes a PNG at the camera's EXTRA_OUTPUT path before answering, and the crop
        // must open that same URI.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(shot.getPath()));
        IntentForResult crop = answer(camera, null);
        assertEquals(2108, crop.requestCode);
        assertEquals(shot, crop.intent.getData());
    }

    @Test
    public void cancelAtEachStepTellsTheUserAndNotTheGame() throws Exception {
        edit(UPLOAD);
        // Cancels four ways in turn: the chooser's negative button, the album returning no data,
        // the camera returning no data, and the crop returning no data. Each must end with the
        // cancel toast and no callback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.settle(100);
        assertEnded("修改头像已取消！");

        edit(UPLOAD);
        assertNull(answer(choose(1), null));
        assertEnded("修改头像已取消！");

        edit(UPLOAD);
        assertNull(answer(choose(0), null));
        assertEnded("修改头像已取消！");

        edit(UPLOAD);
        IntentForResult camera = choose(0);
        png(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        answer(answer(camera, null), null);
        assertEnded("修改头像已取消！");
    }

    @Test
    public void aFailedUploadTellsTheUserAndNotTheGame() throws Exception {
        // "missing" is not served, so the upload that follows the crop fails.
        edit("http://127.0.0.1:18765/avatar/missing");
        crop(answer(choose(1), new Intent().setData(Uri.parse("content://media/external/images/media/8"))));
        assertEnded("修改头像失败！");
    }

    @Test
    public void aReplyWithoutRetEndsWithNothing() throws Exception {
        MockWebServer server = new MockWebServer();
        StringBuilder reply = new StringBuilder();
        // The reply is {"desc":"no ret"} with every character XORed with 10. Because it has no
        // ret, the flow ends with no toast and no callback.
        for (char c : "{\"desc\":\"no ret\"}".toCharArray()) {
            reply.append((char) (c ^ 10));
        }
        server.enqueue(new MockResponse().setBody(reply.toString()));
        server.start();
        edit(server.url("/avatar").toString());
        crop(answer(choose(1), new Intent().setData(Uri.parse("content://media/external/images/media/9"))));
        // Exactly one upload request reached the server before it shuts down.
        assertEquals(1, server.getRequestCount());
        server.shutdown();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(Start.logged("Unity", "GameManager.CallBack"));
    }

    @Test
    public void refusedPermissionsOnlyShowTheToast() throws Exception {
        // Denying CAMERA makes EditAvatar request it before showing the chooser; refusing it gives
        // the failure toast and no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        edit(UPLOAD);
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(request, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        Start.settle(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEnded("修改头像失败！请开启相机权限");
    }
}
