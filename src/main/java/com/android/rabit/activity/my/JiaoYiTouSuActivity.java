/*
 * Lets the user file a complaint against the order passed in the intent extra "obj". It shows the
 * order's image, number, amount and freight. The user can pick a complaint reason from
 * TousuReasonActivity and attach up to three photos from the gallery or camera, and everything is
 * posted to the orderComplain action. The reason and photos come back through onActivityResult,
 * which stores them in objTousuReason and bitmap1 to bitmap3; uploadInfo reads those fields later,
 * so the upload carries only what was chosen before submit. imagePosition counts the filled photo
 * slots and decides which bitmap the next picture fills.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjOrder;
import com.android.rabit.obj.ObjTousuReason;
import com.android.rabit.utils.AnimUtil;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.ImageTools;
import com.android.rabit.utils.ToastManager;
import com.android.rabit.widget.CustMenudialog;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rabit.util.http.AsyncHttpClient;
import com.rabit.util.http.AsyncHttpResponseHandler;
import com.rabit.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class JiaoYiTouSuActivity extends ParentActivity implements OnClickListener{
	/**
	 * Request code for TousuReasonActivity; the picture requests use the literal codes 9 (gallery)
	 * and 10 (camera), so all three must stay distinct for onActivityResult to tell the results
	 * apart.
	 */
	public static final int REQUEST_REASON = 100;
	/**
	 * Order being complained about, read from the "obj" extra in onCreate; both setDataToView and
	 * uploadInfo dereference it, so the starting intent must carry it.
	 */
	private ObjOrder objOrder; 
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.orderName)
	private TextView orderName;
	@ViewInject(R.id.orderNum)
	private TextView orderNum;
	@ViewInject(R.id.price)
	private TextView price;
	@ViewInject(R.id.yongjin)
	private TextView yongjin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jiaoyitousu);
		super.onCreate(savedInstanceState);
		head_title.setText("交易投诉");
		objOrder = (ObjOrder) getIntent().getSerializableExtra("obj");
		setDataToView();
		upload_pingzheng_btn.setOnClickListener(this);
		tousu_reason.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Frees the bitmap memory of any attached photos; slots that were never filled are still
		// null and are skipped.
		super.onDestroy();
		if (bitmap1 != null) {
			bitmap1.recycle();
		}
		if (bitmap2 != null) {
			bitmap2.recycle();
		}
		if (bitmap3 != null) {
			bitmap3.recycle();
		}
	}
	
	/**
	 * Fills the order summary. The labels "成交金额：" and "运费：" are 5 and 3 characters long, so the
	 * spans starting at index 5 and 3 and running to the text length cover only the formatted
	 * amount; if formatMoney gives "12.00", only "12.00" gets the span.
	 */
	private void setDataToView(){
		String picPath = "http://www.auction.example/data/upload/" + objOrder.getGoodsImage();
		if(picPath!=null && !"".equals(picPath)){
			ImageLoader.getInstance().displayImage(picPath, image,BaseApplication.options);
		}
		orderName.setText(objOrder.getGoodsName());
		orderNum.setText("订单编号：" + objOrder.getOrderSn());
		price.setText("成交金额：" + Function.getInstance().formatMoney(objOrder.getGoodsAmount()));
		yongjin.setText("运费：" + Function.getInstance().formatMoney(objOrder.getFee()));
		Function.getInstance().setTextViewSpan(price, 16, 5, price.length(), 0xff8f1d34);
		Function.getInstance().setTextViewSpan(yongjin, 16, 3, yongjin.length(), 0xff8f1d34);
	}
	
	
	@Override
	public void onClick(View v) {
		// The three checks are independent ifs on the clicked view, and each view matches at most
		// one of them.
		if(v == tousu_reason){
			Intent intent = new Intent(this_context, TousuReasonActivity.class);
			startActivityForResult(intent, REQUEST_REASON);
			AnimUtil.intentPushUp(this);
		}
		if(v == upload_pingzheng_btn){
			// imagePosition reaches 3 once all three slots are filled, so the chooser is offered
			// only while a slot is free.
			if (imagePosition < 3) {
				showSelectPic();
			} else {
				Function.getInstance().showToast(this_context, "最多上传3张");
			}
		}
		if(v == btn_submit){
			// Submission from this screen always sends refundType 2.
			uploadInfo(2);
		}
	}
	
	/**
	 * Builds the complaint form and posts it. Reason fields are added only if a reason was picked.
	 * Photos are added only for filled slots, each turned into a stream by
	 * ImageTools.Bitmap2InputStream with argument 100, under imgFile1 to imgFile3 in slot order.
	 * The remark is sent even when it is empty.
	 */
	private void uploadInfo(int type){
		RequestParams params = new RequestParams();
		params.put("orderId", objOrder.getOrderId());
		if(objTousuReason != null){
			params.put("complainSubjectId",objTousuReason.getComplainSubjectId());
			params.put("complainContent",objTousuReason.getComplainSubjectContent());
		}
		params.put("complainSubjectContent",et_tousu_remark.getText().toString());
		params.put("refundAmount",Function.getInstance().formatMoney(objOrder.getOrderAmount()+objOrder.getYongjin()) + "");
		params.put("refundType",type + "");
		
	    if(bitmap1!=null){
	        params.put("imgFile1",ImageTools.Bitmap2InputStream(bitmap1, 100));
	    }
	    if(bitmap2!=null){
	    	params.put("imgFile2",ImageTools.Bitmap2InputStream(bitmap2, 100));
	    }
	    if(bitmap3!=null){
	    	params.put("imgFile3",ImageTools.Bitmap2InputStream(bitmap3, 100));
	    }
		
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The progress overlay is shown in onStart and hidden in onFinish. On success the activity
		// closes; on failure it stays open with the entered data, so the user can submit again.
		asyncHttpClient.post(URLUtils.URL + "act=orderComplain", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Function.getInstance().showToast(this_context, "提交失败");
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
				Function.getInstance().showToast(this_context, "提交成功");
				finish();
			}

		});
	}
	
	@ViewInject(R.id.tousu_reason)
	private TextView tousu_reason;
	private ObjTousuReason objTousuReason;

	@ViewInject(R.id.imageLayout)
	private LinearLayout imageLayout;
	@ViewInject(R.id.image1)
	private ImageView image1;
	@ViewInject(R.id.image2)
	private ImageView image2;
	@ViewInject(R.id.image3)
	private ImageView image3;
	/**
	 * Filled strictly in order 1, 2, 3 as pictures arrive. If a slot was set but showing it threw,
	 * imagePosition did not advance, so the next picture overwrites that slot.
	 */
	private Bitmap bitmap1,bitmap2,bitmap3;
	@ViewInject(R.id.upload_pingzheng_btn)
	private TextView upload_pingzheng_btn;
	@ViewInject(R.id.btn_submit)
	private TextView btn_submit;
	@ViewInject(R.id.et_tousu_remark)
	private EditText et_tousu_remark;
	private String picturePath;
	/**
	 * Number of filled photo slots, from 0 to 3; it picks which bitmap the next picture goes into
	 * and gates the chooser in onClick.
	 */
	private int imagePosition;

	/**
	 * Shows a chooser sized from the screen width, 80% by 50%; for example, a 1080-pixel-wide
	 * screen gives 864 by 540. It has a gallery button and a camera button, and each dismisses the
	 * dialog after launching its intent.
	 */
	private void showSelectPic() {
		int width = (int) (BaseApplication.ScreenWidth * 0.8);
		int height = (int) (BaseApplication.ScreenWidth * 0.5);
		final CustMenudialog dialog = new CustMenudialog(this, new String[] { "请选择方式", "去图库", "去拍照" }, width, height);
		dialog.button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 9);
				dialog.dismiss();
			}
		});
		dialog.button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The camera is told to write its shot to workupload.jpg in external storage, so
				// capture is offered only when that storage is mounted; case 10 of
				// onActivityResult reads the same path back, and each capture replaces the
				// previous file.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent intentcamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(new java.io.File(
							Environment.getExternalStorageDirectory(), "workupload.jpg"));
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, but super.onActivityResult is still called for
		// every result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The chosen reason is kept for uploadInfo.
			case REQUEST_REASON:
				objTousuReason = (ObjTousuReason) data.getSerializableExtra("obj");
				if(tousu_reason != null){
					tousu_reason.setText(objTousuReason.getComplainSubjectContent());
				}
				break;
			case 9:
				// Resolves the gallery content URI to a file path through the MediaStore DATA
				// column, reading the first row of the query.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				// The first photo also reveals imageLayout; later photos only fill image2 and
				// image3. imagePosition advances only after the bitmap is shown, so if display
				// throws, the error is reported and the next picture reuses the same slot.
				if (imagePosition == 0) {
					bitmap1 = ImageTools.readBitmapAutoSize(picturePath, 500, 600);
					bitmap1 = ImageTools.compressImage(bitmap1);
					// picturePath is replaced with the path of the locally saved compressed copy.
					picturePath = ImageTools.savePhotoToLocal(bitmap1);
					try {
						image1.setImageBitmap(bitmap1);
						imageLayout.setVisibility(View.VISIBLE);
						imagePosition = 1;
					} catch (Exception er) {
						MobclickAgent.reportError(this_context, er);
					}
				} else if (imagePosition == 1) {
					bitmap2 = ImageTools.readBitmapAutoSize(picturePath, 500, 600);
					bitmap2 = ImageTools.compressImage(bitmap2);
					picturePath = ImageTools.savePhotoToLocal(bitmap2);
					try {
						image2.setImageBitmap(bitmap2);
						imagePosition = 2;
					} catch (Exception er) {
						MobclickAgent.reportError(this_context, er);
					}
				} else if (imagePosition == 2) {
					bitmap3 = ImageTools.readBitmapAutoSize(picturePath, 500, 600);
					bitmap3 = ImageTools.compressImage(bitmap3);
					picturePath = ImageTools.savePhotoToLocal(bitmap3);
					try {
						image3.setImageBitmap(bitmap3);
						imagePosition = 3;
					} catch (Exception er) {
						MobclickAgent.reportError(this_context, er);
					}
				}
				break;
			case 10:
				// Same slot logic as the gallery case, but it reads the file the camera intent was
				// told to write. Failures in reading or compressing are reported through
				// MobclickAgent without advancing imagePosition.
				if (imagePosition == 0) {
					try {
						bitmap1 = ImageTools.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/workupload.jpg", 500, 600);
						bitmap1 = ImageTools.compressImage(bitmap1);
						try {
							image1.setImageBitmap(bitmap1);
							imageLayout.setVisibility(View.VISIBLE);
							imagePosition = 1;
						} catch (Exception e) {
							MobclickAgent.reportError(this_context, e);
						}
					} catch (Exception e) {
						MobclickAgent.reportError(this_context, e);
					}
				} else if (imagePosition == 1) {
					try {
						bitmap2 = ImageTools.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/workupload.jpg", 500, 600);
						bitmap2 = ImageTools.compressImage(bitmap2);
						try {
							image2.setImageBitmap(bitmap2);
							imagePosition = 2;
						} catch (Exception e) {
							MobclickAgent.reportError(this_context, e);
						}
					} catch (Exception e) {
						MobclickAgent.reportError(this_context, e);
					}
				} else if (imagePosition == 2) {
					try {
						bitmap3 = ImageTools.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/workupload.jpg", 500, 600);
						bitmap3 = ImageTools.compressImage(bitmap3);
						try {
							image3.setImageBitmap(bitmap3);
							imagePosition = 3;
						} catch (Exception e) {
							MobclickAgent.reportError(this_context, e);
						}
					} catch (Exception e) {
						MobclickAgent.reportError(this_context, e);
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
