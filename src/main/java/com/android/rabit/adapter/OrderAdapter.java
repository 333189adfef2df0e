/*
 * Renders one row per order: getView inflates or recycles a row, resets its four action buttons,
 * then sets the state icon, button labels and click actions from the order's state string, which
 * is compared with the four STATE_ constants. Buttons either open other screens with the order
 * passed as the "obj" extra, open the payment screen, or, after a confirmation dialog, send a
 * cancel or confirm-receipt request through HttpsUtils. A successful response changes the list or
 * the order in place and calls notifyDataSetChanged, so getView runs again with the new data.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.activity.my.JiaoYiTouSuActivity;
import com.android.rabit.activity.my.OrderDetailActivity;
import com.android.rabit.activity.my.ShenqingTuihuoActivity;
import com.android.rabit.activity.my.ShenqingTuikuanActivity;
import com.android.rabit.activity.my.WuliuInfoActivity;
import com.android.rabit.activity.paimai.PaiPinOrder;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.CircleAlertDialogClickListener;
import com.android.rabit.obj.ObjOrder;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.UiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter{
	/**
	 * Order state codes are compared with ObjOrder.getOrderState() as strings. An order matching
	 * none of them gets no icon or click actions, only the reset buttons and the common fields.
	 */
	public static final String STATE_DAIFAHUO = "20";		//待发货
	public static final String STATE_DAIFUKUAN = "10";		//待付款
	public static final String STATE_DAISHOUHUO = "30";		//待收货
	public static final String STATE_FINISH = "40";		//已完成
	
	/**
	 * This is the list passed in by the caller, used directly, so cancelling an order here removes
	 * it from the caller's list too. getView casts every element to ObjOrder.
	 */
	private List<Object> orders;
	private int orderState = 0;  //当前列表的订单类型
	
	/**
	 * The Activity is used to inflate rows, start screens and show dialogs and toasts.
	 */
	private Activity mContext;
	
	public OrderAdapter(Activity mContext, List<Object> orders, int orderState) {
		super();
		this.mContext = mContext;
		this.orders = orders;
		this.orderState = orderState;
	}

	@Override
	public int getCount() {
		// The count follows the live list, so a removal followed by notifyDataSetChanged shrinks
		// the list by one row.
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each call fully reconfigures the row for the order at position, because a recycled
	 * convertView still carries the text, visibility and listeners of the order it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// The first time a row view is used, its children are looked up once and kept in a
		// ViewHolder stored as the view's tag, so later recycles skip findViewById.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, null);
			holder = new ViewHolder();
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			holder.name = (TextView)convertView.findViewById(R.id.order_product_name);
			holder.orderNum = (TextView)convertView.findViewById(R.id.order_num);
			holder.price = (TextView)convertView.findViewById(R.id.order_price);
			holder.state = (TextView)convertView.findViewById(R.id.state);
			holder.btn_1 = (Button)convertView.findViewById(R.id.btn_1);	//查看物流
			holder.btn_2 = (Button)convertView.findViewById(R.id.btn_2);	//退货，退款
			holder.btn_3 = (Button)convertView.findViewById(R.id.btn_3);	//交易投诉
			holder.btn_4 = (Button)convertView.findViewById(R.id.btn_4);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		//所有按钮初始化
		holder.btn_1.setVisibility(View.VISIBLE);
		// Every button is made visible with no listener before the state branches run. Without
		// this, a recycled row could keep a hidden button or run a click handler that belongs to a
		// different order.
		holder.btn_2.setVisibility(View.VISIBLE);
		holder.btn_3.setVisibility(View.VISIBLE);
		holder.btn_4.setVisibility(View.VISIBLE);
		holder.btn_1.setOnClickListener(null);
		holder.btn_2.setOnClickListener(null);
		holder.btn_3.setOnClickListener(null);
		holder.btn_4.setOnClickListener(null);
		
		// The order is captured as final, so each listener created below acts on this row's order
		// even after the view is reused for another position.
		final ObjOrder object = (ObjOrder)orders.get(position);
		
		// The state branches are separate ifs, but each compares the same string with a different
		// constant, so at most one runs. For example, state "30" runs only the awaiting-receipt
		// branch.
		if(STATE_DAIFAHUO.equals(object.getOrderState())) {    //待发货
			holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_qiba, 0, 0, 0);
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, OrderDetailActivity.class);
					intent.putExtra("obj", object);
					mContext.startActivity(intent);
				}
			});
			
			// INVISIBLE hides the button but keeps its space, unlike GONE, so btn_3 and btn_4 stay
			// where they are.
			holder.btn_1.setVisibility(View.INVISIBLE);
			holder.btn_2.setVisibility(View.INVISIBLE);
			holder.btn_3.setText("交易投诉");
			holder.btn_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, JiaoYiTouSuActivity.class);
					intent.putExtra("obj", object);
					mContext.startActivity(intent);
				}
			});
			
			// An isTK of "0" removes the refund button with GONE. Any other value, including null,
			// shows "申请退款" behind a warning dialog.
			if("0".equals(object.getIsTK())) {
				holder.btn_4.setVisibility(View.GONE);
			}else {
				holder.btn_4.setVisibility(View.VISIBLE);	//退款
				holder.btn_4.setText("申请退款");
				holder.btn_4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The refund screen opens only from okBtnClick; cancelling the dialog does
						// nothing.
						UiUtil.showCircleAlertDialog(mContext, "申请退款后，\n系统会自动扣除您所缴纳的\n此拍品的保证金，\n用于赔付商家，是否继续？", new CircleAlertDialogClickListener() {
							@Override
							public void okBtnClick(String editTextValue) {
								Intent intent = new Intent(mContext, ShenqingTuikuanActivity.class);
								intent.putExtra("obj", object);
								mContext.startActivity(intent);
							}
							@Override
							public void cancelBtnClick() {}
						});
					}
				});
			}
		}
		
		// For an unpaid order, both a row click and btn_4 open PaiPinOrder with the goods name,
		// image and order id. CLEAR_TOP closes any activities above an existing PaiPinOrder
		// instead of stacking a new one.
		if(STATE_DAIFUKUAN.equals(object.getOrderState())) {  //待支付
			holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_bao, 0, 0, 0);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, PaiPinOrder.class)
					.putExtra("goodName", object.getGoodsName())
					.putExtra("url", object.getGoodsImage())
					.putExtra("orderId", object.getOrderId())
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			
			holder.btn_1.setVisibility(View.INVISIBLE);
			holder.btn_2.setVisibility(View.INVISIBLE);
			holder.btn_3.setText("取消订单");
			holder.btn_4.setText("立即付款");
			
			holder.btn_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtil.showCircleAlertDialog(mContext, "取消订单后，\n系统会自动扣除您所缴纳的\n此拍品的保证金，\n用于赔付商家，是否继续？", new CircleAlertDialogClickListener() {
						@Override
						public void okBtnClick(String editTextValue) {
							// The request names the action and the order id in a query string
							// appended to URLUtils.URL.
							String httpUrl = URLUtils.URL + "act=cancelOrder&orderId="+object.getOrderId();
							try {
								HttpsUtils.sendHttpData(mContext, httpUrl, new CallBackParent(mContext, null) {
									@Override
									public void Get_Result(JSONObject result) {
										// List.remove(Object) drops the first element equal to
										// this order. notifyDataSetChanged then redraws the list
										// with one row fewer.
										orders.remove(object);
										notifyDataSetChanged();
										Function.getInstance().showToast(context, "订单取消成功");
									}
									
									@Override
									public void Get_Failure(JSONObject result) {
										Function.getInstance().showToast(context, "订单取消失败");
									}
								});
							} catch (ClientProtocolException e) {
								// Exceptions thrown while sending are only printed, and no toast
								// is shown in that case.
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void cancelBtnClick() {}
					});
				}
			});
			
			holder.btn_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, PaiPinOrder.class)
					.putExtra("goodName", object.getGoodsName())
					.putExtra("url", object.getGoodsImage())
					.putExtra("orderId", object.getOrderId())
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
		}
		
		//退款，退货等操作
		if(STATE_DAISHOUHUO.equals(object.getOrderState())) { //待收货
			holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_car, 0, 0, 0);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, OrderDetailActivity.class);
					intent.putExtra("obj", object);
					mContext.startActivity(intent);
				}
			});
			
			// In the awaiting-receipt state all four buttons stay visible from the reset, and
			// btn_2's label and action depend on isTH and isTK below.
			holder.btn_1.setText("查看物流");
			holder.btn_3.setText("交易投诉");
			holder.btn_4.setText("确认收货");
			holder.btn_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WuliuInfoActivity.class);
					intent.putExtra("obj", object);
					mContext.startActivity(intent);
				}
			});
			
			holder.btn_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, JiaoYiTouSuActivity.class);
					intent.putExtra("obj", object);
					mContext.startActivity(intent);
				}
			});
			
			holder.btn_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtil.showCircleAlertDialog(mContext, "是否确认收货？", new CircleAlertDialogClickListener() {
						@Override
						public void okBtnClick(String textValue) {
							String httpUrl = URLUtils.URL + "act=orderConfirm&orderId="+object.getOrderId();
							
							try {
								HttpsUtils.sendHttpData(mContext, httpUrl, new CallBackParent(mContext, null) {
									@Override
									public void Get_Result(JSONObject result) {
										//刷新界面
										object.setOrderState(STATE_FINISH);
										// On a confirm-receipt success the order is updated in
										// place rather than fetched again. Its state becomes
										// STATE_FINISH and its label "交易完成", so the redraw sends
										// this row through the finished branch.
										object.setState("交易完成");
										notifyDataSetChanged();
										Function.getInstance().showToast(context, "确认收货成功");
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
						public void cancelBtnClick() {}
					});
				}
			});
			
			// Return takes precedence over refund: isTH "1" gives "申请退货" whatever isTK is.
			// Otherwise isTK "1" gives a refund button behind the warning dialog; any other value
			// only shows "不支持退款", with no action left after the reset.
			if("1".equals(object.getIsTH())) {  //是否支持退货
				holder.btn_2.setText("申请退货");
				holder.btn_2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ShenqingTuihuoActivity.class);
						intent.putExtra("obj", object);
						mContext.startActivity(intent);
					}
				});
			}else {
				if("1".equals(object.getIsTK())) {
					holder.btn_2.setText("申请退款");
					holder.btn_2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							UiUtil.showCircleAlertDialog(mContext, "申请退款后，\n系统会自动扣除您所缴纳的\n此拍品的保证金，\n用于赔付商家，是否继续？", new CircleAlertDialogClickListener() {
								@Override
								public void okBtnClick(String editTextValue) {
									Intent intent = new Intent(mContext, ShenqingTuikuanActivity.class);
									intent.putExtra("obj", object);
									mContext.startActivity(intent);
								}
								@Override
								public void cancelBtnClick() {}
							});
						}
					});
				}else {
					holder.btn_2.setText("不支持退款");
				}
			}
		}
		
		// A finished order keeps only btn_4, relabelled to open logistics. The other three buttons
		// are INVISIBLE, so btn_4 keeps its position.
		if(STATE_FINISH.equals(object.getOrderState())) {//已完成
			holder.btn_1.setVisibility(View.INVISIBLE);
			holder.btn_2.setVisibility(View.INVISIBLE);
			holder.btn_3.setVisibility(View.INVISIBLE);
			holder.btn_4.setText("查看物流");
			holder.btn_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WuliuInfoActivity.class);
					intent.putExtra("obj", object);
					mContext.startActivity(intent);
				}
			});
			
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, OrderDetailActivity.class);
					intent.putExtra("obj", object);
					mContext.startActivity(intent);
				}
			});
			
			holder.state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sh_tkcg, 0, 0, 0);
		}
		
		//通用处理
		holder.time.setText("下单时间：" + object.getAddTime());
		// The image URL joins a fixed upload prefix with the order's image path. ImageLoader then
		// loads it with the app-wide display options.
		String url = "http://www.shop.example/data/upload/"+object.getGoodsImage();
		if(url!=null && !"".equals(url)){
			ImageLoader.getInstance().displayImage(url, holder.image, BaseApplication.options);
		}
		holder.name.setText(object.getGoodsName());
		holder.orderNum.setText("订单编号：" + object.getOrderSn());
		holder.price.setText("订单金额：" + Function.getInstance().formatMoney(object.getOrderAmount()));
		// The state text always comes from the order, while its icon was set by whichever branch
		// matched.
		holder.state.setText(object.getState());
		
		// The span starts at index 5, the length of the prefix "订单金额：", so only the formatted
		// amount after it is coloured.
		Function.getInstance().setTextViewSpan(holder.price, 16, 5, holder.price.length(), Color.parseColor("#8F1D34"));
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one row; it is created once per inflated view and reused through
	 * the view's tag.
	 */
	class ViewHolder {
		TextView time;
		ImageView image;
		TextView name;
		TextView orderNum;
		TextView price;
		TextView state;
		Button btn_1;	//查看物流
		Button btn_2;	//退货，退款
		Button btn_3;	//交易投诉
		Button btn_4;
	}
}
