/*
 * Describes one reward band: a span of game seconds from sec_start to sec_end, a random gold-coin
 * range for that span, and the seconds between rewards. Values are stored exactly as given.
 * Nothing checks that start does not exceed end or that the period is positive, so callers must
 * keep them ordered.
 */
package com.lanterel.instantgame.model.game;

/**
 * 金币配置规则实体类
 */
public class RewardRule {

    private int sec_start; //游戏时间起始位置
    private int sec_end; //游戏时间终止位置
    private int reward_goldcoin_rand_start; //游戏时间在该区间内，所奖励的金币数范围起始位置随机
    private int reward_goldcoin_rand_end; // 游戏时间在该区间内，所奖励的金币数范围终止位置随机
    private int second_period; // 奖励间隔秒数

    public int getSec_start() {
        return sec_start;
    }

    public void setSec_start(int sec_start) {
        this.sec_start = sec_start;
    }

    public int getSec_end() {
        return sec_end;
    }

    public void setSec_end(int sec_end) {
        this.sec_end = sec_end;
    }

    public int getReward_goldcoin_rand_start() {
        return reward_goldcoin_rand_start;
    }

    public void setReward_goldcoin_rand_start(int reward_goldcoin_rand_start) {
        this.reward_goldcoin_rand_start = reward_goldcoin_rand_start;
    }

    public int getReward_goldcoin_rand_end() {
        return reward_goldcoin_rand_end;
    }

    public void setReward_goldcoin_rand_end(int reward_goldcoin_rand_end) {
        this.reward_goldcoin_rand_end = reward_goldcoin_rand_end;
    }

    public int getSecond_period() {
        return second_period;
    }

    public void setSecond_period(int second_period) {
        this.second_period = second_period;
    }

    /**
     * Prints every field in declaration order; for example 0, 60, 1, 5 and 10 give
     * RewardRule{sec_start=0, sec_end=60, reward_goldcoin_rand_start=1,
     * reward_goldcoin_rand_end=5, second_period=10}.
     */
    @Override
    public String toString() {
        return "RewardRule{" +
                "sec_start=" + sec_start +
                ", sec_end=" + sec_end +
                ", reward_goldcoin_rand_start=" + reward_goldcoin_rand_start +
                ", reward_goldcoin_rand_end=" + reward_goldcoin_rand_end +
                ", second_period=" + second_period +
                '}';
    }
}
