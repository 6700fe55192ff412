/*
 * Checks how a Gauge from gauge() clamps its value. Amounts added or set never rise past the
 * maximum, and consume takes an amount only when all of it is there. Each test builds its own
 * gauge, so the tests share no state.
 */
package com.ice.snorms.level.stats;

import com.ice.combat.Gauge;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The player's ammunition gauges (pellets, energy cells, explosives). */
public class AmmoGaugeTest {

    private static Gauge gauge(int max, int value) {
        Gauge gauge = new StatsTypeA();
        gauge.setMaxValue(max);
        gauge.setValue(value);
        return gauge;
    }

    @Test
    public void ammunitionAddedOrSetStopsAtTheCap() {
        Gauge gauge = gauge(100, 90);
        assertTrue(gauge.hasRoom());
        // 90 + 40 would make 130, but the gauge keeps 100, so hasRoom turns false.
        gauge.add(40);
        assertEquals(100, gauge.getValue());
        assertFalse(gauge.hasRoom());
        gauge.setValue(500);
        assertEquals(100, gauge.getValue());
    }

    @Test
    public void aVolleyTakesItsWholeNeedOrNothing() {
        Gauge gauge = gauge(100, 3);
        assertTrue(gauge.canTake(3));
        assertFalse(gauge.canTake(4));
        // Asking for 4 when 3 are left takes nothing. Taking exactly 3 then leaves 0, and
        // canTake(0) still holds on an empty gauge.
        gauge.consume(4);
        assertEquals(3, gauge.getValue());
        gauge.consume(3);
        assertEquals(0, gauge.getValue());
        assertTrue(gauge.canTake(0));
    }
}
