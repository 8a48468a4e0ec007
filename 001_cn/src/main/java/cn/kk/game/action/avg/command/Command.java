package cn.kk.game.action.avg.command;

/**
 * AVG 剧情脚本命令（剧情层 initCommandConfig 的参数类型）
 */
public class Command {
}
