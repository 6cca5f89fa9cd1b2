/*
 * Backend stand-in, receipts part: the receipts list and a new receipt (kept, with its number and
 * print data returned), and the pickers of the receipt form: card companies, their transaction
 * types, banks, branches, payers (customers) and stores.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Receipts {

	private Receipts() {
	}

	static void register(Backend b) {
		b.on("Reciept/Receipt.aspx", "table", r -> signedIn(b, r) ? list(b, r) : refusal());
		b.on("Reciept/Receipt.aspx", "execute", r -> signedIn(b, r) ? write(b, r) : refusal());
		b.on("Server/Combo/AshraiCardCompany.aspx", "table", r -> signedIn(b, r)
				? Backend.page(Backend.search(Backend.rows(b.table("card_companies")), r.get("q"), "Nm"), r, "C", true) : refusal());
		b.on("Server/Combo/AshraiIskaType.aspx", "table", r -> signedIn(b, r) ? Backend.page(Backend.search(Backend.where(
				Backend.rows(b.table("credit_types")), "CreditCompanyC", r.get("CreditCompanyC")), r.get("q"), "Nm"), r, "Kod", true) : refusal());
		b.on("Server/Combo/Bank.aspx", "table", r -> signedIn(b, r) ? Backend.page(Backend.rows(b.table("banks")), r, "C", false) : refusal());
		b.on("Server/Combo/BankBranch.aspx", "table", r -> signedIn(b, r)
				? Backend.page(Backend.where(Backend.rows(b.table("bank_branches")), "BankC", r.get("BankC")), r, "C", false) : refusal());
		b.on("Server/Combo/Store.aspx", "table", r -> signedIn(b, r)
				? Backend.page(Backend.search(Backend.rows(b.table("stores")), r.get("q"), "Nm", "Kod"), r, "C", true) : refusal());
	}

	private static boolean signedIn(Backend b, Backend.Request r) throws JSONException {
		return Session.caller(b, r) != null;
	}

	private static JSONObject refusal() throws JSONException {
		return message("Please log in again");
	}

	private static JSONObject message(String text) throws JSONException {
		return new JSONObject().put("Msg", text);
	}

	/** The company's receipts, by number, date from FDate (dd/MM/yyyy), customer code and name. */
	private static JSONObject list(Backend b, Backend.Request r) throws Exception {
		List<JSONObject> rows = Backend.where(Backend.rows(b.table("receipts")), "Company", r.get("Company"));
		rows = Backend.search(Backend.search(Backend.search(rows, r.get("Doc"), "Doc"), r.get("IdxKod"), "IdxKod"), r.get("IdxNm"), "IdxNm");
		if (r.get("FDate") != null) {
			Date from = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(r.get("FDate"));
			List<JSONObject> kept = new ArrayList<>();
			for (JSONObject row : rows) {
				if (!date(row.getString("DateDoc")).before(from)) {
					kept.add(row);
				}
			}
			rows = kept;
		}
		return Backend.page(rows, r, "Doc", true);
	}

	private static Date date(String mmddyyyy) throws ParseException {
		return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(mmddyyyy);
	}

	/** A row of a data set whose field equals the value, or null. */
	private static JSONObject find(List<JSONObject> rows, String field, String value) {
		List<JSONObject> found = Backend.where(rows, field, value == null ? "" : value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static double amount(String text) {
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/**
	 * Keeps a receipt sent as Data: checks the payer, each card and cheque row and that Scm is the
	 * cash plus the rows; answers Msg ok with the new Doc and the print data (Params, Table).
	 */
	private static JSONObject write(Backend b, Backend.Request r) throws Exception {
		JSONObject data = new JSONObject(r.get("Data"));
		JSONObject params = data.getJSONObject("Params");
		JSONObject customer = find(Backend.rows(b.table("customers")), "C", params.optString("IdxC", null));
		if (customer == null) {
			return message("Unknown customer");
		}
		double total = amount(params.getString("ScmMezuman"));
		JSONArray table = new JSONArray();
		if (total > 0) {
			table.put(new JSONObject().put("PayType", 1).put("Money", total));
		}
		JSONArray payments = data.getJSONArray("Table");
		for (int i = 0; i < payments.length(); i++) {
			JSONObject row = new JSONObject(payments.getJSONObject(i).toString());
			row.put("Money", amount(row.getString("Money")));
			if (row.getInt("PayType") == 2) {
				JSONObject bank = find(Backend.rows(b.table("banks")), "C", row.optString("Bank", null));
				JSONObject branch = find(Backend.where(Backend.rows(b.table("bank_branches")), "BankC", row.optString("Bank", "")), "C",
						row.optString("BankBranch", null));
				if (bank == null || branch == null) {
					return message("Cheque " + (i + 1) + ": unknown bank or branch");
				}
				row.put("BankNm", bank.getString("Nm")).put("BankBranchNm", branch.getString("Nm"));
			} else {
				String company = row.getString("CreditCompany");
				JSONObject card = find(Backend.rows(b.table("card_companies")), "C", company);
				JSONObject type = find(Backend.where(Backend.rows(b.table("credit_types")), "CreditCompanyC", company), "Kod",
						row.getString("TransactionType"));
				if (card == null || type == null) {
					return message("Unknown card company or transaction type");
				}
				row.put("CreditCompanyNm", card.getString("Nm")).put("TransactionTypeNm", type.getString("Nm"));
				row.put("FirstPayment", amount(row.getString("FirstPayment")));
			}
			total += row.getDouble("Money");
			table.put(row);
		}
		if (total <= 0 || Math.abs(total - amount(params.getString("Scm"))) > 0.005) {
			return message("The total " + params.getString("Scm") + " is not the sum of the payments");
		}
		JSONArray receipts = b.table("receipts");
		JSONObject receipt = new JSONObject();
		synchronized (receipts) {
			receipt.put("Company", r.get("Company")).put("Doc", Backend.next(receipts, "Doc"));
			receipt.put("DateDoc", params.getString("DateDoc")).put("TimeDoc", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
			receipt.put("Money", total).put("IdxC", customer.get("C")).put("IdxKod", customer.get("Kod")).put("IdxNm", customer.get("Nm"));
			receipt.put("TaxID", customer.optString("TaxID")).put("Reference", params.optString("Reference"));
			receipt.put("Remarks", params.optString("Remarks")).put("Table", table);
			receipts.put(receipt);
		}
		return print(receipt).put("Msg", "ok").put("Doc", receipt.get("Doc"));
	}

	/**
	 * What the receipt printer reads: Params, a JSON text with DocDedtails, and the payment rows
	 * in Table (a receipt of the data set has one cash row).
	 */
	static JSONObject print(JSONObject receipt) throws JSONException {
		JSONObject details = new JSONObject();
		for (String key : new String[] {"DateDoc", "TimeDoc", "Doc", "IdxNm", "IdxKod", "TaxID"}) {
			details.put(key, receipt.optString(key));
		}
		JSONArray table = receipt.optJSONArray("Table");
		if (table == null) {
			table = new JSONArray().put(new JSONObject().put("PayType", 1).put("Money", receipt.getDouble("Money")));
		}
		JSONObject reply = new JSONObject();
		reply.put("Params", new JSONObject().put("DocDedtails", new JSONArray().put(details)).toString());
		return reply.put("Table", table);
	}
}
