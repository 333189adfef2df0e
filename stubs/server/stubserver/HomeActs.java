// Part of the backend stand-in (see Server.java): the home tab (banners and fields), notices and share links.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeActs {

	static void register() {
		Server.act("index", r -> {
			Row me = r.member();
			List<Row> adv = new ArrayList<>();
			List<Row> live = new ArrayList<>();
			for (Row f : Server.db.table("field")) {
				if (f.getInt("banner") == 1) {
					adv.add(AuctionActs.field(f, me).with("ty", AuctionActs.type(f)).with("type", f.getString("bannerType")));
				}
				if (AuctionActs.type(f) == r.intParam("type", 0)) {
					live.add(f);
				}
			}
			List<Row> list = new ArrayList<>();
			for (Row f : Server.page(live, r)) {
				list.add(AuctionActs.field(f, me));
			}
			return Server.with(Server.answer("advList", adv), "auctionList", list);
		});
		Server.act("noticeList", r -> {
			String me = r.member() == null ? "" : r.member().getString("id");
			List<Row> rows = Server.db.where("notice", n -> n.getString("type").equals(r.param("type", "0"))
					&& (n.getString("memberId").isEmpty() || n.getString("memberId").equals(me)));
			rows.sort(Comparator.comparing((Row n) -> n.getString("time")).reversed());
			List<Row> list = new ArrayList<>();
			for (Row n : Server.page(rows, r)) {
				list.add(n.only("title", "content", "time").with("noticeUrl", Server.page("notice", n.getString("id"))));
			}
			return Server.answer("noticeList", list);
		});
		Server.act("shareTo", r -> {
			String type = r.param("type", ""), id = r.param("id", "");
			Row row = "shouye".equals(type) ? Server.db.find("article", "id", 33)
					: "paipin".equals(type) ? Server.db.find("lotpage", "id", id)
					: "quanzi".equals(type) ? Server.db.find("theme", "id", id) : null;
			if (row == null) {
				return Server.fail(201);
			}
			String kind = "shouye".equals(type) ? "article" : "paipin".equals(type) ? "lotpage" : "theme";
			return Server.with(Server.answer("title", row.getString("title")), "url", Server.page(kind, row.getString("id")));
		});
	}
}
