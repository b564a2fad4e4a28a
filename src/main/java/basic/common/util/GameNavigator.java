/*
 * Starts GameWebViewJsActivity with the RecommendGame in the EXTRA_GAME extra; for this putExtra
 * overload to compile, RecommendGame must be Serializable or Parcelable.
 */
package basic.common.util;

import android.app.Activity;
import android.content.Intent;

import com.lanterel.instantgame.model.game.RecommendGame;
import com.lanterel.instantgame.ui.common.GameWebViewJsActivity;

/**
 * 描    述：打开游戏页
 */
public class GameNavigator {
    public static final String EXTRA_GAME = "game";

    public static void launchGame(Activity activity, RecommendGame game) {
        Intent intent = new Intent(activity, GameWebViewJsActivity.class);
        intent.putExtra(EXTRA_GAME, game);
        activity.startActivity(intent);
    }
}
