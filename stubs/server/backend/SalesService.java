/*
 * Backend stand-in, sales reports and service calls: sales per store and day, week, month and
 * year; targets against performance; online sales lines; service-call counts; service calls with
 * their statuses, types, attributes, handlers, customers and part prices. Dates in the data are
 * days before today ("Day": 0 is today, "Ago": 1 is last year), so the figures follow the clock.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class SalesService {

	private SalesService() {
	}

	static void register(Backend b) {
		on(b, "Sales/Sales_Info.aspx", "table", r -> Backend.all(salesInfo(b, r)));
		on(b, "Erp/Doc616/target_vs_performance.aspx", "table", r -> Backend.all(targets(b, r)));
		on(b, "Sales/SaleOnline.aspx", "table", r -> Backend.page(saleLines(b, r), r, "C", true));
		for (String cmd : new String[] {"item", "prev_item", "next_item"}) {
			on(b, "Sales/SaleOnline.aspx", cmd, r -> saleLine(b, r));
		}
		on(b, "Sales/SalesByDate.aspx", "table", r -> salesByDate(b, r));
		on(b, "Sales/SalesReport.aspx", "table", r -> salesReport(b, r));
		on(b, "Service/CallService_Graph.aspx", "table", r -> graph(b, r));
		on(b, "Service/Service.aspx", "table", r -> calls(b, r));
		on(b, "Service/Service.aspx", "execute", r -> write(b, r));
		on(b, "Service/Service.aspx", "getItemPrice", r -> price(b, r));
		on(b, "Server/Combo/Status.aspx", "table", r -> Backend.all(Backend.rows(b.table("statuses"))));
		on(b, "Server/Combo/ServiceType.aspx", "table", r -> Backend.all(Backend.rows(b.table("servicetypes"))));
		on(b, "Server/Combo/SeriveAttributes.aspx", "table", r -> Backend.all(Backend.rows(b.table("serviceattributes"))));
		on(b, "Server/Combo/UsersComp.aspx", "table", r -> Backend.page(Backend.search(handlers(b, r), r.get("q"), "Nm"), r, "C", true));
		on(b, "Server/Combo/Idx_LkShivuk.aspx", "table", r -> Backend.page(customers(b, r), r, "C", true));
	}

	/** Answers only a logged-in caller. */
	private static void on(Backend b, String path, String cmd, Backend.Handler handler) {
		b.on(path, cmd, r -> {
			if (Session.caller(b, r) != null) {
				return handler.answer(r);
			}
			JSONObject refusal = new JSONObject();
			refusal.put("Result", "Session expired");
			return refusal;
		});
	}

	private static final String DAY = "dd/MM/yyyy";

	private static Calendar today() {
		Calendar day = Calendar.getInstance(Locale.US);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static Calendar parse(String text, String pattern) {
		try {
			Calendar day = today();
			day.setTime(new SimpleDateFormat(pattern, Locale.US).parse(text));
			return day;
		} catch (Exception e) {
			return null;
		}
	}

	private static String format(Calendar day, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
	}

	/** The day a row stands for: today less its "Day" days before. */
	private static Calendar day(JSONObject row) {
		Calendar day = today();
		day.add(Calendar.DAY_OF_MONTH, row.optInt("Day"));
		return day;
	}

	/** Whether the row's day falls in the same period (Calendar.DAY_OF_YEAR, WEEK_OF_YEAR, MONTH, YEAR) as the date, and not after it. */
	private static boolean within(Calendar day, Calendar date, int period) {
		return !day.after(date) && day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
				&& (period == Calendar.YEAR || day.get(period) == date.get(period));
	}

	private static List<JSONObject> sales(Backend b, Backend.Request r) {
		return Backend.where(Backend.rows(b.table("sales")), "Company", r.get("Company"));
	}

	private static double total(JSONObject row) {
		return row.optDouble("Cash") + row.optDouble("Check") + row.optDouble("Ashrai") + row.optDouble("Other");
	}

	/** Each store with its sales of today, this week and this month. */
	private static List<JSONObject> salesInfo(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> stores = new ArrayList<>();
		for (JSONObject row : sales(b, r)) {
			JSONObject store = null;
			for (JSONObject s : stores) {
				store = s.getLong("C") == row.getLong("StoreC") ? s : store;
			}
			if (store == null) {
				store = new JSONObject().put("C", row.getLong("StoreC")).put("Nm", row.getString("StoreNm"))
						.put("Scm_Today", 0.0).put("Scm_Week", 0.0).put("Scm_Month", 0.0);
				stores.add(store);
			}
			String[] keys = {"Scm_Today", "Scm_Week", "Scm_Month"};
			int[] periods = {Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH};
			for (int i = 0; i < keys.length; i++) {
				if (within(day(row), today(), periods[i])) {
					store.put(keys[i], store.getDouble(keys[i]) + total(row));
				}
			}
		}
		return stores;
	}

	/** The targets of the fiscal year FYear, with the orders reached as a share of the target. */
	private static List<JSONObject> targets(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		int year = today().get(Calendar.YEAR);
		for (JSONObject target : Backend.where(Backend.rows(b.table("targets")), "Company", r.get("Company"))) {
			if (String.valueOf(year - target.getInt("Ago")).equals(r.get("FYear"))) {
				rows.add(new JSONObject(target.toString()).put("Year", year - target.getInt("Ago"))
						.put("Status", Math.round(100 * target.getDouble("orders") / target.getDouble("target")) + "%"));
			}
		}
		return rows;
	}

	private static List<JSONObject> saleLines(Backend b, Backend.Request r) {
		return Backend.rows(b.table("saleonline"));
	}

	/** The line of item Kod, or the one before or after it in name order. */
	private static JSONObject saleLine(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> lines = new ArrayList<>(saleLines(b, r));
		lines.sort((x, y) -> Backend.compare(x.opt("Nm"), y.opt("Nm")));
		int step = "prev_item".equals(r.cmd) ? -1 : "next_item".equals(r.cmd) ? 1 : 0;
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < lines.size(); i++) {
			if (Backend.same(lines.get(i).opt("Kod"), String.valueOf(r.get("Kod"))) && i + step >= 0 && i + step < lines.size()) {
				found.add(lines.get(i + step));
			}
		}
		return Backend.all(found);
	}

	/** Cash, cheque, credit card and total sales of ByDate's day, week, month and year. */
	private static JSONObject salesByDate(Backend b, Backend.Request r) throws JSONException {
		Calendar date = parse(r.get("ByDate"), "MM/dd/yyyy");
		JSONObject totals = new JSONObject();
		String[] suffixes = {"", "_W", "_M", "_Y"};
		int[] periods = {Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
		for (int i = 0; i < suffixes.length; i++) {
			double cash = 0, check = 0, credit = 0, sales = 0;
			for (JSONObject row : sales(b, r)) {
				if (date != null && within(day(row), date, periods[i])) {
					cash += row.optDouble("Cash");
					check += row.optDouble("Check");
					credit += row.optDouble("Ashrai");
					sales += total(row);
				}
			}
			totals.put("TotalCash" + suffixes[i], cash).put("TotalCheck" + suffixes[i], check)
					.put("TotalAshrai" + suffixes[i], credit).put("TotalSales" + suffixes[i], sales);
		}
		List<JSONObject> table = new ArrayList<>();
		table.add(totals);
		return Backend.all(table);
	}

	/** The sales of ByDate per store (paged by StoreC after lastC), or of store StoreC, with their split. */
	private static JSONObject salesReport(Backend b, Backend.Request r) throws JSONException {
		Calendar date = parse(r.get("ByDate"), "MM/dd/yyyy");
		List<JSONObject> stores = new ArrayList<>();
		JSONObject info = new JSONObject().put("TotalCash", 0.0).put("TotalCheck", 0.0).put("TotalAshrai", 0.0)
				.put("TotalOther", 0.0).put("TotalSales", 0.0);
		for (JSONObject row : Backend.where(sales(b, r), "StoreC", r.get("StoreC"))) {
			if (date == null || !within(day(row), date, Calendar.DAY_OF_YEAR)) {
				continue;
			}
			JSONObject store = null;
			for (JSONObject s : stores) {
				store = s.getLong("StoreC") == row.getLong("StoreC") ? s : store;
			}
			if (store == null) {
				store = new JSONObject().put("StoreC", row.getLong("StoreC")).put("StoreKod", row.getLong("StoreKod"))
						.put("StoreNm", row.getString("StoreNm")).put("Scm", 0.0);
				stores.add(store);
			}
			store.put("Scm", store.getDouble("Scm") + total(row));
			String[] from = {"Cash", "Check", "Ashrai", "Other"};
			for (String key : from) {
				info.put("Total" + key, info.getDouble("Total" + key) + row.optDouble(key));
			}
			info.put("TotalSales", info.getDouble("TotalSales") + total(row));
		}
		JSONObject page = Backend.page(stores, r, "StoreC", true);
		JSONObject reply = new JSONObject();
		reply.put("HasMoreRows", page.get("HasMoreRows")).put("TotalRows", page.get("TotalRows"));
		reply.put("salesInfo", info).put("storeListInfo", page.get("Table"));
		return reply;
	}

	// ---- service calls ----

	/** The calls of the company, each with its date and due time set, the names of its codes, and as Type its part's name. */
	private static List<JSONObject> serviceCalls(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> calls = Backend.where(Backend.rows(b.table("servicecalls")), "Company", r.get("Company"));
		for (JSONObject call : calls) {
			if (call.has("Day")) {
				call.put("Date", format(day(call), DAY));
				call.remove("Day");
			}
			JSONObject type = code(b.table("servicetypes"), "C", call.opt("TypeC"));
			Calendar due = parse(call.getString("Date") + " " + call.getString("Time"), DAY + " HH:mm:ss");
			due.add(Calendar.DAY_OF_MONTH, type.optInt("FixDays"));
			call.put("FixUntil", format(due, DAY + " HH:mm:ss")).put("Type", code(b.table("catalogue"), "C", call.opt("PrtC")).optString("Nm"))
					.put("StatusNm", code(b.table("statuses"), "C", call.opt("StatusC")).opt("Nm"))
					.put("AttNm", code(b.table("serviceattributes"), "C", call.opt("AttC")).opt("Nm"))
					.put("CareByNm", code(new JSONArray(handlers(b, r)), "C", call.opt("CareByC")).opt("Nm"))
					.put("Stamp", format(parse(call.getString("Date") + " " + call.getString("Time"), DAY + " HH:mm:ss"), "yyyyMMddHHmmss"));
		}
		return calls;
	}

	/** The row of a combo table whose field holds the code, or an empty row. */
	private static JSONObject code(JSONArray table, String field, Object code) {
		List<JSONObject> rows = Backend.where(Backend.rows(table), field, String.valueOf(code));
		return rows.isEmpty() ? new JSONObject() : rows.get(0);
	}

	/** Calls filtered by customer, status ("-1": overdue), attribute, type ("0": any), from date FDate and q; by date. */
	private static JSONObject calls(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> calls = Backend.where(serviceCalls(b, r), "IdxC", r.get("idxC"));
		String[][] filters = {{"StatusC", "StatusC"}, {"AttributeC", "AttC"}, {"TypeC", "TypeC"}};
		for (String[] filter : filters) {
			if (!"0".equals(r.get(filter[0])) && !"-1".equals(r.get(filter[0]))) {
				calls = Backend.where(calls, filter[1], r.get(filter[0]));
			}
		}
		Calendar from = r.get("FDate") == null ? null : parse(r.get("FDate"), DAY);
		List<JSONObject> kept = new ArrayList<>();
		for (JSONObject call : calls) {
			boolean overdue = parse(call.getString("FixUntil"), DAY + " HH:mm:ss").getTime().before(new Date());
			if ((!"-1".equals(r.get("StatusC")) || overdue) && (from == null || !parse(call.getString("Date"), DAY).before(from))) {
				kept.add(call);
			}
		}
		kept = Backend.search(kept, r.get("q"), "IdxNm", "Description", "Remarks");
		if ("Date".equals(r.get("Sort"))) {
			r.params.put("Sort", "Stamp");
		}
		return Backend.page(kept, r, "ServiceC", true);
	}

	/** Adds (Mode ADD) or updates (Mode UPDATE, ServiceC) a call, keeping what an update does not send; answers Result "ok" or what is missing. */
	private static JSONObject write(Backend b, Backend.Request r) throws JSONException {
		JSONObject reply = new JSONObject();
		for (String field : new String[] {"idxC", "CareByC", "StatusC", "TypeC", "AttC", "Description"}) {
			if (r.get(field) == null) {
				return reply.put("Result", field + " is missing");
			}
		}
		JSONArray table = b.table("servicecalls");
		JSONObject call = null;
		if ("UPDATE".equalsIgnoreCase(r.get("Mode"))) {
			call = code(table, "ServiceC", r.get("ServiceC"));
			if (!call.has("ServiceC")) {
				return reply.put("Result", "No call " + r.get("ServiceC"));
			}
		} else {
			Calendar now = Calendar.getInstance(Locale.US);
			call = new JSONObject().put("ServiceC", Backend.next(table, "ServiceC")).put("Company", r.get("Company"))
					.put("Date", format(now, DAY)).put("Time", format(now, "HH:mm:ss"));
			table.put(call);
		}
		call.put("IdxC", r.get("idxC")).putOpt("IdxNm", r.get("IdxNm")).put("CareByC", r.get("CareByC"))
				.put("StatusC", Long.parseLong(r.get("StatusC"))).put("TypeC", Long.parseLong(r.get("TypeC")))
				.put("AttC", Long.parseLong(r.get("AttC"))).put("Description", r.get("Description"))
				.put("Remarks", r.params.getOrDefault("Remarks", call.optString("Remarks"))).putOpt("PrtC", r.get("PrtC"));
		return reply.put("Result", "ok");
	}

	/** The price of part Prt for customer Idx: the product's price less the customer's discount. */
	private static JSONObject price(Backend b, Backend.Request r) throws JSONException {
		JSONObject product = code(b.table("catalogue"), "C", r.get("Prt"));
		JSONObject customer = code(b.table("customers"), "C", r.get("Idx"));
		JSONObject reply = new JSONObject();
		if (!product.has("Mhr")) {
			return reply.put("Result", "No product " + r.get("Prt"));
		}
		return reply.put("Result", product.getDouble("Mhr") * (100 - customer.optDouble("AczDis", 0)) / 100);
	}

	/** Calls opened per hour today, per day this month and per month this year. */
	private static JSONObject graph(Backend b, Backend.Request r) throws JSONException {
		String[] sets = {"CurrDay", "CurrMonth", "CurrYear"};
		String[] keys = {"Hour", "Day", "Month"};
		int[] periods = {Calendar.DAY_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
		JSONObject params = new JSONObject();
		for (int i = 0; i < sets.length; i++) {
			int[] counts = new int[32];
			for (JSONObject call : serviceCalls(b, r)) {
				Calendar opened = parse(call.getString("Date"), DAY);
				if (within(opened, today(), periods[i])) {
					int hour = Integer.parseInt(call.getString("Time").substring(0, 2));
					counts[i == 0 ? (hour == 0 ? 24 : hour) : i == 1 ? opened.get(Calendar.DAY_OF_MONTH) : opened.get(Calendar.MONTH) + 1]++;
				}
			}
			JSONArray table = new JSONArray();
			for (int k = 1; k < counts.length; k++) {
				if (counts[k] > 0) {
					table.put(new JSONObject().put(keys[i], k).put("Cnt", counts[k]));
				}
			}
			params.put(sets[i], new JSONObject().put("Table", table));
		}
		return new JSONObject().put("Params", params);
	}

	/** The users of the caller's organization who work in the company, as handlers (C, Nm). */
	private static List<JSONObject> handlers(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> handlers = new ArrayList<>();
		for (JSONObject user : Backend.where(Backend.rows(b.table("users")), "Lk", r.get("Lk"))) {
			if (user.getJSONArray("Companies").toString().contains("\"" + r.get("Company") + "\"")) {
				handlers.add(new JSONObject().put("C", user.getString("UserC")).put("Nm", user.getString("User")));
			}
		}
		return handlers;
	}

	/** Customers found by q (name or code), a serial of theirs, their phone and opened on or after OpenDate. */
	private static List<JSONObject> customers(Backend b, Backend.Request r) {
		List<JSONObject> found = Backend.search(Backend.rows(b.table("customers")), r.get("q"), "Nm", "Kod", "C");
		found = Backend.search(found, r.get("SerialItem"), "Serials");
		found = Backend.search(found, r.get("PhoneNUmber"), "Tel", "Pelefon");
		Calendar opened = r.get("OpenDate") == null ? null : parse(r.get("OpenDate"), DAY);
		List<JSONObject> kept = new ArrayList<>();
		for (JSONObject customer : found) {
			Calendar since = parse(customer.optString("OpenDate"), DAY);
			if (opened == null || since != null && !since.before(opened)) {
				kept.add(customer);
			}
		}
		return kept;
	}
}
