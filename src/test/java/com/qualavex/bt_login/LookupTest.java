/*
 * Tests the lookup screen Main3Activity and the detail screens it opens. Before each test,
 * openLookups logs in, taps search on the token screen and keeps the opened Main3Activity. Each
 * test then types a key (SKU, customer id or order id), taps the matching button and checks either
 * the detail screen's resultTextView or the refusal toast. The detail screens show their fields
 * one per line in "name:value" form.
 */
package com.qualavex.bt_login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LookupTest extends AppTest {

    /**
     * Set again before every test by openLookups, since JUnit builds a new test instance for each
     * test method.
     */
    private Main3Activity lookups;

    @Before
    public void openLookups() throws Exception {
        // the host creates the manifest's providers; Robolectric leaves Picasso's to the test
        Robolectric.setupContentProvider(PicassoProvider.class, "com.qualavex.bt_login.com.squareup.picasso");
        // The provider is registered before login() so that Picasso already has its context when a
        // detail screen loads an image.
        Main2Activity tokens = login();
        tap(tokens, R.id.bt_search);
        lookups = awaitNext(tokens, Main3Activity.class);
    }

    @Test
    public void productShowsItsDataAndImage() throws Exception {
        type(lookups, R.id.et_sku, "MUG-01");
        tap(lookups, R.id.buttonRequest);
        Main4Activity product = awaitNext(lookups, Main4Activity.class);
        // The product screen lists id, SKU and price, one per line.
        assertEquals("ID:11\nSKU:MUG-01\nPrice:12.5", text(product, R.id.resultTextView));
        ImageView image = product.findViewById(R.id.imageView3);
        // Picasso loads the image asynchronously and sets it on the main thread, so await keeps
        // idling the looper until the ImageView holds a BitmapDrawable.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Checking the decoded size, 100 wide and 200 high, confirms that a real image was decoded
        // into the view.
        assertEquals(100, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
    }

    @Test
    public void unknownSkuIsRefused() throws Exception {
        type(lookups, R.id.et_sku, "NONE-99");
        tap(lookups, R.id.buttonRequest);
        // An SKU with no product gives a toast instead of starting Main4Activity.
        assertEquals("Enter A Valid SKU", awaitToast());
    }

    @Test
    public void customerOpensItsDetails() throws Exception {
        type(lookups, R.id.et_cust, "2");
        tap(lookups, R.id.bt_cust);
        Main5Activity customer = awaitNext(lookups, Main5Activity.class);
        assertEquals("ID:2\nfirstname:Alan\nlastname:Turing", text(customer, R.id.resultTextView));
    }

    @Test
    public void orderOpensItsDetails() throws Exception {
        type(lookups, R.id.et_order, "1");
        tap(lookups, R.id.btn_order);
        Main6Activity order = awaitNext(lookups, Main6Activity.class);
        assertEquals("customer_email:ada@example.com\ncustomer_firstname:Ada\nbase_grand_total:47.5",
                text(order, R.id.resultTextView));
    }

    @Test
    public void backButtonsReturnToTheScreenBefore() throws Exception {
        tap(lookups, R.id.bt_back);
        // Back on the lookup screen starts Main2Activity, and awaitNext checks that the intent
        // names that class.
        awaitNext(lookups, Main2Activity.class);
        // Each detail screen is built directly with an empty Intent rather than reached through a
        // lookup, so only its back button is exercised here.
        for (Class<? extends Activity> details : new Class[] {Main4Activity.class, Main5Activity.class, Main6Activity.class}) {
            Activity screen = Robolectric.buildActivity(details, new Intent()).setup().get();
            tap(screen, R.id.bt_back);
            awaitNext(screen, Main3Activity.class);
        }
    }
}
