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
			String state = r.param("orderState", "0");
			List<Row> rows = newest(Server.db.where("order", o -> o.getString("memberId").equals(me.getString("id")) && !o.getString("orderState").equals("0")
					&& (state.equals("0") || o.getString("orderState").equals(state))));
			List<Row> out = new ArrayList<>();
			for (Row o : Server.page(rows, r)) {
				out.add(o.only("orderSn", "addTime", "goodsName", "goodsImage", "goodsAmount", "yongjin", "fee", "orderAmount", "orderState",
						"state", "isTH", "isTK").with("orderId", o.getString("id")));
			}
			return Server.answer("orderList", out);
		});
		Server.act("orderDetail", r -> {
			Row o = mine("order", r.param("orderId"), r);
			if (o == null) {
				return Server.fail(201);
			}
			Map<String, Object> m = Server.ok();
			m.putAll(o.only("goodsAmount", "yongjin", "orderAmount", "paycontent", "addTime", "paymentTime", "shippingTime"));
			Row a = Server.db.find("address", "id", o.getString("addressId"));
			if (a != null) {
				m.put("trueName", a.getString("trueName"));
				m.put("mobPhone", a.getString("mobPhone"));
				m.put("address", address(a));
			}
			return m;
		});
		Server.act("cancelOrder", r -> {
			Row o = mine("order", r.param("orderId"), r);
			if (o == null || !o.getString("orderState").equals("10")) {
				return Server.fail(o == null ? 201 : 501);
			}
			state(o, "0");
			unfreeze(o, false, "取消订单，扣除保证金");
			return Server.ok();
		});
		Server.act("orderConfirm", r -> {
			Row o = mine("order", r.param("orderId"), r);
			if (o == null || !o.getString("orderState").equals("30")) {
				return Server.fail(o == null ? 201 : 501);
			}
			state(o, "40");
			o.put("finishedTime", Server.time(Db.now()));
			unfreeze(o, true, "确认收货，退还保证金");
			return Server.ok();
		});
		Server.act("logisticsInfo", r -> {
			Row o = mine("order", r.param("orderId"), r);
			if (o == null || o.getString("shippingCode").isEmpty()) {
				return Server.fail(o == null ? 201 : 501);
			}
			Map<String, Object> m = Server.answer("data", Server.db.where("track", t -> t.getString("orderId").equals(o.getString("id"))).stream()
					.sorted(Comparator.comparing((Row t) -> t.getString("time")).reversed()).map(t -> t.only("context", "time")).collect(Collectors.toList()));
			Row a = Server.db.find("address", "id", o.getString("addressId"));
			m.put("trueName", a == null ? "" : a.getString("trueName"));
			m.put("mobPhone", a == null ? "" : a.getString("mobPhone"));
			m.put("address", a == null ? "" : address(a));
			Row e = Server.db.find("express", "id", o.getString("expressId"));
			m.put("eName", e == null ? "" : e.getString("eName"));
			m.put("shippingCode", o.getString("shippingCode"));
			return m;
		});
		Server.act("expresslist", r -> Server.answer("expresslist", Server.db.table("express")));
		Server.act("refundReasonlist", r -> Server.answer("refundReasonlist",
				Server.db.table("refundReason").stream().map(x -> x.only("reasonInfo").with("reasonId", x.getString("id"))).collect(Collectors.toList())));
		Server.act("complainSubjectlist", r -> Server.answer("complainSubjectlist", Server.db.table("complainSubject").stream()
				.map(x -> x.only("complainSubjectContent").with("complainSubjectId", x.getString("id"))).collect(Collectors.toList())));
		Server.act("RefundApply", r -> {
			Row o = mine("order", r.param("orderId"), r);
			String type = r.param("refundType", "");
			boolean ok = o != null && (type.equals("1") ? (o.getString("orderState").equals("20") && !o.getString("isTK").equals("0"))
					|| (o.getString("orderState").equals("30") && o.getString("isTK").equals("1"))
					: type.equals("2") && o.getString("orderState").equals("30") && o.getString("isTH").equals("1"));
			if (!ok) {
				return Server.with(Server.fail(501), "httpStatus", 400);
			}
			Row f = Server.db.insert("refund", new Row().with("memberId", o.getString("memberId")).with("orderId", o.getString("id"))
					.with("orderSn", o.getString("orderSn")).with("goodsImage", o.getString("goodsImage")).with("addTime", Server.time(Db.now()))
					.with("refundAmount", Server.money(Double.parseDouble(r.param("refundAmount", "0").replaceAll("[^0-9.]", "")))).with("returnType", type)
					.with("reasonId", r.param("reasonId", "")).with("reasonInfo", r.param("reasonInfo", "")).with("buyerMessage", r.param("buyerMessage", ""))
					.with("sellerState", "1").with("refundState", "1").with("pics", pics(r)));
			f.put("refundSn", "TK" + o.getString("orderSn") + f.getString("id"));
			o.put("isTK", "0");
			o.put("isTH", "0");
			if (type.equals("1")) {
				unfreeze(o, false, "申请退款，扣除保证金");
			}
			return Server.answer("refundId", f.getString("id"));
		});
		Server.act("refundreturnList", r -> {
			Row me = r.member();
			if (me == null) {
				return Server.fail(201);
			}
			return Server.answer("refundreturnList", Server.page(newest(Server.db.where("refund", f -> f.getString("memberId").equals(me.getString("id")))), r).stream()
					.map(f -> f.only("refundSn", "orderSn", "goodsImage", "addTime", "refundAmount", "sellerState", "refundState", "returnType")
							.with("refundId", f.getString("id"))).collect(Collectors.toList()));
		});
		Server.act("refundConfirm", r -> {
			Row f = mine("refund", r.param("refundId"), r);
			Row e = Server.db.find("express", "id", r.param("expressId"));
			if (f == null || e == null || r.param("invoiceNo", "").isEmpty()) {
				return Server.fail(201);
			}
			if (!f.getString("returnType").equals("2") || !f.getString("sellerState").equals("2") || !f.getString("invoiceNo").isEmpty()) {
				return Server.fail(501);
			}
			f.put("expressId", e.getString("id"));
			f.put("invoiceNo", r.param("invoiceNo"));
			f.put("refundState", "1");
			return Server.ok();
		});
		Server.act("orderComplain", r -> {
			Row o = mine("order", r.param("orderId"), r);
			if (o == null || !(o.getString("orderState").equals("20") || o.getString("orderState").equals("30"))) {
				return Server.with(Server.fail(501), "httpStatus", 400);
			}
			Row s = Server.db.find("complainSubject", "id", r.param("complainSubjectId"));
			Row c = Server.db.insert("complain", new Row().with("memberId", o.getString("memberId")).with("orderId", o.getString("id"))
					.with("complainSubjectContent", s == null ? r.param("complainContent", "") : s.getString("complainSubjectContent"))
					.with("complainContent", r.param("complainSubjectContent", "")).with("pics", pics(r)).with("complainDatetime", Server.time(Db.now()))
					.with("complainState", "处理中").with("finalHandleMessage", "").with("finalHandleDatetime", ""));
			return Server.answer("complainId", c.getString("id"));
		});
		Server.act("complainList", r -> {
			Row me = r.member();
			if (me == null) {
				return Server.fail(201);
			}
			String type = r.param("type", "0");
			List<Row> out = new ArrayList<>();
			for (Row c : Server.page(newest(Server.db.where("complain", c -> c.getString("memberId").equals(me.getString("id"))
					&& (type.equals("0") || type.equals("2") == c.getString("complainState").equals("已完结")))), r)) {
				Row o = Server.db.find("order", "id", c.getString("orderId"));
				out.add(c.only("complainDatetime", "complainState", "complainSubjectContent", "complainContent", "finalHandleMessage",
						"finalHandleDatetime").with("goodsName", o.getString("goodsName")).with("goodsImage", o.getString("goodsImage"))
						.with("orderAmount", o.getString("orderAmount")).with("orderSn", o.getString("orderSn")));
			}
			return Server.answer("complainList", out);
		});
		Server.act("getAddressList", r -> {
			Row me = r.member();
			if (me == null) {
				return Server.fail(201);
			}
			boolean lot = Server.db.find("lot", "id", r.param("goodsId")) != null;
			List<Row> out = new ArrayList<>();
			for (Row a : Server.db.where("address", a -> a.getString("memberId").equals(me.getString("id")))) {
				out.add(a.only("trueName", "mobPhone", "provinceId", "cityId", "areaId", "address", "isDefault").with("addressId", a.getString("id"))
						.with("provinceName", region(a.getString("provinceId"))).with("cityName", region(a.getString("cityId"))).with("areaName", region(a.getString("areaId")))
						.with("freight", !lot ? "" : freight(a).getString("fee")));
			}
			out.sort(Comparator.comparing((Row a) -> !a.getString("isDefault").equals("1")));
			return Server.answer("addressList", out);
		});
		Server.act("addAddress", r -> save(r, new Row()));
		Server.act("modifyAddress", r -> {
			Row a = mine("address", r.param("addressId"), r);
			return a == null ? Server.fail(201) : save(r, a);
		});
		Server.act("deleteAddress", r -> {
			Row a = mine("address", r.param("addressId"), r);
			if (a == null) {
				return Server.fail(201);
			}
			Server.db.table("address").remove(a);
			return Server.ok();
		});
		Server.act("getCityList", r -> {
			String version = Server.db.table("cityVersion").get(0).getString("version");
			Map<String, Object> m = Server.answer("version", version);
			if (!version.equals(r.param("version", ""))) {
				m.put("dataList", children("0", "citys", 0));
			}
			return m;
		});
	}

	/** Inserts or updates the caller's address from the request; the province comes from the city. */
	private static Map<String, Object> save(Req r, Row a) {
		Row me = r.member(), city = Server.db.find("region", "id", r.param("cityId")), area = Server.db.find("region", "id", r.param("areaId"));
		if (me == null || city == null || area == null || !area.getString("pid").equals(city.getString("id")) || r.param("trueName", "").isEmpty()
				|| r.param("mobPhone", "").isEmpty() || r.param("address", "").isEmpty()) {
			return Server.fail(201);
		}
		if (r.param("isDefault", "0").equals("1")) {
			Server.db.where("address", x -> x.getString("memberId").equals(me.getString("id"))).forEach(x -> x.put("isDefault", "0"));
		}
		a.with("memberId", me.getString("id")).with("trueName", r.param("trueName")).with("mobPhone", r.param("mobPhone")).with("provinceId", city.getString("pid"))
				.with("cityId", city.getString("id")).with("areaId", area.getString("id")).with("address", r.param("address")).with("isDefault", r.param("isDefault", "0"));
		if (!a.containsKey("id")) {
			Server.db.insert("address", a);
		}
		return Server.answer("addressId", a.getString("id"));
	}

	/** Regions under a parent: provinces hold "citys", cities hold "areas". */
	private static List<Row> children(String pid, String key, int depth) {
		return Server.db.where("region", x -> x.getString("pid").equals(pid)).stream().map(x -> {
			Row n = x.only("id", "name");
			if (depth < 2) {
				n.put(key, children(x.getString("id"), "areas", depth + 1));
			}
			return n;
		}).collect(Collectors.toList());
	}

	static String region(String id) {
		Row x = Server.db.find("region", "id", id);
		return x == null ? "" : x.getString("name");
	}

	/** An address in one line: province, city, area and street. */
	private static String address(Row a) {
		return region(a.getString("provinceId")) + region(a.getString("cityId")) + region(a.getString("areaId")) + a.getString("address");
	}

	/** The freight rule of the address's province, else the default one (province 0). */
	static Row freight(Row a) {
		Row f = Server.db.find("freight", "provinceId", a.getString("provinceId"));
		return f == null ? Server.db.find("freight", "provinceId", "0") : f;
	}

	/** The row of the table with that id, when it belongs to the caller. */
	static Row mine(String table, String id, Req r) {
		Row x = Server.db.find(table, "id", id), me = r.member();
		return x == null || me == null || !x.getString("memberId").equals(me.getString("id")) ? null : x;
	}

	private static List<Row> newest(List<Row> rows) {
		rows.sort(Comparator.comparing((Row x) -> x.getInt("id")).reversed());
		return rows;
	}

	private static void state(Row o, String code) {
		o.put("orderState", code);
		o.put("state", STATES.get(code));
	}

	/** The buyer's sign-up for the order's lot while it still holds frozen bail. */
	private static Row bail(Row o) {
		List<Row> j = Server.db.where("join", x -> x.getString("lotId").equals(o.getString("lotId")) && x.getString("memberId").equals(o.getString("memberId")) && x.getDouble("bail") > 0);
		return j.isEmpty() ? null : j.get(0);
	}

	/** The frozen bail for the order's lot goes back to the buyer (back) or to the seller. */
	private static void unfreeze(Row o, boolean back, String remark) {
		Row j = bail(o), me = Server.db.find("member", "id", o.getString("memberId"));
		if (j != null) {
			double bail = j.getDouble("bail");
			me.put("freezeBail", Server.money(me.getDouble("freezeBail") - bail));
			if (back) {
				me.put("availableBail", Server.money(me.getDouble("availableBail") + bail));
			}
			MoneyActs.consume(me, Server.money(back ? bail : -bail), remark);
			j.put("bail", "0.00");
		}
	}

	private static String pics(Req r) {
		return r.files.stream().limit(3).map(f -> Server.db.upload(f.getValue())).collect(Collectors.joining(","));
	}
}
