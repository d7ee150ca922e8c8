/*
 * Shows a list of shops passed in the launching Intent and fills the shared static Global.mylat
 * and Global.mylng so ShopsAdapter can measure distances. onCreate gives the shops to the adapter,
 * then tries readLocation; if the permission is missing it asks for it, and
 * onRequestPermissionsResult tries again and redraws the rows.
 */
package com.valroza.waimai.activity;

import android.Manifest;
import android.app.ListActivity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.valroza.waimai.adapter.ShopsAdapter;
import com.valroza.waimai.model.Data;
import com.valroza.waimai.utils.Global;

import java.util.ArrayList;

/**
 * The shop list. The shops come in the Intent's "shops" extra; further pages go to appendDatas.
 */
public class MainActivity extends ListActivity {

	/**
	 * Kept as a field so the permission callback can refresh the rows once a location is known.
	 */
	ShopsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ShopsAdapter(this);
		ArrayList<Data> shops = (ArrayList<Data>) getIntent().getSerializableExtra("shops");
		// A missing extra becomes an empty list, so the adapter never receives null.
		adapter.setDatas(shops == null ? new ArrayList<Data>() : shops);
		// Runs before setListAdapter, so when permission is already granted the first rows are
		// drawn with the location.
		if (!readLocation()) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
		}
		setListAdapter(adapter);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// The result arrays are ignored; the permission is checked again instead, so a denial
		// simply leaves the rows as they are.
		if (readLocation()) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets Global.mylat and Global.mylng from the last known location. False without the
	 * permission.
	 */
	private boolean readLocation() {
		if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Only enabled providers are asked; the first one with a last-known location wins, and if
		// none has one, Global keeps its old values while true is still returned.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				Global.mylat = location.getLatitude();
				Global.mylng = location.getLongitude();
				break;
			}
		}
		return true;
	}
}
