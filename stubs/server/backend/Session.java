/* Backend stand-in, session part: login, password recovery, companies, menu rights, company parameters and product pictures. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class Session {

	private Session() {
	}

	static void register(Backend b) {
		b.on("Organization/Login.aspx", "login", r -> login(b, r));
		b.on("Organization/PasswordRecovery.aspx", "getpwd", r -> recover(b, r));
		b.on("Organization/Companies.aspx", "table", r -> Backend.all(Backend.search(companies(b, r), r.get("q"), "Nm")));
		b.on("Organization/Menu.aspx", "getMenuAccess", r -> menu(b, r));
		b.on("Prt/getParams.aspx", "table", r -> Backend.all(Backend.where(Backend.rows(b.table("companies")), "Company", r.get("Company"))));
	}

	/** The user whose organization, name and password match, or null. */
	private static JSONObject user(Backend b, String organization, String name, String password) throws JSONException {
		for (JSONObject user : Backend.rows(b.table("users"))) {
			if (user.getString("Organization").equalsIgnoreCase(String.valueOf(organization))
					&& user.getString("User").equalsIgnoreCase(String.valueOf(name))
					&& (password == null || user.getString("Password").equals(password))) {
				return user;
			}
		}
		return null;
	}

	/** The logged-in user a request's Lk and UserC name, or null. */
	static JSONObject caller(Backend b, Backend.Request r) throws JSONException {
		for (JSONObject user : Backend.rows(b.table("users"))) {
			if (user.getString("Lk").equals(r.get("Lk")) && user.getString("UserC").equals(r.get("UserC"))
					&& user.getString("SwSQL").equals(r.get("SwSQL"))) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject login(Backend b, Backend.Request r) throws JSONException {
		JSONObject user = r.get("Password") == null ? null : user(b, r.get("Organization"), r.get("User"), r.get("Password"));
		JSONObject reply = new JSONObject();
		if (user == null) {
			reply.put("Result", "Wrong organization, user or password");
			return reply;
		}
		reply.put("Lk", user.getString("Lk"));
		reply.put("SwSQL", user.getString("SwSQL"));
		reply.put("UserC", user.getString("UserC"));
		reply.put("LogC", String.valueOf(b.received.size()));
		return reply;
	}

	private static JSONObject recover(Backend b, Backend.Request r) throws JSONException {
		JSONObject reply = new JSONObject();
		for (JSONObject user : Backend.rows(b.table("users"))) {
			if (user.getString("Organization").equalsIgnoreCase(String.valueOf(r.get("Organization")))
					&& user.getString("Mail").equalsIgnoreCase(String.valueOf(r.get("Mail")))) {
				reply.put("Result", "The password was sent to " + user.getString("Mail"));
				return reply;
			}
		}
		reply.put("Msg", "No user of this organization has that mail address");
		return reply;
	}

	/** The companies the calling user may open. */
	private static List<JSONObject> companies(Backend b, Backend.Request r) throws JSONException {
		JSONObject user = caller(b, r);
		List<JSONObject> mine = new ArrayList<>();
		if (user != null) {
			JSONArray codes = user.getJSONArray("Companies");
			for (JSONObject company : Backend.rows(b.table("companies"))) {
				for (int i = 0; i < codes.length(); i++) {
					if (Backend.same(company.get("Company"), codes.getString(i))) {
						mine.add(company);
					}
				}
			}
		}
		return mine;
	}

	private static JSONObject menu(Backend b, Backend.Request r) throws JSONException {
		JSONObject user = caller(b, r);
		return Backend.all(user == null ? new ArrayList<>() : Backend.rows(user.getJSONArray("Menu")));
	}

	/** A product picture: Upload/Lk/Prt_Pic|Prt_Degem/folder/file.jpg, from data/pictures. */
	static Object picture(Backend.Request r) throws Exception {
		String[] parts = r.path.split("/");
		Path file = Backend.data("pictures/" + parts[parts.length - 1]);
		return Files.exists(file) ? Files.readAllBytes(file) : null;
	}
}
