/*
 * Lets the user set the place of a post by hand. afterViewInit fills in the address, longitude and
 * latitude from the last location LocationUtils holds, and all three stay editable. The confirm
 * tap returns whatever the fields contain.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.LocationUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.wondertek.cj_yun.R;

/**
 * Picks the place of a post. The map is a service: this stand-in shows the current location (LocationUtils)
 * as editable address / longitude / latitude and returns them as "address", "lng", "lat".
 */
public class NewsBrokeMapActivity extends BaseActivity {
    private EditText addressEdit;
    private EditText lngEdit;
    private EditText latEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.news_broke_map_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        addressEdit = findView(R.id.map_address);
        lngEdit = findView(R.id.map_lng);
        latEdit = findView(R.id.map_lat);
        findView(R.id.map_confirm).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // This is null when no location is known yet, and then the three fields start empty.
        TencentLocation location = LocationUtils.getInstance().getLocation();
        if (location != null) {
            // The address parts are joined with no separator, from province down to street number.
            addressEdit.setText(location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNo());
            // The coordinates are shown as the default decimal text of the double values.
            lngEdit.setText(String.valueOf(location.getLongitude()));
            latEdit.setText(String.valueOf(location.getLatitude()));
        }
    }

    @Override
    public void onClick(View v) {
        // The three values are returned as trimmed strings and are not parsed or checked, so an
        // empty or non-numeric field is passed on as it is. The confirm button is the only view
        // with this listener.
        setResult(RESULT_OK, new Intent().putExtra("address", addressEdit.getText().toString().trim())
                .putExtra("lng", lngEdit.getText().toString().trim()).putExtra("lat", latEdit.getText().toString().trim()));
        finish();
    }
}
