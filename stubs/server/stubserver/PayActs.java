// Part of the backend stand-in (see Server.java): paying orders, top-ups, sign-in, red packet, bail gift, and the payment service stand-in.
package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PayActs {
	private static final int SIGN_POINTS = 5;

	static void register() {
		// Alipay / TL payment is a service that is not rebuilt: its stand-in never takes the money.
		Server.act("alipay", r -> unpaid());
		Server.act("tlpay", r -> unpaid());
		Server.act("pdRechargeAdd", r -> {
			Row m = r.member();
			double amount = r.doubleParam("amount");
			if (m == null || amount <= 0) {
				return Server.fail(201);
			}
			String prefix = "1".equals(r.param("type")) ? "br" : "pdr";
			Row c = Server.db.insert(prefix.equals("br") ? "bailrecharge" : "pdrecharge", new Row().with("memberId", m.getString("id"))
					.with(prefix + "Amount", Server.money(amount)).with(prefix + "PaymentName", r.param("paymentName", "")).with(prefix + "PaymentState", "未支付")
					.with(prefix + "AddTime", Server.time(Db.now())).with(prefix + "PaymentTime", "").with(prefix + "TradeSn", ""));
			c.put(prefix + "Sn", MoneyActs.sn(prefix.equals("br") ? "BZ" : "CZ", c));
			return Server.answer("sn", c.getString(prefix + "Sn"));
		});
		Server.act("pdRechargePay", r -> {
			Row m = r.member(), c = Server.db.find("pdrecharge", "pdrSn", r.param("sn"));
			String prefix = "pdr";
			if (c == null) {
				c = Server.db.find("bailrecharge", "brSn", r.param("sn"));
				prefix = "br";
			}
			if (m == null || c == null || !c.getString("memberId").equals(m.getString("id")) || r.param("tradeSn", "").isEmpty()) {
				return Server.fail(201);
			}
			if (!c.getString(prefix + "PaymentTime").isEmpty()) {
				return Server.fail(501);
			}
			c.with(prefix + "PaymentState", "已支付").with(prefix + "PaymentTime", Server.time(Db.now())).put(prefix + "TradeSn", r.param("tradeSn"));
			MoneyActs.move(m, prefix.equals("br") ? "availableBail" : "availablePredeposit", c.getDouble(prefix + "Amount"),
					(prefix.equals("br") ? "保证金" : "余额") + "充值(" + c.getString(prefix + "PaymentName") + ")");
			return Server.ok();
		});
		Server.act("orderPayInfo", r -> {
			Row o = OrderActs.mine("order", r.param("orderId"), r);
			if (o == null) {
				return Server.fail(201);
			}
			Map<String, Object> out = Server.ACTS.get("orderDetail").run(r);
			out.putAll(o.only("orderSn", "lotId", "addressId", "goodsName", "fee"));
			out.put("availablePredeposit", r.member().getString("availablePredeposit"));
			return out;
		});
		Server.act("orderPay", r -> {
			Row m = r.member(), o = OrderActs.mine("order", r.param("orderId"), r);
			if (o == null || !"10".equals(o.getString("orderState"))) {
				return Server.fail(201);
			}
			boolean balance = r.param("tradeSn") == null;
			if (balance && !MoneyActs.payPassword(m, r.param("payPassword"))) {
				return Server.fail(308);
			}
			if (balance && o.getDouble("orderAmount") > m.getDouble("availablePredeposit") + 1e-9) {
				return Server.fail(213);
			}
			if (balance) {
				MoneyActs.move(m, "availablePredeposit", -o.getDouble("orderAmount"), "支付订单" + o.getString("orderSn") + "，");
			}
			Row a = Server.db.find("address", "id", r.param("addressId"));
			if (a != null && a.getString("memberId").equals(m.getString("id"))) {
				o.put("addressId", a.getString("id"));
			}
			o.with("orderState", "20").with("state", "待发货").with("paymentTime", Server.time(Db.now()))
					.put("paycontent", balance ? "余额支付" : r.param("paymentName", ""));
			return Server.ok();
		});
		Server.act("signInfo", r -> {
			Row m = r.member();
			if (m == null) {
				return Server.fail(201);
			}
			Map<String, Object> out = Server.ok();
			out.put("memberPoints", m.getString("memberPoints"));
			out.put("isSign", today(MoneyActs.mine("sign", m)) ? "1" : "0");
			List<Row> list = new ArrayList<>();
			for (Row s : Server.page(MoneyActs.mine("sign", m), r)) {
				list.add(s.only("points").with("signTime", Server.time(s.getLong("addTimeTs"))));
			}
			out.put("signList", list);
			return out;
		});
		Server.act("signIn", r -> {
			Row m = r.member();
			if (m == null) {
				return Server.fail(201);
			}
			if (today(MoneyActs.mine("sign", m))) {
				return Server.fail(209);
			}
			m.put("memberPoints", "" + (m.getInt("memberPoints") + SIGN_POINTS));
			Server.db.insert("sign", new Row().with("memberId", m.getString("id")).with("addTimeTs", "" + Db.now()).with("points", "+" + SIGN_POINTS));
			return Server.answer("memberPoints", m.getString("memberPoints"));
		});
		Server.act("getRedPacket", r -> {
			Row m = r.member();
			List<Row> packets = Server.db.table("redpacket");
			if (m == null || packets.isEmpty()) {
				return Server.fail(201);
			}
			Row p = packets.get(packets.size() - 1);
			List<Row> taken = MoneyActs.mine("packetlog", m);
			taken.removeIf(t -> !t.getString("packetId").equals(p.getString("id")));
			if (today(taken)) {
				return Server.fail(208);
			}
			if (taken.size() >= p.getInt("limit")) {
				return Server.fail(310);
			}
			if (p.getInt("num") <= 0) {
				return Server.fail(309);
			}
			p.put("num", "" + (p.getInt("num") - 1));
			Server.db.insert("packetlog", new Row().with("packetId", p.getString("id")).with("memberId", m.getString("id")).with("addTimeTs", "" + Db.now()));
			MoneyActs.move(m, "availablePredeposit", p.getDouble("amount"), "领取红包");
			return Server.answer("money", p.getString("amount"));
		});
		Server.act("getSystemBail", r -> {
			Row m = r.member(), s = Server.db.find("sysbail", "id", "1");
			if (m == null) {
				return Server.fail(201);
			}
			if (s == null || s.getDouble("bail") <= 0) {
				return Server.fail(300);
			}
			if (!MoneyActs.mine("bailgift", m).isEmpty()) {
				return Server.fail(301);
			}
			Server.db.insert("bailgift", new Row().with("memberId", m.getString("id")).with("bail", s.getString("bail")).with("addTimeTs", "" + Db.now()));
			MoneyActs.move(m, "availableBail", s.getDouble("bail"), "领取系统赠送保证金");
			return Server.answer("bail", s.getString("bail"));
		});
	}

	/** No trade number: not paid. */
	private static Map<String, Object> unpaid() {
		return Server.answer("tradeSn", "");
	}

	/** Whether one of the rows (newest first) was written today. */
	private static boolean today(List<Row> rows) {
		return !rows.isEmpty() && LocalDate.ofInstant(Instant.ofEpochSecond(rows.get(0).getLong("addTimeTs")), ZoneId.systemDefault()).equals(LocalDate.now());
	}
}
