/*
 * Computes the SHA-1 digest of a byte array and returns it as 40 uppercase hex characters. The
 * message is padded with a 0x80 byte, zeros and its 64-bit big-endian bit length to a multiple of
 * 64 bytes. Each 64-byte block is then expanded into an 80-word schedule and mixed through four
 * 20-round groups into the five-word state. The state and schedule are static and shared by all
 * calls, so sha1Hex is synchronized to run one call at a time.
 */
package net.telrovio.android.client.util;

public final class Sha1 {

	/**
	 * Initial hash values of SHA-1.
	 */
	private static final int[] initialState = new int[] {
			// state[0]..state[4]
			0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0 };
	/**
	 * Chaining state, reset from initialState at the start of every call.
	 */
	private static int[] hashState = new int[5];
	/**
	 * Message schedule for the current block, rewritten for each block.
	 */
	private static int[] schedule = new int[80];

	/**
	 * Circular left rotation; >>> brings the high bits in at the bottom without sign extension.
	 */
	private static int rotateLeft(int a, int s) {
		return (a << s) | (a >>> (32 - s));
	}

	public static synchronized String sha1Hex(byte[] message) {

		// The state is reset first, because hashState still holds the previous call's result.
		System.arraycopy(initialState, 0, hashState, 0, initialState.length);

		int messageLen;
		int totalLen;
		{
			int r = message.length;
			// messageLen counts the zero bytes between 0x80 and the 8-byte length. When k is 56 or
			// more, those 9 bytes no longer fit and a second block is added. For 3 bytes, k is 3,
			// giving 52 zeros and 64 in total; for 60 bytes, 59 zeros and 128 in total.
			int k = r % 64;
			if (k < 56) {
				messageLen = 56 - 1 - k;
				totalLen = r - k + 64;
			} else if (k == 56) {
				messageLen = 63;
				totalLen = r + 8 + 64;
			} else {
				messageLen = 56 + 63 - k;
				totalLen = r - k + 64 + 64;
			}
		}
		byte[] paddedMessage = new byte[totalLen];
		System.arraycopy(message, 0, paddedMessage, 0, message.length);
		int rIdx = message.length;
		paddedMessage[rIdx++] = (byte) 0x80;
		int l = 0;
		while (l < messageLen) {
			paddedMessage[rIdx++] = (byte) 0;
			l++;
		}
		{
			// The 8L makes this a long multiplication, so inputs of 256 MiB or more do not
			// overflow int.
			long messageLenInBits = message.length * 8L;

			byte messageLenInBitsB4 = (byte) ((messageLenInBits >> 32) & 0xFF);
			byte messageLenInBitsB3 = (byte) ((messageLenInBits >> 40) & 0xFF);
			byte messageLenInBitsB2 = (byte) ((messageLenInBits >> 48) & 0xFF);
			byte messageLenInBitsB1 = (byte) ((messageLenInBits >> 56));

			byte messageLenInBitsB5 = (byte) ((messageLenInBits >> 24) & 0xFF);
			byte messageLenInBitsB6 = (byte) ((messageLenInBits >> 16) & 0xFF);
			byte messageLenInBitsB7 = (byte) ((messageLenInBits >> 8) & 0xFF);
			byte messageLenInBitsB8 = (byte) ((messageLenInBits) & 0xFF);

			// The length is written most significant byte first, B1 holding bits 56 to 63, as
			// SHA-1 requires.
			paddedMessage[rIdx++] = messageLenInBitsB1;
			paddedMessage[rIdx++] = messageLenInBitsB2;
			paddedMessage[rIdx++] = messageLenInBitsB3;
			paddedMessage[rIdx++] = messageLenInBitsB4;
			paddedMessage[rIdx++] = messageLenInBitsB5;
			paddedMessage[rIdx++] = messageLenInBitsB6;
			paddedMessage[rIdx++] = messageLenInBitsB7;
			paddedMessage[rIdx++] = messageLenInBitsB8;
		}

		// Process each 512-bit block.
		int numBlocks = paddedMessage.length / 64;
		for (int curBlock = 0; curBlock < numBlocks; curBlock++) {
			// Load the block as sixteen big-endian 32-bit words.
			for (int i = 0; i <= 15; i++) {
				// & 0xff stops sign extension, so a byte such as 0x80 cannot set the upper bits of
				// the word.
				int t = (paddedMessage[curBlock * 64 + i * 4] & 0xff) << 24;
				t = t | (paddedMessage[curBlock * 64 + i * 4 + 1] & 0xff) << 16;
				t = t | (paddedMessage[curBlock * 64 + i * 4 + 2] & 0xff) << 8;
				t = t | (paddedMessage[curBlock * 64 + i * 4 + 3] & 0xff);
				schedule[i] = t;
			}

			for (int i = 16; i <= 79; i++) {
				// (16 to 79) Extend the sixteen 32-bit words into eighty
				// 32-bit words
				schedule[i] = rotateLeft(schedule[(i - 3)]
						^ schedule[(i - 8)] ^ schedule[(i - 14)]
						^ schedule[(i - 16)], 1);
			}

			// copy state[0..4] to work[0..4]
			int[] work = new int[5];
			for (int i = 0; i < work.length; i++) {
				work[i] = hashState[i];
			}

			// 80 rounds in four groups of 20
			for (int i = 0; i <= 19; i++) {
				final int constant = 0x5a827999;
				// Rounds 0 to 19 use the choose function: each bit comes from work[2] where
				// work[1] is 1, else from work[3]. The int additions wrap modulo 2^32, as SHA-1
				// requires.
				int temp = rotateLeft(work[0], 5)
						+ ((work[1] & work[2]) | (~work[1] & work[3]))
						+ work[4] + schedule[i] + constant;
				// Every round shifts the five words down one slot, rotates the old first word by
				// 30 into slot 2 and puts temp on top.
				work[4] = work[3];
				work[3] = work[2];
				work[2] = rotateLeft(work[1], 30);
				work[1] = work[0];
				work[0] = temp;
			}
			for (int i = 20; i <= 39; i++) {
				final int constant = 0x6ed9eba1;
				// Rounds 20 to 39 and 60 to 79 use the parity function, a three-way XOR, each
				// group with its own standard constant.
				int temp = rotateLeft(work[0], 5)
						+ (work[1] ^ work[2] ^ work[3]) + work[4]
						+ schedule[i] + constant;
				work[4] = work[3];
				work[3] = work[2];
				work[2] = rotateLeft(work[1], 30);
				work[1] = work[0];
				work[0] = temp;
			}
			for (int i = 40; i <= 59; i++) {
				final int constant = 0x8f1bbcdc;
				// Rounds 40 to 59 use the majority function: a bit is 1 when at least two of the
				// three inputs are 1.
				int temp = rotateLeft(work[0], 5)
						+ ((work[1] & work[2]) | (work[1] & work[3]) | (work[2] & work[3]))
						+ work[4] + schedule[i] + constant;
				work[4] = work[3];
				work[3] = work[2];
				work[2] = rotateLeft(work[1], 30);
				work[1] = work[0];
				work[0] = temp;
			}
			for (int i = 60; i <= 79; i++) {
				final int constant = 0xca62c1d6;
				int temp = rotateLeft(work[0], 5)
						+ (work[1] ^ work[2] ^ work[3]) + work[4]
						+ schedule[i] + constant;
				work[4] = work[3];
				work[3] = work[2];
				work[2] = rotateLeft(work[1], 30);
				work[1] = work[0];
				work[0] = temp;
			}

			// add loop result into state:

			for (int i = 0; i < work.length; i++) {
				// A wrapping addition; the updated state seeds the next block and becomes the
				// digest after the last block.
				hashState[i] += work[i];
			}

			for (int i = 0; i < schedule.length; i++) {
				schedule[i] = 0;
			}
		}

		// The digest is the five state words in big-endian order, 20 bytes in all.
		byte[] digest = new byte[20];
		for (int i = 0; i < hashState.length; i++) {
			digest[4 * i] = (byte) (hashState[i] >>> 24);
			digest[4 * i + 1] = (byte) (hashState[i] >>> 16);
			digest[4 * i + 2] = (byte) (hashState[i] >>> 8);
			digest[4 * i + 3] = (byte) (hashState[i]);
		}

		String digestHex = "";
		for (int i = 0; i < digest.length; i++) {
			// Two hex characters per byte give 40 characters in all.
			digestHex += byte2hex(digest[i]);
		}
		return digestHex;
	}

	private static String byte2hex(byte value) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] hex = new char[2];
		// A byte widens to a sign-extended int before >>>, so & 0xf is needed: 0xA5 is -91, which
		// yields 'A' here and '5' below.
		hex[0] = hexDigits[value >>> 4 & 0xf];
		hex[1] = hexDigits[value & 0xf];
		return new String(hex);
	}
}
