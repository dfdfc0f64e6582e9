/*
 * Tests PortController against a ReaderModule whose path is a pty and which replies to a command
 * with its firmware string. The read and send listeners collect traffic, and the shared callback
 * puts each open result into events in call order. One test sends a command, reopens the port and
 * sends again. It checks that the first port's writer thread has ended. The other test checks
 * which PortError each kind of failed open reports.
 */
package com.tordeno.serialport;

import com.daltavel.uhf.b.a.encode.PacketBuilder;
import com.tordeno.serialport.listener.PortCallback;
import com.tordeno.serialport.listener.PortError;

import module.ReaderModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Open a serial port (native open of a pty) and stream bytes both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PortControllerTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty in both tests.
     */
    final List<Object> events = new ArrayList<>();
    /**
     * A successful open records the File and a failed open records the PortError, so one list
     * shows both outcomes in order.
     */
    final PortCallback callback = new PortCallback() {
        public void onOpened(File file) { events.add(file); }
        public void onOpenFailed(File path, PortError error) { events.add(error); }
    };

    @Test
    public void streamsBytesBothWays() throws Exception {
        try (ReaderModule module = new ReaderModule(ReaderModule.Protocol.BB)) {
            PortController port = new PortController();
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            List<byte[]> sent = new ArrayList<>();
            // Incoming bytes gather in one buffer, because a reply may arrive across several
            // reads.
            port.setReadListener(b -> in.write(b, 0, b.length));
            port.setSendListener(sent::add);
            port.setPortCallback(callback);
            assertTrue(port.open(new File(module.path), 115200));
            assertEquals(new File(module.path), events.get(0));

            byte[] version = PacketBuilder.buildCommand((byte) 0x03, (byte) 0x00);
            port.send(version);
            ReaderModule.await(() -> new String(in.toByteArray()).contains(module.firmware));
            // module.received holds what the module got, as hex strings, compared here with the
            // bytes that were sent.
            assertEquals(ReaderModule.hexOf(version), module.received.get(0));
            assertArrayEquals(version, sent.get(0));

            // Opened again: the first port's writer thread ends, and the new port talks.
            long writers = writerThreads();
            assertTrue(port.open(new File(module.path), 115200));
            // Counting threads named "PortController" before and after the reopen shows that the
            // old writer ended as the new one started.
            ReaderModule.await(() -> writerThreads() == writers);
            in.reset();
            port.send(version);
            ReaderModule.await(() -> new String(in.toByteArray()).contains(module.firmware));
        }
    }

    static long writerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("PortController")).count();
    }

    @Test
    public void reportsWhyAPortDoesNotOpen() throws Exception {
        PortController port = new PortController();
        port.setPortCallback(callback);
        File plain = File.createTempFile("notatty", null);
        // Both failed opens return false, and each reports its own error to the callback.
        assertFalse(port.open(plain, 115200));                       // not a tty: the native open fails
        assertFalse(port.open(new File("/nonexistent/tty"), 115200)); // cannot be made read/writable
        assertEquals(List.of(PortError.OPEN_FAIL, PortError.NO_READ_WRITE_PERMISSION), events);
    }
}
