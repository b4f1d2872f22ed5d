/*
 * Robolectric tests of the article screen, reached through the drawer's technical-map item: its
 * text and font-size preference, ad view and image click, the fallback to the cached copy and then
 * to the Firestore copy when the article URL fails, and the spinner ending on an empty item list.
 * serve() writes a JSON file and a remote-config file to a temporary folder, starts a
 * BackendServer on a free port over it and points the remote-config property at that file.
 */
package app.article;

import static com.seltevex.MainActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import backend.BackendServer;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.MainActivity;
import com.seltevex.suisseweather.R;
import core.*;
import java.net.ServerSocket;
import java.nio.file.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {
  /**
   * Read once when the class loads, so the After hook can undo any change made by serve().
   */
  public static final String CONFIG = System.getProperty("firebase.remoteconfig");

  @After
  public void restore() {
    System.setProperty("firebase.remoteconfig", CONFIG);
  }

  /** Serves one file; the remote config names it (ads, Firestore off). */
  public static String serve(String name, String json) throws Exception {
    Path d = Files.createTempDirectory("t6");
    // Port 0 lets the system choose a free port; the socket is closed at once so the server can
    // bind that port.
    ServerSocket s = new ServerSocket(0);
    String at = "127.0.0.1:" + s.getLocalPort();
    s.close();
    Files.write(d.resolve(name), json.getBytes());
    Files.write(d.resolve("r"), ("servers=" + at + "\narticleadunit=u1").getBytes());
    // substring(10) drops the ten-character host-and-colon prefix, so the server gets only the
    // port digits, e.g. a prefix plus "5123" gives "5123".
    BackendServer.main(new String[] {at.substring(10), "" + d});
    System.setProperty("firebase.remoteconfig", d + "/r");
    return "http://" + at + "/a?x=1";
  }

  public static AdsSettingsActivity settings() {
    return (AdsSettingsActivity) ServiceLocator.getService(AdsSettingsActivity.class.getName());
  }

  public static int spinner(Activity a) {
    return a.findViewById(a.getResources().getIdentifier("progress_circular", "id", "android")).getVisibility();
  }

  public static void pick(MainActivity a, int item) {
    a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(item));
    shadowOf(Looper.getMainLooper()).idle();
  }

  static String read(MainActivity a) throws Exception {
    pick(a, R.id.drawer_technical_map);
    TextView t = a.findViewById(R.id.text1);
    await(() -> t.length() > 0);
    return t.getText().toString();
  }

  @Test
  public void showsTheArticle() throws Exception {
    backend();
    MainActivity a = start(null);
    // The size is written before the article opens; text1 must show 24, and after 30 is written
    // text4 must show 30 without reopening the screen.
    PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("mobilesoftarticlefontsize", 24).commit();
    assertTrue(read(a).startsWith("La semaine en Suisse\n"));
    assertEquals(24f, ((TextView) a.findViewById(R.id.text1)).getTextSize(), 0);
    assertEquals(View.GONE, a.findViewById(R.id.image3).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.adarticle).getVisibility());
    a.findViewById(R.id.image2).performClick();
    assertEquals("http://127.0.0.1:8077/map.png", shadowOf(a).getNextStartedActivity().getStringExtra("ARTICLE_IMAGE"));
    PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("mobilesoftarticlefontsize", 30).commit();
    assertEquals(30f, ((TextView) a.findViewById(R.id.text4)).getTextSize(), 0);
  }

  @Test
  public void failureShowsCacheElseFirestore() throws Exception {
    backend();
    MainActivity a = start(null);
    String first = read(a);
    // Port 1 is expected to give no answer, so the second read must return the same text as the
    // first, from the cache; once the cache is cleared, the Firestore copy, marked by its title
    // suffix, must appear.
    settings().articleUrl = "http://127.0.0.1:1/a?x=1";
    assertEquals(first, read(a));
    settings().setCachedArticle(null);
    assertTrue(read(a).startsWith("La semaine en Suisse (Firestore)\n"));
  }

  @Test
  public void emptyAnswerEndsSpinner() throws Exception {
    MainActivity a = start(null);
    // The served document has an empty items array; the spinner must still reach GONE and the ad
    // view stay hidden.
    settings().articleUrl = serve("article.json", "{\"items\":[]}");
    pick(a, R.id.drawer_technical_map);
    await(() -> spinner(a) == View.GONE);
    assertEquals(View.GONE, spinner(a));
    assertEquals(View.GONE, a.findViewById(R.id.adarticle).getVisibility());
  }
}
