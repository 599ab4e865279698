/*
 * Shows one zoomable image inside a pager page. onCreate first restores the position and link from
 * saved state, then reads the link and cookies from the arguments. It also registers an action bar
 * listener that hides the UI 4 s after the menu closes. onViewCreated loads the image with Fresco,
 * trying a file-cache copy before the remote URL, and hides the progress bar when loading finishes
 * or fails. A tap toggles the action bar; onPause cancels the pending hide, and onDestroy
 * unregisters the listener.
 */
package com.wellaren.article;

import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.wellaren.ads.ActivityHelper;
import com.wellaren.ads.FileCache;
import com.wellaren.context.ApplicationContext;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.HashUtil;
import com.fenrilor.privateread.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;

import me.relex.photodraweeview.Attacher;
import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Registers itself as the tap listener of its photo view, so each tap runs onViewTap.
 */
public final class ImageViewerFragment extends Fragment implements
        OnViewTapListener {
	private String imageLink;
	private String cookieDomain;
	private String cookieString;
	private PhotoDraweeView photoView;
	private ApplicationContext appContext;
	private ProgressBar progressBar;
    /**
     * Only saved to and restored from the instance state in this class.
     */
    private int position;
	/**
	 * The handler and hideRunnable are created lazily the first time the menu closes, so both stay
	 * null until then.
	 */
	private Handler handler;
	private Runnable hideRunnable;
	/**
	 * Kept so that onDestroy can remove the same listener instance that onCreate added.
	 */
	private ActionBar.OnMenuVisibilityListener menuVisibilityListener;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			// Saved state is read first, so an IMAGE_LINK in the arguments, read afterwards, wins
			// when both are present.
			if (savedInstanceState != null) {
				if (savedInstanceState.containsKey("POSITION")) {
					this.position = savedInstanceState.getInt("POSITION", 0);
				}				
				if (savedInstanceState.containsKey("IMAGE_LINK")) {
					this.imageLink = savedInstanceState.getString("IMAGE_LINK");
				}
			}
			// The application object is cast to ApplicationContext; its fileCache is used later in
			// onViewCreated.
			this.appContext = (ApplicationContext) this.getActivity().getApplicationContext();
		
	        final Bundle args = getArguments();
	        if (args != null) {
	            if (args.containsKey("IMAGE_LINK")) {
	                imageLink = getArguments().getString("IMAGE_LINK");
	            }
	            if (args.containsKey("COOKIE_STRING")) {
	                cookieString = args.getString("COOKIE_STRING");
	            }
	            if (args.containsKey("COOKIE_DOMAIN")) {
	                cookieDomain = args.getString("COOKIE_DOMAIN");
	            }
	        }
	        
		   
            ((AppCompatActivity)ImageViewerFragment.this.getActivity()).getSupportActionBar().addOnMenuVisibilityListener(this.menuVisibilityListener = new ActionBar.OnMenuVisibilityListener(){

				@Override
				public void onMenuVisibilityChanged(boolean isVisible) {
					ImageViewerFragment.this.menuVisible=isVisible;
					if (!isVisible) {
						// (re)schedule the hide runnable 4 s after the menu closes
						if (ImageViewerFragment.this.handler==null)
							ImageViewerFragment.this.handler = new Handler();
						// The runnable is created once and reused. The no-argument Handler binds
						// to the looper of the thread running this callback.
						if (ImageViewerFragment.this.hideRunnable==null)
							ImageViewerFragment.this.hideRunnable = new HideRunnable(ImageViewerFragment.this);
						// Any earlier post is removed first, so only one hide is pending and the
						// 4000 ms delay restarts from the latest menu close.
						ImageViewerFragment.this.handler.removeCallbacks(ImageViewerFragment.this.hideRunnable);
						ImageViewerFragment.this.handler.postDelayed(ImageViewerFragment.this.hideRunnable, 4000L);
					}
				}
            	
            });
            
            final HashMap headers = new HashMap();
            headers.put("Cookie", this.cookieString);
		} catch (final Exception ex) {		
			ErrorLogger.log(ex);
		}
	}
	
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate when the fragment is recreated.
        outState.putInt("POSITION", this.position);
        outState.putString("IMAGE_LINK", this.imageLink);
    }	
    
    
	/**
	 * Set by the menu visibility listener registered in onCreate.
	 */
	boolean menuVisible;

	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        final View view = inflater.inflate(R.layout.image_viewer, null);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
	
		try {
			final View rootView = this.getView();
			progressBar = (ProgressBar) rootView
					.findViewById(R.id.progressBar2);
			photoView = (PhotoDraweeView)rootView.findViewById(R.id.imgPhoto);

		   		    
            try {
    			// Only links starting with "http" are loaded. For a null or other link no
    			// controller is set, and the progress bar is never hidden here.
    			if (imageLink != null && imageLink.startsWith("http")) {
    				Uri imageUri = Uri.parse(imageLink);
    				
    				// first try the locally cached copy, then the remote image
    				FileCache ig = this.appContext.fileCache;
    				// The cache is looked up by HashUtil.hash of the URI string's bytes, encoded
    				// in the platform default charset. localUri stays null when no cached file
    				// exists.
    				String localPath = HashUtil.hash(imageUri.toString().getBytes());
    				Uri localUri = null;
    				if (ig.exists(localPath)) {
    					localUri = ig.getImageUri(localPath);
    				}
    				
    				ImageRequestBuilder localBuilder = ImageRequestBuilder.newBuilderWithSource(localUri);
    				// Progressive rendering and local thumbnail previews are turned off for both
    				// requests, so only the full image is shown.
    				localBuilder.setProgressiveRenderingEnabled(false);
    				localBuilder.setLocalThumbnailPreviewsEnabled(false);
    				ImageRequest request1 = localBuilder.build();
		        	
    				ImageRequestBuilder remoteBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri);
    				remoteBuilder.setProgressiveRenderingEnabled(false);
    				remoteBuilder.setLocalThumbnailPreviewsEnabled(false);
					
        		    // setFirstAvailableImageRequests tries the requests in array order and shows
        		    // the first one that can be served, so the cached copy is preferred over the
        		    // network.
        		    ImageRequest[] requests = {request1, remoteBuilder.build()};
					
	        		PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
	        		controllerBuilder.setFirstAvailableImageRequests(requests);
	        		controllerBuilder.setAutoPlayAnimations(true);
	        		// Passing the current controller lets Fresco reuse it rather than build a
	        		// fresh one.
	        		controllerBuilder.setOldController(this.photoView.getController());
	        		controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
								@Override
								public final void onSubmit(String imageId, Object obj) {
								}

				                @Override
				                public final void onFinalImageSet(String imageId, ImageInfo imageInfo, Animatable animatable) {
				                	// With valid image info, the loaded width and height are
				                	// written to the attacher's image info fields.
				                    super.onFinalImageSet(imageId, imageInfo, animatable);
				                    // The progress bar is hidden only when image info arrives;
				                    // onFailure hides it as well.
				                    if (imageInfo != null) {
				                    	// pass the loaded image size to the zoom attacher
				                    	PhotoDraweeView v = ImageViewerFragment.this.photoView;
				                    	int width = imageInfo.getWidth();
				                    	int height = imageInfo.getHeight();
				                    	Attacher attacher = v.attacher;
				                    	attacher.imageInfoWidth = width;
				                    	attacher.imageInfoHeight = height;
				                    	// Once real dimensions are known, the base matrix is reset
				                    	// and the bounds rechecked, so zoom and pan start from the
				                    	// new image size. The view is then invalidated to redraw.
				                    	if (attacher.imageInfoWidth != -1 || attacher.imageInfoHeight != -1) {
				                    		attacher.baseMatrix.reset();
				                    		attacher.checkMatrixBounds();
				                    		DraweeView<GenericDraweeHierarchy> draweeView = attacher.getDraweeView();
				                    		if (draweeView != null) {
				                    			draweeView.invalidate();
				                    		}
				                    	}
				                    	ImageViewerFragment.this.progressBar.setVisibility(View.GONE);
				                    }
				                }
									
						        // A failed load also hides the progress bar; the photo view keeps
						        // whatever it showed before.
						        @Override
						        public final void onFailure(String imageId, Throwable throwable) {
					        	   ImageViewerFragment.this.progressBar.setVisibility(View.GONE);
						        }
						       
                         });
		        	
	        		photoView.setController(controllerBuilder.build());
				}
			 
            } catch (final Exception e) {	
    			ErrorLogger.log(e);
            }	
			
			
			// This fragment's onViewTap is called on each tap of the photo.
			photoView.setOnViewTapListener(this);
			
		} catch (final Exception ex) {		
			ErrorLogger.log(ex);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public final void onDestroyView() {
        super.onDestroyView();
	}	
	
    @Override
    public void onDetach() {
        // Clears the displayed image when the fragment detaches.
        photoView.setImageBitmap(null);
    	super.onDetach();
    }
   
    @Override
    public void onPause() {
    	super.onPause();
    	// Cancels any pending hide while paused. The null checks matter because both objects exist
    	// only after the menu has closed once.
    	if (this.handler != null && this.hideRunnable!=null) {
    		this.handler.removeCallbacks(this.hideRunnable);
    	}
    }
	
	@Override
	public final void onResume() {
		ActivityHelper.onResume(this.getActivity());
		super.onResume();
	}    

	/**
	 * Removes the listener added in onCreate so the shared action bar stops calling into this
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		((AppCompatActivity)this.getActivity()).getSupportActionBar().removeOnMenuVisibilityListener(this.menuVisibilityListener);
		super.onDestroy();
	}

	/**
	 * If the action bar is showing, a tap hides it, dims the system bars on API 14 and later, and
	 * cancels any pending hide. Otherwise it shows the bar and restores normal system UI, without
	 * scheduling a hide.
	 */
	@Override
	public final void onViewTap(View view, float x, float y) {

        if (((AppCompatActivity)this.getActivity()).getSupportActionBar().isShowing()) {
        	((AppCompatActivity)this.getActivity()).getSupportActionBar().hide();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            	this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }       	
            if (this.handler != null && this.hideRunnable!=null) {
        		this.handler.removeCallbacks(this.hideRunnable);
        	}
        } else {
        	((AppCompatActivity)this.getActivity()).getSupportActionBar().show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            	this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }       	
        } 
        
	}

}
