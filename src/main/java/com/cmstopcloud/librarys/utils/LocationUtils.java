package com.cmstopcloud.librarys.utils;

import com.tencent.map.geolocation.TencentLocation;

/**
 * The last known location. The location provider is a device service that is not rebuilt: the location is a
 * setting, the system property "location" = "longitude,latitude,province,city,district,street,streetNo"
 * (unset: no location is known).
 */
public class LocationUtils {
    private static final LocationUtils instance = new LocationUtils();

    public static LocationUtils getInstance() {
        return instance;
    }

    public TencentLocation getLocation() {
        String setting = System.getProperty("location", "");
        if (setting.isEmpty()) {
            return null;
        }
        final String[] parts = (setting + ",,,,,,").split(",", -1);
        return new TencentLocation() {
            @Override
            public double getLongitude() {
                return Double.parseDouble(parts[0]);
            }

            @Override
            public double getLatitude() {
                return Double.parseDouble(parts[1]);
            }

            @Override
            public String getProvince() {
                return parts[2];
            }

            @Override
            public String getCity() {
                return parts[3];
            }

            @Override
            public String getDistrict() {
                return parts[4];
            }

            @Override
            public String getStreet() {
                return parts[5];
            }

            @Override
            public String getStreetNo() {
                return parts[6];
            }
        };
    }
}
