/*
 * Tests the feedback screen reached through its ARouter path. One test checks the submitted
 * record, read back through an admin call, and the other checks the guard against an empty form.
 * open signs in, routes from the application context and builds the FeedbackActivity that was
 * started. button searches the view tree so the action sheet's option can be tapped by its label.
 */
package com.altevia.gfb.main.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.main.common.CameraActivity;
import com.altevia.gfb.testsupport.SignedInTestBase;
import com.solvano.lib.view.dialogs.ActionSheetDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Feedback ("/main/feedback"): type, module, text and a photo go to the server. */
public class FeedbackActivityTest extends SignedInTestBase {

    private FeedbackActivity open() throws Exception {
        signIn("");
        // Routing from the application context only records the start, so startNext builds the
        // launched activity.
        ARouter.getInstance().build("/main/feedback").navigation(RuntimeEnvironment.getApplication());
        return startNext(FeedbackActivity.class);
    }

    /**
     * Depth-first search for a Button whose text matches exactly, returning the first match in
     * child order, or null when there is none. Views that are not groups skip the loop because the
     * instanceof check sits in its condition.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sendsTheFeedbackWithAPhoto() throws Exception {
        FeedbackActivity feedback = open();
        RadioGroup types = feedback.findViewById(R.id.rg_question_types);
        // The third radio button, index 2, is the one sent as feedbackType 3.
        click(types.getChildAt(2));
        ((EditText) feedback.findViewById(R.id.et_question_content)).setText("提现后账单没有刷新");

        // Camera and storage permissions are granted up front, before the photo flow below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup slots = feedback.findViewById(R.id.ll_add_image_parent);
        click(slots.getChildAt(0));
        // The action sheet is a fragment tagged with its class name.
        ActionSheetDialog sheet = (ActionSheetDialog) feedback.getSupportFragmentManager().findFragmentByTag(ActionSheetDialog.class.getName());
        click(button(sheet.getView(), "拍照"));
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // the camera (a device) hands back its photo
        File photo = new File(feedback.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 200x300 JPEG at quality 90 gives the screen a decodable file to load.
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result code 40002 and the ImgPath and orientation extras are passed back as the
        // camera's reply.
        shadowOf(feedback).receiveResult(camera.intent, 40002,
                new Intent().putExtra("ImgPath", photo.getPath()).putExtra("orientation", 360));
        // A second child in the slot row signals that the photo was accepted.
        waitUntil(() -> slots.getChildCount() == 2);

        click(feedback.findViewById(R.id.btn_feedback_commit));

        // The screen finishes after a successful send.
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        String sent = admin("/admin/feedback", "{}");
        // module 1 is checked even though the test never picks a module, and picture1 shows the
        // photo went along with the text.
        assertTrue(sent, sent.contains("\"feedbackType\":\"3\"") && sent.contains("\"module\":\"1\"")
                && sent.contains("提现后账单没有刷新") && sent.contains("\"picture1\""));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        FeedbackActivity feedback = open();
        // With no type or text, the commit button starts disabled.
        assertFalse(feedback.findViewById(R.id.btn_feedback_commit).isEnabled());
        click(feedback.findViewById(R.id.btn_feedback_commit));
        // The click still yields the prompt toast, and the server's feedback list stays an empty
        // data array.
        assertEquals("请选择问题类型并填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"status\":\"1\",\"msg\":\"success\",\"data\":[]}", admin("/admin/feedback", "{}"));
    }
}
