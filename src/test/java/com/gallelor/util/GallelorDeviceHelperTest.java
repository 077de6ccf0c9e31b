/*
 * Robolectric tests of GallelorDeviceHelper's frame handling. parse fills a GallelorDevice and its
 * probes from a nine-byte status frame, and convert builds the six-byte frame written back. The °C
 * and °F parse cases check the same fields, and the first test also checks what parse stores
 * through SQLiteManager.
 */
package com.gallelor.util;

import static org.junit.Assert.*;

import com.gallelor.Host;
import com.gallelor.database.SQLiteManager;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.Probe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GallelorDeviceHelperTest {
    private static final String MAC = "C4:7C:8D:6A:12:34";
    /**
     * JUnit makes a new instance for each test, so each test starts with a fresh device at this
     * address.
     */
    private final GallelorDevice device = new GallelorDevice(MAC, 0, "Grill");

    @Before
    public void setUp() {
        Host.phone();
    }

    /**
     * Takes ints so that bytes above 0x7F can be written unsigned; the cast keeps the low eight
     * bits, so 0xFB becomes -5 as a byte.
     */
    private static byte[] frame(int... bytes) {
        byte[] frame = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) frame[i] = (byte) bytes[i];
        return frame;
    }

    private Probe probe(int i) {
        return device.getProbes().get(i);
    }

    /** J10 status frame in °C: below zero, two-byte readings and targets, an unplugged probe, the alarm flag; the first frame seeds the wanted targets. */
    @Test
    public void parseCelsiusFrame() {
        // Bytes 0–1 and 2–3 are the probes' readings, and 4–5 and 6–7 are their targets, each low
        // byte first and signed. So 0xFB,0xFF is -5 and 0x2C,0x01 is 300. Here the last byte is
        // 0x02, with the alarm set.
        GallelorDeviceHelper.parse(device, frame(0xFB, 0xFF, 0x2C, 0x01, 0x46, 0, 0x2C, 0x01, 0x02));
        assertTrue(device.isCUnit());
        assertTrue(device.isDeviceAlarmActive());
        assertTrue(device.isWantedAlarmActive());
        assertEquals(-5, probe(0).getCurrentTemp());
        assertEquals(300, probe(1).getCurrentTemp());
        assertEquals(70, probe(0).getWantedTargetTempDevice());
        assertEquals(300, probe(1).getTargetTempDevice());
        // A reading of 0xFF,0xFF leaves probe 1 inactive. Probe 0's target becomes 80, but its
        // wanted target stays at the 70 taken from the first frame.
        GallelorDeviceHelper.parse(device, frame(0x19, 0, 0xFF, 0xFF, 0x50, 0, 0x2C, 0x01, 0));
        assertEquals(25, probe(0).getCurrentTemp());
        assertFalse(probe(1).isActive());
        assertTrue(probe(0).isActive());
        assertEquals(80, probe(0).getTargetTempDevice());
        assertEquals(70, probe(0).getWantedTargetTempDevice());
        assertFalse(device.isDeviceAlarmActive());
        // After two frames, probe 0 has two stored readings while probe 1 has none.
        assertEquals(2, SQLiteManager.getInstance().getLiveDataList(MAC, 0).size());
        assertEquals(0, SQLiteManager.getInstance().getLiveDataList(MAC, 1).size());
    }

    /** J10 status frame in °F: readings (below zero too) and targets are kept in °C. */
    @Test
    public void parseFahrenheitFrame() {
        // A last byte of 0x01 marks °F. Readings convert as (F−32)×5/9: 0xEA,0xFF is −22 °F,
        // giving −30; 0xD4,0x00 is 212, giving 100; 0x9E is 158, giving 70.
        GallelorDeviceHelper.parse(device, frame(0xEA, 0xFF, 0xD4, 0x00, 0x9E, 0, 0xB8, 0x01, 0x01));
        assertFalse(device.isCUnit());
        assertEquals(-30, probe(0).getCurrentTemp());
        assertEquals(100, probe(1).getCurrentTemp());
        assertEquals(70, probe(0).getTargetTempDevice());
        // 0xB8,0x01 is 440 °F, which is 226.67 °C, so the expected 227 means rounding to nearest
        // rather than truncating.
        assertEquals(227, probe(1).getTargetTempDevice());
    }

    /** J27 write frame: each target low byte first in the device's unit, the alarm in bit 1 of byte 4, then the 8-bit sum. */
    @Test
    public void convertWriteFrame() {
        ArrayList<Probe> probes = new ArrayList<>();
        probes.add(new Probe());
        probes.add(new Probe());
        // Fresh probes replace the device's, so only the wanted targets set here feed convert.
        device.setProbes(probes);
        device.setCUnit(true);
        probe(0).setWantedTargetTempDevice(60);
        probe(1).setWantedTargetTempDevice(70);
        device.setWantedAlarmActive(true);
        // The sum byte is 60 + 70 + 2 = 132, where the alarm adds 2 in byte 4.
        assertArrayEquals(frame(60, 0, 70, 0, 2, 132), GallelorDeviceHelper.convert(device));
        probe(0).setWantedTargetTempDevice(249);
        probe(1).setWantedTargetTempDevice(100);
        device.setWantedAlarmActive(false);
        // 249 + 100 = 349, which keeps its low eight bits as 93.
        assertArrayEquals(frame(249, 0, 100, 0, 0, 93), GallelorDeviceHelper.convert(device));
        device.setCUnit(false);
        probe(0).setWantedTargetTempDevice(149);
        probe(1).setWantedTargetTempDevice(74);
        // In °F, 149 °C is 300.2 °F, giving 300 = 0x012C, and 74 °C is 165.2, giving 165; the sum
        // is 44 + 1 + 165 = 210.
        assertArrayEquals(frame(0x2C, 1, 165, 0, 0, 210), GallelorDeviceHelper.convert(device));
    }
}
