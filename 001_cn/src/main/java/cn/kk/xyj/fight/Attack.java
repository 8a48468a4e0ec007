/*
 * Bundles the fighters of the targeted team with the BattleAttack being carried out; targetPostion
 * and targetSide are not set here.
 */
package cn.kk.xyj.fight;

import cn.kk.xyj.pk.BattleAttack;

public class Attack {
    //    Attack action parameter
	
    Fighter[] targetTeam;
    BattleAttack battleAttack;
    byte targetPostion;
    byte targetSide;

    public Attack(Fighter[] targetTeam, BattleAttack battleAttack) {
        super();
        this.targetTeam = targetTeam;
        this.battleAttack = battleAttack;
    }

}
