/*
 * Finishes the flip from detail back to the pager, holding the fragment's animating flag while it
 * runs. When it ends, it rebuilds the current page's views, which showDetailTransition emptied,
 * and gives them the clone's drawable. It then detaches the clone, scrolls the detail box back to
 * the top and turns pager touch back on.
 */
package com.jwt.calpol.fragments;

import android.animation.Animator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.jwt.calpolireland.R;

final class ReturnTransitionListener implements Animator.AnimatorListener {
    private ProductsFragment owner;
    private ScrollView scrollView;

    ReturnTransitionListener(ProductsFragment owner, ScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.animating = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The detail box is hidden but keeps its layout space.
        owner.mainBox.setVisibility(View.INVISIBLE);

        // copy the image back into the pager item and remove the clone from the root container
        owner.selectedListItem.setAlpha(1f);

        final ProductsFragment.ProductsPagerAdapter adapter = (ProductsFragment.ProductsPagerAdapter) owner.pagerView.getAdapter();
        int position = owner.pagerView.getCurrentPosition();
        ViewGroup currentView = (ViewGroup) owner.pagerView.getPageContainer(position);

        LayoutInflater factory = LayoutInflater.from(owner.getActivity());
        // A fresh item layout is inflated into the emptied page container; bindItem then reuses
        // the clone's drawable, so the image is not loaded again.
        factory.inflate(R.layout.products_list_item, currentView);
        ImageView currentAnimatedView = (ImageView) owner.selectedListItem.findViewById(R.id.product_list_item_image);
        adapter.bindItem(currentView, position, currentAnimatedView.getDrawable());

        // The clone is left unattached again, as onCreateView created it, so the next
        // showDetailTransition can add it on top.
        owner.rootContainer.removeView(owner.selectedListItem);
        // Scrolling to the top means the next detail opens at its start.
        scrollView.scrollTo(0,0);
        owner.pagerView.enableTouch();

        owner.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }
}
