package com.talvezo;

import java.io.UnsupportedEncodingException;

public final class Base64 {
	
	/**
	 * The Base64 alphabet used by the encoder: characters A-Z, a-z, 0-9,
	 * '+' and '/', mapping to the values 0-63 in that order.
	 * */
	private static final byte[] alphabet = //
	{
			/* A */65,
			/* B */66,
			/* C */67,
			/* D */68,
			/* E */69,
			/* F */70,
			/* G */71,
			/* H */72,
			/* I */73,
			/* J */74,
			/* K */75,
			/* L */76,
			/* M */77,
			/* N */78,
			/* O */79,
			/* P */80,
			/* Q */81,
			/* R */82,
			/* S */83,
			/* T */84,
			/* U */85,
			/* V */86,
			/* W */87,
			/* X */88,
			/* Y */89,
			/* Z */90,
			/* a */97,
			/* b */98,
			/* c */99,
			/* d */100,
			/* e */101,
			/* f */102,
			/* g */103,
			/* h */104,
			/* i */105,
			/* j */106,
			/* k */107,
			/* l */108,
			/* m */109,
			/* n */110,
			/* o */111,
			/* p */112,
			/* q */113,
			/* r */114,
			/* s */115,
			/* t */116,
			/* u */117,
			/* v */118,
			/* w */119,
			/* x */120,
			/* y */121,
			/* z */122,
			/* 0 */48,
			/* 1 */49,
			/* 2 */50,
			/* 3 */51,
			/* 4 */52,
			/* 5 */53,
			/* 6 */54,
			/* 7 */55,
			/* 8 */56,
			/* 9 */57,
			/* + */43,
			/* / */47 };

	/**
	 * Encodes a byte array into Base64 notation, inserting a line break after
	 * every 76 output characters.
	 * 
	 * @param source
	 *            The data to convert
	 * @param encoding
	 *            The charset used to build the resulting string
	 */
	public static String encodeToString(byte[] source, String encoding) throws UnsupportedEncodingException {
		// Bytes to get, perhaps
		int len43 = source.length * 4 / 3;
		// This is the 4/3 size, plus one byte per 76 characters for newlines, plus 3 for rounding
		// and the padded last group.
		byte[] outBuff = new byte[len43 // Main 4:3
				+ ((len43 / 76) // New lines
						+ 3)]; // Extra padding

		int e = 0;
		// End of the last complete group of three bytes
		int len2 = source.length - source.length % 3;
		// Number of line breaks written so far
		int lineCount = 0;
		for (int d = 0; d < len2; d += 3) {
			outBuff[e++] = alphabet[(source[d] & 0xff) >> 2];
			outBuff[e++] = alphabet[(source[d] & 0x03) << 4 | (source[d + 1] & 0xff) >> 4];
			outBuff[e++] = alphabet[(source[d + 1] & 0x0f) << 2 | (source[d + 2] & 0xff) >> 6];
			outBuff[e++] = alphabet[source[d + 2] & 0x3f];

			// e also counts newlines, so subtracting lineCount breaks after every 76 data
			// characters, which is 19 groups.
			if ((e - lineCount) % 76 == 0 && e != 0)
			{
				outBuff[e++] = (byte) '\n';
				lineCount++;
			}
		}
		// One leftover byte gives 2 characters and "==", two bytes give 3 characters and "=".
		// Unused low bits are zero.
		switch (source.length % 3) {
		case 1:
			outBuff[e++] = alphabet[(source[len2] & 0xff) >> 2];
			outBuff[e++] = alphabet[(source[len2] & 0x03) << 4];
			outBuff[e++] = (byte) '=';
			outBuff[e++] = (byte) '=';
			break;
		case 2:
			outBuff[e++] = alphabet[(source[len2] & 0xff) >> 2];
			outBuff[e++] = alphabet[(source[len2] & 0x03) << 4 | (source[len2 + 1] & 0xff) >> 4];
			outBuff[e++] = alphabet[(source[len2 + 1] & 0x0f) << 2];
			outBuff[e++] = (byte) '=';
			break;
		default:
		}
		// Only the first e bytes are used, so the spare slack is dropped.
		return new String(outBuff, 0, e, encoding);

	}

	/**
	 * Returns an empty array for input under 4 bytes, and null if any character is outside the
	 * alphabet, whitespace and trailing '='.
	 */
	public static byte[] decode(final byte[] source) {
		int len = source.length;
		// Upper limit on size of output
		int len34 = len / 4 * 3;
		if (len34 == 0) {
			return new byte[0];
		}
		byte[] outBuff = new byte[len34];
		int equalsSignCount = 0;

		// Trim trailing white space and '=' padding, counting the padding
		while (len > 0) {
			// Trailing whitespace and '=' are stripped together in any order, and each '=' is
			// counted.
			byte last = source[len - 1];
			if (!(last == '\n' || last == '\r' || last == ' ' || last == '\t')) {
				if (last != '=') {
					break;
				}
				equalsSignCount++;
			}
			len--;
		}

		int outBuffPosn = 0;
		int bits = 0;
		int charCount = 0;
		// Cycle through source array
		for (int i = 0; i < len; i++) {
			int sbiDecode = source[i];

			// if white space, skip
			if (sbiDecode == '\n' || sbiDecode == '\r' || sbiDecode == ' ' || sbiDecode == '\t') {
				continue;
			}

			if (sbiDecode >= 'A' && sbiDecode <= 'Z') {
				sbiDecode -= 'A';
			} else if (sbiDecode >= 'a' && sbiDecode <= 'z') {
				// 'a' minus 'G' is 26, so lowercase maps to 26-51. Digits plus 4 map '0' (48) to
				// 52.
				sbiDecode -= 'G';
			} else if (sbiDecode >= '0' && sbiDecode <= '9') {
				sbiDecode += 4;
			} else if (sbiDecode == '+') {
				sbiDecode = 62;
			} else if (sbiDecode == '/') {
				sbiDecode = 63;
			} else {
				// not encoding data -- return null
				return null;
			}
			// Only the low 24 bits are read per group, and older bits shift out past the masks.
			bits = bits << 6 | sbiDecode;
			// Every fourth character completes three output bytes
			if (charCount % 4 == 3) {
				outBuff[outBuffPosn++] = (byte) ((0xff0000 & bits) >> 16);
				outBuff[outBuffPosn++] = (byte) ((0xff00 & bits) >> 8);
				outBuff[outBuffPosn++] = (byte) (bits & 0xff);
			}
			charCount++;
		} // end for: each input byte

		// Write the bytes of the final group that was shortened by padding
		if (equalsSignCount > 0) {
			// Shifts the partial group up to 24 bits. One '=' leaves 18 bits, which give two
			// bytes. Two leave 12 bits, which give one byte.
			int shifted = bits << equalsSignCount * 6;
			outBuff[outBuffPosn++] = (byte) ((0xff0000 & shifted) >> 16);
			if (equalsSignCount == 1) {
				outBuff[outBuffPosn++] = (byte) ((0xff00 & shifted) >> 8);
			}
		}
		// Trims to the bytes actually written.
		byte[] out = new byte[outBuffPosn];
		System.arraycopy(outBuff, 0, out, 0, outBuffPosn);

		return out;
	}
}
