/*
 * Robolectric tests for the About, Contacts, Help, single-contact and single-current screens, each
 * run against a StationServer at 12:00. The pages fill their lists from background tasks, so each
 * test waits for an adapter through loaded before reading rows. A row is read by building its view
 * with getView and taking the text of one TextView.
 */
package ru.quamebex.quamebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import station.StationServer;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
  private StationServer server;

  @Before
  public void setUp() throws Exception {
    server = Host.server(12, 0);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private static String text(ListView list, int row, int id) {
    return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
  }

  private static ListView loaded(ListView list) throws InterruptedException {
    // Waits only for an adapter, not for rows, so the failure case that binds an empty adapter
    // passes too. On timeout the adapter stays null, and the caller's next getAdapter call throws
    // NullPointerException.
    Host.runUntil(() -> list.getAdapter() != null);
    return list;
  }

  @Test
  public void aboutPageListsEntriesAsText() throws Exception {
    PageAboutActivity page = Robolectric.buildActivity(PageAboutActivity.class).setup().get();
    ListView list = loaded(page.findViewById(R.id.listViewAbout));
    assertEquals(2, list.getAdapter().getCount());
    String first = text(list, 0, R.id.textViewAboutContent);
    assertTrue(first, first.startsWith("О радио") && first.contains("Мы вещаем круглосуточно: музыка"));
    // No '<' may remain, so markup in the server's text must not reach the screen.
    assertFalse(first, first.contains("<"));
  }

  @Test
  public void contactsPageListsNameRoleMobileEmailAndWeb() throws Exception {
    PageContactsActivity page = Robolectric.buildActivity(PageContactsActivity.class).setup().get();
    ListView list = loaded(page.findViewById(R.id.listViewContacts));
    // One row per contact in the reply. The first row's five views show the matching JSON fields.
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("Анна Смирнова", text(list, 0, R.id.textViewContactsName));
    assertEquals("Главный редактор", text(list, 0, R.id.textViewContactsRole));
    assertEquals("+7 900 000-00-01", text(list, 0, R.id.textViewContactsMobile));
    assertEquals("anna@radio.example", text(list, 0, R.id.textViewContactsEmail));
    assertEquals("http://radio.example/anna", text(list, 0, R.id.textViewContactsWeb));
  }

  @Test
  public void pagesShowEmptyListsWhenTheServerIsDown() throws Exception {
    // Stopping the server before the pages are built makes every fetch fail. Both pages must still
    // bind an empty adapter.
    server.stop();
    PageAboutActivity about = Robolectric.buildActivity(PageAboutActivity.class).setup().get();
    PageContactsActivity contacts = Robolectric.buildActivity(PageContactsActivity.class).setup().get();
    assertEquals(0, loaded(about.findViewById(R.id.listViewAbout)).getAdapter().getCount());
    assertEquals(0, loaded(contacts.findViewById(R.id.listViewContacts)).getAdapter().getCount());
    // The failure path must still close the loading dialog.
    assertFalse(about.progressDialog.isShowing());
  }

  @Test
  public void tappedHelpContactOpensItsScreen() throws Exception {
    HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    ListView list = loaded(help.getListView());
    ListAdapter adapter = list.getAdapter();
    assertEquals(2, adapter.getCount());
    // performItemClick needs the row view, position and id that a real tap would pass.
    list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
    Intent intent = shadowOf(help).getNextStartedActivity();
    // The started intent is handed to a new SingleContactActivity, as the system would do when
    // starting it.
    SingleContactActivity contact =
        Robolectric.buildActivity(SingleContactActivity.class, intent).setup().get();
    // The screen joins name, e-mail and phone with newlines, in that order.
    assertEquals("Олег Сидоров\noleg@mail.example\n+7 900 222-22-22",
        ((TextView) contact.findViewById(R.id.textView)).getText().toString());
  }

  @Test
  public void singleCurrentShowsTheGivenName() {
    // Only the "name" extra is set, and that is all SingleCurrentActivity needs here.
    Intent intent = new Intent().putExtra("name", "Хит-парад");
    SingleCurrentActivity current =
        Robolectric.buildActivity(SingleCurrentActivity.class, intent).setup().get();
    assertEquals("Хит-парад", ((TextView) current.findViewById(R.id.textView)).getText().toString());
  }
}
