/*
 * Holds the data saved for one step as public fields: step id, patient tag, Stuffs id-value pairs
 * and file strings.
 */
package com.peldenia.counsel.entity.user;

import java.util.List;

public class FillVisitStepdataSave {
	public String stepid;
	public String patienttag;
	public List<Stuffs> stuffs ;
	public List<String> files;
	
	public static class Stuffs{
		public String stuffid;
		public String value;
	}
}
