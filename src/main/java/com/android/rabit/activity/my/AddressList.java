/*
 * Shows the user's delivery addresses in a list and lets the user add, edit or delete one, or pick
 * one when started with the extra select equal to "select". onCreate reads the intent extras and
 * wires the title button and the list listeners. onResume calls getData, which fetches the list
 * from the server and refills datalist, the backing list shared by the adapter and every click
 * handler. A tap either returns the chosen address to the caller through setResult or opens
 * AddressDetail for editing. A long press offers deletion and reloads the list once the server
 * confirms it.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.rabit.adapter.ParentAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjectAddress;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.CustomDialogListview;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressList extends ParentActivity{
	@ViewInject(R.id.mylist) private ListView mylist;		
	
	@ViewInject(R.id.btn_add) Button btn_add;
	/**
	 * The launching intent, kept so select mode can add the chosen address to it and hand it back
	 * through setResult.
	 */
	Intent data;
	/**
	 * Value of the "select" extra; only the exact string "select" turns item taps into picking
	 * instead of editing.
	 */
	private String type;
	/**
	 * Rows built by getData; the adapter and the tap and long-press handlers all index into this
	 * same list by position.
	 */
	private List<Object> datalist=new ArrayList<Object>();
	/**
	 * Optional "lotid" extra; when it is non-empty, getData adds it to the request as goodsId.
	 */
	private String lotid;
	@ViewInject(R.id.layout_2) RelativeLayout layout_2;
	@ViewInject(R.id.addaddress) TextView address;
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this loads the list the first time and
		// refreshes it after returning from AddressDetail. The null check skips the request when
		// mylist was not injected.
		if(mylist!=null){
			getData();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the injected views such as mylist and
		// head_title are only used after that call.
		setContentView(R.layout.addresslist);
		super.onCreate(savedInstanceState);
		data=getIntent();
		type=data.getStringExtra("select");
		lotid=data.getStringExtra("lotid");
		head_title.setText("地址管理");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("添加");
		btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens AddressDetail in add mode: style is the string "1" here, while the edit
				// path below passes the int 2.
				Intent myintent = new Intent(AddressList.this, AddressDetail.class);
				myintent.putExtra("style", "1");
				myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myintent);
			}
		});

		// The adapter wraps datalist itself, so getData only has to change the list and call
		// notifyDataSetChanged.
		myadapter=new Myadapter(datalist);
		mylist.setAdapter(myadapter);
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final ObjectAddress object = (ObjectAddress) datalist.get(position);
				try {
					// In select mode the chosen address is written into the original intent and
					// returned with RESULT_OK. The return then skips the edit screen below.
					if("select".equals(type)){
						data.putExtra("name", object.getName());
						data.putExtra("phone", object.getMobile());
						data.putExtra("id", object.getId());
						// An empty freight falls back to "0.00", so the caller always gets a
						// yunfei value.
						if (!object.getFreight().isEmpty()) {
							data.putExtra("yunfei", object.getFreight());
						} else {
							data.putExtra("yunfei", "0.00");
						}
						
						// Keep only the names from the "name@id@name@id..." region string
						String ls_address = "";
						try {
							// The region string built in getData is
							// provinceName@provinceId@cityName@cityId@areaName@areaId, so the even
							// indexes are the names: "P@1@C@2@A@3" gives "PCA", which is then put
							// before the full address.
							String[] array = object.getAddress().split("@");
							for (int i = 0; i < array.length; i++) {
								if (i % 2 == 0) {
									ls_address += array[i];
								}
							}
						} catch (Exception e) {
							// A failure while splitting is only reported; ls_address keeps what
							// was built so far, and the selection is still returned.
							MobclickAgent.reportError(this_context, e);
						}
						
						if (ls_address == null) {
							data.putExtra("address", object.getFullAddress());
						}else {
							data.putExtra("address", ls_address+object.getFullAddress());
						}
						setResult(RESULT_OK, data);
						finish();
						return;
					}
				} catch (Exception e) {
					MobclickAgent.reportError(this_context, e);
				}
				
				// Reached outside select mode, or when filling the result threw. It opens
				// AddressDetail in edit mode with every field of the row; id and addressId carry
				// the same value.
				Intent myintent = new Intent(AddressList.this, AddressDetail.class);
				myintent.putExtra("id", object.getId());
				myintent.putExtra("style", 2);
				myintent.putExtra("name", object.getName());
				myintent.putExtra("tele", object.getMobile());
				myintent.putExtra("city", object.getAddress());
				myintent.putExtra("full_address", object.getFullAddress());
				myintent.putExtra("postcode", object.getPostCode());
				myintent.putExtra("isDefault", object.getIsDefault());
				myintent.putExtra("cityId", object.getCityId());
				myintent.putExtra("areaId", object.getAreaId());
				myintent.putExtra("addressId", object.getId());
				myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myintent);
			}
		});

		mylist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int addressPosition, long id) {
				// A dialog with the single option "删除". Its list is reached through the class, and
				// the listener is attached after this dialog is built and before it is shown.
				final CustomDialogListview custList = new CustomDialogListview(AddressList.this, "选择", new String[] { "删除" }, "");
				CustomDialogListview.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					String[][] array;
					String url = "";

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row comes from addressPosition, the long-pressed item, not from
						// position, which is the option chosen in the dialog.
						final ObjectAddress obAddress=(ObjectAddress) datalist.get(addressPosition);
						switch (position) {
						case 0:
							// Option 0 is delete: the address id goes into the query string, and
							// the case falls into default, which sends it.
							url="act=deleteAddress&addressId="+obAddress.getId();
							array=new String[][] { { "id", obAddress.getId() } };
							// falls through to send the request
						default:
							try {
								HttpsUtils.sendHttpData(getApplicationContext(),URLUtils.URL+url, new CallBackParent(AddressList.this,
										progress_layout) {
									
									@Override
									public void Get_Result(JSONObject result) {

										// After a successful delete the whole list is reloaded
										// from the server instead of the row being removed
										// locally.
										getData();
									}
									
									@Override
									public void Get_Failure(JSONObject result) {
									}
								}
								);
							} catch (ClientProtocolException e) {
								MobclickAgent.reportError(this_context, e);
							} catch (IOException e) {
								MobclickAgent.reportError(this_context, e);
							}
							// The dialog closes once the request has been handed off, whether or
							// not sending threw.
							custList.dismiss();
							break;
						case 1:
							Function.getInstance().showToast(this_context, "暂不支持");
							break;
						}
					}
				});
				custList.show();
				return true;
			}
		});
	}
	
	protected void getData() {
		
		try {
			// Asks for at most 20 rows per page; no page number is sent.
			String url =URLUtils.URL+"act=getAddressList&rowCountPerPage=20";
			if (lotid!=null&&!lotid.isEmpty()) {
				url=url+"&goodsId="+lotid;
			}
			HttpsUtils.sendHttpData(getApplicationContext(),url, new CallBackParent(this,
					progress_layout) {
				
				@Override
				public void Get_Result(JSONObject result) {

					try {
						// Clearing happens only inside the success callback. The old rows stay on
						// screen until a response arrives, and a repeated load replaces the rows
						// instead of appending.
						datalist.clear();
						JSONArray array=result.getJSONArray("addressList");
						for(int i=0;i<array.length();i++){
							JSONObject jo=array.getJSONObject(i);
							// Each value is read through Function.getString. The sixth argument
							// packs names and ids joined by @ so the tap handler can split it. The
							// last argument joins province, city, area and street with no
							// separator.
							ObjectAddress address=new ObjectAddress(Function.getInstance().getString(jo,"addressId"),
									BaseApplication.userId+"",
									Function.getInstance().getString(jo,"trueName"),
									Function.getInstance().getString(jo,"mobPhone"),
									"",
									Function.getInstance().getString(jo,"provinceName")+"@"+
											Function.getInstance().getString(jo,"provinceId")+"@"+
											Function.getInstance().getString(jo, "cityName")+"@"+
											Function.getInstance().getString(jo, "cityId")+"@"+
											Function.getInstance().getString(jo, "areaName")+"@"+
											Function.getInstance().getString(jo, "areaId"),
											Function.getInstance().getString(jo, "address"),
											Function.getInstance().getString(jo, "isDefault"),
											Function.getInstance().getString(jo, "freight"),
											Function.getInstance().getString(jo, "addressId"),
											Function.getInstance().getString(jo, "areaId"),
											Function.getInstance().getString(jo, "cityId"),
											Function.getInstance().getString(jo, "provinceName")+
											Function.getInstance().getString(jo, "cityName")+
											Function.getInstance().getString(jo, "areaName")+
											Function.getInstance().getString(jo, "address")
											);
									datalist.add(address);
						}
						
						myadapter.notifyDataSetChanged();
						
					} catch (JSONException e) {
					e.printStackTrace();
					}
					
				}
				
				@Override
				public void Get_Failure(JSONObject result) {
				}
			}
			);
		} catch (ClientProtocolException e) {
			MobclickAgent.reportError(this_context, e);
		} catch (IOException e) {
			MobclickAgent.reportError(this_context, e);
		}
		
	}
	
	Myadapter myadapter;
	/**
	 * Renders each ObjectAddress in datalist as one address_item row.
	 */
	private class Myadapter extends ParentAdapter{
		public Myadapter(List<Object> datalist) {
			super(datalist);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder myview;
			// Rows are recycled: the views are looked up once per inflated row and kept in its
			// tag, so reused rows skip findViewById.
			if(convertView==null){
				myview=new ViewHolder();
				convertView=LayoutInflater.from(AddressList.this).inflate(R.layout.address_item, null);
				myview.txt_1=(TextView) convertView.findViewById(R.id.txt_name);
				myview.txt_2=(TextView) convertView.findViewById(R.id.txt_tele);
				myview.txt_3=(TextView) convertView.findViewById(R.id.txt_address);
				myview.txt_4=(TextView) convertView.findViewById(R.id.txt_postcode);
				myview.txt_5=(TextView) convertView.findViewById(R.id.moren);
				myview.image_1=(ImageView) convertView.findViewById(R.id.image_1);
				convertView.setTag(myview);
			}else{
				myview=(ViewHolder) convertView.getTag();
			}
			ObjectAddress Address_object=(ObjectAddress) datalist.get(position);
			// The default marker is shown only when isDefault is exactly "1". It must be hidden
			// explicitly otherwise, because a recycled row keeps its previous visibility.
			if("1".equals(Address_object.getIsDefault())){
				myview.txt_5.setVisibility(View.VISIBLE);
			}else{
				myview.txt_5.setVisibility(View.GONE);
			}
			myview.txt_1.setText(Address_object.getName());
			myview.txt_2.setText(Address_object.getMobile());
			myview.txt_3.setText(Address_object.getAddress_show());
			myview.txt_4.setText(Address_object.getPostCode());
			return convertView;
		}
		
		class ViewHolder{
			TextView txt_1;
			TextView txt_2;
			TextView txt_3;
			TextView txt_4;
			TextView txt_5;
			ImageView image_1;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent, whatever the resultCode, is passed on to this screen's own caller
		// with name, phone and address, and this screen closes. A null intent leaves the screen
		// open.
		if (data!=null) {
			Intent intent=new Intent();
			intent.putExtra("name", data.getStringExtra("name"));
			intent.putExtra("phone", data.getStringExtra("phone"));
			intent.putExtra("address", data.getStringExtra("address"));
			setResult(RESULT_OK,intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
