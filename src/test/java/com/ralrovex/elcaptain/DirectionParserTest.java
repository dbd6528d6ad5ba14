/*
 * Feeds DirectionParser a hand-built Directions answer with two routes. It checks that each
 * route's decoded points come out in order across all its legs and steps.
 */
package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectionParserTest {
    /**
     * Backslashes are doubled because the polyline goes inside a JSON string literal, where a lone
     * backslash would start an escape.
     */
    private static String step(String points) {
        return "{\"polyline\":{\"points\":\"" + points.replace("\\", "\\\\") + "\"}}";
    }

    @Test
    public void eachRouteGetsTheDecodedPointsOfAllItsStepsInOrder() throws Exception {
        // The first route has two legs with one step each; the second route has a single step.
        String json = "{\"status\":\"OK\",\"routes\":["
                + "{\"legs\":[{\"steps\":[" + step("_p~iF~ps|U_ulLnnqC") + "]},{\"steps\":[" + step("_p~iF~ps|U_ulLnnqC_mqNvxq`@") + "]}]},"
                + "{\"legs\":[{\"steps\":[" + step("??") + "]}]}]}";
        List<List<HashMap<String, String>>> routes = new DirectionParser().parse(new JSONObject(json));

        assertEquals(2, routes.size());
        List<HashMap<String, String>> first = routes.get(0);
        // Five points in all, from both legs' polylines joined into one path.
        assertEquals(5, first.size());
        assertEquals(38.5, Double.parseDouble(first.get(0).get("lat")), 1e-9);
        assertEquals(-120.2, Double.parseDouble(first.get(0).get("lng")), 1e-9);
        assertEquals(40.7, Double.parseDouble(first.get(1).get("lat")), 1e-9);
        assertEquals(-120.95, Double.parseDouble(first.get(1).get("lng")), 1e-9);
        // Index 4 is the last point and comes from the second leg, so legs are kept in order.
        assertEquals(43.252, Double.parseDouble(first.get(4).get("lat")), 1e-9);
        assertEquals(-126.453, Double.parseDouble(first.get(4).get("lng")), 1e-9);
        // The second route yields a single point at latitude 0.
        assertEquals(1, routes.get(1).size());
        assertEquals(0.0, Double.parseDouble(routes.get(1).get(0).get("lat")), 1e-9);
    }
}
