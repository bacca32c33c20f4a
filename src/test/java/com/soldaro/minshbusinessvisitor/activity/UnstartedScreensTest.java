/*
 * Opens screens directly from hand-built intents and hosts three fragments in a bare
 * FragmentActivity, checking what each shows from data served through StandIn. Most tests follow
 * one pattern: wait for the data, call lay so the RecyclerViews bind rows for the current
 * contents, read or click a row, then take the intent it started with next. detailName follows
 * such an intent into CustomerDetailActivity to name the person a row stands for. pageCount reads
 * ViewPager pages by the tag FragmentPagerAdapter gives them, and insertions records how later
 * pages are added to a list.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.fragment.ChartFragment2;
import com.soldaro.minshbusinessvisitor.fragment.ManagerFragment2;
import com.soldaro.minshbusinessvisitor.fragment.MessageWarnFragment2;
import com.soldaro.minshbusinessvisitor.uicomponent.staffmanager.StaffAndStoreBean;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens nothing in the app starts, opened by their intents against the stand-in, and the kept tabs hosted. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so ids inside any view attached to the window are
     * found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920 so RecyclerViews bind rows
     * before getChildAt is read; it is called again after the data changes for the same reason.
     */
    private static void lay(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns an empty string when no row is bound yet, so a wait comparing it with a name keeps
     * polling instead of failing on an empty list.
     */
    private static String firstName(Activity a, RecyclerView rv) {
        lay(a);
        return rv.getChildCount() == 0 ? "" : text(rv.getChildAt(0), R.id.tv_name);
    }

    /** Opens the arrival record a row started and returns whose it is. */
    private static String detailName(Intent started) {
        CustomerDetailActivity d = Robolectric.buildActivity(CustomerDetailActivity.class, started).setup().get();
        StandIn.await(() -> text(d, R.id.tv_name).length() > 0);
        StandIn.settle(300); // its capture lists too
        return text(d, R.id.tv_name);
    }

    private static Intent next(Activity a) {
        // Each call takes the next started intent off the queue, so calls have to match the clicks
        // that started them, in order.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String pageCount(CustomerManagerActivity2 a, int page) {
        // The tag follows the android:switcher:<pager id>:<position> form; a page that is not
        // created yet, or has no view, gives an empty string so the caller's wait simply retries.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        return f == null || f.getView() == null ? "" : text(f.getView(), R.id.tv_count);
    }

    @Test
    public void customerManagerPagesPersonsByType() {
        StandIn.signIn();
        CustomerManagerActivity2 a = Robolectric.buildActivity(CustomerManagerActivity2.class).setup().get();
        // Page 0 is the VIP page; its count text is the first thing to load.
        StandIn.await(() -> pageCount(a, 0).equals("VIP共计3人"));
        lay(a);
        ((RecyclerView) a.findViewById(R.id.recycler_vip_customer)).getChildAt(0).performClick();
        assertEquals("王芳", detailName(next(a)));
        a.findViewById(R.id.img_add).performClick();
        // The add button on this page starts the add screen with personType 1.
        assertEquals(1, next(a).getIntExtra("personType", -1));
        a.findViewById(R.id.img_other).performClick();
        assertEquals(SearchCustomerActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.ll_frequenter_customer).performClick();
        StandIn.await(() -> pageCount(a, 2).equals("常客共计3人"));
        // Page 1 is read without waiting once page 2 has loaded.
        assertEquals("新客共计3人", pageCount(a, 1));
    }

    private static void search(SearchCustomerActivity a, String condition) {
        ((EditText) a.findViewById(R.id.ed_condition)).setText(condition);
        a.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Builds a Person from JSON holding only a uri, so getFullFaceUrl gives that person's face
     * image, then downloads it with GlideUtils and returns the file once the callback has set it.
     */
    private static File photoOf(Activity a, int personId) {
        AtomicReference<File> file = new AtomicReference<>();
        Person p = new Gson().fromJson("{\"uri\":\"biPerson/" + personId + ".jpg\"}", Person.class);
        GlideUtils.downLoadImage(a, p.getFullFaceUrl(), file::set);
        return StandIn.awaitValue(file);
    }

    @Test
    public void searchByNameAgeTypeAndPhoto() throws Exception {
        StandIn.signIn();
        SearchCustomerActivity a = Robolectric.buildActivity(SearchCustomerActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_search_customer);
        search(a, "");
        // An empty condition is refused on the device with this toast, before any request is made.
        assertEquals(a.getString(R.string.input_condition), ShadowToast.getTextOfLatestToast());

        search(a, "张");
        StandIn.await(() -> firstName(a, rv).equals("张伟"));
        assertEquals("累计顾客共计1次", text(a, R.id.tv_count));
        rv.getChildAt(0).performClick();
        assertEquals("张伟", detailName(next(a)));

        // 王芳 was born 16000 days ago: her age in years finds her by birth year
        LocalDate today = LocalDate.now();
        // The search text is the difference in calendar years, not an exact age; if that day fell
        // 44 years back, the text is "44".
        search(a, String.valueOf(today.getYear() - today.minusDays(16000).getYear()));
        StandIn.await(() -> firstName(a, rv).equals("王芳"));

        Spinner type = a.findViewById(R.id.spinner);
        // Selection is changed without animation, then a layout pass and an idle main looper let
        // the change be handled before the next search goes out.
        type.setSelection(1, false); // 常客: no 张 among them
        lay(a);
        shadowOf(Looper.getMainLooper()).idle();
        search(a, "张");
        StandIn.await(() -> a.getString(R.string.data_not_found).equals(ShadowToast.getTextOfLatestToast()));
        // The count text is reset to zero as well as the toast being shown.
        assertEquals("累计顾客共计0次", text(a, R.id.tv_count));

        a.findViewById(R.id.img_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choice_album).performClick();
        // Answers the album pick with a file Uri of person 4's photo, which the screen searches by
        // face.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photoOf(a, 4))));
        StandIn.await(() -> firstName(a, rv).equals("刘洋"));

        a.findViewById(R.id.img_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The camera result carries no data, so the photo is placed beforehand at
        // captureImage/tmp.jpg under external storage, where the screen reads it; REPLACE_EXISTING
        // allows for a file left from an earlier run.
        Files.copy(photoOf(a, 5).toPath(), new File(Environment.getExternalStorageDirectory(), "captureImage/tmp.jpg").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        StandIn.await(() -> firstName(a, rv).equals("陈静"));
    }

    @Test
    public void albumPickWithoutAFilePathLeavesTheSearchAsItWas() {
        StandIn.signIn();
        SearchCustomerActivity a = Robolectric.buildActivity(SearchCustomerActivity.class).setup().get();
        a.findViewById(R.id.img_other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choice_album).performClick();
        // a gallery row with no file path behind it
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Nothing was searched, so the list still has no rows.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler_search_customer)).getAdapter().getItemCount());
    }

    @Test
    public void blackListShowsTypeFourPersons() {
        StandIn.signIn();
        BlackListManagerActivity a = Robolectric.buildActivity(BlackListManagerActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_black_list);
        StandIn.await(() -> rv.getAdapter().getItemCount() == 2);
        lay(a);
        assertEquals("备注：黑名单：多次滋事", text(rv.getChildAt(0), R.id.tv_note));
        rv.getChildAt(0).performClick();
        assertEquals("周某", detailName(next(a)));
        a.findViewById(R.id.tv_other).performClick();
        // The black list's add button starts the add screen with personType 4.
        assertEquals(4, next(a).getIntExtra("personType", -1));
        // Called directly in place of a pull-up; the two persons are all there is, so no rows are
        // added.
        a.loadMoreFinished(); // past the last page: nothing more
        StandIn.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void editCustomer2SavesTheName() {
        StandIn.signIn();
        // Only the id is passed, and the screen loads the rest of the record; reopening with the
        // same intent after saving shows whether the name was stored.
        Intent edit = new Intent().putExtra("customer", new Gson().fromJson("{\"id\":2}", Person.class));
        EditCustomerActivity2 a = Robolectric.buildActivity(EditCustomerActivity2.class, edit).setup().get();
        StandIn.await(() -> text(a, R.id.ed_name).equals("李娜"));
        ((EditText) a.findViewById(R.id.ed_name)).setText("李娜娜");
        a.findViewById(R.id.tv_update).performClick();
        StandIn.await(a::isFinishing);
        EditCustomerActivity2 again = Robolectric.buildActivity(EditCustomerActivity2.class, edit).setup().get();
        StandIn.await(() -> text(again, R.id.ed_name).equals("李娜娜"));
    }

    @Test
    public void editCustomer2KeepsAnUnknownGender() {
        StandIn.signIn();
        StandIn.add("biPerson", "{\"name\":\"钱某\",\"type\":3,\"gender\":0,\"birthday\":0,\"customerId\":1,\"customerStoreId\":1,\"uri\":\"biPerson/7.jpg\",\"properties\":{}}");
        // Id 14 is the record added just above, as the wait for its name confirms.
        Intent edit = new Intent().putExtra("customer", new Gson().fromJson("{\"id\":14}", Person.class));
        EditCustomerActivity2 a = Robolectric.buildActivity(EditCustomerActivity2.class, edit).setup().get();
        StandIn.await(() -> text(a, R.id.ed_name).equals("钱某"));
        a.findViewById(R.id.tv_update).performClick();
        StandIn.await(a::isFinishing);
        EditCustomerActivity2 again = Robolectric.buildActivity(EditCustomerActivity2.class, edit).setup().get();
        StandIn.await(() -> text(again, R.id.ed_name).equals("钱某"));
        // A stored gender of 0 comes back with the woman label still in the gray colour.
        assertEquals(again.getResources().getColor(R.color.gray), ((TextView) again.findViewById(R.id.tv_woman)).getCurrentTextColor()); // neither gender marked
    }

    @Test
    public void staffStoresExpandIntoStaffWithDetailChart() {
        // This screen is opened without signing in first.
        StaffManagerActivity a = Robolectric.buildActivity(StaffManagerActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_staff_manager);
        lay(a);
        rv.getChildAt(0).findViewById(R.id.rl_container).performClick();
        // Expanding the first store adds its staff under it, taking the list from 10 rows to 15;
        // collapsing it below brings back 10.
        assertEquals(15, rv.getAdapter().getItemCount());
        lay(a);
        // After expanding, row 1 is the first staff member of that store, and clicking it starts
        // the staff detail screen.
        rv.getChildAt(1).findViewById(R.id.rl_container).performClick();
        Intent detail = next(a);
        assertEquals("工仔一号", ((StaffAndStoreBean) detail.getSerializableExtra("staffDetail")).getName());
        rv.getChildAt(0).findViewById(R.id.rl_container).performClick();
        assertEquals(10, rv.getAdapter().getItemCount());

        StaffDetailActivity d = Robolectric.buildActivity(StaffDetailActivity.class, detail).setup().get();
        // The detail chart's first data set holds 12 values.
        assertEquals(12, ((BarChart) d.findViewById(R.id.staff_chart)).getData().getDataSetByIndex(0).getValues().size());
        d.findViewById(R.id.ll_edit).performClick();
        // Only checks that the edit screen can be set up from the intent the detail screen
        // started.
        Robolectric.buildActivity(EditStaffActivity.class, next(d)).setup();
        a.findViewById(R.id.tv_other).performClick();
        AddStaffActivity add = Robolectric.buildActivity(AddStaffActivity.class, next(a)).setup().get();
        assertEquals(add.getString(R.string.add_staff), text(add, R.id.tv_title));
    }

    @Test
    public void keptTabsShowTheirDataWhenHosted() {
        StandIn.signIn();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChartFragment2 chart = new ChartFragment2();
        ManagerFragment2 manager = new ManagerFragment2();
        MessageWarnFragment2 messages = new MessageWarnFragment2();
        // commitNow adds the three fragments at once, so their views exist on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chart)
                .add(android.R.id.content, manager).add(android.R.id.content, messages).commitNow();
        RecyclerView sexes = chart.getView().findViewById(R.id.ry_sex), rows = messages.getView().findViewById(R.id.message_recycler);
        // Waits for all three fragments together: two gender rows, at least one message row and
        // the device count text.
        StandIn.await(() -> sexes.getAdapter().getItemCount() == 2 && rows.getAdapter().getItemCount() > 0
                && text(manager.getView(), R.id.tv_device_normal).equals("2/5"));
        lay(a);
        rows.getChildAt(0).performClick(); // the latest arrival: 吴某
        assertEquals("吴某", detailName(next(a)));
    }

    /** Where the list's adapter reports rows inserted, from now on. */
    private static List<String> insertions(RecyclerView rv) {
        List<String> inserted = new ArrayList<>();
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        return inserted;
    }

    private static void addDeviceLog(int toState, long timestamp) {
        StandIn.add("soldaroDeviceStateChangeLog", "{\"deviceId\":1,\"customerStoreId\":1,\"fromState\":2,\"toState\":" + toState + ",\"timestamp\":" + timestamp + "}");
    }

    @Test
    public void keptMessageTabInsertsMorePagesAndShowsEachDeviceState() {
        StandIn.signIn();
        for (int i = 0; i < 6; i++) { // 28 seeded captures + 6 older ones: a page of 32 and 2 more
            StandIn.add("biFaceCapture", "{\"personId\":7,\"customerId\":1,\"customerStoreId\":1,\"gender\":1,\"age\":17,\"timestamp\":" + i + "}");
        }
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageWarnFragment2 messages = new MessageWarnFragment2();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        RecyclerView captures = a.findViewById(R.id.message_recycler), devices = a.findViewById(R.id.device_recycler);
        StandIn.await(() -> captures.getAdapter().getItemCount() == 32);
        List<String> captureInserts = insertions(captures);
        // A single 32+2 entry shows the next page was appended after the existing rows; a full
        // data set change would not reach onItemRangeInserted and would leave the list empty.
        messages.loadMoreFinished(); // pulled up
        StandIn.await(() -> captures.getAdapter().getItemCount() == 34);
        assertEquals("[32+2]", captureInserts.toString());

        a.findViewById(R.id.tv_device).performClick();
        // Device rows load only once the device tab has been clicked.
        StandIn.await(() -> devices.getAdapter().getItemCount() == 4); // seeded: online, exception, maintenance, online
        lay(a);
        addDeviceLog(4, System.currentTimeMillis()); // maintenance now: the first row, on the row that showed online
        // 1 log above plus these 29 gives 30 new logs, making 34 with the 4 seeded ones.
        for (int i = 0; i < 29; i++) addDeviceLog(4, i); // 34 logs: a page of 32 and 2 more
        messages.refreshFinished(); // pulled down
        StandIn.await(() -> devices.getAdapter().getItemCount() == 32);
        lay(a);
        // The row is found by adapter position rather than by child index after the refresh.
        View maintained = devices.findViewHolderForAdapterPosition(0).itemView;
        // A maintenance row shows no info text and hides the caution icon.
        assertEquals("", text(maintained, R.id.tv_info));
        assertEquals(View.GONE, maintained.findViewById(R.id.img_caution).getVisibility());
        List<String> deviceInserts = insertions(devices);
        messages.loadMoreFinished();
        StandIn.await(() -> devices.getAdapter().getItemCount() == 34);
        // As with captures, the last two device logs are appended rather than the list being
        // replaced.
        assertEquals("[32+2]", deviceInserts.toString());
    }
}
