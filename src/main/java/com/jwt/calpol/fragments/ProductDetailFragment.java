/*
 * Product detail screen: it reads the product at the position argument from DataStore, lets
 * DetailsPopulator fill the view, and adds a start-dose row with the product's package image.
 * Products that can be dosed get a DoseButtonClickListener holding this fragment and the position,
 * and that listener reads products and listener from here. onAttach sets listener only when the
 * activity implements ProductSelectListener.
 */
package com.jwt.calpol.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jwt.calpol.data.DataStore;
import com.jwt.calpol.data.Product;
import com.jwt.calpol.details.DetailsPopulator;
import com.jwt.calpol.views.CPStartMonitorButton;
import com.jwt.calpolireland.R;

import java.util.Scanner;

public final class ProductDetailFragment extends BaseFragment {
    ProductSelectListener listener;
    Product[] products;

    public final View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflator, container, savedInstanceState);
        inflator.inflate(R.layout.product_detail, (ViewGroup) viewGroup.findViewById(R.id.fragment_content_box));

        // Must lie within the DataStore products array, or the lookups below throw.
        int position = getArguments().getInt("product-detail_position");
        this.products = DataStore.getInstance(getActivity()).getProducts();
        (new DetailsPopulator()).populateProduct(viewGroup, this.products[position]);

        LinearLayout linearLayout = (LinearLayout) viewGroup.findViewById(R.id.products_dosage_link_container);
        View dosageLinkContainer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_detail_dasage_button_item, null);
        CPStartMonitorButton startDosageButton = (CPStartMonitorButton) dosageLinkContainer.findViewById(R.id.start_monitor_button);
        View startDosageContainer = dosageLinkContainer.findViewById(R.id.start_monitor_button_container);

        // canDose of 0 hides the button's container; any other value keeps it and wires the click.
        if (this.products[position].canDose == 0) {
            startDosageContainer.setVisibility(View.GONE);
        } else {
            startDosageButton.setOnClickListener(new DoseButtonClickListener(this, position));
        }

        ImageView logoImageView = (ImageView) dosageLinkContainer.findViewById(R.id.products_product_image);
        String imageFileName = this.products[position].imageName;
        // The scanner skips runs of non-digits and reads the first number in the name, so
        // "product_7.png" gives 7; a name with no digits throws.
        Scanner scanner = new Scanner(imageFileName).useDelimiter("[^0-9]+");
        int digit = scanner.nextInt();
        imageFileName = digit+"";

        int imageResourceId = 0;

        // Only 1, 2, 7 and 10 have package images; any other number leaves the id at 0.
        switch (digit) {
            case 1:
                imageResourceId = R.drawable.cp_product_1_package;
                break;

            case 2:
                imageResourceId = R.drawable.cp_product_2_package;
                break;

            case 7:
                imageResourceId = R.drawable.cp_product_7_package;
                break;

            case 10:
                imageResourceId = R.drawable.cp_product_10_package;
                break;
        }

        logoImageView.setImageResource(imageResourceId);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.addView(dosageLinkContainer);

        return viewGroup;
    }

    @Override
    public final boolean onBackPressed() {
        // Pops the back stack and returns true to report the press as handled.
        getFragmentManager().popBackStack();
        return true;
    }

    public final void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);

        try {
            // An activity that does not implement the interface leaves listener null, since the
            // cast failure is caught and dropped.
            this.listener = (ProductSelectListener) attachedActivity;
        } catch (ClassCastException e) {
        }

    }

    public interface ProductSelectListener {
        void onProductSelected(Product product);
    }
}
