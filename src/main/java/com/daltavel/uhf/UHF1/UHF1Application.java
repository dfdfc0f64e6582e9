/*
 * Android Application subclass that holds reader state shared across the app: the Reader instance,
 * a map of tag info keyed by string, connection and run flags, status fields, and a ReaderSettings
 * object with inventory and access parameters. ReaderSettings only carries defaults set in its
 * constructor and has no behaviour of its own.
 */
package com.daltavel.uhf.UHF1;

import android.app.Application;

import com.daltavel.api.cls.Reader;
import com.daltavel.uhf.UHF1.handler.ReaderHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UHF1Application extends Application {
    public Reader reader;
    /**
     * LinkedHashMap keeps keys in insertion order when iterated.
     */
    public Map<String, Reader.TAGINFO> readerMap = new LinkedHashMap<>();
    public ReaderSettings settings;
    public ReaderHandler handler;
    public boolean running = false;
    public int lastResult = 0;
    public int interval = 1000;
    public int readerType;
    public boolean connected;
    public String readerAddress;
    public String status;

    /**
     * A non-static inner class, so each instance needs an enclosing UHF1Application, for example
     * app.new ReaderSettings().
     */
    public class ReaderSettings
    {
        public int[] antennaPorts;
        public int antennaCount = 1;
        public List<String> protocols = new ArrayList<>();
        public int[] antennaIds;
        public int qValue;
        public int timeoutMs;
        public int maxWaitMs;
        public String protocol;
        public int scanMode;
        public int[] frequencyHops;
        public int[] frequencyDwells;
        public int onlineMode;
        public int readCnt;
        public int readPtr;
        public int selectedPort;
        public int filterBank;
        public int filterPointer;
        public int filterLength;
        public int searchFlag;
        public int sessionId;
        public int targetFlag;
        public String filterData;
        public int powerDbm;
        public int repeatCount;
        public int readMode;
        public int writeMode;
        public int lockMode;
        public int killMode;
        public int tidMode;
        public int epcMode;
        public int userMode;
        public int startBank;
        public int reservedMode;
        public int writeBank;
        public int hopMode;
        public int extraFlag;
        public int extraMode;

        public ReaderSettings()
        {
            // The protocol list starts with one entry that matches the protocol field set below.
            protocols.add("GEN2");

            // By default a single antenna with id 1 is used.
            antennaIds = new int [] { 1 };
            qValue = 0;
            timeoutMs = 50;
            maxWaitMs = 1000;
            protocol = "GEN2";
            scanMode = 1;

            // Hop and dwell tables have four entries each and are read pairwise by index.
            frequencyHops = new int[] {2700, 2000, 2000, 2000};
            frequencyDwells = new int[] {2000, 2000, 2000, 2000};

            onlineMode = 1;
            readCnt = 0;
            readPtr = 0;
            selectedPort = -1;
            filterBank = 0;
            filterPointer = 0;
            filterLength = 0;
            searchFlag = 0;
            sessionId = 2;
            targetFlag = 0;
            filterData = "";
            powerDbm = 32;
            repeatCount = 1;
            readMode = 0;
            writeMode = 0;
            lockMode = 0;
            killMode = 0;
            tidMode = 1;
            epcMode = 0;
            userMode = 0;
            startBank = 1;
            reservedMode = 0;
            writeBank = 0;
            hopMode = 0;
            extraFlag = 0;
            extraMode = 0;
        }

    }
}
