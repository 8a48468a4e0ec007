/*
 * Keeps an ordered, shared list of cities and answers questions about it: the next or previous
 * city, whether a city exists, and whether it has a hero ectype. It also tracks the latest hero
 * home city through cityOpen. Every lookup walks allCitys by position, so the list order decides
 * what counts as next or previous. Every method returns -1 or false when nothing matches.
 */
package cn.kk.xyj.data;

import java.util.ArrayList;

public class CityData {
	public static class City {
		public short cityId;
		public boolean hasHeroEctype;
		public String name;
	}

	public static ArrayList<City> allCitys = new ArrayList<City>();

	/**
	 * -1 means no city has been recorded yet.
	 */
	public static short lastHeroHomeCityId = -1;

	public static short getNextCity(short cityId) {
		// Stops one short of the end, so the last city, or a city not in the list, gives -1; with
		// ids [1, 2, 3], 2 gives 3 and 3 gives -1.
		for (int i = 0; i < allCitys.size() - 1; i++) {
			if (allCitys.get(i).cityId == cityId) {
				return allCitys.get(i + 1).cityId;
			}
		}
		return -1;
	}

	/**
	 * Same walk as getNextCity. With hero true, the next city's id comes back only if it has a
	 * hero ectype; otherwise this returns -1.
	 */
	public static short getNextCity(short cityId, boolean hero) {
		for (int i = 0; i < allCitys.size() - 1; i++) {
			if (allCitys.get(i).cityId == cityId) {
				if (hero) {
					return allCitys.get(i + 1).hasHeroEctype ? allCitys.get(i + 1).cityId
							: (short) -1;
				} else {
					return allCitys.get(i + 1).cityId;
				}
			}
		}
		return -1;
	}

	public static short getPreCity(short cityId) {
		if (cityId == -1) {
			return -1;
		}
		// Starts at index 1, so the first city has no previous one and gives -1.
		for (int i = 1; i < allCitys.size(); i++) {
			if (allCitys.get(i).cityId == cityId) {
				return allCitys.get(i - 1).cityId;
			}
		}
		return -1;
	}

	public static short getPreCity(short cityId, boolean hero) {
		if (cityId == -1) {
			return -1;
		}
		for (int i = 1; i < allCitys.size(); i++) {
			if (allCitys.get(i).cityId == cityId) {
				if (hero) {
					return allCitys.get(i - 1).hasHeroEctype ? allCitys.get(i - 1).cityId
							: (short) -1;
				} else {
					return allCitys.get(i - 1).cityId;
				}
			}
		}
		return -1;
	}

	public static boolean isCityExist(short cityId) {
		for (int i = allCitys.size() - 1; i >= 0; i--) {
			if (allCitys.get(i).cityId == cityId) {
				return true;
			}
		}
		return false;
	}

	public static boolean isCityExistAndHasHero(short cityId) {
		for (int i = allCitys.size() - 1; i >= 0; i--) {
			if (allCitys.get(i).hasHeroEctype && allCitys.get(i).cityId == cityId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Walks from the end of the list and stops at whichever comes first, the recorded city or
	 * cityId. So the record moves only to a city that comes later in the list. With ids [1, 2, 3]
	 * and record 2, opening 3 sets the record to 3, while opening 1 changes nothing.
	 */
	public static void cityOpen(short cityId) {
		for (int i = allCitys.size() - 1; i >= 0; i--) {
			if (allCitys.get(i).cityId == lastHeroHomeCityId) {
				return;
			} else if (allCitys.get(i).cityId == cityId) {
				lastHeroHomeCityId = cityId;
				return;
			}
		}
		// Neither id was found in the list, so the larger number wins; this also covers an empty
		// list.
		if (lastHeroHomeCityId < cityId) {
			lastHeroHomeCityId = cityId;
		}
	}

}
