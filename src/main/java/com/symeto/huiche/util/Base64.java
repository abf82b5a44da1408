/*
 * Encodes bytes to standard Base64 text with the A–Z, a–z, 0–9, '+', '/' alphabet and '=' padding,
 * and decodes it back. A static block builds both lookup tables once. encode turns each 3-byte
 * group into 4 characters and pads the last partial group. decode first compacts out whitespace,
 * then converts 4-character groups, handling the final group on its own because only it may hold
 * padding. Invalid input makes decode return null rather than throw.
 */
package com.symeto.huiche.util;

public final class Base64 {
	/**
	 * Indexed by character code below 128; -1 marks characters outside the alphabet, '=' included.
	 */
	private static byte[] decodeTable;
	private static char[] encodeTable;// 编码表
	private static char PAD = '=';

	static {
		decodeTable = new byte[128];
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = -1;
		}

		for (int i = 'Z'; i >= 'A'; i--)
			decodeTable[i] = (byte) (i - 'A');

		for (int i = 'z'; i >= 'a'; i--)
			decodeTable[i] = (byte) (i - 'a' + 26);

		for (int i = '9'; i >= '0'; i--)
			decodeTable[i] = (byte) (i - '0' + 52);

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		encodeTable = new char[64];

		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char) ('A' + i);

		int i = 26, k = 0;
		for (; i <= 51; ++i, ++k)
			encodeTable[i] = (char) ('a' + k);

		i = 52;
		k = 0;
		for (; i <= 61; ++i, ++k)
			encodeTable[i] = (char) ('0' + k);
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	private static boolean isWhitespace(char c) {
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

	private static boolean isPad(char c) {
		return (c == PAD);
	}

	private static boolean isBase64Char(char c) {
		// The c < 128 test must come first so the table is never indexed past its end.
		return (c < 128) && (decodeTable[c] != -1);
	}

	/**
	 * Moves non-whitespace characters to the front of the same array and returns how many there
	 * are; the tail past that count is left as it was.
	 */
	private static int removeWhitespace(char[] chars) {
		int p = 0;
		if (chars != null) {
			int len = chars.length;
			for (int i = 0; i < len; i++) {
				if (!isWhitespace(chars[i]))
					chars[p++] = chars[i];
			}
		}
		return p;
	}

	public static String encode(byte[] data) {
		if (data == null)
			return null;
		// data length in bits
		int len = data.length * 8;
		if (len == 0)
			return "";

		int remainder = len % 24;
		int c;
		c = len / 24;
		// Each full or partial 24-bit group yields 4 characters. For example, 4 bytes is 32 bits,
		// which is one full group plus 8 bits, so 8 characters.
		int outLen = remainder != 0 ? 4 * (c + 1) : 4 * c;

		char[] out = new char[outLen];

		byte d1, d2, d3, b1, b2, b3;
		int datai = 0;
		int outi = 0;
		for (int i = 0; i < c; i++) {
			d1 = data[datai++];
			d2 = data[datai++];
			d3 = data[datai++];

			b1 = (byte) (d2 & 0x0f);
			b2 = (byte) (d1 & 0x03);
			// For a negative byte the shift pulls in sign bits, and the XOR clears them so the
			// index stays in 0..63. For example, 0xFF shifted by 2 and XORed with 0xc0 gives 63.
			d1 = (d1 & ~0x7f) == 0 ? (byte) (d1 >> 2)
					: (byte) ((d1 >> 2) ^ 0xc0);
			d2 = (d2 & ~0x7f) == 0 ? (byte) (d2 >> 4)
					: (byte) ((d2 >> 4) ^ 0xf0);
			b3 = (d3 & ~0x7f) == 0 ? (byte) (d3 >> 6)
					: (byte) ((d3 >> 6) ^ 0xfc);

			// Worked example: the bytes 77, 97, 110 give the indexes 19, 22, 5, 46, which are the
			// characters TWFu.
			out[outi++] = encodeTable[d1];
			out[outi++] = encodeTable[d2 | (b2 << 4)];
			out[outi++] = encodeTable[b3 | (b1 << 2)];
			out[outi++] = encodeTable[d3 & 0x3f];
		}
		// One leftover byte fills two characters, the second holding its low 2 bits shifted up,
		// followed by two pads.
		if (remainder == 8) {
			d1 = data[datai++];
			b2 = (byte) (d1 & 0x03);
			d1 = (d1 & ~0x7f) == 0 ? (byte) (d1 >> 2)
					: (byte) ((d1 >> 2) ^ 0xc0);

			out[outi++] = encodeTable[d1];
			out[outi++] = encodeTable[b2 << 4];
			out[outi++] = PAD;
			out[outi++] = PAD;
		} else if (remainder == 16) {
			d1 = data[datai++];
			d2 = data[datai++];
			b1 = (byte) (d2 & 0x0f);
			b2 = (byte) (d1 & 0x03);
			d1 = (d1 & ~0x7f) == 0 ? (byte) (d1 >> 2)
					: (byte) ((d1 >> 2) ^ 0xc0);
			d2 = (d2 & ~0x7f) == 0 ? (byte) (d2 >> 4)
					: (byte) ((d2 >> 4) ^ 0xf0);

			out[outi++] = encodeTable[d1];
			out[outi++] = encodeTable[d2 | (b2 << 4)];
			out[outi++] = encodeTable[(b1 << 2)];
			out[outi++] = PAD;
		}

		return new String(out);

	}

	/**
	 *
	 * @param encoded
	 *            编码字符串
	 * @return 解码后的字节数组，非法输入返回 null
	 */
	public static byte[] decode(String encoded) {
		if (encoded == null)
			return null;
		char[] base64Data = encoded.toCharArray();

		int len = removeWhitespace(base64Data);
		// Length is checked after whitespace is removed, so line-wrapped input still counts as a
		// multiple of 4.
		if (len % 4 != 0)
			return null;

		int datalen = len / 4;
		// Empty or whitespace-only input decodes to an empty array, not null.
		if (datalen == 0)
			return new byte[0];

		byte c1, c2, c3, c4;
		int datai = 0;
		int decodedDatai = 0;
		int randSize = datalen * 3;
		// Sized for unpadded input; when the last group is padded, a shorter copy is returned
		// instead.
		byte[] decodedData = new byte[randSize];

		int endi = datalen - 1;

		// Every group but the last must decode to a full 3 bytes from alphabet characters only.
		for (int i = 0; i < endi; i++) {
			char base64char1 = base64Data[datai++];
			if (!isBase64Char(base64char1))
				return null;
			c1 = decodeTable[base64char1];

			char base64char2 = base64Data[datai++];
			if (!isBase64Char(base64char2)) {
				return null;
			}
			c2 = decodeTable[base64char2];

			char base64char3 = base64Data[datai++];
			if (!isBase64Char(base64char3)) {
				return null;
			}
			c3 = decodeTable[base64char3];

			char base64char4 = base64Data[datai++];
			if (!isBase64Char(base64char4)) {
				return null;
			}
			c4 = decodeTable[base64char4];

			decodedData[decodedDatai++] = (byte) ((c1 << 2) | (c2 >> 4));

			decodedData[decodedDatai++] = (byte) (((c2 & 0x0f) << 4) | ((c3 >> 2) & 0x0f));

			decodedData[decodedDatai++] = (byte) ((c3 << 6) | c4);
		}

		char character = base64Data[datai++];
		if (!(isBase64Char(character)))
			return null;
		c1 = decodeTable[character];

		character = base64Data[datai++];
		if (!isBase64Char(character))
			return null;
		c2 = decodeTable[character];

		char character3 = base64Data[datai++];
		char character4 = base64Data[datai++];
		// A last group without padding adds three more bytes, and the full array is returned
		// below.
		if (isBase64Char(character3) && isBase64Char(character4)) {
			c3 = decodeTable[character3];
			c4 = decodeTable[character4];

			decodedData[decodedDatai++] = (byte) ((c1 << 2) | (c2 >> 4));
			decodedData[decodedDatai++] = (byte) (((c2 & 0x0f) << 4) | ((c3 >> 2) & 0x0f));
			decodedData[decodedDatai++] = (byte) ((c3 << 6) | c4);

		} else if (isPad(character3) && isPad(character4)) {
			// With two pads only one byte is encoded, so the low 4 bits of the second character
			// must be zero. For example, QQ== gives the single byte 65, while QR== is rejected.
			if ((c2 & 0x0f) != 0) {
				return null;
			}
			byte[] tmp = new byte[endi * 3 + 1];
			System.arraycopy(decodedData, 0, tmp, 0, endi * 3);
			tmp[decodedDatai] = (byte) ((c1 << 2) | (c2 >> 4));
			return tmp;
		} else if (!isPad(character3) && isPad(character4)) {
			c3 = decodeTable[character3];
			// With one pad two bytes are encoded, so the low 2 bits of the third character must be
			// zero.
			if ((c3 & 0x03) != 0)
				return null;
			byte[] tmp = new byte[endi * 3 + 2];
			System.arraycopy(decodedData, 0, tmp, 0, endi * 3);
			tmp[decodedDatai++] = (byte) ((c1 << 2) | (c2 >> 4));
			tmp[decodedDatai] = (byte) (((c2 & 0x0f) << 4) | ((c3 >> 2) & 0x0f));

			return tmp;

		} else {
			// A pad followed by a non-pad, or any other character, is rejected.
			return null;
		}

		return decodedData;
	}
}
