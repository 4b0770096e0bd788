package ru.quamebex.quamebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.n;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import station.StationServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
  private StationServer server;
  private ActivityController<UpdateActivity> controller;
  private UpdateActivity update;

  @Before
  public void setUp() throws Exception {
    server = Host.server(12, 0);
    controller = Robolectric.buildActivity(UpdateActivity.class).setup();
    update = controller.get();
    Host.runUntil(() -> !update.progressDialog.isShowing());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private String text(int id) {
    return ((TextView) update.findViewById(id)).getText().toString();
  }

  @Test
  public void checkButtonComparesTheServerVersion() throws Exception {
    assertEquals("Версия 1.0.0", text(R.id.textViewVersion));
    assertEquals("1.0.1", update.serverVersion);
    // 1.0.1 is above the shown 1.0.0, so the click toasts the new version and shows
    // btnCheckUpdates for the download.
    update.findViewById(R.id.button).performClick();
    assertEquals("Доступно обновление версии 1.0.1", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, update.findViewById(R.id.btnCheckUpdates).getVisibility());

    // Setting the field skips the network: the button compares the stored string, so equal
    // versions give the up-to-date status and the check time.
    update.serverVersion = "1.0.0";
    update.findViewById(R.id.button).performClick();
    assertEquals("У вас самая свежая версия.", text(R.id.textViewUpdateStatus));
    assertTrue(text(R.id.textViewUpdateTime).startsWith("Последняя проверка: "));

    // A two-part version is handled like a failed fetch: the server-access status shows and
    // btnCheckUpdates is hidden again.
    update.serverVersion = "1.0";
    update.findViewById(R.id.button).performClick();
    assertEquals("Проблема с доступом к серверу обновлений.", text(R.id.textViewUpdateStatus));
    assertEquals(View.INVISIBLE, update.findViewById(R.id.btnCheckUpdates).getVisibility());
  }

  @Test
  public void unreachableUpdateServerIsReported() throws Exception {
    // With the server gone before the activity is built, the fetch fails, serverVersion stays
    // empty and the check reports the server-access problem.
    server.stop();
    UpdateActivity offline = Robolectric.buildActivity(UpdateActivity.class).setup().get();
    Host.runUntil(() -> !offline.progressDialog.isShowing());
    offline.findViewById(R.id.button).performClick();
    assertEquals("", offline.serverVersion);
    assertEquals("Проблема с доступом к серверу обновлений.",
        ((TextView) offline.findViewById(R.id.textViewUpdateStatus)).getText().toString());
  }

  /**
   * Gives the installed package a fixed signature and the archive at the download path the given
   * one, then presses btnCheckUpdates and waits for the dialog to close. The saved file must equal
   * the server's APK byte for byte; the result is the intent the activity started, or null.
   */
  private Intent download(Signature archiveSignature) throws Exception {
    ShadowPackageManager pm = shadowOf(update.getPackageManager());
    pm.getInternalMutablePackageInfo(update.getPackageName()).signatures =
        new Signature[] {new Signature("0102")};
    PackageInfo archive = new PackageInfo();
    archive.packageName = update.getPackageName();
    archive.signatures = new Signature[] {archiveSignature};
    // The archive info is keyed by this absolute path, so the activity must save to
    // Download/app.apk in external storage for its signature lookup to find it.
    File apk = new File(Environment.getExternalStorageDirectory(), "Download/app.apk");
    pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    shadowOf(update).clearNextStartedActivities();
    update.findViewById(R.id.btnCheckUpdates).performClick();
    Host.runUntil(() -> !update.progressDialog.isShowing());
    assertArrayEquals(Files.readAllBytes(Paths.get("target/resources.ap_")), Files.readAllBytes(apk.toPath()));
    return shadowOf(update).getNextStartedActivity();
  }

  @Test
  public void downloadOpensTheInstallerOnlyForTheSameSignature() throws Exception {
    Intent install = download(new Signature("0102"));
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertTrue(install.getData().getPath().endsWith("/Download/app.apk"));
    // The download also asked for WRITE_EXTERNAL_STORAGE with request code 112; a denied answer
    // must give the no-permission toast.
    assertEquals(112, shadowOf(update).getLastRequestedPermission().requestCode);
    assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        shadowOf(update).getLastRequestedPermission().requestedPermissions);
    update.onRequestPermissionsResult(112, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Приложение не имеет разрешения"));

    shadowOf(update.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // An output file that can't be opened ends the download: a toast, and no installer.
    File blocked = new File(Environment.getExternalStorageDirectory(), "Download/app.apk/in the way");
    // Turns the downloaded APK file into a directory with a child, so the next download cannot
    // open its output file.
    assertTrue(blocked.getParentFile().delete() && blocked.mkdirs());
    shadowOf(update).clearNextStartedActivities();
    update.findViewById(R.id.btnCheckUpdates).performClick();
    Host.runUntil(() -> !update.progressDialog.isShowing());
    assertNull(shadowOf(update).getNextStartedActivity());
    assertEquals("Не удалось загрузить обновление.", ShadowToast.getTextOfLatestToast());
    assertTrue(blocked.delete() && blocked.getParentFile().delete());
    // A signature other than the installed one: download() still checks the saved bytes, but no
    // installer may start.
    assertNull(download(new Signature("0304")));
  }

  @Test
  public void changelogDialogsShowLocalAndServerHistory() throws Exception {
    List<View> buttons = new ArrayList<>();
    // Both changelog buttons carry this label; the first found is taken as the local history and
    // the second as the server's, so the order in the view tree matters.
    update.getWindow().getDecorView().findViewsWithText((ArrayList<View>) buttons, "История изменений",
        View.FIND_VIEWS_WITH_TEXT);
    buttons.get(0).performClick();
    AlertDialog local = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("test", shadowOf(local).getMessage().toString());
    local.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Dialog button clicks reach their listener through a posted message, so the looper must run
    // before the toast can be read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Мы стараемся работать для вас.", ShadowToast.getTextOfLatestToast());

    buttons.get(1).performClick();
    // The local dialog stays the latest alert until the server's reply opens a new one of class
    // android.support.v7.a.ae.
    Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != local
        && ShadowAlertDialog.getLatestAlertDialog() instanceof android.support.v7.a.ae);
    Dialog server = ShadowAlertDialog.getLatestAlertDialog();
    ListView list = server.findViewById(R.id.listViewCustom);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("1.0.1", ((TextView) list.getAdapter().getView(0, null, list)
        .findViewById(R.id.changelogVersion)).getText().toString());
    ((AlertDialog) server).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

    // With Host.setConnected(false) the server button must only toast: the latest dialog is still
    // the one from before the click.
    Host.setConnected(false);
    Dialog before = ShadowDialog.getLatestDialog();
    buttons.get(1).performClick();
    assertEquals("Наблюдается проблема с вашим интернет-соединением.", ShadowToast.getTextOfLatestToast());
    assertEquals(before, ShadowDialog.getLatestDialog());
  }

  @Test
  public void logoCountsAndBackButton() {
    View logo = update.findViewById(R.id.imageLogoButton);
    for (int i = 1; i <= 63; i++) {
      logo.performClick();
      if (i == 10) assertEquals("10", ShadowToast.getTextOfLatestToast());
      if (i == 21) assertEquals("Welcome to http://studio.example! :)", ShadowToast.getTextOfLatestToast());
      if (i == 32) assertEquals("Welcome to http://studio.example! :)", ShadowToast.getTextOfLatestToast());
      if (i == 63) assertEquals("I love you! :)", ShadowToast.getTextOfLatestToast());
    }
    android.widget.Toolbar toolbar = update.findViewById(R.id.toolbar);
    List<View> up = new ArrayList<>();
    // The up button is found through the toolbar's navigation content description; clicking it
    // must finish the activity.
    toolbar.findViewsWithText((ArrayList<View>) up, toolbar.getNavigationContentDescription(),
        View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    up.get(0).performClick();
    assertTrue(update.isFinishing());
  }

  @Test
  public void appIndexingViewRunsFromStartToStop() throws Exception {
    n client = (n) Host.field(update, "apiClient");
    assertEquals(List.of("Update Page"), client.viewing);
    // After pause and stop the view must be ended and the client disconnected; start() alone must
    // begin the view again.
    controller.pause().stop();
    assertTrue(client.viewing.isEmpty() && !client.connected);
    controller.start();
    assertEquals(List.of("Update Page"), client.viewing);
  }
}
