/*
 * Holds one appointment as six strings (row id, doctor name, interval, date, address and status).
 * Every accessor stores or returns the value unchanged, so any date parsing or status mapping has
 * to happen in the code that uses them.
 */
package com.peldenia.counsel.entity.user;

public class AppointmentEntity {

	private String rowid;
	private String doctorname;
	private String reserveinterval;
	private String reservedate;
	private String reserveaddr;
	private String status;
	public String getRowid() {
		return rowid;
	}
	public void setRowid(String rowid) {
		this.rowid = rowid;
	}
	public String getDoctorname() {
		return doctorname;
	}
	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}
	public String getReserveinterval() {
		return reserveinterval;
	}
	public void setReserveinterval(String reserveinterval) {
		this.reserveinterval = reserveinterval;
	}
	public String getReservedate() {
		return reservedate;
	}
	public void setReservedate(String reservedate) {
		this.reservedate = reservedate;
	}
	public String getReserveaddr() {
		return reserveaddr;
	}
	public void setReserveaddr(String reserveaddr) {
		this.reserveaddr = reserveaddr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}	
	
}
