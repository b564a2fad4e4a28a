/*
 * Carries three int values for starting a game: a countdown, a reward point amount and a collect
 * flag. There is no constructor logic, so each value is 0 until its setter is called.
 */
package com.lanterel.instantgame.model.game;

public class GamePrepare {

    /**
     * 游戏开始倒计时时间
     */
    private int countdown;

    /**
     * 成功游戏完成最后获得的奖金
     */
    private int rewardPoint;

    /**
     * 是否收藏游戏
     */
    private int isCollect;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(int rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
