// Part of the backend stand-in (see Server.java): circles, their members and applications, topics, replies and shared topics.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class CircleActs {

	static void register() {
		Server.act("getCircleList", r -> {
			boolean all = "0".equals(r.param("isRecommend")), byName = !r.param("circleName", "").isEmpty();
			List<Row> rows = new ArrayList<>();
			for (Row c : Server.db.where("circle", c -> c.getString("circleStatus").equals("1") && (all || byName || c.getString("isRecommend").equals("1"))
					&& c.getString("circleName").contains(r.param("circleName", "")))) {
				rows.add(c.only("circleName", "circleDesc", "circleImg").with("circleId", c.getString("id")).with("circleMemberNum", "" + (members(c).size() + 1))
						.with("circleTheamNum", "" + Server.db.where("theme", t -> t.getString("circleId").equals(c.getString("id"))).size()));
			}
			return Server.answer("circleList", Server.page(rows, r));
		});
		Server.act("getCircleClassList", r -> Server.answer("circleclassList", Server.db.table("circleClass")));
		Server.act("addCircle", r -> {
			Row m = r.member();
			if (m == null || r.param("circleName", "").isEmpty() || Server.db.find("circleClass", "classId", r.param("classId")) == null) {
				return Server.fail(201);
			}
			Server.db.insert("circle", new Row().with("circleName", r.param("circleName")).with("circleDesc", r.param("circleDesc", "")).with("circleImg", "")
					.with("classId", r.param("classId")).with("circleTag", r.param("circleTag", "")).with("circlePursuereason", r.param("circlePursuereason", ""))
					.with("circleMasterid", m.getString("id")).with("circleStatus", "0").with("isRecommend", "0").with("circleAddtime", Server.time("yyyy-MM-dd", Db.now())));
			return Server.ok();
		});
		Server.act("addCircleMember", r -> {
			Row m = r.member(), c = Server.db.find("circle", "id", r.param("circleId"));
			if (m == null || c == null || !c.getString("circleStatus").equals("1")) {
				return Server.fail(201);
			}
			if (isMember(c, m)) {
				return Server.fail(510);
			}
			Row cm = membership(c.getString("id"), m.getString("id"));
			if (cm == null) {
				cm = Server.db.insert("circleMember", new Row().with("circleId", c.getString("id")).with("memberId", m.getString("id")));
			}
			cm.with("cmApplycontent", r.param("cmApplycontent", "")).with("cmIntro", r.param("cmState", "")).with("state", "0").with("cmJointime", "").with("cmLevelname", "");
			return Server.ok();
		});
		Server.act("getCircleInfo", r -> {
			List<Row> rows = new ArrayList<>();
			Row m = r.member();
			for (Row cm : Server.db.where("circleMember", x -> x.getString("state").equals("0"))) {
				Row c = Server.db.find("circle", "id", cm.getString("circleId")), a = Server.db.find("member", "id", cm.getString("memberId"));
				if (m != null && c.getString("circleMasterid").equals(m.getString("id"))) {
					rows.add(cm.only("circleId", "cmApplycontent", "memberId").with("circleName", c.getString("circleName"))
							.with("memberName", a.getString("memberName")).with("memberAvatar", a.getString("memberAvatar")));
				}
			}
			return Server.answer("circleMemberList", rows);
		});
		Server.act("audisCircleInfo", r -> {
			Row cm = membership(r.param("circleId"), r.param("memberId"));
			String state = r.param("state", "");
			if (cm == null || !cm.getString("state").equals("0") || !state.equals("1") && !state.equals("2")) {
				return Server.fail(201);
			}
			cm.put("state", state);
			if (state.equals("1")) {
				cm.with("cmJointime", Server.time("yyyy-MM-dd", Db.now())).put("cmLevelname", "圈友");
			}
			return Server.ok();
		});
		Server.act("existCircle", r -> {
			Row m = r.member(), c = Server.db.find("circle", "id", r.param("circleId"));
			if (m == null || c == null) {
				return Server.fail(201);
			}
			Row cm = membership(c.getString("id"), m.getString("id"));
			if (cm == null || !cm.getString("state").equals("1")) {
				return Server.fail(501);
			}
			Server.db.table("circleMember").remove(cm);
			return Server.ok();
		});
		Server.act("getCircleMemberList", r -> {
			Row c = Server.db.find("circle", "id", r.param("circleId"));
			if (c == null) {
				return Server.fail(201);
			}
			Map<String, Object> out = Server.answer("circleMemberList", Server.page(members(c), r));
			out.put("memberId", c.getInt("circleMasterid"));
			return Server.with(owner(out, c), "isMember", isMember(c, r.member()) ? "1" : "0");
		});
		Server.act("getCircleMemberDetail", r -> {
			List<Row> rows = new ArrayList<>();
			for (Row t : themes(x -> x.getString("memberId").equals(r.param("memberId")) && (r.intParam("circleId", 0) == 0 || x.getString("circleId").equals(r.param("circleId"))))) {
				rows.add(theme(t).with("themeContent", t.getString("text")).with("circleId", t.getString("circleId"))
						.with("circleName", Server.db.find("circle", "id", t.getString("circleId")).getString("circleName")));
			}
			return Server.answer("circleThemeList", rows);
		});
		Server.act("getCircleThemeList", r -> {
			if (r.param("circleId") == null && !"1".equals(r.param("type"))) {
				return Server.fail(201);
			}
			List<Row> rows = new ArrayList<>();
			for (Row t : themes(x -> r.param("circleId") != null ? x.getString("circleId").equals(r.param("circleId")) : x.getString("memberId").equals(r.param("memberId")))) {
				rows.add(theme(t));
			}
			return Server.answer("circleThemeList", Server.page(rows, r));
		});
		Server.act("getCircleThemeDetail", r -> {
			Row t = Server.db.find("theme", "id", r.param("themeId"));
			if (t == null) {
				return Server.fail(201);
			}
			Row c = Server.db.find("circle", "id", t.getString("circleId")), a = Server.db.find("member", "id", t.getString("memberId"));
			Map<String, Object> out = Server.ok();
			out.put("content", Server.page("theme", t.getString("id")));
			out.put("memberName", a.getString("memberName"));
			out.put("memberAvatar", a.getString("memberAvatar"));
			out.put("themeAddtime", t.getString("themeAddtime"));
			List<Row> rows = new ArrayList<>();
			for (Row p : replies(t)) {
				Row w = Server.db.find("member", "id", p.getString("memberId")), cm = membership(c.getString("id"), w.getString("id"));
				rows.add(p.only("memberId", "replyAddtime").with("memberName", w.getString("memberName")).with("memberAvatar", w.getString("memberAvatar"))
						.with("replyContent", Server.page("reply", p.getString("id"))).with("replyLevel", "" + (rows.size() + 1)).with("level", "楼")
						.with("cmLevelname", c.getString("circleMasterid").equals(w.getString("id")) ? "圈主" : cm == null ? "" : cm.getString("cmLevelname")));
			}
			out.put("circleThreplyList", rows);
			return out;
		});
		Server.act("addCircleTheme", r -> {
			Row m = r.member(), c = Server.db.find("circle", "id", r.param("circleId"));
			if (c == null || r.param("themeName", "").isEmpty() || r.param("themeContent", "").isEmpty()) {
				return Server.fail(201);
			}
			if (!isMember(c, m)) {
				return Server.fail(206);
			}
			Server.db.insert("theme", new Row().with("circleId", c.getString("id")).with("memberId", m.getString("id")).with("title", r.param("themeName"))
					.with("text", r.param("themeContent")).with("themeAddtime", Server.time("yyyy-MM-dd HH:mm", Db.now())));
			return Server.ok();
		});
		Server.act("addCircleThreply", r -> {
			Row m = r.member(), t = Server.db.find("theme", "id", r.param("themeId"));
			if (t == null || r.param("replyContent", "").isEmpty()) {
				return Server.fail(201);
			}
			if (!isMember(Server.db.find("circle", "id", t.getString("circleId")), m)) {
				return Server.fail(206);
			}
			String to = r.param("replyReplyname", "");
			Server.db.insert("reply", new Row().with("themeId", t.getString("id")).with("memberId", m.getString("id")).with("title", "回复：" + (to.isEmpty() ? t.getString("title") : to))
					.with("text", r.param("replyContent")).with("replyAddtime", Server.time("yyyy-MM-dd HH:mm", Db.now()))
					.with("replyReplyid", r.param("replyReplyid", "")).with("replyReplyname", to));
			return Server.ok();
		});
		Server.act("myShareTheme", r -> {
			List<Row> rows = new ArrayList<>();
			for (Row s : Server.db.where("trace", x -> x.getString("memberId").equals(r.param("memberId")))) {
				rows.add(0, s.only("themeId", "traceContent", "traceAddtime"));
			}
			return Server.answer("myShareThemeList", Server.page(rows, r));
		});
		Server.act("shareTheme", r -> {
			Row m = r.member(), t = Server.db.find("theme", "id", r.param("themeId"));
			if (m == null || t == null) {
				return Server.fail(201);
			}
			Server.db.insert("trace", new Row().with("memberId", m.getString("id")).with("themeId", t.getString("id")).with("traceContent", t.getString("title"))
					.with("traceAddtime", Server.time("yyyy-MM-dd HH:mm", Db.now())));
			return Server.ok();
		});
		Server.act("getAuctionLogsList", r -> {
			Row c = Server.db.find("circle", "id", r.param("circleId"));
			if (c == null) {
				return Server.fail(201);
			}
			List<String> who = new ArrayList<>();
			who.add(c.getString("circleMasterid"));
			for (Row cm : members(c)) {
				who.add(cm.getString("memberId"));
			}
			List<Row> rows = new ArrayList<>();
			for (Row l : Server.db.where("lot", l -> !Server.db.where("bid", b -> b.getString("lotId").equals(l.getString("id")) && who.contains(b.getString("memberId"))).isEmpty())) {
				rows.add(l.only("goodsName", "goodsImage", "beginTimeTs", "endTimeTs").with("lotsId", l.getInt("id")).with("lotsPrize", l.getDouble("bidPrize"))
						.with("type", AuctionActs.type(l)));
			}
			return owner(Server.answer("auctionLogsList", Server.page(rows, r)), c);
		});
	}

	/** Adds the circle's owner and its founding day to an answer. */
	private static Map<String, Object> owner(Map<String, Object> out, Row c) {
		Row owner = Server.db.find("member", "id", c.getString("circleMasterid"));
		out.put("memberName", owner.getString("memberName"));
		out.put("memberAvatar", owner.getString("memberAvatar"));
		out.put("cmJointime", c.getString("circleAddtime"));
		return out;
	}

	/** The membership row (or application) of the member in the circle, or null. */
	private static Row membership(String circleId, String memberId) {
		for (Row cm : Server.db.table("circleMember")) {
			if (cm.getString("circleId").equals(circleId) && cm.getString("memberId").equals(memberId)) {
				return cm;
			}
		}
		return null;
	}

	/** The approved members of the circle (the owner not among them), as the members tab lists them. */
	private static List<Row> members(Row c) {
		List<Row> rows = new ArrayList<>();
		for (Row cm : Server.db.where("circleMember", x -> x.getString("circleId").equals(c.getString("id")) && x.getString("state").equals("1"))) {
			Row m = Server.db.find("member", "id", cm.getString("memberId"));
			rows.add(cm.only("cmJointime", "cmLevelname", "cmIntro").with("memberId", m.getInt("id")).with("memberName", m.getString("memberName"))
					.with("memberAvatar", m.getString("memberAvatar")));
		}
		return rows;
	}

	private static boolean isMember(Row c, Row m) {
		if (m == null || c == null) {
			return false;
		}
		Row cm = membership(c.getString("id"), m.getString("id"));
		return c.getString("circleMasterid").equals(m.getString("id")) || cm != null && cm.getString("state").equals("1");
	}

	/** Topics that pass the filter, newest first. */
	private static List<Row> themes(java.util.function.Predicate<Row> p) {
		List<Row> rows = Server.db.where("theme", p);
		Collections.reverse(rows);
		return rows;
	}

	private static List<Row> replies(Row t) {
		return Server.db.where("reply", p -> p.getString("themeId").equals(t.getString("id")));
	}

	/** A topic as the lists show it. */
	private static Row theme(Row t) {
		return new Row().with("themeId", t.getString("id")).with("themeName", t.getString("title")).with("themeAddtime", t.getString("themeAddtime"))
				.with("memberName", Server.db.find("member", "id", t.getString("memberId")).getString("memberName")).with("themeCommentcount", "" + replies(t).size());
	}
}
