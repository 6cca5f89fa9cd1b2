/*
 * Backend stand-in, meetings and time part: the meetings diary (Divor/IdxPgisha.aspx), the work log
 * (Tasks/Tasks.aspx) and the time clock (Tasks/TimeClock.aspx). The print data of a document or
 * receipt is the orders part's.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Meetings {

	private Meetings() {
	}

	static void register(Backend b) {
		b.on("Divor/IdxPgisha.aspx", "table", r -> meetings(b, r));
		b.on("Divor/IdxPgisha.aspx", "item", r -> Backend.all(Backend.where(mine(b, r, "meetings"), "PgishaC", r.get("PgishaC"))));
		b.on("Divor/IdxPgisha.aspx", "execute", r -> saveMeeting(b, r));
		b.on("Tasks/Tasks.aspx", "table", r -> workLog(b, r));
		b.on("Tasks/TimeClock.aspx", "execute", r -> clock(b, r));
	}

	/** The rows of a data set that belong to the caller's company and user; none for a stranger. */
	private static List<JSONObject> mine(Backend b, Backend.Request r, String table) throws JSONException {
		if (Session.caller(b, r) == null) {
			return new ArrayList<>();
		}
		return Backend.where(Backend.where(Backend.rows(b.table(table)), "Company", r.get("Company")), "UserC", r.get("UserC"));
	}

	/** dd/MM/yyyy as yyyyMMdd, so that rows sort by date; other text as it is. */
	private static String day(String date) {
		String[] p = String.valueOf(date).split("/");
		return p.length == 3 ? p[2] + p[1] + p[0] : String.valueOf(date);
	}

	/** Copies of the rows with the date field's sort key in "Day", paged by date and the key. */
	private static JSONObject pageByDate(List<JSONObject> rows, Backend.Request r, String field, String key) throws JSONException {
		List<JSONObject> keyed = new ArrayList<>();
		for (JSONObject row : rows) {
			keyed.add(new JSONObject(row.toString()).put("Day", day(row.optString(field))));
		}
		String sort = r.params.put("Sort", "Day");
		try {
			return Backend.page(keyed, r, key, true);
		} finally {
			r.params.put("Sort", sort);
		}
	}

	private static JSONObject meetings(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> rows = Backend.where(mine(b, r, "meetings"), "IdxC", r.get("idxC"));
		rows = Backend.where(rows, "SugPeilot", r.get("Type"));
		if (r.get("Date") != null) {
			// The app sends the date filter as MM/dd/yyyy.
			String[] p = r.get("Date").split("/");
			rows = Backend.where(rows, "D", p[1] + "/" + p[0] + "/" + p[2]);
		}
		rows = Backend.search(rows, r.get("q"), "IdxNm", "Mikom", "Nachecho", "TeurPgisha", "Cikom");
		return pageByDate(rows, r, "D", "PgishaC");
	}

	/** Adds (PgishaC 0) or updates a meeting; a meeting without a customer gets an empty reply. */
	private static Object saveMeeting(Backend b, Backend.Request r) throws JSONException {
		JSONObject row = new JSONObject(r.get("Data")).getJSONArray("Table").getJSONObject(0);
		if (Session.caller(b, r) == null || row.optString("IdxC").isEmpty()) {
			return "";
		}
		JSONArray table = b.table("meetings");
		synchronized (table) {
			JSONObject kept = null;
			for (JSONObject old : mine(b, r, "meetings")) {
				if (Backend.same(old.opt("PgishaC"), row.optString("PgishaC"))) {
					kept = old;
				}
			}
			if (kept == null) {
				kept = new JSONObject().put("PgishaC", Backend.next(table, "PgishaC"))
						.put("Company", r.get("Company")).put("UserC", r.get("UserC"))
						.put("UserNm", Session.caller(b, r).getString("User"));
				table.put(kept);
			}
			for (String key : new String[] {"D", "Hour", "Long", "SugPeilot", "SwStatusPgisha", "Mikom", "Nachecho",
					"TeurPgisha", "Cikom", "Dact", "Hact", "IdxC"}) {
				kept.put(key, row.opt(key));
			}
			kept.put("IdxNm", customerName(b, row.getString("IdxC")));
			return new JSONObject().put("Result", true).put("PgishaC", kept.get("PgishaC"));
		}
	}

	/** The customer's name from the customers data set, else from a meeting with that customer. */
	private static String customerName(Backend b, String code) {
		List<JSONObject> rows = new ArrayList<>();
		try {
			rows.addAll(Backend.where(Backend.rows(b.table("customers")), "C", code));
		} catch (IllegalStateException e) {
			// no customers data set: the meetings name their customers
		}
		rows.addAll(Backend.where(Backend.rows(b.table("meetings")), "IdxC", code));
		for (JSONObject row : rows) {
			if (row.has("Nm") || row.has("IdxNm")) {
				return row.optString("Nm", row.optString("IdxNm"));
			}
		}
		return code;
	}

	private static JSONObject workLog(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> rows = Session.caller(b, r) == null ? new ArrayList<>()
				: Backend.where(Backend.rows(b.table("worklog")), "Company", r.get("Company"));
		rows = Backend.where(rows, "Date", r.get("Date"));
		rows = Backend.search(rows, r.get("Worker"), "WorkerNm", "WorkerKod");
		rows = Backend.search(rows, r.get("Customer"), "CustomerNm", "CustomerKod");
		rows = Backend.search(rows, r.get("Project"), "ProjectNm");
		rows = Backend.search(rows, r.get("Remarks"), "Remarks");
		return pageByDate(rows, r, "Date", "C");
	}

	/**
	 * Mode 1 clocks in and 2 clocks out at Lat/Lon; every mode answers the user's last clock record
	 * as the server writes it: "entry|exit date: : time lat,lon" (the words in Hebrew).
	 */
	private static Object clock(Backend b, Backend.Request r) throws JSONException {
		if (Session.caller(b, r) == null) {
			return null;
		}
		JSONArray table = b.table("timeclock");
		String mode = r.get("Mode");
		if ("1".equals(mode) || "2".equals(mode)) {
			if (r.get("Lat") == null || r.get("Lon") == null) {
				return null;
			}
			table.put(new JSONObject().put("UserC", r.get("UserC")).put("Company", r.get("Company")).put("Mode", mode)
					.put("Lat", r.get("Lat")).put("Lon", r.get("Lon")).put("Time", new Date().getTime()));
		}
		List<JSONObject> records = mine(b, r, "timeclock");
		if (records.isEmpty()) {
			return "";
		}
		JSONObject last = records.get(records.size() - 1);
		Date time = new Date(last.getLong("Time"));
		return ("1".equals(last.getString("Mode")) ? "כניסה" : "יציאה") + " "
				+ new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(time) + ": : "
				+ new SimpleDateFormat("HH:mm", Locale.US).format(time) + " " + last.getString("Lat") + "," + last.getString("Lon");
	}
}
