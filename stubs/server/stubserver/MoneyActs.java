// Part of the backend stand-in (see Server.java): the member's wallets (balance and bail), records, withdrawals, points and vouchers.
package stubserver;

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
			out.put("aBail", Server.money(withdrawableBail(m)));
			List<Row> c = mine("consume", m);
			out.put("counsumeList", c.subList(0, Math.min(20, c.size())));
			return out;
		});
		Server.act("pdRechargeDetail", r -> Server.answer("pdRechargeDetailList", Server.page(mine("pdrecharge", r.member()), r)));
		Server.act("bailRechargeDetail", r -> Server.answer("bailRechargeDetailList", Server.page(mine("bailrecharge", r.member()), r)));
		Server.act("pdCashDetail", r -> {
			List<Row> rows = mine("cash", r.member());
			rows.removeIf(c -> !c.getString("type").equals(r.param("type", "0")));
			return Server.answer("pdCashDetailList", Server.page(rows, r));
		});
		Server.act("pdCashApply", r -> {
			Row m = r.member();
			double amount = r.doubleParam("pdcAmount");
			boolean bail = "1".equals(r.param("type"));
			if (m == null || amount <= 0) {
				return Server.fail(201);
			}
			if (!payPassword(m, r.param("payPassword"))) {
				return Server.fail(308);
			}
			if (amount > (bail ? withdrawableBail(m) : m.getDouble("availablePredeposit")) + 1e-9) {
				return Server.fail(bail ? 215 : 213);
			}
			freeze(m, bail ? "Bail" : "Predeposit", amount, (bail ? "保证金" : "余额") + "提现申请，冻结");
			Row c = new Row().with("memberId", m.getString("id")).with("type", bail ? "1" : "0").with("pdcAmount", Server.money(amount))
					.with("pdcBankName", r.param("pdcBankName", "")).with("pdcBankNo", r.param("pdcBankNo", "")).with("pdcBankUser", r.param("pdcBankUser", ""))
					.with("pdcPaymentState", "待审核").with("pdcAddTime", Server.time(Db.now())).with("pdcPaymentTime", "");
			Server.db.insert("cash", c).put("pdcSn", sn("TX", c));
			return Server.ok();
		});
		Server.act("pointReward", r -> Server.answer("pointRewardList", Server.page(Server.db.table("vouchert"), r)));
		Server.act("voucherDetail", r -> Server.answer("voucherDetailList", Server.page(mine("voucher", r.member()), r)));
		Server.act("getVoucher", r -> {
			Row m = r.member(), t = Server.db.find("vouchert", "voucherTId", r.param("voucherTId"));
			if (m == null || t == null) {
				return Server.fail(201);
			}
			if (m.getInt("memberPoints") < t.getInt("voucherTPoints")) {
				return Server.fail(216);
			}
			m.put("memberPoints", "" + (m.getInt("memberPoints") - t.getInt("voucherTPoints")));
			Row v = new Row().with("memberId", m.getString("id")).with("voucherTitle", t.getString("voucherTTitle")).with("voucherDesc", t.getString("voucherTDesc"))
					.with("voucherStartDate", t.getString("voucherTStartDate")).with("voucherEndDate", t.getString("voucherTEndDate"))
					.with("voucherActiveDate", Server.time(Db.now())).with("voucherTCustomimg", t.getString("voucherTCustomimg"));
			Server.db.insert("voucher", v).with("voucherId", v.getString("id")).put("voucherCode", sn("DH", v));
			return Server.ok();
		});
	}

	/** The member's rows of a table, newest first (none when not logged in). */
	static List<Row> mine(String table, Row m) {
		List<Row> rows = Server.db.where(table, x -> m != null && x.getString("memberId").equals(m.getString("id")));
		Collections.reverse(rows);
		return rows;
	}

	/** Bail that can be withdrawn: the available bail less what the system gave. */
	private static double withdrawableBail(Row m) {
		double gift = 0;
		for (Row g : mine("bailgift", m)) {
			gift += g.getDouble("bail");
		}
		return Math.max(0, m.getDouble("availableBail") - gift);
	}

	static boolean payPassword(Row m, String pwd) {
		return !m.getString("memberPaypwd").isEmpty() && m.getString("memberPaypwd").equals(pwd);
	}

	/** Changes one of the member's money fields and writes the ledger row. */
	static void move(Row m, String field, double amount, String remark) {
		m.put(field, Server.money(m.getDouble(field) + amount));
		consume(m, (amount > 0 ? "+" : "") + Server.money(amount), remark + Server.money(Math.abs(amount)) + "元");
	}

	/** Moves an amount of a wallet ("Bail" or "Predeposit") from available to frozen, with its ledger row. */
	static void freeze(Row m, String wallet, double amount, String remark) {
		move(m, "available" + wallet, -amount, remark);
		m.put("freeze" + wallet, Server.money(m.getDouble("freeze" + wallet) + amount));
	}

	/** Writes a row of the member's ledger (myAcount's counsumeList). */
	static void consume(Row m, String amount, String remark) {
		Server.db.insert("consume", new Row().with("memberId", m.getString("id")).with("consumeAmount", amount).with("consumeTime", Server.time(Db.now()))
				.with("consumeRemark", remark));
	}

	/** A record number: prefix, date and the row's id. */
	static String sn(String prefix, Row row) {
		return prefix + Server.time("yyyyMMdd", Db.now()) + String.format("%06d", row.getInt("id"));
	}
}
