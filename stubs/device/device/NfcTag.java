/*
 * Keeps tags in memory by id and lets the Tech shadow route each technology's commands to the tag
 * with that id.
 */
package device;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for an NFC tag held to the phone: an ISO 15693 (NfcV) tag with 4-byte blocks, or a MIFARE
 * Classic 1K card (NfcA + MifareClassic) with 16-byte blocks and a key A per sector (bytes 0-5 of each
 * sector's trailer), kept in memory. {@link #intent()} delivers it the way Android does, as an
 * ACTION_TECH_DISCOVERED intent carrying the Tag. The tag answers the commands the framework's tag
 * technologies send through {@link Tech} (register it with @Config(shadows = NfcTag.Tech.class)):
 * ISO 15693 read single block (0x20), MIFARE authenticate with key A (0x60), read (0x30) and write (0xA0).
 * {@link #remove()} takes it out of the field: every later command throws TagLostException.
 */
public final class NfcTag {
    private static final Map<String, NfcTag> FIELD = new ConcurrentHashMap<>();
    private static final int NFC_A = 1, NFC_V = 5, MIFARE_CLASSIC = 8;

    public final byte[] id;
    public final boolean mifare;
    /** NfcV: 4 bytes a block; MIFARE: 16 bytes a block, 64 blocks. */
    public final byte[][] blocks;
    private int authenticatedSector = -1;
    private boolean present = true;

    private NfcTag(byte[] id, boolean mifare, int count, int size) {
        this.id = id;
        this.mifare = mifare;
        blocks = new byte[count][size];
        FIELD.put(hex(id), this);
    }

    /** An ISO 15693 tag with 28 blocks of zeros. */
    public static NfcTag nfcV(String idHex) {
        return new NfcTag(bytes(idHex), false, 28, 4);
    }

    /** A MIFARE Classic 1K card; every sector's key A is the factory default FFFFFFFFFFFF. */
    public static NfcTag mifare(String idHex) {
        NfcTag t = new NfcTag(bytes(idHex), true, 64, 16);
        for (int s = 0; s < 16; s++) t.setKeyA(s, "FFFFFFFFFFFF");
        return t;
    }

    public NfcTag block(int index, String hex) {
        blocks[index] = bytes(hex);
        return this;
    }

    public String block(int index) {
        return hex(blocks[index]);
    }

    /** Sets a sector's key A (the first 6 bytes of its trailer, block 4*s+3). */
    public NfcTag setKeyA(int sector, String keyHex) {
        System.arraycopy(bytes(keyHex), 0, blocks[sector * 4 + 3], 0, 6);
        return this;
    }

    public void remove() {
        present = false;
    }

    /** The intent Android's dispatch delivers to the foreground activity when the tag is tapped. */
    public Intent intent() {
        // The intent carries only EXTRA_TAG; Android's dispatch also adds EXTRA_ID with the tag's
        // id.
        Bundle v = new Bundle(), a = new Bundle(), m = new Bundle();
        v.putByte("respflags", (byte) 0);
        v.putByte("dsfid", (byte) 0);
        a.putShort("sak", (short) 0x08);
        a.putByteArray("atqa", new byte[] {0x04, 0x00});
        Tag tag = mifare
                ? Tag.createMockTag(id, new int[] {NFC_A, MIFARE_CLASSIC}, new Bundle[] {a, m}, 0)
                : Tag.createMockTag(id, new int[] {NFC_V}, new Bundle[] {v}, 0);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /** The chip's answer to one command frame, as the reader hands it back. */
    synchronized byte[] answer(byte[] cmd) throws IOException {
        if (!present) throw new TagLostException("Tag was lost.");
        int op = cmd[0] & 0xFF;
        if (!mifare) {
            int block = cmd[cmd.length - 1] & 0xFF;
            if ((cmd[1] & 0xFF) != 0x20 || block >= blocks.length) return new byte[] {0x01, 0x10};
            byte[] r = new byte[5];
            System.arraycopy(blocks[block], 0, r, 1, 4);
            return r;
        }
        int block = cmd[1] & 0xFF;
        if (op == 0x60) {
            boolean ok = Arrays.equals(Arrays.copyOfRange(cmd, 6, 12), Arrays.copyOfRange(blocks[block / 4 * 4 + 3], 0, 6));
            authenticatedSector = ok ? block / 4 : -1;
            if (!ok) throw new IOException("authentication failed");
            return new byte[0];
        }
        if (authenticatedSector != block / 4) throw new IOException("sector not authenticated");
        if (op == 0x30) return blocks[block].clone();
        if (op == 0xA0) {
            blocks[block] = Arrays.copyOfRange(cmd, 2, 18);
            return new byte[0];
        }
        throw new IOException("unknown command " + op);
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** Shadow of the framework's BasicTagTechnology (base of NfcV, NfcA, MifareClassic): connects to and talks with the tag in the field. */
    @Implements(className = "android.nfc.tech.BasicTagTechnology", isInAndroidSdk = false)
    public static class Tech {
        @org.robolectric.annotation.RealObject Object real;
        private boolean connected;

        private Tag tag() {
            return ReflectionHelpers.getField(real, "mTag");
        }

        private NfcTag chip() throws IOException {
            NfcTag t = FIELD.get(hex(tag().getId()));
            if (t == null || !t.present) throw new TagLostException("Tag was lost.");
            return t;
        }

        @Implementation
        protected void connect() throws IOException {
            chip();
            tag().setConnectedTechnology(ReflectionHelpers.<Integer>getField(real, "mSelectedTechnology"));
            connected = true;
        }

        @Implementation
        protected void reconnect() throws IOException {
            // This reconnects even when not connected, unlike Android, which throws
            // IllegalStateException when the technology is not connected yet.
            connect();
        }

        @Implementation
        protected boolean isConnected() {
            return connected;
        }

        @Implementation
        protected void close() {
            connected = false;
            tag().setTechnologyDisconnected();
        }

        @Implementation
        protected int getMaxTransceiveLengthInternal() {
            // The value is fixed at 253 for every technology, while Android asks the NFC service
            // for the limit of the selected technology.
            return 253;
        }

        @Implementation
        protected byte[] transceive(byte[] data, boolean raw) throws IOException {
            if (!connected) throw new IllegalStateException("Call connect() first!");
            // The raw flag is ignored: every frame goes to answer() the same way.
            return chip().answer(data);
        }
    }
}
