/*
 * Contract for a voice message that can be turned into text. It reports whether conversion is
 * possible and compares itself with another model. It also stores interim text, takes the
 * recognition result and gives the local audio path.
 */
package basic.common.model;

import android.support.annotation.Nullable;

public interface IVoiceTranslationModel {
    /**判断针对当前版本是否可以转换文字*/
    public boolean canTranslate();
    /**是否和目标model是同一个（基本的id或者其他的对象id区别）*/
    public boolean checkSameModel(IVoiceTranslationModel model2);
    //获取保存的转换失败和正在转换的状态的数据
    public String getTempVoiceTranslateText();
    //保存转换的数据
    public void setTempVoiceTranslateText(String text);
    //处理语音识别引擎中返回
    public void dealTranslateResult(boolean isSuccess,@Nullable String text);
    // 获取语音本地路径
    public String getLocalVoiceFilePath();
}
