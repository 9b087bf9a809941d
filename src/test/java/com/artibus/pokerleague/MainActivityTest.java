/*
 * Robolectric tests of the start menu. They check the three button labels and icons, the pressed
 * and released backgrounds, and that each button opens what it names, with one popup at a time.
 * They also check the Back order, the ten-row two-column combinations popup, and that the numbers
 * in layouts/iMenu.txt become the margins and sizes of the views.
 */
package com.artibus.pokerleague;

import static com.artibus.pokerleague.Screen.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ui.OutlinedTextView;
import com.app.ui.article.ArticleListView;
import com.app.ui.article.CombinationsPopup;
import com.app.ui.menu.MenuButton;
import com.app.ui.messenger.MessengerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final View root = activity.findViewById(android.R.id.content);

	@Test
	public void menuShowsThreeButtonsThatPressAndOpenWhatTheyName() {
		List<MenuButton> buttons = all(root, MenuButton.class);
		assertEquals(3, buttons.size());
		String[] labels = {"Help", "Combinations", "Messenger"};
		String[] icons = {"/Help/images/help_btn_spade.png", "/Combinations/images/combination_image_flushroyal.png", "/Messenger/images/messenger_default_miniavatar.png"};
		for (int i = 0; i < 3; i++) {
			assertEquals(labels[i], all(buttons.get(i), OutlinedTextView.class).get(0).getText().toString());
			assertTrue(shows(all(buttons.get(i), ImageView.class).get(0).getDrawable(), icons[i], activity));
		}

		MenuButton combinations = buttons.get(1);
		// On ACTION_DOWN the state-list background switches to the pressed image, and ACTION_UP
		// switches it back.
		combinations.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(shows(combinations.getBackground().getCurrent(), "/Menu/images/game_menu_btn_prs.png", activity));
		combinations.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(shows(combinations.getBackground().getCurrent(), "/Menu/images/game_menu_btn.png", activity));
		// Android posts the click from touch-up to the main looper instead of running it at once,
		// so the looper must be idled before the popup exists.
		idle();
		assertEquals(1, all(root, CombinationsPopup.class).size());

		tap(root, "Messenger");
		// Opening Messenger removes the combinations popup, so at most one popup is shown.
		assertEquals(0, all(root, CombinationsPopup.class).size());
		assertEquals(1, all(root, MessengerView.class).size());

		// Back closes the messenger popup and returns to the menu; Help then replaces all three
		// menu buttons with the list.
		activity.onBackPressed();
		tap(root, "Help");
		assertEquals(1, all(root, ArticleListView.class).size());
		assertEquals(0, all(root, MenuButton.class).size());
	}

	@Test
	public void combinationsShowTenRowsInTwoColumnsUntilBack() {
		tap(root, "Combinations");
		ViewGroup rows = (ViewGroup) all(root, CombinationsPopup.class).get(0).getChildAt(0);
		assertEquals(10, rows.getChildCount());
		for (int i = 0; i < 10; i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			// Each row holds a numbered name, a description and an image. For example, row 0 reads
			// "1. Royal flush".
			assertTrue(((TextView) row.getChildAt(0)).getText().toString().startsWith((i + 1) + ". "));
			assertTrue(((TextView) row.getChildAt(1)).getText().length() > 0);
			assertNotNull(((ImageView) row.getChildAt(2)).getDrawable());
			int[] rules = ((RelativeLayout.LayoutParams) row.getLayoutParams()).getRules();
			// The rules hold view ids. Rows 1 to 4 stack below the view with id i (row 3 is BELOW
			// 3), and rows 5 to 9 sit RIGHT_OF id 1, forming the second column.
			if (i > 0 && i < 5) {
				assertEquals(i, rules[RelativeLayout.BELOW]);
			}
			if (i >= 5) {
				assertEquals(1, rules[RelativeLayout.RIGHT_OF]);
			}
		}
		assertEquals("1. Royal flush", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());

		// The first Back only closes the popup and shows the menu again; the second finishes the
		// activity.
		activity.onBackPressed();
		assertEquals(0, all(root, CombinationsPopup.class).size());
		assertEquals(3, all(root, MenuButton.class).size());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void layoutFileNumbersReachTheLayoutParams() throws Exception {
		Map<String, String[]> zones = new HashMap<String, String[]>();
		BufferedReader file = new BufferedReader(new InputStreamReader(activity.getAssets().open("layouts/iMenu.txt")));
		for (String line = file.readLine(); line != null; line = file.readLine()) {
			// Each line is "name x y w h", split on single spaces and keyed by its first field.
			zones.put(line.split(" ")[0], line.split(" "));
		}
		assertZone(zones.get("game_menu_combinations"), all(root, MenuButton.class).get(1));
		assertZone(zones.get("game_menu_btn_icon_zone"), all(all(root, MenuButton.class).get(1), ImageView.class).get(0));
	}

	private static void assertZone(String[] zone, View view) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// The order is left margin, top margin, width, height, matching fields 1 to 4 of the line.
		assertArrayEquals(new int[] {Integer.parseInt(zone[1]), Integer.parseInt(zone[2]), Integer.parseInt(zone[3]), Integer.parseInt(zone[4])},
				new int[] {params.leftMargin, params.topMargin, params.width, params.height});
	}
}
