/*
 * Fills the detail screens for one immunisation or one product by finding views in an already
 * inflated parent view and setting their text and visibility. populateImmunisation fills fixed
 * fields, formats the age, and joins the against and side-effect lists into multiline text.
 * populateProduct also inflates one row per symptom, treated symptom, format and disclaimer line
 * and appends it to a container, so a second call on the same parent duplicates rows. Null or
 * empty treated-symptom, format and disclaimer data hide those sections.
 */
package com.jwt.calpol.details;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jwt.calpol.data.ImmunisationEntry;
import com.jwt.calpol.data.Product;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

public final class DetailsPopulator {


    private boolean debugLogging = true;

    /**
     * Expects parentView to contain every immunisation view id used below; a missing view is null
     * and fails at its first setText.
     */
    public final void populateImmunisation( View parentView, ImmunisationEntry immunisation)
    {

        TextViewPlus immunisationAge = (TextViewPlus) parentView.findViewById(R.id.immunisation_age);

        TextViewPlus immunisationTitle = (TextViewPlus) parentView.findViewById(R.id.immunisation_title);

        TextViewPlus immunisationPosology = (TextViewPlus) parentView.findViewById(R.id.immunisation_posology);
        TextViewPlus immunisationPeriod = (TextViewPlus) parentView.findViewById(R.id.immunisation_period);

        TextViewPlus immunisationAgainst = (TextViewPlus) parentView.findViewById(R.id.immunisation_against_content);
        TextViewPlus immunisationSideEffects = (TextViewPlus) parentView.findViewById(R.id.immunisation_side_effects_content);
        TextViewPlus immunisationSideEffectsInfo = (TextViewPlus) parentView.findViewById(R.id.immunisation_side_effects_info);
        TextViewPlus immunisationWarning = (TextViewPlus) parentView.findViewById(R.id.immunisation_warning);
        parentView.findViewById(R.id.immunisation_warning_url);

        if(debugLogging){
        }

        immunisationWarning.setText(immunisation.notes);

        //age
        if( immunisation.age == 0 )
        {
            // Age is in months. 0 shows "At birth", up to 48 shows the number followed by the
            // months label (for example 18), and above 48 shows whole years by integer division,
            // so 54 gives 4 followed by the plural years label.
            immunisationAge.setText("At birth");
        }else if( immunisation.age <= 48 ){
            immunisationAge.setText( (immunisation.age)
                    + " " + parentView.getContext().getResources().getString(R.string.immunisation_months));
        }else {
            // An upperLimit other than -1 makes the age a range whose upper end is used as years
            // without conversion. Ids 18 and 16 get the girls label in front, so age 144 with
            // upperLimit 13 gives the girls label, "12-13" and the plural years label.
            if( immunisation.upperLimit != -1 ){
                if((immunisation.id == 18) || (immunisation.id == 16))
                {
                    if(debugLogging){
                    }

                    immunisationAge.setText(parentView.getResources().getString(R.string.girls) + " "
                            + (immunisation.age/12) + "-" + immunisation.upperLimit + " "
                            + parentView.getResources().getString(R.string.unit_text_year_plural));
                }else{
                    if(debugLogging){
                    }

                    immunisationAge.setText((immunisation.age/12) + "-" + immunisation.upperLimit + " "
                            + parentView.getResources().getString(R.string.unit_text_year_plural));
                }
            }else{
                immunisationAge.setText( (immunisation.age/12)
                        + " " + parentView.getResources().getString(R.string.unit_text_year_plural));
            }
        }
        //name
        immunisationTitle.setText(immunisation.title);
        //pos
        immunisationPosology.setText(immunisation.posology);
        //per
        immunisationPeriod.setText(immunisation.period);

        //against
        final String[] against = immunisation.against;
        // Joins the against entries with a newline between them and none after the last, so
        // {"A","B"} gives A, newline, B. An empty array leaves the text empty, and a null array
        // throws.
        String againstText = "";
        for (int i=0;i<against.length;i++){
            //append all but last string with new line:
            if( against.length == 1 || ( i == (against.length - 1) ) )
            {
                againstText += against[i];
            }
            else
            {
                againstText += ((against[i]) + "\n");
            }
        }
        immunisationAgainst.setText(againstText);

        //side effects
        final String[] helperText = android.support.v4.a.Utils.getInfoText(immunisation.sideEffects[0]);
        String sideEffectstext = "";
        String bottomText = "";

        // Only the first sideEffects entry is read, so sideEffects needs at least one element. The
        // last piece from getInfoText goes to the info view. The rest are joined by newlines with
        // none after the second-to-last and go to the side-effects view. For example, {a,b,c}
        // gives a, newline, b and then c on its own. A single piece leaves the main text empty.
        for (int i=0;i<helperText.length;i++){
            String s = (helperText[i]);

            if( i==(helperText.length-1) ) {
                //bottom
                bottomText += s;
            }else  if( i == (helperText.length-2)){
                //top
                    sideEffectstext += s;
            }else {
                sideEffectstext += ((s) + "\n");
            }
        }

        immunisationSideEffects.setText(sideEffectstext);
        immunisationSideEffectsInfo.setText(bottomText);

    }


    /**
     * Expects parentView to hold every product view id used below and empty containers, since rows
     * are only appended. The right-hand symptoms column is always hidden, and all symptom rows go
     * into the left column.
     */
    public static void populateProduct( View parentView, Product product )
    {

        TextViewPlus productTitle = (TextViewPlus) parentView.findViewById(R.id.products_title_and_subtitle);
        TextViewPlus productAgeLimit = (TextViewPlus) parentView.findViewById(R.id.products_age_limit);
        TextViewPlus productAgeLimitDescription = (TextViewPlus) parentView.findViewById(R.id.products_age_limit_description);
        TextViewPlus productSymptomDescription = (TextViewPlus) parentView.findViewById(R.id.products_symptom_description);
        TextViewPlus productContains = (TextViewPlus) parentView.findViewById(R.id.products_contains);
        TextViewPlus productWhatFor = (TextViewPlus) parentView.findViewById(R.id.products_what_for_content);
        TextViewPlus productListTitle = (TextViewPlus) parentView.findViewById(R.id.products_symptoms_treated_title);
        parentView.findViewById(R.id.products_symptoms_treated_content);
        TextViewPlus productFormatsTitle = (TextViewPlus) parentView.findViewById(R.id.products_formats_title);
        TextViewPlus productDosagesTitle = (TextViewPlus) parentView.findViewById(R.id.products_dosages_title);
        LinearLayout productSymptomsWithCheckboxRight = (LinearLayout) parentView.findViewById(R.id.products_symtomps_with_checkbox_container_right);
        LinearLayout productSymptomsWithCheckboxLeft = (LinearLayout) parentView.findViewById(R.id.products_symtomps_with_checkbox_container_left);

        productFormatsTitle.setText(R.string.formats);

        productSymptomsWithCheckboxRight.setVisibility(View.GONE);

        productTitle.setText(product.title + " " + product.subtitle);
        productSymptomDescription.setText(product.symptomDescription);

        // Product id 10 shows no dosages title; the age label from its first dosage is still built
        // below.
        if (product.id == 10)
        {
            productDosagesTitle.setVisibility(View.GONE);
        }

        // The description view is shown only for non-empty text; both null and "" hide it.
        if (product.ageLimitDescription != null)
        {
            if (product.ageLimitDescription.length() != 0)
                productAgeLimitDescription.setText(product.ageLimitDescription);
            else
            {
                productAgeLimitDescription.setVisibility(View.GONE);
            }
        }
        else
        {
            productAgeLimitDescription.setVisibility(View.GONE);
        }

        // One row per symptomRefs entry is inflated without a parent, so its root layout
        // attributes are not applied and the container's defaults are used. The row is added
        // before its text is set. symptomRefs must not be null, and an empty array adds nothing.
        for ( int i = 0; i < product.symptomRefs.length; i++)
        {
            View viewToAttach = LayoutInflater
                    .from(parentView.getContext())
                    .inflate(R.layout.product_detail_symptoms_item, null) ;

            parentView.findViewById(R.id.products_symtomps_with_checkbox);

            productSymptomsWithCheckboxLeft.addView(viewToAttach);

            TextViewPlus productSymptoms = (TextViewPlus) viewToAttach.findViewById(R.id.products_symtomps_with_checkbox);
            productSymptoms.setText(product.symptomRefs[i].title);
        }

        // Minimum age of the first dosage, e.g. "3m" gives "3+ months" and "1y" gives "1+ year";
        // only an age of exactly 1 is singular, and text with no unit clears the label.
        // Needs at least one dosage.
        String age = product.dosages[0].from; //age-limit correction

        Context context = parentView.getContext();

        // replaceAll removes every occurrence of the unit letter, not only a trailing one, and "m"
        // is tested before "y", so text with both is treated as months. For example, "12y" becomes
        // "12", then "+ " and the plural years label.
        if (age.contains("m") && age.equals("1m"))
        {
            age = age.replaceAll("m", "");
            age = age + "+ " + context.getResources().getString(R.string.unit_text_month_singular);
        }
        else if (age.contains("m") && !age.equals("1m"))
        {
            age = age.replaceAll("m", "");
            age = age + "+ " + context.getResources().getString(R.string.unit_text_month_plural);
        }
        else if(age.contains("y") && age.equals("1y"))
        {
            age = age.replaceAll( "y", "");
            age = age + "+ " + context.getResources().getString(R.string.unit_text_year_singular);
        }
        else if(age.contains("y") && !age.equals("1y"))
        {
            age = age.replaceAll( "y", "");
            age = age + "+ " + context.getResources().getString(R.string.unit_text_year_plural);
        }
        else
        {
            age = null;
        }

        productAgeLimit.setText(age);

        // contains must not be null. An empty value leaves the view's visibility as it was rather
        // than hiding it.
        if (product.contains.length() != 0)
        {
            productContains.setText(product.contains);
            productContains.setVisibility(View.VISIBLE);
        }

        productWhatFor.setText(product.whatFor);
        LinearLayout productListContainer = (LinearLayout) parentView.findViewById(R.id.products_symptoms_treated_container);

        // A null or empty symptomsTreated hides both the container and its title. Otherwise each
        // entry becomes an inflated row whose text is the bullet string, a space and the entry
        // title.
        if( product.symptomsTreated == null )
        {
            hideViews(productListContainer, productListTitle);
        }
        else
        if( product.symptomsTreated.length == 0 )
        {
            hideViews( productListContainer, productListTitle );
        }
        else {
            for (int i = 0; i < product.symptomsTreated.length; i++) {
                View viewToAttach = LayoutInflater
                        .from(parentView.getContext())
                        .inflate(R.layout.products_symptoms_treated_lay, null);

                productListContainer.addView(viewToAttach);

                TextViewPlus productListContent2 = (TextViewPlus) viewToAttach.findViewById(R.id.products_symptoms_treated_content);


                productListContent2.setText(context.getResources().getString(R.string.bullet) + " " + product.symptomsTreated[i].title);
            }
        }

        LinearLayout productFormatsContainer = (LinearLayout) parentView.findViewById(R.id.products_formats_container);

        // Each format string goes through splitString, which must return at least one piece. One
        // piece fills the product line and hides the notice line. Two or more fill both lines with
        // the first two pieces and drop the rest. Null or empty formats hide the container and its
        // title.
        if( product.formats == null )
        {
            hideViews( productFormatsContainer, productFormatsTitle );
        }
        else
        if( product.formats.length == 0 )
        {
            hideViews( productFormatsContainer, productFormatsTitle );
        }
        else {
            for (int i = 0; i < product.formats.length; i++) {
                View viewToAttach = LayoutInflater
                        .from(parentView.getContext())
                        .inflate(R.layout.products_formats_lay, null);

                parentView.findViewById(R.id.product);
                parentView.findViewById(R.id.notice);

                String[] string = android.support.v4.a.Utils.splitString(product.formats[i]);

                productFormatsContainer.addView(viewToAttach);

                TextViewPlus productFormatsContent1 = (TextViewPlus) viewToAttach.findViewById(R.id.product);
                TextViewPlus productFormatsContent2 = (TextViewPlus) viewToAttach.findViewById(R.id.notice);


                if (string.length == 1) {
                    productFormatsContent1.setText(string[0]);
                    productFormatsContent2.setVisibility(View.GONE);
                } else {
                    productFormatsContent1.setText(string[0]);
                    productFormatsContent2.setText(string[1]);
                }
            }

        }
        // Only product id 1 shows the usage section, filled from at most its first two dosages.
        // The first gets a prefixed title and HTML-formatted usage, and the second gets its
        // description and usage as given. Further dosages are ignored.
        if (product.id == 1)
        {
            LinearLayout productUsageContainer = (LinearLayout) parentView.findViewById(R.id.products_usage_container);
            productUsageContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < product.dosages.length; i++)
            {
                switch (i)
                {
                    case 0:
                        TextViewPlus productUsage1 = (TextViewPlus) parentView.findViewById(R.id.products_usage_title);
                        TextViewPlus productUsage2 = (TextViewPlus) parentView.findViewById(R.id.products_usage_content);

                        productUsage1.setVisibility(View.VISIBLE);

                        productUsage1.setText(parentView.getContext().getResources().getString(R.string.products_usage_title) + " " +  product.dosages[i].description);
                        // The markup is rewritten before Html.fromHtml: bold tags become b tags,
                        // newlines become line breaks because HTML collapses them, and the bullet
                        // tag becomes a bullet followed by an en quad space.
                        productUsage2.setText(Html.fromHtml(
                                product.dosages[i].usage.replace("<bold>", "<b>")
                                        .replace("</bold>", "</b>")
                                        .replace("\n", "<br />")
                                        .replace("<_bullet>", "\u2022\u2000")));
                        break;

                    case 1:
                        TextViewPlus productUsage3 = (TextViewPlus) parentView.findViewById(R.id.products_usage_title2);
                        productUsage3.setVisibility(View.VISIBLE);

                        TextViewPlus productUsage4 = (TextViewPlus) parentView.findViewById(R.id.products_usage_content2);
                        productUsage4.setVisibility(View.VISIBLE);

                        productUsage3.setText(product.dosages[i].description);
                        productUsage4.setVisibility(View.VISIBLE);
                        // The second usage gets none of the markup rewriting applied to the first.
                        productUsage4.setText(product.dosages[i].usage);
                        break;
                }
            }
        }


        LinearLayout disclaimerContainer = (LinearLayout) parentView.findViewById(R.id.products_disclaimer_container);

        // A null or empty disclaimer hides the whole disclaimer container.
        if( product.disclaimer == null )
        {
            disclaimerContainer.setVisibility( View.GONE );
        }
        else
        if( product.disclaimer.length() == 0 )
        {
            disclaimerContainer.setVisibility( View.GONE );
        }
        else {
            String[] disclaims = product.disclaimer.split("\n"); //disclaimers.

            // Each disclaimer line gets its own inflated row. stillBold carries across lines, so
            // every line from one containing <bold> through the one containing </bold> is passed
            // to cleanAndSetTexts with the bold view, and other lines with the normal view. For
            // example, lines "a", "<bold>b", "c</bold>", "d" send b and c to bold views and a and
            // d to normal views. The other view in each row keeps its inflated state.
            boolean stillBold = false;

            for (int i = 0; i < disclaims.length; i++) {
                View viewToAttach = LayoutInflater
                        .from(parentView.getContext())
                        .inflate(R.layout.products_disclaimer_lay, null);

                parentView.findViewById(R.id.products_disclaimer_bold);
                parentView.findViewById(R.id.products_disclaimer_normal);

                disclaimerContainer.addView(viewToAttach);

                TextViewPlus productBold = (TextViewPlus) viewToAttach.findViewById(R.id.products_disclaimer_bold);
                TextViewPlus productNormal = (TextViewPlus) viewToAttach.findViewById(R.id.products_disclaimer_normal);

                if( disclaims[i].contains("<bold>"))
                    stillBold = true;

                if (stillBold) {
                    android.support.v4.a.Utils.cleanAndSetTexts(productBold, disclaims[i], "<bold>", "</bold>");
                }
                if (!stillBold) {
                    android.support.v4.a.Utils.cleanAndSetTexts(productNormal, disclaims[i], "<bold>", "</bold>");
                }

                // The closing tag is checked only after the text is placed, so the closing line
                // itself still goes to the bold view.
                if( disclaims[i].contains("</bold>"))
                    stillBold = false;
            }
        }

    }

    /**
     * Sets each given view to GONE; used to hide a container together with its title.
     */
    private static void hideViews( View... views )
    {
        for( View view : views )
            view.setVisibility( View.GONE );
    }

}
