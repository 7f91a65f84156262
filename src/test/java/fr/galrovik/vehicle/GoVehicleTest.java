/*
 * Walks from HomeActivity's go button into GoActivity, selects a vehicle in a ViewPager that holds
 * three vehicles per page, and checks the passenger count limits. The van is stored before
 * anything else, so it is the last row and falls on the last page. The stored selection is checked
 * in "vehicleidpreference" and in getSelectedVehicle(). The test ends by requiring the go button
 * to start LiveActivity with the passenger count and the chosen vehicle as extras.
 */
package fr.galrovik.vehicle;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import fr.galrovik.AppTestCase;
import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.activities.GoActivity;
import fr.galrovik.activities.HomeActivity;
import fr.galrovik.activities.LiveActivity;
import fr.galrovik.objects.Vehicle;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J17: choose the vehicle and the passengers, then go. */
public class GoVehicleTest extends AppTestCase {

	@Test
	public void chooseVehicleAndPassengers() throws Exception {
		Vehicle van = new Vehicle();
		van.setType("Utilitaire");
		van.setName("Fourgon");
		// Created before the row list is read, so rows includes the van as its last entry.
		GecoApp.getInstance().getDbhelper().getVehicleDao().create(van);
		List<Vehicle> rows = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForAll();

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.go_button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(GoActivity.class.getName(), next.getComponent().getClassName());
		GoActivity act = Robolectric.buildActivity(GoActivity.class, next).setup().get();
		settle();
		ViewPager pager = (ViewPager) act.findViewById(R.id.vehicle_pager);
		// The page count is the row count divided by three and rounded up: with 7 rows, (7 + 2) /
		// 3 = 3 pages, and with 6 rows, 8 / 3 = 2.
		assertEquals((rows.size() + 2) / 3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// On opening, the first page is shown and some vehicle is already selected.
		assertTrue(act.getSelectedVehicle().isSelected());

		// The last vehicle, on the last page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle();
		// ViewPager keeps neighbouring pages as children, so the last page is not simply child 0.
		// The loop takes the child that shows "Fourgon", with child 0 as the default.
		View page = pager.getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (showsText(pager.getChildAt(i), "Fourgon"))
				page = pager.getChildAt(i);
		// The van's position within its page. With 7 rows, the last index is 6 and 6 % 3 = 0, so
		// the v1 button is pressed.
		int slot = (rows.size() - 1) % 3;
		page.findViewById(new int[] { R.id.v1_imageButton, R.id.v2_imageButton, R.id.v3_imageButton }[slot]).performClick();
		settle();
		assertEquals((int) van.getIds(), act.getSharedPreferences("gecoprefs", 0).getInt("vehicleidpreference", -1));
		assertEquals(van.getIds(), act.getSelectedVehicle().getIds());
		// Selecting a vehicle must not move the pager off the last page.
		assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());

		// Passengers stay within 1..10.
		View plus = act.findViewById(R.id.plus_button), minus = act.findViewById(R.id.minus_button);
		// The count starts at 1, so minus is disabled. Nine plus clicks reach 10 and disable plus,
		// and seven minus clicks bring it back to 3.
		assertFalse(minus.isEnabled());
		for (int i = 0; i < 9; i++)
			plus.performClick();
		assertFalse(plus.isEnabled());
		for (int i = 0; i < 7; i++)
			minus.performClick();
		assertTrue(plus.isEnabled());

		act.findViewById(R.id.go_button).performClick();
		Intent live = shadowOf(act).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		// 1 + 9 - 7 = 3 passengers travel in the extra, together with the van itself.
		assertEquals(3, live.getIntExtra("passengersextra", 0));
		assertEquals("Fourgon", ((Vehicle) live.getSerializableExtra("vehicleextra")).getName());
	}
}
