/*
 * Checks the wish list screen against two rows, a ruby and a blue sapphire, that setUp adds
 * through Wish_DBHelper before opening Wish_List. Tests read rows as list children and check their
 * description and price texts and the delete, buy and share buttons, as well as what the database
 * holds after a removal.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pritetix.android.rashiratanbhagya.Model.Wish_DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wish list, filled as the product page's heart fills it. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    /**
     * The share test expects this image URL after the product name.
     */
    static final String RUBY_IMG = ProductTest.IMG + "burmese_ruby_manik_101.jpg";
    static final String SAPPHIRE = "Blue Sapphire (Neelam) 3.40 ct";

    private Wish_DBHelper wishes;
    private Wish_List screen;
    private ListView list;

    @Before
    public void setUp() {
        Await.startStore();
        wishes = new Wish_DBHelper(RuntimeEnvironment.getApplication());
        // The first argument is the id that the buy and remove tests look for; the third is the
        // price, shown with a rupee sign.
        wishes.Add_Wish_List("101", "", "45000", RUBY_IMG, "yes", ProductTest.RUBY, "RU-101", "yes", "5");
        wishes.Add_Wish_List("116", "", "32000", ProductTest.IMG + "blue_sapphire_neelam_116.jpg", "yes", SAPPHIRE,
                "BS-116", "yes", "4");
        screen = Await.open(Wish_List.class);
        list = screen.findViewById(R.id.wishlist);
    }

    /**
     * getChildAt counts laid-out children from the first visible one, so it matches the list
     * position only while the list is scrolled to the top.
     */
    private View row(int i) {
        Await.settle(100);
        return list.getChildAt(i);
    }

    @Test
    public void review() {
        assertEquals("My Wish List", screen.getActionBar().getTitle());
        assertEquals(2, list.getCount());
        assertEquals(ProductTest.RUBY, text(row(0), R.id.full_desc));
        assertEquals("₹ 45000", text(row(0), R.id.price));
        assertEquals(SAPPHIRE, text(row(1), R.id.full_desc));
        assertEquals("₹ 32000", text(row(1), R.id.price));
    }

    @Test
    public void remove() {
        // The click must update both the list and the database: the count drops to 1, the sapphire
        // moves to row 0, and id 101 is gone from storage.
        row(0).findViewById(R.id.delete).performClick();
        assertEquals(1, list.getCount());
        assertEquals(SAPPHIRE, text(row(0), R.id.full_desc));
        assertFalse(wishes.CheckIsDataAlreadyInDBorNotReadyStock("101"));
        assertEquals(1, wishes.getWishCount());
    }

    @Test
    public void buy() {
        row(1).findViewById(R.id.buy).performClick();
        // Buying opens Item_Full_Detail with the row's product id, 116 for the second row.
        assertEquals("116", started(screen, Item_Full_Detail.class).getStringExtra("id"));
    }

    @Test
    public void share() {
        row(0).findViewById(R.id.share).performClick();
        // Sharing goes through a chooser, and the text/plain intent it wraps carries the product
        // name and image URL joined by a newline.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Gem Store", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(ProductTest.RUBY + "\n" + RUBY_IMG, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
