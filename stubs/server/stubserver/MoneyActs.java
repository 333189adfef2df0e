// Part of the backend stand-in (see Server.java): the member's wallets (balance and bail), records, withdrawals, points and vouchers.
package stubserver;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class MoneyActs {

	static void register() {
		Server.act("myAcount", r -> {
			Row m = r.member();
			if (m == null) {
				return Server.fail(201);
			}
			Map<String, Object> out = Server.ok();
			out.putAll(m.only("availablePredeposit", "freezePredeposit", "availableBail", "freezeBail"));
			out.put("aBail", money(aBail(m)));
			List<Row> c = mine("consume", m);
			out.put("counsumeList", c.subList(0, Math.min(20, c.size())));
			return out;
		});
		Server.act("pdRechargeDetail", r -> list(r, "pdRechargeDetailList", mine("pdrecharge", r.member())));
		Server.act("bailRechargeDetail", r -> list(r, "bailRechargeDetailList", mine("bailrecharge", r.member())));
		Server.act("pdCashDetail", r -> {
			List<Row> rows = mine("cash", r.member());
			rows.removeIf(c -> !c.s("type").equals(r.p("type", "0")));
			return list(r, "pdCashDetailList", rows);
		});
		Server.act("pdCashApply", r -> {
			Row m = r.member();
			double amount = r.d("pdcAmount");
			boolean bail = "1".equals(r.p("type"));
			if (m == null || amount <= 0) {
				return Server.fail(201);
			}
			if (!payPassword(m, r.p("payPassword"))) {
				return Server.fail(308);
			}
			if (amount > (bail ? aBail(m) : m.d("availablePredeposit")) + 1e-9) {
				return Server.fail(bail ? 215 : 213);
			}
			String wallet = bail ? "Bail" : "Predeposit";
			move(m, "available" + wallet, -amount, (bail ? "保证金" : "余额") + "提现申请，冻结");
			m.put("freeze" + wallet, money(m.d("freeze" + wallet) + amount));
			Row c = new Row().with("memberId", m.s("id")).with("type", bail ? "1" : "0").with("pdcAmount", money(amount))
					.with("pdcBankName", r.p("pdcBankName", "")).with("pdcBankNo", r.p("pdcBankNo", "")).with("pdcBankUser", r.p("pdcBankUser", ""))
					.with("pdcPaymentState", "待审核").with("pdcAddTime", time(Db.now())).with("pdcPaymentTime", "");
			Server.db.insert("cash", c).put("pdcSn", sn("TX", c));
			return Server.ok();
		});
		Server.act("pointReward", r -> {
			Map<String, Object> out = Server.ok();
			out.put("pointRewardList", Server.page(Server.db.table("vouchert"), r));
			return out;
		});
		Server.act("voucherDetail", r -> list(r, "voucherDetailList", mine("voucher", r.member())));
		Server.act("getVoucher", r -> {
			Row m = r.member(), t = Server.db.find("vouchert", "voucherTId", r.p("voucherTId"));
			if (m == null || t == null) {
				return Server.fail(201);
			}
			if (m.i("memberPoints") < t.i("voucherTPoints")) {
				return Server.fail(216);
			}
			m.put("memberPoints", "" + (m.i("memberPoints") - t.i("voucherTPoints")));
			Row v = new Row().with("memberId", m.s("id")).with("voucherTitle", t.s("voucherTTitle")).with("voucherDesc", t.s("voucherTDesc"))
					.with("voucherStartDate", t.s("voucherTStartDate")).with("voucherEndDate", t.s("voucherTEndDate"))
					.with("voucherActiveDate", time(Db.now())).with("voucherTCustomimg", t.s("voucherTCustomimg"));
			Server.db.insert("voucher", v).with("voucherId", v.s("id")).put("voucherCode", sn("DH", v));
			return Server.ok();
		});
	}

	private static Map<String, Object> list(Req r, String key, List<Row> rows) {
		Map<String, Object> out = Server.ok();
		out.put(key, Server.page(rows, r));
		return out;
	}

	/** The member's rows of a table, newest first (none when not logged in). */
	static List<Row> mine(String table, Row m) {
		List<Row> rows = Server.db.where(table, x -> m != null && x.s("memberId").equals(m.s("id")));
		Collections.reverse(rows);
		return rows;
	}

	/** Bail that can be withdrawn: the available bail less what the system gave. */
	private static double aBail(Row m) {
		double gift = 0;
		for (Row g : mine("bailgift", m)) {
			gift += g.d("bail");
		}
		return Math.max(0, m.d("availableBail") - gift);
	}

	static boolean payPassword(Row m, String pwd) {
		return !m.s("memberPaypwd").isEmpty() && m.s("memberPaypwd").equals(pwd);
	}

	/** Changes one of the member's money fields and writes the ledger row. */
	static void move(Row m, String field, double amount, String remark) {
		m.put(field, money(m.d(field) + amount));
		Server.db.insert("consume", new Row().with("memberId", m.s("id")).with("consumeAmount", (amount > 0 ? "+" : "") + money(amount))
				.with("consumeTime", time(Db.now())).with("consumeRemark", remark + money(Math.abs(amount)) + "元"));
	}

	static String money(double x) {
		return String.format("%.2f", x);
	}

	static String time(long ts) {
		return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.ofInstant(Instant.ofEpochSecond(ts), ZoneId.systemDefault()));
	}

	/** A record number: prefix, date and the row's id. */
	static String sn(String prefix, Row row) {
		return prefix + DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDateTime.now()) + String.format("%06d", row.i("id"));
	}
}
