/*
 * Robolectric tests of the help screens reached through the real menu. Each test builds a fresh
 * MainActivity, taps Help before it runs, and reads the screen through the Screen helpers by
 * visible text. The tests cover the three-article list with its texts and VIP badge, the content
 * order and decorations of an article, the VIP gate, font-size cycling, navigation back and by
 * link, and an image fetched over HTTP that is later shown from BitmapCache. UserModel is reset to
 * a non-VIP user after each test.
 */
package com.artibus.pokerleague;

import static com.artibus.pokerleague.Screen.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.help.BitmapCache;
import com.app.settings.FontSizeSetting;
import com.app.ui.article.ArticleButton;
import com.app.ui.article.ArticleContentView;
import com.app.ui.article.ArticleListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import simple_client.models.UserModel;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	/**
	 * JUnit creates a new instance for each test method, so every test gets its own activity;
	 * setup() drives it through create, start and resume.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final View root = activity.findViewById(android.R.id.content);

	@Before
	public void openHelp() {
		tap(root, "Help");
	}

	@After
	public void notVip() {
		// The VIP test changes the shared UserModel singleton, which would otherwise carry over
		// into later tests.
		UserModel.setInstance(new UserModel("", false));
	}

	@Test
	public void listShowsEachArticleWithItsTextsAndTheVipBadge() {
		List<ArticleButton> buttons = all(root, ArticleButton.class);
		assertEquals(3, buttons.size());
		// Each button shows a title and subtitle, except the third, which has a single larger
		// text.
		assertEquals(Arrays.asList("Rules of the game", "How a hand of Texas hold'em is played"), texts(buttons.get(0)));
		assertEquals(Arrays.asList("Hand pictures"), texts(buttons.get(2)));
		assertTrue(text(buttons.get(2), "Hand").getTextSize() > text(buttons.get(0), "Rules").getTextSize());
		assertEquals(1, all(buttons.get(0), ImageView.class).size());
		// Only the second article has a second ImageView, the VIP badge; the first and third have
		// one image each.
		assertTrue(shows(all(buttons.get(1), ImageView.class).get(1).getDrawable(), "/Help/images/help_article_vip.png", activity));
		assertEquals(1, all(buttons.get(2), ImageView.class).size());
	}

	@Test
	public void noArticleListBuildsAnEmptyList() {
		// A null list must give an empty view rather than throw.
		assertTrue(all(new ArticleListView(activity, null, activity), ArticleButton.class).isEmpty());
	}

	@Test
	public void freeArticleShowsItsItemsInOrderBetweenTheDecorations() {
		tap(root, "Rules of the game");
		// texts() keeps only shown, non-empty texts in tree order, so this list fixes both what
		// the article shows and its order, from the back button to the last paragraph.
		assertEquals(Arrays.asList("Back to list", "Rules of the game", "The deal",
				"Each player gets two cards face down. Five community cards are dealt face up in three rounds.",
				"The betting rounds", " * Pre-flop \n * Flop \n * Turn \n * River \n",
				"The best hand of five cards wins the pot. Read how hands are pictured:"), texts(root));
		ViewGroup content = (ViewGroup) all(root, ArticleContentView.class).get(0).getChildAt(0);
		// Each decoration is the first child of a wrapper in the content container: the subheader
		// one at index 2 and the end one in the last wrapper.
		assertTrue(shows(decoration(content, 2), "/Help/images/article_subheader_decor.png", activity));
		assertTrue(shows(decoration(content, content.getChildCount() - 1), "/Help/images/article_end_decor.png", activity));
	}

	private static android.graphics.drawable.Drawable decoration(ViewGroup content, int index) {
		return ((ImageView) ((ViewGroup) content.getChildAt(index)).getChildAt(0)).getDrawable();
	}

	@Test
	public void vipArticleOffersVipToOthersAndOpensForVip() {
		String onlyForVip = activity.getString(R.string.onlyforvip);
		String offer = activity.getString(R.string.buyvip_offer);
		tap(root, "Winning strategy");
		// A non-VIP user gets the only-for-VIP notice instead of the text; Close removes it.
		assertNotNull(text(root, onlyForVip));
		tap(root, "Close");
		assertNull(text(root, onlyForVip));

		tap(root, "Winning strategy");
		tap(root, "Buy VIP");
		// Buy VIP replaces the notice with the offer, and closing the offer still leaves the
		// article text hidden.
		assertNull(text(root, onlyForVip));
		assertNotNull(text(root, offer));
		tap(root, "Close");
		assertNull(text(root, offer));
		assertNull(text(root, "Play few hands"));

		UserModel.getInstance().setVip(true);
		// The same tap opens the text once the shared user is VIP.
		tap(root, "Winning strategy");
		assertNotNull(text(root, "Play few hands"));
	}

	@Test
	public void fontButtonCyclesThroughThreeSizes() {
		tap(root, "Rules of the game");
		TextView heading = text(root, "The deal");
		Button font = all(root, Button.class).get(0);
		float[] sizes = new float[4];
		for (int i = 0; i < 4; i++) {
			sizes[i] = heading.getTextSize();
			// The stored setting reads 0, 1, 2, 0 across four presses, so the third press wraps
			// back to the first size, which the last assertion checks.
			assertEquals(i % 3, new FontSizeSetting(activity).getFontSize());
			font.performClick();
		}
		assertTrue(sizes[0] < sizes[1] && sizes[1] < sizes[2]);
		assertEquals(sizes[0], sizes[3], 0f);
	}

	@Test
	public void backToListAndTheLinkButtonOpenArticles() {
		tap(root, "Rules of the game");
		tap(root, "Back to list");
		assertEquals(3, all(root, ArticleButton.class).size());
		tap(root, "Rules of the game");
		List<Button> buttons = all(root, Button.class);
		// The last Button in tree order is the link at the end of the article; it opens the
		// article with the flush picture.
		buttons.get(buttons.size() - 1).performClick();
		assertNotNull(text(root, "The picture shows a flush"));
	}

	@Test
	public void imageIsFetchedOnceThenShownFromTheCache() throws Exception {
		String picture = "/Combinations/images/combination_image_pair.png";
		// The pair picture from the assets is served as /help/hand.png on the port of the
		// web_address setting.
		HttpServer web = serve(activity, "/help/hand.png", picture);
		try {
			tap(root, "Hand pictures");
			assertImage(picture);
			BitmapCache cache = new BitmapCache();
			cache.init(activity);
			// A newly created and initialised cache already holds id 31, so the fetched image was
			// stored where init() finds it.
			assertTrue(cache.contains(31));
		} finally {
			// The server is stopped before the second visit, so the final assertImage can only
			// pass if the image comes from the cache.
			web.stop(0);
		}
		tap(root, "Back to list");
		tap(root, "Rules of the game");
		tap(root, "Back to list");
		tap(root, "Hand pictures");
		assertImage(picture);
	}

	private void assertImage(String picture) throws InterruptedException {
		// The image goes into child 3 of the content container and arrives from a background load,
		// so the test waits for an ImageView to appear there.
		ViewGroup container = (ViewGroup) ((ViewGroup) all(root, ArticleContentView.class).get(0).getChildAt(0)).getChildAt(3);
		waitFor(() -> container.getChildAt(0) instanceof ImageView);
		ImageView image = (ImageView) container.getChildAt(0);
		assertTrue(shows(image.getDrawable(), picture, activity));
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) image.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_LEFT));
	}
}
