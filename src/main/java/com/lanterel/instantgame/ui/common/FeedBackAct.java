/*
 * Collects a feedback description and a contact detail from the user and submits them with
 * FeedbackApi. initView binds the views and sets the title and back action, then
 * setCommitListener attaches the commit button's click handler, which is commitFeedback.
 * commitFeedback validates both inputs, shows a wait dialog and sends the request. Success
 * closes the page; failure keeps it open and shows the server's message.
 */
package com.lanterel.instantgame.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import basic.common.http.HttpCallback;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.helper.FeedbackApi;

import org.json.JSONObject;

/**
 * 反馈页面
 */

public class FeedBackAct extends AbsBaseFragmentActivity {

    private Topbar topbar;
    private EditText editDes;
    private EditText editConnect;
    private TextView btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.act_feedback;
    }

    @Override
    protected void initView(View contentView) {
        topbar = (Topbar) findView(R.id.topbar);
        editDes = (EditText) findView(R.id.edit_des);
        editConnect = (EditText) findView(R.id.edit_connect);
        btnCommit = (TextView) findView(R.id.btn_commit);

        topbar.setTitle(getResources().getString(R.string.feedback_title));
        topbar.setmListener(new Topbar.TopbarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRight2Click(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        setCommitListener();

    }

    private void setCommitListener() {
        // Nothing is submitted until the commit button is tapped, and each tap runs the whole
        // validate-and-send path in commitFeedback.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitFeedback();
            }
        });
    }

    private void commitFeedback(){
        String editDesString = editDes.getText().toString();
        String editConnectString = editConnect.getText().toString();

        // The description is checked before the contact, so when both are empty only the
        // missing-content toast appears and no request is sent.
        if (StringUtils.isEmpty(editDesString)) {
            showToastRes(R.string.feedback_tag_feedback_no_content);
            return;
        }
        if (StringUtils.isEmpty(editConnectString)) {
            showToastRes(R.string.feedback_tag_feedback_no_contact);
            return;
        }
        showWaitDialog();

        FeedbackApi.submitFeedback(editDesString, editConnectString, new HttpCallback() {
            @Override
            public void onSuccess(Object caller, JSONObject resultObj) {
                // Both callbacks dismiss the wait dialog first. On failure the activity stays open
                // with the typed text intact, so the user can tap commit again.
                dismissLoadingDialog();
                showToastRes(R.string.feedback_tag_feedback_success);
                finish();
            }

            @Override
            public void onFailure(Object caller, String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
    }

}
