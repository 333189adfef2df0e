/*
 * Adds a new shipping address (style 1) or edits an existing one (any other style), filling the
 * form from intent extras when editing. The region is picked in CityActivity and comes back as an
 * "@"-joined string that alternates names and codes. onActivityResult stores it in gs_address and
 * pulls out the codes. On submit, an edit with no changes is refused; otherwise AddAndUpdate
 * checks the fields, sends the request to URLUtils.URL and closes the screen when the response
 * status is "200".
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.ToastManager;
import com.android.rabit.widget.CustEditTextLRTB;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class AddressDetail extends ParentActivity {

	String id;
	String ls_name;
	String ls_tele;
	String ls_address_city;
	String ls_full_address;
	String ls_postcode;
	@ViewInject(R.id.checkBox1)
	private CheckBox checkBox1;

	@ViewInject(R.id.btn_submit)
	Button btn_submit;

	@ViewInject(R.id.edit_1)
	private CustEditTextLRTB editName;

	@ViewInject(R.id.edit_2)
	private CustEditTextLRTB editTele;

	@ViewInject(R.id.edit_3)
	private CustEditTextLRTB editAddress;

	@ViewInject(R.id.edit_4)
	private CustEditTextLRTB editFullAddress;
	
	@ViewInject(R.id.edit_5)
	private CustEditTextLRTB edit_5;

	String provinceCode;
	String cityCode;
	String districtCode;
	String addressId;
	private String isDefault;
	String gs_address = "";
	int style = 1;/* 1:添加 2:修改 */
	private String isDefaultChecked = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.address_detail);
		super.onCreate(savedInstanceState);
		head_title.setText("地址信息");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		style = intent.getIntExtra("style", 1);// 得到类型
		cityCode = intent.getStringExtra("cityId");// 得到城市id
		districtCode = intent.getStringExtra("areaId");// 得到地区id
		addressId = intent.getStringExtra("addressId");
		if (style != 1) {
			isDefault = intent.getStringExtra("isDefault");
			ls_name = intent.getStringExtra("name");
			ls_tele = intent.getStringExtra("tele");
			ls_address_city = intent.getStringExtra("city");
			ls_full_address = intent.getStringExtra("full_address");
			ls_postcode = intent.getStringExtra("postcode");

			editName.setChildText(ls_name);
			editTele.setChildText(ls_tele);

			// Names sit at even positions and codes at odd ones. For example,
			// "A@11@B@1101@C@110101" is shown as "ABC".
			String[] array = ls_address_city.split("@");

			String ls_address = "";

			// 取偶数位的地名，奇数位为编码
			for (int i = 0; i < array.length; i++) {

				if (i % 2 == 0) {
					ls_address += array[i];
				}
			}

			editAddress.setChildText(ls_address);
			editFullAddress.setChildText(ls_full_address);
			edit_5.setChildText(ls_postcode);
			// With TYPE_NULL the region field cannot be typed into, so it can only be filled by
			// the picker started on touch.
			editAddress.setInputTypeAndMax(InputType.TYPE_NULL, 50);			
			editAddress.setOnTouchListener(new CustEditTextLRTB.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The request code is the view id R.id.edit_3, which onActivityResult matches.
					// The picker gets the most recently picked region string, or the original one
					// if none was picked yet.
					startActivityForResult(new Intent(AddressDetail.this,
							CityActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.putExtra("style", 11)
							.putExtra("content", "".equals(gs_address) ? ls_address_city : gs_address),
							R.id.edit_3);
					return false;
				}
			});

			// isDefault uses "1" for the default address. The checkbox starts checked only then.
			if (isDefault.equals("1")) {

				checkBox1.setChecked(true);// 选中默认地址
				isDefaultChecked = "1";
			}

		} else {

			editAddress.setOnTouchListener(new CustEditTextLRTB.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// In add mode ls_address_city is never set, so the picker gets a null
					// "content" extra until a region has been picked.
					startActivityForResult(new Intent(AddressDetail.this,
							CityActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.putExtra("style", 11)
							.putExtra("content", "".equals(gs_address) ? ls_address_city : gs_address),
							R.id.edit_3);
					return false;
				}
			});
		}

		// isDefaultChecked mirrors the checkbox as "1"/"0" so it can be compared with isDefault
		// when checking for edits.
		checkBox1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isDefaultChecked = "1";
						} else {
							isDefaultChecked = "0";
						}
					}
				});
	}

	@OnClick(R.id.btn_submit)
	public void btn_submit_click(View v) {
		hideKeyboard();
		String params = "";
		switch (style) {
		case 1:
			params = "act=addAddress";// 添加地址
			break;
		case 2:
			// The region counts as unchanged when nothing was picked (gs_address is empty) or the
			// pick equals the original string. Every other field is compared as text.
			if (ls_name.equals(editName.getText().toString())
					&& (ls_address_city.equals(gs_address) || gs_address
							.equals(""))
					&& ls_full_address
							.equals(editFullAddress.getText().toString())
					&& ls_tele.equals(editTele.getText().toString())
					&& ls_postcode.equals(edit_5.getText().toString())
					&& isDefault.equals(isDefaultChecked)) {

				ToastManager.getInstance().showToast(this, "未做修改,无需保存！");

				return;
			} else {
				// Only edits send addressId, so the server can tell which address to replace.
				params = "act=modifyAddress&addressId="+addressId;// 修改地址
			}
			break;
		default:
			break;
		}
		AddAndUpdate(params);// 请求网络
	}

	private void AddAndUpdate(String params) {
		// These assignments overwrite the values loaded in onCreate. If validation then fails, the
		// next submit compares against what was entered here, not the original values.
		ls_name = editName.getText().toString();
		ls_tele = editTele.getText().toString();
		// ls_address_city is replaced only after a region has been picked.
		if (!gs_address.equals("")) {
			ls_address_city = gs_address;
		}
		ls_full_address = editFullAddress.getText().toString();
		ls_postcode = edit_5.getText().toString();
		//验证输入框不能为空
		if (!isUsername(ls_name)) {
			return;
		}
		if (!isMobileNO(ls_tele)) {
			return;
		}
		if ("".equals(ls_address_city)) {
			ToastManager.getInstance().showToast(this, "地址信息不能为空");
			return;
		}
		if ("".equals(ls_full_address)) {
			ToastManager.getInstance().showToast(this, "详细地址信息不能为空");
			return;
		}
		// This checks the visible region text, separate from the stored "@"-joined string checked
		// above.
		if ("".equals(editAddress.getText().toString())) {
			ToastManager.getInstance().showToast(this, "请选择地市");
			return;
		}
		
		// isDefault is sent as "1"/"0" from the checkbox.
		String commandHead = params +  "&trueName="+ls_name+
				"&areaId="+districtCode+"&cityId="+cityCode+
				"&mobPhone="+ls_tele+"&address="+ls_full_address+
				"&isDefault="+(checkBox1.isChecked()?"1":"0");
		
         
		// The inner try catches protocol and I/O errors and the outer one catches any other
		// exception. All of them are only reported through MobclickAgent, so the screen stays
		// open.
		try
        {
        try
		{
			HttpsUtils.sendHttpData(getApplicationContext(),
					URLUtils.URL + commandHead,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject data) {
							Log.i("paimai", data.toString());
							 // Only status "200" closes the screen. Any other status, or a call to
							 // Get_Failure (which does nothing here), leaves the form as it is.
							 if ("200".equals(Function.getInstance().getString(
										data, "status"))) {
								 finish();
							 }
						}

						@Override
						public void Get_Failure(JSONObject result) {
						}
					});
		}catch (ClientProtocolException e) {
			MobclickAgent.reportError(this_context, e);
		} catch (IOException e) {
			MobclickAgent.reportError(this_context, e);
		}
        }
        catch (Exception e)
        {
			MobclickAgent.reportError(this_context, e);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data, so gs_address and the codes stay as they were.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			case R.id.edit_3:
				gs_address = data.getStringExtra("content");

				String[] array = gs_address.split("@");

				String ls_address = "";

				for (int i = 0; i < array.length; i++) {

					if (i % 2 == 0) {
						ls_address += array[i];
					}
				}
				editAddress.setChildText(ls_address);
				// The codes sit at indexes 1, 3 and 5. If a shorter string comes back, for example
				// "A@11@B", provinceCode is updated, array[3] throws, and the exception is
				// swallowed, so cityCode and districtCode keep their earlier values.
				try {
					provinceCode = array[1];
					cityCode = array[3];
					districtCode = array[5];
					Log.i("paimai", "provinceCode" + provinceCode + "cityCode"
							+ cityCode + "districtCode" + districtCode);

				} catch (Exception e) {

				}

				break;
			default:
				break;
			}

		}
	}
}
