/*
 * Handles a click on a product item in a ProductsPagerAdapter page and decides what the owning
 * ProductsFragment shows next. Clicks are ignored while the fragment is animating, and any mode
 * other than 0 or 1 does nothing. In mode 0 with content mode 0, the product's detail is shown. In
 * mode 1 with content mode 0, a DoseCalculator checks the current child's doses before content
 * mode 2 opens. The clicked image's drawable goes to the adapter's bindImage before the fragment
 * switches view, but not when the conflicting-dose dialog is shown instead.
 */
package com.jwt.calpol.fragments;

import android.view.View;
import android.widget.ImageView;

import com.jwt.calpol.data.Product;
import com.jwt.calpol.data.Settings;
import com.jwt.calpol.details.DoseCalculator;
import com.jwt.calpol.dialogs.GenericDialogFragment;
import com.jwt.calpolireland.R;

import java.util.ArrayList;

final class ProductItemClickListener
  implements View.OnClickListener
{
  private ProductsFragment.ProductsPagerAdapter owner;
  /**
   * This is the adapter position fixed at construction, and it is passed to bindImage along with
   * the clicked image.
   */
  private int position;
  
  ProductItemClickListener(ProductsFragment.ProductsPagerAdapter adapter, int position)
  {
    this.owner = adapter;
    this.position = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    ImageView imageView = (ImageView)view.findViewById(R.id.product_list_item_image);
    if (!this.owner.fragment.animating)
    {
      switch (this.owner.fragment.mode)
      {
      default: 
        return;
      case 0: 
        if (this.owner.fragment.contentMode == 0)
        {
          ProductsFragment.ProductsPagerAdapter.bindImage(this.owner, this.position, imageView.getDrawable());
          // The product index comes from the view's tag, parsed as a decimal string, and not from
          // position; a tag that is not a number makes parseInt throw.
          this.owner.fragment.showDetail(1, this.owner.products[Integer.parseInt((String)view.getTag())]);
          return;
        }
        break;
      case 1: 
        int i;
        if (this.owner.fragment.contentMode == 0)
        {
          i = Integer.parseInt((String)view.getTag());
          Product product = this.owner.products[i];
          DoseCalculator doseCalculator = new DoseCalculator(this.owner.fragment.getActivity());
          // A conflicting dose blocks the choice: a dialog built from the title, text and OK
          // strings is shown, and the content mode is left unchanged.
          if (doseCalculator.hasConflictingDose(Settings.getInstance(this.owner.fragment.getActivity()).getId(), product))
          {
            ArrayList<String> texts = new ArrayList<String>();
            texts.add(this.owner.fragment.getResources().getString(R.string.product_dialog_title));
            texts.add(this.owner.fragment.getResources().getString(R.string.product_dialog_text));
            texts.add(this.owner.fragment.getResources().getString(R.string.ok));
            GenericDialogFragment.newInstance(201, texts, this.owner.fragment.getResources().getString(R.string.dialog_no_child_title), 0).show(this.owner.fragment.getActivity().getSupportFragmentManager(), "PRODUCT_DOSED");
            return;
          }
          // Content mode 2 opens in both branches, and the last argument carries the isDoseAllowed
          // result for this child's id and age.
          if (doseCalculator.isDoseAllowed(Settings.getInstance(this.owner.fragment.getActivity()).getId(), Settings.getInstance(this.owner.fragment.getActivity()).getAgeInMillis(), product))
          {
            ProductsFragment.ProductsPagerAdapter.bindImage(this.owner, this.position, imageView.getDrawable());
            this.owner.fragment.setContentMode(2, product, true);
            return;
          }
          ProductsFragment.ProductsPagerAdapter.bindImage(this.owner, this.position, imageView.getDrawable());
          this.owner.fragment.setContentMode(2, product, false);
          return;
        }
        break;
      }
    }
  }
}
