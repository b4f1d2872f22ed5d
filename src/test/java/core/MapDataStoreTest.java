/*
 * Loads a new MapDataStore from the local backend through the settings service. It then checks
 * that findStation resolves an id, a name and a "lat;lon" point, and returns null for an unknown
 * id.
 */
package core;

import static org.junit.Assert.*;

import com.seltevex.MainActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDataStoreTest {

  @Test
  public void findsAStationByIdNameOrNearestPoint() throws Exception {
    MainActivityTest.backend();
    MapDataStore store = new MapDataStore();
    store.update((AdsSettingsService) ServiceLocator.getService(AdsSettingsActivity.class.getName()));
    assertEquals("Bern", store.findStation("290").getName());
    assertEquals("290", store.findStation("Bern").getId());
    // For the point 46.0;8.9 the expected station is Lugano.
    assertEquals("Lugano", store.findStation("46.0;8.9").getName());
    assertNull(store.findStation("999"));
  }
}
