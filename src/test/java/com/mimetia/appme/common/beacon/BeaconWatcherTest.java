package com.mimetia.appme.common.beacon;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import jp.abidarma.android.ble.beacon.BeaconLocationManager;
import jp.abidarma.android.ble.beacon.BeaconRegion;

/** Entry and exit messages BeaconService gets for sightings delivered through the BLE stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BeaconWatcherTest {

    private static final String UUID_TEXT = "00000000-1111-2222-3333-444444444444";

    private final List<Message> mMessages = new ArrayList<>();
    private BeaconWatcher mWatcher;

    @After
    public void tearDown() {
        mWatcher.stopAll();
    }

    @Test
    public void storeIsEnteredWhenAllRegionsAreInsideAndExitedWhenOneLeaves() {
        BeaconRegion door = new BeaconRegion(UUID.fromString(UUID_TEXT), 1, 1, "door");
        BeaconRegion counter = new BeaconRegion(UUID.fromString(UUID_TEXT), 1, 2, "counter");
        mWatcher = new BeaconWatcher(RuntimeEnvironment.getApplication());
        mWatcher.setHandler(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mMessages.add(Message.obtain(msg));
            }
        });
        mWatcher.restartMonitoringIfNeeded(Arrays.asList(door, counter));

        BeaconLocationManager.deliverSighting(UUID_TEXT, 1, 1, 2.0);
        assertFalse(receivedWhats().contains(BeaconWatcher.EVENT_ENTERED_STORE));

        BeaconLocationManager.deliverSighting(UUID_TEXT, 1, 2, 2.0);
        BeaconLocationManager.deliverSighting(UUID_TEXT, 1, 1, 2.0);
        assertEquals(1, count(BeaconWatcher.EVENT_ENTERED_STORE));
        assertSame(counter, holderOf(BeaconWatcher.EVENT_ENTERED_STORE).getRegion());
        assertTrue(mWatcher.isInsideOfAllMonitoredRegions());

        BeaconLocationManager.deliverLoss(UUID_TEXT, 1, 1);
        assertEquals(1, count(BeaconWatcher.EVENT_EXITED_STORE));
        assertSame(door, holderOf(BeaconWatcher.EVENT_EXITED_STORE).getRegion());
        assertFalse(mWatcher.isInsideOfAllMonitoredRegions());
    }

    private List<Integer> receivedWhats() {
        shadowOf(getMainLooper()).idle();
        List<Integer> whats = new ArrayList<>();
        for (Message message : mMessages) {
            whats.add(message.what);
        }
        return whats;
    }

    private int count(int what) {
        int count = 0;
        for (int received : receivedWhats()) {
            if (received == what) {
                count++;
            }
        }
        return count;
    }

    private BeaconWatcher.RegionStateHolder holderOf(int what) {
        for (Message message : mMessages) {
            if (message.what == what) {
                return (BeaconWatcher.RegionStateHolder) message.obj;
            }
        }
        return null;
    }
}
