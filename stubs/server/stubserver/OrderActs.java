// Part of the backend stand-in (see Server.java): orders, refunds and returns, logistics, complaints, addresses and the region tree.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class OrderActs {
	static final Map<String, String> STATES = Map.of("0", "已取消", "10", "待付款", "20", "待发货", "30", "待收货", "40", "交易完成");

	static void register() {
		Server.act("orderList", r -> {
			Row me = r.member();
			if (me == null) {
				return Server.fail(201);
			}
			String state = r.p("orderState", "0");
			List<Row> rows = newest(Server.db.where("order", o -> o.s("memberId").equals(me.s("id")) && !o.s("orderState").equals("0")
					&& (state.equals("0") || o.s("orderState").equals(state))));
			List<Row> out = new ArrayList<>();
			for (Row o : Server.page(rows, r)) {
				out.add(o.only("orderSn", "addTime", "goodsName", "goodsImage", "goodsAmount", "yongjin", "fee", "orderAmount", "orderState",
						"state", "isTH", "isTK").with("orderId", o.s("id")));
			}
			return Server.answer("orderList", out);
		});
		Server.act("orderDetail", r -> {
			Row o = mine("order", r.p("orderId"), r);
			if (o == null) {
				return Server.fail(201);
			}
			Map<String, Object> m = Server.ok();
			m.putAll(o.only("goodsAmount", "yongjin", "orderAmount", "paycontent", "addTime", "paymentTime", "shippingTime"));
			Row a = Server.db.find("address", "id", o.s("addressId"));
			if (a != null) {
				m.put("trueName", a.s("trueName"));
				m.put("mobPhone", a.s("mobPhone"));
				m.put("address", address(a));
			}
			return m;
		});
		Server.act("cancelOrder", r -> {
			Row o = mine("order", r.p("orderId"), r);
			if (o == null || !o.s("orderState").equals("10")) {
				return Server.fail(o == null ? 201 : 501);
			}
			state(o, "0");
			unfreeze(o, false, "取消订单，扣除保证金");
			return Server.ok();
		});
		Server.act("orderConfirm", r -> {
			Row o = mine("order", r.p("orderId"), r);
			if (o == null || !o.s("orderState").equals("30")) {
				return Server.fail(o == null ? 201 : 501);
			}
			state(o, "40");
			o.put("finishedTime", Server.time(Db.now()));
			unfreeze(o, true, "确认收货，退还保证金");
			return Server.ok();
		});
		Server.act("logisticsInfo", r -> {
			Row o = mine("order", r.p("orderId"), r);
			if (o == null || o.s("shippingCode").isEmpty()) {
				return Server.fail(o == null ? 201 : 501);
			}
			Map<String, Object> m = Server.answer("data", Server.db.where("track", t -> t.s("orderId").equals(o.s("id"))).stream()
					.sorted(Comparator.comparing((Row t) -> t.s("time")).reversed()).map(t -> t.only("context", "time")).collect(Collectors.toList()));
			Row a = Server.db.find("address", "id", o.s("addressId"));
			m.put("trueName", a == null ? "" : a.s("trueName"));
			m.put("mobPhone", a == null ? "" : a.s("mobPhone"));
			m.put("address", a == null ? "" : address(a));
			Row e = Server.db.find("express", "id", o.s("expressId"));
			m.put("eName", e == null ? "" : e.s("eName"));
			m.put("shippingCode", o.s("shippingCode"));
			return m;
		});
		Server.act("expresslist", r -> Server.answer("expresslist", Server.db.table("express")));
		Server.act("refundReasonlist", r -> Server.answer("refundReasonlist",
				Server.db.table("refundReason").stream().map(x -> x.only("reasonInfo").with("reasonId", x.s("id"))).collect(Collectors.toList())));
		Server.act("complainSubjectlist", r -> Server.answer("complainSubjectlist", Server.db.table("complainSubject").stream()
				.map(x -> x.only("complainSubjectContent").with("complainSubjectId", x.s("id"))).collect(Collectors.toList())));
		Server.act("RefundApply", r -> {
			Row o = mine("order", r.p("orderId"), r);
			String type = r.p("refundType", "");
			boolean ok = o != null && (type.equals("1") ? (o.s("orderState").equals("20") && !o.s("isTK").equals("0"))
					|| (o.s("orderState").equals("30") && o.s("isTK").equals("1"))
					: type.equals("2") && o.s("orderState").equals("30") && o.s("isTH").equals("1"));
			if (!ok) {
				return Server.with(Server.fail(501), "httpStatus", 400);
			}
			Row f = Server.db.insert("refund", new Row().with("memberId", o.s("memberId")).with("orderId", o.s("id"))
					.with("orderSn", o.s("orderSn")).with("goodsImage", o.s("goodsImage")).with("addTime", Server.time(Db.now()))
					.with("refundAmount", Server.money(Double.parseDouble(r.p("refundAmount", "0").replaceAll("[^0-9.]", "")))).with("returnType", type)
					.with("reasonId", r.p("reasonId", "")).with("reasonInfo", r.p("reasonInfo", "")).with("buyerMessage", r.p("buyerMessage", ""))
					.with("sellerState", "1").with("refundState", "1").with("pics", pics(r)));
			f.put("refundSn", "TK" + o.s("orderSn") + f.s("id"));
			o.put("isTK", "0");
			o.put("isTH", "0");
			if (type.equals("1")) {
				unfreeze(o, false, "申请退款，扣除保证金");
			}
			return Server.answer("refundId", f.s("id"));
		});
		Server.act("refundreturnList", r -> {
			Row me = r.member();
			if (me == null) {
				return Server.fail(201);
			}
			return Server.answer("refundreturnList", Server.page(newest(Server.db.where("refund", f -> f.s("memberId").equals(me.s("id")))), r).stream()
					.map(f -> f.only("refundSn", "orderSn", "goodsImage", "addTime", "refundAmount", "sellerState", "refundState", "returnType")
							.with("refundId", f.s("id"))).collect(Collectors.toList()));
		});
		Server.act("refundConfirm", r -> {
			Row f = mine("refund", r.p("refundId"), r);
			Row e = Server.db.find("express", "id", r.p("expressId"));
			if (f == null || e == null || r.p("invoiceNo", "").isEmpty()) {
				return Server.fail(201);
			}
			if (!f.s("returnType").equals("2") || !f.s("sellerState").equals("2") || !f.s("invoiceNo").isEmpty()) {
				return Server.fail(501);
			}
			f.put("expressId", e.s("id"));
			f.put("invoiceNo", r.p("invoiceNo"));
			f.put("refundState", "1");
			return Server.ok();
		});
		Server.act("orderComplain", r -> {
			Row o = mine("order", r.p("orderId"), r);
			if (o == null || !(o.s("orderState").equals("20") || o.s("orderState").equals("30"))) {
				return Server.with(Server.fail(501), "httpStatus", 400);
			}
			Row s = Server.db.find("complainSubject", "id", r.p("complainSubjectId"));
			Row c = Server.db.insert("complain", new Row().with("memberId", o.s("memberId")).with("orderId", o.s("id"))
					.with("complainSubjectContent", s == null ? r.p("complainContent", "") : s.s("complainSubjectContent"))
					.with("complainContent", r.p("complainSubjectContent", "")).with("pics", pics(r)).with("complainDatetime", Server.time(Db.now()))
					.with("complainState", "处理中").with("finalHandleMessage", "").with("finalHandleDatetime", ""));
			return Server.answer("complainId", c.s("id"));
		});
		Server.act("complainList", r -> {
			Row me = r.member();
			if (me == null) {
				return Server.fail(201);
			}
			String type = r.p("type", "0");
			List<Row> out = new ArrayList<>();
			for (Row c : Server.page(newest(Server.db.where("complain", c -> c.s("memberId").equals(me.s("id"))
					&& (type.equals("0") || type.equals("2") == c.s("complainState").equals("已完结")))), r)) {
				Row o = Server.db.find("order", "id", c.s("orderId"));
				out.add(c.only("complainDatetime", "complainState", "complainSubjectContent", "complainContent", "finalHandleMessage",
						"finalHandleDatetime").with("goodsName", o.s("goodsName")).with("goodsImage", o.s("goodsImage"))
						.with("orderAmount", o.s("orderAmount")).with("orderSn", o.s("orderSn")));
			}
			return Server.answer("complainList", out);
		});
		Server.act("getAddressList", r -> {
			Row me = r.member();
			if (me == null) {
				return Server.fail(201);
			}
			boolean lot = Server.db.find("lot", "id", r.p("goodsId")) != null;
			List<Row> out = new ArrayList<>();
			for (Row a : Server.db.where("address", a -> a.s("memberId").equals(me.s("id")))) {
				out.add(a.only("trueName", "mobPhone", "provinceId", "cityId", "areaId", "address", "isDefault").with("addressId", a.s("id"))
						.with("provinceName", region(a.s("provinceId"))).with("cityName", region(a.s("cityId"))).with("areaName", region(a.s("areaId")))
						.with("freight", !lot ? "" : freight(a).s("fee")));
			}
			out.sort(Comparator.comparing((Row a) -> !a.s("isDefault").equals("1")));
			return Server.answer("addressList", out);
		});
		Server.act("addAddress", r -> save(r, new Row()));
		Server.act("modifyAddress", r -> {
			Row a = mine("address", r.p("addressId"), r);
			return a == null ? Server.fail(201) : save(r, a);
		});
		Server.act("deleteAddress", r -> {
			Row a = mine("address", r.p("addressId"), r);
			if (a == null) {
				return Server.fail(201);
			}
			Server.db.table("address").remove(a);
			return Server.ok();
		});
		Server.act("getCityList", r -> {
			String version = Server.db.table("cityVersion").get(0).s("version");
			Map<String, Object> m = Server.answer("version", version);
			if (!version.equals(r.p("version", ""))) {
				m.put("dataList", children("0", "citys", 0));
			}
			return m;
		});
	}

	/** Inserts or updates the caller's address from the request; the province comes from the city. */
	private static Map<String, Object> save(Req r, Row a) {
		Row me = r.member(), city = Server.db.find("region", "id", r.p("cityId")), area = Server.db.find("region", "id", r.p("areaId"));
		if (me == null || city == null || area == null || !area.s("pid").equals(city.s("id")) || r.p("trueName", "").isEmpty()
				|| r.p("mobPhone", "").isEmpty() || r.p("address", "").isEmpty()) {
			return Server.fail(201);
		}
		if (r.p("isDefault", "0").equals("1")) {
			Server.db.where("address", x -> x.s("memberId").equals(me.s("id"))).forEach(x -> x.put("isDefault", "0"));
		}
		a.with("memberId", me.s("id")).with("trueName", r.p("trueName")).with("mobPhone", r.p("mobPhone")).with("provinceId", city.s("pid"))
				.with("cityId", city.s("id")).with("areaId", area.s("id")).with("address", r.p("address")).with("isDefault", r.p("isDefault", "0"));
		if (!a.containsKey("id")) {
			Server.db.insert("address", a);
		}
		return Server.answer("addressId", a.s("id"));
	}

	/** Regions under a parent: provinces hold "citys", cities hold "areas". */
	private static List<Row> children(String pid, String key, int depth) {
		return Server.db.where("region", x -> x.s("pid").equals(pid)).stream().map(x -> {
			Row n = x.only("id", "name");
			if (depth < 2) {
				n.put(key, children(x.s("id"), "areas", depth + 1));
			}
			return n;
		}).collect(Collectors.toList());
	}

	static String region(String id) {
		Row x = Server.db.find("region", "id", id);
		return x == null ? "" : x.s("name");
	}

	/** An address in one line: province, city, area and street. */
	private static String address(Row a) {
		return region(a.s("provinceId")) + region(a.s("cityId")) + region(a.s("areaId")) + a.s("address");
	}

	/** The freight rule of the address's province, else the default one (province 0). */
	static Row freight(Row a) {
		Row f = Server.db.find("freight", "provinceId", a.s("provinceId"));
		return f == null ? Server.db.find("freight", "provinceId", "0") : f;
	}

	/** The row of the table with that id, when it belongs to the caller. */
	static Row mine(String table, String id, Req r) {
		Row x = Server.db.find(table, "id", id), me = r.member();
		return x == null || me == null || !x.s("memberId").equals(me.s("id")) ? null : x;
	}

	private static List<Row> newest(List<Row> rows) {
		rows.sort(Comparator.comparing((Row x) -> x.i("id")).reversed());
		return rows;
	}

	private static void state(Row o, String code) {
		o.put("orderState", code);
		o.put("state", STATES.get(code));
	}

	/** The buyer's sign-up for the order's lot while it still holds frozen bail. */
	private static Row bail(Row o) {
		List<Row> j = Server.db.where("join", x -> x.s("lotId").equals(o.s("lotId")) && x.s("memberId").equals(o.s("memberId")) && x.d("bail") > 0);
		return j.isEmpty() ? null : j.get(0);
	}

	/** The frozen bail for the order's lot goes back to the buyer (back) or to the seller. */
	private static void unfreeze(Row o, boolean back, String remark) {
		Row j = bail(o), me = Server.db.find("member", "id", o.s("memberId"));
		if (j != null) {
			double bail = j.d("bail");
			me.put("freezeBail", Server.money(me.d("freezeBail") - bail));
			if (back) {
				me.put("availableBail", Server.money(me.d("availableBail") + bail));
			}
			MoneyActs.consume(me, Server.money(back ? bail : -bail), remark);
			j.put("bail", "0.00");
		}
	}

	private static String pics(Req r) {
		return r.files.stream().limit(3).map(f -> Server.db.upload(f.getValue())).collect(Collectors.joining(","));
	}
}
