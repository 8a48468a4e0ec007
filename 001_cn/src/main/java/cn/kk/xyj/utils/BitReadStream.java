package cn.kk.xyj.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用于字节的二进制读取流
 * @see BitWriteStream
 */
public class BitReadStream {

	/**
	 * 输入流
	 */
	private InputStream is;
	/**
	 * 最后一个字节保存值
	 */
	private byte last;
	/**
	 * 当前字节中已读取的位数
	 */
	private int position;

	/**
	 * 构造方法
	 * @param dis
	 */
	public BitReadStream (InputStream dis)
	{
		is = dis;
	}

	/**
	 * Reads bits from the high bit down and returns them right-aligned. position counts bits
	 * already taken from last; 0 means the next byte must be fetched. Example: for bytes 0xAB
	 * 0xCD, read(4) gives 0xA, then read(8) gives 0xBC.
	 */
	public int read (int bit) throws IOException {
		// bit 0 returns 0 and leaves the stream and position unchanged.
		if (bit > 32 || bit < 0)
			throw new IOException("位数异常");
		int value = 0;
		byte[] readVal = new byte[1];
		if (position != 0) {
			int left = 8 - position;
			if (bit <= left) {
				// last is a signed byte, so the mask after the shift strips copied sign bits.
				value = (last >> (left - bit))
						& (int) (Math.pow(2, bit) - 1);
				position += bit;
				return value;
			} else {
				value = (last & (byte) (Math.pow(2, left) - 1)) << (bit - left);
				position = 0;
				bit = bit - left;
			}
		}
		if (bit > 8) {
			while (bit > 8) {
				is.read(readVal);
				last = readVal[0];
				// & 0xff keeps a byte with its high bit set from adding a negative value.
				value += (last & 0xff) << (bit - 8);
				bit -= 8;
			}
		}
		if (bit > 0) {
			is.read(readVal);
			last = readVal[0];
			value += last >> (8 - bit) & (int) (Math.pow(2, bit) - 1);
			position = bit;
		}

		return value;
	}

	/**
	 * 读取一个位，并自动转为boolean
	 * @return
	 * @throws IOException
	 */
	public boolean readBoolean () throws IOException {
		int val = read(1);
		return val > 0;
	}

	/**
	 * 读取4个字节，返回其int值
	 * @return
	 * @throws IOException
	 */
	public int readInt () throws IOException {
		return readInt(32);
	}

	/**
	 * 读取指定位数的整数,0至32位
	 * @param bit
	 * @return
	 * @throws IOException
	 * @see #readInt()
	 */
	public int readInt (int bit) throws IOException {
		return read(bit);
	}

	/**
	 * 读int数组
	 * @param length 长度
	 * @return
	 * @throws IOException
	 * @see #readInts(int,int)
	 */
	public int[] readInts (int length) throws IOException {
		return readInts(32, length);
	}

	/**
	 * 读取字节数组为Int数组
	 * @param bit
	 * @param length
	 * @return
	 * @throws IOException
	 * @see #readInt(int)
	 */
	public int[] readInts (int bit, int length) throws IOException {
		int[] value = new int[length];
		for (int i = 0; i < length; i++) {
			value[i] = read(bit);
		}
		return value;
	}

	/**
	 * 读取8个字节，返回其long值
	 * @return
	 * @throws IOException
	 */
	public long readLong () throws IOException {
		return readLong(64);
	}

	/**
	 * 读长整型
	 * @param bit
	 * @return
	 * @throws IOException
	 */
	public long readLong (int bit) throws IOException {
		long val;
		if (bit > 32)
			val = ((long) read(bit - 32) << 32) + (read(32) & 0xFFFFFFFFL);
		else
			val = read(bit);
		return val;
	}

	/**
	 * 读取字节数组为long数组
	 * @param length
	 * @return
	 * @throws IOException
	 * @see #readLongs(int,int)
	 */
	public long[] readLongs (int length) throws IOException {
		return readLongs(64, length);
	}

	/**
	 * 读取字节数组为 long 数组
	 * @param bit 每个long读取的位数
	 * @param length
	 * @return
	 * @throws IOException
	 * @see #readLong(int)
	 */
	public long[] readLongs (int bit, int length) throws IOException {
		long[] val = new long[length];
		for (int i = 0; i < length; i++) {
			val[i] = readLong(bit);
		}
		return val;
	}

	/**
	 * 关闭输入流
	 * @throws IOException
	 */
	public void close () throws IOException {
		is.close();
	}

}
