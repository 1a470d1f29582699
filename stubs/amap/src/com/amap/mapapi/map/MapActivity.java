// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.map;

import android.app.Activity;

/**
 * Base class of the screens that hold a MapView; the stand-in needs nothing beyond Activity.
 */
public class MapActivity extends Activity {
}
