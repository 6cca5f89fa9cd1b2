/*
 * Backend stand-in, catalogue part: products (list, card with previous/next, monthly analysis),
 * stock by item, by store and by model, departments and groups, models, costing per branch and
 * supplier, suppliers (list, card with previous/next, monthly account movements: the customers
 * part's handler of that path hands a supplier's code on to movements()).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class Catalogue {

	private Catalogue() {
	}

	static void register(Backend b) {
		b.on("prt/Prt.aspx", "table", r -> Backend.page(products(b, r), r, "C", true));
		b.on("Prt/ItemBalance.aspx", "table", r -> Backend.page(products(b, r), r, "C", true));
		for (String cmd : new String[] {"item", "prev_item", "next_item"}) {
			b.on("prt/Prt.aspx", cmd, r -> one(neighbour("item".equals(cmd) ? Backend.rows(b.table("catalogue")) : products(b, r), r, "C")));
			b.on("Spk/Spk.aspx", cmd, r -> one(neighbour(suppliers(b, r), r, "C")));
		}
		b.on("Prt/AnalysisPrt.aspx", "table", r -> Backend.all(analysis(b, r)));
		b.on("Prt/ItemBalanceByStore.aspx", "table",
				r -> Backend.page(Backend.where(Backend.rows(b.table("storebalances")), "PrtC", r.get("PrtC")), r, "C", true));
		b.on("/Erp/Dep/Ind_Dep.aspx", "table", r -> Backend.all(Backend.search(Backend.rows(b.table("departments")), r.get("q"), "Nm", "Kod")));
		b.on("/Erp/Prt_Grp/Prt_Grp.aspx", "table",
				r -> Backend.all(Backend.search(Backend.where(Backend.rows(b.table("groups")), "DepC", r.get("DepC")), r.get("q"), "Nm", "Kod")));
		b.on("Server/Combo/ItemModel.aspx", "table", r -> Backend.page(Backend.search(models(b), r.get("q"), "Nm", "Kod"), r, "C", true));
		b.on("Prt/Model/ModelBalance.aspx", "table", r -> Backend.page(
				Backend.search(Backend.search(models(b), r.get("ModelKod"), "Kod"), r.get("ModelNm"), "Nm"), r, "C", true));
		b.on("Prt/Costing.aspx", "table", r -> costing(b, r));
		b.on("Spk/Spk.aspx", "table", r -> Backend.page(suppliers(b, r), r, "C", true));
	}

	/** A request parameter, or null where it is missing, blank or the text "null". */
	private static String param(Backend.Request r, String name) {
		String value = r.get(name);
		return "null".equals(value) ? null : value;
	}

	/** The products the request's filters keep: department, group, model, search, archive and procurement. */
	private static List<JSONObject> products(Backend b, Backend.Request r) {
		List<JSONObject> rows = Backend.rows(b.table("catalogue"));
		rows = Backend.where(rows, "DepC", param(r, "DepC"));
		rows = Backend.where(rows, "Prt_GrpC", param(r, "Prt_GrpC"));
		rows = Backend.where(rows, "ModelC", param(r, "ModelC"));
		rows = Backend.search(rows, r.get("q"), "Nm", "BarKod", "Kod");
		List<JSONObject> kept = new ArrayList<>();
		for (JSONObject row : rows) {
			boolean hidden = (row.optBoolean("SwArchive") && !"1".equals(r.get("SwArchive")))
					|| (row.optBoolean("SwBlockProcurement") && !"1".equals(r.get("SwBlockProcurement")));
			if (!hidden) {
				kept.add(row);
			}
		}
		return kept;
	}

	private static List<JSONObject> suppliers(Backend b, Backend.Request r) {
		return Backend.search(Backend.rows(b.table("suppliers")), r.get("q"), "Nm", "Kod");
	}

	/**
	 * For cmd item the row whose key is C; for prev_item / next_item the row before or after it in
	 * the list's order (Sort, then key), or none at either end.
	 */
	private static JSONObject neighbour(List<JSONObject> rows, Backend.Request r, String key) {
		String sort = r.get("Sort");
		List<JSONObject> sorted = new ArrayList<>(rows);
		sorted.sort((x, y) -> {
			int c = sort == null ? 0 : Backend.compare(x.opt(sort), y.opt(sort));
			return c != 0 ? c : Backend.compare(x.opt(key), y.opt(key));
		});
		int step = "next_item".equals(r.cmd) ? 1 : "prev_item".equals(r.cmd) ? -1 : 0;
		for (int i = 0; i < sorted.size(); i++) {
			if (Backend.same(sorted.get(i).opt(key), r.get("C"))) {
				int at = i + step;
				return at >= 0 && at < sorted.size() ? sorted.get(at) : null;
			}
		}
		return null;
	}

	/** A table of the one row, or an empty table. */
	private static JSONObject one(JSONObject row) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		if (row != null) {
			rows.add(row);
		}
		return Backend.all(rows);
	}

	/** A product's monthly sales (Scm) and quantities (Cmt), this year and last year. */
	private static List<JSONObject> analysis(Backend b, Backend.Request r) throws JSONException {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : Backend.where(Backend.rows(b.table("analysis")), "PrtC", r.get("PrtC"))) {
			rows.add(new JSONObject().put("Yy", year - row.getInt("Ago")).put("Mm", row.getInt("Mm"))
					.put("Scm", row.getDouble("Scm")).put("Cmt", row.getDouble("Cmt")));
		}
		return rows;
	}

	/** The models, each with the count and the summed stock of its products. */
	private static List<JSONObject> models(Backend b) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject model : Backend.rows(b.table("models"))) {
			List<JSONObject> items = Backend.where(Backend.rows(b.table("catalogue")), "ModelC", model.getString("C"));
			double balance = 0;
			for (JSONObject item : items) {
				balance += item.optDouble("Yitra", 0);
			}
			rows.add(new JSONObject(model.toString()).put("Items", items.size()).put("Balance", balance));
		}
		return rows;
	}

	/**
	 * A product's purchase prices per branch (all suppliers, or the one IdxC names), each with its
	 * net price and its profit against the product's sale price; Params holds the averages and
	 * the product's suppliers.
	 */
	private static JSONObject costing(Backend b, Backend.Request r) throws JSONException {
		List<JSONObject> product = Backend.where(Backend.rows(b.table("catalogue")), "C", r.get("PrtC"));
		double sale = product.isEmpty() ? 0 : product.get(0).optDouble("Mhr", 0);
		List<JSONObject> lines = Backend.where(Backend.rows(b.table("costing")), "PrtC", r.get("PrtC"));
		List<JSONObject> rows = new ArrayList<>();
		JSONArray suppliers = new JSONArray();
		List<String> seen = new ArrayList<>();
		double discounts = 0;
		double profits = 0;
		for (JSONObject line : lines) {
			String supplier = line.getString("SpkC");
			if (!seen.contains(supplier)) {
				seen.add(supplier);
				suppliers.put(Backend.where(Backend.rows(b.table("suppliers")), "C", supplier).get(0));
			}
			if (r.get("IdxC") != null && !supplier.equals(r.get("IdxC"))) {
				continue;
			}
			double neto = line.getDouble("Price") * (1 - line.getDouble("Discount") / 100);
			double profit = sale == 0 ? 0 : (sale - neto) / sale * 100;
			discounts += line.getDouble("Discount");
			profits += profit;
			rows.add(new JSONObject(line.toString()).put("NetoPrice", neto).put("Profit", profit));
		}
		JSONObject reply = Backend.page(rows, r, "Branch", false);
		int n = Math.max(1, rows.size());
		reply.put("Params", new JSONObject()
				.put("SupplierDiscount", String.format(Locale.US, "%.2f%%", discounts / n))
				.put("SupplierProfit", String.format(Locale.US, "%.2f%%", profits / n))
				.put("SupplierList", suppliers));
		return reply;
	}

	/** An account's monthly movements: Scm1_m last year, Scm2_m the year before. */
	static JSONObject movements(Backend b, Backend.Request r) throws JSONException {
		JSONObject sums = new JSONObject();
		for (int m = 1; m <= 12; m++) {
			sums.put("Scm1_" + m, 0.0).put("Scm2_" + m, 0.0);
		}
		for (JSONObject row : Backend.where(Backend.rows(b.table("movements")), "IdxC", r.get("idxC"))) {
			String field = "Scm" + row.getInt("Ago") + "_" + row.getInt("Mm");
			sums.put(field, sums.getDouble(field) + row.getDouble("Scm"));
		}
		List<JSONObject> rows = new ArrayList<>();
		rows.add(sums);
		return Backend.all(rows);
	}
}
