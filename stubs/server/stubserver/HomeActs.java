// Part of the backend stand-in (see Server.java): the home tab (banners and fields), notices and share links.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeActs {

	static void register() {
		Server.act("index", r -> {
			Row me = r.member();
			List<Row> adv = new ArrayList<>();
			List<Row> live = new ArrayList<>();
			for (Row f : Server.db.table("field")) {
				if (f.i("banner") == 1) {
					adv.add(field(f, me).with("ty", state(f)).with("type", f.s("bannerType")));
				}
				if (state(f) == r.i("type", 0)) {
					live.add(f);
				}
			}
			List<Row> list = new ArrayList<>();
			for (Row f : Server.page(live, r)) {
				List<Row> goods = new ArrayList<>();
				for (Row l : Server.db.where("lot", l -> l.s("fieldId").equals(f.s("id")))) {
					if (goods.size() < 3) {
						goods.add(new Row().with("goodsImage", l.s("goodsImage")).with("goodsPrice", l.d("bidPrize")).with("goodsId", l.s("id")));
					}
				}
				list.add(field(f, me).with("auctionGoodList", goods));
			}
			Map<String, Object> out = Server.ok();
			out.put("advList", adv);
			out.put("auctionList", list);
			return out;
		});
		Server.act("noticeList", r -> {
			String me = r.member() == null ? "" : r.member().s("id");
			List<Row> rows = Server.db.where("notice", n -> n.s("type").equals(r.p("type", "0"))
					&& (n.s("memberId").isEmpty() || n.s("memberId").equals(me)));
			rows.sort(Comparator.comparing((Row n) -> n.s("time")).reversed());
			List<Row> list = new ArrayList<>();
			for (Row n : Server.page(rows, r)) {
				list.add(n.only("title", "content", "time").with("noticeUrl", Server.page("notice", n.s("id"))));
			}
			Map<String, Object> out = Server.ok();
			out.put("noticeList", list);
			return out;
		});
		Server.act("shareTo", r -> {
			String type = r.p("type", ""), id = r.p("id", "");
			Row row = "shouye".equals(type) ? Server.db.find("article", "id", 33)
					: "paipin".equals(type) ? Server.db.find("lotpage", "id", id)
					: "quanzi".equals(type) ? Server.db.find("theme", "id", id) : null;
			if (row == null) {
				return Server.fail(201);
			}
			String kind = "shouye".equals(type) ? "article" : "paipin".equals(type) ? "lotpage" : "theme";
			Map<String, Object> out = Server.ok();
			out.put("title", row.s("title"));
			out.put("url", Server.page(kind, row.s("id")));
			return out;
		});
	}

	/** 0 live, 1 preview, 2 ended, from the field's times. */
	private static int state(Row f) {
		long now = Db.now();
		return now < f.l("beginTimeTs") ? 1 : now < f.l("endTimeTs") ? 0 : 2;
	}

	/** A field as the home tab reads it, with its counters and whether the caller follows it. */
	private static Row field(Row f, Row me) {
		List<Row> lots = Server.db.where("lot", l -> l.s("fieldId").equals(f.s("id")));
		int chujia = 0;
		for (Row l : lots) {
			chujia += l.i("lotsChujia");
		}
		boolean atten = me != null && !Server.db.where("attention", a -> a.s("memberId").equals(me.s("id"))
				&& a.s("favId").equals(f.s("id")) && a.s("type").equals("2")).isEmpty();
		return f.only("fieldId", "fieldTitle", "fieldThumb", "fieldType", "beginTimeTs", "endTimeTs", "lotsBrowseNum", "fieldAttenNum")
				.with("isAtten", atten ? "1" : "0").with("lotsNum", lots.size()).with("lotsChujia", chujia);
	}
}
