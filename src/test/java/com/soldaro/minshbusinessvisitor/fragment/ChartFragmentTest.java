/*
 * Runs ChartFragment inside a bare FragmentActivity and checks what it renders for the seeded
 * captures: totals, gender split, the age and person-type legends, and the stay-time chart. Most
 * tests first wait for the total to read 12. They then act through the UI: pulling down after
 * posting a new capture over HTTP, picking a store in the store dialog, or picking a two-day range
 * in the calendar dialog. expect redraws the whole window until the wanted values appear, and
 * staySeries reads the chart's private dataList by reflection. StandIn.signIn runs before each
 * fragment is created and StandIn.settle runs after each test.
 */
package com.soldaro.minshbusinessvisitor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineBean;
import com.soldaro.minshbusinessvisitor.bean.chart.MutiLineItem;
import com.soldaro.minshbusinessvisitor.uicomponent.chart.MutiLineStaticsChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The home chart tab against the stand-in, on a phone-sized screen; today's seeded captures (ids 1-12) are the default range. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ChartFragmentTest {
    private FragmentActivity activity;
    /**
     * Set once commitNow has attached the fragment; every view lookup in the tests starts here.
     */
    private View root;

    @Before
    public void open() {
        StandIn.signIn();
        // setup() drives the activity through create, start and resume, so the fragment added next
        // gets its view at once.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChartFragment fragment = new ChartFragment();
        // commitNow rather than commit, so that getView on the next line already returns the
        // created view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    @After
    public void settle() {
        StandIn.settle(300);
    }

    /** Lays out and draws a frame (the legends fill when their charts draw) until the screen shows what is expected. */
    private void expect(Object expected, Supplier<Object> shown) {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels, height = activity.getResources().getDisplayMetrics().heightPixels;
        // A real ARGB bitmap backs the canvas so the chart views' drawing code runs fully.
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        try {
            // Each poll measures, lays out and draws again before comparing, because data that
            // arrives in the meantime only reaches the legends once a new frame is drawn.
            StandIn.await(() -> {
                decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, width, height);
                decor.draw(canvas);
                return expected.equals(shown.get());
            });
        } catch (AssertionError timedOut) {
            // If await gives up with an AssertionError, the same comparison is asserted once more,
            // so the failure shows the expected and actual values instead of a bare timeout.
            assertEquals(expected, shown.get());
        }
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Joins each laid-out legend row as description, space, ratio and semicolon; for example, two
     * rows give "a 50%;b 50%;". Only rows that are currently children of the RecyclerView are
     * read.
     */
    private String legend(int list) {
        RecyclerView rv = root.findViewById(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(text(rv.getChildAt(i), R.id.tv_desc)).append(' ').append(text(rv.getChildAt(i), R.id.tv_radio)).append(';');
        }
        return s.toString();
    }

    @Test
    public void todayShowsTotalsGenderAgeAndTypeOfTheSeededCaptures() {
        // With 12 captures, 6 men and 6 women give 50.00% each; "/12" is the customer count shown
        // beside the total.
        expect(Arrays.asList("12", "/12", "男  50.00%", "女  50.00%"),
                () -> Arrays.asList(text(root, R.id.tv_all_count), text(root, R.id.tv_customer_count), text(root, R.id.tv_man), text(root, R.id.tv_woman)));
        // Over 12 captures the age shares stand for 1, 4, 4, 2 and 1 captures (4/12 = 33.3%). The
        // last bucket reads 8.4% rather than 8.3%, so the five shares add up to exactly 100.0%.
        expect("0~18岁 8.3%;18~30岁 33.3%;30~40岁 33.3%;40~50岁 16.7%;50岁以上 8.4%;", () -> legend(R.id.age_list));
        // Each type entry shows count and share: 3/12 = 25.0%, 2/12 = 16.7% and 1/12 = 8.3%. The
        // five counts sum to the 12 captures.
        expect("会员 3/25.0%;常客 3/25.0%;新客 3/25.0%;黑名单 2/16.7%;员工 1/8.3%;", () -> legend(R.id.person_type_list));
        // With captures in range the stay-time container is visible; the empty-range test below
        // expects GONE.
        expect(View.VISIBLE, () -> root.findViewById(R.id.ll_statics_count).getVisibility());
    }

    /** The stay-time chart's series, each as the sum of its values. */
    @SuppressWarnings("unchecked")
    private List<Integer> staySeries() {
        ViewGroup stay = root.findViewById(R.id.ll_statics_count);
        List<Integer> sums = new ArrayList<>();
        // Until the chart view has been added this returns an empty list, so expect keeps polling
        // rather than failing on a missing child.
        if (stay.getChildCount() == 0) return sums;
        try {
            // dataList is private in MutiLineStaticsChart, so it is read by reflection from the
            // container's first child, and the cast requires that child to be that chart. Each
            // MutiLineItem is one series, and the y values of its beans are summed.
            Field data = MutiLineStaticsChart.class.getDeclaredField("dataList");
            data.setAccessible(true);
            for (MutiLineItem item : (List<MutiLineItem>) data.get(stay.getChildAt(0))) {
                int sum = 0;
                for (MutiLineBean bean : item.getMutiLineItems()) sum += bean.getyValue();
                sums.add(sum);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are wrapped in an unchecked exception so they can leave the
            // Supplier lambda.
            throw new IllegalStateException(e);
        }
        return sums;
    }

    @Test
    public void stayTimeChartShowsTheLongStaysToo() {
        // today: 8 short stays and 4 long ones (captures 1, 6, 9, 11); counts, then points, for each
        expect(Arrays.asList(8, 8, 4, 4), this::staySeries);
    }

    @Test
    public void pullingDownReloadsWithANewVisitOfAKnownVisitor() throws Exception {
        // Waiting for the first load before posting keeps the new capture out of the initial
        // figures.
        expect("12", () -> text(root, R.id.tv_all_count));
        // person 4 (seen today) comes again
        new OkHttpClient().newCall(new Request.Builder().url("http://visitor-server.example:58822/api/biFaceCapture/add").header("token", SoldaroApplication.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"personId\":4,\"customerId\":1,\"customerStoreId\":1,\"gender\":1,\"age\":21}"))
                .build()).execute().close();
        // A drag from y 100 down to 400 on the fragment root reloads the figures. The posted
        // capture raises the total to 13, while the customer count stays at 12 because person 4
        // was already counted today.
        StandIn.drag(root, 100, 400);
        expect(Arrays.asList("13", "/12"), () -> Arrays.asList(text(root, R.id.tv_all_count), text(root, R.id.tv_customer_count)));
    }

    @Test
    public void choosingAStoreNarrowsTheFigures() {
        expect("12", () -> text(root, R.id.tv_all_count));
        root.findViewById(R.id.img_choice_store).performClick();
        // The wait passes over a ProgressDialog that may be the latest dialog while the stores
        // load, and stops once the store list dialog appears.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog stores = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The store is picked by its label, not by a fixed position, so the order of stores in the
        // dialog does not matter.
        stores.clickOnItem(Arrays.asList(stores.getItems()).indexOf("南山店"));
        // store 1 today: captures 1-5 and 9, four men and two women
        expect(Arrays.asList("南山店", "6", "/6", "男  66.67%", "女  33.33%"), () -> Arrays.asList(text(root, R.id.tv_show_store),
                text(root, R.id.tv_all_count), text(root, R.id.tv_customer_count), text(root, R.id.tv_man), text(root, R.id.tv_woman)));
        // Six captures split 1, 3 and 2 give 16.7%, 50.0% and 33.3%, and buckets with no captures
        // show 0.0%.
        expect("0~18岁 16.7%;18~30岁 50.0%;30~40岁 33.3%;40~50岁 0.0%;50岁以上 0.0%;", () -> legend(R.id.age_list));
    }

    @Test
    public void aRangeWithNoCapturesShowsNoData() {
        expect("12", () -> text(root, R.id.tv_all_count));
        // The date button opens a calendar dialog; clicking a start day and then an end day
        // applies the range.
        root.findViewById(R.id.img_date).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView calendar = dialog.findViewById(R.id.date_choice);
        calendar.scrollToPosition(0); // the first month listed, 23 months back
        for (String day : new String[]{"1", "2"}) {
            // Before each day is looked up, the calendar is laid out again at 480x600 px, because
            // the dialog is never drawn and its children must reflect the current rows. The loop
            // then clicks the first laid-out child whose text equals that day.
            calendar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            calendar.layout(0, 0, 480, 600);
            for (int i = 0; ; i++) {
                if (((TextView) calendar.getChildAt(i)).getText().toString().equals(day)) {
                    calendar.getChildAt(i).performClick();
                    break;
                }
            }
        }
        // A range with no captures shows zero counts, hides the stay-time container and raises a
        // toast.
        expect(Arrays.asList("0", "/0", View.GONE, "暂无数据"), () -> Arrays.asList(text(root, R.id.tv_all_count), text(root, R.id.tv_customer_count),
                root.findViewById(R.id.ll_statics_count).getVisibility(), String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The dialog is expected to close once the second day has been chosen.
        assertEquals(false, dialog.isShowing());
    }
}
