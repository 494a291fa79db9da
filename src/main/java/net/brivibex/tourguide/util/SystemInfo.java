/*
 * Snapshot of the device read from android.os.Build. get() builds a new Info on each call from the
 * manufacturer, model, OS release and display build string. Info's constructor is private, so
 * get() is the only way to make one. No setters are shown, so the values stay as read.
 */
package net.brivibex.tourguide.util;

import android.os.Build;

/**
 * Device description sent to the accounts service when a user registers or starts a purchase.
 */
public class SystemInfo {

    public static Info get() {
        // Build's fields are static and fixed for the device, so repeated calls give equal values.
        return new Info(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.DISPLAY);
    }

    public static class Info {
        private String manufacturer;
        private String model;
        private String osVersion;
        private String buildNum;

        /**
         * Private so that Info values come only from Build through get().
         */
        private Info(String manufacturer, String model, String osVersion, String buildNum) {
            this.manufacturer = manufacturer;
            this.model = model;
            this.osVersion = osVersion;
            this.buildNum = buildNum;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public String getOsVersion() {
            return osVersion;
        }

        /**
         * The build number shown in the device settings (Build.DISPLAY).
         */
        public String getBuildNum() {
            return buildNum;
        }
    }
}
