/*
 * Runs two third-party payment flows. FreeSkyData.charge builds an order from
 * GetByCondition.getChargeExtraInfo and the amount, then creates a FreePayment. Payment starts
 * only after the plugin-load callback reports 0, and the result callback shows a toast.
 * AnZhiData.charge moves to the UI thread, reads the same extra info and calls AnzhiPayments.pay
 * with a prompt string.
 */
package cn.kk.xyj.data;

import android.widget.Toast;

import cn.kk.game.core.LSystem;
import cn.kk.xyj.utils.GetByCondition;

import com.anzhi.sdk.payments.AnzhiPayments;
import com.anzhi.sdk.payments.PaymentsInterface;
import com.skymobi.free.FreePayment;

/**
 * 存储渠道商数据的集合
 */
public class PlatformDatas {
	
	/**
	 * 自由天空充值流程
	 */
	public static class FreeSkyData{
		
		private boolean pluginLoaded;
		private FreePayment payment;
		public void charge(int chargeMoney) {
			// 判断是否有须要充值信息，如果有，则进入充值页面
			String chargeExtraInfo = GetByCondition.getChargeExtraInfo();
			// When no extra info is available, no order is built and nothing happens.
			if (chargeExtraInfo != null) {
				// 设置支付流程
				FreePayment.PayOrder myOrder = new FreePayment.PayOrder();
				myOrder.orderCode = chargeExtraInfo; 
				myOrder.payAmount = chargeMoney;
				myOrder.title = "斗神诀OL";
				myOrder.description = chargeExtraInfo;
			
				PaymentResultReceiver paymentResultReceiver = new PaymentResultReceiver();
				myOrder.notify = paymentResultReceiver; 
				// Stored in a field so that jarLoadResult, which runs later, can start this same
				// payment; the inner receiver reaches it through the enclosing instance.
				payment = new FreePayment(LSystem.getActivity(), myOrder); // 第一个参数为当前Activity对象的引用。
			}
			
		}
		class PaymentResultReceiver implements FreePayment.payEventNotify {
			@Override 
			public void jarLoadResult(int result) {
				// result为0表示支付插件已加载，开始支付
				if (result == 0) {
					pluginLoaded = true;
					payment.startPayment();
				}
			}
			@Override 
			public void payResult(int result, FreePayment.PayOrder payOrder) {
				// 支付完成后插件回调该函数，result是支付结果，payOrder是支付请求。
				switch (result) { 
				case 0:
					Toast.makeText(LSystem.getActivity(), "支付成功！" + 
							"订单号为" + payOrder.tradeCode, Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(LSystem.getActivity(), "支付失败。" , Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(LSystem.getActivity(), "用户取消支付。" , Toast.LENGTH_SHORT).show();
					break;
				case -3:
					Toast.makeText(LSystem.getActivity(),
							"等待支付结果。" + "订单号为" + payOrder.tradeCode, Toast.LENGTH_SHORT).show();
					break; 
				}
			}
		}

	}
	
	/**
	 * 安智充值渠道的充值流程
	 */
	public static class AnZhiData{
		
		/**
		 * 充值
		 */
		public void charge(final int payAmount){
			// 判断是否有须要充值信息，如果有，则进入充值页面
			LSystem.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String chargeExtraInfo = GetByCondition.getChargeExtraInfo();
					if (chargeExtraInfo != null) {
						AnzhiPayments anzhiPayInstance = AnzhiPayments.getInstance(LSystem.getActivity());
						// The prompt shows payAmount and payAmount*10 as the amount received, so 6
						// gives 60.
						anzhiPayInstance.pay(1, payAmount, "您准备支付的金额为"+payAmount+"元，总共可兑换"+payAmount*10+"个元宝", chargeExtraInfo, new AnZhiPayData());
					}
				}
			});
		}
		
		class AnZhiPayData implements PaymentsInterface {

			@Override
			public void onPaymentsFail(int code, String desc, String payCode) {
				
			}

			@Override
			public void onPaymentsSuccess(int code, String desc, float payValue) {

			}

			@Override
			public void onPaymentsBegin() {

			}

			@Override
			public void onPaymentsEnd() {

			}
		}
	}

}
