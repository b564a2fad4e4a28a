/*
 * Lets a newly registered user fill in an optional profile (nickname, password, gender and avatar)
 * and sends it to the server. Tapping the avatar opens a menu that asks for permissions. On a
 * grant, the album picker or the camera opens. The chosen or captured image then goes through a
 * square crop, and the cropped file path is stored in avatarPath. On submit, the inputs are
 * checked; if an avatar was cropped, it is uploaded first, and the returned URL is passed with the
 * other fields to the user-info update. Success notifies login listeners and finishes, and finish
 * always posts the login-process-end event.
 */
package basic.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import basic.common.camera.activity.CameraActivity;
import basic.common.controller.IPermissionEnum;
import basic.common.log.Logger;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback;
import basic.common.http.FileUploader;
import basic.common.http.UploadCallback;
import basic.common.util.ErrorMessages;
import basic.common.util.FileUtil;
import basic.common.util.ImageLoaderHelper;
import basic.common.util.JsonBeanUtils;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CusListMenuDialog;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.clipview.ClipImageAct;
import basic.common.widget.view.selectphoto.widget.PicSelectAct;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.helper.EventBusHelper;
import com.lanterel.instantgame.logic.UserApi;
import com.lanterel.instantgame.config.AdCodeConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class RegPerfectInformationAct extends AbsBaseFragmentActivity {
  private Topbar topBar;
  private CircularImage avatarView;
  private EditText nameInput;
  private EditText passwordInput;
  private RadioGroup genderGroup;
  private Button submitButton;

  /**
   * Read from the inputs on each submit attempt; nickname is the trimmed and filtered value
   * actually sent.
   */
  private String nickname;
  private String password;
  /**
   * Filled only from a successful upload response, so it is null when no avatar was uploaded.
   */
  private String avatarUrl;
  private String avatarPath;
  /**
   * 0 means no gender chosen yet; once a radio button is picked it never returns to 0.
   */
  private int gender = 0; //性别（1：男；2：女）

  @Override
  protected int getLayoutId() {
    return R.layout.reg_act_perfect_information;
  }


  @Override
  protected void parseIntent(Bundle bundle) {

  }

  @Override
  protected void initView(View view) {
    topBar = findView(R.id.topbar);
    avatarView = findView(R.id.cv_headLogo);
    nameInput = findView(R.id.et_name);
    passwordInput = findView(R.id.et_psd);
    genderGroup = findView(R.id.rb_gender);
    submitButton = findView(R.id.regGoon);
    topBar.setTitle(activity.getResources().getString(tencent.com.mipush.R.string.app_name) + "");
    topBar.setLayoutsVisible(false,false,true);
    topBar.setLayoutTexts("","","");
    topBar.setmListener(new Topbar.OnTopbarClickListener() {
      @Override
      public void onLeftClick(View v) {
        finish();
      }

      @Override
      public void onMiddleClick(View v) {

      }

      @Override
      public void onRightClick(View v) {

      }
    });
    genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id, not the callback's; any id other than the two
        // buttons leaves gender unchanged.
        int buttonId = group.getCheckedRadioButtonId();
        if (buttonId == R.id.rb_boy) {
          gender = 1;
        } else if (buttonId == R.id.rb_girl) {
          gender = 2;
        }
      }
    });
    initClickListeners();
  }

  private void initClickListeners() {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        validateAndSubmit();
      }
    });
    avatarView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showAvatarMenu();
      }
    });
  }

  /**
   * Position 0 needs only storage permission, while position 1 needs storage, camera and audio;
   * the real work continues in handlePermissionResult under the matching request code.
   */
  private void showAvatarMenu () {
    String[] strings = {"从手机相册选择", ""};
    CusListMenuDialog menuDialog = new CusListMenuDialog(this.activity,strings);
    menuDialog.setCallback(new CusListMenuDialog.ItemCallback() {
      @Override
      public void onItemSelected(BaseAdapter baseAdapter, int pos) {
        switch (pos) {
          case 0:
            requestPermissionsWithCode(ALBUM_REQUEST_CODE,
                    new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE});
            break;
          case 1:
            requestPermissionsWithCode(CAMERA_REQUEST_CODE,
                    new IPermissionEnum.PERMISSION[]{IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE,
                    IPermissionEnum.PERMISSION.CAMERA, IPermissionEnum.PERMISSION.RECORD_AUDIO}
            );
            break;
        }
      }
    });
    menuDialog.showAtBottom();
  }

  /**
   * Routes permission results by the codes used in showAvatarMenu: album opens the picker with
   * results under PHOTOSSELECT, and camera opens capture under TAKE_PHOTO_REQUEST_CODE; a denial
   * only shows a toast.
   */
  @Override
  public boolean handlePermissionResult(int requestCode, IPermissionEnum.PERMISSION[] permissions,
                                        boolean[] grantResults) {
    super.handlePermissionResult(requestCode, permissions, grantResults);
    if (checkPermissions(grantResults)) {
      if (requestCode == ALBUM_REQUEST_CODE) {
        Intent intent = new Intent(activity, PicSelectAct.class);
        // Caps the shared picker setting at one image before launching, since only the first
        // selected image is used.
        AdCodeConfig.setMaxSelectCount(1);
        startActivityForResult(intent, PHOTOSSELECT);
      } else if (requestCode == CAMERA_REQUEST_CODE) {
        EventBusHelper.openCamera(activity, 0, TAKE_PHOTO_REQUEST_CODE);
      }
    } else {
      if (requestCode == ALBUM_REQUEST_CODE) {
        showToast("需要存储权限");
      } else if (requestCode == CAMERA_REQUEST_CODE) {
        showToast("");
      } else {
        showToast("");
      }
    }
    // Reports the result as handled for every request code, including ones this screen did not
    // issue.
    return true;
  }

  /**
   * Every finish, whether from the top bar, a cancel or a successful save, first posts the
   * process-end intent on the event bus with isReg and oauthType set to 0.
   */
  @Override
  public void finish() {
    Intent intent = new Intent("com.lanterel.instantgame.action.update.login.process.end");
    intent.putExtra("isReg", 0);
    intent.putExtra("oauthType", 0);
    eventBus.post(intent);
    super.finish();
  }

  /**
   * An empty password is allowed and skips validation; only a non-empty one must pass
   * InputValidator. The nickname is filtered before its length is checked, so the limit applies to
   * the filtered text.
   */
  private void validateAndSubmit() {
    nickname = nameInput.getText().toString().trim();
    password = passwordInput.getText().toString().trim();
    if (StringUtils.isNotEmpty(password)) {
      if (!InputValidator.isValidPassword(password)) {
        Logger.showMessage(activity, getString(R.string.password_noncompliant));
        return;
      }
    }
    if (StringUtils.isNotEmpty(nickname)) {
      nickname = InputValidator.filterNickname(nickname);
    }
    // For example, a 21-character nickname is rejected here and nothing is sent; 20 characters
    // pass.
    if (nickname.length() > 20) {
      showToast("昵称不能超过二十个字");
      return;
    }
    submit();
  }

  /**
   * Refuses only when all four fields are unset; any single one, such as just a gender of 2, is
   * enough to proceed.
   */
  private void submit() {
    if (!StringUtils.isNotEmpty(nickname)
        && !StringUtils.isNotEmpty(avatarPath)
          && gender <= 0
            && !StringUtils.isNotEmpty(password)) {
      showToast("");
      return;
    }
    // The avatar must be uploaded first because registerAccount needs the URL the upload returns.
    if (StringUtils.isNotEmpty(avatarPath)) {
      uploadAvatar();
    } else {
      registerAccount();
    }
  }

  /**
   * Sends every field, even empty ones, with two fixed empty arguments; the loading dialog is
   * dismissed on both outcomes, and only success notifies login and closes the screen.
   */
  private void registerAccount() {
    showWaitDialog();
    UserApi.updateUserInfo(nickname, avatarUrl, gender, "", "", password, new HttpCallback() {
      @Override
      public void onSuccess(Object dataTag, JSONObject jsonObject) {
        dismissLoadingDialog();
        EventBusHelper.notifyLogin(eventBus);
        finish();
      }

      @Override
      public void onFailure(Object dataTag, String errMessage) {
        dismissLoadingDialog();
        showToast(errMessage);
      }
    });
  }

  /**
   * Posts the local file under the form field "avatar"; the server's JSON reply carries a status
   * in "code", where 200 means success, and the uploaded URL in "msg".
   */
  private void uploadAvatar() {
    showWaitDialog();
    try {
      FileUploader.upload(UserApi.getUploadAvatarUrl(), "avatar", FileUtil.getLocalPath(avatarPath), new UploadCallback() {
        @Override
        public void onSuccess(Object dataTag, String response) {
          dismissLoadingDialog();
          try {
            int result = JsonBeanUtils.getField(response, "code", Integer.class);
            final boolean success = result == 200;
            if (success) {
              avatarUrl = JsonBeanUtils.getField(response, "msg", String.class);
              // After a successful upload, the profile update runs only if another field was set;
              // an avatar-only submission ends here without calling updateUserInfo.
              if (StringUtils.isNotEmpty(nickname)||gender>0||StringUtils.isNotEmpty(password)) {
                registerAccount();
              } else {
                EventBusHelper.notifyLogin(eventBus);
                finish();
              }
            } else {
              // Non-200 codes are turned into text through ErrorMessages; a reply that fails to
              // parse is only printed, after the dialog is already closed.
              showToast(ErrorMessages.getInstance().getMessage(result));
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }

        @Override
        public void onFailure(Object dataTag, HTTPException error) {
          dismissLoadingDialog();
          showToast("头像上传失败");
        }
      }, null);
    } catch (IOException ex) {
      // Failure to start the upload, such as an unreadable file, closes the dialog without a
      // message.
      ex.printStackTrace();
      dismissLoadingDialog();
    }
  }

  /**
   * The first two are permission request codes; the rest are activity-result codes, with separate
   * crop codes for camera and album sources.
   */
  private static final int ALBUM_REQUEST_CODE = 2001;
  private static final int CAMERA_REQUEST_CODE = 2002;
  private static final int TAKE_PHOTO_REQUEST_CODE = 7014;
  private static final int PHOTOSSELECT = 7015;
  private static final int PHOTO_CROP = 7011;
  private static final int PHOTO_CROP1 = 7012;
  /**
   * Opens the clip screen with a 1:1 aspect and scaling on. If a fragment is given, it launches
   * from the fragment, so the result returns to that fragment instead of the activity.
   */
  public static void startClipImage(Activity activity, Fragment fragment, String path, int requestCode) {
    Intent intent = new Intent(activity, ClipImageAct.class);
    intent.putExtra("image-path", path);
    intent.putExtra("scale", true);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    if (fragment != null) {
      fragment.startActivityForResult(intent, requestCode);
    } else {
      activity.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Chains results: camera or picker output goes to cropping, and crop output becomes the avatar;
   * results that are not RESULT_OK are ignored.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
        String photoPath = data.getStringExtra(CameraActivity.EXTRA_PHOTO_PATH);
        startClipImage(this.activity, null, photoPath, PHOTO_CROP);
      } else if (requestCode == PHOTOSSELECT) {
        if (data != null) {
          ArrayList<String> images = data.getStringArrayListExtra("images_strlist");
          if (images != null && !images.isEmpty()) {
            String tempFilePath = images.get(0);
            Log.v("test", "PHOTO_CROP tempFilePath111 =" + tempFilePath);
            startClipImage(this.activity, null, tempFilePath, PHOTO_CROP1);
          } else {
            Logger.showMessage(activity, "");
          }
        } else {
          Logger.showMessage(activity, "");
        }
      } else if (requestCode == PHOTO_CROP1 || requestCode == PHOTO_CROP) {
        if (data != null) {
          String path = data.getStringExtra("image-path");
          Log.v("test", "PHOTO_CROP path =" + path);
          if (StringUtils.isNotEmpty(path)) {
            avatarPath = path;
            if (!avatarPath.startsWith("file://")) {
              avatarPath = "file://" + path;
            }
            ImageLoaderHelper.getInstance().loadImage(activity, avatarView, avatarPath);
          }
        } else {
          Logger.showMessage(activity, "");
        }
      } else {
        Logger.showMessage(activity, "");
      }
    }
  }

}
