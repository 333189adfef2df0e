/*
 * Shows one auction order's details and the actions allowed in its current state. onCreate reads
 * the ObjOrder passed under "obj", then getData requests act=orderDetail for that order id. On
 * success it builds an ObjOrderDetail and calls setDataToView, which fills the views and wires
 * btn_1 to btn_3 by the order state string ("10", "20", "30" or "40"). Confirming receipt changes
 * the local state to "40" and calls setDataToView again, which hides the buttons. setDataToView
 * reads objOrderDetail, so it can only run after getData has succeeded.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.activity.paimai.PaiPinOrder;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.CircleAlertDialogClickListener;
import com.android.rabit.obj.ObjOrder;
import com.android.rabit.obj.ObjOrderDetail;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.UiUtil;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class OrderDetailActivity extends ParentActivity {

	@ViewInject(R.id.image)
	private ImageView image;

	@ViewInject(R.id.personName)
	private TextView personName;

	@ViewInject(R.id.personPhone)
	private TextView personPhone;

	@ViewInject(R.id.address)
	private TextView address;

	@ViewInject(R.id.goodName)
	private TextView goodName;

	@ViewInject(R.id.price_chengjiao)
	private TextView price_chengjiao;

	@ViewInject(R.id.price_yongji)
	private TextView price_yongji;

	@ViewInject(R.id.price_shifu)
	private TextView price_shifu;

	@ViewInject(R.id.orderNum)
	private TextView orderNum;

	@ViewInject(R.id.payType)
	private TextView payType;

	@ViewInject(R.id.orderCreateTime)
	private TextView orderCreateTime;

	@ViewInject(R.id.payTime)
	private TextView payTime;

	@ViewInject(R.id.fahuoTime)
	private TextView fahuoTime;

	@ViewInject(R.id.btn_1)
	private Button btn_1;

	@ViewInject(R.id.btn_2)
	private Button btn_2;

	@ViewInject(R.id.btn_3)
	private Button btn_3;

	/**
	 * Order passed in by the caller; it supplies the id, state, goods name, image and the
	 * isTK/isTH flags, and it is forwarded to the follow-up screens.
	 */
	private ObjOrder objOrder;

	/**
	 * Stays null until the orderDetail request succeeds.
	 */
	private ObjOrderDetail objOrderDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_detail);
		super.onCreate(savedInstanceState);
		head_title.setText("订单详情");
		// The caller must put an ObjOrder under "obj", because getData dereferences it
		// immediately.
		objOrder = (ObjOrder) getIntent().getSerializableExtra("obj");
		getData();
	}

	/**
	 * Rebuilds the whole screen from objOrder and objOrderDetail, so it can be called again after
	 * a local state change. States other than the four handled here leave the buttons as the
	 * layout defines them.
	 */
	private void setDataToView() {
		// The stored goods image path is appended to the upload base URL.
		String strImage = "http://www.auction.example/data/upload/" + objOrder.getGoodsImage();
		if (strImage != null && !"".equals(strImage)) {
			ImageLoader.getInstance().displayImage(strImage, image, BaseApplication.options);
		}
		personName.setText(objOrderDetail.getTrueName());
		personPhone.setText(objOrderDetail.getMobPhone());
		address.setText(objOrderDetail.getAddress());
		goodName.setText(objOrder.getGoodsName());
		// The three amounts come from the detail response as doubles and are formatted by
		// formatMoney.
		price_chengjiao.setText(Function.getInstance().formatMoney(objOrderDetail.getGoodsAmount()));
		price_yongji.setText(Function.getInstance().formatMoney(objOrderDetail.getYongjin()));
		price_shifu.setText(Function.getInstance().formatMoney(objOrderDetail.getOrderAmount()));
		orderNum.setText("订单编号：" + objOrder.getOrderSn());
		payType.setText("支付方式：" + objOrderDetail.getPaycontent());
		orderCreateTime.setText("创建时间：" + objOrderDetail.getAddTime());
		payTime.setText("付款时间：" + objOrderDetail.getPaymentTime());
		fahuoTime.setText("发货时间：" + objOrderDetail.getShippingTime());

		// In state "20", btn_1 is hidden, btn_2 opens the complaint screen and btn_3 depends on
		// isTK.
		if ("20".equals(objOrder.getOrderState())) {
			btn_1.setVisibility(View.GONE);
			btn_2.setText("交易投诉");
			btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent toTouSu = new Intent(this_context, JiaoYiTouSuActivity.class);
					toTouSu.putExtra("obj", objOrder);
					this_context.startActivity(toTouSu);
				}
			});
			// Only the exact value "0" hides the refund button; any other value, including null,
			// offers a refund.
			if("0".equals(objOrder.getIsTK())){//不支持退款
				btn_3.setText("不支持退款");
				btn_3.setVisibility(View.GONE);
			}else{
				btn_3.setText("申请退款");
				btn_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The refund screen opens only when the dialog's OK is pressed; cancel
						// does nothing.
						UiUtil.showCircleAlertDialog(this_context, "申请退款后，\n系统会自动扣除您所缴纳的\n此拍品的保证金，\n用于赔付商家，是否继续？", new CircleAlertDialogClickListener() {
							@Override
							public void okBtnClick(String text) {
								Intent toTuiKuan = new Intent(this_context, ShenqingTuikuanActivity.class);
								toTuiKuan.putExtra("obj", objOrder);
								this_context.startActivity(toTuiKuan);
							}
							@Override
							public void cancelBtnClick() {
							}
						});
					}
				});
			}
		}
		// In state "10", btn_2 cancels the order and btn_3 goes to payment.
		if ("10".equals(objOrder.getOrderState())) {
			btn_1.setVisibility(View.GONE);
			btn_2.setText("取消订单");
			btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UiUtil.showCircleAlertDialog(OrderDetailActivity.this, "取消订单后，\n系统会自动扣除您所缴纳的\n此拍品的保证金，\n用于赔付商家，是否继续？", new CircleAlertDialogClickListener() {
						@Override
						public void okBtnClick(String text) {
							// On success the cancel request closes this screen; on failure it only
							// shows a toast, and I/O exceptions are only printed.
							String url = URLUtils.URL + "act=cancelOrder&orderId=" + objOrder.getOrderId();
							try {
								HttpsUtils.sendHttpData(OrderDetailActivity.this, url, new CallBackParent(OrderDetailActivity.this, null) {
									@Override
									public void Get_Result(JSONObject result) {
										Function.getInstance().showToast(context, "订单取消成功");
										finish();
									}

									@Override
									public void Get_Failure(JSONObject result) {
										Function.getInstance().showToast(context, "订单取消失败");
									}
								});
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void cancelBtnClick() {
						}
					});
				}
			});
			btn_3.setText("立即付款");
			btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the payment screen with just the order id, and CLEAR_TOP is added to
					// the intent.
					startActivity(new Intent(OrderDetailActivity.this, PaiPinOrder.class).putExtra("orderId", objOrder.getOrderId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
		}
		// In state "30", btn_2 opens the complaint screen, btn_3 confirms receipt and btn_1
		// depends on isTH and then isTK.
		if ("30".equals(objOrder.getOrderState())) {

			btn_2.setText("交易投诉");
			btn_3.setText("确认收货");
			btn_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent toTouSu = new Intent(this_context, JiaoYiTouSuActivity.class);
					toTouSu.putExtra("obj", objOrder);
					this_context.startActivity(toTouSu);
				}
			});
			btn_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UiUtil.showCircleAlertDialog(OrderDetailActivity.this, "是否确认收货？", new CircleAlertDialogClickListener() {
						@Override
						public void okBtnClick(String text) {
							String url = URLUtils.URL + "act=orderConfirm&orderId=" + objOrder.getOrderId();
							try {
								HttpsUtils.sendHttpData(OrderDetailActivity.this, url, new CallBackParent(OrderDetailActivity.this, null) {
									@Override
									public void Get_Result(JSONObject result) {
										// The state is updated locally instead of refetching, so
										// the rerun of setDataToView takes the "40" branch. For
										// example, "30" becomes "40" and all three buttons
										// disappear.
										objOrder.setOrderState("40");
										Function.getInstance().showToast(context, "确认收货成功");
										setDataToView();
									}

									@Override
									public void Get_Failure(JSONObject result) {
										Function.getInstance().showToast(context, "确认收货失败");
									}
								});
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void cancelBtnClick() {
						}
					});
				}
			});

			// isTH is checked first. When both isTH and isTK are "1", btn_1 offers a return, not a
			// refund.
			if("1".equals(objOrder.getIsTH())){//申请退货
				btn_1.setText("申请退货");
				btn_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent toTuiHuo = new Intent(this_context, ShenqingTuihuoActivity.class);
						toTuiHuo.putExtra("obj", objOrder);
						this_context.startActivity(toTuiHuo);
					}
				});
			}else if("1".equals(objOrder.getIsTK())){//申请退款
				btn_1.setText("申请退款");
				btn_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UiUtil.showCircleAlertDialog(OrderDetailActivity.this, "申请退款后，\n系统会自动扣除您所缴纳的\n此拍品的保证金，\n用于赔付商家，是否继续？", new CircleAlertDialogClickListener() {
							@Override
							public void okBtnClick(String text) {
								Intent toTuiKuan = new Intent(this_context, ShenqingTuikuanActivity.class);
								toTuiKuan.putExtra("obj", objOrder);
								this_context.startActivity(toTuiKuan);
								
							}
							@Override
							public void cancelBtnClick() {
							}
						});
					}
				});
			}else{//不支持退货，不支持退款
				// With neither flag at "1", btn_1 only gets a label and no listener is attached
				// here.
				btn_1.setText("不支持退款");
			}
		}
		// A completed order shows no actions.
		if ("40".equals(objOrder.getOrderState())) {
			btn_1.setVisibility(View.GONE);
			btn_2.setVisibility(View.GONE);
			btn_3.setVisibility(View.GONE);
		}

	}

	/**
	 * Only this request passes progress_layout to its callback; the action requests pass null. The
	 * failure callback is empty, so on failure the views keep their layout contents and
	 * objOrderDetail stays null.
	 */
	private void getData() {
		String url = URLUtils.URL + "act=orderDetail&orderId=" + objOrder.getOrderId();
		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(this_context, progress_layout) {
				@Override
				public void Get_Result(JSONObject result) {
					objOrderDetail = new ObjOrderDetail();
					objOrderDetail.setAddress(Function.getInstance().getString(result, "address"));
					objOrderDetail.setAddTime(Function.getInstance().getString(result, "addTime"));
					// The amounts are read with getDouble and the other fields with getString.
					objOrderDetail.setGoodsAmount(Function.getInstance().getDouble(result, "goodsAmount"));
					objOrderDetail.setMobPhone(Function.getInstance().getString(result, "mobPhone"));
					objOrderDetail.setOrderAmount(Function.getInstance().getDouble(result, "orderAmount"));
					objOrderDetail.setPaycontent(Function.getInstance().getString(result, "paycontent"));
					objOrderDetail.setPaymentTime(Function.getInstance().getString(result, "paymentTime"));
					objOrderDetail.setShippingTime(Function.getInstance().getString(result, "shippingTime"));
					objOrderDetail.setTrueName(Function.getInstance().getString(result, "trueName"));
					objOrderDetail.setYongjin(Function.getInstance().getDouble(result, "yongjin"));
					setDataToView();
				}

				@Override
				public void Get_Failure(JSONObject result) {
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
