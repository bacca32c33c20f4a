/*
 * Arranges for the chart tab to be removed between a worker thread's is_active check and whatever
 * the presenter does next, and passes only if the worker throws nothing. The test thread waits on
 * checked, removes the fragment, then counts down closed to let the worker continue and joins it.
 */
package com.soldaro.minshbusinessvisitor.presenter;

import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.contract.ChartStaticsContract;
import com.soldaro.minshbusinessvisitor.fragment.ChartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The chart tab's presenter, handed its figures on a worker thread as the statistics answers arrive. */
@RunWith(RobolectricTestRunner.class)
public class ChartStaticsPresenterTest {

    /** The chart tab, closed on the main thread right after a worker's check of it, unless the presenter holds the close back. */
    public static class Tab extends ChartFragment {
        /**
         * checked is counted down by the worker inside is_active; closed by the test after
         * removing the fragment.
         */
        final CountDownLatch checked = new CountDownLatch(1), closed = new CountDownLatch(1);
        /**
         * volatile because it is written on the test thread and compared on whichever thread calls
         * is_active.
         */
        volatile Thread worker;
        ChartStaticsPresenter presenter;

        @Override
        protected ChartStaticsContract.Presenter onCreatePresenter() {
            // The presenter the fragment creates is kept so the test can drive it directly from
            // its own thread.
            return presenter = (ChartStaticsPresenter) super.onCreatePresenter();
        }

        @Override
        public boolean is_active() {
            // The active state is read before pausing, so the presenter gets the answer from
            // before the removal that happens during the pause.
            boolean active = super.is_active();
            // Calls from the main thread pass straight through; only the worker pauses.
            if (Thread.currentThread() == worker) {
                checked.countDown();
                try {
                    // The 500 ms bound keeps the worker from hanging if the test never releases
                    // it.
                    closed.await(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return active;
        }
    }

    @Test
    public void aCountArrivingAsTheTabClosesIsDropped() throws Exception {
        StandIn.signIn();
        Tab tab = new Tab();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        tab.worker = new Thread(() -> {
            try {
                tab.presenter.customerCount(Collections.emptyList());
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        tab.worker.start();
        // The removal must not start until the worker is inside is_active.
        tab.checked.await(5, TimeUnit.SECONDS);
        activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        tab.closed.countDown();
        tab.worker.join();
        assertNull(thrown.get());
        StandIn.settle(300);
    }
}
