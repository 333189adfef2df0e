/*
 * Shows one order, taken from the intent extra "obj", as a refund request with the goods amount as
 * the refund. Up to three proof images can be attached from the gallery or the camera, and submit
 * posts everything to the RefundApply action. A picked image goes from onClick through
 * showSelectPic to onActivityResult, which decodes it into bitmap1 to bitmap3. imagePosition
 * counts the filled slots and picks the next one. uploadInfo reads those bitmaps at submit time,
 * and onDestroy recycles them, so the bitmaps stay in use for the activity's whole life.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjOrder;
import com.android.rabit.obj.ObjTuihuoReason;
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

/**
 * 申请退款
 */

public class ShenqingTuikuanActivity extends ParentActivity implements
		View.OnClickListener {
	public static final int REQUEST_REASON = 100;
	private ObjOrder objOrder;
	private ObjTuihuoReason objTuihuoReason;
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
	@ViewInject(R.id.tuikuan_price)
	private TextView tuikuan_price;
	@ViewInject(R.id.et_tuihuo_remark)
	private EditText et_tuihuo_remark;
	@ViewInject(R.id.upload_pingzheng_btn)
	private TextView upload_pingzheng_btn;
	@ViewInject(R.id.btn_submit)
	private TextView btn_submit;
	@ViewInject(R.id.image1)
	private ImageView image1;
	@ViewInject(R.id.image2)
	private ImageView image2;
	@ViewInject(R.id.image3)
	private ImageView image3;
	@ViewInject(R.id.imageLayout)
	private LinearLayout imageLayout;
	/**
	 * Number of proof image slots filled, from 0 to 3; it is also the index of the slot the next
	 * picked image goes into, and onClick stops opening the picker once it reaches 3.
	 */
	private int imagePosition = 0;
	/**
	 * Path of the last gallery image; after processing it is replaced by the path returned from
	 * ImageTools.savePhotoToLocal.
	 */
	private String picturePath;
	/**
	 * Decoded proof images for slots 1 to 3; null means the slot is empty, and only non-null ones
	 * are uploaded and recycled.
	 */
	private Bitmap bitmap1, bitmap2, bitmap3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the injected views and head_title are used
		// only after that call.
		setContentView(R.layout.activity_shenqingtuikuan);
		super.onCreate(savedInstanceState);
		head_title.setText("申请退款");
		// The order must be present in the "obj" extra, because setDataToView reads it straight
		// away.
		objOrder = (ObjOrder) getIntent().getSerializableExtra("obj");
		setDataToView();
	
		upload_pingzheng_btn.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled only here, when the activity is gone, because the ImageViews
		// display them until then and uploadInfo may still read them.
		if (bitmap1 != null) {
			bitmap1.recycle();
		}
		if (bitmap2 != null ){
			bitmap2.recycle();
		}
		if (bitmap3 != null) {
			bitmap3 .recycle();
		}
	}

	/**
	 * 显示订单信息
	 */
	private void setDataToView() {
		String picPath = "http://www.auction.example/data/upload/" + objOrder.getGoodsImage();
		if (null != picPath && !"".equals(picPath))
			ImageLoader.getInstance().displayImage(picPath, image,
					BaseApplication.options);
		orderName.setText(objOrder.getGoodsName());
		orderNum.setText("订单编号：" + objOrder.getOrderSn());
		price.setText("成交金额："
				+ Function.getInstance().formatMoney(
						objOrder.getGoodsAmount()));
		yongjin.setText("运费："
				+  Function.getInstance().formatMoney(
						objOrder.getFee()));
		// The span starts at index 5, right after the five-character label "成交金额：", so only the
		// amount is styled; the freight line uses 3 for its three-character label "运费：".
		Function.getInstance().setTextViewSpan(price, 16, 5, price.length(),
				0xff8f1d34);
		Function.getInstance().setTextViewSpan(yongjin, 16, 3, yongjin.length(),
				0xff8f1d34);
		// The refund shown is the goods amount alone, without the freight, and uploadInfo sends
		// the same formatted value.
		tuikuan_price.setText(""
				+ Function.getInstance().formatMoney(
						objOrder.getGoodsAmount()));
	}

	@Override
	public void onClick(View v) {
		if (v == upload_pingzheng_btn) {
			// Slots are filled in order, so once imagePosition is 3 all three are taken and only a
			// toast is shown.
			if (imagePosition < 3) {
				showSelectPic();
			} else {
				Function.getInstance().showToast(ShenqingTuikuanActivity.this_context,"最多上传3张");
			}

		}
		if (v == btn_submit) {
			// Submit always sends refund type 1.
			uploadInfo(1);
		}
	}

	/**
	 * 上传退款信息
	 */
	private void uploadInfo(int type) {
		RequestParams params = new RequestParams();
		params.put("orderId", objOrder.getOrderId());
		// Reason id and text are sent only when a reason object has been set; otherwise the
		// request carries neither field.
		if (objTuihuoReason != null) {
			params.put("reasonInfo", objTuihuoReason.getReasonInfo());
			params.put("reasonId", objTuihuoReason.getReasonId());
		}
		params.put("buyerMessage",et_tuihuo_remark.getText().toString());
		params.put("refundAmount",
				"" + Function.getInstance().formatMoney(
						objOrder.getGoodsAmount()));
		params.put("refundType", "" + type);
		// Each filled slot is sent as its own file part, encoded at quality 100; because slots
		// fill in order, imgFile2 is present only when imgFile1 is.
		if (bitmap1 != null) {
			params.put("imgFile1", ImageTools.Bitmap2InputStream(bitmap1, 100));
		}
		if (bitmap2 != null) {
			params.put("imgFile2", ImageTools.Bitmap2InputStream(bitmap2, 100));
		}
		if (bitmap3 != null) {
			params.put("imgFile3", ImageTools.Bitmap2InputStream(bitmap3, 100));
		}
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// progress_layout is shown in onStart and hidden again in onFinish.
		asyncHttpClient.post(URLUtils.URL + "act=RefundApply", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						progress_layout.setVisibility(View.GONE);
					}

					@Override
					public void onProgress(long totalSize, long currentSize,
							long speed) {
						super.onProgress(totalSize, currentSize, speed);
					}

					@Override
					public void onStart() {
						super.onStart();
						progress_layout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Function.getInstance().showToast(
								ShenqingTuikuanActivity.this_context, "提交失败");
					}

					@Override
					public void onSuccess(String content) {
						// Any successful response counts as accepted: the body is not inspected
						// before the toast and finish.
						super.onSuccess(content);
						Function.getInstance().showToast(
								ShenqingTuikuanActivity.this_context, "提交成功");
						ShenqingTuikuanActivity.this.finish();
					}

				});
	}
	/**
	 * 显示选择图片弹窗
	 */
	private void showSelectPic() {
		// The chooser is 80% of the screen width wide and half of it tall; on a 1080-pixel-wide
		// screen that is 864 by 540.
		final int width = (int) (BaseApplication.ScreenWidth * 0.8),height = (int) (BaseApplication.ScreenWidth * 0.5);
		final CustMenudialog dialog = new CustMenudialog(this, new String[] { "请选择方式", "去图库", "去拍照" }, width,height);
		// Request code 9 marks a gallery pick for onActivityResult.
		CustMenudialog.button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 9);
				dialog.dismiss();
			}
		});
		// Request code 10 marks a camera shot; the camera writes the full image to workupload.jpg
		// at the external storage root, and case 10 reads it back by the same path.
		CustMenudialog.button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Without mounted external storage the camera has nowhere to write its output, so
				// only a toast is shown.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Intent intentcamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri imageUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "workupload.jpg"));// 指定存储路径，这样就可以保存原图了
					intentcamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intentcamera, 10);
				} else {
					ToastManager.getInstance().showToast(ShenqingTuikuanActivity.this_context, "无内存卡");
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves every slot as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 9:
				// The gallery returns a content Uri, so the file path is looked up through the
				// DATA column before decoding.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				// imagePosition selects the slot; imageLayout is made visible only when the first
				// slot is filled.
				if (imagePosition == 0) {
					// 读取本地资源图
					bitmap1 = ImageTools.readBitmapAutoSize(picturePath, 500,
							600);
					// compressImage 设置 质量压缩方法
					bitmap1 = ImageTools.compressImage(bitmap1);
					// picturePath now points to the compressed copy saved locally rather than to
					// the gallery original.
					picturePath = ImageTools.savePhotoToLocal(bitmap1);
					try {
						image1.setImageBitmap(bitmap1);
						imageLayout.setVisibility(View.VISIBLE);
						// The count advances only after the image is shown; if setImageBitmap
						// throws, the error is reported and the next pick overwrites the same
						// slot.
						imagePosition = 1;
					} catch (Exception e2) {
						MobclickAgent.reportError(this_context, e2);
					}
				} else if (imagePosition == 1) {
					bitmap2 = ImageTools.readBitmapAutoSize(picturePath, 500,
							600);
					// compressImage 设置 质量压缩方法
					bitmap2 = ImageTools.compressImage(bitmap2);
					picturePath = ImageTools.savePhotoToLocal(bitmap2);
					try {
						image2.setImageBitmap(bitmap2);
						imagePosition = 2;
					} catch (Exception e2) {
						MobclickAgent.reportError(this_context, e2);
					}
				} else if (imagePosition == 2) {
					bitmap3 = ImageTools.readBitmapAutoSize(picturePath, 500,
							600);
					// compressImage 设置 质量压缩方法
					bitmap3 = ImageTools.compressImage(bitmap3);
					picturePath = ImageTools.savePhotoToLocal(bitmap3);
					try {
						image3.setImageBitmap(bitmap3);
						imagePosition = 3;
					} catch (Exception e2) {
						MobclickAgent.reportError(this_context, e2);
					}
				}
				break;
			// Camera results carry no Uri to read because the output file was fixed in
			// showSelectPic; each shot overwrites the previous workupload.jpg, whose bitmap has
			// already been decoded by then.
			case 10:
				if (imagePosition == 0) {
					// Here the decode and compress are also guarded, so a missing or unreadable
					// file is reported and imagePosition stays unchanged.
					try {
						bitmap1 = ImageTools.readBitmapAutoSize(Environment
								.getExternalStorageDirectory()
								+ "/workupload.jpg",
								500, 600);
						bitmap1 = ImageTools.compressImage(bitmap1);
						try {
							image1.setImageBitmap(bitmap1);
							imageLayout.setVisibility(View.VISIBLE);
							imagePosition = 1;
						} catch (Exception e2) {
							MobclickAgent.reportError(this_context, e2);
						}
					} catch (Exception e1) {
						MobclickAgent.reportError(this_context, e1);
					}

				} else if (imagePosition == 1) {
					try {
						bitmap2 = ImageTools.readBitmapAutoSize(Environment
								.getExternalStorageDirectory()
								+ "/workupload.jpg",
								500, 600);
						bitmap2 = ImageTools.compressImage(bitmap2);
						try {
							image2.setImageBitmap(bitmap2);
							imagePosition = 2;
						} catch (Exception e2) {
							MobclickAgent.reportError(this_context, e2);
						}
					} catch (Exception e1) {
						MobclickAgent.reportError(this_context, e1);
					}
				} else if (imagePosition == 2) {
					try {
						bitmap3 = ImageTools.readBitmapAutoSize(Environment
								.getExternalStorageDirectory()
								+ "/workupload.jpg",
								500, 600);
						bitmap3 = ImageTools.compressImage(bitmap3);
						try {
							image3.setImageBitmap(bitmap3);
							imagePosition = 3;
						} catch (Exception e2) {
							MobclickAgent.reportError(this_context, e2);
						}
					} catch (Exception e1) {
						MobclickAgent.reportError(this_context, e1);
					}
				}
				break;
			}
		}
		// The parent class still receives every result, including cancelled ones and codes not
		// handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
