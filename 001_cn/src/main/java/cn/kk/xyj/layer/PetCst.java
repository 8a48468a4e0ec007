package cn.kk.xyj.layer;

/**
 * The pet page values run from 0 to 4 in order, and IMG_BG_ID is not one of them.
 */
interface PetCst {
	int IMG_BG_ID = 10;
	/**
	 * 宠物详细
	 */
	int PET_DETAIL = 0;
	/**
	 * 宠物培养
	 */
	int PET_FOSTER = 1;
	/**
	 * 宠物进化
	 */
	int PET_EVOLUTION = 2;
	/**
	 * 宠物修炼
	 */
	int PET_PRACTICE = 3;
	/**
	 * 宠物拜访
	 */
	int PET_VISIT = 4;
}
