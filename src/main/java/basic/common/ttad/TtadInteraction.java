/*
 * Loads a native interstitial ad and renders it into a layout the caller supplies.
 * loadInteractionAd stores the context, creates the loader and requests the ad. On load it keeps
 * the first item of the returned list and reports onSuccess through the registered AdInitCallBack.
 * showAdImage must come after that success: it finds the ad views inside the container, sizes the
 * image, wires close, dislike and click handling, and loads the picture. The root layout becomes
 * visible once the image download returns status 200. All state is held in static fields, so a
 * later call replaces the views and ad of an earlier one.
 */
package basic.common.ttad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.adsdk.AdManager;

import com.android.kaixin001.question.R;
import com.androidquery.callback.AQuery2;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class TtadInteraction {

    /**
     * Set this before loadInteractionAd. It receives load success and error, and also the
     * close-icon tap.
     */
    private static AdInitCallBack initCallBack;

    public static void setInitCallBack(AdInitCallBack callBack) {
        initCallBack = callBack;
    }

    private static TTAdNative mTTAdNative;
    private static AQuery2 mAQuery;
    private static FrameLayout native_insert_ad_root;
    private static ImageView mAdImageView;
    private static TextView mDislikeView;
    private static ImageView native_insert_ad_logo;
    /**
     * Set to true when a request starts and to false when either listener result arrives.
     */
    private static boolean mIsLoading;
    /**
     * Stored by loadInteractionAd and reused by showAdImage for display metrics, image loading and
     * the dislike dialog. The dialog code casts it to Activity, so it must be an Activity.
     */
    private static Context context;

    public static void loadInteractionAd(Context activityContext,String codeId) {
        context=activityContext;

        mIsLoading = true;

        mTTAdNative = AdManager.get().createAdNative(context);
        mAQuery = new AQuery2(context);


        AdSlot adSlot=new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                .build();
        mTTAdNative.loadNativeAd(adSlot,    new TTAdNative.NativeAdListener(){

            @Override
            public void onError(int code, String message) {

                mIsLoading = false;

                initCallBack.onError();

            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {

                mIsLoading = false;


                // Only the first ad in the list is used. A null first entry leaves ttNativeAd
                // unchanged and reports no success.
                if (list.get(0) == null) {
                    return;
                }

                ttNativeAd=list.get(0);


                initCallBack.onSuccess();
            }
        });



    }


    /**
     * Written by the load listener and read directly by showAdImage and its helpers, so
     * showAdImage must follow a successful load.
     */
    private static TTNativeAd ttNativeAd;

    public static void showAdImage(FrameLayout adContainer) {

        mAdImageView = (ImageView) adContainer.findViewById(R.id.native_insert_ad_img);
        native_insert_ad_logo =(ImageView)adContainer.findViewById(R.id.native_insert_ad_logo);
        native_insert_ad_root=(FrameLayout)  adContainer.findViewById(R.id.native_insert_ad_root);
         mDislikeView =(TextView)  adContainer.findViewById(R.id.native_insert_dislike_text);
        final ImageView closeIconView=(ImageView) adContainer.findViewById(R.id.native_insert_close_icon_img);

        // Image bounds come from the screen width. For example, a 1080-pixel-wide screen gives a
        // maximum width of 1080 and a minimum width and height of 1080 / 3 = 360. Missing metrics
        // make all three values 0.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
         int screenWidth  = dm == null ? 0 : dm.widthPixels;
         int minAdSize=screenWidth / 3;
        mAdImageView.setMaxWidth(screenWidth);
        mAdImageView.setMinimumWidth(minAdSize);

        mAdImageView.setMinimumHeight(minAdSize);


        // The close icon hides the whole ad root and tells the caller through onClose.
        closeIconView.setOnClickListener(v->{
            native_insert_ad_root.setVisibility(View.GONE);
            initCallBack.onClose();
        });


        // This sets the image URL at once; loadAdImage repeats the request later with its own
        // callback.
        if (ttNativeAd.getImageList() != null && !ttNativeAd.getImageList().isEmpty()) {
            TTImage image = ttNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                mAQuery.id(mAdImageView).image(image.getImageUrl());
            }
        }
        mAQuery.id(native_insert_ad_logo).image(ttNativeAd.getAdLogo());

        bindDislikeAction(ttNativeAd);
        bindViewInteraction(ttNativeAd);



        loadAdImage(ttNativeAd);
    }


    /**
     * Attaches the default dislike dialog from the ad to mDislikeView. Picking a reason hides the
     * ad root, while cancelling leaves it shown. If the ad returns no dialog, taps on the view do
     * nothing.
     */
    private static void bindDislikeAction(TTNativeAd ad) {
        //使用默认模板中默认dislike弹出样式

        TTAdDislike ttAdDislike = ad.getDislikeDialog((Activity) context);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {

                    native_insert_ad_root.setVisibility(View.GONE);


                }

                @Override
                public void onCancel() {
                }
            });
        }

        mDislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null)
                    ttAdDislike.showDislikeDialog();
            }
        });

    }


    /**
     * Registers the image as both a click view and a creative view inside the root, with
     * mDislikeView as the dislike view. Either kind of click hides the ad root.
     */
    private static void bindViewInteraction(TTNativeAd ad) {

        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdImageView);
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();
        //可以點擊的view也可以触发广告
        creativeViews.add(mAdImageView);

        ad.registerViewForInteraction(native_insert_ad_root, clickViews, creativeViews, mDislikeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                native_insert_ad_root.setVisibility(View.GONE);

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

                native_insert_ad_root.setVisibility(View.GONE);

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
    }

    /**
     * First repeats the plain image load, then loads the first image again at its reported width
     * with a callback. The root is made visible only when that second request returns status 200.
     */
    private static void loadAdImage(TTNativeAd ad) {


        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                mAQuery.id(mAdImageView).image(image.getImageUrl());
            }
        }



        // With no images there is nothing to load, so the root's visibility stays as it was.
        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
            return;
        }
        TTImage image=ad.getImageList().get(0);
        int imgWidth= image.getWidth();
        String adImageUrl=image.getImageUrl();
        AQuery2 aquery= new AQuery2(context);
        aquery.id(mAdImageView).image(adImageUrl,true,true,imgWidth,0,new BitmapAjaxCallback(){
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                // The base callback runs first, so the bitmap is set on the ImageView before the
                // root is shown.
                super.callback(url, iv, bm, status);
                if(status.getCode()==200){
                    native_insert_ad_root.setVisibility(View.VISIBLE);
                }
            }
        });

    }


}
