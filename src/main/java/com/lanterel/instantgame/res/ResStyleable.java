package com.lanterel.instantgame.res;

import com.android.kaixin001.question.R;

/**
 * 描    述：按下标读取的自定义属性数组（即 R.styleable 中的数组）
 */
public class ResStyleable {

    /** 0 isUseMinSide，1 ratio */
    public static final int[] SquareRelativeLayoutRatio = R.styleable.SquareRelativeLayoutRatio;
}
