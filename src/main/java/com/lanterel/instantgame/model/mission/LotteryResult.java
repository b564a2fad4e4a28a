/*
 * Mutable bean with a reward type and a gold amount; both fields hold 0 until their setters are
 * called.
 */
package com.lanterel.instantgame.model.mission;

/**
 * 描    述：抽奖结果实体类（转盘据此停在对应格子上）
 */
public class LotteryResult {

    private int rewardType; //奖励类型：1 金币，2 其它
    private int rewardGold; //奖励金币数：100/50/30/10

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(int rewardGold) {
        this.rewardGold = rewardGold;
    }
}
