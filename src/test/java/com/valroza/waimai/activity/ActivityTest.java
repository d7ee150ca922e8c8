/*
 * Robolectric tests that start each list activity with a serialized list extra and check the rows
 * it draws. Location is faked by giving the shadow LocationManager a GPS fix and granting or
 * withholding permissions. Global's static coordinates carry over between tests, so a test that
 * depends on them sets them first.
 */
package com.valroza.waimai.activity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valroza.waimai.R;
import com.valroza.waimai.adapter.ShopsAdapter;
import com.valroza.waimai.model.Data;
import com.valroza.waimai.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	/**
	 * Every shop built here has a minimum order of "20", which is why the first row shows that
	 * amount.
	 */
	static Data shop(String title, String freight) {
		Data shop = new Data();
		shop.title = title;
		shop.freight = freight;
		shop.min_amount = "20";
		return shop;
	}

	/**
	 * Returns the ListView after setup() has run the activity through onCreate, so the rows are
	 * already laid out.
	 */
	static ListView start(Class<? extends android.app.ListActivity> activity, String extra,
			Data... items) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity)
				.putExtra(extra, new ArrayList<>(Arrays.asList(items)));
		return Robolectric.buildActivity(activity, intent).setup().get().getListView();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Application locateAt(double lat, double lng) {
		Application app = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// The simulated fix is what getLastKnownLocation returns to MainActivity.readLocation.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		return app;
	}

	@Test
	public void showsShops() {
		// Granted before the activity starts, so onCreate reads the location at once.
		shadowOf(locateAt(39.9, 116.4)).grantPermissions(ACCESS_FINE_LOCATION,
				ACCESS_COARSE_LOCATION);
		Data near = shop("老王面馆", "5");
		near.lat = "39.9";
		near.lng = "116.41";
		near.orders = 12;
		near.score = 0.8f;
		near.online_pay = 1;
		near.first_amount = 3;
		near.youhui_title = "满30减5";
		// This shop has a latitude but no longitude; the test expects its distance to be hidden
		// too.
		Data half = shop("半坐标", "0");
		half.lat = "39.9";
		ListView list = start(MainActivity.class, "shops", near, shop("小李饺子", "0"), half);

		View row = list.getChildAt(0);
		assertEquals("老王面馆", text(row, R.id.home_shop_name));
		assertEquals("¥20", text(row, R.id.home_send_price));
		assertEquals("¥5", text(row, R.id.home_distribution_price));
		assertEquals("配送费", text(row, R.id.pei));
		assertEquals("已售12", text(row, R.id.home_sold));
		// From 39.9, 116.4 to 39.9, 116.41 the longitude step is 0.01°, which is about 1.745e-4
		// rad; multiplied by cos 39.9° ≈ 0.767 and by 6371000 it gives about 853.1 m, and trans
		// cuts that to "853m".
		assertEquals("853m", text(row, R.id.home_distance));
		// The test expects a score of 0.8 to show as a rating of 4.
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.home_ratingbar)).getRating(), 0);
		assertEquals("新用户首单立减3", text(row, R.id.home_first_txt));
		assertEquals("满30减5", text(row, R.id.home_sub_txt));
		assertEquals(View.VISIBLE, row.findViewById(R.id.home_pay_ll).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.home_line).getVisibility());

		row = list.getChildAt(1);
		// Freight "0" hides the price and switches the label text; with no coordinates, no online
		// pay, no first-order discount and no promotion title, the distance and the offer blocks
		// are hidden.
		assertEquals(View.GONE, row.findViewById(R.id.home_distribution_price).getVisibility());
		assertEquals("免配送费", text(row, R.id.pei));
		assertEquals(View.GONE, row.findViewById(R.id.home_distance).getVisibility());
		for (int id : new int[] { R.id.home_pay_ll, R.id.home_first_ll, R.id.home_sub_ll,
				R.id.home_line }) {
			assertEquals(View.GONE, row.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE,
				list.getChildAt(2).findViewById(R.id.home_distance).getVisibility());
	}

	@Test
	public void asksForTheLocationThenMeasuresFromIt() {
		Application app = locateAt(39.9, 116.4);
		// Cleared so that "853m" can only come from the location read after the permission is
		// granted.
		Global.mylat = Global.mylng = 0;
		Data shop = shop("老王面馆", "5");
		shop.lat = "39.9";
		shop.lng = "116.41";
		ListView list = start(MainActivity.class, "shops", shop);
		MainActivity activity = (MainActivity) list.getContext();
		// No permission was granted yet, so onCreate must have asked for it.
		assertNotNull(shadowOf(activity).getLastRequestedPermission());

		shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
		// The callback is called directly; its arguments don't matter because MainActivity checks
		// the permission again.
		activity.onRequestPermissionsResult(0, new String[0], new int[0]);
		// Lets the list rebind its rows after notifyDataSetChanged before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("853m",
				text(list.getChildAt(0), R.id.home_distance));
	}

	@Test
	public void appendsPagesAndToastsAnEmptyOne() {
		ListView list = start(MainActivity.class, "shops", shop("老王面馆", "0"));
		ShopsAdapter adapter = (ShopsAdapter) list.getAdapter();

		adapter.appendDatas(Arrays.asList(shop("小李饺子", "0")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
		assertEquals("小李饺子",
				text(list.getChildAt(1), R.id.home_shop_name));

		// An empty page should raise the toast and add no rows.
		adapter.appendDatas(Collections.<Data>emptyList());
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getCount());
	}

	@Test
	public void showsReviews() {
		// Fixed so the expected times don't depend on the machine's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		Data full = new Data();
		full.content = "很好吃";
		full.photos = photos("a", "b");
		full.dateline = 1_700_000_000L;
		full.reply = "谢谢";
		// Exactly 3600 seconds after the review, so the reply time shows one hour later.
		full.reply_time = 1_700_003_600L;
		Data bare = new Data();
		bare.content = "";
		Data none = new Data();
		none.photos = photos();
		// Five photos, more than the four picture slots checked here.
		Data five = new Data();
		five.photos = photos("1", "2", "3", "4", "5");
		ListView list = start(ShopEvaluationActivity.class, "evaluations", full, bare, none, five);

		View row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.shop_evaluation_pic2).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.shop_evaluation_pic3).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.shop_evaluation_pic4).getVisibility());
		assertEquals("很好吃", text(row, R.id.shop_evaluation_eva));
		assertEquals("2023-11-15 06:13", text(row, R.id.shop_evaluation_time));
		assertEquals("谢谢", text(row, R.id.eva_reply));
		assertEquals("2023-11-15 07:13", text(row, R.id.eva_reply_time));

		row = list.getChildAt(1);
		assertEquals(View.GONE, row.findViewById(R.id.shop_evaluation_pic_ll).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.shop_evaluation_eva).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.eva_bottom).getVisibility());

		// Passes row 0's view back in as the recycled view, so this checks that a list with no
		// photos hides the block even on a view where it was shown.
		row = list.getAdapter().getView(2, list.getChildAt(0), list);
		assertEquals(View.GONE, row.findViewById(R.id.shop_evaluation_pic_ll).getVisibility());
		// Reuses the hidden block's view again; five photos must make it visible.
		row = list.getAdapter().getView(3, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.shop_evaluation_pic_ll).getVisibility());
		// The fourth slot's image URI is expected to contain the fourth photo's name.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(
				(ImageView) row.findViewById(R.id.shop_evaluation_pic4)).contains("/4_"));
	}

	/**
	 * Builds photo entries that have only the photo field set.
	 */
	static ArrayList<Data> photos(String... names) {
		ArrayList<Data> photos = new ArrayList<>();
		for (String name : names) {
			Data photo = new Data();
			photo.photo = name;
			photos.add(photo);
		}
		return photos;
	}
}
