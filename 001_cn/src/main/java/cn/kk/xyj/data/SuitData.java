/*
 * Translates image ids between suit variants: suitIds holds one pngIds array per suit, and a given
 * position means the same piece in every suit. getDestId finds the id in the last suit and returns
 * that position in the chosen suit; getOriId finds it in the chosen suit and maps it back to suit
 * 0.
 */
package cn.kk.xyj.data;

public class SuitData {

	public byte num;

	public Suit[] suitIds;

	public static class Suit {
		public short[] pngIds;
	}

	public short getDestId(short id, byte indexSuit) {
		// Clamps the suit index to the last suit, e.g. index 5 with 3 suits becomes 2.
		if (suitIds != null)
			indexSuit = (byte) Math.min(indexSuit, suitIds.length - 1);
		if (suitIds == null || indexSuit >= suitIds.length
				|| suitIds.length == 0 || suitIds[0].pngIds == null)
			return id;
		// Any exception, such as a shorter array at indexSuit, is swallowed and the input id comes
		// back unchanged.
		try {
			int index = -1;
			for (int i = 0; i < suitIds[suitIds.length - 1].pngIds.length; i++) {

				if (suitIds[suitIds.length - 1].pngIds[i] == id) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				if(indexSuit==-1)return -1;
				id = suitIds[indexSuit].pngIds[index];
			}
		} catch (Exception e) {

		}
		return id;
	}

	public short getOriId(short id, byte indexSuit) {
		if (suitIds == null || indexSuit >= suitIds.length
				|| suitIds.length == 0 || suitIds[0].pngIds == null)
			return id;
		try {
			int index = -1;
			// No break here, so when the id repeats the last matching position wins.
			for (int i = 0; i < suitIds[indexSuit].pngIds.length; i++) {

				if (suitIds[indexSuit].pngIds[i] == id)
					index = i;
			}

			if (index != -1)
				id = suitIds[0].pngIds[index];
		} catch (Exception e) {

		}
		return id;
	}
}
