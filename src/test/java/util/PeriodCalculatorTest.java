/*
 * Checks that currentPeriod(hour, sunrise, sunset, offset) splits shifted daylight into three
 * periods, and that fromPosition maps page positions to forecast days.
 */
package util;

import static core.DayPeriod.*;
import static org.junit.Assert.assertEquals;
import static util.PeriodCalculator.*;

import core.ForecastDay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeriodCalculatorTest {

  @Test
  public void localDaylightIsSplitInThirds() {
    // local daylight 8..18, thirds of 3h20
    assertEquals(NIGHT, currentPeriod(7, 7, 17, 1));
    // 8 is the first local daylight hour, so MORNING; 11 is still before the 11:20 boundary.
    assertEquals(MORNING, currentPeriod(8, 7, 17, 1));
    assertEquals(MORNING, currentPeriod(11, 7, 17, 1));
    // 12 falls in the second third, 11:20 to 14:40.
    assertEquals(NOON, currentPeriod(12, 7, 17, 1));
    assertEquals(EVENING, currentPeriod(17, 7, 17, 1));
    // 18 equals local sunset, so the period is already NIGHT.
    assertEquals(NIGHT, currentPeriod(18, 7, 17, 1));
    // Position 0 maps to DAY_ONE and position 6 to DAY_SEVEN.
    assertEquals(ForecastDay.DAY_ONE, fromPosition(0));
    assertEquals(ForecastDay.DAY_SEVEN, fromPosition(6));
  }
}
