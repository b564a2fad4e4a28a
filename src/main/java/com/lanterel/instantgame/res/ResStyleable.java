package com.lanterel.instantgame.res;

import com.android.kaixin001.question.R;

/**
 * 描    述：自定义控件的属性数组（即 R.styleable 的数组，下标按 aapt 的属性顺序）
 */
public class ResStyleable {
    /** [0] loadingText */
    public static final int[] CusLoadingView = R.styleable.CusLoadingView;
    /** [0] bottomConfig [1] leftConfig [2] mainConfig [3] rightConfig [4] secondRightConfig */
    public static final int[] FunItemView = R.styleable.FunItemView;
    /** [0] tailGravity */
    public static final int[] CusMeasureSizeFromTailLayout = R.styleable.CusMeasureSizeFromTailLayout;
    /** [0] isUseMinSide [1] ratio */
    public static final int[] SquareRelativeLayoutRatio = R.styleable.SquareRelativeLayoutRatio;
}
