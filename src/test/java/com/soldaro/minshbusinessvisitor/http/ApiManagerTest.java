/*
 * Exercises ApiManager calls against the server under Robolectric, each test signing in through
 * StandIn first and then checking what the callbacks receive. Callback interfaces are met either
 * by an anonymous class (login) or by a dynamic proxy built in call, which records the onSuccess
 * arguments and turns onFailed into an AssertionError. Both read their result through
 * StandIn.awaitValue. Several tests write and then read back, so person 1, person 2 and store 2
 * are changed on the server. The capture push test also needs RabbitmqModule's consumer to be
 * bound before it posts.
 */
package com.soldaro.minshbusinessvisitor.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.StaticsBean;
import com.soldaro.minshbusinessvisitor.bean.Store;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.http.request.QueryParms;
import com.soldaro.minshbusinessvisitor.http.response.ResultStaticsResponse.ResultBean.DataUnitsBean;
import com.soldaro.minshbusinessvisitor.rabbitmq.RabbitmqModule;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /**
     * Returns the errorId passed to onFailed, or "token " plus the token if login succeeds
     * instead, so an unexpected success shows up as a mismatching string in the assertion.
     */
    private static String loginFailure(String account, String password) {
        AtomicReference<String> message = new AtomicReference<>();
        ApiManager.login(account, password, new API.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                message.set("token " + token);
            }

            @Override
            public void onResponse() {
            }

            @Override
            public void onFailed(String errorId, Throwable e) {
                message.set(errorId);
            }
        });
        return StandIn.awaitValue(message);
    }

    /** Makes the call with a callback of the given type; returns what reached onSuccess (fails on onFailed). */
    private static <C> Object[] call(Class<C> type, Consumer<C> call) {
        AtomicReference<Object[]> got = new AtomicReference<>();
        // The proxy answers every interface method with null and records only onSuccess and
        // onFailed, so other callback methods are ignored; an onSuccess with no arguments is
        // stored as an empty array so a non-null value still arrives.
        call.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("onSuccess")) got.set(a == null ? new Object[0] : a);
            // The errorId and cause are carried as a single AssertionError element, which the
            // check after awaiting recognises and rethrows in the caller, failing the test with
            // the server's message.
            if (m.getName().equals("onFailed")) got.set(new Object[]{new AssertionError((String) a[0], (Throwable) a[1])});
            return null;
        })));
        Object[] r = StandIn.awaitValue(got);
        if (r.length == 1 && r[0] instanceof AssertionError) throw (AssertionError) r[0];
        return r;
    }

    @SuppressWarnings("unchecked")
    private static Person person(int id) {
        // The first onSuccess argument is taken as the person list and its first element returned;
        // an id with no match would make get(0) throw IndexOutOfBoundsException.
        return ((List<Person>) call(API.PersonQueryCallback.class, cb -> ApiManager.person_query(true, false, new QueryParms().equal("id", id), cb))[0]).get(0);
    }

    @Test
    public void loginGivesATokenOrSaysWhyNot() {
        // The two failures check that the server tells an unknown account from a wrong password by
        // errorId.
        assertFalse(StandIn.signIn().isEmpty());
        assertEquals("账号不存在", loginFailure("nobody", StandIn.PASSWORD));
        assertEquals("密码错误", loginFailure(StandIn.ACCOUNT, "wrong"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void captureQueryFiltersOrdersAndPages() {
        StandIn.signIn();
        // person 1's visits before today (seed: captures 13, 18, 23, 28), newest first, the second page of two
        QueryParms parms = new QueryParms().equal("personId", 1).equal("status", 1)
                .compare("timestamp", 0, null, 1, DateUtils.getDayStartMilli(System.currentTimeMillis()))
                .order("timestamp", -1).offset(1).limit(2);
        // In compare the null lower value leaves the start open and the 1 before the day-start
        // millis makes that upper bound inclusive; offset 1 then skips the first of the four
        // ordered visits and limit 2 keeps the next two.
        Object[] r = call(API.CaptureQueryCallback.class, cb -> ApiManager.capture_query(true, parms, cb));
        List<Capture> page = (List<Capture>) r[0];
        // The second callback argument is the total matching the filter, 4, unaffected by offset
        // and limit, while the first is only the page.
        assertEquals(4, r[1]);
        assertEquals(2, page.size());
        assertEquals(18, page.get(0).getId());
        // The store name is not a query field, so it comes from the server resolving the capture's
        // store.
        assertEquals("福田店", page.get(0).getStoreName());
        assertEquals(23, page.get(1).getId());
    }

    @Test
    public void personUpdateKeepsTheOtherProperties() {
        StandIn.signIn();
        // as EditCustomerActivity2 sends it: only notifMsg among the properties
        Map<String, Object> map = new TreeMap<>(Map.of("id", 1, "name", "张伟", "properties", Map.of("notifMsg", "新到店")));
        call(API.PersonUpdateCallback.class, cb -> ApiManager.personUpdate(map, cb));
        Capture.PersonPropertiesBean properties = person(1).getProperties();
        assertEquals("新到店", properties.getNotifMsg());
        // consumerTastes was not in the update, so this value can only come from the stored
        // person, showing the properties are merged rather than replaced.
        assertEquals("服饰 鞋帽", properties.getConsumerTastes());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storeUpdateSavesTheDistrict() {
        StandIn.signIn();
        // The district is the last text argument; reading store 2 back through store_query shows
        // it was stored, not just accepted.
        call(API.DefaultCallback.class, cb -> ApiManager.store_update(2, "福田店", "深圳市", "深南大道", "深南大道100号", "新区", cb));
        List<Store> stores = (List<Store>) call(API.StoreQueryCallback.class, cb -> ApiManager.store_query(new QueryParms().equal("id", 2), cb))[0];
        assertEquals("新区", stores.get(0).getDistrict());
    }

    @Test
    public void uploadedPortraitIsServedByUri() throws Exception {
        StandIn.signIn();
        File file = File.createTempFile("portrait", ".jpg");
        byte[] bytes = "portrait bytes".getBytes();
        Files.write(file.toPath(), bytes);
        call(API.DefaultCallback.class, cb -> ApiManager.changePortraitImage(2, file, cb));
        AtomicReference<File> got = new AtomicReference<>();
        // The URL is read after the upload, and downLoadImage hands the fetched File to got::set
        // for the byte-for-byte comparison.
        GlideUtils.downLoadImage(RuntimeEnvironment.getApplication(), person(2).getFullFaceUrl(), got::set);
        assertArrayEquals(bytes, Files.readAllBytes(StandIn.awaitValue(got).toPath()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void captureStatisticsCountYesterdaysCapturesByType() {
        StandIn.signIn();
        // as ChartFragment asks for the customer types of one day
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        StaticsBean bean = new StaticsBean();
        bean.setTimeUnit("day");
        // The start and end of the same calendar day bound the query to yesterday only.
        bean.setStartTime(DateUtils.getDayStartMilli(day.getTimeInMillis()));
        bean.setEndTime(DateUtils.getDayEndMilli(day.getTimeInMillis()));
        bean.setDistinctPersonType(true);
        bean.setDistinctGender(true);
        Map<Integer, Integer> byType = new TreeMap<>();
        // With distinctGender set one person type can come back as several units, so counts are
        // summed per type; two VIP units of 1 each merge to 2.
        for (DataUnitsBean u : (List<DataUnitsBean>) call(API.CaptureStaticsCallback.class, cb -> ApiManager.staticFaceCapture(bean, cb))[0])
            byType.merge(u.getPersonType(), u.getCount(), Integer::sum);
        // seed, day -1: captures 13 and 17 (VIP), 16 (staff), 14 and 15 (regulars)
        assertEquals(Map.of(1, 2, 2, 1, 3, 2), byType);
    }

    @Test
    public void newCaptureIsPushedToTheAppsQueue() throws Exception {
        String token = StandIn.signIn();
        RabbitmqModule module = RabbitmqModule.getInstance();
        AtomicReference<String> message = new AtomicReference<>();
        module.setPushMessageListener(message::set);
        module.initRabbitmqConfig();
        // The private consumer field is read reflectively and awaited non-null, since a capture
        // posted before the queue is bound could be missed.
        Field consumer = RabbitmqModule.class.getDeclaredField("consumer");
        consumer.setAccessible(true);
        StandIn.await(() -> {
            try {
                return consumer.get(module) != null; // set once the queue is bound
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            // The capture is posted directly over HTTP with the sign-in token, and the response is
            // closed unread since only the pushed message is checked.
            new OkHttpClient().newCall(new Request.Builder().url("http://visitor-server.example:58822/api/biFaceCapture/add").header("token", token)
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"personId\":4,\"customerId\":1,\"customerStoreId\":1,\"deviceId\":\"SN-0001\",\"gender\":1,\"age\":21}"))
                    .build()).execute().close();
            // The posted body had no person type, name or store name, so these fields show the
            // pushed message carries data the server added.
            Capture capture = new Gson().fromJson(StandIn.awaitValue(message), Capture.class);
            assertEquals(3, capture.getPersonType());
            assertEquals("刘洋", capture.getPersonName());
            assertEquals("南山店", capture.getStoreName());
        } finally {
            // Stopping in finally releases the singleton module's listener even when an assertion
            // fails.
            module.stopListenerMessage();
        }
    }
}
