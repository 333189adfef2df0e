/*
 * Lets the user pick a province, then a city, then a district from a local SQLite database, and
 * returns the choice to the caller as an "@"-joined string. onCreate reads any preselection and
 * asks the server for the city list. When the server's version differs from the stored one, the
 * tables are rebuilt on a background thread before initSpinner1 loads provinces. Each level loader
 * fills its own list and points the shared field list at it, and the adapter reads from that
 * field. type records the current level; the txt_1 and txt_2 labels, and the Back key, step up one
 * level.
 */
package com.android.rabit.activity.my;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.db.DBManager;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.Address;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.SharePreferenceUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends ParentActivity{

	@ViewInject(R.id.listView1)
	private ListView listView1;
	@ViewInject(R.id.txt_1)
	private TextView txt_1;
	@ViewInject(R.id.txt_2)
	private TextView txt_2;
	private DBManager dbm;
	private SQLiteDatabase db;

	/**
	 * list is the level on screen, read by the adapter and the item click; list1, list2 and list3
	 * hold provinces, cities and districts.
	 */
	List<Address> list,list1,list2,list3;
	
	int style;
	long mMillis;
	private String content;
	
	MyAdapter myAdapter;
	
	/**
	 * The name fields hold a bare name when taken from the incoming content, and "name@code" once
	 * the user taps an item.
	 */
	private String ls_province = null;
	private String ls_city = null;
	private String ls_district = null;
	
	/**
	 * A non-empty code, set only from the incoming content, makes the loaders open the level below
	 * it without a tap.
	 */
	private String ls_province_code = "";
	private String ls_city_code = "";
	private String ls_district_code = "";
	
	/**
	 * 1, 2 or 3 for province, city or district list on screen.
	 */
	private int type = 1;
	private String carBrand;
	
	/**
	 * At level 3, Back taps the city label and returns to cities; at level 2 it taps the province
	 * label and returns to provinces. Only at level 1 does it close the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;

		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (type == 1){ 
				returnValue = super.onKeyDown(keyCode, event);
			}else if (type == 2){ 
				txt_1.performClick();
			}else if (type == 3){ 
				txt_2.performClick();
			}
		}else{
      		returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.city_select);
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		style = intent.getIntExtra("style", 0);
		// Only style 11 is handled, both here and in the province query.
		switch (style) {
		case 11:
			head_title.setText("省市选择");
			break;
		default:
			break;
		}
		
		content = intent.getStringExtra("content");
		
		if(content != null && !"".equals(content)){//格式：省(@编码)@市(@编码)@区(@编码),根据级别传进来的内容不确定层级
			String[] array = content.split("@");
			// Six parts, such as P@1@C@2@D@3, give all three levels; four parts, such as P@1@D@3,
			// give a province and a last level with no city. Any other count leaves everything
			// unset.
			if(array.length == 6){
				ls_province = array[0];
				ls_province_code = array[1];
				ls_city = array[2];
				ls_city_code = array[3];
				ls_district = array[4];
				ls_district_code =array[5];
			}else if(array.length == 4){
				ls_province = array[0];
				ls_province_code = array[1];
				ls_district = array[2];
				ls_district_code =array[3];
			}
		}
		
		list = new ArrayList<Address>();
		myAdapter = new MyAdapter();
		listView1.setAdapter(myAdapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes whichever level list is on screen, since list is swapped on
				// each level change.
				Address address = list.get(position);
				String code = address.getPcode();
				
				switch (type) {
				case 1:///第一级别（省级）
					switch (style) {
					case 11:
						ls_province = address.getName() + "@" + address.getPcode();
						txt_1.setText(address.getName());
						txt_1.setVisibility(View.VISIBLE);
						type = 2;
						// Clearing the lower codes here keeps initSpinner2 from jumping to an old
						// preselected city after a fresh tap.
						ls_district = "";
						ls_district_code = "";
						ls_city = "";
						ls_city_code = "";
						initSpinner2(code);
						
						break;
						
					default:
						break;
					}
					break;
					
				case 2:///第二级别（市级）
					ls_city = address.getName() + "@" + address.getPcode();
					txt_2.setText(address.getName());
					txt_2.setVisibility(View.VISIBLE);
					type = 3;
					// initSpinner3 fills list3 before returning, so the check below sees the
					// districts of this city.
					initSpinner3(code);
					
					// A city without districts is itself the last level: it goes on to case 3 and,
					// with no city kept, comes back as P@1@C@2.
					if (!list3.isEmpty()) break;
					ls_city = "";
					
				case 3:///第三级别（区级）
					// Example: incoming province "P" with code 1, then a tap on city C (code 2)
					// and district D (code 3), gives P@1@C@2@D@3.
					ls_district = address.getName() + "@" + address.getPcode();
					
					Intent intent = new Intent();
					if(ls_city != null && !"".equals(ls_city)){
						// A bare name from the incoming content gets its stored code added, while
						// a tapped "name@code" is used as is; full-width spaces are removed from
						// the result.
						intent.putExtra("content", ((ls_province.indexOf("@") > -1 ? ls_province : ls_province + "@" + ls_province_code) + "@" + 
								(ls_city.indexOf("@") > -1 ? ls_city : ls_city + "@" + ls_city_code) +"@" + ls_district).replace("　", "") );////中文全角空格
					}else{
						// With no city, the result has four parts, the same form onCreate accepts
						// back as content.
						if(ls_province.indexOf("@") > -1){
							intent.putExtra("content", ls_province + "@" + 
									ls_district );
						}else{
							intent.putExtra("content", ls_province + "@" + ls_province_code + "@" + 
									ls_district );
						}
					}
					// The caller receives the chosen path under the "content" extra.
					setResult(RESULT_OK, intent);
					finish();
					break;
					
				default:
					break;
				}
			}
		});
		
		getCityInfo();
	}
	
	private void listGoTop(){
		// The scroll is posted 200 ms later instead of done at once, after the change has been
		// notified to the list.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				listView1.setSelection(0);
			}
	   }, 200);
	}

	@OnClick(R.id.txt_1)
	public void txt_1_onclick(View v){
		// This goes back to the province list and hides both labels. Clearing the preselected
		// codes means later loads no longer descend on their own.
		list = list1;
		myAdapter.notifyDataSetChanged();
		listGoTop();
		type = 1;
		txt_1.setVisibility(View.GONE);
		txt_2.setVisibility(View.GONE);
		ls_province_code = "";
		ls_district_code = "";
		ls_city_code = "";
	}

	@OnClick(R.id.txt_2)
	public void txt_2_onclick(View v){
		// This goes back to the cities already loaded for the chosen province and keeps the
		// province label shown.
		list = list2;
		myAdapter.notifyDataSetChanged();
		listGoTop();
		type = 2;
		txt_2.setVisibility(View.GONE);
	}
	
	/**
	 * 省级
	 */
	public void initSpinner1() {
		// This is posted to the UI thread because it is also called from the rebuild thread and it
		// updates views. It reads through the db opened in getCityInfo's reply handler.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				list1 = new ArrayList<Address>();
				String[] param = null;
				try {
					String sql = "";
					switch (style) {
					case 11:
						sql = "select * from province";
						break;
					default:
						break;
					}

					Cursor cur = db.rawQuery(sql, param);
					// Rows are read until isLast, and the final row is read after the loop, so
					// each row is added once. The name comes from column 2 as UTF-8 bytes, and the
					// code from the "code" column.
					cur.moveToFirst();

					switch (style) {
					
					case 11:
						while (!cur.isLast()) {	
							String id = cur.getString(cur.getColumnIndex("code"));
							String name = new String(cur.getBlob(2),"utf-8");
							Address address = new Address();
							address.setName(name);
							address.setPcode(id);
							list1.add(address);
							cur.moveToNext();
						}
						
						String id = cur.getString(cur.getColumnIndex("code"));
						String name = new String(cur.getBlob(2),"utf-8");
						Address address = new Address();
						address.setName(name);
						address.setPcode(id);
						list1.add(address);
						cur.close();
						break;
						
					default:
						break;
					}
				} catch (Exception e) {
					MobclickAgent.reportError(this_context, e);
				}
				
				list = list1;
				// A province code passed in descends to cities at once; the database is closed
				// before that, since initSpinner2 opens and closes its own.
				if(!"".equals(ls_province_code)){
					type = 2;
					txt_1.setText(ls_province);
					txt_1.setVisibility(View.VISIBLE);
					dbm.closeDatabase();
					initSpinner2(ls_province_code);
				}else{
					myAdapter.notifyDataSetChanged();
					listGoTop();
				
					dbm.closeDatabase();
					db.close();
				}
				
				// The progress view stays up from the request until the province list is ready.
				if(progress_layout != null){
					progress_layout.setVisibility(View.GONE);
				}
			}});
	}
	/**
	 * 市级
	 */
	public void initSpinner2(String position) {
		
		// Each call opens its own database handle and closes it before showing the list.
		dbm = new DBManager(this);
		dbm.openDatabase(11);
		db = dbm.getDatabase();
		
		list2 = new ArrayList<Address>();
		try {
			String sql = "";
			// Cities are linked to their province through pcode, which the rebuild in getCityInfo
			// fills with the province id.
			sql = "select * from city where pcode=?";
			Cursor cur = db.rawQuery(sql, new String[] { position });
			cur.moveToFirst();
			
			while (!cur.isLast()) {	
				
				String id = cur.getString(cur.getColumnIndex("code"));
				String name = new String(cur.getBlob(2),"utf-8");
				Address address = new Address();
				address.setName(name);
				address.setPcode(id);
				list2.add(address);
				cur.moveToNext();
			}
			
			String id = cur.getString(cur.getColumnIndex("code"));
			String name = new String(cur.getBlob(2),"utf-8");
			Address address = new Address();
			address.setName(name);
			address.setPcode(id);
			list2.add(address);
			cur.close();
		} catch (Exception e) {
			MobclickAgent.reportError(this_context, e);
		}
		
		dbm.closeDatabase();
		db.close();
		
		list = list2;
		// ls_city_code is non-empty only from the incoming content, because both a province tap
		// and the province label clear it. Only the first load can therefore jump straight to
		// districts.
		if(!"".equals(ls_city_code)){
			type = 3;
			txt_2.setText(ls_city);
			txt_2.setVisibility(View.VISIBLE);
			initSpinner3(ls_city_code);
		}else{
			myAdapter.notifyDataSetChanged();
			listGoTop();
		}
	}
	/**
	 * 区级
	 */
	public void initSpinner3(String position) {
		dbm = new DBManager(this);
		dbm.openDatabase(11);
		db = dbm.getDatabase();
		
		list3 = new ArrayList<Address>();
		try {
			String sql = "";
			// Districts are linked to their city through pcode, which is set to the city id when
			// the tables are rebuilt.
			sql = "select * from district where pcode=?";
			
			Cursor cur = db.rawQuery(sql, new String[] { position });
			// A city without district rows gives an empty list, which the item click takes as
			// the last level.
			if (cur.moveToFirst()) {
			
				while (!cur.isLast()) {	
				
					String id = cur.getString(cur.getColumnIndex("code"));
					String name = new String(cur.getBlob(2),"utf-8");
					Address address = new Address();
					address.setName(name);
					address.setPcode(id);
					list3.add(address);
					cur.moveToNext();
				}
			
				String id = cur.getString(cur.getColumnIndex("code"));
				String name = new String(cur.getBlob(2),"utf-8");
				Address address = new Address();
				address.setName(name);
				address.setPcode(id);
				list3.add(address);
			}
			cur.close();
		} catch (Exception e) {
			MobclickAgent.reportError(this_context, e);
		}
		dbm.closeDatabase();
		db.close();
		
		// An empty list3 is still shown here; the item click in the city case finishes before the
		// user sees it.
		list = list3;
		myAdapter.notifyDataSetChanged();
		listGoTop();
	}
	
	/**
	 * 获取城市
	 */
	private void getCityInfo() {
		// An empty stored version is sent when none has been saved yet. The server's reply carries
		// its own version and, for a rebuild, the full list.
		final String cityDbVersion = SharePreferenceUtils.getInstance(this_context).readConfig("cityVersion", "");
		
		try {
			HttpsUtils.sendHttpData(getApplicationContext(),
					URLUtils.URL + "act=getCityList&version="+cityDbVersion,new CallBackParent(this_context,progress_layout){
						@Override
						public void Get_Result(
								final JSONObject result) {
							//需要更新数据库的城市信息，将城市信息写入到文件
							dbm = new DBManager(CityActivity.this_context);
							dbm.openDatabase(11);
							db = dbm.getDatabase();
							
							String cityDbVersionReturn = Function.getInstance().getString(result, "version");
							if(!cityDbVersion.equals(cityDbVersionReturn)){
								Log.i("manyi", "write city db");
								
								//在新线程中写入城市数据
								new Thread() {
									public void run() {
										super.run();
										try {
											JSONArray array = result.getJSONArray("dataList");
											// The three tables are emptied and refilled from
											// nested arrays. Provinces take code = id, cities take
											// pcode = province id, and districts take pcode = city
											// id.
											db.delete("province", null, null);
											db.delete("city", null, null);
											db.delete("district", null, null);
											for (int i = 0; i < array.length(); i++) {
												JSONObject jo = array.getJSONObject(i);
												
												ContentValues cv=new ContentValues();

												cv.put("name", Function.getInstance().getString(jo, "name"));
												cv.put("code", Function.getInstance().getString(jo, "id"));
												db.insert("province", "",cv);
												JSONArray cityArray = jo.getJSONArray("citys");
												for (int j = 0; j < cityArray.length(); j++) {
													JSONObject joType = cityArray.getJSONObject(j);
													ContentValues cvCity=new ContentValues();
													cvCity.put("name", Function.getInstance().getString(joType, "name"));
													cvCity.put("code", Function.getInstance().getString(joType, "id"));
													cvCity.put("pcode", Function.getInstance().getString(jo, "id"));
													db.insert("city", "",cvCity);
													try{
														// A city with no "areas" array is skipped and gets
														// no district rows, which initSpinner3 treats as a
														// last level.
														JSONArray AreasArray = joType.getJSONArray("areas");
														for (int k = 0; k < AreasArray.length(); k++) {
															JSONObject joAreas = AreasArray.getJSONObject(k);
															ContentValues cvAreas=new ContentValues();
															cvAreas.put("name", Function.getInstance().getString(joAreas, "name"));
															cvAreas.put("code", Function.getInstance().getString(joAreas, "id"));
															cvAreas.put("pcode", Function.getInstance().getString(joType, "id"));
															db.insert("district", "",cvAreas);
														}
													}catch(Exception e){
														System.out.println("");
													}
												}
											}
											// The version is stored only once every table is refilled, so a
											// rebuild that fails or is cut off runs again on the next visit.
											SharePreferenceUtils.getInstance(CityActivity.this_context).writeConfig("cityVersion", Function.getInstance().getString(result, "version"));
											initSpinner1();
										} catch (JSONException e) {
											System.out.println("");
											e.printStackTrace();
											// Provinces are still loaded after a parse error, from
											// whatever rows the tables hold at that point.
											initSpinner1();
										}
									};
								}.start();
								
							}else{
								//数据库版本一致，不用更新数据库
								initSpinner1();
							}
							
							
						}
						@Override
						public void Get_Failure(JSONObject result) {
							
						}});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every method reads the field list at call time, so swapping list and calling
	 * notifyDataSetChanged shows the new level.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text_content;
			// Each row view is inflated once; its TextView is kept as the tag, so reused rows skip
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(CityActivity.this).inflate(
						R.layout.single_text, null);
				text_content = (TextView) convertView.findViewById(R.id.txt_1);
				convertView.setTag(text_content);
			} else {
				text_content = (TextView) convertView.getTag();
			}
			Address address = list.get(position);
			text_content.setText(address.getName());
			return convertView;
		}

	}
}
