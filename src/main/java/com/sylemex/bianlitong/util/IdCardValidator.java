/*
 * Checks an ID number string by its length and the birth date embedded in it. isValid accepts only
 * 15 or 18 characters, then takes the date starting at index 6 and requires it to be a real
 * calendar date.
 */
package com.sylemex.bianlitong.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.sylemex.bianlitong.util2.Logger;

public class IdCardValidator {
	private static byte[] weights = new byte[17];

	/**
	 * Weight i is 2^(17-i) mod 11. For i = 0 that is 131072 mod 11 = 7, and for i = 16 it is 2.
	 */
	private static void initWeights() {
		for (int i = 0; i < weights.length; i++) {
			int num = (int) Math.pow(2, (weights.length - i));
			weights[i] = (byte) (num % 11);
		}
	}

	public static boolean isValid(String id) {
		initWeights();

		return checkLength(id, false) && isValidDate(extractBirthDate(id, id.length() == 18));
	}

	private static boolean checkLength(String id, boolean convert) {
		boolean valid = (id.length() == 15 || id.length() == 18);

		if (valid) {
			if (id.length() == 18) {
				// the check digit is not verified
			}
		}

		return valid;
	}

	private static String computeCheckCode(String id) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += Integer.parseInt(id.substring(i, i + 1)) * weights[i];
		}
		byte value = (byte) (sum % 11);
		String checkCode = "10X98765432".substring(value, value + 1);

		return checkCode;
	}

	/**
	 * With 18 characters, the eight digits at indexes 6 to 13 are read as yyyyMMdd. With 15
	 * characters, the six digits at 6 to 11 are read as yyMMdd with "19" put in front.
	 */
	private static String extractBirthDate(String id, boolean convert) {
		return convert ? id.substring(6, 6 + 8) : "19" + id.substring(6, 6 + 6);
	}

	private static boolean isValidDate(String date) {

		String dateStr = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
		System.out.println(dateStr);
		DateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing rejects impossible values such as month 13 or day 32 instead of
		// rolling them over. The ParseException is logged and the date counts as invalid.
		dateFmt.setLenient(false);
		boolean valid = false;

		// main check
		try {
			if (dateFmt.parse(dateStr) != null) {
				valid = true;
			}
		} catch (ParseException pe) {
			Logger.logThrowable(pe);
		}

		return valid;
	}

}
