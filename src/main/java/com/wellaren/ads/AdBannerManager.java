package com.wellaren.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellaren.context.AppConstants;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.AdDecision;
import com.wellaren.util.DisplayUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Date;
import java.util.Random;

/**
 * Shows one banner per container. When a banner fails, it moves from the chosen network to the
 * vendor network, and then to the WellaRen image banner.
 */
public final class AdBannerManager
{

	// An app can have one of 3 choices for serving ads:
	// 1. WellaRen Ads serving
	// 2. Third party network ads serving using Wellaren ad configs (WellaRen
	// configured ad id's)
	// 3. Third party/Direct network ads serving using users' ad configs (user
	// configured ad id's)
	private FlurryAdBanner flurryAdView;
	private com.facebook.ads.AdView facebookAdView;
	private AdView adMobView;
	private MoPubView moPubView;
	private SimpleDraweeView wellaRenAdView;
	private ViewGroup adContainer;
	Activity	activity;
	private ApplicationContext	appContext;
	/**
	 * These flags only go from false to true. Together they move the decision from normal
	 * allocation to vendor ads, and then to the WellaRen banner.
	 */
	boolean	primaryAdFailed	= false;
	boolean	fallbackAdFailed	= false;

	public AdBannerManager(Activity activity)
	{
		this.activity = activity;
		this.appContext = (ApplicationContext) activity.getApplicationContext();
	}

	/**
	 * Never throws, because any exception yields a disabled decision. A missing config disables
	 * ads, but an invalid or expired config still shows vendor ads.
	 */
	private AdDecision resolveAdDecision()
	{
		AdDecision result = new AdDecision();
		try
		{
			// if no config found
			if (appContext.adConfig == null)
			{
				result.enabled = false;
				result.useUserAd = null;
				result.adType = null;
			}
			// check and update ads settings
			else
			{
				// check ad validity
				if (appContext.adConfig.IsValid && !appContext.adConfig.IsExpired)
				{
					// resolve show ad settings
					if (appContext.adConfig.IsShowAd)
					{
						result.enabled = true;

						if (primaryAdFailed && !fallbackAdFailed)
						{
							// if primary ad failed:
							// 1. allocate the entire ad to fallback ad
							result.useUserAd = false;
						}
						else if (primaryAdFailed && fallbackAdFailed)
						{
							// if both ads failed:
							// 1. allocate the entire ad to WellaRen ad
							result.useUserAd = false;
						}
						// if both ads not failed:
						// 1. use normal ad allocation
						else if (appContext.adConfig.UserAdAllocation == null || appContext.adConfig.UserAdAllocation <= 0)
						{
							// An allocation that is missing or not positive never picks the user
							// ad.
							result.useUserAd = false;
						}
						else if (appContext.adConfig.UserAdAllocation >= 100)
						{
							result.useUserAd = true;
						}
						else
						{
							// generate a random number to compare against the allocation
							Random r = new Random(new Date().getTime());
							// The draw lies in 1..100 and must be strictly below the allocation.
							// For example, with 30, draws 1 through 29 choose the user ad.
							int randomNumber = r.nextInt(100) + 1;
							if (randomNumber < appContext.adConfig.UserAdAllocation)
							{
								result.useUserAd = true;
							}
							else
							{
								result.useUserAd = false;
							}
						}
					}
					else
					{
						result.enabled = false;
						result.useUserAd = null;
						result.adType = null;
					}

					// if trying to use user ad, check availability
					if (result.enabled && result.useUserAd)
					{
						// A user network without its required ids falls back to vendor ads. AdMob
						// needs both the banner id and the full-banner id.
						if (appContext.adConfig.UserAdType.equals("AdmobAd"))
						{
							if (TextUtils.isEmpty(appContext.adConfig.UserAdmobIdBanner) || TextUtils.isEmpty(appContext.adConfig.UserAdmobIdFullBanner))
							{
								result.useUserAd = false;
							}
						}
						else if (appContext.adConfig.UserAdType.equals("FacebookAd"))
						{
							if (TextUtils.isEmpty(appContext.adConfig.UserFacebookAdId))
							{
								result.useUserAd = false;
							}
						}
						else if (appContext.adConfig.UserAdType.equals("FlurryAd"))
						{
							if (TextUtils.isEmpty(appContext.adConfig.UserFlurryBannerName))
							{
								result.useUserAd = false;
							}
						}
						else if (appContext.adConfig.UserAdType.equals("MoPubAd"))
						{
							if (TextUtils.isEmpty(appContext.adConfig.UserMobPubAdId))
							{
								result.useUserAd = false;
							}
						}
					}

					// resolve ad type
					if (result.useUserAd)
					{
						result.adType = appContext.adConfig.UserAdType;
					}
					// if both primary and fallback ads failed
					else if (primaryAdFailed && fallbackAdFailed)
					{
						// "WellaRenAd" matches none of the network branches in loadBanner, so it
						// reaches the WellaRen image banner.
						result.adType = "WellaRenAd";
					}
					else
					{
						result.adType = appContext.adConfig.VendorAdType;
					}
				}
				else
				{
					// invalid or expired config: show vendor ads
					result.enabled = true;
					result.useUserAd = false;
					result.adType = appContext.adConfig.VendorAdType;
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
			result.enabled = false;
			result.useUserAd = null;
			result.adType = null;
		}

		return result;

	}

	/**
	 * Only the article-list type can show a banner. The ad config flag, when set, takes precedence
	 * over the app metadata flag.
	 */
	public void showBadFeedAd(ViewGroup adContainer, int badFeedType)
	{
		try
		{
			if (badFeedType == AppConstants.BadFeed.ARTICLE_LIST)
			{
				if (appContext.adConfig != null && appContext.adConfig.IsShowBadFeedArticleList != null)
				{
					if (appContext.adConfig.IsShowBadFeedArticleList)
					{
						loadBanner(adContainer);
					}
				}
				else if (appContext.metadata.MetadataApplication.IsShowBadFeedArticleList != null
						&& appContext.metadata.MetadataApplication.IsShowBadFeedArticleList)
				{
					loadBanner(adContainer);
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e);
		}
	}

	/**
	 * The container is stored before any early return so that destroy() can always clear it.
	 */
	public void loadBanner(final ViewGroup adContainer)
	{
		// if banner is already loaded, avoid duplication
		this.adContainer = adContainer;
		// A container with children is treated as already showing an ad. destroy() empties it so
		// that a retry can get past this check.
		if (adContainer.getChildCount() > 0)
			return;

		// no user config settings loaded
		if (appContext.adConfig == null)
			return;

		// resolve ad decision
		AdDecision adDecision = resolveAdDecision();
		
		// if ad disabled, just return
		if (!adDecision.enabled) return;

		if (TextUtils.isEmpty(adDecision.adType)) {
			// An empty ad type falls back to AdMob.
			adDecision.adType = "AdmobAd";
		}
		
		if (adDecision.adType.equals("FacebookAd")) {
			// load with user or vendor ad id
			String userFacebookAdId;
			if (adDecision.useUserAd) {
				userFacebookAdId = appContext.adConfig.UserFacebookAdId;
			} else {
				userFacebookAdId = appContext.adConfig.VendorFacebookAdId;
			}

			if (!TextUtils.isEmpty(userFacebookAdId)) {
				try {
					if (facebookAdView == null || adContainer.getChildCount() <= 0) {
						// The container stays hidden until onAdLoaded, so a failed request leaves
						// no empty slot.
						adContainer.setVisibility(View.GONE);
						facebookAdView = new com.facebook.ads.AdView(activity, userFacebookAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
						adContainer.addView(facebookAdView);
						facebookAdView.setAdListener(new com.facebook.ads.AdListener() {

							@Override
							public void onError(Ad arg0, AdError arg1) {
								// Each failure advances exactly one stage. Once both flags are
								// set, further failures are ignored, so the retries cannot loop.
								if (primaryAdFailed == false) {
									// primary ad failed, try loading fallback ad
									primaryAdFailed = true;
									// destroy() empties the container before the reload. Without
									// it, loadBanner would return at its child-count check.
									destroy();
									loadBanner(adContainer);
								} else if (fallbackAdFailed == false) {
									// fallback ad failed too, try loading with
									// WellaRen ad
									fallbackAdFailed = true;
									destroy();
									loadBanner(adContainer);
								}
							}

							@Override
							public void onAdLoaded(Ad arg0) {
								adContainer.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAdClicked(Ad arg0) {

							}
						});
						facebookAdView.loadAd();
					}
				} catch (Exception ee) {
					ErrorLogger.log(ee);
				}
			}
		} else if (adDecision.adType.equals("FlurryAd")) {
			// load with user or vendor ad id
			String userFlurryAdId;
			if (adDecision.useUserAd) {
				userFlurryAdId = appContext.adConfig.UserFlurryBannerName;
			} else {
				userFlurryAdId = appContext.adConfig.VendorFlurryBannerName;
			}

			if (!TextUtils.isEmpty(userFlurryAdId)) {
				try {
					if (flurryAdView == null || adContainer.getChildCount() <= 0) {
						// The Flurry banner is given the container directly and is not added here
						// with addView.
						flurryAdView = new FlurryAdBanner(activity, adContainer, userFlurryAdId);
						flurryAdView.fetchAndDisplayAd();
						flurryAdView.setListener(new FlurryAdBannerListener() {
							
							@Override
							public void onShowFullscreen(FlurryAdBanner arg0) {
								
							}
							
							@Override
							public void onRendered(FlurryAdBanner arg0) {
								
							}
							
							@Override
							public void onClicked(FlurryAdBanner arg0) {
								
							}
							
							@Override
							public void onCloseFullscreen(FlurryAdBanner arg0) {
								
							}
							
							@Override
							public void onAppExit(FlurryAdBanner arg0) {
								
							}
							
							@Override
							public void onVideoCompleted(FlurryAdBanner arg0) {
								
							}
							
							@Override
							public void onFetched(FlurryAdBanner arg0) {
								
							}
							
							@Override
							public void onError(FlurryAdBanner arg0, FlurryAdErrorType arg1, int arg2) {
								if (primaryAdFailed == false) {
									// primary ad failed, try loading fallback ad
									primaryAdFailed = true;
									destroy();
									loadBanner(adContainer);
								} else if (fallbackAdFailed == false) {
									// fallback ad failed too, try loading with
									// WellaRen ad
									fallbackAdFailed = true;
									destroy();
									loadBanner(adContainer);
								}
							}
						});
					}
				} catch (Exception ee) {
					ErrorLogger.log(ee);
				}
			}
		} else if (adDecision.adType.equals("MoPubAd")) {
			// load with user or vendor ad id
			String userMoPubAdId;
			if (adDecision.useUserAd) {
				userMoPubAdId = appContext.adConfig.UserMobPubAdId;
			} else {
				userMoPubAdId = appContext.adConfig.VendorMobPubAdId;
			}

			if (!TextUtils.isEmpty(userMoPubAdId)) {
				try {
					if (moPubView == null || adContainer.getChildCount() <= 0) {
						moPubView = new MoPubView(activity);
						moPubView.setAdUnitId(userMoPubAdId);
						adContainer.addView(moPubView);
						moPubView.loadAd();
						moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {

							@Override
							public void onBannerLoaded(MoPubView arg0) {
								
							}

							@Override
							public void onBannerFailed(MoPubView arg0,
									MoPubErrorCode arg1) {
								if (primaryAdFailed == false) {
									// primary ad failed, try loading fallback ad
									primaryAdFailed = true;
									destroy();
									loadBanner(adContainer);
								} else if (fallbackAdFailed == false) {
									// fallback ad failed too, try loading with
									// WellaRen ad
									fallbackAdFailed = true;
									destroy();
									loadBanner(adContainer);
								}
							}

							@Override
							public void onBannerClicked(MoPubView arg0) {
								
							}

							@Override
							public void onBannerExpanded(MoPubView arg0) {
								
							}

							@Override
							public void onBannerCollapsed(MoPubView arg0) {
								
							}
						});
					}
				} catch (Exception ee) {
					ErrorLogger.log(ee);
				}
			}
		} else if (adDecision.adType.equals("AdmobAd")) {
			// load with user or vendor ad id
			String userAd;
			if (adDecision.useUserAd) {
				userAd = appContext.adConfig.UserAdmobIdBanner;
			} else {
				userAd = appContext.adConfig.VendorAdmobIdBanner;
			}

			if (!TextUtils.isEmpty(userAd)) {
				try {
					if (adMobView == null || adContainer.getChildCount() <= 0) {

						// Leftover views are removed so that only this AdView occupies the
						// container.
						adContainer.removeAllViews();
						adContainer.setVisibility(View.GONE);
						if (appContext.screenType == 4) {
							adMobView = new AdView(activity);
							adMobView.setAdUnitId(userAd);
							adMobView.setAdSize(AdSize.SMART_BANNER);
						} else if (appContext.screenType == 3) {
							adMobView = new AdView(activity);
							adMobView.setAdUnitId(userAd);
							adMobView.setAdSize(AdSize.SMART_BANNER);
						} else {
							adMobView = new AdView(activity);
							adMobView.setAdUnitId(userAd);
							adMobView.setAdSize(AdSize.SMART_BANNER);
						}

						// Add a listener to load the adview
						adMobView.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								adContainer.setVisibility(View.VISIBLE);
								super.onAdLoaded();
							}

							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								if (primaryAdFailed == false) {
									// primary ad failed, try loading fallback
									// ad
									primaryAdFailed = true;
									destroy();
									loadBanner(adContainer);
								} else if (fallbackAdFailed == false) {
									// fallback ad failed too, try loading with
									// WellaRen ad
									fallbackAdFailed = true;
									destroy();
									loadBanner(adContainer);
								}
							}
						});

						try {
							// use a software layer on Android 4.1.1
							if ((Build.VERSION.SDK_INT == 16 && Build.VERSION.RELEASE.equals("4.1.1"))) {
								adMobView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
							}
						} catch (Exception ex) {
							ErrorLogger.log(ex);
							// If this step throws, the AdView is never added or loaded.
							return;
						}

						// Add the AdView to the view hierarchy.
						adContainer.addView(adMobView);

						// Start loading the ad.
						adMobView.loadAd(new AdRequest.Builder().build());
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		} else {
			String linkSrc = appContext.adConfig.VendorWellaRenAdBannerUri;
			String linkUrl = appContext.adConfig.VendorWellaRenAdClickUri;
			// Without a banner image URI, no ad is shown at all.
			if (TextUtils.isEmpty(linkSrc))
				return;

			if (wellaRenAdView == null || adContainer.getChildCount() <= 0) {
				// remove all existing ads
				adContainer.removeAllViews();
				
				// hide the ad container first. When ad will be loaded from
				// stream, the ad container will be shown after it.
				adContainer.setVisibility(View.GONE);

				// Set custom controller with SimpleDraweeView
				GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(activity.getResources());
				hierarchyBuilder.setFadeDuration(0);
				GenericDraweeHierarchy hierarchy = hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
				wellaRenAdView = new SimpleDraweeView(activity, hierarchy);
				// The WellaRen banner spans the full screen width and is 50 dp high.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(appContext.screenWidth,
						DisplayUtils.dpToPx(activity, 50.0F));
				wellaRenAdView.setLayoutParams(layoutParams);
				adContainer.addView(wellaRenAdView);
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
						.setControllerListener(new BaseControllerListener<ImageInfo>() {
							@Override
							public void onSubmit(String id, Object callerContext) {
							}

							@Override
							public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
								if (imageInfo != null) {
									QualityInfo quality = imageInfo.getQualityInfo();
									FLog.d("Final image received! Size %d x %d", "Quality level %d, good enough: %s, full quality: %s",
											imageInfo.getWidth(), imageInfo.getHeight(), quality.getQuality(), quality.isOfGoodEnoughQuality(), quality.isOfFullQuality());
									// Alpha is reset to 0 so the banner fades in over 500 ms once
									// the final image arrives.
									adContainer.setVisibility(View.VISIBLE);
									adContainer.setAlpha(0);
									adContainer.animate().translationY(0).alpha(1.0f).setDuration(500);
								}
							}

							@Override
							public void onFailure(String id, Throwable throwable) {
								FLog.e(this.getClass(), throwable, "Error loading %s", id);
							}
						}).setAutoPlayAnimations(true)
						.setUri(Uri.parse(linkSrc)).build();
				wellaRenAdView.setController(controller);
				
				wellaRenAdView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try
						{
							// Failures to open the click link are logged and ignored.
							Intent j = new Intent(Intent.ACTION_VIEW);
							j.setData(Uri.parse(linkUrl));
							activity.startActivity(j);
						}
						catch (Exception e)
						{
							ErrorLogger.log(e);
						}

					}
				});
			}
		}

	}

	/**
	 * Only the AdMob view is resumed or paused. The other networks get no lifecycle calls here.
	 */
	public void resume()
	{
		if (adMobView != null)
		{
			adMobView.resume();
		}
	}

	public void pause()
	{
		if (adMobView != null)
		{
			adMobView.pause();
		}
	}

	/**
	 * The container is emptied first so that a following loadBanner sees it as empty. The failure
	 * flags are not reset, so a later load continues from the current fallback stage.
	 */
	public void destroy()
	{
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		
		if (facebookAdView != null) {
			facebookAdView.destroy();
			facebookAdView = null;
		}
		
		if (flurryAdView != null) {
			flurryAdView.destroy();
			flurryAdView = null;
		}
		
		if (moPubView != null) {
			moPubView.destroy();
			moPubView = null;
		}
		
		if (adMobView != null) {
			adMobView.destroy();
			adMobView = null;
		}
		
		if (wellaRenAdView != null) {
			// The WellaRen view has no destroy call. Dropping the reference is all that happens.
			wellaRenAdView = null;
		}
	}

}
