package cn.kk.xyj;
import cn.kk.game.core.graphics.Screen;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.layer.GdAppointLayer;
import cn.kk.xyj.layer.GdBangPaiLayer;
import cn.kk.xyj.layer.GdChatLayer;
import cn.kk.xyj.layer.GdDanYaoCombLayer;
import cn.kk.xyj.layer.GdEquipLayer;
import cn.kk.xyj.layer.GdFosterLayer;
import cn.kk.xyj.layer.GdGatherMoneyLayer;
import cn.kk.xyj.layer.GdJJChangLayer;
import cn.kk.xyj.layer.GdJingYingLayer;
import cn.kk.xyj.layer.GdJiuGuanLayer;
import cn.kk.xyj.layer.GdMiBaoLayer;
import cn.kk.xyj.layer.GdPetLayer;
import cn.kk.xyj.layer.GdPosMethodLayer;
import cn.kk.xyj.layer.GdQishuLayer;
import cn.kk.xyj.layer.GdStrenthenLayer;
import cn.kk.xyj.layer.GdTiLiLayer;
import cn.kk.xyj.layer.GdToBeGodLayer;
import cn.kk.xyj.layer.GdXiWuLayer;
import cn.kk.xyj.layer.GdXiuXianLayer;
import cn.kk.xyj.layer.GuideLayer;
import cn.kk.xyj.layer.KkScreen;

public class XYJScreen extends KkScreen{
	
	private KkFunctionNode controlOpen;
	/** 引导层*/
	public GuideLayer layerGuide;
	/** 主菜单是否处于关闭状态：true 代表已关闭，需要展开 */
	public boolean isCloseControlMenu = true;
	
	
	/**
	 * 引导层的处理<br>
	 * 返回 true 表示该触控事件已由引导处理
	 */
	public boolean guideOnClickDown(Screen.LTouch event) {
		// 引导层没有消失之前，屏幕的触控事件首先交给引导层处理
		if (GuideData.layerGdEquip != null) {
			// 装备强化引导
			switch (GdEquipLayer.guideStep) {
			case 0:
				GuideData.layerGdEquip.updateLayerInfo();// 声明箭头
				return true;
			case 1:// 点击升级装备
				if (isCloseControlMenu) {
					boolean b = onClick(controlOpen, false);
					if (b) {
						// 展开菜单
						openControlMenu();
						GuideData.layerGdEquip.updateLayerInfo();// 更新箭头
					}
				} else {
					GuideData.layerGdEquip.updateLayerInfo();// 更新箭头
				}
				return true;
			case 2:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdstrenthen != null) {
			// 强化引导
			switch (GdStrenthenLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdstrenthen.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdQishu != null) {
			// 奇书开封引导
			switch (GdQishuLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdQishu.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdChat != null) {
			// 聊天引导
			switch (GdChatLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdChat.updateLayerInfo();// 声明箭头
				// 收起菜单
				closeControlMenu();
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdInvtPartener != null) {
			// 招收伙伴引导：不拦截触控事件
		} else if (GuideData.layerGdPosMethod != null) {
			// 多点训练引导
			switch (GdPosMethodLayer.guideStep) {
			case 0:// 引导开始
			case 3:
				return true;
			}
		} else if (GuideData.layerGdXiWu != null) {
			// 洗髓引导
			switch (GdXiWuLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdXiWu.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:// 点击洗髓
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdFoster != null) {
			// 历练引导
			switch (GdFosterLayer.guideStep) {
			case 0:// 引导开始
			case 1:
				return true;
			}
		} else if (GuideData.layerGdWorld != null) {
			// 世界地图
			GuideData.layerGdWorld.updateLayerInfo();// 声明箭头
			return true;
		} else if (GuideData.layerGdGatherMoney != null) {
			// 游历
			switch (GdGatherMoneyLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdAppoint != null) {
			// 指派引导
			switch (GdAppointLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdMiBao != null) {
			// 秘宝引导
			switch (GdMiBaoLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdMiBao.updateLayerInfo();// 声明箭头
				break;
			}
		} else if (GuideData.layerGdJJChang != null) {
			// 竞技场引导
			switch (GdJJChangLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdJiuGuan != null) {
			// 酒馆引导
			switch (GdJiuGuanLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdTiLi != null) {
			// 体力引导
			switch (GdTiLiLayer.guideStep) {
			case 0:// 引导开始
				return true;
			}
		} else if (GuideData.layerGdHeroFuBen != null) {
			// 英雄副本引导：不拦截触控事件
		} else if (GuideData.layerGdAssist != null) {
			GuideData.layerGdAssist.updateLayerInfo();// 声明箭头
		} else if (GuideData.layerGdXiLian != null) {
			// 洗练引导
			GuideData.layerGdXiLian.updateLayerInfo();// 声明箭头
		} else if (GuideData.layerGdBangPai != null) {
			// 帮派引导
			switch (GdBangPaiLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdBangPai.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdToBeGod != null) {
			// 成神引导
			switch (GdToBeGodLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdToBeGod.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdSubsidy != null) {
			// 补贴引导
			GuideData.layerGdSubsidy.updateLayerInfo();// 声明箭头
		} else if (GuideData.layerGdWenDao != null) {
			// 问道引导
			switch (GdXiuXianLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdWenDao.updateLayerInfo();// 声明箭头
				if (isCloseControlMenu) {
					// 展开菜单
					openControlMenu();
				}
				return true;
			case 1:
				// 不需要处理，方向箭头在这里不会消失
				return true;
			}
		} else if (GuideData.layerGdJingYing != null) {
			// 经营引导
			switch (GdJingYingLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdJingYing.updateLayerInfo();// 声明箭头
				// 标记经营引导完成
				GuideData.setGuideFinished(32);
				layerGuide.dealTaskGuidNodeClick();
				return true;
			case 1:
				return true;
			case 2:// 请点击注入灵力
				GuideData.layerGdJingYing.updateLayerInfo();// 声明箭头
				break;
			}
		} else if (GuideData.layerGdDanYaoComb != null) {
			// 丹药合成引导
			switch (GdDanYaoCombLayer.guideStep) {
			case 0:// 引导开始
				GuideData.layerGdDanYaoComb.updateLayerInfo();// 声明箭头
				// 标记丹药合成引导完成
				GuideData.setGuideFinished(19);
				return true;
			}
		} else if (GuideData.layerGdQiuLk != null) {
			// 好友引导：不拦截触控事件
		} else if (GuideData.layerGdPet != null) {
			// 灵宠引导
			switch (GdPetLayer.guideStep) {
			case 0: // 引导开始
				// 展开菜单
				if (isCloseControlMenu) {
					openControlMenu();
				}
				break;
				}
			return true;
		} else if (GuideData.layerGdFuYuan != null || GuideData.layerGdDujie != null) {
			return true;
		}
		return false;
	}

}
