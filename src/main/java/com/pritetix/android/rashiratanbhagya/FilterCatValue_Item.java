/*
 * Shows a paged grid of products for one category and one filter or sort key, read from the
 * launching intent's "type" and "result" extras into productname and type. getitem fetches the
 * first page behind a blocking progress dialog and attaches the adapter. After that, the scroll
 * listener calls getitemmore, which appends later pages to the same feeditem list the adapter
 * wraps. The loadingMore flag and the current_page counter, shared by the listener and the
 * response handlers, keep at most one later-page request open at a time. The sort popup relaunches
 * this activity with a new "result", the filter button opens FilterCat, and the options menu leads
 * to the cart, search and wish list.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pritetix.android.rashiratanbhagya.Adapter.Grid_Adapter;
import com.pritetix.android.rashiratanbhagya.Model.GridItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.Model.Wish_DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterCatValue_Item extends AppCompatActivity implements View.OnClickListener{
	ProgressBar bar;
	ImageView cartimg;
	String productname,type;
	ProgressDialog pDialog;
	/**
	 * Backing list shared with listadapter; both loaders only append to it, so each page's items
	 * follow the previous page's items in the grid.
	 */
	private List<GridItem> feeditem;
	PopupWindow popup;
	Button list,grid,filter,sortby;
	private TextView mCounter;
	private Grid_Adapter listadapter;
	GridView view;
	Wish_DBHelper wishdb;
	ShoppingCartDatabase shopdb;
	/**
	 * Page number sent in the URL; it starts at 1 for getitem, is raised before each getitemmore
	 * and is lowered again when that request fails.
	 */
	int current_page = 1;
	/**
	 * True while a later page is in flight, and left true after a success 2 answer so no further
	 * pages are asked for; getitem never sets it.
	 */
	boolean loadingMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub__categary);
		view = findViewById(R.id.itemgridView);
		bar = findViewById(R.id.progressBaritem);
		sortby = findViewById(R.id.stlllly);
		filter = findViewById(R.id.catttt);
		list = findViewById(R.id.listicon);
		grid = findViewById(R.id.gridicon);
grid.setOnClickListener(this);
list.setOnClickListener(this);
sortby.setOnClickListener(this);
filter.setOnClickListener(this);
		bar.setVisibility(View.GONE);
		wishdb = new Wish_DBHelper(getApplicationContext());
		shopdb = new ShoppingCartDatabase(getApplicationContext());
		Intent intent = getIntent();
		// The "type" extra carries the category id sent as cat_id, and the "result" extra carries
		// the filter or sort key sent as filter.
		productname = intent.getStringExtra("type");
		type=intent.getStringExtra("result");
		Log.e("sdbasbhkab","njksb"+productname);
		Log.e("sdbasbhkab","bdahb"+type);
		feeditem = new ArrayList<GridItem>();
		listadapter = new Grid_Adapter(this, feeditem);
		feeditem.clear();
		// The listener is set after the first request starts, but until that page arrives the grid
		// has no adapter, so the getCount() > 1 check fails and no second page can be requested
		// early.
		getitem();
		view.setOnScrollListener(onScrollListener());
	}
	private AbsListView.OnScrollListener onScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Example: with 20 items the check passes when the last visible position is 19 and
				// the bottom of the last child view is at or above the grid's height, so item 19
				// is fully on screen; getCount() > 1 keeps a grid of one item or none from paging.
				if (!loadingMore) {
					// Load the next page once the last item is fully visible
					if (view.getCount() > 1
							&& view.getLastVisiblePosition() == view.getAdapter()
							.getCount() - 1
							&& view.getChildAt(
							view.getChildCount() - 1)
							.getBottom() <= view.getHeight()) {

						Log.e("loadmore", "loadmore");
						// loadingMore blocks further page requests until this one's answer or
						// error arrives. The page is bumped before the request is built, because
						// getitemmore reads current_page into the URL.
						loadingMore = true;
						current_page++;
						getitemmore();
					}
				}
			}
		};
	}
	/**
	 * Loads the first page; the success field picks the outcome: 1 appends each "category" entry
	 * and attaches the adapter, 0 shows a toast, and 2 opens the no-data dialog that closes the
	 * screen.
	 */
	private void getitem() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
		StringRequest postRequest = new StringRequest(Request.Method.POST,
				"https://gemstore.example/store_app/api/filter.php?cat_id="+productname+"&filter="+type+"&page="+current_page,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The dialog is dismissed before parsing, so it closes on every answer,
						// including one whose JSON fails to parse.
						pDialog.dismiss();
						Log.e("Response", "https://gemstore.example/store_app/api/filter.php?filter="+type+"&cat_id="+productname);
						Log.e("Response", response);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response);
							int success = jsonObject.getInt("success");
							Log.e("bsg","scbsj");
							if (success == 1) {
								JSONArray jsonarray = jsonObject.getJSONArray("category");
								Log.e("bsg","Array");
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject json_data = jsonarray
											.getJSONObject(i);
									GridItem item = new GridItem();
									// getInt and getString throw JSONException when a key is
									// missing; the exception skips the rest of the loop and the
									// setAdapter call below it, while entries already added stay
									// in feeditem.
									item.setProductid(json_data.getInt("product_id"));
									item.setTitle(json_data.getString("product_name"));
									item.setThumbnailUrl(json_data.getString("image"));
									item.setRupees(json_data.getString("product_price"));
									item.setUsdPrice(json_data.getString("usd_price"));
									item.setWeight(json_data.getString("weight"));
									item.setWeightCategory(json_data.getString("weight_category"));
									item.setModelno(json_data.getString("sku"));
									item.setqty(json_data.getString("product_quantity"));
									feeditem.add(item);
								}
								// The adapter is attached only here, after the first page is in
								// feeditem, so the grid stays empty for success 0 or 2.
								view.setAdapter(listadapter);
							}else if (success == 0) {
								Toast.makeText(getApplicationContext(), "Internal error occured",
										Toast.LENGTH_LONG).show();
							}
							else if (success == 2) {
								shownodialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// showerrordialog's Ok only closes the dialog, so a failed first page is not
				// requested again on this screen.
				pDialog.dismiss();
				showerrordialog();
				Log.e("Error.Response", error.toString());
			}
		}
		) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

		};

		// Caching is off so every page is fetched from the server rather than from Volley's
		// response cache.
		postRequest.setShouldCache(false);
		// Queued on the shared request queue held by AppController; the listeners run when the
		// answer or the error comes back.
		AppController.getInstance().addToRequestQueue(postRequest);
	}
	/**
	 * Not cancelable, so the user must tap Ok, which only dismisses the dialog.
	 */
	protected void showerrordialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("It's taking Longer than usuall.Do You want to wait?")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.setTitle(" Please Note !");
		alert.show();
	}
	/**
	 * Shown when the server answers success 2 for the first page; Ok finishes the activity because
	 * there is nothing to list.
	 */
	protected void shownodialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("No data found ")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.setTitle(" Opps !");
		alert.show();
	}
	/**
	 * Sends the same request as getitem for the page in current_page, but appends its answer to
	 * the adapter that is already attached and releases or holds loadingMore depending on the
	 * outcome.
	 */
	private void getitemmore() {
		// Replaces the pDialog reference; the first page's dialog is already dismissed by then,
		// because paging starts only once that page is shown.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading more...");
		pDialog.setCancelable(false);
		pDialog.show();
		StringRequest postRequest = new StringRequest(Request.Method.POST,
				"https://gemstore.example/store_app/api/filter.php?cat_id="+productname+"&filter="+type+"&page="+current_page,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						pDialog.dismiss();
						// The flag is released before parsing, so for any answer other than
						// success 2, including success 0 or a JSON error, the next scroll to the
						// bottom may request the page after current_page.
						loadingMore = false;
						Log.e("Response", "https://gemstore.example/store_app/api/filter.php?filter="+type+"&cat_id="+productname);
						Log.e("Response", response);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response);
							int success = jsonObject.getInt("success");
							Log.e("bsg","scbsj");
							if (success == 1) {
								JSONArray jsonarray = jsonObject.getJSONArray("category");
								Log.e("bsg","Array");
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject json_data = jsonarray
											.getJSONObject(i);
									GridItem item = new GridItem();
									item.setProductid(json_data.getInt("product_id"));
									item.setTitle(json_data.getString("product_name"));
									item.setThumbnailUrl(json_data.getString("image"));
									item.setRupees(json_data.getString("product_price"));
									item.setUsdPrice(json_data.getString("usd_price"));
									item.setWeight(json_data.getString("weight"));
									item.setWeightCategory(json_data.getString("weight_category"));
									item.setModelno(json_data.getString("sku"));
									item.setqty(json_data.getString("product_quantity"));
									feeditem.add(item);
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Tells the grid that feeditem grew, so the new rows are
										// drawn below the existing ones.
										listadapter.notifyDataSetChanged();
									}
								});

							}
							else if (success == 2) {
								// No data on a later page means the list has ended, so paging
								// stops and the pages already loaded stay.
								loadingMore = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pDialog.dismiss();
				// The failed page is asked for again on the next scroll.
				loadingMore = false;
				// Example: a failure while fetching page 3 sets current_page back to 2, so the
				// next scroll raises it to 3 again.
				current_page--;
				showerrordialog();
				Log.e("Error.Response", error.toString());
			}
		}
		) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

		};

		postRequest.setShouldCache(false);
		AppController.getInstance().addToRequestQueue(postRequest);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.searchmenu, menu);
		// The badge text comes from getCartCount(), but its visibility comes from the cursor's
		// row count.
		int cartCount = shopdb.getCartCount();
		final Cursor cursor = shopdb.getDetail();
		MenuItem item = menu.findItem(R.id.cartitems);
		// Replaces the cart item's view with the badge layout, whose counter and cart image are
		// looked up below.
		MenuItemCompat.setActionView(item, R.layout.badge_layout);
		RelativeLayout notifCount = (RelativeLayout) MenuItemCompat
				.getActionView(item);
		mCounter = notifCount.findViewById(R.id.counter);
		cartimg = notifCount.findViewById(R.id.cart);
		Log.e("count","total" + cartCount);
		mCounter.setText(String.valueOf(cartCount));
		// The counter is hidden when the cart table has no rows; otherwise it shows the number
		// from getCartCount().
		if (cursor.getCount() == 0) {
			mCounter.setVisibility(View.GONE);
		}
		// The cursor is needed only for its row count, so it is closed here.
		cursor.close();
		// The click check counts the cart again on each tap.
		cartimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shopdb.getCartCount() == 0) {
					Toast.makeText(getApplicationContext(),
							"You have no item in your shopping cart.", Toast.LENGTH_LONG)
							.show();
				} else {
					Intent in = new Intent(getApplicationContext(),
							AddToCart.class);
					startActivity(in);
				}
			}
		});
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.cart:
			// This path counts the cart again on every tap.
			if (shopdb.getCartCount() == 0) {
				Toast.makeText(getApplicationContext(),
						"You have no item in your shopping cart.", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent i = new Intent(getApplicationContext(), AddToCart.class);
				startActivity(i);
			}
			return true;
		// Search and wish list each open their own screen; ids not handled here go to the default
		// handling.
		case R.id.searchs:
			Intent ins = new Intent(getApplicationContext(), Search.class);
			startActivity(ins);
			return true;
		case R.id.wishlists:
			Intent inw = new Intent(getApplicationContext(), Wish_List.class);
			startActivity(inw);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onClick(View v) {
		// The four checks are separate ifs, but the buttons are distinct views, so a tap runs at
		// most one branch.
		if (v==sortby){
			openpricepopup();
		}
		if (v==filter){
			// The filter screen gets the category id under the "id" extra.
			Intent in = new Intent(getApplicationContext(),FilterCat.class);
			in.putExtra("id",productname);
			startActivity(in);
		}
		if (v==grid){
			// grid and list swap visibility so only one of the two buttons shows; the grid button
			// switches to one column and the list button back to two.
			grid.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			view.setNumColumns(1);
		}
		if (v==list){
			grid.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			view.setNumColumns(2);
		}
	}
	private void openpricepopup() {
		try {

			Log.e("hello", "OPENPOPUP");
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Builds the sort popup, where each radio button maps to a sort key sent as the
			// "result" extra.
			final View popupView = layoutInflater.inflate(R.layout.radio_price, null);
			Button cancel = popupView.findViewById(R.id.cancel);
			Button apply = popupView.findViewById(R.id.apply);
			RadioGroup radioGroup = popupView.findViewById(R.id.group);
			final RadioButton lowtohogh = popupView.findViewById(R.id.low);
			final RadioButton hightolow = popupView.findViewById(R.id.high);
			final RadioButton newest = popupView.findViewById(R.id.newest);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});
			apply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each choice relaunches this activity with the same category in "type". Under
					// the default launch mode, CLEAR_TOP without SINGLE_TOP finishes the current
					// instance and creates a new one, so the list reloads from page 1 in the new
					// order. If no option is checked, Apply does nothing.
					if (lowtohogh.isChecked()) {
						Intent in = new Intent(getApplicationContext(),
								FilterCatValue_Item.class);
						in.putExtra("result", "product_price-asc");
						in.putExtra("type", productname);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
					}
					if (hightolow.isChecked()) {
						Intent in = new Intent(getApplicationContext(),
								FilterCatValue_Item.class);
						in.putExtra("result", "product_price-desc");
						in.putExtra("type", productname);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
					}
					if (newest.isChecked()) {
						Intent in = new Intent(getApplicationContext(),
								FilterCatValue_Item.class);
						in.putExtra("result", "created_date-desc");
						in.putExtra("type", productname);
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
					}
				}
			});
			// The popup fills the screen and takes focus, so its buttons receive the touches.
			popup = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			popup.setFocusable(true);
			popup.update();
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			popup.setOutsideTouchable(true);
			// A touch reported as outside the popup closes it and is consumed; other touches pass
			// on to the popup's views.
			popup.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popup.dismiss();
						return true;
					}
					return false;
				}
			});
			popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Closes the sort popup, if one is showing, and clears the reference before the activity
	 * finishes.
	 */
	@Override
	public void finish() {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			}
			popup = null;
		}
		super.finish();
	}
	}
