/*
 * Collects identifiers of the phone. The constructor fills the telephony fields and the model,
 * then scans the output of cat /proc/cpuinfo for a Serial line. The getters only return what those
 * two calls stored, so the values reflect the moment of construction unless a load method is
 * called again.
 */
package com.ralridex.cd99dna.android.chy.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * <strong>获取手机基本信息</strong>
 */

public class DeviceInfo {

    private String deviceId;
    private String phoneNumber;
    private String simSerialNumber;
    private String model;
    private String subscriberId;
    private String line = "";
    private String serialValue = "";
    /**
     * Stays as sixteen zeros unless readCpuSerial finds a Serial line, so getSerial returns this
     * default on devices whose cpuinfo has none.
     */
    private String serialNumber = "0000000000000000";// 序列号

    private TelephonyManager telephonyManager;
    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
        loadDeviceInfo();
        readCpuSerial();
    }

    /**
     * 获取手机相关信息
     */
    public String[] loadDeviceInfo() {

        telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId(); // 必须要在Manifest.xml中声明API权限：android.permission.READ_PHONE_STATE
        phoneNumber = telephonyManager.getLine1Number();
        simSerialNumber = telephonyManager.getSimSerialNumber();
        subscriberId = telephonyManager.getSubscriberId();
        // Spaces are stripped, so a model reported as "A B 1" is stored as "AB1".
        model = Build.MODEL.replace(" ", "");
        // The array order is phone number, model, device id, SIM serial, then subscriber id.
        String telephoneInfo[] = new String[5];
        telephoneInfo[0] = phoneNumber;
        telephoneInfo[1] = model;
        telephoneInfo[2] = deviceId;
        telephoneInfo[3] = simSerialNumber;
        telephoneInfo[4] = subscriberId;
        return telephoneInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public String getModel() {
        return model;
    }

    public String getSerial() {
        return serialNumber;
    }

    /**
     * 读取CPU信息
     */
    public String[] readCpuSerial() {
        String[] cpuSerial = new String[2];
        try {
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // At most 99 lines are read, so a Serial line after that is missed and the default
            // serial stays.
            for (int i = 1; i < 100; i++) {
                line = input.readLine();
                if (line == null) {
                    break;
                }
                if (line.indexOf("Serial") > -1) {
                    // Takes the text after the first colon, so "Serial : 00ab" gives " 00ab" in
                    // index 0 and the trimmed "00ab" in index 1 and the field.
                    serialValue = line.substring(line.indexOf(":") + 1, line.length());
                    serialNumber = serialValue.trim();
                    cpuSerial[0] = serialValue;
                    cpuSerial[1] = serialNumber;
                    return cpuSerial;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If no Serial line is found or reading fails, both entries are null.
        return cpuSerial;
    }

}
