// Part of the backend stand-in (see Server.java): circles, their members and applications, topics, replies and shared topics.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class CircleActs {

	static void register() {
		Server.act("getCircleList", r -> {
			boolean all = "0".equals(r.p("isRecommend")), byName = !r.p("circleName", "").isEmpty();
			List<Row> rows = new ArrayList<>();
			for (Row c : Server.db.where("circle", c -> c.s("circleStatus").equals("1") && (all || byName || c.s("isRecommend").equals("1"))
					&& c.s("circleName").contains(r.p("circleName", "")))) {
				rows.add(c.only("circleName", "circleDesc", "circleImg").with("circleId", c.s("id")).with("circleMemberNum", "" + (members(c).size() + 1))
						.with("circleTheamNum", "" + Server.db.where("theme", t -> t.s("circleId").equals(c.s("id"))).size()));
			}
			return Server.answer("circleList", Server.page(rows, r));
		});
		Server.act("getCircleClassList", r -> Server.answer("circleclassList", Server.db.table("circleClass")));
		Server.act("addCircle", r -> {
			Row m = r.member();
			if (m == null || r.p("circleName", "").isEmpty() || Server.db.find("circleClass", "classId", r.p("classId")) == null) {
				return Server.fail(201);
			}
			Server.db.insert("circle", new Row().with("circleName", r.p("circleName")).with("circleDesc", r.p("circleDesc", "")).with("circleImg", "")
					.with("classId", r.p("classId")).with("circleTag", r.p("circleTag", "")).with("circlePursuereason", r.p("circlePursuereason", ""))
					.with("circleMasterid", m.s("id")).with("circleStatus", "0").with("isRecommend", "0").with("circleAddtime", Server.time("yyyy-MM-dd", Db.now())));
			return Server.ok();
		});
		Server.act("addCircleMember", r -> {
			Row m = r.member(), c = Server.db.find("circle", "id", r.p("circleId"));
			if (m == null || c == null || !c.s("circleStatus").equals("1")) {
				return Server.fail(201);
			}
			if (isMember(c, m)) {
				return Server.fail(510);
			}
			Row cm = cm(c.s("id"), m.s("id"));
			if (cm == null) {
				cm = Server.db.insert("circleMember", new Row().with("circleId", c.s("id")).with("memberId", m.s("id")));
			}
			cm.with("cmApplycontent", r.p("cmApplycontent", "")).with("cmIntro", r.p("cmState", "")).with("state", "0").with("cmJointime", "").with("cmLevelname", "");
			return Server.ok();
		});
		Server.act("getCircleInfo", r -> {
			List<Row> rows = new ArrayList<>();
			Row m = r.member();
			for (Row cm : Server.db.where("circleMember", x -> x.s("state").equals("0"))) {
				Row c = Server.db.find("circle", "id", cm.s("circleId")), a = Server.db.find("member", "id", cm.s("memberId"));
				if (m != null && c.s("circleMasterid").equals(m.s("id"))) {
					rows.add(cm.only("circleId", "cmApplycontent", "memberId").with("circleName", c.s("circleName"))
							.with("memberName", a.s("memberName")).with("memberAvatar", a.s("memberAvatar")));
				}
			}
			return Server.answer("circleMemberList", rows);
		});
		Server.act("audisCircleInfo", r -> {
			Row cm = cm(r.p("circleId"), r.p("memberId"));
			String state = r.p("state", "");
			if (cm == null || !cm.s("state").equals("0") || !state.equals("1") && !state.equals("2")) {
				return Server.fail(201);
			}
			cm.put("state", state);
			if (state.equals("1")) {
				cm.with("cmJointime", Server.time("yyyy-MM-dd", Db.now())).put("cmLevelname", "圈友");
			}
			return Server.ok();
		});
		Server.act("existCircle", r -> {
			Row m = r.member(), c = Server.db.find("circle", "id", r.p("circleId"));
			if (m == null || c == null) {
				return Server.fail(201);
			}
			Row cm = cm(c.s("id"), m.s("id"));
			if (cm == null || !cm.s("state").equals("1")) {
				return Server.fail(501);
			}
			Server.db.table("circleMember").remove(cm);
			return Server.ok();
		});
		Server.act("getCircleMemberList", r -> {
			Row c = Server.db.find("circle", "id", r.p("circleId"));
			if (c == null) {
				return Server.fail(201);
			}
			Map<String, Object> out = Server.answer("circleMemberList", Server.page(members(c), r));
			out.put("memberId", c.i("circleMasterid"));
			return Server.with(owner(out, c), "isMember", isMember(c, r.member()) ? "1" : "0");
		});
		Server.act("getCircleMemberDetail", r -> {
			List<Row> rows = new ArrayList<>();
			for (Row t : themes(x -> x.s("memberId").equals(r.p("memberId")) && (r.i("circleId", 0) == 0 || x.s("circleId").equals(r.p("circleId"))))) {
				rows.add(theme(t).with("themeContent", t.s("text")).with("circleId", t.s("circleId"))
						.with("circleName", Server.db.find("circle", "id", t.s("circleId")).s("circleName")));
			}
			return Server.answer("circleThemeList", rows);
		});
		Server.act("getCircleThemeList", r -> {
			if (r.p("circleId") == null && !"1".equals(r.p("type"))) {
				return Server.fail(201);
			}
			List<Row> rows = new ArrayList<>();
			for (Row t : themes(x -> r.p("circleId") != null ? x.s("circleId").equals(r.p("circleId")) : x.s("memberId").equals(r.p("memberId")))) {
				rows.add(theme(t));
			}
			return Server.answer("circleThemeList", Server.page(rows, r));
		});
		Server.act("getCircleThemeDetail", r -> {
			Row t = Server.db.find("theme", "id", r.p("themeId"));
			if (t == null) {
				return Server.fail(201);
			}
			Row c = Server.db.find("circle", "id", t.s("circleId")), a = Server.db.find("member", "id", t.s("memberId"));
			Map<String, Object> out = Server.ok();
			out.put("content", Server.page("theme", t.s("id")));
			out.put("memberName", a.s("memberName"));
			out.put("memberAvatar", a.s("memberAvatar"));
			out.put("themeAddtime", t.s("themeAddtime"));
			List<Row> rows = new ArrayList<>();
			for (Row p : replies(t)) {
				Row w = Server.db.find("member", "id", p.s("memberId")), cm = cm(c.s("id"), w.s("id"));
				rows.add(p.only("memberId", "replyAddtime").with("memberName", w.s("memberName")).with("memberAvatar", w.s("memberAvatar"))
						.with("replyContent", Server.page("reply", p.s("id"))).with("replyLevel", "" + (rows.size() + 1)).with("level", "楼")
						.with("cmLevelname", c.s("circleMasterid").equals(w.s("id")) ? "圈主" : cm == null ? "" : cm.s("cmLevelname")));
			}
			out.put("circleThreplyList", rows);
			return out;
		});
		Server.act("addCircleTheme", r -> {
			Row m = r.member(), c = Server.db.find("circle", "id", r.p("circleId"));
			if (c == null || r.p("themeName", "").isEmpty() || r.p("themeContent", "").isEmpty()) {
				return Server.fail(201);
			}
			if (!isMember(c, m)) {
				return Server.fail(206);
			}
			Server.db.insert("theme", new Row().with("circleId", c.s("id")).with("memberId", m.s("id")).with("title", r.p("themeName"))
					.with("text", r.p("themeContent")).with("themeAddtime", Server.time("yyyy-MM-dd HH:mm", Db.now())));
			return Server.ok();
		});
		Server.act("addCircleThreply", r -> {
			Row m = r.member(), t = Server.db.find("theme", "id", r.p("themeId"));
			if (t == null || r.p("replyContent", "").isEmpty()) {
				return Server.fail(201);
			}
			if (!isMember(Server.db.find("circle", "id", t.s("circleId")), m)) {
				return Server.fail(206);
			}
			String to = r.p("replyReplyname", "");
			Server.db.insert("reply", new Row().with("themeId", t.s("id")).with("memberId", m.s("id")).with("title", "回复：" + (to.isEmpty() ? t.s("title") : to))
					.with("text", r.p("replyContent")).with("replyAddtime", Server.time("yyyy-MM-dd HH:mm", Db.now()))
					.with("replyReplyid", r.p("replyReplyid", "")).with("replyReplyname", to));
			return Server.ok();
		});
		Server.act("myShareTheme", r -> {
			List<Row> rows = new ArrayList<>();
			for (Row s : Server.db.where("trace", x -> x.s("memberId").equals(r.p("memberId")))) {
				rows.add(0, s.only("themeId", "traceContent", "traceAddtime"));
			}
			return Server.answer("myShareThemeList", Server.page(rows, r));
		});
		Server.act("shareTheme", r -> {
			Row m = r.member(), t = Server.db.find("theme", "id", r.p("themeId"));
			if (m == null || t == null) {
				return Server.fail(201);
			}
			Server.db.insert("trace", new Row().with("memberId", m.s("id")).with("themeId", t.s("id")).with("traceContent", t.s("title"))
					.with("traceAddtime", Server.time("yyyy-MM-dd HH:mm", Db.now())));
			return Server.ok();
		});
		Server.act("getAuctionLogsList", r -> {
			Row c = Server.db.find("circle", "id", r.p("circleId"));
			if (c == null) {
				return Server.fail(201);
			}
			List<String> who = new ArrayList<>();
			who.add(c.s("circleMasterid"));
			for (Row cm : members(c)) {
				who.add(cm.s("memberId"));
			}
			List<Row> rows = new ArrayList<>();
			for (Row l : Server.db.where("lot", l -> !Server.db.where("bid", b -> b.s("lotId").equals(l.s("id")) && who.contains(b.s("memberId"))).isEmpty())) {
				rows.add(l.only("goodsName", "goodsImage", "beginTimeTs", "endTimeTs").with("lotsId", l.i("id")).with("lotsPrize", l.d("bidPrize"))
						.with("type", AuctionActs.type(l)));
			}
			return owner(Server.answer("auctionLogsList", Server.page(rows, r)), c);
		});
	}

	/** Adds the circle's owner and its founding day to an answer. */
	private static Map<String, Object> owner(Map<String, Object> out, Row c) {
		Row owner = Server.db.find("member", "id", c.s("circleMasterid"));
		out.put("memberName", owner.s("memberName"));
		out.put("memberAvatar", owner.s("memberAvatar"));
		out.put("cmJointime", c.s("circleAddtime"));
		return out;
	}

	/** The membership row (or application) of the member in the circle, or null. */
	private static Row cm(String circleId, String memberId) {
		for (Row cm : Server.db.table("circleMember")) {
			if (cm.s("circleId").equals(circleId) && cm.s("memberId").equals(memberId)) {
				return cm;
			}
		}
		return null;
	}

	/** The approved members of the circle (the owner not among them), as the members tab lists them. */
	private static List<Row> members(Row c) {
		List<Row> rows = new ArrayList<>();
		for (Row cm : Server.db.where("circleMember", x -> x.s("circleId").equals(c.s("id")) && x.s("state").equals("1"))) {
			Row m = Server.db.find("member", "id", cm.s("memberId"));
			rows.add(cm.only("cmJointime", "cmLevelname", "cmIntro").with("memberId", m.i("id")).with("memberName", m.s("memberName"))
					.with("memberAvatar", m.s("memberAvatar")));
		}
		return rows;
	}

	private static boolean isMember(Row c, Row m) {
		if (m == null || c == null) {
			return false;
		}
		Row cm = cm(c.s("id"), m.s("id"));
		return c.s("circleMasterid").equals(m.s("id")) || cm != null && cm.s("state").equals("1");
	}

	/** Topics that pass the filter, newest first. */
	private static List<Row> themes(java.util.function.Predicate<Row> p) {
		List<Row> rows = Server.db.where("theme", p);
		Collections.reverse(rows);
		return rows;
	}

	private static List<Row> replies(Row t) {
		return Server.db.where("reply", p -> p.s("themeId").equals(t.s("id")));
	}

	/** A topic as the lists show it. */
	private static Row theme(Row t) {
		return new Row().with("themeId", t.s("id")).with("themeName", t.s("title")).with("themeAddtime", t.s("themeAddtime"))
				.with("memberName", Server.db.find("member", "id", t.s("memberId")).s("memberName")).with("themeCommentcount", "" + replies(t).size());
	}
}
