/*
 * Covers the product detail screen Item_Full_Detail and the screens it opens: the zoom pager, the
 * video, the single image, checkout and the cart. The open helper waits until the description is
 * filled from the store's answer, then settles so the lists are laid out; most tests begin there.
 * Results are read from the views, from the started intents, and from the cart, viewed and wish
 * tables, whose rows come back as strings joined with "|". Further tests cover the offline retry
 * dialog, out-of-stock and unknown products, a pinch built from synthetic MotionEvents, and
 * leaving the zoom screen while its request is still held.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.assertExtras;
import static com.pritetix.android.rashiratanbhagya.Await.logIn;
import static com.pritetix.android.rashiratanbhagya.Await.press;
import static com.pritetix.android.rashiratanbhagya.Await.rows;
import static com.pritetix.android.rashiratanbhagya.Await.shown;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.android.volley.toolbox.NetworkImageView;
import com.pritetix.android.rashiratanbhagya.Adapter.Attributs_Adapter;
import com.pritetix.android.rashiratanbhagya.Model.InnerItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.Model.Wish_DBHelper;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Product detail, image zoom, video and single image. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /**
     * The base of the image URLs as the screen builds them, double slashes included.
     */
    static final String IMG = "https://gemstore.example/package//upload//product_orignal_image//";
    /**
     * The name the store returns for product 101.
     */
    static final String RUBY = "Burmese Ruby (Manik) 5.25 ct";

    @Before
    public void setUp() {
        Await.startStore();
    }

    /** Opens the product as a tile does and waits for the store's answer. */
    static Item_Full_Detail open(String id) {
        Item_Full_Detail a = Await.open(Item_Full_Detail.class, "id", id);
        // The description is empty until the answer arrives, so its text is the sign that loading
        // is done.
        Await.until(() -> text(a, R.id.description).length() > 0);
        Await.settle(60); // lets the lists lay out
        return a;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Position 0 is the "Select attributes" prompt; the settle lets the selection listener update
     * the price and show its toast.
     */
    static void choose(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.attributes)).setSelection(position);
        Await.settle(100);
    }

    static List<String> cart() {
        // Each cart row comes back as one string of columns joined with "|", which is how
        // relatedProducts splits it.
        return rows(new ShoppingCartDatabase(RuntimeEnvironment.getApplication()).getDetail());
    }

    static boolean wished(String id) {
        // True when the product id is already in the wish table.
        return new Wish_DBHelper(RuntimeEnvironment.getApplication()).CheckIsDataAlreadyInDBorNotReadyStock(id);
    }

    @Test
    public void viewDetails() {
        Item_Full_Detail a = open("101");
        assertEquals(RUBY, text(a, R.id.description));
        // The price is shown in rupees, and the dollar figure 542.17 sits in the discountprice
        // view.
        assertEquals("₹ 45000", text(a, R.id.price));
        assertEquals("$ 542.17", text(a, R.id.discountprice));
        assertEquals("SKU :   RU-101", text(a, R.id.model_no));
        assertEquals("Lord Surya", text(a, R.id.rulinggold));
        assertEquals("Sun", text(a, R.id.rulingplanet));
        assertEquals("5.25 ct", text(a, R.id.Weight));
        assertEquals("Pigeon Blood Red", text(a, R.id.Color));
        assertEquals("Burma", text(a, R.id.Origin));
        assertEquals("Unheated", text(a, R.id.Stock));
        assertEquals("Certificate will be provided", text(a, R.id.Certification));
        assertEquals("5", text(a, R.id.qty));
        // The pager holds two images, and the related list holds four products.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.mypager)).getAdapter().getCount());
        assertEquals(4, ((AdapterView<?>) a.findViewById(R.id.mylist)).getCount());

        // No colour, shape, treatment, weight "0.00", no video and no jewellery image, certified "0".
        Item_Full_Detail kit = open("179");
        // Product 179 lacks these fields, so each of their rows stays hidden.
        for (int row : new int[] {R.id.color_ly, R.id.Shape_ly, R.id.Treatment_ly, R.id.weight_ly, R.id.button_layout3,
                R.id.attributes}) {
            assertFalse(shown(kit, row));
        }
        assertTrue(shown(kit, R.id.Origin_ly));
        // A certified value of "0" shows as "No".
        assertEquals("No", text(kit, R.id.Certification));

        // Recorded once per product, in the order that home reads the table.
        open("101");
        // Product 101 has been opened twice by now but appears once, after 179, which was opened
        // later. Columns: name, price, image, id, weight, dollar price.
        assertEquals(List.of("Navgrah Puja Kit|2150|" + IMG + "navgrah_puja_kit_179.jpg|179|0.00 ct|25.90",
                RUBY + "|45000|" + IMG + "burmese_ruby_manik_101.jpg|101|5.25 ct|542.17"),
                rows(new ShoppingCartDatabase(a).getDetail_Viewed()));
    }

    @Test
    public void chooseVariant() {
        Item_Full_Detail a = open("101");
        Spinner spinner = a.findViewById(R.id.attributes);
        // The spinner holds five entries: the prompt and four variants.
        assertEquals(5, spinner.getCount());
        assertEquals("Select attributes", spinner.getItemAtPosition(0));
        assertEquals("Gold Ring (₹ 9500)", spinner.getItemAtPosition(2));
        choose(a, 2);
        // Choosing Gold Ring shows its 9500 as an addition to the base price, and toasts the
        // variant's description.
        assertEquals("₹ 45000(+9500)", text(a, R.id.price));
        assertEquals("Ring made in 18 kt gold", ShadowToast.getTextOfLatestToast());
        choose(a, 0);
        assertEquals("₹ 45000", text(a, R.id.price));

        // two variant lists drawn as radio buttons keep their own choices
        Attributs_Adapter rings = new Attributs_Adapter(a, List.of(variant("Silver Ring"), variant("Gold Ring")));
        // A second adapter is built after the first, so the first's items are checked with another
        // adapter present.
        new Attributs_Adapter(a, List.of(variant("Silver Capping")));
        assertEquals(2, rings.getCount());
        assertEquals("Gold Ring", text(rings.getView(1, null, null), R.id.radioButton));
    }

    private static InnerItem variant(String name) {
        // Only the name is set, since that is all the radio button shows.
        InnerItem item = new InnerItem();
        item.setInnerName(name);
        return item;
    }

    @Test
    public void addToCart() {
        Item_Full_Detail a = open("101");
        choose(a, 2);
        click(a, R.id.buy);
        started(a, AddToCart.class);
        // Columns: id, name, price, image, SKU, quantity 1, size, stock 5; the variant name, id
        // and price follow.
        String line = "101|" + RUBY + "|45000|" + IMG + "burmese_ruby_manik_101.jpg|RU-101|1|5.25ct|5|";
        assertEquals(List.of(line + "Gold Ring|2|9500"), cart());
        click(a, R.id.buy);
        started(a, AddToCart.class);
        // Buying the same variant again adds no second line.
        assertEquals(1, cart().size());
        choose(a, 0);
        click(a, R.id.buy);
        started(a, AddToCart.class);
        // With no variant chosen, a second line is added with an empty variant name and id and a
        // variant price of 0.
        assertEquals(List.of(line + "Gold Ring|2|9500", line + "||0"), cart());
    }

    @Test
    public void buyNow() {
        Item_Full_Detail a = open("101");
        // Position 1 is Silver Ring at 1500, so the subtotal is 45000 + 1500 = 46500.
        choose(a, 1);
        click(a, R.id.buynow);
        // With no user logged in, Buy now goes to CheckoutLogin with an empty shipping extra.
        Intent login = started(a, CheckoutLogin.class);
        assertEquals("46500", login.getStringExtra("subtotal"));
        assertEquals("", login.getStringExtra("shipping"));
        assertBuyExtras(login);

        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        Item_Full_Detail b = open("101");
        choose(b, 1);
        click(b, R.id.buynow);
        // Once logged in, the same tap goes to Shipping_Detail with mode "login", and the product
        // screen finishes.
        Intent ship = started(b, Shipping_Detail.class);
        assertEquals("46500", ship.getStringExtra("subtotal"));
        assertEquals("login", ship.getStringExtra("mode"));
        assertBuyExtras(ship);
        assertTrue(b.isFinishing());
    }

    private static void assertBuyExtras(Intent i) {
        assertExtras(i, "id", "101", "qty", "1", "img", IMG + "burmese_ruby_manik_101.jpg", "naam", RUBY,
            "price", "45000", "a_id", "1", "a_price", "1500", "size", "5.25ct", "a_name", "Silver Ring");
    }

    @Test
    public void wishAndUnwish() {
        Item_Full_Detail a = open("101");
        click(a, R.id.likeimage);
        assertTrue(shown(a, R.id.likeddimage));
        assertFalse(shown(a, R.id.likeimage));
        // Wish row columns: id, an empty field, price, image, "yes", name, SKU, "yes" and stock.
        assertEquals(List.of("101||45000|" + IMG + "burmese_ruby_manik_101.jpg|yes|" + RUBY + "|RU-101|yes|5"),
                rows(new Wish_DBHelper(a).getDetail()));

        // A wished product opens with the filled heart; tapping it unwishes.
        Item_Full_Detail b = open("101");
        assertTrue(shown(b, R.id.likeddimage));
        click(b, R.id.likeddimage);
        assertTrue(shown(b, R.id.likeimage));
        assertFalse(wished("101"));
    }

    @Test
    public void share() {
        Item_Full_Detail a = open("101");
        Await.settle(1000); // the page's main image reaches Picasso's cache meanwhile
        shadowOf(a).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Gem Store", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the product's page link, its name and the rupee price, each on its own line.
        assertEquals("https://gemstore.example/product/burmese-ruby-manik-5-25-ct-101\n" + RUBY + " \nPrice: ₹ 45000",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Picasso holds the main image (loaded with the page), so it is attached at once.
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached image is a written file with a .jpeg name and some content.
        assertTrue(image.getPath().endsWith(".jpeg"));
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @Test
    public void firstShareWaitsForTheImage() {
        Item_Full_Detail a = open("102");
        Await.settle(1000);
        // Dropping the main image from Picasso's cache makes share load it again before it can
        // attach it.
        Picasso.get().invalidate(a.mainimage);
        shadowOf(a).clickMenuItem(R.id.share);
        // peekNextStartedActivity leaves the intent in place, so it can be fetched later once the
        // image is ready.
        assertNull("the chooser waits for the image", shadowOf(a).peekNextStartedActivity());
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void offlineAsksBeforeLoadingAgain() {
        // HomeTest.offline makes requests fail and returns the list of attempts; HomeTest.asked
        // lists the dialogs shown.
        List<String> tried = HomeTest.offline();
        Await.open(Item_Full_Detail.class, "id", "101");
        Await.until(() -> HomeTest.asked().size() == 1);
        // After the settle there is still only one attempt, so the screen waits for an answer
        // before it tries again.
        Await.settle(300);
        assertEquals(1, tried.size());
        // The positive button triggers the second attempt.
        press(HomeTest.asked().get(0), DialogInterface.BUTTON_POSITIVE);
        Await.until(() -> tried.size() == 2);
    }

    @Test
    public void relatedProducts() {
        Item_Full_Detail a = open("101");
        View card = ((ViewGroup) a.findViewById(R.id.mylist)).getChildAt(0);
        assertEquals("Burmese Ruby (Manik) 3.10 ct", text(card, R.id.description));
        assertEquals("₹ 28500", text(card, R.id.price));
        assertEquals("Weight:- 3.10ct", text(card, R.id.weight));
        card.performClick();
        assertEquals("102", started(a, Item_Full_Detail.class).getStringExtra("id"));

        card.findViewById(R.id.addtocart).performClick();
        assertEquals("Your item is sucessfully added in your cart.", ShadowToast.getTextOfLatestToast());
        // A limit of -1 keeps trailing empty fields, so all eleven columns are present.
        String[] line = cart().get(0).split("\\|", -1);
        assertEquals(List.of("102", "Burmese Ruby (Manik) 3.10 ct", "28500", IMG + "burmese_ruby_manik_102.jpg"),
                List.of(line).subList(0, 4));
        // Quantity 1 and size "3.10ct", then an empty variant name and id and a variant price of
        // 0; the stock column is not checked.
        assertEquals(List.of("1", "3.10ct", "", "", "0"), List.of(line[5], line[6], line[8], line[9], line[10]));
        card.findViewById(R.id.addtocart).performClick();
        // A second add is refused with a toast, and the cart keeps one line.
        assertEquals("This item is already in your shopping cart.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().size());

        card.findViewById(R.id.wishimage).performClick();
        assertTrue(card.findViewById(R.id.wishedimage).isShown());
        assertTrue(wished("102"));
        card.findViewById(R.id.wishedimage).performClick();
        assertTrue(card.findViewById(R.id.wishimage).isShown());
        assertFalse(wished("102"));
    }

    @Test
    public void seeAllZoomVideoImage() {
        Item_Full_Detail a = open("101");
        click(a, R.id.seeallll);
        // See all opens Itemm with the id "41".
        assertEquals("41", started(a, Itemm.class).getStringExtra("id"));
        ((ViewGroup) a.findViewById(R.id.mypager)).getChildAt(0).performClick();
        Intent zoom = started(a, Zoom_Image.class);
        assertEquals("101", zoom.getStringExtra("id"));
        // The zoom screen receives only the image file name, not the full URL.
        assertEquals("burmese_ruby_manik_101.jpg", zoom.getStringExtra("img"));
        click(a, R.id.video);
        assertEquals("https://gemstore.example/package//upload//product_video//burmese_ruby_manik_101.mp4",
                started(a, Video_View.class).getStringExtra("url"));
        click(a, R.id.image);
        // The jewellery image uses the file name that carries the _j suffix.
        assertEquals(IMG + "burmese_ruby_manik_101_j.jpg", started(a, Single_Image.class).getStringExtra("img"));

        // Product 168 has a jewellery image but no video.
        Item_Full_Detail jewel = open("168");
        assertFalse(shown(jewel, R.id.video));
        assertTrue(shown(jewel, R.id.image));
    }

    @Test
    public void zoomImages() {
        Zoom_Image z = Await.open(Zoom_Image.class, "id", "101", "img", "burmese_ruby_manik_101_b.jpg");
        ViewPager pager = z.findViewById(R.id.pager);
        // Waits until both pages exist and the first has loaded its drawable.
        Await.until(() -> pager.getChildCount() == 2 && page(pager, 0).getDrawable() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // The image passed in is shown first, and the product's main image second.
        assertEquals(IMG + "burmese_ruby_manik_101_b.jpg", page(pager, 0).getImageURL());
        assertEquals(IMG + "burmese_ruby_manik_101.jpg", page(pager, 1).getImageURL());

        // Pinching the shown page (the first finger still, the second moving away) zooms it.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        // POINTER_DOWN is combined with pointer index 1 shifted into the action, which marks the
        // second finger as the one going down.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200));
        // The second finger moves from 220 to 300 in steps of 20, so the gap from the still finger
        // at 20 grows from 180 to 280, a ratio of about 1.56.
        for (int x = 220; x <= 300; x += 20) pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x));
        float[] m = new float[9];
        page(pager, 0).getImageMatrix().getValues(m);
        // The zoom switches the image to matrix scaling, and its x scale exceeds 1.2.
        assertEquals(ImageView.ScaleType.MATRIX, page(pager, 0).getScaleType());
        assertTrue(m[Matrix.MSCALE_X] > 1.2f);
    }

    @Test
    public void zoomLeftWhileLoadingKeepsNoDialog() {
        CountDownLatch answer = new CountDownLatch(1);
        // Every request blocks until the latch is released and then fails for lack of connection.
        Await.network(request -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new NoConnectionError();
        });
        ActivityController<Zoom_Image> zoom = Robolectric.buildActivity(Zoom_Image.class,
                new Intent(RuntimeEnvironment.getApplication(), Zoom_Image.class).putExtra("id", "101").putExtra("img", "a.jpg")).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        // The waiting dialog is showing while the request is held.
        assertTrue(wait.isShowing());
        // The screen is destroyed before the request answers; the latch is released only
        // afterwards.
        zoom.pause().stop().destroy();
        answer.countDown();
        // Once the late failure arrives, the dialog is not left showing.
        assertFalse(wait.isShowing());
    }

    private static NetworkImageView page(ViewPager pager, int i) {
        return pager.getChildAt(i).findViewById(R.id.imageView);
    }

    /** A touch with one finger at x 20 and, when second > 0, another at x second (y 100). */
    private static MotionEvent touch(int action, float second) {
        // Two pointers are used when second is positive, otherwise one.
        int n = second > 0 ? 2 : 1;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = i == 0 ? 20 : second;
            c[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        // Arguments after the coordinates: meta state 0, button state 0, x and y precision 1, and
        // device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(now, now, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void videoPlays() {
        String url = "https://gemstore.example/package//upload//product_video//burmese_ruby_manik_101.mp4";
        Video_View v = Await.open(Video_View.class, "url", url);
        assertEquals("Video", v.getActionBar().getTitle());
        ShadowVideoView video = shadowOf((VideoView) v.findViewById(R.id.product_video));
        assertEquals(url, video.getVideoURIString());
        // START is the state a VideoView shadow reports after start() has been called.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void singleImage() {
        Single_Image s = Await.open(Single_Image.class, "img", IMG + "burmese_ruby_manik_101_j.jpg");
        assertEquals("Image", s.getActionBar().getTitle());
        ImageView image = s.findViewById(R.id.single_image);
        // Neither the placeholder nor the error picture (both made from resources): the loaded one.
        Await.until(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1);
    }

    @Test
    public void outOfStockHidesBuyingAndHearts() {
        // Wished earlier (it is in 101's related row): the filled heart shows until the answer.
        new Wish_DBHelper(RuntimeEnvironment.getApplication()).Add_Wish_List("103", "", "98000",
                IMG + "burmese_ruby_manik_103.jpg", "yes", "Burmese Ruby (Manik) 7.40 ct", "", "yes", "1180.72");
        Item_Full_Detail a = open("103");
        assertTrue(shown(a, R.id.outofstock));
        // Out of stock, the buy buttons and both hearts are hidden, the filled heart included.
        for (int id : new int[] {R.id.buy, R.id.buynow, R.id.likeimage, R.id.likeddimage}) assertFalse(shown(a, id));
        // The quantity text stays empty.
        assertEquals("", text(a, R.id.qty));
    }

    @Test
    public void unknownProductShowsError() {
        // Product id 999 is unknown to the store.
        Item_Full_Detail a = Await.open(Item_Full_Detail.class, "id", "999");
        Await.until(() -> "Internal error occured".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(a, R.id.description));
        // The failed load records no viewed product.
        assertEquals(0, rows(new ShoppingCartDatabase(a).getDetail_Viewed()).size());
    }
}
