/*
 * Robolectric tests of WirelessManager against a WirelessService binder registered for the bind
 * intent it uses. connect() binds the service, idling the main looper delivers the connection, and
 * getVersion() and getConfig() then answer from the service's fields. A second test checks two
 * libraries' hex conversions and the mapping of DeviceModel ids.
 */
package com.telmemex.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.c.a.devices.PortConfig;
import com.daltavel.uhf.protocol.HexUtil;
import com.rscja.util.HexUtils;

import module.WirelessService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** WirelessManager's calls once the device service is bound; hex helpers; device model ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WirelessManagerTest {
    @Test
    public void answersFromTheBoundDeviceService() {
        Application app = RuntimeEnvironment.getApplication();
        WirelessService device = new WirelessService();
        device.version = 7;
        device.config.put("scan_mode", 2);
        // Robolectric hands this binder only to a bind whose intent matches this action and
        // package.
        Intent bind = new Intent("com.supoin.wireless.WirelessService").setPackage("com.supoin.wireless");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.supoin.wireless", WirelessService.class.getName()), device.onBind(bind));
        WirelessManager manager = WirelessManager.getInstance(app);
        // Before any binding, getVersion() answers -4.
        assertEquals(-4, manager.getVersion()); // not bound yet
        boolean[] connected = {false};
        manager.connect(new WirelessManager.ServiceListener() {
            public void onConnected() { connected[0] = true; }
            public void onDisconnected() { }
        });
        // The service connection is delivered through the main looper; idle() runs it, and
        // onConnected follows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0]);
        assertEquals(7, manager.getVersion());
        assertEquals(2, manager.getConfig("scan_mode"));
        // A key that is missing from the service's config reads -1.
        assertEquals(-1, manager.getConfig("beep"));
    }

    @Test
    public void hexHelpersAndModelIds() {
        byte[] epc = {(byte) 0xE2, 0x00, 0x34, 0x12};
        assertEquals("E2 00 34 12", HexUtil.bytesToHexString(epc, 0, 4));
        assertArrayEquals(epc, HexUtil.hexToBytes("E2003412"));
        assertArrayEquals(epc, HexUtil.hexStringToBytes("e2003412"));
        // "E2 00 3412" splits into four 2-character pieces despite the uneven spacing.
        assertArrayEquals(epc, HexUtil.hexStringsToBytes(HexUtil.splitHex("E2 00 3412", 2), 4));
        byte[] out = new byte[4];
        // Writes 8 hex characters as 4 bytes into out.
        HexUtil.writeHexBytes("E2003412", 8, out);
        assertArrayEquals(epc, out);
        // A non-hex digit such as G makes splitHex return null.
        assertNull(HexUtil.splitHex("E2 0G", 2));
        assertEquals("E2003412", HexUtils.bytesToHex(epc, 4));
        // Each char is taken as one byte value.
        assertEquals("E20034", HexUtils.charsToHex(new char[]{0xE2, 0x00, 0x34}, 3));
        assertEquals(PortConfig.DeviceModel.CHAINWAY, PortConfig.DeviceModel.fromId(1));
        assertEquals(PortConfig.DeviceModel.ST907Ver2, PortConfig.DeviceModel.fromId(26));
        // 26 is the highest id checked that maps to a model; 27 gives NONE.
        assertEquals(PortConfig.DeviceModel.NONE, PortConfig.DeviceModel.fromId(27));
    }
}
