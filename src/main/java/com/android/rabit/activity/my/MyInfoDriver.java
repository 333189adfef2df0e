/*
 * Shows and edits the driver's profile. On create it fetches the profile with act=personalSetting
 * and fills the name, sex, birthday, QQ, area and avatar views. Each row opens an editor: a text
 * input activity, a sex list dialog, a date dialog, a city picker, or the gallery or camera.
 * Results are written back into the TextViews, and a chosen avatar is decoded and compressed into
 * the bitmap field. The submit button reads the visible texts, the area codes and the bitmap, and
 * posts them with act=modifyPersonInfo, so the displayed text is the state that editing and
 * uploading share.
 */
package com.android.rabit.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.ImageTools;
import com.android.rabit.utils.ToastManager;
import com.android.rabit.widget.CustMenudialog;
import com.android.rabit.widget.CustomDialogDate;
import com.android.rabit.widget.CustomDialogListview;
import com.android.rabit.widget.RoundImageView;
import com.manyi.mobile.lib.bitmap.BitmapDisplayConfig;
import com.manyi.mobile.lib.bitmap.callback.BitmapLoadCallBack;
import com.manyi.mobile.lib.bitmap.callback.BitmapLoadFrom;
import com.manyi.mobile.lib.bitmap.callback.DefaultBitmapLoadCallBack;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.rabit.util.http.AsyncHttpClient;
import com.rabit.util.http.AsyncHttpResponseHandler;
import com.rabit.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机个人资料页面
 */
@SuppressLint("NewApi")
public class MyInfoDriver extends ParentActivity implements View.OnClickListener{
	@ViewInject(R.id.layout_myinfo_ico) private RelativeLayout layout_myinfo_ico;
	@ViewInject(R.id.layout_myinfo_name) private RelativeLayout layout_myinfo_name;
	@ViewInject(R.id.layout_myinfo_sex) private RelativeLayout layout_myinfo_sex;
	@ViewInject(R.id.layout_myinfo_birthday) private RelativeLayout layout_myinfo_birthday;
	@ViewInject(R.id.layout_myinfo_address) private RelativeLayout layout_myinfo_address;
	@ViewInject(R.id.layout_myinfo_qq) private RelativeLayout layout_myinfo_qq;
	@ViewInject(R.id.image_ico) private RoundImageView image_ico;
	@ViewInject(R.id.text_name) private TextView text_name;
	@ViewInject(R.id.text_sex) private TextView text_sex;
	@ViewInject(R.id.text_birthday) private TextView text_birthday;
	@ViewInject(R.id.text_address) private TextView text_address;
	@ViewInject(R.id.text_qq) private TextView text_qq;
	private String userId = "";
	/**
	 * Province, city and district codes stay null until the city picker returns; Upload sends
	 * whatever they hold.
	 */
	String provinceCode;
	String cityCode;
	String districtCode;	
	/**
	 * Raw "@"-joined result of the city picker, kept as returned.
	 */
	String gs_address = "";
	/**
	 * Stays null until an avatar is picked or shot; only when non-null does Upload attach it as
	 * imgFile.
	 */
	private Bitmap bitmap;
	/**
	 * Holds first the gallery file's own path, then the path of the copy that savePhotoToLocal
	 * writes.
	 */
	String picturePath;
	BitmapLoadCallBack<ImageView> callback = new DefaultBitmapLoadCallBack<ImageView>(){
		@Override
		public void onLoadStarted(ImageView container,
				String uri,
				BitmapDisplayConfig config) {
			super.onLoadStarted(container, uri, config);
		}
		@Override
		public void onLoadCompleted(ImageView container,
				String uri,
				Bitmap bitmap,
				BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config,
					from);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The layout is set before super.onCreate, and the injected views and head_title are first
		// touched only after super.onCreate returns.
		setContentView(R.layout.myinfo_driver);
		super.onCreate(savedInstanceState);
		head_title.setText("个人资料");
		layout_myinfo_ico.setOnClickListener(this);
		layout_myinfo_name.setOnClickListener(this);
		layout_myinfo_sex.setOnClickListener(this);
		layout_myinfo_birthday.setOnClickListener(this);
		layout_myinfo_address.setOnClickListener(this);
		layout_myinfo_qq.setOnClickListener(this);
		image_ico.setOnClickListener(this);
		getData();
	}
	// 数据获取
	protected void getData(){
		try {
			// The profile request; Get_Result copies the JSON fields into the views, and nothing
			// is done on failure.
			HttpsUtils.sendHttpData(getApplicationContext(), URLUtils.URL + "act=personalSetting", new CallBackParent(this_context,progress_layout) {
				
				@Override
				public void Get_Result(JSONObject jo) {
					try {
						// getString throws JSONException if memberTruename is absent, which skips
						// every later step of this fill and reports the error instead.
						BaseApplication.userName =jo.getString("memberTruename");
						Function.getInstance().setTextView(jo, "memberTruename", text_name);
						Function.getInstance().setTextView(jo, "memberBirthday", text_birthday);
						Function.getInstance().setTextView(jo, "memberQq", text_qq);
						String lsSex = Function.getInstance().getString(jo, "memberSex");
						Function.getInstance().setTextView(jo, "memberAreainfo", text_address);
						// 性别jo中取数据
						if ("1".equals(lsSex)) {
							lsSex = "男";
						}else if ("2".equals(lsSex)) {
							lsSex = "女";
						}
						text_sex.setText(lsSex);
						// 昵称默认的值
						if ("".equals(text_name.getText().toString())) {
							text_name.setText("悦拍用户");
						}
						// 头像
						String headPic = jo.getString("memberAvatar");
						// A non-empty relative avatar path is prefixed with the upload base and
						// loaded into image_ico.
						if (!"".equals(headPic)
								&& headPic != null) {
							headPic = "http://www.shop.example/data/upload/" + headPic;
							BaseApplication.bitmapUtils.display(image_ico, headPic, BaseApplication.bitmapDisplayoptions,
									null);
						} 
						// Stored even when empty; onClick on image_ico uses this value to choose
						// between the image viewer and the picker.
						BaseApplication.userHeadPic = headPic;
					} catch (JSONException e) {
						MobclickAgent.reportError(this_context, e);
					}
				}
				
				@Override
				public void Get_Failure(JSONObject result) {
					
				}
			});
			
		} catch (ClientProtocolException e) {
			MobclickAgent.reportError(this_context, e);
		} catch (IOException e) {
			MobclickAgent.reportError(this_context, e);
		}
	}
	// 选择头像
	private void showSelectPic() {
		// The dialog is 80% by 50% of the screen width, e.g. 1080 px wide gives 864 x 540.
		int width = (int) (BaseApplication.ScreenWidth * 0.8);
		int height = (int) (BaseApplication.ScreenWidth * 0.5);
		final CustMenudialog dialog = new CustMenudialog(MyInfoDriver.this, new String[] { "请选择方式", "去图库", "去拍照" }, width, height);
		// 去图库
		CustMenudialog.button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 9 is handled as the gallery case in onActivityResult.
				startActivityForResult(i, 9);
				dialog.dismiss();
			}
		});
		// 去拍照
		CustMenudialog.button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The camera is told to write its full-size image to workupload.jpg in external
				// storage; request 10 reads that same path back.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent intentcamera = new Intent("android.media.action.IMAGE_CAPTURE");
					Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "workupload.jpg"));
					intentcamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intentcamera, 10);
				} else {
					ToastManager.getInstance().showToast(this_context, "无内存卡");
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.image_ico:// 头像
			// If an avatar URL is known, tapping the image opens it full screen; otherwise it
			// opens the picker.
			if (!BaseApplication.userHeadPic.isEmpty()) {
				Intent intent = new Intent(this,
						ShowImgActivity.class).putExtra("imagePath", BaseApplication.userHeadPic)
				        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else {
                showSelectPic();
            }
			
			break;
		case R.id.layout_myinfo_ico://用户头像
			showSelectPic();
			break;

		case R.id.layout_myinfo_name://姓名
				// The row's own view id is the request code, so onActivityResult matches on the
				// same constant; the edited text comes back as "content".
				startActivityForResult(new Intent(MyInfoDriver.this, InputEditText.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("title", "真实姓名").
					putExtra("content",text_name.getText().toString()), R.id.layout_myinfo_name);
			break;
		case R.id.layout_myinfo_sex://性别
			final String[] array = new String[] { "男", "女" };
			// The dialog is built with the current sex text before a listener is set on its
			// class-level list.
			final CustomDialogListview dialog_sex = new CustomDialogListview(MyInfoDriver.this, "性别", array, text_sex.getText().toString());
			CustomDialogListview.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					
					// The index picks from {男, 女}, the only two texts Upload maps to "1" and "2".
					text_sex.setText(array[position]);
					dialog_sex.dismiss();
				}
			});
			dialog_sex.show();
			break;
		case R.id.layout_myinfo_birthday://生日
			final CustomDialogDate dialog_birthday = new CustomDialogDate(MyInfoDriver.this, "日期", text_birthday.getText().toString());
			CustomDialogDate.btn_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View button) {
					dialog_birthday.dismiss();
				}
			});
			CustomDialogDate.btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View button) {
					DatePicker datepick = CustomDialogDate.datepicker;
					// DatePicker months are 0-based, hence +1; parts are not zero-padded, e.g.
					// 2020-3-7.
					text_birthday.setText(datepick.getYear() + "-" + (datepick.getMonth() + 1) + "-"
							+ datepick.getDayOfMonth());
					dialog_birthday.dismiss();
				}
			});
			dialog_birthday.show();
			break;
		case R.id.layout_myinfo_address:
			// The city picker is opened with style 11 and empty content; its "@"-joined result is
			// handled in the address case.
			startActivityForResult(new Intent(this_context, CityActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.putExtra("style", 11).putExtra("content", ""), R.id.layout_myinfo_address);
			break;
		case R.id.layout_myinfo_qq:
			startActivityForResult(new Intent(MyInfoDriver.this, InputEditText.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("title", "QQ").
							putExtra("content",text_qq.getText().toString()), R.id.layout_myinfo_qq);
			break;
		default:
			break;
		}
	}
	//页面返回数据获取
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Cancelled or failed results are ignored, but super.onActivityResult is still called.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 9:// 图库选择
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Resolves the picked content URI to a file path through the DATA column.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				// The file is decoded with readBitmapAutoSize bounds of 500 by 600, then
				// compressed before display.
				bitmap = ImageTools.readBitmapAutoSize(picturePath, 500, 600);
				// 压缩,保证其质量不失真
				bitmap = ImageTools.compressImage(bitmap);
				//保存图片
				picturePath = ImageTools.savePhotoToLocal(bitmap);
				try {
					image_ico.setImageBitmap(bitmap);
				} catch (Exception e) {
					MobclickAgent.reportError(this_context,e);
				}
				break;
			case 10://相机
				try {
					// Reads back the file that the camera intent was told to write.
					bitmap = ImageTools.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/workupload.jpg", 500, 600);
					// 压缩,保证其质量不失真
					bitmap = ImageTools.compressImage(bitmap);
					try {
						image_ico.setImageBitmap(bitmap);
					} catch (Exception e) {
						MobclickAgent.reportError(this_context,e);
					}
				} catch (Exception e) {
					MobclickAgent.reportError(this_context,e);
				}
				break;
			case R.id.layout_myinfo_name:
				text_name.setText(data.getStringExtra("content"));
				break;
			case R.id.layout_myinfo_address:
				gs_address = data.getStringExtra("content");
				// Parts alternate name and code, e.g. "P@11@C@1101@D@110101": even indexes join to
				// "PCD" for display, and odd indexes give the codes 11, 1101 and 110101.
				String[] array = gs_address.split("@"); 
				String ls_address ="";
				for (int i = 0; i < array.length; i++) {
					if ((i % 2) == 0) {
						ls_address +=array[i];
					}
				}
				text_address.setText(ls_address);
				// With fewer than six parts, the missing index throws and the exception is
				// swallowed; codes assigned before it keep their new values and the rest keep
				// their previous ones.
				try {
				provinceCode = array[1]; 
				cityCode = array[3]; 
				districtCode = array[5];
				Log.i("paimai", "provinceCode"+provinceCode+"cityCode"+cityCode+"districtCode"+districtCode);
				}catch (Exception e) {
				}
				break;
			case R.id.layout_myinfo_qq:
				text_qq.setText(data.getStringExtra("content"));
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//提交数据向后台
	private void Upload() {
		// Inverse of the display mapping: 男 gives "1", 女 gives "2", and empty or any other text
		// gives "3".
		String lsSex = text_sex.getText().toString();
		if ("男".equals(lsSex)) {
			lsSex = "1";
		}else if ("女".equals(lsSex)) {
			lsSex = "2";
		}else {
			lsSex = "3";
		}
		String lsMemberBirthday = text_birthday.getText().toString();
		String lsQQ = text_qq.getText().toString();
		String lsName = text_name.getText().toString();
		RequestParams params = new RequestParams();
		// The member id comes from the application-wide userId, not from this class's userId
		// field.
		params.put("memberId", BaseApplication.userId+"");
		params.put("memberTruename", lsName);
		params.put("memberSex", lsSex);
		params.put("memberBirthday", lsMemberBirthday);
		params.put("memberProvinceid", provinceCode);
		params.put("memberCityid", cityCode);
		params.put("memberAreaid", districtCode);
		params.put("memberQq", lsQQ);
		// The avatar is only sent when a bitmap was picked or shot on this screen; it is streamed
		// at quality 100.
		if ((bitmap != null)) {
			params.put("imgFile", ImageTools.Bitmap2InputStream(bitmap, 100));//头像
		}
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// onStart and onFinish show and hide the progress layout around the post.
		asyncHttpClient.post(URLUtils.URL + "act=modifyPersonInfo", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastManager.getInstance().showToast(MyInfoDriver.this, "资料修改失败");
			}
			@Override
			public void onFinish() {
				super.onFinish();
				progress_layout.setVisibility(View.GONE);
			}
			@Override
			public void onProgress(long totalSize, long currentSize, long speed) {
				super.onProgress(totalSize, currentSize, speed);
			}
			@Override
			public void onStart() {
				super.onStart();
				progress_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObj = new JSONObject(content);
					// The server's "body" becomes the new userHeadPic; if parsing fails the error
					// is reported, but the success toast below still shows.
					BaseApplication.userHeadPic = jsonObj.getString("body");
				} catch (JSONException e) {
					MobclickAgent.reportError(this_context,e);
					MobclickAgent.reportError(this_context,e);
					
				}
				ToastManager.getInstance().showToast(MyInfoDriver.this, "修改成功");
			}
			
		});
	}
	//提交按钮
	@OnClick({ R.id.btn_submit })
	public void btn_submitClick(View v){
		// Sends everything currently shown, whether or not it was edited.
		Upload();
	}
}
