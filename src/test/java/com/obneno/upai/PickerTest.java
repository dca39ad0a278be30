/*
 * Drives WebViewActivity's photo and QR messages end to end. A bridge message opens the chooser or
 * the scanner, the test answers the started activity through receiveResult, and then it checks the
 * javascript: call the app loads back into the page. The photos are real JPEGs that differ only in
 * width, so each can be identified after the trip through Base64 data URIs.
 */
package com.obneno.upai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obneno.upai.activity.WebViewActivity;
import com.obneno.upai.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

public class PickerTest extends Host {

    private static final String PAGE = "http://app.shop.example/wap/upai/pages/comment.html?appType=2";

    private WebViewActivity page;
    private WebView view;

    @Before
    public void setUp() throws Exception {
        // Each test starts on a fresh comment page.
        page = Host.open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("h5_url", PAGE)).get();
        view = Host.webView(page);
    }

    /**
     * A solid red image of fixed height 40, so its width alone identifies it after decoding.
     */
    private static File jpeg(File file, int width) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Sends the photo message, picks a choice in the chooser and returns what the app started for it.
     */
    private IntentForResult photoMessage(String datas, int choice) throws Exception {
        // a device's getUrl() stays on the page when the app runs javascript: in it; the shadow's moves
        shadowOf(view).pushEntryToHistory(PAGE);
        // datas is inserted as raw JSON, so callers pass object or string text including its
        // quotes.
        Host.bridge(view, "{\"nativefunction\":\"openSystemPhoto\",\"datas\":" + datas + "}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        // The activity started for the choice; the caller answers its intent through
        // receiveResult.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /**
     * The widths of the JPEG data URIs that the page got, checking the call and its tag.
     */
    private String pickedWidths(String tag) {
        // The page's answer is the last javascript: URL the app loaded.
        String js = Host.lastLoaded(view);
        String prefix = "javascript:YouJueManager.getInstance().youjueSystemPhotoDidFinishInfo('";
        assertTrue(js, js.startsWith(prefix) && js.endsWith("','" + tag + "')"));
        StringBuilder widths = new StringBuilder();
        // Cuts the prefix and the suffix "','" + tag + "')", which is the tag length plus 5
        // characters ("','7')" is 6 for tag "7"), then splits the images on '*'.
        for (String uri : js.substring(prefix.length(), js.length() - tag.length() - 5).split("[*]")) {
            assertTrue(uri.startsWith("data:image/jpeg;base64,"));
            // 23 is the length of "data:image/jpeg;base64,".
            byte[] image = Base64.decode(uri.substring(23), Base64.DEFAULT);
            widths.append(BitmapFactory.decodeByteArray(image, 0, image.length).getWidth()).append(' ');
        }
        return widths.toString().trim();
    }

    @Test
    public void photoMessagePicksFromAlbumOrCameraAndSendsDataUrisWithTag() throws Exception {
        File dir = page.getFilesDir();
        // Choice 1 starts ACTION_GET_CONTENT; one 60-wide image comes back.
        IntentForResult album = photoMessage("{\"tag\":7,\"image_editing\":\"1\",\"ismultiselect\":\"0\"}", 1);
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(new File(dir, "a.jpg"), 60))));
        assertEquals("60", pickedWidths("7"));

        // A multi-pick with a maximum of 2 gets three images back, and only the first two, 70 and
        // 80, reach the page.
        album = photoMessage("{\"tag\":8,\"ismultiselect\":\"1\",\"max_number\":\"2\"}", 1);
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(jpeg(new File(dir, "b.jpg"), 70)));
        clip.addItem(new ClipData.Item(Uri.fromFile(jpeg(new File(dir, "c.jpg"), 80))));
        clip.addItem(new ClipData.Item(Uri.fromFile(jpeg(new File(dir, "d.jpg"), 90))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, picked);
        assertEquals("70 80", pickedWidths("8"));

        // Choice 0 starts a capture whose output URI comes from the app's provider.
        IntentForResult camera = photoMessage("{\"tag\":9}", 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.obneno.upai.provider", output.getAuthority());
        // The test writes the photo where the app expects it, under the URI's last segment in the
        // external cache, as a camera would; the result carries no intent.
        jpeg(new File(page.getExternalCacheDir(), output.getLastPathSegment()), 50);
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("50", pickedWidths("9"));

        // as on a device, a file that is no image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        album = photoMessage("{\"tag\":10}", 1);
        File notImage = new File(dir, "e.jpg");
        java.nio.file.Files.write(notImage.toPath(), "no image".getBytes());
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        // An undecodable file gives an empty image list, but the tag still goes back to the page.
        assertEquals("javascript:YouJueManager.getInstance().youjueSystemPhotoDidFinishInfo('','10')", Host.lastLoaded(view));
    }

    @Test
    public void qrMessageScansCameraPreviewAndSendsCode() throws Exception {
        // The message's datas, "order-42", is expected back as the second argument next to the
        // code.
        Host.bridge(view, "{\"nativefunction\":\"qrCode\",\"datas\":\"order-42\"}");
        IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        CaptureActivity capture = Host.open(CaptureActivity.class, scan.intent).get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters parameters = camera.getParameters();
        // 200x200 makes an NV21 frame 200 * 200 * 3 / 2 = 60,000 bytes, of which the first 40,000
        // are luminance.
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);
        byte[] frame = new byte[200 * 200 * 3 / 2];
        // An all-white frame contains no code, so the scanner must stay open.
        java.util.Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());

        BitMatrix code = new QRCodeWriter().encode("https://app.shop.example/q/42", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Draws the QR modules into the luminance plane, dark as 0 and light as 255; the
                // chroma bytes stay at 255.
                frame[y * 200 + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Passes the scanner's result back to the page screen, as the system would.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("javascript:YouJueManager.getInstance().youJueQRCodeDidFinishInfo('https://app.shop.example/q/42','order-42')",
                Host.lastLoaded(view));
    }
}
