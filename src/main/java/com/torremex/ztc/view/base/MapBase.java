/*
 * Base map activity that shows a toggleable panel of five category checkboxes over the map.
 * onCreate looks up the views, then wires listeners. The image button flips the panel's
 * visibility. Checking a box builds an Intent carrying a fixed keyword under "query" and passes it
 * to doSearchQuery. Unchecking removes any overlay stored in poiOverlay under the same keyword.
 * doSearchQuery is empty here, so a checked box has no visible effect unless that method is
 * overridden. Pause and resume switch location tracking on mLocationOverlay.
 */
package com.torremex.ztc.view.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.PoiOverlay;
import com.amap.mapapi.poisearch.PoiPagedResult;
import com.torremex.ztc.R;

import java.util.HashMap;

/**
 * 带地图的VIEW组件
 * 
 */
public class MapBase extends MapActivity {

  protected CheckBox corp , restaurant , bank , hospital , hotel;
  
  protected String query = null;
  protected int curpage = 1 , cnt = 0;
  protected MapView mMapView;
  protected MapController mMapController;
  protected PoiPagedResult result;
  protected MyLocationOverlay mLocationOverlay;
  protected Activity act;
  protected GeoPoint point;
  
  protected ImageButton ib;
  protected View pop;
  protected boolean isShow;
  /**
   * Keyed by search keyword; the uncheck handlers look up the same literal strings used as query
   * extras, so stored keys must match them exactly.
   */
  protected HashMap<String,PoiOverlay> poiOverlay = new HashMap<String,PoiOverlay>();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initview runs right after super.onCreate, so the layout containing pop_but and ic_pop_layer
    // must already be set by then; otherwise pop is null and the checkbox lookups throw.
    initview();
    initlistener();
  }
  
  public void initview(){
    ib = (ImageButton)findViewById(R.id.pop_but);
    pop = findViewById(R.id.ic_pop_layer);
    // The flag is set without changing pop's visibility, so the first tap always makes the panel
    // visible.
    isShow = false;
    // Looked up inside pop, so these ids must belong to the ic_pop_layer subtree.
    corp = (CheckBox)pop.findViewById(R.id.select_0);
    restaurant = (CheckBox)pop.findViewById(R.id.select_1);
    bank = (CheckBox)pop.findViewById(R.id.select_2);
    hospital = (CheckBox)pop.findViewById(R.id.select_3);
    hotel = (CheckBox)pop.findViewById(R.id.select_4);
  }
  
  public void initlistener(){
    ib.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(isShow){
          isShow = false;
          pop.setVisibility(View.GONE);
        }else{
          isShow = true;
          pop.setVisibility(View.VISIBLE);
        }
      }
    });
    
    corp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no entry stored under this keyword, for example before any result was saved,
        // unchecking does nothing; the other four boxes follow the same pattern.
        if(isChecked){
          Intent i = new Intent();
          i.putExtra("query", "公司");
          doSearchQuery(i);
        }else{
          PoiOverlay poi = poiOverlay.get("公司");
          if(poi != null){
            poi.removeFromMap();
          }
        }
      }
    });
    
    restaurant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          Intent i = new Intent();
          i.putExtra("query", "餐饮");
          doSearchQuery(i);
        }else{
          PoiOverlay poi = poiOverlay.get("餐饮");
          if(poi != null){
            poi.removeFromMap();
          }
        }
      }
    });
    
    bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          Intent i = new Intent();
          i.putExtra("query", "银行");
          doSearchQuery(i);
        }else{
          PoiOverlay poi = poiOverlay.get("银行");
          if(poi != null){
            poi.removeFromMap();
          }
        }
      }
    });
    
    hospital.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          Intent i = new Intent();
          i.putExtra("query", "医院");
          doSearchQuery(i);
        }else{
          PoiOverlay poi = poiOverlay.get("医院");
          if(poi != null){
            poi.removeFromMap();
          }
        }
      }
    });
    
    hotel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          Intent i = new Intent();
          i.putExtra("query", "酒店");
          doSearchQuery(i);
        }else{
          PoiOverlay poi = poiOverlay.get("酒店");
          if(poi != null){
            poi.removeFromMap();
          }
        }
      }
    });
  }
  
  /**
   * Receives the keyword Intent from a checked box; this base version ignores it.
   */
  protected void doSearchQuery(Intent intent) {
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Pushes the panel's content below the button, 2 px past its bottom edge: a button with top 10
    // and height 48 gives a top padding of 60. This runs on focus change because view positions
    // are only known after layout.
    pop.setPadding(0, ib.getTop()+ib.getHeight()+2, 0, 0);
  }
  
  @Override
  protected void onPause() {
    // mLocationOverlay is never assigned in this class, so it must be set before the first
    // onResume or these calls throw a NullPointerException.
    mLocationOverlay.disableMyLocation();
    mLocationOverlay.disableCompass();
    super.onPause();
  }

  @Override
  protected void onResume() {
    // Only my-location tracking is switched on here; the compass is not enabled by this method.
    mLocationOverlay.enableMyLocation();
    super.onResume();
  }
}
