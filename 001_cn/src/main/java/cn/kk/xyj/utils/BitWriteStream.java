/*
 * Packs integers of 0 to 32 bits into bytes, most significant bit first. It buffers a partly
 * filled byte in last, with position counting that byte's used bits, and sends full bytes to an
 * in-memory stream. getBytes flushes the partial byte padded with zero low bits and marks the
 * stream closed, so later writes throw.
 */
package cn.kk.xyj.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 位写入流，保存字节
 * @see BitReadStream
 */
public class BitWriteStream {

	private ByteArrayOutputStream bos = new ByteArrayOutputStream();
	/**
	 * 最后一个字节保存值
	 */
	private byte last;
	/**
	 * 当前字节中已写入的位数
	 */
	private int position;
	/**
	 * 是否关闭
	 */
	private boolean isClose;

	/**
	 * 写入值
	 * 
	 * @param bit
	 * @param value
	 * @throws IOException
	 */
	public void write(int bit, int value) throws IOException {
		if (isClose)
			throw new IOException("stream has close!");
		if (bit < 0 || bit > 32)
			throw new IOException("位数异常!");
		if (position != 0) {
			int left = 8 - position;
			if (bit <= left) {
				// Fits in the current byte: with position 3, writing 3 bits of value 5 (101)
				// shifts them left by 2 into bits 4..2, leaving position at 6.
				int val = (value & ((1 << bit) - 1)) << (left - bit);
				last |= val;
				position += bit;
				return;
			} else {
				// The top left bits of value complete the current byte, which is emitted; the
				// remaining bit-left low bits continue below.
				int val = (value >> (bit - left)) & ((1 << left) - 1);
				last |= val;
				bos.write(last);
				last = 0;
				position = 0;
				bit = bit - left;
			}
		}
		if (bit > 8) {
			while (bit > 8) {
				// Emits full bytes from the high end; the loop stops at 8 or fewer bits, so the
				// final chunk is buffered, not written.
				int val = (value >> (bit - 8)) & 0xff;
				last |= val;
				bos.write(last);
				last = 0;
				bit -= 8;
			}
		}
		if (bit > 0) {
			int val = (value & (int) (Math.pow(2, bit) - 1));
			// Puts the remaining low bits at the top of a fresh byte; position may reach 8, which
			// the next write or getBytes flushes.
			last = (byte) (val << (8 - bit));
			position = bit;
		}
	}

	public void write(int bit, boolean value) throws IOException {
		write(1, value ? 1 : 0);
	}

	public void write(int bit, int[] value) throws IOException {
		for (int i = 0; i < value.length; i++)
			write(bit, value[i]);

	}

	/**
	 * Each short is widened to int, so a negative value keeps only its low bit bits.
	 */
	public void write(int bit, short[] value) throws IOException {
		for (int i = 0; i < value.length; i++)
			write(bit, value[i]);
	}

	/**
	 * 获取流字节
	 * 
	 * @return
	 */
	public byte[] getBytes() {
		// Only the first call flushes and closes; later calls return the same bytes again.
		if (!isClose) {
			if (position != 0) {
				bos.write(last);
				last = 0;
				position = 0;
			}
			isClose = true;
		}
		return bos.toByteArray();
	}

}
