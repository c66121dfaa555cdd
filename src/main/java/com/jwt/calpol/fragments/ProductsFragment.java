/*
 * Shows products in a horizontally snapping pager and flips a selected page into a product or
 * dosage diary detail. onCreateView builds the views, and setupPager reads the measured view size,
 * picks products by mode and installs the adapter. setContentMode then switches between the pager,
 * detail and empty states. Scrolling drives onPageScrolled, which cross-fades one gradient
 * background per product and loads images and backgrounds for the current page and two on each
 * side, moving that window as the page changes. The listener classes in this package share the
 * package-private fields, chiefly animating, which holds back and close requests during a 500 ms
 * flip.
 */
package com.jwt.calpol.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.details.DetailsPopulator;
import com.jwt.calpol.details.DosageDiaryDetail;
import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.Product;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.util.ImageLoader;
import com.jwt.calpol.views.CPSnapHorizontalScrollView;
import com.jwt.calpol.views.CPSoundButtonView;
import com.jwt.calpol.views.MathUtils;
import com.jwt.calpol.views.PageAdapter;
import com.jwt.calpolireland.R;

import java.util.ArrayList;

public final class ProductsFragment extends BaseFragment {

	/*
	 * Constants
	 */
	static final int MODE_PRODUCTS = 0;
	static final int MODE_DIARY = 1;

	/**
	 * Content modes choose what setContentMode shows and how onBackPressed reacts; they are
	 * separate from the fragment mode MODE_PRODUCTS or MODE_DIARY.
	 */
	static final int PRODUCTS_CONTENT_MODE = 0;
	static final int PRODUCT_DETAIL_CONTENT_MODE = 1;
	static final int DOSAGE_DIARY_CONTENT_MODE = 2;
	static final int EMPTY_PRODUCTS_CONTENT_MODE = 3;

	/**
	 * Fraction of the fragment height given to the pager; a 1000 px tall fragment gets a 720 px
	 * pager.
	 */
	private static final float PAGE_SCALE = 0.72f;
	
	/*
	 * Members
	 */
	private float detailOffsetY;
	/*
	 * Views and View Groups
	 */
	ViewGroup rootContainer;
	ViewGroup productsContainer;

	CPSnapHorizontalScrollView pagerView;

	/**
	 * Clone of a pager item used for the flip. It is inflated in onCreateView but added to
	 * rootContainer only by showDetailTransition, and ReturnTransitionListener removes it again.
	 */
	ViewGroup selectedListItem = null;
	ViewGroup mainBox;
	private TextView lowerAttentionView;
	private TextView upperAttentionView;

	/*
	 * Data
	 */
	Product[] products = null;
	/**
	 * Indices into the full product list for this age, as chosen in setupPager by mode.
	 */
	private ArrayList<Integer> selectedIndices = null;

	/*
	 * Animation
	 */
	private boolean animationsEnabled = true;

	/*
	 * Background colours
	 */
	private int itemWidth;
	/**
	 * Size of each gradient background view, set in setupPager before createBackgrounds uses it.
	 */
	private int itemHeight;
	/**
	 * One background per product, indexed like products; only the window around the current page
	 * is sized and visible.
	 */
	private ProductImage[] productBackgrounds;

	/*
	 * Image manager
	 */
	private ImageLoader imageLoader;

	/*
	 * Fragment arguments
	 */
	private long selectedItemIdOnLoad = -1;

	/*
	 * Mode and state
	 */
	int mode;
	/**
	 * -1 until the first scroll callback, which PageScrollListener treats as a start point rather
	 * than a swipe.
	 */
	int lastSwipedPosition = -1;
	/**
	 * Page at the last window shift; onPageScrolled compares it with currentPosition to decide
	 * which backgrounds and images to swap.
	 */
	private int previousPosition = 0;
	private int currentPosition = 0;
	/**
	 * Set by the transition listeners while a flip runs; back and close requests are consumed
	 * while it is true.
	 */
	boolean animating = false;
	/**
	 * Fixed in onAttach by API level; it chooses the animated or the plain branch in
	 * setContentMode.
	 */
	private boolean animationSupported = false;
	int contentMode = PRODUCTS_CONTENT_MODE;

	/**
	 * Stays null when the hosting activity does not implement ProductsCallback.
	 */
	ProductsCallback callback;

	/**
	 * Provides data to each of the pager views.
	 * 
	 */
	public final class ProductsPagerAdapter extends PageAdapter {
		/**
		 * Gives the static bindImage a way to reach the enclosing fragment's clone.
		 */
		final ProductsFragment fragment = ProductsFragment.this;
		private Context context;
		Product[] products;
		public ProductsPagerAdapter(Context context, Product[] products) {
			this.context = context;
			this.products = products;
		}
		/**
		 * Fills a page view. A drawable that is passed in is reused directly; otherwise the image
		 * is loaded only if the page is near the current one. It also shows the tick or select
		 * marker for the fragment mode.
		 */
		void bindItem(View view, int position, Drawable existingBitmap) {
			ImageView imageView = (ImageView) view.findViewById(R.id.product_list_item_image);
			ImageView tickImage = (ImageView) view.findViewById(R.id.product_list_item_tick_image);
			ImageView selectImage = (ImageView) view.findViewById(R.id.product_list_item_select_image);
			if (existingBitmap != null) {
				imageView.setImageDrawable(existingBitmap);
			} else {
				// lazy load
				if (atOrNearCurrentPage(position)) {
					// Pages more than two away stay blank here; loadImage fills them once
					// scrolling brings them into the window.
					imageLoader.display(android.support.v4.a.Utils.getProductImageId(products[position].id), imageView);
				}
			}
			switch (mode) {
			case MODE_PRODUCTS:
				// flag is set in setupPager for products matching the child's age, so only those
				// show a tick.
				if (products[position].flag) {
					tickImage.setVisibility(View.VISIBLE);
				} else {
					tickImage.setVisibility(View.GONE);
				}
				break;
			case MODE_DIARY:
				selectImage.setVisibility(View.VISIBLE);
			    break;
			}
		}

		/**
		 * Binds the flip clone (selectedListItem) to the page, with the image the page shows.
		 */
		static void bindImage(ProductsPagerAdapter adapter, int position, Drawable image) {
			adapter.bindItem(adapter.fragment.selectedListItem, position, image);
		}

		/**
		 * True for the current page and two on each side, e.g. pages 2 to 6 when currentPosition
		 * is 4.
		 */
		private boolean atOrNearCurrentPage(int position) {
			return Math.abs(currentPosition - position) <= 2;
		}
		/**
		 * Reports the product count, one page per product.
		 */
		@Override
		public final int getCurrentPage() {
			return products.length;
		}
		@Override
		public final View getPageView(int position, int w, int h) {
			View view = LayoutInflater.from(context).inflate(R.layout.products_list_item, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
			// finish binding.
			bindItem(view, position, null);
			view.setTag(Integer.toString(position));
			// The click listener keeps the adapter and the page position.
			view.setOnClickListener(new ProductItemClickListener(this, position));
			return view;
		}
	}


	/**
	 * Packs the mode and the preselected product id into arguments; an id of -1 means no
	 * preselection, so setupPager neither scrolls nor preloads.
	 */
	public static ProductsFragment newInstance(int mode, long idOnLoad) {
		ProductsFragment f = new ProductsFragment();

		Bundle args = new Bundle();
		args.putInt("mode", mode);
		args.putLong("selectedItemIdOnLoad", idOnLoad);
		f.setArguments(args);

		return f;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Without arguments, mode keeps its default 0, which is MODE_PRODUCTS, and no product is
		// preselected.
		if (args != null) {
			mode = args.getInt("mode", -1);
			selectedItemIdOnLoad = args.getLong("selectedItemIdOnLoad", -1);
		}
		
		if (mode == MODE_DIARY) {
			Analytics.trackScreen("dosage_diary");
		} else {
			Analytics.trackScreen("products_home");
		}
	}

	@Override
	public final void onAttach(Activity act) {
		super.onAttach(act);

		// Activities that do not implement ProductsCallback are accepted and leave callback null.
		try {
			callback = (ProductsCallback) act;
		} catch (ClassCastException e) {
			// this is ok, the callback is not mandatory		
		}

		// Property animation (ObjectAnimator, AnimatorSet, setAlpha) exists from API 11. Older
		// devices take the plain branches in setContentMode and get no gradient backgrounds.
		if (Build.VERSION.SDK_INT >= 11) {
			animationSupported = true;
			animationsEnabled = true;
		} else {
			animationSupported = false;
			animationsEnabled = false;
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

		rootContainer = (ViewGroup) root.findViewById(R.id.fragment_root_container);
        mainBox = (ViewGroup) root.findViewById(R.id.fragment_main_box);
		
		// The detail box stays hidden until a detail transition or the plain branch makes it
		// visible.
		mainBox.setVisibility(View.INVISIBLE);

		// productsContainer is added before the pager, so the pager is drawn above it.
		productsContainer = (ViewGroup) inflater.inflate(R.layout.fragment_products_container, null);
		root.addView(productsContainer);

		lowerAttentionView = (TextView) root.findViewById(R.id.products_bottom_attention_lower);
		upperAttentionView = (TextView) root.findViewById(R.id.products_bottom_attention_upper);
		if (mode == MODE_DIARY) {
			TextView itemPlus1 = (TextView) productsContainer.findViewById(R.id.textViewPlus1);
			itemPlus1.setText(R.string.dosage_title);

			TextView itemPlus2 = (TextView) productsContainer.findViewById(R.id.textViewPlus2);
			itemPlus2.setText(R.string.dosage_subtitle);
		}

		pagerView = (CPSnapHorizontalScrollView) inflater.inflate(R.layout.products_horizontalscrollview, null);

		root.addView(pagerView);

		// Not added to any parent here; showDetailTransition attaches it when a flip starts.
		selectedListItem = (ViewGroup) inflater.inflate(R.layout.products_list_item, null);
		selectedListItem.setVisibility(View.INVISIBLE);

		imageLoader = new ImageLoader(root.getContext());

		lowerAttentionView.setVisibility(View.INVISIBLE);
		upperAttentionView.setVisibility(View.INVISIBLE);

		return root;
	}

	@Override
	public final boolean onCloseRequested() {
        boolean stopped = false;
        if (animating) {
            stopped = true;
        } else {
            CPSoundButtonView soundButtonView = (CPSoundButtonView) getView().findViewById(R.id.cPSoundButtonView1);
            if (soundButtonView != null) {
                soundButtonView.stopSound();
            }
        }
        return stopped;
	}

	@Override
	public final boolean onBackPressed() {
        boolean handled = false;
		if (animating) {
            handled = true;
		} else {
			// Ensure the sound in the detailed version is stopped.
			CPSoundButtonView soundButtonView = (CPSoundButtonView) getView().findViewById(R.id.cPSoundButtonView1);
			if (soundButtonView != null) {
				soundButtonView.stopSound();
			}
			switch (contentMode) {
			case PRODUCTS_CONTENT_MODE:
                handled = false;
				break;

			case PRODUCT_DETAIL_CONTENT_MODE:
			case DOSAGE_DIARY_CONTENT_MODE:
                handled = true;
				setContentMode(PRODUCTS_CONTENT_MODE, null, false);
				break;

			default:
                handled = false;
				break;
			}
		}
		return handled;
	}

	/**
	 * Maps a pager position, in page units, to the two neighbouring backgrounds and their
	 * cross-fade, then moves the background and image windows when the whole page has changed and
	 * animate is true.
	 */
	@TargetApi(11)
	void onPageScrolled(float position, boolean animate) {
        // Shifting by half a page makes the fade run between page centres: position 2.3 gives k
        // 1.8, lowerPage 1, upperPage 2.
        float k = position - 0.5f;
		int lowerPage = (int) k;
		int upperPage = lowerPage + 1;
		// upperPage is kept between 1 and the last index so it never reads before or past the
		// arrays.
		if (upperPage <= 0) {
			upperPage = 1;
		}

		if (upperPage >= products.length - 1) {
			upperPage = products.length - 1;
		}

        // The fractional part is the weight of the upper page; for k 1.8 it is 0.8, so page 2 gets
        // alpha 0.8 and page 1 gets 0.2.
        float gradientAlpha = k - lowerPage;
		int alpha = (int) (255.0f * gradientAlpha);
		int color = products[upperPage].textColor;
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		int alphaColor = Color.argb(alpha, red, green, blue);

		// The current page is read with or without animations, since the image loading below
		// needs it too.
		currentPosition = pagerView.getCurrentPosition();
		/*
		 * performance improvement - show/hide the backgrounds either side of the selected item
		 */
		if (animationsEnabled) {
			// Moving forward from page 4 to 5 hides background 2 and shows 7, so pages 3 to 7 stay
			// ready; moving back mirrors this.
			if (previousPosition != currentPosition && animate) {
				if (previousPosition > currentPosition) { // scrolled towards the beginning
					hideBackground(currentPosition + 2 + 1);
					showBackground(currentPosition - 2);
				} else if (previousPosition < currentPosition) {
					hideBackground(currentPosition - 2 - 1);
					showBackground(currentPosition + 2);
				}
			}

			productBackgrounds[upperPage].view.setAlpha(gradientAlpha);
			productBackgrounds[lowerPage].view.setAlpha(1.0f - gradientAlpha);
		}

		/*
		 * Load and unload the product images as the user moves
		 */
		if (previousPosition != currentPosition && animate) {
			if (previousPosition > currentPosition) { // scrolled towards the beginning
				clearImage(currentPosition + 2 + 1);
				loadImage(currentPosition - 2);
			} else if (previousPosition < currentPosition) {
				clearImage(currentPosition - 2 - 1);
				loadImage(currentPosition + 2);
			}
			// previousPosition changes only here, after the background block has read it, so both
			// blocks react to the same move; calls with animate false never shift either window.
			previousPosition = currentPosition;
		}
	}

	/**
	 * Loads pages selectedPosition-2 through +2; loadImage skips indices outside the array, so
	 * position 0 loads only pages 0 to 2.
	 */
	private void preloadImages(int selectedPosition) {
		for (int i = selectedPosition - 2; i <=  selectedPosition + 2; i++) {
			loadImage(i);
		}
	}

	private void loadImage(int position) {
		if (position < 0 || position > products.length - 1) {
			return;
		}
		ImageView imageView = (ImageView) ((ViewGroup) pagerView.getPageView(position)).findViewById(R.id.product_list_item_image);
		imageLoader.display(android.support.v4.a.Utils.getProductImageId(products[position].id), imageView);
	}

	/**
	 * Drops the bitmap of a page that left the window; loadImage fills it again if the window
	 * returns to it.
	 */
	private void clearImage(int position) {
		if (position < 0 || position > products.length - 1) {
			return;
		}
		ImageView imageView = (ImageView) ((ViewGroup) pagerView.getPageView(position)).findViewById(R.id.product_list_item_image);
		imageView.setImageBitmap(null);
	}

	/**
	 * Shows the five backgrounds around the start page, all at alpha 0 until onPageScrolled sets
	 * their fade.
	 */
	private void preloadBackgrounds(int selectedPosition) {
		for (int i = selectedPosition - 2; i <=  selectedPosition + 2; i++) {

			showBackground(i);
		}
	}

	/**
	 * Gives the view full size and a new gradient but alpha 0, so it appears only as
	 * onPageScrolled fades it in.
	 */
	@TargetApi(11)
    private void showBackground(int position) {
		if (position < 0 || position > products.length - 1) {
			return;
		}
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productBackgrounds[position].view.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, productBackgrounds[position].colors);
		productBackgrounds[position].view.setLayoutParams(params);
		productBackgrounds[position].view.setBackgroundDrawable(gradientDrawable);
		productBackgrounds[position].view.setAlpha(0f);
		productBackgrounds[position].view.setVisibility(View.VISIBLE);
	}

	private void hideBackground(int position) {
		if (position < 0 || position > products.length - 1) {
			return;
		}
		// Make the view unable to draw and not take up any space on the screen.
		productBackgrounds[position].view.setVisibility(View.GONE);
		productBackgrounds[position].view.setBackgroundDrawable(null);

        // Shrinking to 0×0 also frees its layout space; showBackground restores itemWidth and
        // itemHeight.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productBackgrounds[position].view.getLayoutParams();
		params.width = 0;
		params.height = 0;
		productBackgrounds[position].view.setLayoutParams(params);
	}

	/**
	 * Each product gets a view with a top-to-bottom gradient from its colour at alpha 0 to the
	 * same colour at alpha 255, added to the gradient container in product order so indices match
	 * products.
	 */
	private void createBackgrounds() {
		/*
		 * Create background colors for each of the fullscreen, transparent gradient views
		 */
		ViewGroup gradientContainer  = (ViewGroup) productsContainer.findViewById(R.id.fragment_gradient_container);
		ViewGroup.LayoutParams params = gradientContainer.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		gradientContainer.setLayoutParams(params);
		int n = products.length;
		productBackgrounds = new ProductImage[n];
		for (int i = 0; i < n; i++) {
			productBackgrounds[i] = new ProductImage();
			productBackgrounds[i].view = new View(getActivity());
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			productBackgrounds[i].view.setLayoutParams(relParams);
			productBackgrounds[i].colors = new int[2];

			int red = Color.red(products[i].color);
			int green = Color.green(products[i].color);
			int blue = Color.blue(products[i].color);

			int startingColor = Color.argb(0, red, green, blue);
			int endingColor = Color.argb(255, red, green, blue);

			productBackgrounds[i].colors[0] = startingColor;
			productBackgrounds[i].colors[1] = endingColor;

			gradientContainer.addView(productBackgrounds[i].view);
		}
	}

	/**
	 * Reads the fragment's measured width and height, so it needs a laid-out view. It sizes the
	 * pager, builds the product list for the mode, installs the scroll listener and adapter, then
	 * creates backgrounds and applies the initial fade.
	 */
	@Override
	public final void setupPager() {
		int fragmentWidth = getView().getWidth();
		int fragmentHeight = getView().getHeight();

		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pagerView.getLayoutParams();

		// The pager gets a top margin of 20% and a height of 72% of the fragment: 200 px and 720
		// px for a 1000 px fragment.
		int displayTopMargin = MathUtils.multiplyByScale(fragmentHeight, 0.2f);
		marginLayoutParams.topMargin = displayTopMargin;
		int displayPageHeight = MathUtils.multiplyByScale(fragmentHeight, PAGE_SCALE);
		marginLayoutParams.height = displayPageHeight;

		pagerView.setLayoutParams(marginLayoutParams);
		pagerView.updateLayout();

		// Distance the clone rises during the flip, 19.5% of the pager height; a 720 px pager
		// gives about 140 px.
		detailOffsetY = pagerView.getHeight() * 0.195f;

		long ageInMillis = Settings.getInstance(getActivity()).getAgeInMillis();
        Product[] allProducts = DataStore.getInstance(getActivity()).getProductsForTime(ageInMillis);
		switch (mode) {
		// All products for this age are paged, and those at the matching indices are flagged so
		// bindItem shows a tick.
		case MODE_PRODUCTS:
			DataStore.getInstance(getActivity());
			selectedIndices  = DataStore.findProductIndicesForAge(allProducts, ageInMillis);
			for (int i = 0; i < selectedIndices.size(); i++) {
				allProducts[selectedIndices.get(i)].flag = true;
			}
			products = allProducts;
			break;

		// Only dosable products are paged, copied in the order of their indices.
		case MODE_DIARY:
			DataStore.getInstance(getActivity());
            selectedIndices  = DataStore.findDosableProductIndices(allProducts, ageInMillis);
			int productCount = selectedIndices.size();
			// With nothing to show, the empty message replaces the pager and the method returns
			// before the listener, adapter and backgrounds are set up.
			if (productCount == 0) {
				/*
				 * If we have no products, we need to fill the pager view with a different widget and return.
				 */
                setContentMode(EMPTY_PRODUCTS_CONTENT_MODE, null, false);
				return;
			}
			products = new Product[productCount];
			for (int i = 0; i < productCount; i++) {
				products[i] = allProducts[selectedIndices.get(i)];
			}
			break;
		}

		pagerView.setScrollListener(new PageScrollListener(this));

		DataStore.getInstance(getActivity());
		// The preselected product's index becomes the starting page and the centre of both
		// windows.
		currentPosition = DataStore.indexOfProductById(products, selectedItemIdOnLoad);

		// The page height is passed for both size arguments, and fragmentWidth is passed as the
		// width.
		pagerView.setAdapter(new ProductsPagerAdapter(getActivity(), products), fragmentWidth, marginLayoutParams.height, marginLayoutParams.height);
		if (selectedItemIdOnLoad != -1) {
			// Posting defers the scroll until after setupPager has returned and the adapter is
			// installed.
			pagerView.post(new ScrollToPositionRunnable(this, currentPosition));
			// Preload two images in each direction from the main position.
			preloadImages(currentPosition);
		}

		if (animationsEnabled) {
			// Backgrounds span the whole products container width and 83% of its height.
			itemWidth = gradientWidth();
			itemHeight = (int) (productsContainer.getHeight() * 0.83f);
			createBackgrounds();
			preloadBackgrounds(currentPosition);
		}

		// Syncing here stops the first scroll from shifting windows that preloadBackgrounds and
		// preloadImages already placed.
		previousPosition = currentPosition;

		// Position 0.5 gives k 0, lowerPage 0 and upperPage 1, so background 0 is fully opaque and
		// background 1 transparent; animate false leaves both windows unchanged.
		onPageScrolled(0.5f, false);
	}

	private int gradientWidth() {
		int bitmapWidth = productsContainer.getWidth();
		return bitmapWidth;
	}

	/**
	 * Flips from the current page to the detail box. The clone takes the page's place and size,
	 * the page's own views are removed, and over 500 ms the clone turns away while mainBox turns
	 * in. Touch stays off until ReturnTransitionListener finishes the way back.
	 */
	@TargetApi(11)
    private void showDetailTransition() {
		pagerView.disableTouch();

        ViewGroup bottomBox = (ViewGroup) getView().findViewById(R.id.fragment_bottom_box);
		int position = pagerView.getCurrentPosition();
		ViewGroup child = (ViewGroup) pagerView.getPageContainer(position);

		// Move to topmost position - above backgrounds
		rootContainer.removeView(selectedListItem);
		rootContainer.addView(selectedListItem);

		// copy the LayoutParams (size/position) of the selected view and clear its images
        RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) selectedListItem.getLayoutParams();
		newParams.width = child.getWidth();
		newParams.height = child.getHeight();
		newParams.topMargin = pagerView.getTop();
		newParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		selectedListItem.setLayoutParams(newParams);
		selectedListItem.setVisibility(View.VISIBLE);

		// The page is left empty; ReturnTransitionListener inflates a new item into this
		// container.
		child.removeAllViews();

		// mainBox must be visible for the animator to fade it, so it starts at alpha 0.
		mainBox.setAlpha(0f);
		mainBox.setVisibility(View.VISIBLE);

		AnimatorSet set = new AnimatorSet();
		set.addListener(new HideTransitionListener(this));

		float viewHeight = pagerView.getHeight();

		// Three-value keyframes reach the middle value halfway: alpha 1, 0, 0 hides the clone and
		// pager by 250 ms, and mainBox alpha 0, 0, 1 only starts then. The two rotations together
		// form a card flip.
		set.playTogether(
			    ObjectAnimator.ofFloat(mainBox, "rotationY", -180, 0),
			    ObjectAnimator.ofFloat(mainBox, "scaleY", 0.8f, 0.8f, 0.8f, 1),
			    ObjectAnimator.ofFloat(mainBox, "alpha", 0, 0, 1),

			    ObjectAnimator.ofFloat(bottomBox, "alpha", 0.0f, 1.0f),

			    ObjectAnimator.ofFloat(pagerView, "alpha", 1, 0, 0),
			    ObjectAnimator.ofFloat(productsContainer, "alpha", 1, 0, 0),

			    ObjectAnimator.ofFloat(selectedListItem, "translationY", 0, -detailOffsetY),
			    ObjectAnimator.ofFloat(selectedListItem, "scaleX", 1.0f, 1.3f),
			    ObjectAnimator.ofFloat(selectedListItem, "scaleY", 1.0f, 1.1f),
			    ObjectAnimator.ofFloat(selectedListItem, "rotationY", 0, 180),
			    ObjectAnimator.ofFloat(selectedListItem, "alpha", 1, 0, 0));

				set.setDuration(500).start();
	}

	/**
	 * The first argument is passed on as the content mode, and startup is false, so a diary detail
	 * is refreshed rather than shown.
	 */
	public final void showDetail(int position, Product product) {
		setContentMode(position, product, false);
	}

	/**
	 * The parameter mode shadows the field, so here it is always a content mode, never
	 * MODE_PRODUCTS or MODE_DIARY. contentMode is stored at the end for every value, even ones the
	 * switch ignores.
	 */
	@TargetApi(11)
    public final void setContentMode(int mode, Product product, boolean startup) {
		LayoutInflater inflater = LayoutInflater.from(getView().getContext());
        ScrollView contentBox = (ScrollView) getView().findViewById(R.id.fragment_content_box);
		ViewGroup bottomBox = (ViewGroup) getView().findViewById(R.id.fragment_bottom_box);

		switch (mode) {
		case PRODUCTS_CONTENT_MODE:
			// This reverses showDetailTransition: the views start at alpha 0 but visible so the
			// animator can fade them in, and ReturnTransitionListener rebuilds the page and
			// removes the clone at the end.
			if (animationSupported) {
				pagerView.setAlpha(0f);
				productsContainer.setAlpha(0f);
				selectedListItem.setAlpha(0f);

				pagerView.setVisibility(View.VISIBLE);
				productsContainer.setVisibility(View.VISIBLE);
				selectedListItem.setVisibility(View.VISIBLE);

				AnimatorSet set = new AnimatorSet();
				set.addListener(new ReturnTransitionListener(this, contentBox));

				set.playTogether(
						ObjectAnimator.ofFloat(mainBox, "rotationY", 0, -180),
						ObjectAnimator.ofFloat(mainBox, "scaleY", 1.0f, 0.8f, 0.8f, 0.8f),
						ObjectAnimator.ofFloat(mainBox, "alpha", 1, 0, 0),
						ObjectAnimator.ofFloat(bottomBox, "alpha", 1.0f, 0.0f),
						ObjectAnimator.ofFloat(pagerView, "alpha", 0, 0, 1),
						ObjectAnimator.ofFloat(productsContainer, "alpha", 0, 0, 1),
						ObjectAnimator.ofFloat(selectedListItem, "translationY", -detailOffsetY, 0),
						ObjectAnimator.ofFloat(selectedListItem, "scaleX", 1.3f, 1f),
						ObjectAnimator.ofFloat(selectedListItem, "scaleY", 1.1f, 1f),
						ObjectAnimator.ofFloat(selectedListItem, "rotationY", 180f, 0f),
						ObjectAnimator.ofFloat(selectedListItem, "alpha", 0, 0, 1));

						set.setDuration(500).start();
			} else {
				// The plain path uses no clone; it only swaps visibility back.
				pagerView.setVisibility(View.VISIBLE);
				productsContainer.setVisibility(View.VISIBLE);
                mainBox.setVisibility(View.GONE);
				bottomBox.setVisibility(View.GONE);
			}
			break;

		case PRODUCT_DETAIL_CONTENT_MODE:
			// Both boxes are emptied and re-inflated on each call, so nothing from a previous
			// detail remains.
			contentBox.removeAllViews();
			bottomBox.removeAllViews();
			inflater.inflate(R.layout.product_detail, contentBox);
			inflater.inflate(R.layout.sound_button_bottom, bottomBox);

			DetailsPopulator populator = new DetailsPopulator();
			populator.populateProduct(getView(), product);
			Analytics.trackScreenSection("products", product.subtitle, true);
			CPSoundButtonView soundButtonView = (CPSoundButtonView) getView().findViewById(R.id.cPSoundButtonView1);
			// The sound button is reset before the product's sound is set on it.
			soundButtonView.reset();
			soundButtonView.setSound(product.soundName);
			if (animationSupported) {
				showDetailTransition();
			} else {
				pagerView.setVisibility(View.GONE);
				productsContainer.setVisibility(View.GONE);

				mainBox.setVisibility(View.VISIBLE);
				bottomBox.setVisibility(View.VISIBLE);
			}
			break;

		case DOSAGE_DIARY_CONTENT_MODE:
			Analytics.trackScreenSection("dosage_diary", product.subtitle, false);
			contentBox.removeAllViews();
			bottomBox.removeAllViews();
			inflater.inflate(R.layout.dosage_diary_detail, contentBox);

			DosageDiaryDetail diaryDetail = new DosageDiaryDetail();
			diaryDetail.setListener(new DiaryCallbackAdapter(this, product));
			// startup picks show over refresh; every call through showDetail passes false.
			if (startup) {
				diaryDetail.show(contentBox, product, getFragmentManager());
			} else {
				diaryDetail.refresh(contentBox, product, getFragmentManager());
			}

			if (animationSupported) {
				showDetailTransition();
			} else {
				pagerView.setVisibility(View.GONE);
				productsContainer.setVisibility(View.GONE);

				mainBox.setVisibility(View.VISIBLE);
				bottomBox.setVisibility(View.VISIBLE);
			}
			break;

		case EMPTY_PRODUCTS_CONTENT_MODE:
	        // The message becomes the layout's text, a space, the stored child name, then 's age.
	        ViewGroup alternative = (ViewGroup) productsContainer.findViewById(R.id.fragment_content_box_alternative);
			alternative.setVisibility(View.VISIBLE);

			Context context = getActivity();
			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(R.layout.empty_products, null);
			TextView textCollapsed = (TextView) view.findViewById(R.id.empty_products_text);
			String childName = Settings.getInstance(getActivity()).getName();
			
			String s = textCollapsed.getText() + " " + childName + "'s age";
			textCollapsed.setText(s);

			alternative.addView(view);
			break;

		default:
			// Do nothing.
		}
		contentMode = mode;
	}

	/**
	 * Pairs one background view with its two gradient colours, transparent first and opaque
	 * second.
	 */
	public final class ProductImage {
		public int[] colors;
		public View view;
	}

	/**
	 * Implemented by the hosting activity; DiaryCallbackAdapter calls onDetailClosed after a diary
	 * save.
	 */
	public interface ProductsCallback {
		public void onDetailClosed();
	}
}
