/*
 * Reads one work-log entry from JSON: date and times, hours worked, worker, customer and project
 * details, remarks, and a code, each returned by a getter and possibly null.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class WorkLog {

	public final String getDate() {
		return date;
	}

	public final String getFromTime() {
		return fromTime;
	}

	public final Double getTotalHours() {
		return totalHours;
	}

	public final String getWorkerName() {
		return workerName;
	}

	public final String getWorkerCode() {
		return workerCode;
	}

	public final String getCustomerName() {
		return customerName;
	}

	public final String getCustomerCode() {
		return customerCode;
	}

	private String date = null;          // 	Date
	private String fromTime = null;      // 	FromTime
	private Double totalHours = null;    // 	TotalHours
	private String workerName = null;    // 	WorkerNm
	private String customerName = null;  // 	CustomerNm
	private String projectName = null;   // 	ProjectNm
	private String remarks = null;       // 	Remarks
	private String untilTime = null;     // 	UntilTime

	public final String getProjectName() {
		return projectName;
	}

	public final String getRemarks() {
		return remarks;
	}

	public final String getUntilTime() {
		return untilTime;
	}

	private String customerCode = null;  // 	CustomerKod
	private String code = null;          // 	C

	/**
	 * The entry's own code, the cursor of the next page.
	 */
	public final String getCode() {
		return code;
	}
	private String workerCode = null;    // 	WorkerKod

	public WorkLog(final JSONObject jo) {
		// Read before the try with a null fallback, so the code is set, or null when C is absent,
		// even if every later key fails.
		code = jo.optString("C", null);
		// The keys are read in the order below, and the first missing one ends the block. For
		// example, with ProjectNm absent, date through customerName keep their values while
		// projectName, remarks, customerCode, workerCode and untilTime stay null.
		try {
			date = jo.getString("Date");

			fromTime = jo.getString("FromTime");

			totalHours = Double.valueOf(jo.getDouble("TotalHours"));

			workerName = jo.getString("WorkerNm");

			customerName = jo.getString("CustomerNm");

			projectName = jo.getString("ProjectNm");

			remarks = jo.getString("Remarks");

			customerCode = jo.getString("CustomerKod");

			workerCode = jo.getString("WorkerKod");

			untilTime = jo.getString("UntilTime");

		} catch (final Exception ex) {
		}
	}
}
