package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's location type (the SDK is not served): the data of one
 * located place, with the getters the app calls. The location provider itself is a device/service
 * that is not rebuilt; the app's LocationUtils hands out an implementation filled from a setting.
 */
public interface TencentLocation {
    double getLongitude();

    double getLatitude();

    String getProvince();

    String getCity();

    String getDistrict();

    String getStreet();

    String getStreetNo();
}
