// Part of the backend stand-in (see Server.java): members, log in, SMS codes, registration, passwords, profile and account security.
package stubserver;

import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountActs {
	private static final Random RANDOM = new Random();

	static void register() {
		Server.act("login", r -> {
			String u = r.param("memberMobile", "-");
			for (Row m : Server.db.table("member")) {
				if ((u.equals(m.getString("memberMobile")) || u.equals(m.getString("memberName"))) && m.getString("memberPasswd").equals(r.param("memberPasswd"))) {
					return login(m);
				}
			}
			return Server.fail(303);
		});
		Server.act("userSendRandomCode", r -> {
			String phone = r.param("mobilePhone", ""), type = r.param("type", "");
			Row owner = byMobile(phone), me = r.member();
			if (!phone.matches("1\\d{10}") || !type.matches("[1-5]")) {
				return Server.fail(502);
			}
			if ((type.equals("1") || type.equals("4")) && owner != null) {
				return Server.fail(508);
			}
			if ((type.equals("2") || type.equals("3")) && owner == null) {
				return Server.fail(302);
			}
			if (type.equals("5") && (me == null || owner != me)) {
				return Server.fail(me == null ? 201 : 502);
			}
			for (Row c : Server.db.table("sms")) {
				if (c.getString("mobile").equals(phone) && Db.now() - c.getLong("sentTs") < 60) {
					return Server.fail(205);
				}
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			Server.db.insert("sms", new Row().with("mobile", phone).with("type", type).with("code", code).with("sentTs", "" + Db.now()));
			// The code is only written to the log here, not sent to the phone by SMS, so a test
			// reads it from the log.
			Server.log("sms code for " + phone + ": " + code);
			return Server.ok();
		});
		Server.act("preRegist", r -> {
			String phone = r.param("memberMobile", ""), type = r.param("type", "1");
			Row m = byMobile(phone);
			if (type.equals("1") && m != null) {
				return Server.fail(508);
			}
			if (type.equals("2") && m == null) {
				return Server.fail(302);
			}
			int check = checkCode(phone, type, r.param("randomCode"));
			return check != 200 || type.equals("1") ? Server.fail(check) : login(m);
		});
		Server.act("register", r -> {
			String phone = r.param("memberMobile", ""), name = r.param("memberName", "");
			if (name.isEmpty() || r.param("memberPasswd", "").isEmpty()) {
				return Server.fail(201);
			}
			if (Server.db.find("member", "memberName", name) != null) {
				return Server.fail(509);
			}
			if (byMobile(phone) != null) {
				return Server.fail(508);
			}
			if (Server.db.where("sms", c -> c.getString("mobile").equals(phone) && c.getString("type").equals("1") && Db.now() - c.getLong("usedTs") < 600).isEmpty()) {
				return Server.fail(204);
			}
			Server.db.insert("member", new Row().with("memberName", name).with("memberPasswd", r.param("memberPasswd")).with("memberMobile", phone)
					.with("memberMobileBind", "1").with("memberEmail", "").with("memberEmailBind", "0").with("memberPaypwd", "").with("memberPaypwdstatus", "0")
					.with("memberAvatar", "").with("memberTruename", "").with("memberPoints", "0").with("availablePredeposit", "0.00")
					.with("freezePredeposit", "0.00").with("availableBail", "0.00").with("freezeBail", "0.00"));
			return Server.ok();
		});
		Server.act("findPassword", r -> {
			String phone = r.param("memberMobile", "");
			if (!r.param("memberNewPasswd", "").equals(r.param("memberNewConfPasswd", "")) || r.param("memberNewPasswd", "").isEmpty()) {
				return Server.fail(207);
			}
			Row m = byMobile(phone);
			if (m == null) {
				return Server.fail(302);
			}
			int check = checkCode(phone, "3", r.param("randomCode"));
			if (check == 200) {
				m.put("memberPasswd", r.param("memberNewPasswd"));
			}
			return Server.fail(check);
		});
		Server.act("modifyPersonInfo", r -> {
			Row m = r.member();
			if ("0".equals(r.param("type"))) {
				if (m == null || r.param("memberNewPasswd", "").isEmpty()) {
					return Server.fail(201);
				}
				if (!m.getString("memberMobile").equals(r.param("memberMobile"))) {
					return Server.fail(502);
				}
				int check = checkCode(m.getString("memberMobile"), "5", r.param("randomCode"));
				if (check == 200) {
					m.put("memberPasswd", r.param("memberNewPasswd"));
				}
				return Server.fail(check);
			}
			if (m == null) {
				return Server.with(Server.fail(201), "httpStatus", 400);
			}
			for (String k : new String[] { "memberTruename", "memberSex", "memberBirthday", "memberQq", "memberProvinceid", "memberCityid", "memberAreaid" }) {
				if (r.param(k) != null) {
					m.put(k, r.param(k));
				}
			}
			if (r.param("memberAreaid") != null) {
				m.put("memberAreainfo", OrderActs.region(m.getString("memberProvinceid")) + OrderActs.region(m.getString("memberCityid"))
						+ OrderActs.region(m.getString("memberAreaid")));
			}
			for (Map.Entry<String, byte[]> f : r.files) {
				String link = Server.db.upload(f.getValue());
				m.put("memberAvatar", link.substring(link.lastIndexOf('/') + 1));
			}
			return Server.answer("body", m.getString("memberAvatar").isEmpty() ? "" : Server.base + "data/upload/" + m.getString("memberAvatar"));
		});
		Server.act("personalSetting", r -> {
			Row m = r.member();
			if (m == null) {
				return Server.fail(201);
			}
			Map<String, Object> out = Server.ok();
			out.putAll(m.only("memberName", "memberTruename", "memberAvatar", "memberMobile", "memberBirthday", "memberQq", "memberSex", "memberAreainfo",
					"memberEmail", "memberMobileBind", "memberEmailBind", "memberPaypwdstatus"));
			for (String k : new String[] { "memberTruename", "memberAvatar", "memberMobile" }) {
				out.putIfAbsent(k, "");
			}
			int[] joined = new int[3];
			for (Row j : Server.db.where("join", j -> j.getString("memberId").equals(m.getString("id")))) {
				Row lot = Server.db.find("lot", "id", j.getString("lotId"));
				if (lot != null) {
					joined[AuctionActs.type(lot)]++;
				}
			}
			out.put("nowJoinLots", "" + joined[0]);
			out.put("preJoinLots", "" + joined[1]);
			out.put("endJoinLots", "" + joined[2]);
			out.put("atentionLots", "" + Server.db.where("attention", a -> a.getString("memberId").equals(m.getString("id")) && a.getString("type").equals("1")).size());
			out.put("bail", m.getString("availableBail"));
			return out;
		});
		Server.act("valiMobile", r -> {
			Row m = r.member();
			if (m == null || !m.getString("memberMobile").equals(r.param("memberMobile"))) {
				return Server.fail(m == null ? 201 : 502);
			}
			return Server.fail(checkCode(m.getString("memberMobile"), "5", r.param("randomCode")));
		});
		Server.act("updateMobile", r -> {
			Row m = r.member(), owner = byMobile(r.param("memberMobile", ""));
			if (m == null) {
				return Server.fail(201);
			}
			if (owner != null) {
				return Server.fail(508);
			}
			int check = checkCode(r.param("memberMobile"), "4", r.param("randomCode"));
			if (check == 200) {
				m.put("memberMobile", r.param("memberMobile"));
				m.put("memberMobileBind", "1");
			}
			return Server.fail(check);
		});
		Server.act("setMemberPaypwd", r -> {
			Row m = r.member();
			String pwd = r.param("memberPaypwd", "");
			if (m == null || pwd.isEmpty()) {
				return Server.fail(201);
			}
			if (!pwd.equals(r.param("memberPaypwdConf"))) {
				return Server.fail(207);
			}
			m.put("memberPaypwd", pwd);
			m.put("memberPaypwdstatus", "1");
			return Server.ok();
		});
		Server.act("sendEmail", r -> {
			Row m = r.member();
			String email = r.param("memberEmail", "");
			if (m == null || !email.contains("@")) {
				return Server.fail(201);
			}
			String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
			m.put("memberEmail", email);
			m.put("memberEmailBind", "0");
			m.put("emailToken", token);
			// No mail is sent here: the verification link is only written to the log, and a test
			// opens it from there.
			Server.log("mail to " + email + ": " + Server.base + "mobile.do?act=verifyEmail&token=" + token);
			return Server.ok();
		});
		// The link of the verification mail (opened in a browser, not by the app).
		Server.act("verifyEmail", r -> {
			Row m = Server.db.find("member", "emailToken", r.param("token", "-"));
			if (m == null) {
				return Server.fail(204);
			}
			m.put("memberEmailBind", "1");
			m.remove("emailToken");
			return Server.ok();
		});
	}

	private static Map<String, Object> login(Row m) {
		Map<String, Object> out = Server.ok();
		out.putAll(m.only("memberName", "memberTruename", "memberAvatar", "memberMobile", "memberMobileBind", "memberEmailBind", "memberPaypwdstatus"));
		out.put("id", m.getInt("id"));
		return out;
	}

	private static Row byMobile(String phone) {
		return phone.isEmpty() ? null : Server.db.find("member", "memberMobile", phone);
	}

	/** 200 when the code is the last one sent to the phone for this use (and marks it used), 204 wrong, 307 older than 10 minutes. */
	private static int checkCode(String phone, String type, String code) {
		List<Row> sent = Server.db.where("sms", c -> c.getString("mobile").equals(phone) && c.getString("type").equals(type));
		Row last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
		if (last == null || last.containsKey("usedTs") || !last.getString("code").equals(code)) {
			return 204;
		}
		if (Db.now() - last.getLong("sentTs") > 600) {
			return 307;
		}
		last.put("usedTs", "" + Db.now());
		return 200;
	}
}
