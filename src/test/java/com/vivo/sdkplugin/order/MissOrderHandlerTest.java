/*
 * Checks that MissOrderHandler turns a JSON array of order results into OrderResultInfo objects
 * and passes them in order to its listener. It also checks that the handler remembers their
 * transaction numbers for hasPendingOrder, and that text which is not JSON adds nothing.
 */
package com.vivo.sdkplugin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.unionsdk.open.OrderResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MissOrderHandlerTest {

    @Test
    public void missedOrdersReachTheHandlerAndArePending() {
        final List<OrderResultInfo> received = new ArrayList<>();
        // The listener is the list's addAll, so each dispatched batch lands in received in
        // dispatch order.
        MissOrderHandler handler = new MissOrderHandler(RuntimeEnvironment.getApplication(), received::addAll);
        // the JSON field names are hidden strings, empty at run time
        handler.dispatchOrderResults("[{\"\":\"T1\"},{\"\":\"T2\"}]");
        assertEquals(2, received.size());
        assertEquals("T2", received.get(1).getTransNo());
        assertTrue(handler.hasPendingOrder(Arrays.asList("T1")));
        // A body that fails to parse reaches no listener, so the count stays at the first batch's
        // two orders.
        handler.dispatchOrderResults("not json");
        assertEquals(2, received.size());
        assertFalse(handler.hasPendingOrder(Arrays.asList("T9")));
    }
}
