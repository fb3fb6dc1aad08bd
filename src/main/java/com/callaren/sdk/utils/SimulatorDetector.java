/*
 * Gathers separate signals that the device may be an emulator. They are: no Bluetooth adapter, no
 * light sensor, build properties typical of emulator images, the CPU hardware line, QEMU pipe
 * files and files of one specific emulator. Each method answers on its own and none combines them,
 * so callers decide how to weigh the checks. The file checks go through anyExists, which stops at
 * the first path that exists.
 */
package com.callaren.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 模拟器特征检测
 */
public class SimulatorDetector {

    private static final String[] QEMU_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] LEIDIAN_FILES = {"/system/bin/ldinit", "/system/bin/ldmountsf", "/system/lib/libldutils.so"};

    public static boolean noBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() == null;
    }

    public static boolean noLightSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager counts the same as a missing light sensor.
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * 模拟器的编译属性
     */
    public static boolean isFeature() {
        // Any single match returns true; brand and device count only when both start with
        // "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Returns the text after the colon on the first "Hardware" or "model name" line, e.g.
     * "Hardware : ABC" gives "ABC"; returns an empty string when neither line exists or reading
     * fails.
     */
    public static String getCpuInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            MrLogger.e("read cpuinfo failed: " + e);
        } finally {
            IoUtil.close(reader);
        }
        return "";
    }

    public static boolean checkPipe() {
        return anyExists(QEMU_PIPES);
    }

    /**
     * 雷电模拟器的文件
     */
    public static boolean isLeidian() {
        return anyExists(LEIDIAN_FILES);
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
