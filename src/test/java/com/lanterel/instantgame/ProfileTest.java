/*
 * Drives the profile-completion screen with Robolectric and checks the outcome on the
 * BackendServer reached through the Backend rule. Before each test, signIn asks api/user/token for
 * a new account, gives its token to the application and grants storage, camera and audio
 * permissions. pick opens the avatar menu and returns the Intent the screen started. The test then
 * runs the picker or camera and ClipImageAct itself and feeds each result back with receiveResult,
 * in the order the screen starts them. Each flow ends by reading the account back by its token.
 */
package com.lanterel.instantgame;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import basic.common.camera.activity.CameraActivity;
import basic.common.login.LoginMsgDialogAct;
import basic.common.login.RegPerfectInformationAct;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.clipview.ClipImageAct;
import basic.common.widget.view.selectphoto.widget.PicSelectAct;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.config.AdCodeConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public Backend backend = new Backend();

    private String token;

    @Before
    public void signIn() throws Exception {
        Request request = new Request.Builder().url(backend.server.baseUrl() + "api/user/token")
                .post(new FormBody.Builder().add("device", "d1").build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        // The reply has the form {code, msg: {token, ...}}; a missing msg or token throws here,
        // which fails the test before any screen opens.
        token = new JSONObject(body).getJSONObject("msg").getString("token");
        LXApplication.getInstance().updateToken(token);
        shadowOf(LXApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Taps an avatar menu entry and returns the screen started for a result. */
    private static Intent pick(RegPerfectInformationAct act, int item) {
        act.findViewById(R.id.cv_headLogo).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView list = menu.findViewById(R.id.dialog_listview);
        // Robolectric creates no list children until asked, and populateItems adds them so
        // getChildAt(item) returns a row to click. Item 0 starts the album picker and item 1 the
        // camera, as the two tests assert.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(item), item, item);
        return shadowOf(act).getNextStartedActivity();
    }

    /**
     * Writes a generated PNG of the given size and returns its path, because the screens receive
     * pictures as plain file paths in extras.
     */
    private static String write(File file, int width, int height) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Pictures.png(width, height));
        }
        return file.getPath();
    }

    /** Runs the crop screen on the image it was given and returns its result. */
    private static Intent crop(Intent clip) {
        // The crop request must target ClipImageAct with aspectX 1; the test then runs that screen
        // itself with the same Intent.
        assertEquals(ClipImageAct.class.getName(), clip.getComponent().getClassName());
        assertEquals(1, clip.getIntExtra("aspectX", 0));
        ClipImageAct act = Robolectric.buildActivity(ClipImageAct.class, clip).setup().get();
        act.findViewById(R.id.btn_clip_ok).performClick();
        // Confirming finishes the crop screen, and its result carries the cropped file under
        // image-path, which the caller hands back to the profile screen.
        assertTrue(act.isFinishing());
        return shadowOf(act).getResultIntent();
    }

    @Test
    public void albumPictureIsCroppedUploadedAndTheProfileUpdated() throws Exception {
        String picture = write(new File(LXApplication.getInstance().getCacheDir(), "a.png"), 40, 30);
        RegPerfectInformationAct act = WebPagesTest.open(RegPerfectInformationAct.class);
        Intent album = pick(act, 0);
        assertEquals(PicSelectAct.class.getName(), album.getComponent().getClassName());
        assertEquals(1, AdCodeConfig.maxSelectNum);
        // The selection comes back under images_strlist as a one-element list; accepting it makes
        // the screen start the crop at once with that path.
        shadowOf(act).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images_strlist", new ArrayList<>(Collections.singletonList(picture))));
        Intent clip = shadowOf(act).getNextStartedActivity();
        assertEquals(picture, clip.getStringExtra("image-path"));
        Intent cropped = crop(clip);
        shadowOf(act).receiveResult(clip, Activity.RESULT_OK, cropped);

        ((EditText) act.findViewById(R.id.et_name)).setText("小 红!");
        ((RadioButton) act.findViewById(R.id.rb_girl)).setChecked(true);
        // Submits the form. The name "小 红!" must be stored as "小红", without the space and the
        // exclamation mark, and rb_girl must be stored as gender 2.
        act.findViewById(R.id.regGoon).performClick();
        Backend.waitFor(act::isFinishing);

        BackendServer.Account account = backend.server.account(token);
        assertEquals("小红", account.name);
        assertEquals(2, account.gender);
        // The server stores uploads as files/avatar-<id>-<n><ext> under its base URL, so this
        // prefix shows that the logo came from this upload.
        assertTrue(account.logo, account.logo.startsWith(backend.server.baseUrl() + "files/avatar-"));
        byte[] uploaded = new OkHttpClient().newCall(new Request.Builder().url(account.logo).build()).execute().body().bytes();
        assertEquals(new File(cropped.getStringExtra("image-path")).length(), uploaded.length);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cameraPhotoIsCroppedAndAloneBecomesTheAvatar() throws Exception {
        RegPerfectInformationAct act = WebPagesTest.open(RegPerfectInformationAct.class);
        Intent camera = pick(act, 1);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        // CameraActivity runs on its own with the Intent the profile screen built; during setup it
        // starts the system capture with an EXTRA_OUTPUT Uri.
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri path starts with /images/, and the rest is read as a path below external
        // storage, where a 30x40 PNG is written at the place the capture would have saved it.
        write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/images/".length())), 30, 40);
        // The capture returns no data Intent, so CameraActivity has to find the photo through the
        // Uri it handed out; it then returns a non-empty file under EXTRA_PHOTO_PATH.
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        String photo = shadowOf(cam).getResultIntent().getStringExtra(CameraActivity.EXTRA_PHOTO_PATH);
        assertTrue(new File(photo).length() > 0);

        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(CameraActivity.EXTRA_PHOTO_PATH, photo));
        Intent clip = shadowOf(act).getNextStartedActivity();
        assertEquals(photo, clip.getStringExtra("image-path"));
        Intent cropped = crop(clip);
        assertTrue(new File(cropped.getStringExtra("image-path")).length() > 0);
        shadowOf(act).receiveResult(clip, Activity.RESULT_OK, cropped);
        act.findViewById(R.id.regGoon).performClick();// no name, gender or password: only the upload is sent
        Backend.waitFor(act::isFinishing);
        assertTrue(backend.server.account(token).logo.startsWith(backend.server.baseUrl() + "files/avatar-"));
    }

    @Test
    public void badPasswordAndEmptyFormSendNothing() {
        RegPerfectInformationAct act = WebPagesTest.open(RegPerfectInformationAct.class);
        ((EditText) act.findViewById(R.id.et_psd)).setText("a1");
        // The password "a1" is refused: the screen opens LoginMsgDialogAct and stays open.
        act.findViewById(R.id.regGoon).performClick();
        Intent dialog = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginMsgDialogAct.class.getName(), dialog.getComponent().getClassName());

        ((EditText) act.findViewById(R.id.et_psd)).setText("");
        act.findViewById(R.id.regGoon).performClick();
        assertFalse(act.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
