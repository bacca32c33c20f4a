/*
 * Exercises the person and capture screens end to end. It covers capture records by day and by
 * type with paging; the person grid with merge and store filter; adding and editing persons with
 * photos; profile arrival counts; capture deletion and history paging on the detail screen; and
 * editing a blacklisted person. Tests act through the UI and then check the data through the API.
 * call turns the callback-style ApiManager queries into returned values, and image fetches the
 * served bytes with the session token. Several tests add capture rows with timestamps just after
 * or before today's start to control which list and which page they land in.
 */
package com.soldaro.minshbusinessvisitor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.SoldaroApplication;
import com.google.gson.Gson;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.bean.HistoryPortrait;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.uicomponent.FullScreenDialog;
import com.soldaro.minshbusinessvisitor.uicomponent.datelib.MNCalendarVertical;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.ChoicePictureUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Persons and captures screens against the backend stand-in (seed: stubs/backend/seed.json). */
@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {

    @Before
    public void signIn() {
        // Every test runs signed in, since the API helpers and image use the resulting token.
        StandIn.signIn();
    }

    /**
     * Gives the request an AtomicReference to fill from its callback and returns the value awaited
     * on it, so the tests read API results as plain return values.
     */
    private static <T> T call(java.util.function.Consumer<AtomicReference<T>> call) {
        AtomicReference<T> got = new AtomicReference<>();
        call.accept(got);
        return StandIn.awaitValue(got);
    }

    private static List<Person> persons(QueryParms q) {
        return call(got -> ApiManager.person_query(true, false, q, new API.PersonQueryCallback() {
            public void onSuccess(List<Person> list, int n) { got.set(list); }
            public void onResponse() { }
            // Throwing turns a failed request into a failed assertion instead of a silent wait.
            public void onFailed(String m, Throwable t) { throw new AssertionError(m); }
        }));
    }

    private static Person person(int id) {
        // get(0) throws when no person has the id, so callers pass ids that exist.
        return persons(new QueryParms().equal("id", id)).get(0);
    }

    private static int captures(int personId) {
        // The explicit parameter type fixes T as List<Capture>; otherwise T would be inferred as
        // Object and size() would not compile.
        return call((AtomicReference<List<Capture>> got) -> ApiManager.capture_query(true, new QueryParms().equal("personId", personId), new API.CaptureQueryCallback() {
            public void onSuccess(List<Capture> list, int n) { got.set(list); }
            public void onResponse() { }
            public void onFailed(String m, Throwable t) { throw new AssertionError(m); }
        })).size();
    }

    /** The image the stand-in serves at the url (getImageByUri). */
    private static byte[] image(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The current session token goes in a Token request header.
        c.setRequestProperty("Token", SoldaroApplication.getToken());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static View row(RecyclerView list, int i) {
        // Exact 1080x1920 specs give a screen-sized viewport, unlike laidOut's unspecified height.
        // Only the rows that fit are created, so scrolling and paging still take effect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /** Taps the day twice in the calendar (a one-day range), scrolling back when its month is not in view. */
    private static void tapDay(MNCalendarVertical calendar, LocalDate date) {
        for (int tap = 0; tap < 2; tap++) {
            TextView day = null;
            // Up to five looks, scrolling half a screen up between them, to reach a month above
            // the one in view.
            for (int tries = 0; day == null && tries < 5; tries++) {
                if (tries > 0) calendar.scrollBy(0, -calendar.getHeight() / 2);
                ShadowLooper.idleMainLooper();
                // Children are read top to bottom. A text containing '-' is taken as a month
                // header and remembered, so a day number matches only under a header that prefixes
                // the date's yyyy-MM-dd string. Until the first header is seen, month is empty,
                // which every date starts with.
                String month = "";
                for (int i = 0; i < calendar.getChildCount(); i++) {
                    TextView v = (TextView) calendar.getChildAt(i);
                    String text = v.getText().toString();
                    if (text.contains("-")) month = text;
                    else if (text.equals(String.valueOf(date.getDayOfMonth())) && date.toString().startsWith(month)) day = v;
                }
            }
            // If five looks find no match, day is null and this line throws, failing the test.
            day.performClick();
        }
    }

    /** Picks "from album" in the photo dialog and answers the started intent with the file. */
    private static void pickPhoto(Activity a, File photo) {
        a.findViewById(R.id.img_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choice_album).performClick();
        // Takes the album intent the dialog started and answers it with a file uri and RESULT_OK.
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void captureRecordsOfASeededDayNarrowedByType() {
        CaptureRecordActivity a = Robolectric.buildActivity(CaptureRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.arrived_list);
        StandIn.await(() -> list.getAdapter().getItemCount() == 12); // today's
        a.findViewById(R.id.img_date).performClick();
        // The previous day may fall in the previous month, which is why tapDay can scroll back.
        tapDay(ShadowDialog.getLatestDialog().findViewById(R.id.date_choice), LocalDate.now().minusDays(1));
        StandIn.await(() -> list.getAdapter().getItemCount() == 5); // yesterday's
        a.findViewById(R.id.img_choice_person_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 会员
        StandIn.await(() -> list.getAdapter().getItemCount() == 2);

        // The head image opens a FullScreenDialog, while a tap on the row itself opens the person,
        // passing person_id 2 for the first of the two member captures.
        row(list, 0).findViewById(R.id.img_head).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FullScreenDialog);
        row(list, 0).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("person_id", -1));
    }

    @Test
    public void captureRecordsPageOnPullUp() {
        long dayStart = DateUtils.getDayStartMilli(System.currentTimeMillis());
        for (int i = 0; i < 30; i++) // 12 seeded today + 30: 42, a page and ten
            StandIn.add("biFaceCapture", "{\"personId\":7,\"customerId\":1,\"customerStoreId\":1,\"timestamp\":" + (dayStart + i) + "}");
        CaptureRecordActivity a = Robolectric.buildActivity(CaptureRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.arrived_list);
        // The first page holds 32. The view is scrolled to its last row and dragged up, which
        // loads the remaining 10.
        StandIn.await(() -> list.getAdapter().getItemCount() == 32);
        list.scrollToPosition(31);
        ShadowLooper.idleMainLooper();
        StandIn.drag(a.findViewById(R.id.refresh_layout), 300, 100);
        StandIn.await(() -> list.getAdapter().getItemCount() == 42);
        assertEquals(0f, list.getTranslationY(), 0f); // the load-more footer went back
    }

    @Test
    public void mergingTwoSeededPersonsLeavesOne() {
        CustomerManagerActivity a = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.person_list);
        StandIn.await(() -> grid.getAdapter().getItemCount() == 13);
        a.findViewById(R.id.img_merge_person).performClick();
        // Merge mode: the two persons tapped become the pair to merge.
        row(grid, 0).performClick(); // 7, the newest
        row(grid, 1).performClick(); // 8
        a.findViewById(R.id.tv_finish).performClick(); // 完成
        StandIn.await(() -> grid.getAdapter().getItemCount() == 12);

        // The result is checked through the API: no person with id 8 remains, and person 7 now
        // holds both captures.
        assertEquals(0, persons(new QueryParms().equal("id", 8)).size());
        assertEquals(2, captures(7)); // its own and 8's
    }

    @Test
    public void choosingAStoreListsItsPersonsOnly() {
        CustomerManagerActivity a = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.person_list);
        StandIn.await(() -> grid.getAdapter().getItemCount() == 13);
        a.findViewById(R.id.img_choice_store).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait excludes it to reach the store
        // list.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 南山店: persons 1, 2, 4, 7, 10 and 12
        StandIn.await(() -> grid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void imageUrlsCarryTheUriBase64AsItIs() {
        String json = "{\"uri\":\"biPerson/周某.jpg\"}"; // Base64 with '/', '+' and '='
        // Standard Base64 with NO_WRAP, the form the uriBase64 parameter must carry after Uri
        // parsing has decoded the query.
        String base64 = Base64.encodeToString("biPerson/周某.jpg".getBytes(), Base64.NO_WRAP);
        Gson gson = new Gson();
        // Covers four bean classes that each build a face URL from the same uri field, including
        // the two classes both named Capture.
        for (String url : new String[]{gson.fromJson(json, HistoryPortrait.class).getFullFaceUrl(), gson.fromJson(json, Capture.class).getFullFaceUrl(),
                gson.fromJson(json, Person.class).getFullFaceUrl(), gson.fromJson(json, com.soldaro.minshbusinessvisitor.bean.Capture.class).getFullFaceUrl()})
            assertEquals(url, base64, Uri.parse(url).getQueryParameter("uriBase64"));
    }

    @Test
    public void noteInputDialogTakesText() {
        AddCustomerActivity a = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        a.findViewById(R.id.ed_consume).performClick();
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.ed_face_id);
        // Masking with TYPE_MASK_CLASS drops variation and flag bits, so only the input class must
        // be text rather than, for example, number or phone.
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void addingAPersonWithAPhotoCreatesIt() throws Exception {
        AddCustomerActivity a = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        a.findViewById(R.id.ll_man).performClick();
        a.findViewById(R.id.tv_birthday).performClick();
        // Confirms the birthday dialog without changing its date.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.ll_first_type).performClick(); // VIP
        File photo = File.createTempFile("photo", ".jpg");
        // The picked file holds the five ASCII bytes of "photo", and the served image is later
        // compared to exactly these bytes.
        Files.write(photo.toPath(), "photo".getBytes());
        pickPhoto(a, photo);
        a.findViewById(R.id.tv_update).performClick();
        // With a photo and the other fields set, saving without a name must still be refused with
        // this toast.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.ed_name)).setText("新会员");
        a.findViewById(R.id.tv_update).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        // The new person is found by name through the API: its type is 1 and its served image is
        // the picked file.
        Person added = persons(new QueryParms().equal("name", "新会员")).get(0);
        assertEquals(1, added.getType());
        assertArrayEquals("photo".getBytes(), image(added.getFullFaceUrl()));
    }

    @Test
    public void profileShowsArrivalsAndSavesATypeChange() {
        PersonDetailActivity a = Robolectric.buildActivity(PersonDetailActivity.class, new Intent().putExtra("person_id", 1)).setup().get();
        TextView arrivals = a.findViewById(R.id.tv_seven_and_month_arrived);
        StandIn.await(() -> arrivals.getText().length() > 0);
        int month = 0; // person 1 came today and 1, 2, 5 and 40 days ago
        // Counts how many of those days fall in the current month. On the second day of a month,
        // for example, only days 0 and 1 qualify, so month is 2; 40 days back is never the same
        // month.
        for (int days : new int[]{0, 1, 2, 5, 40}) if (LocalDate.now().minusDays(days).getMonth() == LocalDate.now().getMonth()) month++;
        assertEquals("七天内:4   本月内:" + month, arrivals.getText().toString());

        a.findViewById(R.id.ll_person_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 黑名单
        TextView type = a.findViewById(R.id.tv_choice_typ);
        StandIn.await(() -> type.getText().toString().equals("黑名单"));
        // The stored type read back through the API must be 4 after picking item 2.
        assertEquals(4, person(1).getType());
    }

    /**
     * The camera intent is answered with RESULT_OK and no data. The screen reads the picture from
     * ChoicePictureUtils.captureImageFile, which the test has filled beforehand. The upload then
     * ends with a toast, and the served image must equal those bytes. A name change is saved
     * afterwards and read back.
     */
    @Test
    public void editSavesAndCameraPortraitReplacesTheServedImage() throws Exception {
        EditCustomerActivity a = Robolectric.buildActivity(EditCustomerActivity.class, new Intent().putExtra("customer", person(2))).setup().get();
        EditText name = a.findViewById(R.id.ed_name);
        // Waits until the screen has filled the name field before editing it.
        StandIn.await(() -> name.getText().length() > 0);
        a.findViewById(R.id.img_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Files.write(ChoicePictureUtils.captureImageFile.toPath(), "camera".getBytes());
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StandIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals("camera".getBytes(), image(person(2).getFullFaceUrl()));

        name.setText("李娜娜");
        a.findViewById(R.id.tv_update).performClick();
        StandIn.await(a::isFinishing);
        assertEquals("李娜娜", person(2).getName());
    }

    @Test
    public void historyPortraitPickedIsUploaded() throws Exception {
        EditCustomerActivity a = Robolectric.buildActivity(EditCustomerActivity.class, new Intent().putExtra("customer", person(1))).setup().get();
        a.findViewById(R.id.tv_history_portrait).performClick();
        IntentForResult history = shadowOf(a).getNextStartedActivityForResult();
        HistoryPortraitActivity h = Robolectric.buildActivity(HistoryPortraitActivity.class, history.intent).setup().get();
        RecyclerView grid = h.findViewById(R.id.person_list);
        StandIn.await(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        StandIn.await(h::isFinishing);
        shadowOf(a).receiveResult(history.intent, Activity.RESULT_OK, shadowOf(h).getResultIntent());
        StandIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The picked portrait's URL is API.URL_GET_PERSON_IMG_BY_URI followed by the NO_WRAP
        // Base64 of its uri. Comparing bytes rather than URLs checks that the person now serves
        // the same image.
        String picked = API.URL_GET_PERSON_IMG_BY_URI + Base64.encodeToString("biFaceImage/1.jpg".getBytes(), Base64.NO_WRAP);
        assertArrayEquals(image(picked), image(person(1).getFullFaceUrl()));
    }

    @Test
    public void longPressRemovesACapture() {
        // Person 1 starts with 1 latest capture and 4 history captures.
        CustomerDetailActivity a = Robolectric.buildActivity(CustomerDetailActivity.class, new Intent().putExtra("person_id", 1)).setup().get();
        RecyclerView latest = a.findViewById(R.id.recycler_latest), history = a.findViewById(R.id.recycler_history);
        StandIn.await(() -> latest.getAdapter().getItemCount() == 1 && history.getAdapter().getItemCount() == 4);
        row(history, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The history list drops to 3. Through the API the person still has 1 + 3 = 4 captures, so
        // the delete reached the backend.
        StandIn.await(() -> history.getAdapter().getItemCount() == 3);
        assertEquals(4, captures(1));
    }

    @Test
    public void returnAfterScrollingToTheHistoryEndKeepsEachCaptureOnce() {
        // One millisecond before today's start, so every added capture counts as history.
        long yesterday = DateUtils.getDayStartMilli(System.currentTimeMillis()) - 1;
        for (int i = 0; i < 32; i++)
            StandIn.add("biFaceCapture", "{\"personId\":1,\"customerId\":1,\"customerStoreId\":1,\"timestamp\":" + (yesterday - i) + "}");
        ActivityController<CustomerDetailActivity> c = Robolectric.buildActivity(CustomerDetailActivity.class, new Intent().putExtra("person_id", 1)).setup();
        RecyclerView history = c.get().findViewById(R.id.recycler_history);
        // With the 4 seeded captures there are 36 history captures: a first page of 32 and then 4
        // more at the end.
        StandIn.await(() -> history.getAdapter().getItemCount() == 32);
        // A large horizontal scroll jumps to the end of the list and triggers the next page.
        history.scrollBy(100000, 0);
        StandIn.await(() -> history.getAdapter().getItemCount() == 36);

        c.pause().resume(); // back from another screen: reloaded, and still at its end, paged on
        // Waits before counting, so that any late second page has arrived and would show up in the
        // count.
        StandIn.settle(1000);
        assertEquals(36, history.getAdapter().getItemCount()); // the 36 history captures, each once
    }

    @Test
    public void removingAPhotoFromAFullPageStillPagesOn() {
        long dayStart = DateUtils.getDayStartMilli(System.currentTimeMillis());
        // Timestamps after dayStart land in the latest list and timestamps before it in history.
        // The totals become 33 latest and 36 history, and each first page shows 32.
        for (int i = 0; i < 32; i++) { // person 1: 1 + 32 today, 4 + 32 before
            StandIn.add("biFaceCapture", "{\"personId\":1,\"customerId\":1,\"customerStoreId\":1,\"timestamp\":" + (dayStart + 1 + i) + "}");
            StandIn.add("biFaceCapture", "{\"personId\":1,\"customerId\":1,\"customerStoreId\":1,\"timestamp\":" + (dayStart - 1 - i) + "}");
        }
        CustomerDetailActivity a = Robolectric.buildActivity(CustomerDetailActivity.class, new Intent().putExtra("person_id", 1)).setup().get();
        RecyclerView latest = a.findViewById(R.id.recycler_latest), history = a.findViewById(R.id.recycler_history);
        StandIn.await(() -> latest.getAdapter().getItemCount() == 32 && history.getAdapter().getItemCount() == 32);
        for (RecyclerView list : new RecyclerView[]{latest, history}) {
            row(list, 0).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            // Deleting one row leaves 31 shown; the scroll that follows pages on from there.
            StandIn.await(() -> list.getAdapter().getItemCount() == 31);
            list.scrollBy(100000, 0);
        }
        // Paging after the deletion must reach every remaining row: 33 - 1 = 32 latest and 36 - 1
        // = 35 history, with none skipped or repeated.
        StandIn.await(() -> latest.getAdapter().getItemCount() == 32 && history.getAdapter().getItemCount() == 35);
        // The wait rules out a further load changing the counts afterwards.
        StandIn.settle(500);
        assertEquals(32, latest.getAdapter().getItemCount()); // the rest of each, none skipped
        assertEquals(35, history.getAdapter().getItemCount());
    }

    /**
     * For person 12, the edit control opens EditBlackCustomerInfoActivity rather than the regular
     * edit screen. The gender and the comment changed there are read back through the API, with
     * the woman choice stored as gender 2.
     */
    @Test
    public void blacklistedPersonFromAMessageRowIsEditedByGenderAndComment() {
        Intent row = new Intent().putExtra("person_id", 12);
        CustomerDetailActivity a = Robolectric.buildActivity(CustomerDetailActivity.class, row).setup().get();
        TextView name = a.findViewById(R.id.tv_name);
        StandIn.await(() -> name.getText().toString().equals("周某"));
        a.findViewById(R.id.ll_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditBlackCustomerInfoActivity.class.getName(), edit.getComponent().getClassName());

        EditBlackCustomerInfoActivity e = Robolectric.buildActivity(EditBlackCustomerInfoActivity.class, edit).setup().get();
        e.findViewById(R.id.ll_woman).performClick();
        e.findViewById(R.id.tv_arrived_tip).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_face_id)).setText("新备注");
        // The dialog's confirm button puts the text into the screen; the tv_update save then sends
        // it with the gender.
        input.findViewById(R.id.btn_confirm).performClick();
        e.findViewById(R.id.tv_update).performClick();
        StandIn.await(e::isFinishing);
        assertEquals(2, person(12).getGender());
        assertEquals("新备注", person(12).getProperties().getComment());
    }
}
