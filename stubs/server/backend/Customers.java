/*
 * Backend stand-in, customers part: customer search, groups and the other combo lists, the
 * customer profile and its add/update, the ledger (card index) with monthly movements, open
 * invoices and aging, the price list and the phone book. Data: customers, customergroups, cities,
 * agents, pricelists, ledger, and the catalogue's products and the documents (their lists, lines and
 * print data are the orders part's). Monthly movements of a code that is no customer's (a supplier's)
 * are the catalogue's.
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

final class Customers {

	private static final double VAT = 17;

	private Customers() {
	}

	static void register(Backend b) {
		b.on("Server/Combo/Idx_Lk.aspx", "table", r -> Backend.page(customers(b, r), r, "C", true));
		b.on("Server/Combo/Idx_Grp.aspx", "table",
				r -> Backend.page(Backend.search(rows(b, "customergroups"), r.get("q"), "Nm"), r, "C", false));
		b.on("Server/Combo/City.aspx", "table", r -> Backend.page(Backend.search(rows(b, "cities"), r.get("q"), "Nm"), r, "C", true));
		b.on("Server/Combo/Sochen.aspx", "table", r -> Backend.page(Backend.search(rows(b, "agents"), r.get("q"), "Nm"), r, "C", true));
		b.on("Server/Combo/Mhr.aspx", "table", r -> Backend.page(Backend.search(rows(b, "pricelists"), r.get("q"), "Nm"), r, "C", true));
		b.on("Lk/Lk.aspx", "item", r -> Backend.all(Backend.where(rows(b, "customers"), "C", r.get("C"))));
		b.on("Lk/Lk.aspx", "add_record", r -> save(b, r, null));
		b.on("Lk/Lk.aspx", "update_record", r -> save(b, r, r.get("idxC")));
		b.on("Idx/MonthlyAccountMovements.aspx", "table",
				r -> find(b, "customers", "C", r.get("idxC")) == null ? Catalogue.movements(b, r) : monthly(b, r, 1));
		b.on("Idx/MonthlyAccountMovements.aspx", "item", r -> monthly(b, r, 2));
		b.on("Idx/CardIndex.aspx", "table", r -> Backend.page(ledger(b, r), r, "C", true));
		b.on("Lk/OpenInv.aspx", "table", r -> openInvoices(b, r));
		b.on("Lk/OpenInv.aspx", "item", r -> invoice(b, r));
		b.on("Idx/AgingDebts.aspx", "table", r -> aging(b, r));
		b.on("Prt/Mhr_Prt.aspx", "table", r -> Backend.page(priceList(b, r), r, "C", true));
		b.on("PhoneBook/PhoneBook.aspx", "table", r -> Backend.page(phoneBook(b, r), r, "IdxC", true));
	}

	private static List<JSONObject> rows(Backend b, String table) {
		return Backend.rows(b.table(table));
	}

	private static JSONObject find(Backend b, String table, String field, Object value) {
		List<JSONObject> found = value == null ? new ArrayList<>() : Backend.where(rows(b, table), field, String.valueOf(value));
		return found.isEmpty() ? null : found.get(0);
	}

	/** Customers whose name or code hold q, whose address, city or phones hold Filter, in group Idx_GrpC. */
	private static List<JSONObject> customers(Backend b, Backend.Request r) {
		List<JSONObject> list = Backend.search(rows(b, "customers"), r.get("q"), "Nm", "Kod");
		list = Backend.search(list, r.get("Filter"), "Address", "City", "Tel", "Pelefon");
		return Backend.where(list, "GroupC", r.get("Idx_GrpC"));
	}

	/**
	 * Adds a customer (idxC null), under the code asked for where it is free, or updates one; a
	 * missing name or unknown customer is refused. A customer's C and Kod are one code, as the app
	 * sends the one it shows as both.
	 */
	private static Object save(Backend b, Backend.Request r, String idxC) throws JSONException {
		JSONArray table = b.table("customers");
		JSONObject row = idxC == null ? new JSONObject() : find(b, "customers", "C", idxC);
		if (r.get("Nm") == null || row == null) {
			return "Refused: " + (row == null ? "no such customer" : "the name is required");
		}
		synchronized (table) {
			if (idxC == null) {
				String kod = r.get("Kod");
				boolean free = kod != null && kod.matches("\\d+") && find(b, "customers", "C", kod) == null;
				long code = free ? Long.parseLong(kod) : Backend.next(table, "C");
				row.put("C", code);
				row.put("Kod", code);
				table.put(row);
			}
			String[][] fields = {{"Nm", "Nm"}, {"Phone", "Tel"}, {"Mobile", "Pelefon"}, {"Street", "Address"},
					{"CompanyId", "CompanyId"}, {"Remarks", "Remarks"}};
			for (String[] field : fields) {
				row.put(field[1], r.get(field[0]) == null ? "" : r.get(field[0]));
			}
			link(b, r, row, "City", "cities", "CityC", "City");
			link(b, r, row, "Group", "customergroups", "GroupC", "Group_Nm");
			link(b, r, row, "PriceList", "pricelists", "MhrC", "Mhr_Nm");
			link(b, r, row, "Agent", "agents", "AgentC", "Agent_Nm");
			row.put("AczDis", row.optDouble("AczDis", 0));
		}
		return new JSONObject().put("Result", "ok").put("Counter", String.valueOf(row.get("C")));
	}

	/** Stores a picked code and the name the combo table gives it. */
	private static void link(Backend b, Backend.Request r, JSONObject row, String param, String table, String code, String name)
			throws JSONException {
		JSONObject picked = find(b, table, "C", r.get(param));
		if (picked != null) {
			row.put(code, picked.get("C"));
			row.put(name, picked.getString("Nm"));
		} else if (!row.has(code)) {
			row.put(code, 0);
			row.put(name, "");
		}
	}

	private static List<JSONObject> ledger(Backend b, Backend.Request r) {
		return Backend.where(rows(b, "ledger"), "IdxC", r.get("idxC"));
	}

	private static int year(String date) {
		return Integer.parseInt(date.substring(6, 10));
	}

	private static int month(String date) {
		return Integer.parseInt(date.substring(0, 2));
	}

	/** Per month of last year (Scm1_) and this year (Scm2_): invoiced sums (kind 1) or payments (kind 2). */
	private static JSONObject monthly(Backend b, Backend.Request r, int kind) throws JSONException {
		int now = Calendar.getInstance().get(Calendar.YEAR);
		double[][] sums = new double[2][12];
		for (JSONObject row : ledger(b, r)) {
			int y = year(row.getString("DateDoc")) - now + 1;
			if (row.getInt("HorZ") == kind && row.getInt("DocType") != 0 && y >= 0 && y <= 1) {
				sums[y][month(row.getString("DateDoc")) - 1] += row.getDouble("Scm");
			}
		}
		JSONObject months = new JSONObject();
		for (int m = 0; m < 12; m++) {
			months.put("Scm1_" + (m + 1), sums[0][m]);
			months.put("Scm2_" + (m + 1), sums[1][m]);
		}
		List<JSONObject> one = new ArrayList<>();
		one.add(months);
		return Backend.all(one);
	}

	/** A ledger invoice as an open document row. */
	private static JSONObject openRow(Backend b, JSONObject row) throws JSONException {
		JSONObject customer = find(b, "customers", "C", row.get("IdxC"));
		return new JSONObject().put("C", row.get("C")).put("DateDoc", row.get("DateDoc")).put("DatePeraon", row.get("DatePeraon"))
				.put("DocType", row.get("DocType")).put("Doc", row.get("Doc")).put("Details", row.get("Remarks"))
				.put("ScmDoc", row.get("Scm")).put("Yitra", row.optDouble("Yitra", 0)).put("DocTypeNm", row.get("Remarks"))
				.put("Line", row.get("Line")).put("Idx", String.valueOf(row.get("IdxC"))).put("IdxKod", customer.get("Kod"))
				.put("Ref", String.valueOf(row.get("Ref"))).put("IdxNegdi", "").put("IdxNegdiKod", "")
				.put("DateUpdate", row.get("DateDoc")).put("DateIt", row.get("DatePeraon"));
	}

	private static List<JSONObject> open(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject row : ledger(b, r)) {
			if (row.optDouble("Yitra", 0) > 0) {
				list.add(openRow(b, row));
			}
		}
		return list;
	}

	/** The customer's open invoices, Doc holding the searched text, with the sums of all of them. */
	private static JSONObject openInvoices(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> list = Backend.search(open(b, r), r.get("Doc"), "Doc");
		double total = 0;
		double open = 0;
		for (JSONObject row : list) {
			total += row.getDouble("ScmDoc");
			open += row.getDouble("Yitra");
		}
		return Backend.page(list, r, "C", true).put("Params", new JSONObject().put("Total", total).put("TotalScm", open));
	}

	/** One open document: its lines where it is a 650-656 document, else its own row. */
	private static JSONObject invoice(Backend b, Backend.Request r) throws JSONException {
		JSONObject row = find(b, "ledger", "C", r.get("Counter"));
		List<JSONObject> reply = new ArrayList<>();
		if (row != null && row.getInt("DocType") >= 650 && row.getInt("DocType") <= 656) {
			reply = lines(b, doc(b, "Doc", row.get("Doc"), row.get("DocType")));
		} else if (row != null) {
			reply.add(openRow(b, row));
		}
		return Backend.all(reply);
	}

	/** Open sums by age in days (Type 1: from the document date, 2: from the payment date), then the total. */
	private static JSONObject aging(Backend b, Backend.Request r) throws Exception {
		String[] names = {"0-30", "31-60", "61-90", "91-120", "Over 120", "Total"};
		int[] limits = {30, 60, 90, 120, Integer.MAX_VALUE};
		double[] sums = new double[names.length];
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		long today = new Date().getTime();
		for (JSONObject row : open(b, r)) {
			Date from = format.parse(row.getString("2".equals(r.get("Type")) ? "DatePeraon" : "DateDoc"));
			long days = Math.max(0, (today - from.getTime()) / 86400000L);
			int i = 0;
			while (days > limits[i]) {
				i++;
			}
			sums[i] += row.getDouble("Yitra");
			sums[names.length - 1] += row.getDouble("Yitra");
		}
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			list.add(new JSONObject().put("Nm", names[i]).put("Scm", sums[i]));
		}
		return Backend.all(list);
	}

	private static JSONObject doc(Backend b, String field, Object value, Object type) {
		for (JSONObject d : Backend.where(rows(b, "documents"), field, value == null ? "" : String.valueOf(value))) {
			if (type == null || Backend.same(d.opt("DocType"), String.valueOf(type))) {
				return d;
			}
		}
		return null;
	}

	/**
	 * A document's lines with the product's names, C being the line's place ("1/2"), which is no
	 * number, as an open document's lines are told from its own row by a numeric C.
	 */
	private static List<JSONObject> lines(Backend b, JSONObject doc) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONArray lines = doc == null ? new JSONArray() : doc.getJSONArray("Lines");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = new JSONObject(lines.getJSONObject(i).toString());
			JSONObject product = find(b, "catalogue", "C", line.get("C"));
			line.put("PrtKod", product.get("Kod")).put("AlternateNm", product.get("AlternateNm"));
			line.put("C", (i + 1) + "/" + lines.length()).put("Side", product.get("Kod"));
			line.put("Status", Math.round(line.getDouble("Money") * (100 + VAT)) / 100.0);
			list.add(line);
		}
		return list;
	}

	/** The products at the price list's prices (as an order prices them), less the customer's discount. */
	private static List<JSONObject> priceList(Backend b, Backend.Request r) throws JSONException {
		double discount = r.get("AczDis") == null ? 0 : Double.parseDouble(r.get("AczDis"));
		List<JSONObject> products = Backend.where(rows(b, "catalogue"), "DepC", r.get("DepC"));
		String group = "null".equals(r.get("Prt_GrpC")) ? null : r.get("Prt_GrpC");
		products = Backend.search(Backend.where(products, "Prt_GrpC", group), r.get("q"), "Nm", "BarKod");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject p : products) {
			double price = Orders.price(p, r.get("MhrC"));
			list.add(new JSONObject().put("C", p.get("C")).put("BarKod", p.get("BarKod")).put("Nm", p.get("Nm"))
					.put("Price", price).put("Discount", discount).put("NetoPrice", price * (1 - discount / 100)));
		}
		return list;
	}

	/** The customers as phone book contacts, name or phones holding q. */
	private static List<JSONObject> phoneBook(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : Backend.search(rows(b, "customers"), r.get("q"), "Nm", "Tel", "Pelefon")) {
			list.add(new JSONObject().put("IdxC", c.get("C")).put("SwSug", 1).put("Nm", c.get("Nm")).put("Kod", c.get("Kod"))
					.put("CellPhone", c.get("Pelefon")).put("Phone", c.get("Tel")).put("Fax", "")
					.put("Address", c.getString("Address") + ", " + c.getString("City")));
		}
		return list;
	}
}
