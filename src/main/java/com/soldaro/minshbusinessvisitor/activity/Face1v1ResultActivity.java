/*
 * Shows the outcome of a two-face comparison. It reads the serialized Face1v1Result and two PNG
 * byte arrays from the launching Intent, then decodes and displays both images. It prints the
 * similarity score and picks an icon by comparing that score with ConstantStr.FACE_1V1_THRESH.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Face1v1Result;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;

public class Face1v1ResultActivity extends BaseActivity {

    private Face1v1Result result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face1v1_result);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        result = ((Face1v1Result)getIntent().getSerializableExtra("face1v1result"));

        // Without a result there is nothing to show, so the screen closes before initView touches
        // the images or the score.
        if (result == null) {
            toast(getString(R.string.data_error));
            finish();
            return;
        }

        initView();

    }

    private void initView() {

        ImageView img_one = $(R.id.img_one);
        ImageView img_two = $(R.id.img_two);

        // Each array is the PNG data put under bitmap1 or bitmap2 by the identify screen, and each
        // decode covers the whole array.
        Bitmap bitmap1 =  BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("bitmap1"), 0, getIntent().getByteArrayExtra("bitmap1").length);
        Bitmap bitmap2 =  BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("bitmap2"), 0, getIntent().getByteArrayExtra("bitmap2").length);

        img_one.setImageBitmap(bitmap1);
        img_two.setImageBitmap(bitmap2);

        TextView tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener((v) -> finish());

        TextView tv_score = findViewById(R.id.tv_score);
        ImageView img_tips = findViewById(R.id.img_tips);
        TextView tv_content = findViewById(R.id.tv_description);

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener((v) -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.check_out));

        // The description starts hidden and is shown only in the below-threshold branch.
        tv_content.setVisibility(View.GONE);

        // The score is rounded to two decimals for display; for example 0.87654 gives
        // round(87.654) = 88, then 88 / 100.0 = 0.88.
        tv_score.setText(getString(R.string.value_like) + Math.round(result.getPairVerifySimilarity() * 100.0) / 100.0);
        // The threshold test uses the unrounded similarity, so a displayed value can round up to
        // the threshold while the warning icon still shows.
        if (result.getPairVerifySimilarity() >= ConstantStr.FACE_1V1_THRESH) {

            img_tips.setImageResource(R.mipmap.face1v1_ok);

        } else {

            img_tips.setImageResource(R.mipmap.face1v1_warnning);
            tv_content.setVisibility(View.VISIBLE);

        }

    }

}
