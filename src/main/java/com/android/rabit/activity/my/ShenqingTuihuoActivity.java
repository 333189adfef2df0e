/*
 * Lets a buyer file a return request for the order passed in the starting intent under the "obj"
 * extra. The screen shows the order summary and lets the buyer pick a return reason on a separate
 * screen. The buyer can attach up to three photos from the gallery or the camera, and the whole
 * request is posted as one request to the RefundApply action. Shared state ties the steps
 * together: objOrder is read in onCreate before setDataToView uses it, onActivityResult fills
 * objTuihuoReason and bitmap1 to bitmap3, and uploadInfo sends whatever of these is set at submit
 * time.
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

public class ShenqingTuihuoActivity extends ParentActivity implements View.OnClickListener {
	@ViewInject(R.id.et_tuihuo_remark)
	private EditText et_tuihuo_remark;
	@ViewInject(R.id.btn_submit)
	private TextView btn_submit;
	@ViewInject(R.id.upload_pingzheng_btn)
	private TextView upload_pingzheng_btn;
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.orderName)
	private TextView orderName;
	@ViewInject(R.id.orderNum)
	private TextView orderNum;
	@ViewInject(R.id.price)
	private TextView price;
	@ViewInject(R.id.tuihuo_reason)
	private TextView tuihuo_reason;
	@ViewInject(R.id.tuikuan_price)
	private TextView tuikuan_price;
	@ViewInject(R.id.imageLayout)
	private LinearLayout imageLayout;
	@ViewInject(R.id.yongjin)
	private TextView yongjin;

	@ViewInject(R.id.image1)
	private ImageView image1;
	@ViewInject(R.id.image2)
	private ImageView image2;
	@ViewInject(R.id.image3)
	private ImageView image3;

	/**
	 * Order read from the intent extra in onCreate; every display and request field depends on it,
	 * so it must be set before setDataToView or uploadInfo run.
	 */
	private ObjOrder objOrder;
	/**
	 * Request code for the reason picker, checked in onActivityResult alongside 9 (gallery) and 10
	 * (camera).
	 */
	public static final int REQUEST_REASON = 100;
	/**
	 * Stays null until a reason is returned; uploadInfo then omits reasonInfo and reasonId.
	 */
	private ObjTuihuoReason objTuihuoReason;
	/**
	 * Photo slots filled strictly in order through imagePosition; each non-null one is sent on
	 * submit and recycled in onDestroy.
	 */
	private Bitmap bitmap1, bitmap2, bitmap3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shenqingtuihuo);
		super.onCreate(savedInstanceState);
		head_title.setText("申请退货");
		objOrder = (ObjOrder) getIntent().getSerializableExtra("obj");
		setDataToView();
		upload_pingzheng_btn.setOnClickListener(this);
		tuihuo_reason.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap1 != null)
			bitmap1.recycle();
		if (bitmap2 != null)
			bitmap2.recycle();
		if (bitmap3 != null)
			bitmap3.recycle();
	}

	private void setDataToView() {
		// The order's image name is appended to a fixed upload directory and loaded asynchronously
		// into the thumbnail.
		String picPath = "http://www.auction.example/data/upload/" + objOrder.getGoodsImage();
		if (picPath != null && !"".equals(picPath)) {
			ImageLoader.getInstance().displayImage(picPath, image, BaseApplication.options);
		}
		orderName.setText(objOrder.getGoodsName());
		orderNum.setText("订单编号：" + objOrder.getOrderSn());
		price.setText("成交金额：" + Function.getInstance().formatMoney(objOrder.getGoodsAmount()));
		yongjin.setText("运费：" + Function.getInstance().formatMoney(objOrder.getFee()));
		// Styles the text from index 5 to the end, which skips the five-character label prefix so
		// only the formatted amount is affected; the next line uses index 3 for its
		// three-character prefix.
		Function.getInstance().setTextViewSpan(price, 16, 5, price.length(), 0XFF8F1D34);
		Function.getInstance().setTextViewSpan(yongjin, 16, 3, yongjin.length(), 0XFF8F1D34);
		// The refund amount shown is the full goods amount, formatted the same way as the value
		// uploadInfo sends as refundAmount.
		tuikuan_price.setText("" + Function.getInstance().formatMoney(objOrder.getGoodsAmount()));
	}

	@Override
	public void onClick(View v) {
		if (v == tuihuo_reason) {
			Intent intent = new Intent(this_context, TuiHuoReasonActivity.class);
			startActivityForResult(intent, REQUEST_REASON);
			AnimUtil.intentPushUp(this);
		}
		if (v == upload_pingzheng_btn) {
			// imagePosition counts attached photos, so once three slots are filled the picker is
			// not opened and a limit toast is shown instead.
			if (imagePosition < 3) {
				showSelectPic();
			} else {
				Function.getInstance().showToast(this_context, "最多上传3张");
			}
		}
		if (v == btn_submit) {
			// Submitting always passes refundType 2.
			uploadInfo(2);
		}
	}

	/**
	 * Builds the request parameters from the current screen state and posts them asynchronously.
	 * Nothing is validated first, so an empty remark or a missing reason is sent as is.
	 */
	private void uploadInfo(int type) {
		RequestParams params = new RequestParams();
		params.put("orderId", objOrder.getOrderId());
		if (objTuihuoReason != null) {
			params.put("reasonInfo", objTuihuoReason.getReasonInfo());
			params.put("reasonId", objTuihuoReason.getReasonId());
		}
		params.put("buyerMessage", et_tuihuo_remark.getText().toString());
		params.put("refundAmount", "" + Function.getInstance().formatMoney(objOrder.getGoodsAmount()));
		params.put("refundType", "" + type);
		if (bitmap1 != null) {
			// Each attached bitmap is encoded at quality 100 into a stream and sent under its own
			// numbered field.
			params.put("imgFile1", ImageTools.Bitmap2InputStream(bitmap1, 100));
		}
		if (bitmap2 != null) {
			params.put("imgFile2", ImageTools.Bitmap2InputStream(bitmap2, 100));
		}
		if (bitmap3 != null) {
			params.put("imgFile3", ImageTools.Bitmap2InputStream(bitmap3, 100));
		}
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post(URLUtils.URL + "act=RefundApply", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On failure the activity stays open, so the entered data is kept and the buyer
				// can submit again.
				Function.getInstance().showToast(this_context, "提交失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Hides the progress overlay shown in onStart, on both success and failure.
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
				// A successful post closes the screen.
				finish();
			}
		});
	}

	// 选择照片
	private void showSelectPic() {
		// The dialog is sized from the screen width, for example a 1080-pixel width gives a 864 by
		// 540 dialog.
		int width = (int) (BaseApplication.ScreenWidth * 0.8);
		int height = (int) (BaseApplication.ScreenWidth * 0.5);
		final CustMenudialog dialog = new CustMenudialog(this, new String[] { "请选择方式", "去图库", "去拍照" }, width, height);
		CustMenudialog.button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 9);
				dialog.dismiss();
			}
		});
		CustMenudialog.button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					Intent intentcamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes to a fixed file on external storage, and case 10 of
					// onActivityResult reads it back, so each capture overwrites the previous one.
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

	/**
	 * Path of the picked gallery image; after processing it is replaced with the path returned by
	 * savePhotoToLocal.
	 */
	private String picturePath; // 照片所在的路径
	/**
	 * Index of the next free photo slot, ranging from 0 to 3; it advances only after the bitmap is
	 * shown without an exception.
	 */
	private int imagePosition;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and super is still called afterwards.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 9:
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Resolves the picked content URI to a file path by querying its DATA column and
				// reading the first row.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				if (imagePosition == 0) {
					// The image is read scaled to the 500 by 600 bounds and then compressed, which
					// keeps memory use down before display and upload.
					bitmap1 = ImageTools.readBitmapAutoSize(picturePath, 500, 600);
					bitmap1 = ImageTools.compressImage(bitmap1);
					picturePath = ImageTools.savePhotoToLocal(bitmap1);
					try {
						image1.setImageBitmap(bitmap1);
						imageLayout.setVisibility(View.VISIBLE);
						imagePosition = 1;
					} catch (Exception e) {
						MobclickAgent.reportError(this_context, e);
					}
				} else if (imagePosition == 1) {
					bitmap2 = ImageTools.readBitmapAutoSize(picturePath, 500, 600);
					bitmap2 = ImageTools.compressImage(bitmap2);
					picturePath = ImageTools.savePhotoToLocal(bitmap2);
					try {
						image2.setImageBitmap(bitmap2);
						imagePosition = 2;
					} catch (Exception e) {
						MobclickAgent.reportError(this_context, e);
					}
				} else if (imagePosition == 2) {
					bitmap3 = ImageTools.readBitmapAutoSize(picturePath, 500, 600);
					bitmap3 = ImageTools.compressImage(bitmap3);
					picturePath = ImageTools.savePhotoToLocal(bitmap3);
					try {
						image3.setImageBitmap(bitmap3);
						imagePosition = 3;
					} catch (Exception e) {
						MobclickAgent.reportError(this_context, e);
					}
				}
				break;
			// The reason picker.
			case REQUEST_REASON:
				// The reason object comes back under the same "obj" extra key used for the order.
				objTuihuoReason = (ObjTuihuoReason) data.getSerializableExtra("obj");
				if (tuihuo_reason != null) {
					tuihuo_reason.setText(objTuihuoReason.getReasonInfo());
				}
				break;
			case 10:
				// The camera result is routed to the same slot order as gallery picks, reading the
				// fixed capture file instead of a picked path.
				if (imagePosition == 0) {
					try {
						bitmap1 = ImageTools
								.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/workupload.jpg", 500, 600);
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
						bitmap2 = ImageTools
								.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/workupload.jpg", 500, 600);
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
				} else if (imagePosition == 2) {// 第3张
					try {
						bitmap3 = ImageTools
								.readBitmapAutoSize(Environment.getExternalStorageDirectory() + "/workupload.jpg", 500, 600);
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
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
