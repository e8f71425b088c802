/*
 * Drives the profile screen's avatar flow end to end under Robolectric, against the test server
 * the base class provides. The test signs in, opens the profile from the personal tab and picks
 * the camera from the photo sheet. It then answers the camera and crop activities by hand, feeding
 * each returned intent back to the profile. Finally it compares the bytes the server serves for
 * the head photo with the cropped file, and checks the path stored in UserInfoManager. The two
 * helpers search the view tree for a button and drain a stream.
 */
package com.altevia.gfb.main.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.altevia.gfb.R;
import com.altevia.gfb.main.common.CameraActivity;
import com.altevia.gfb.main.common.CutPhotoActivity;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.view.dialogs.ActionSheetDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The profile screen: its avatar is taken, cropped and uploaded, and the server serves it back. */
public class MyMessageTest extends SignedInTestBase {

    @Test
    public void takesCropsAndUploadsTheAvatar() throws Exception {
        signIn("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_personal));
        // Waiting for the masked name shows that the server's profile has reached the tab before
        // the head photo is tapped.
        waitUntil(() -> ((android.widget.TextView) main.findViewById(R.id.tv_head_name)).getText().toString().equals("*三丰"));
        click(main.findViewById(R.id.iv_head_photo));
        MyMessage profile = startNext(MyMessage.class);
        // The phone row shows the account's number with its middle four digits masked.
        assertEquals("138****8000", ((com.solvano.lib.view.SelectableItemView) profile.findViewById(R.id.tv_phone_num)).getSubText());

        // The camera and storage permissions are granted before the tap, so any permission check
        // the screen makes finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile.findViewById(R.id.tv_header_photo));
        // The photo sheet is looked up by the fragment tag "choosePhoto", then its camera button
        // is found by its text.
        ActionSheetDialog sheet = (ActionSheetDialog) profile.getSupportFragmentManager().findFragmentByTag("choosePhoto");
        click(button(sheet.getView(), "拍照"));
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        // The camera (a device) hands back its photo.
        File photo = new File(profile.getFilesDir(), "photo.jpg");
        // A real 300×400 JPEG is written so the crop screen gets a file it can decode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's answer carries the result code 40002 and the photo path under the ImgPath
        // extra, and the profile should react by starting the crop screen.
        shadowOf(profile).receiveResult(camera.intent, 40002, new Intent().putExtra("ImgPath", photo.getPath()));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CutPhotoActivity.class.getName(), crop.intent.getComponent().getClassName());

        // The crop activity is built from the exact intent the profile sent, so it runs with the
        // extras the profile chose.
        CutPhotoActivity cutter = Robolectric.buildActivity(CutPhotoActivity.class, crop.intent).setup().visible().get();
        // The title bar's right button confirms the crop; the result intent then holds the cropped
        // file under filePath.
        click(cutter.findViewById(R.id.title_right_textview));
        assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
        Intent cropped = shadowOf(cutter).getResultIntent();
        // Returning the crop result to the profile starts the upload, and the profile reports
        // success with a toast.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, cropped);

        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // what the app sends: the cropped photo as a JPEG
        byte[] uploaded = android.util.Base64.decode(BitmapUtils.encodeFileToBase64(cropped.getStringExtra("filePath")), 0);
        // The head URL is fetched from the server, so the check covers both storing and serving
        // the photo byte for byte.
        try (InputStream served = new URL(MyMessage.buildHeadUrl("head")).openStream()) {
            assertArrayEquals(uploaded, readAll(served));
        }
        assertEquals(cropped.getStringExtra("filePath"), UserInfoManager.getInstance().getHeadPhotoPath());
    }

    /**
     * Searches depth first and returns the first Button whose text matches, or null if none does;
     * contentEquals also matches styled CharSequence text.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read blocks until it has at least one byte or reaches the end, so with this 8192-byte
        // buffer the loop stops only at end of stream (-1).
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
