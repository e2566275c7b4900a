/*
 * Checks a 13-digit code against two 12-digit identifiers and, when the checks pass, reads an
 * installation date and hour out of it. setData runs decodeCertidãoReuso, which writes every
 * intermediate value into instance fields and leaves 1 (accepted) or 0 (rejected) in i_result for
 * getStatus to return. The unscrambled code is kept in s_CN_decoded, so getInstalationDate and
 * getInstalationHour only give meaningful results after setData on the same instance. Because all
 * state lives in fields, each call overwrites the previous one's values.
 */
package via.embratel.br;

import java.util.Calendar;

public class Reuso {
	
		int i_fator_caID;
		int i_fator_caID_CN;
		int i_fator_scID;
		String s_fator_caID_dig_1;
		String s_fator_caID_dig_2;
		int i_fator_caID_dig_1;
		int i_fator_caID_dig_2;
		String s_fator_caID_bit_1;
		String s_fator_caID_bit_2;
		/**
		 * Unscrambled 13-digit code. It is assigned only once the length, repeated-digit and caID
		 * checks pass; before that it is null or still holds an earlier call's value.
		 */
		String s_CN_decoded;
		/**
		 * Outcome of the last decode: 1 only when every check passes, otherwise 0.
		 */
		int i_result;
		int i_checksum_CN;
		String s_checksum_CN;
		int i_fator_checksum_1;
		int i_fator_checksum_2;
		String s_fator_checksum;
		String s_fator_checksum_1;
		String s_fator_checksum_2;
		String dataTesteReuso;
		
		
	/**
	 * Runs a chain of checks and stops at the first failure with i_result = 0. The chain is:
	 * lengths, repeated digits, caID digit sum, unscrambling, scID digit sum, then the two-digit
	 * checksum. A non-digit character in any position that is parsed throws NumberFormatException
	 * instead of yielding 0.
	 */
	public void decodeCertidãoReuso(String certidao, String caID,
			String scID) {

		// Lengths are checked first so that every later substring index is in range.
		if (certidao.length() != 13 || caID.length() != 12 || scID.length() != 12) {
			i_result = 0;
		} else if (certidao.equals("0000000000000") || certidao.equals("1111111111111")
				|| certidao.equals("2222222222222") || certidao.equals("3333333333333")
				|| certidao.equals("4444444444444") || certidao.equals("5555555555555")
				|| certidao.equals("6666666666666") || certidao.equals("7777777777777")
				|| certidao.equals("8888888888888") || certidao.equals("9999999999999")) {
			i_result = 0;
		} else if (caID.equals("000000000000") || caID.equals("111111111111")
				|| caID.equals("222222222222") || caID.equals("333333333333")
				|| caID.equals("444444444444") || caID.equals("555555555555")
				|| caID.equals("666666666666") || caID.equals("777777777777")
				|| caID.equals("888888888888") || caID.equals("999999999999")) {
			i_result = 0;
		} else if (scID.equals("000000000000") || scID.equals("111111111111")
				|| scID.equals("222222222222") || scID.equals("333333333333")
				|| scID.equals("444444444444") || scID.equals("555555555555")
				|| scID.equals("666666666666") || scID.equals("777777777777")
				|| scID.equals("888888888888") || scID.equals("999999999999")) { // Erro de scID
			i_result = 0;
		} else {
			
			
            // The first two digits, 00 to 99, must equal the caID digit sum. The unscrambling
            // keeps them in place, so they also form decoded positions [0,2).
            i_fator_caID_CN = Integer.parseInt(certidao.substring(0, 2));
                          
            // Sum of the first ten caID digits, range 0 to 90. The last two characters are never
            // read.
            i_fator_caID = Integer.parseInt(caID.substring(0, 1))
            + Integer.parseInt(caID.substring(1, 2))
            + Integer.parseInt(caID.substring(2, 3))
            + Integer.parseInt(caID.substring(3, 4))
            + Integer.parseInt(caID.substring(4, 5))
            + Integer.parseInt(caID.substring(5, 6))
            + Integer.parseInt(caID.substring(6, 7))
            + Integer.parseInt(caID.substring(7, 8))
            + Integer.parseInt(caID.substring(8, 9))
            + Integer.parseInt(caID.substring(9, 10));
            
            
            
            // Same ten-digit sum for scID. It is compared later with decoded positions [9,11).
            i_fator_scID = Integer.parseInt(scID.substring(0, 1))
            + Integer.parseInt(scID.substring(1, 2))
            + Integer.parseInt(scID.substring(2, 3))
            + Integer.parseInt(scID.substring(3, 4))
            + Integer.parseInt(scID.substring(4, 5))
            + Integer.parseInt(scID.substring(5, 6))
            + Integer.parseInt(scID.substring(6, 7))
            + Integer.parseInt(scID.substring(7, 8))
            + Integer.parseInt(scID.substring(8, 9))
            + Integer.parseInt(scID.substring(9, 10));
            
			
            // Mismatch rejects before any unscrambling, so s_CN_decoded is left untouched on this
            // path.
            if (i_fator_caID_CN != i_fator_caID) {
            	i_result = 0;
			} else {
				            	            	
            	// Each of the first two digits becomes a binary string left-padded to four
            	// characters. Example: 1 gives "1", padded to "0001"; 2 gives "10", padded to
            	// "0010". Digits 8 and 9 already produce four characters and need no padding.
            	s_fator_caID_dig_1 = Integer.toBinaryString(Integer.parseInt(certidao
                        .substring(0, 1)));
                    s_fator_caID_dig_2 = Integer.toBinaryString(Integer.parseInt(certidao
                        .substring(1, 2)));
                    if (s_fator_caID_dig_1.length() == 1)
                        s_fator_caID_dig_1 = "000" + s_fator_caID_dig_1;
                    else if (s_fator_caID_dig_1.length() == 2)
                        s_fator_caID_dig_1 = "00" + s_fator_caID_dig_1;
                    else if (s_fator_caID_dig_1.length() == 3)
                        s_fator_caID_dig_1 = "0" + s_fator_caID_dig_1;
                    if (s_fator_caID_dig_2.length() == 1)
                        s_fator_caID_dig_2 = "000" + s_fator_caID_dig_2;
                    else if (s_fator_caID_dig_2.length() == 2)
                        s_fator_caID_dig_2 = "00" + s_fator_caID_dig_2;
                    else if (s_fator_caID_dig_2.length() == 3)
                        s_fator_caID_dig_2 = "0" + s_fator_caID_dig_2;
                    // Index 3 is the lowest bit, which is the digit's parity. For a code starting
                    // "12" the bits are "1" and "0", which selects the third permutation. Every
                    // bit pair is covered, so s_CN_decoded is always assigned.
                    s_fator_caID_bit_1 = s_fator_caID_dig_1.substring(3, 4);
                    s_fator_caID_bit_2 = s_fator_caID_dig_2.substring(3, 4);
                    // The lowest bits of the first two digits select the permutation.
                    // Decoded layout: [0,2) caID factor, [2,5) day of year, [5,7) hour,
                    // [7,9) minute, [9,11) scID factor, [11,13) checksum.
                    if (s_fator_caID_bit_1.equals("0")
                        && s_fator_caID_bit_2.equals("0"))
                    s_CN_decoded = certidao.substring(0, 1)
                        + certidao.substring(1, 2)
                        + certidao.substring(2, 3)
                        + certidao.substring(6, 7)
                        + certidao.substring(10, 11)
                        + certidao.substring(3, 4)
                        + certidao.substring(12, 13)
                        + certidao.substring(5, 6)
                        + certidao.substring(9, 10)
                        + certidao.substring(4, 5)
                        + certidao.substring(7, 8)
                        + certidao.substring(8, 9)
                        + certidao.substring(11, 12);

                    else if (s_fator_caID_bit_1.equals("0")
                        && s_fator_caID_bit_2.equals("1"))
                    s_CN_decoded = certidao.substring(0, 1)
                        + certidao.substring(1, 2)
                        + certidao.substring(5, 6)
                        + certidao.substring(11, 12)
                        + certidao.substring(12, 13)
                        + certidao.substring(6, 7)
                        + certidao.substring(8, 9)
                        + certidao.substring(2, 3)
                        + certidao.substring(9, 10)
                        + certidao.substring(3, 4)
                        + certidao.substring(10, 11)
                        + certidao.substring(4, 5)
                        + certidao.substring(7, 8);

                    else if (s_fator_caID_bit_1.equals("1")
                        && s_fator_caID_bit_2.equals("0"))
                    s_CN_decoded = certidao.substring(0, 1)
                        + certidao.substring(1, 2)
                        + certidao.substring(2, 3)
                        + certidao.substring(9, 10)
                        + certidao.substring(11, 12)
                        + certidao.substring(6, 7)
                        + certidao.substring(10, 11)
                        + certidao.substring(4, 5)
                        + certidao.substring(8, 9)
                        + certidao.substring(5, 6)
                        + certidao.substring(12, 13)
                        + certidao.substring(3, 4)
                        + certidao.substring(7, 8);

                    else if (s_fator_caID_bit_1.equals("1")
                        && s_fator_caID_bit_2.equals("1"))
                    s_CN_decoded = certidao.substring(0, 1)
                        + certidao.substring(1, 2)
                        + certidao.substring(6, 7)
                        + certidao.substring(7, 8)
                        + certidao.substring(12, 13)
                        + certidao.substring(3, 4)
                        + certidao.substring(8, 9)
                        + certidao.substring(4, 5)
                        + certidao.substring(11, 12)
                        + certidao.substring(2, 3)
                        + certidao.substring(9, 10)
                        + certidao.substring(5, 6)
                        + certidao.substring(10, 11);

					// Decoded positions [9,11) must equal the scID digit sum.
					if (i_fator_scID != Integer
							.parseInt(s_CN_decoded.substring(9, 11))) {
						i_result = 0;
					} else {

						// The numeric value is unused in the comparison. The string form is
						// compared instead, so leading zeros matter.
						i_checksum_CN = Integer.parseInt(s_CN_decoded
								.substring(11, 13));
						s_checksum_CN = s_CN_decoded.substring(11, 13);
												
						// Sum of decoded digits 0 through 10, which excludes the checksum itself.
						i_fator_checksum_1 = Integer.parseInt(s_CN_decoded
								.substring(0, 1))
								+ Integer.parseInt(s_CN_decoded.substring(1, 2))
								+ Integer.parseInt(s_CN_decoded.substring(2, 3))
								+ Integer.parseInt(s_CN_decoded.substring(3, 4))
								+ Integer.parseInt(s_CN_decoded.substring(4, 5))
								+ Integer.parseInt(s_CN_decoded.substring(5, 6))
								+ Integer.parseInt(s_CN_decoded.substring(6, 7))
								+ Integer.parseInt(s_CN_decoded.substring(7, 8))
								+ Integer.parseInt(s_CN_decoded.substring(8, 9))
								+ Integer.parseInt(s_CN_decoded
										.substring(9, 10))
								+ Integer.parseInt(s_CN_decoded.substring(10,
										11));
						
						// Sum of decoded digits 2, 3, 7 and 8; the checksum's second digit is this
						// sum mod 10.
						i_fator_checksum_2 = Integer.parseInt(s_CN_decoded
								.substring(2, 3))
								+ Integer.parseInt(s_CN_decoded.substring(3, 4))
								+ Integer.parseInt(s_CN_decoded.substring(7, 8))
								+ Integer.parseInt(s_CN_decoded.substring(8, 9));
						
						// Both branches produce floor(sum / 2) mod 10 as the first checksum digit.
						// Example: decoded digits 1,2,0,4,5,1,0,3,0,1,2 sum to 19, which is odd,
						// giving 9. Digits 2, 3, 7 and 8 are 0+4+3+0 = 7, so the code must end in
						// "97".
						if (i_fator_checksum_1 % 2 == 1) {
							s_fator_checksum_1 = String
									.valueOf(((i_fator_checksum_1 - 1) / 2) % 10);
							s_fator_checksum_2 = String
									.valueOf(i_fator_checksum_2 % 10);
							s_fator_checksum = s_fator_checksum_1
									+ s_fator_checksum_2;
							
							if (s_checksum_CN.equals(s_fator_checksum)) {
								i_result = 1;
							} else {
								i_result = 0;
							}
						} else {
							s_fator_checksum_1 = String
									.valueOf((i_fator_checksum_1 / 2) % 10);
							s_fator_checksum_2 = String
									.valueOf(i_fator_checksum_2 % 10);
							s_fator_checksum = s_fator_checksum_1
									+ s_fator_checksum_2;
							
							if (s_checksum_CN.equals(s_fator_checksum)) {
								i_result = 1;
							} else {
								i_result = 0;
							}
						}
					}

            			}
			}  
            }

	/**
	 * Builds "day/month" from the day of year in decoded positions [2,5), placed in the current
	 * year. The argument is not read; the value comes from s_CN_decoded, so decodeCertidãoReuso
	 * must have assigned it.
	 */
	public String dateFormat(String diaDoAno) {

		Calendar cal = Calendar.getInstance();
		int anoVigente = cal.get(Calendar.YEAR);
		cal.set(Calendar.YEAR, anoVigente);
		// Calendar is lenient by default, so an out-of-range day such as 000 or 400 rolls into an
		// adjacent year instead of throwing.
		cal.set(Calendar.DAY_OF_YEAR, Integer.parseInt(s_CN_decoded
				.substring(2, 5)));
		// The day is left unpadded while the month is padded to two digits. Example: day of year
		// 045 gives "14/02".
		String dia = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		String s_mes = String.valueOf(cal.get(Calendar.MONTH) + 1);
		if (s_mes.length() == 1) {
			s_mes = "0" + s_mes;
		}
		// The result is cached in a field as well as returned.
		dataTesteReuso = dia + "/" + s_mes;

		return dataTesteReuso;
		
	}
	
	/**
	 * Sole public entry point for decoding; afterwards read getStatus before using the date or
	 * hour getters.
	 */
	public void setData(String certidao, String caID,
			String scID) {
		decodeCertidãoReuso(certidao, caID, scID);
	}

	public int getStatus() {
		return i_result;
	}
	
	/**
	 * Throws NullPointerException if no decode has reached the unscrambling step yet. It returns
	 * data even when getStatus is 0, provided the caID check passed.
	 */
	public String getInstalationDate() {			 
		return dateFormat(s_CN_decoded
				.substring(2, 5));
	}

	/**
	 * Joins decoded positions [5,7) and [7,9) unchanged, so "0930" gives "09:30". The hour and
	 * minute values are not range-checked.
	 */
	public String getInstalationHour() {
		return s_CN_decoded
				.substring(5, 7) + ":" + s_CN_decoded
				.substring(7, 9);
	}

}
