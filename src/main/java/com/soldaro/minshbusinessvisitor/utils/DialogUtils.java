/*
 * Static helpers that build, show and wire up the app's dialogs. Each method inflates its own
 * layout and wraps it in an AlertDialog, a themed Dialog or a FullScreenDialog. It then hooks the
 * layout's buttons to a listener callback and to dismiss(). Where a size is changed, it is written
 * to the window attributes after show(). No state is kept between calls: every call creates a new
 * dialog and view tree, which only the click lambdas reference.
 */
package com.soldaro.minshbusinessvisitor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.util.Dates;
import cn.soldaro.soldaro_app_base.util.Windows;

import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceDateListener;
import com.soldaro.minshbusinessvisitor.interfaces.ChoiceItemsPosition;
import com.soldaro.minshbusinessvisitor.interfaces.ChoicePictureOnClickListener;
import com.soldaro.minshbusinessvisitor.interfaces.DialogConfirmListener;
import com.soldaro.minshbusinessvisitor.interfaces.InputContentTextListener;
import com.soldaro.minshbusinessvisitor.uicomponent.FullScreenDialog;
import com.soldaro.minshbusinessvisitor.uicomponent.datelib.MNCalendarVertical;

import java.util.Date;
import java.util.List;

public class DialogUtils {

    /**
     * Shows a two-choice picker, album or camera. Each choice calls its listener method and then
     * dismisses. The listener is used without a null check, so it must be non-null.
     */
    public static void showChoicePicture(Activity activity, ChoicePictureOnClickListener listener) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_get_picture_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(v)
                .create();
        dialog.show();

        TextView choiceView = v.findViewById(R.id.tv_choice_album);
        TextView takePhotoView = v.findViewById(R.id.tv_take_photo);

        choiceView.setOnClickListener(v1 -> {
            listener.choiceAlbum();
            dialog.dismiss();
        });

        takePhotoView.setOnClickListener(v1 -> {
            listener.capturePhoto();
            dialog.dismiss();
        });

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Stretches the dialog window to the full screen width in pixels.
        layoutParams.width = Windows.getScreenWidth(activity);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Non-cancelable text prompt, so only the two buttons close it. Confirm passes the trimmed
     * text. Cancel also goes through onEnterTrue with an empty string, so the listener sees a
     * cancel the same way as an empty confirmation.
     */
    public static void showInputDialog(Activity activity, String hint, InputContentTextListener listener) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_show_insert_image, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(v)
                .create();
        dialog.setCancelable(false);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is the screen width minus 100 px, e.g. a 1080 px screen gives 980 px.
        layoutParams.width = Windows.getScreenWidth(activity) - 100;
        dialog.getWindow().setAttributes(layoutParams);

        final EditText content = v.findViewById(R.id.ed_face_id);
        content.setHint(hint);
        Button sureBtn = v.findViewById(R.id.btn_confirm);
        Button cancelBtn = v.findViewById(R.id.btn_cancel);

        sureBtn.setOnClickListener(view -> {
            String inputStr = content.getText().toString().trim();
            // Confirm dismisses before the callback, while cancel below calls back first and then
            // dismisses.
            dialog.dismiss();
            listener.onEnterTrue(inputStr);
        });
        cancelBtn.setOnClickListener(view -> {
            listener.onEnterTrue("");
            dialog.dismiss();
        });
    }

    /**
     * Shows a calendar for picking a date range. Choosing a range calls the listener only if it is
     * non-null, then always dismisses. The cancel text dismisses without any callback.
     */
    public static void showDateChoiceDialog(Activity activity, ChoiceDateListener listener) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_date_choice, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(v)
                .create();
        dialog.setCancelable(false);
        MNCalendarVertical mnCalendarMonth = v.findViewById(R.id.date_choice);
        mnCalendarMonth.setOnCalendarRangeChooseListener((start, end) -> {
            if (listener != null) {
                listener.onChoiceDate(start, end);
            }
            dialog.dismiss();
        });
        TextView cancelTv = v.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(view -> dialog.dismiss());
        // Runs on the calendar before the dialog is shown.
        mnCalendarMonth.localTodyPosition();
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Only the height is fixed, at 360 dp converted to pixels; the width keeps its default.
        layoutParams.height = ConvertSize.dp2px(activity, 360);
        dialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * Overload for editing existing text. The field is switched to multi-line, top-aligned and
     * wrapping. A null or empty inputContent shows the hint; otherwise the text is prefilled.
     * Unlike the three-argument version, cancel calls onCancel rather than onEnterTrue("").
     */
    public static void showInputDialog(Activity activity, String hint, InputContentTextListener listener, String inputContent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_show_insert_image, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(v)
                .create();
        dialog.setCancelable(false);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = Windows.getScreenWidth(activity) - 100;
        dialog.getWindow().setAttributes(layoutParams);
        final EditText content = v.findViewById(R.id.ed_face_id);
        content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        content.setGravity(Gravity.TOP);
        content.setSingleLine(false);
        content.setHorizontallyScrolling(false);
        if (TextUtils.isEmpty(inputContent)) {
            content.setHint(hint);
        } else {
            content.setText(inputContent);
            // Places the caret after the prefilled text, e.g. "abc" puts it at index 3.
            content.setSelection(inputContent.length());
        }

        Button sureBtn = v.findViewById(R.id.btn_confirm);
        Button cancelBtn = v.findViewById(R.id.btn_cancel);

        sureBtn.setOnClickListener(view -> {
            String inputStr = content.getText().toString().trim();
            dialog.dismiss();
            listener.onEnterTrue(inputStr);
        });

        cancelBtn.setOnClickListener(view -> {
            listener.onCancel();
            dialog.dismiss();
        });
    }

    /**
     * Plain list dialog. The click gives `which`, an index into items, and the callback receives
     * both the label and that index. A setItems list dismisses the dialog by itself on click.
     */
    public static void showChoiceItemDialog(Activity activity, String title, String[] items, ChoiceItemsPosition itemOnChoice) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (dialog, which) -> {
                    itemOnChoice.onItemOnChoice(items[which], which);
                })
                .create()
                .show();
    }

    /**
     * Message dialog styled with theme_dialog; its single confirm button only dismisses.
     */
    public static void showTipsDialog(Activity activity, String title, String content) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tips_view, null);
        Dialog dialog = new Dialog(activity, R.style.theme_dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView titleTv = view.findViewById(R.id.tv_title);
        TextView contentTv = view.findViewById(R.id.tv_content);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);
        titleTv.setText(title);
        contentTv.setText(content);
        confirmTv.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Confirm/cancel dialog. Confirm calls onConfirm and dismisses only when a listener was given;
     * with a null listener, confirm does nothing and the dialog stays open. Cancel always just
     * dismisses.
     */
    public static void showConfirmTips(Activity activity, String title, String content, DialogConfirmListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm_tips_view, null);
        Dialog dialog = new Dialog(activity, R.style.theme_dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView titleTv = view.findViewById(R.id.tv_title);
        TextView contentTv = view.findViewById(R.id.tv_content);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);
        titleTv.setText(title);
        contentTv.setText(content);
        confirmTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Full-screen, swipeable viewer over captureList that opens at the given index. The black
     * title bar has a back arrow that dismisses it.
     */
    public static void showFullScreenDialog(int position, List<Capture> captureList, Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_show_img_info, null);
        FullScreenDialog dialog = new FullScreenDialog(activity, view);
        dialog.show();
        RelativeLayout titleLayout = view.findViewById(R.id.layout_title);
        ImageView backView = view.findViewById(R.id.img_back);
        backView.setOnClickListener(v -> dialog.dismiss());
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText("图片浏览");
        titleLayout.setBackgroundColor(Color.BLACK);

        RecyclerView infoRv = view.findViewById(R.id.recycler_info);

        // Each page is given the screen's width and height, so one capture fills the viewer.
        SimpleRvAdapter simpleRvAdapter = new SimpleRvAdapter.Builder<>(activity)
                .dataSource(captureList)
                .overrideWidth(Windows.getScreenWidth(activity))
                .overrideHeight(Windows.getScreenHeight(activity))
                .itemLayout(R.layout.view_page_customer_detail_item)
                .whenConvert(new SimpleRvAdapter.Converter<Capture>() {
                    @Override
                    public void convert(RecyclerView.Adapter<ViewHolder> adapter, ViewHolder viewHolder,
                                        Capture data, int position) {
                        TextView msgTv = viewHolder.getView(R.id.tv_desc);
                        // The page counter is 1-based, e.g. position 0 of a 5-item list shows
                        // "1/5".
                        viewHolder.setText(R.id.tv_page, (position + 1) + "/" + captureList.size());
                        ImageView imgView = viewHolder.getView(R.id.img_show);
                        // A null or empty person name is shown as "未知".
                        String pName = TextUtils.isEmpty(data.getPersonName()) ? "未知" : data.getPersonName();
                        // The person-specific age and gender win when present; otherwise the
                        // capture's own age and gender are used.
                        int age = data.getPersonAge() == null ? data.getAge() : data.getPersonAge();
                        int type = data.getPersonGender() == null ? data.getGender() : data.getPersonGender();
                        String gender = ConvertType.genderConvert(type);
                        // The timestamp is read as milliseconds since the epoch. The text has
                        // three lines: the time, the store name, then "name/gender/age".
                        msgTv.setText(Dates.dateToString(new Date(data.getTimestamp()), "yyyy-MM-dd HH:mm:ss")
                                + "\n" + data.getStoreName() + "\n" + pName + "/" + gender + "/" + age);
                        GlideUtils.displayImageNormal(data.getFullFaceUrl(), imgView);

                    }
                }).build();
        // A single-span grid turned horizontal lays the captures out as one row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        //设置Horizontal
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        infoRv.setLayoutManager(layoutManager);
        infoRv.setAdapter(simpleRvAdapter);
        // Jumps to the requested capture, and PagerSnapHelper then snaps each swipe to exactly one
        // page.
        infoRv.scrollToPosition(position);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(infoRv);
    }
}
