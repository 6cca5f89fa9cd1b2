/*
 * Backend stand-in, orders part: document start parameters, the catalogue (catalogue.json) priced
 * per price list and with its balance per store (storebalances.json), line details, models, price
 * history, sales per customer, customer remarks, document writes and print data, open orders,
 * store transfers, count sheets and statuses; the documents lists and lines of every screen (the
 * orders lists and a customer's documents and orders) and their print data, a receipt's from
 * receipts.json. Documents (documents.json) keep their lines; what the app writes is added to them.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Orders {

	/** The tax percent of every company. */
	static final double VAT = 17;

	/** The list filters the apps send, each matched against the row field of the same name. */
	private static final String[] FILTERS = {"Doc", "Date", "SupplyDate", "CustomerKod", "CustomerNm", "StatusKod",
			"Money", "FromStoreNm", "StoreNm", "ShippDoc", "Remarks", "CountLines", "Page", "SfiraDate", "SfiraRemark",
			"SfiraTime"};

	private Orders() {
	}

	static void register(Backend b) {
		b.on("Erp/Doc616/Start.aspx", "table", r -> start(b, r));
		b.on("Erp/Doc416/Start.aspx", "table", r -> transferStart(r));
		b.on("Erp/Prt.aspx", "table", r -> catalogue(b, r));
		b.on("Erp/Doc416/Prt.aspx", "table", r -> catalogue(b, r));
		b.on("Erp/Models_Doc.aspx", "table", r -> Backend.page(priced(b, "models", r), r, "C", true));
		b.on("Erp/Models_Doc.aspx", "item", r -> cells(b, r));
		b.on("Erp/Prt.aspx", "item", r -> details(b, r));
		b.on("Prt/Mhr_Prt_His.aspx", "table", r -> Backend.all(lines(b, null, r.get("PrtC"), false)));
		b.on("Sales/SummarizedByIdxPrt.aspx", "table", r -> sales(b, r));
		b.on("Idx/IdxRemarks.aspx", "table", r -> Backend.all(Backend.where(Backend.rows(b.table("customers")), "C", r.get("IdxC"))));
		for (String type : new String[] {"612", "616", "650", "651", "670", "671", "416"}) {
			b.on("Erp/Doc" + type + "/Write.aspx", "execute", r -> write(b, r, type));
		}
		b.on("Erp/OpenOrders.aspx", "table", r -> documents(b, r, r.get("DocType") != null ? r.get("DocType") : "616"));
		b.on("Erp/DocList.aspx", "table", r -> documents(b, r, r.get("DocType")));
		b.on("Erp/OpenOrders.aspx", "item", r -> Backend.all(lines(b, document(b, r.get("OrderC")), null, false)));
		b.on("Erp/DocList.aspx", "item", r -> Backend.all(lines(b, document(b, r.get("DocC")), null, false)));
		b.on("Erp/Doc616/getInfoForPrint.aspx", "item", r -> print(b, r));
		b.on("Erp/Sfira/CountsList.aspx", "table", r -> Backend.page(filter(Backend.rows(b.table("counts")), r, null), r, "Doc", false));
		b.on("Server/Combo/StatusHzm.aspx", "table", r -> combo(b, r, "statuses"));
	}

	private static JSONObject combo(Backend b, Backend.Request r, String table) throws JSONException {
		return Backend.page(Backend.search(Backend.rows(b.table(table)), r.get("q"), "Nm"), r, "C", true);
	}

	private static JSONObject row(Backend b, String table, String field, String value) {
		List<JSONObject> rows = Backend.where(Backend.rows(b.table(table)), field, value);
		return value == null || rows.isEmpty() ? null : rows.get(0);
	}

	private static JSONObject params(JSONObject params) throws JSONException {
		return new JSONObject().put("Params", params);
	}

	/** The header of a new document for a customer (idxC, "0" for none) and date. */
	private static JSONObject start(Backend b, Backend.Request r) throws JSONException {
		JSONObject customer = row(b, "customers", "C", r.get("idxC"));
		JSONObject p = new JSONObject().put("DateDoc", r.get("DateDoc")).put("DateAsp", r.get("DateDoc"))
				.put("StoreC", Backend.rows(b.table("stores")).get(0).get("C")).put("MhrComp", "0").put("MhrMin", "0")
				.put("AczMaam", VAT).put("PriceMode", 1).put("SortMode", "1").put("MhrC", "1");
		if (customer != null) {
			for (String key : new String[] {"C:IdxC", "MhrC:MhrC", "AczDis:AczDis", "Obligo:Obligo", "SwObligo:SwObligo",
					"ObligoMsg:ObligoMsg", "Tel:Phone"}) {
				String[] names = key.split(":");
				p.putOpt(names[1], customer.opt(names[0]));
			}
		}
		return params(p);
	}

	/** The header of a store transfer from one store to another. */
	private static JSONObject transferStart(Backend.Request r) throws JSONException {
		return params(new JSONObject().put("DateDoc", r.get("DateDoc")).put("DateAsp", r.get("DateDoc"))
				.put("StoreC", r.get("FromStoreC")).put("ToStoreC", r.get("ToStoreC")).put("MhrC", "1").put("MhrComp", "0")
				.put("AczMaam", VAT).put("PriceMode", 0).put("SortMode", "1"));
	}

	/** A product's price in a price list (1 to 4 are the levels A to D): its own price there, else its list price. */
	static double price(JSONObject product, String list) {
		JSONObject prices = product.optJSONObject("Prices");
		return prices != null && list != null && prices.has(list) ? prices.optDouble(list) : product.optDouble("Mhr", 0);
	}

	/** A product's balance in a store (data/storebalances.json). */
	private static double stock(Backend b, Object product, String store) {
		for (JSONObject row : Backend.where(Backend.rows(b.table("storebalances")), "PrtC", String.valueOf(product))) {
			if (Backend.same(row.opt("C"), String.valueOf(store))) {
				return row.optDouble("Cmt");
			}
		}
		return 0;
	}

	/**
	 * The rows of a table that q finds, each priced for MhrC with its levels A to D and its lowest
	 * price as the minimum, and with its balance in StoreC.
	 */
	private static List<JSONObject> priced(Backend b, String table, Backend.Request r) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject product : Backend.search(Backend.rows(b.table(table)), r.get("q"), "Nm", "BarKod", "Kod")) {
			JSONObject row = new JSONObject(product.toString()).put("Mhr", price(product, r.get("MhrC")))
					.put("Balance", stock(b, product.opt("C"), r.get("StoreC")));
			double lowest = product.optDouble("Mhr", 0);
			for (int level = 1; level <= 4; level++) {
				row.put("Price" + "ABCD".charAt(level - 1), price(product, String.valueOf(level)));
				lowest = Math.min(lowest, price(product, String.valueOf(level)));
			}
			rows.add(row.put("MhrMin", lowest));
		}
		return rows;
	}

	/** The catalogue of an order, priced and filtered (SwLinkedItems 1 keeps what is in stock) and paged. */
	private static JSONObject catalogue(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : priced(b, "catalogue", r)) {
			if (!"1".equals(r.get("SwLinkedItems")) || row.getDouble("Balance") > 0) {
				rows.add(row);
			}
		}
		rows = Backend.where(Backend.where(Backend.where(rows, "DepC", r.get("DepC")), "SuppKod", r.get("SupplierC")),
				"ListType", r.get("SwListType"));
		if (r.get("DepC") != null && !"null".equals(r.get("Prt_GrpC"))) {
			// The order screen sends the group's Kod.
			JSONObject group = row(b, "groups", "Kod", r.get("Prt_GrpC"));
			rows = Backend.where(rows, "Prt_GrpC", group == null ? r.get("Prt_GrpC") : group.getString("C"));
		}
		return Backend.page(rows, r, "C", true);
	}

	/** The sizes and colours of a model, each priced for MhrC. */
	private static JSONObject cells(Backend b, Backend.Request r) throws JSONException {
		JSONObject model = row(b, "models", "C", r.get("ModelC"));
		List<JSONObject> rows = new ArrayList<>();
		JSONArray cells = model == null || !model.has("Cells") ? new JSONArray() : model.getJSONArray("Cells");
		for (int i = 0; i < cells.length(); i++) {
			rows.add(new JSONObject(cells.getJSONObject(i).toString()).put("Mhr", price(model, r.get("MhrC"))).put("AczDis", 0));
		}
		return Backend.all(rows);
	}

	/** A product's units, its balance in StoreC and the quantities on open orders. */
	private static JSONObject details(Backend b, Backend.Request r) throws JSONException {
		JSONObject product = row(b, "catalogue", "C", r.get("PrtC"));
		List<JSONObject> rows = new ArrayList<>();
		if (product != null) {
			double ordered = 0;
			for (JSONObject line : lines(b, null, r.get("PrtC"), true)) {
				ordered += line.getDouble("Quantity");
			}
			JSONObject row = new JSONObject().put("Balance", stock(b, product.get("C"), r.get("StoreC"))).put("OrderByCust", ordered)
					.put("OrderFromSupp", product.optDouble("OnOrder", 0)).put("Remarks", product.optString("Description"));
			for (String key : new String[] {"Mida", "MidaAmr", "MidaAmrIn", "CmtAmr"}) {
				row.put(key, product.optString(key));
			}
			rows.add(row);
		}
		return Backend.all(rows);
	}

	/** A product's sales to a customer: the lines, or their sums per month with VType Monthly. */
	private static JSONObject sales(Backend b, Backend.Request r) throws JSONException {
		String customer = r.get("IdxC") != null ? r.get("IdxC") : r.get("idxC");
		List<JSONObject> lines = new ArrayList<>();
		for (JSONObject line : lines(b, null, r.get("PrtC"), false)) {
			if (Backend.same(line.opt("IdxC"), String.valueOf(customer))) {
				lines.add(line);
			}
		}
		if (!"Monthly".equals(r.get("VType"))) {
			return Backend.all(lines);
		}
		Map<String, JSONObject> months = new LinkedHashMap<>();
		for (JSONObject line : lines) {
			String[] date = line.getString("Date").split("/");
			String month = Integer.parseInt(date[0]) + "/" + date[2];
			JSONObject sum = months.computeIfAbsent(month, m -> new JSONObject());
			sum.put("ByDate", month).put("money", sum.optDouble("money", 0) + line.getDouble("Money"))
					.put("Quantity", sum.optDouble("Quantity", 0) + line.getDouble("Quantity"));
		}
		return Backend.all(new ArrayList<>(months.values()));
	}

	private static JSONObject document(Backend b, String code) {
		return row(b, "documents", "C", code);
	}

	/**
	 * The lines of one document, or (document null) every line of the product in any document,
	 * only in open orders (616) where orders is true. Each line carries its document's date,
	 * number, type and customer, and the names of the keys that the app reads.
	 */
	private static List<JSONObject> lines(Backend b, JSONObject document, String product, boolean orders) throws JSONException {
		List<JSONObject> lines = new ArrayList<>();
		List<JSONObject> documents = document != null ? List.of(document) : Backend.rows(b.table("documents"));
		for (JSONObject doc : documents) {
			JSONArray table = doc.getJSONArray("Lines");
			for (int i = 0; i < table.length(); i++) {
				JSONObject line = table.getJSONObject(i);
				if ((product == null || Backend.same(line.get("C"), product)) && (!orders || doc.getInt("DocType") == 616)) {
					JSONObject item = row(b, "catalogue", "C", line.getString("C"));
					lines.add(new JSONObject(line.toString()).putOpt("AlternateNm", item == null ? null : item.opt("AlternateNm"))
							.putOpt("PrtKod", line.opt("Kod")).put("Remark", line.optString("Remark"))
							.put("Date", doc.get("Date")).put("ByDate", doc.get("Date")).put("Type", doc.get("DocType"))
							.put("Document", doc.get("Doc")).put("Line", i + 1).put("IdxC", doc.opt("IdxC"))
							.put("Price", line.get("Mhr")).put("Discount", line.get("AczDis")));
				}
			}
		}
		return lines;
	}

	/** A document as the lists show it: no lines, their quantity and money summed. */
	private static JSONObject summary(JSONObject doc) throws JSONException {
		JSONObject row = new JSONObject(doc.toString());
		JSONArray lines = (JSONArray) row.remove("Lines");
		double quantity = 0;
		double money = 0;
		for (int i = 0; i < lines.length(); i++) {
			quantity += lines.getJSONObject(i).getDouble("Quantity");
			money += lines.getJSONObject(i).getDouble("Money");
		}
		return row.put("Quantity", quantity).put("Money", Math.round(money * 100) / 100.0);
	}

	/** Keeps the rows whose field holds each filter the request sends, but the one to skip. */
	private static List<JSONObject> filter(List<JSONObject> rows, Backend.Request r, String skip) {
		for (String field : FILTERS) {
			rows = field.equals(skip) ? rows : Backend.search(rows, r.get(field), field);
		}
		return rows;
	}

	/**
	 * The documents of a type of the request's company, filtered and paged. A customer's documents
	 * (idxC) come by date, Store holding the store's name and Date (dd/MM/yyyy) the first day; the
	 * other lists send the day itself (MM/dd/yyyy).
	 */
	private static JSONObject documents(Backend b, Backend.Request r, String type) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject doc : Backend.where(Backend.where(Backend.rows(b.table("documents")), "DocType", type), "Company",
				r.get("Company"))) {
			rows.add(summary(doc));
		}
		if (r.get("idxC") == null) {
			return Backend.page(filter(rows, r, null), r, "C", true);
		}
		rows = Backend.search(Backend.where(filter(rows, r, "Date"), "IdxC", r.get("idxC")), r.get("Store"), "StoreNm");
		String from = r.get("Date");
		if (from != null && from.matches("\\d\\d/\\d\\d/\\d{4}")) {
			String day = from.substring(3, 6) + from.substring(0, 3) + from.substring(6);
			rows.removeIf(row -> Backend.compare(row.optString("Date"), day) < 0);
		}
		String sort = r.params.put("Sort", "Date");
		try {
			return Backend.page(rows, r, "C", true);
		} finally {
			r.params.put("Sort", sort);
		}
	}

	/**
	 * A document for printing (its number may come with thousands separators), from its lines, its
	 * totals as a JSON text in Params; a receipt (680) as the receipts part prints it. Nothing for a
	 * caller who is not signed in.
	 */
	private static JSONObject print(Backend b, Backend.Request r) throws JSONException {
		String number = r.get("Doc") == null || Session.caller(b, r) == null ? "" : r.get("Doc").replace(",", "");
		String table = "680".equals(r.get("DocType")) ? "receipts" : "documents";
		List<JSONObject> docs = Backend.where(Backend.where(Backend.rows(b.table(table)), "Company", r.get("Company")), "Doc", number);
		if (table.equals("receipts") && !docs.isEmpty()) {
			return Receipts.print(docs.get(0));
		}
		docs = Backend.where(docs, "DocType", r.get("DocType"));
		JSONObject reply = Backend.all(docs.isEmpty() ? new ArrayList<>() : lines(b, docs.get(0), null, false));
		if (!docs.isEmpty()) {
			JSONObject doc = summary(docs.get(0));
			double before = doc.getDouble("Money");
			double discount = Math.round(before * doc.optDouble("AczDis", 0)) / 100.0;
			double tax = Math.round((before - discount) * VAT) / 100.0;
			JSONObject company = row(b, "companies", "Company", r.get("Company"));
			JSONObject totals = new JSONObject().put("Doc", doc.get("Doc")).put("ScmBeforeDis", before).put("Scm_Dis", discount)
					.put("AczDis", doc.optDouble("AczDis", 0)).put("ScmBeforeMaam", before - discount).put("AczMaam", VAT)
					.put("Scm_Maam", tax).put("Scm", before - discount + tax).put("StoreKod", doc.optDouble("StoreC", 0))
					.put("IdxNm", doc.optString("CustomerNm")).put("IdxKod", doc.optDouble("CustomerKod", 0))
					.put("TaxID", company == null ? 0 : company.optDouble("TaxId", 0)).put("DateDoc", doc.get("Date"))
					.put("TimeDoc", doc.optString("Time", "12:00"));
			reply.put("Params", new JSONObject().put("DocDedtails", new JSONArray().put(totals)).toString());
		}
		return reply;
	}

	/** Keeps the document that Data describes, with its lines priced, and answers its number. */
	private static JSONObject write(Backend b, Backend.Request r, String type) throws JSONException {
		JSONObject data = new JSONObject(r.get("Data"));
		JSONObject p = data.getJSONObject("Params");
		JSONArray table = data.getJSONArray("Table");
		JSONObject customer = row(b, "customers", "C", p.optString("IdxC", null));
		JSONObject reply = new JSONObject();
		if (table.length() == 0 || (!"416".equals(type) && customer == null)) {
			return reply.put("Result", false).put("Msg", table.length() == 0 ? "The document has no lines" : "No such customer");
		}
		JSONArray lines = new JSONArray();
		for (int i = 0; i < table.length(); i++) {
			JSONObject in = table.getJSONObject(i);
			JSONObject product = row(b, "catalogue", "C", in.getString("C"));
			boolean bonus = in.optInt("SwBonus") == 1;
			double quantity = bonus ? in.getDouble("Cmt") : in.getDouble("Mhr");
			double price = bonus || product == null ? 0 : price(product, p.optString("MhrC"));
			double discount = in.optDouble("AczDis", 0);
			JSONObject line = new JSONObject().put("C", in.get("C")).put("Quantity", quantity).put("Mhr", price)
					.put("AczDis", discount).put("Money", Math.round(quantity * price * (100 - discount)) / 100.0)
					.put("Remark", in.optString("Remark"));
			if (product != null) {
				line.put("Kod", product.get("Kod")).put("BarKod", product.get("BarKod")).put("Nm", product.get("Nm"));
			}
			lines.put(line);
		}
		String date = p.optString("DateDoc").isEmpty() ? new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date())
				: p.getString("DateDoc");
		JSONArray documents = b.table("documents");
		synchronized (documents) {
			long doc = 1;
			for (JSONObject other : Backend.where(Backend.rows(documents), "DocType", type)) {
				doc = Math.max(doc, other.getLong("Doc") + 1);
			}
			JSONObject stored = new JSONObject().put("C", Backend.next(documents, "C")).put("Doc", doc)
					.put("DocType", Integer.parseInt(type)).put("Company", r.get("Company")).put("Date", date)
					.put("SupplyDate", p.optString("DateAsp", date)).put("Remarks", p.optString("Remarks"))
					.put("Status", "Open").put("StatusKod", 1).put("StoreC", p.opt("StoreC")).put("AczDis", p.optDouble("AczDis", 0))
					.put("Time", p.optString("DocTime", "12:00"))
					.put("Lines", lines);
			if (customer != null) {
				stored.put("IdxC", customer.get("C")).put("CustomerKod", customer.get("Kod")).put("CustomerNm", customer.get("Nm"));
			}
			JSONObject from = row(b, "stores", "C", p.optString("StoreC", null));
			JSONObject to = row(b, "stores", "C", p.optString("ToStoreC", null));
			if (from != null) {
				stored.put("StoreNm", from.get("Nm"));
			}
			if (from != null && to != null) {
				stored.put("FromStoreKod", from.get("Kod")).put("FromStoreNm", from.get("Nm")).put("ToStoreKod", to.get("Kod"))
						.put("ToStoreNm", to.get("Nm")).put("StoreNm", to.get("Nm")).put("ShippDoc", "");
			}
			documents.put(stored);
			return reply.put("Result", true).put("Doc", String.valueOf(doc)).put("Msg", String.valueOf(doc));
		}
	}
}
