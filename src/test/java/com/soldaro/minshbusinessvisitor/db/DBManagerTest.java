/*
 * Checks that DBManager's paged queries and its lookup by device serial leave no SQLite object
 * unclosed. StrictMode is set to report leaked SQLite objects into a list. One device and one
 * capture are inserted, the three queries run, and garbage collection is forced so that unclosed
 * cursors are finalized and reported. The @After hook puts back the lax policy so later tests run
 * without the listener.
 */
package com.soldaro.minshbusinessvisitor.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.StrictMode;
import android.os.strictmode.Violation;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @After
    public void laxAgain() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    @Test
    public void pagesAndTheDayCheckLeaveNoCursorOpen() {
        List<Violation> leaks = new ArrayList<>();
        // Runnable::run as the executor hands each violation straight to leaks.add, with no queue
        // between the report and the list.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyListener(Runnable::run, leaks::add).build());
        Context c = RuntimeEnvironment.getApplication();
        Device device = new Device();
        device.setDeviceSerial("SN-0001");
        DBManager.insertDeviceTable(c, device);
        DBManager.insertCaptureTable(c, new Capture());

        assertEquals(1, DBManager.queryCaptureTableByOffset(c, 0).size());
        assertEquals(1, DBManager.queryDeviceTableByOffset(c, 0).size());
        // The lookup by serial is expected to return 1 for the single device inserted above under
        // that serial.
        assertEquals(1, DBManager.queryDeviceByIdAndTime(c, "SN-0001"));
        // Several rounds of gc and finalization give unreferenced cursors the chance to be
        // finalized, which is when StrictMode notices one was never closed.
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
        // The list's text is the failure message, so a failing run names the leaked objects.
        assertEquals(leaks.toString(), 0, leaks.size());
    }
}
