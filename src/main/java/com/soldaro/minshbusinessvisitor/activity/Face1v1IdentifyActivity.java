/*
 * Runs a two-step face capture and comparison screen. The capture view reports each detected face
 * through a listener. The first report is kept as bitmap1 and moves the step indicators to the
 * second step. The second report stops detection, marks the third step and hands both images to
 * the presenter. The presenter answers through compareSuccess, which packs the result and both
 * images into an Intent for the result screen, or compareFailure, which shows the message and
 * closes this screen.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Face1v1Result;
import com.soldaro.minshbusinessvisitor.contract.Face1v1IdentifyContract;
import com.soldaro.minshbusinessvisitor.presenter.Face1v1Presenter;
import com.soldaro.minshbusinessvisitor.uicomponent.idcard.FaceStaticCaptureView;
import com.soldaro.minshbusinessvisitor.uicomponent.idcard.ScannerRectangleView;

import java.io.ByteArrayOutputStream;

public class Face1v1IdentifyActivity extends PresenterActivity<Face1v1IdentifyContract.Presenter> implements Face1v1IdentifyContract.View {

    /**
     * False until the first face has been captured; it decides whether a capture report supplies
     * the first or the second image, and it carries that state between the two listener calls.
     */
    private boolean isSecond = false;
    private View view_middle_circle;
    private View view_third_circle;
    private View view_first_line;
    private View view_second_line;
    /**
     * First captured face, kept until the comparison succeeds so it can travel to the result
     * screen together with bitmap2.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private TextView tv_tips;
    private ScannerRectangleView scanner_id_card;
    private TextView tv_middle_step;
    private TextView tv_third_text;
    private TextView tv_third_step;
    private FaceStaticCaptureView face_capture;
    private TextView tv_middle_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face1v1_identify);
        StatusBarCompat.setTranslucent(getWindow(), true);
        // initView must run after setContentView, since every lookup it does targets views in that
        // layout.
        initView();
    }

    @NonNull
    @Override
    protected Face1v1IdentifyContract.Presenter onCreatePresenter() {
        return new Face1v1Presenter(this);
    }

    private void initView() {

        view_first_line = $(R.id.view_first_line);
        view_second_line = $(R.id.view_second_line);
        tv_tips = $(R.id.tv_tips);
        scanner_id_card = $(R.id.scanner_id_card);
        view_middle_circle = $(R.id.view_middle_circle);
        view_third_circle = $(R.id.view_third_circle);
        tv_middle_step = $(R.id.tv_middle_step);
        tv_middle_text = $(R.id.tv_middle_text);
        tv_third_step = $(R.id.tv_third_step);
        tv_third_text = $(R.id.tv_third_text);
        face_capture = $(R.id.face_capture);
        // Each detected face arrives here. The work is posted to the UI thread because the handler
        // changes views, which Android allows only on that thread.
        face_capture.setGetDetectFaceImageListener((Bitmap bitmap) -> {

            runOnUiThread(() -> {

                if (!isSecond) {
                    bitmap1 = bitmap;
                    tv_tips.setText(getString(R.string.auto_capture));
                    view_middle_circle.setBackgroundResource(R.drawable.shape_circle_blue);
                    tv_middle_step.setTextColor(getResources().getColor(R.color.statusBar));
                    tv_middle_text.setTextColor(getResources().getColor(R.color.statusBar));
                    scanner_id_card.setEqual(true);
                    view_first_line.setBackgroundResource(R.drawable.shape_dash_line_blue);
                    isSecond = true;
                } else {
                    // Detection stops before the compare request is made, so no further faces
                    // reach this listener while the comparison is pending.
                    face_capture.stopDetectFace();
                    view_third_circle.setBackgroundResource(R.drawable.shape_circle_blue);
                    tv_third_step.setTextColor(getResources().getColor(R.color.statusBar));
                    tv_third_text.setTextColor(getResources().getColor(R.color.statusBar));
                    view_second_line.setBackgroundResource(R.drawable.shape_dash_line_blue);
                    bitmap2 = bitmap;
                    // bitmap is the same object just stored in bitmap2, so the presenter gets the
                    // first and the second capture in that order.
                    getPresenter().face1v1CompareServer(bitmap1, bitmap);
                }

            });

        });

        RelativeLayout rl_back = $(R.id.rl_back);
        rl_back.setOnClickListener((View v) -> finish());

    }

    @Override
    public void showLoading(String tips) {
        showLoadingDialog(tips);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void compareSuccess(Face1v1Result result) {

        // Any exception while encoding the images or starting the result screen is only printed,
        // and the user stays on this screen.
        try {

            Intent intent = new Intent(this, Face1v1ResultActivity.class);
            intent.putExtra("face1v1result", result);
            ByteArrayOutputStream bitmap1Stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect. The encoded bytes go
            // under the key bitmap1, where the result screen decodes them.
            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, bitmap1Stream);
            intent.putExtra("bitmap1", bitmap1Stream.toByteArray());

            ByteArrayOutputStream bitmap2Stream = new ByteArrayOutputStream();
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, bitmap2Stream);
            intent.putExtra("bitmap2", bitmap2Stream.toByteArray());

            bitmap1Stream.close();
            bitmap2Stream.close();
            startActivity(intent);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void compareFailure(String tips) {
        toast(tips);
        // Closing after a failed comparison means a new attempt needs the screen to be opened
        // again.
        finish();

    }

}
