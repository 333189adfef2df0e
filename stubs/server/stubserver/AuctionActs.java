// Part of the backend stand-in (see Server.java): auction fields, lots, sign-ups (bail), bids and proxy bids, follows, lot comments, orders of won lots.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class AuctionActs {

	static void register() {
		Server.act("auctionFieldList", r -> {
			String title = r.param("fieldTitle");
			List<Row> rows = Server.db.where("field", f -> title != null ? f.getString("fieldTitle").contains(title) : type(f) == r.intParam("type", 0));
			List<Row> out = new ArrayList<>();
			for (Row f : Server.page(rows, r)) {
				out.add(field(f, r.member()));
			}
			return Server.answer("auctionList", out);
		});
		Server.act("auctionFieldDetail", r -> {
			if (Server.db.find("field", "id", r.param("fieldId")) == null) {
				return Server.fail(201);
			}
			List<Row> lots = Server.db.where("lot", l -> l.getString("fieldId").equals(r.param("fieldId")));
			if ("1".equals(r.param("sort"))) {
				lots.sort(Comparator.comparingDouble((Row l) -> l.getDouble("bidPrize")).reversed());
			}
			List<Row> out = new ArrayList<>();
			for (Row l : lots) {
				out.add(l.only("goodsName", "goodsImage", "goodsImageMax", "lotsBrowseNum", "lotsChujia").with("type", type(l))
						.with("lotsId", l.getInt("id")).with("bidPrize", l.getDouble("bidPrize")));
			}
			return Server.answer("auctionLogsList", out);
		});
		Server.act("auctionLotsDetail", r -> {
			Row l = Server.db.find("lot", "id", r.param("lotsId")), m = r.member();
			if (l == null) {
				return Server.fail(201);
			}
			if (r.param("flush") == null) {
				l.put("lotsBrowseNum", "" + (l.getInt("lotsBrowseNum") + 1));
			}
			Map<String, Object> out = Server.ok();
			out.putAll(l.only("goodsName", "lotsChujia", "lotsBrowseNum", "lotsAttenNum", "lotsStartPrize", "lotsIncreaseRange", "lotsBuyerBail",
					"lotsCommission", "lotsRetentivePrize", "bail", "beginTimeTs", "endTimeTs", "niandai", "chicun", "caizhi", "userId", "orderStatus"));
			out.put("bidPrize", l.getDouble("bidPrize"));
			out.put("type", type(l));
			out.put("detail", Server.page("lotpage", l.getString("id")));
			out.put("isAtten", attention(m, "1", l.getString("id")) == null ? "0" : "1");
			out.put("isJoin", join(m, l) == null ? "0" : "1");
			List<Row> imgs = new ArrayList<>();
			for (String img : l.getString("images").split(",")) {
				imgs.add(new Row().with("goodsImage", img));
			}
			out.put("lotsImgList", imgs);
			List<Row> bids = new ArrayList<>();
			for (Row b : bids(l)) {
				bids.add(b.only("bidPrize", "memberName", "num"));
			}
			Collections.reverse(bids);
			out.put("lotsJoinList", bids);
			return out;
		});
		Server.act("lotsJoinList", r -> {
			Row l = Server.db.find("lot", "id", r.param("lotsId")), m = r.member();
			if (l == null || m == null) {
				return Server.fail(201);
			}
			double bail = l.getDouble("lotsBuyerBail");
			int err = type(l) == 2 ? 602 : join(m, l) != null ? 504 : m.getDouble("availableBail") < bail - 1e-9 ? 215 : 0;
			if (err != 0) {
				return Server.fail(err);
			}
			MoneyActs.freeze(m, "Bail", bail, "报名参拍「" + l.getString("goodsName") + "」，冻结保证金");
			Server.db.insert("join", new Row().with("lotId", l.getString("id")).with("memberId", m.getString("id")).with("bail", Server.money(bail))
					.with("addTime", "" + Db.now()));
			return Server.ok();
		});
		Server.act("preJingjia", r -> {
			Row l = Server.db.find("lot", "id", r.param("lotsId")), m = r.member();
			int err = check(l, m, 601);
			if (err == 0 && r.doubleParam("bidPrize") < l.getDouble("bidPrize") + l.getDouble("lotsIncreaseRange") - 1e-9) {
				err = 603;
			}
			return err != 0 ? Server.fail(err) : success();
		});
		Server.act("jingpai", r -> {
			Row l = Server.db.find("lot", "id", r.param("lotsId")), m = r.member();
			int err = check(l, m, 604);
			if (err != 0) {
				return Server.fail(err);
			}
			double price = r.doubleParam("bidPrize"), now = l.getDouble("bidPrize"), step = l.getDouble("lotsIncreaseRange");
			if (!"0".equals(r.param("bidType"))) {
				if (price < now + step - 1e-9) {
					return Server.fail(603);
				}
				bid(l, m, price, "1");
			} else {
				double others = 0;
				for (Row p : Server.db.where("proxy", p -> p.getString("lotId").equals(l.getString("id")) && !p.getString("memberId").equals(m.getString("id")))) {
					others = Math.max(others, p.getDouble("maxPrize"));
				}
				double k = (price - now) / step;
				err = bids(l).stream().noneMatch(b -> b.getString("memberId").equals(m.getString("id")) && b.getString("bidType").equals("1")) ? 608
						: price < now + 2 * step - 1e-9 ? 607 : Math.abs(k - Math.round(k)) > 1e-6 ? 605 : price < others - 1e-9 ? 606 : 0;
				if (err != 0) {
					return Server.fail(err);
				}
				Server.db.table("proxy").removeIf(p -> p.getString("lotId").equals(l.getString("id")) && p.getString("memberId").equals(m.getString("id")));
				Server.db.insert("proxy", new Row().with("lotId", l.getString("id")).with("memberId", m.getString("id")).with("maxPrize", Server.money(price)));
			}
			proxies(l);
			return success();
		});
		Server.act("addOrders", r -> {
			Row l = Server.db.find("lot", "id", r.param("lotsId")), m = r.member();
			if (l == null || m == null || type(l) != 2 || !l.getString("userId").equals(m.getString("id")) || !l.getString("orderStatus").equals("0")) {
				return Server.fail(501);
			}
			Row a = Server.db.where("address", x -> x.getString("memberId").equals(m.getString("id")) && x.getString("isDefault").equals("1")).stream().findFirst().orElse(null);
			Row freight = a == null ? null : OrderActs.freight(a);
			double fee = freight == null ? 0 : freight.getDouble("fee");
			String now = Server.time(Db.now());
			Row o = Server.db.insert("order", new Row().with("memberId", m.getString("id")).with("lotId", l.getString("id")).with("goodsName", l.getString("goodsName"))
					.with("goodsImage", l.getString("goodsImage")).with("goodsAmount", Server.money(l.getDouble("bidPrize")))
					.with("yongjin", Server.money(l.getDouble("lotsCommission"))).with("fee", Server.money(fee))
					.with("orderAmount", Server.money(l.getDouble("bidPrize") + l.getDouble("lotsCommission") + fee)).with("orderState", "10").with("state", "待付款")
					.with("addTime", now).with("paymentTime", "").with("shippingTime", "").with("addressId", a == null ? "" : a.getString("id"))
					.with("isTK", "1").with("isTH", "0").with("paycontent", ""));
			o.put("orderSn", now.replaceAll("\\D", "").substring(0, 8) + String.format("%04d", o.getInt("id")));
			l.put("orderStatus", "1");
			return Server.answer("id", o.getString("id"));
		});
		Server.act("addAuctionOrder", r -> {
			Row l = Server.db.find("lot", "id", r.param("lotsId")), m = r.member();
			return l != null && m != null && type(l) == 2 && l.getString("userId").equals(m.getString("id")) ? Server.ok() : Server.fail(212);
		});
		Server.act("myLotsJoinList", r -> {
			Row m = r.member();
			int type = r.intParam("type", 0);
			List<Row> rows = new ArrayList<>();
			for (Row l : Server.db.table("lot")) {
				if (m != null && (type == 3 ? attention(m, "1", l.getString("id")) != null : join(m, l) != null && type(l) == type)) {
					rows.add(l.only("goodsName", "goodsImage", "beginTimeTs", "endTimeTs", "lotsBrowseNum", "lotsChujia", "userId")
							.with("type", type(l)).with("lotsId", l.getInt("id")).with("bidPrize", l.getDouble("bidPrize")).with("startprice", l.getDouble("lotsStartPrize")));
				}
			}
			return Server.answer("lotsJoinList", Server.page(rows, r));
		});
		Server.act("myAuctionFieldList", r -> {
			Row m = r.member();
			List<Row> out = new ArrayList<>();
			for (Row f : Server.page(Server.db.where("field", f -> attention(m, "2", f.getString("id")) != null), r)) {
				out.add(field(f, m));
			}
			return Server.answer("auctionList", out);
		});
		Server.act("attentionLogs", r -> {
			Row m = r.member(), fav = Server.db.find("1".equals(r.param("type")) ? "lot" : "field", "id", r.param("favId"));
			if (m == null || fav == null) {
				return Server.fail(201);
			}
			String type = "1".equals(r.param("type")) ? "1" : "2", count = type.equals("1") ? "lotsAttenNum" : "fieldAttenNum";
			Row a = attention(m, type, fav.getString("id"));
			if (a == null) {
				Server.db.insert("attention", new Row().with("memberId", m.getString("id")).with("favId", fav.getString("id")).with("type", type));
			} else {
				Server.db.table("attention").remove(a);
			}
			fav.put(count, "" + Math.max(0, fav.getInt(count) + (a == null ? 1 : -1)));
			return Server.ok();
		});
		Server.act("evaluateLotsList", r -> {
			List<Row> rows = Server.db.where("evaluate", e -> e.getString("levalGoodsid").equals(r.param("levalGoodsid")));
			Collections.reverse(rows);
			return Server.answer("evaluateLotsList", rows);
		});
		Server.act("addEvaluateLots", r -> {
			Row m = Server.db.find("member", "id", r.param("levalMemberid")), l = Server.db.find("lot", "id", r.param("levalGoodsid"));
			if (m == null || l == null || r.param("levalContent", "").isEmpty()) {
				return Server.fail(201);
			}
			Server.db.insert("evaluate", new Row().with("levalGoodsid", l.getString("id")).with("levalMemberid", m.getString("id"))
					.with("levalMembername", m.getString("memberName")).with("levalContent", r.param("levalContent")).with("commentTime", Server.time(Db.now())));
			return Server.ok();
		});
	}

	/** State of a field or lot from its times: 0 live, 1 preview, 2 ended. */
	static int type(Row x) {
		long now = Db.now();
		return now < x.getLong("beginTimeTs") ? 1 : now < x.getLong("endTimeTs") ? 0 : 2;
	}

	/** A field row as the lists (and the home tab) show it, with up to 3 of its lots. */
	static Row field(Row f, Row m) {
		List<Row> lots = Server.db.where("lot", l -> l.getString("fieldId").equals(f.getString("id")));
		List<Row> goods = new ArrayList<>();
		int chujia = 0;
		for (Row l : lots) {
			chujia += l.getInt("lotsChujia");
			if (goods.size() < 3) {
				goods.add(new Row().with("goodsImage", l.getString("goodsImage")).with("goodsPrice", l.getString("bidPrize")).with("goodsId", l.getString("id")).with("type", type(l)));
			}
		}
		return f.only("fieldTitle", "fieldThumb", "fieldType", "beginTimeTs", "endTimeTs", "lotsBrowseNum").with("fieldId", f.getInt("id"))
				.with("fieldAttenNum", f.getInt("fieldAttenNum")).with("lotsNum", "" + lots.size()).with("lotsChujia", "" + chujia)
				.with("isAtten", attention(m, "2", f.getString("id")) == null ? "0" : "1").with("type", type(f)).with("auctionGoodList", goods);
	}

	private static Row attention(Row m, String type, String favId) {
		for (Row a : Server.db.table("attention")) {
			if (m != null && a.getString("memberId").equals(m.getString("id")) && a.getString("type").equals(type) && a.getString("favId").equals(favId)) {
				return a;
			}
		}
		return null;
	}

	private static Row join(Row m, Row l) {
		for (Row j : Server.db.table("join")) {
			if (m != null && j.getString("memberId").equals(m.getString("id")) && j.getString("lotId").equals(l.getString("id"))) {
				return j;
			}
		}
		return null;
	}

	private static List<Row> bids(Row l) {
		return Server.db.where("bid", b -> b.getString("lotId").equals(l.getString("id")));
	}

	/** The rules every bid shares: a lot, a signed-up member (211), a live lot (preview code, 602). */
	private static int check(Row l, Row m, int preview) {
		return l == null || m == null ? 201 : join(m, l) == null ? 211 : type(l) == 1 ? preview : type(l) == 2 ? 602 : 0;
	}

	private static void bid(Row l, Row m, double price, String bidType) {
		Server.db.insert("bid", new Row().with("lotId", l.getString("id")).with("memberId", m.getString("id")).with("memberName", m.getString("memberName"))
				.with("bidPrize", Server.money(price)).with("num", "" + (bids(l).size() + 1)).with("time", "" + Db.now()).with("bidType", bidType));
		l.with("bidPrize", Server.money(price)).with("userId", m.getString("id")).put("lotsChujia", "" + (l.getInt("lotsChujia") + 1));
	}

	/** Proxy bids outbid the leader one step at a time, the highest ceiling first, while a ceiling allows. */
	private static void proxies(Row l) {
		while (true) {
			double next = l.getDouble("bidPrize") + l.getDouble("lotsIncreaseRange");
			Row best = null;
			for (Row p : Server.db.where("proxy", p -> p.getString("lotId").equals(l.getString("id")) && !p.getString("memberId").equals(l.getString("userId")))) {
				if (p.getDouble("maxPrize") >= next - 1e-9 && (best == null || p.getDouble("maxPrize") > best.getDouble("maxPrize"))) {
					best = p;
				}
			}
			if (best == null) {
				return;
			}
			bid(l, Server.db.find("member", "id", best.getString("memberId")), next, "0");
		}
	}

	private static Map<String, Object> success() {
		return Server.answer("isSuccess", "1");
	}
}
