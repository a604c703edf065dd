package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.expectToast;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drawer's information pages and the question forms. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Before
    public void startStore() {
        Await.startStore();
    }

    /** The drawer's Terms & Condition opens the page with its title and the store's content. */
    @Test
    public void infoPage() {
        MainActivity home = open(MainActivity.class);
        tapChild(home, 6, 2);
        Intent i = started(home, Terms_Condition.class);
        assertEquals("2", i.getStringExtra("id"));
        Terms_Condition page = open(Terms_Condition.class, i);
        assertEquals("Terms & Condition", page.getActionBar().getTitle());
        TextView content = page.findViewById(R.id.page_content);
        Await.until(() -> content.length() > 0);
        assertTrue(content.getText().toString().startsWith("All gemstones are natural."));
    }

    /** Success 0: a page the store does not have shows the store's text. */
    @Test
    public void unknownInfoPage() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Terms_Condition.class)
                .putExtra("tag", "Refund Policy").putExtra("id", "4");
        expectToast(() -> Robolectric.buildActivity(Terms_Condition.class, i).setup(), "Page not found");
    }

    /** The drawer's Ask Question form refuses empty fields and sends the question to the store. */
    @Test
    public void askQuestion() {
        MainActivity home = open(MainActivity.class);
        View row = home.listAdapter.getGroupView(8, false, null, home.expListView);
        row.performClick();
        Ask_qes ask = open(Ask_qes.class, started(home, Ask_qes.class));
        assertEquals("Ask Question", ask.getActionBar().getTitle());
        View send = ask.findViewById(R.id.ask_submit);
        fill(ask, R.id.ask_name, "  ");
        expectToast(send::performClick, "Please enter your name");
        fill(ask, R.id.ask_name, "Meera Joshi");
        expectToast(send::performClick, "Please enter your e-mail or mobile");
        fill(ask, R.id.ask_contact, "meera@example.com");
        expectToast(send::performClick, "Please enter your question");
        fill(ask, R.id.ask_question, "Which stone suits a Leo ascendant?");
        expectToast(send::performClick, "Thank you, we will contact you soon.");
        assertTrue(ask.isFinishing());
    }

    /** More > Any Query opens the same form without extras, titled "Any Query". */
    @Test
    public void anyQuery() {
        MainActivity home = open(MainActivity.class);
        tapChild(home, 11, 3);
        Intent i = started(home, Any_Query.class);
        assertNull(i.getExtras());
        Any_Query query = open(Any_Query.class, i);
        assertEquals("Any Query", query.getActionBar().getTitle());
    }

    /** Taps a child row of the drawer's list, as the user does once its group is open. */
    private static void tapChild(MainActivity home, int group, int child) {
        ExpandableListView list = home.expListView;
        list.expandGroup(group);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void fill(Ask_qes ask, int id, String text) {
        ((EditText) ask.findViewById(id)).setText(text);
    }
}
