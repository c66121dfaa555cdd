/*
 * Finds nearby hospitals or pharmacies, from either the device location or a typed postcode, and
 * opens the map screen with the results. A search runs from a listener through either the location
 * helper and reverse geocoding or GeocodeTask, and each of these paths starts a PlaceSearchTask at
 * a latitude and longitude. PlaceSearchTask fills the shared Utils.mItemsMapData list in the
 * background. Back on the UI thread it dismisses the progress dialog, logs the results and opens
 * either the map or the no-location notice. The package-visible fields dialog, placeTask,
 * placeType, cancelled and locationText are shared state that the helper listener classes write.
 * Cancelling the dialog sets cancelled, which keeps pending steps from starting another search.
 */
package com.jwt.calpol.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.a.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jwt.calpol.activity.CPMapActivity;
import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.analytics.AnalyticsParam;
import com.jwt.calpol.data.Place;
import com.jwt.calpol.news.LocationHelper;
import com.jwt.calpol.views.CPButton;
import com.jwt.calpol.views.CPToggleButton;
import com.jwt.calpol.views.EditTextPlus;
import com.jwt.calpolireland.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FindNearestFragment extends BaseFragment {
    /**
     * One instance serves both toggles and tells them apart by view id.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);
    private View.OnClickListener clickListener = new TypeButtonListener(this);
    /**
     * Progress dialog of the current search, replaced on each showSearchDialog call; the task
     * callbacks and the timeout handler close it.
     */
    Dialog dialog;
    /**
     * Handed to the location helper; once a fix arrives it reverse-geocodes and starts a
     * PlaceSearchTask.
     */
    public LocationHelper.LocationCallback locationListener = new CurrentLocationCallback(this);
    /**
     * Latest place search, reassigned on every new search, so cancelling reaches only the most
     * recent one.
     */
    PlaceSearchTask placeTask;
    /**
     * Either "hospital" or "pharmacy", set by the toggles; sent as the types parameter of the
     * place query and as an analytics value.
     */
    String placeType;
    EditTextPlus searchField;
    /**
     * Created anew on each current-location click; its timeout shows the no-location notice.
     */
    LocationHelper searchHandler;

    public FindNearestFragment() {
        new Bundle();
        this.cancelled = false;
        new ArrayList();
        // "none" is the value logged to analytics if no search has set the location text.
        this.locationText = "none";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup contentBox = (ViewGroup) view.findViewById(R.id.fragment_content_box);
        Analytics.trackScreen("find_my_nearest");
        inflater.inflate(R.layout.fragment_find_my_nearest, contentBox);
        CPToggleButton buttonHospital = (CPToggleButton) view.findViewById(R.id.button_hospital);
        CPToggleButton buttonPharmacy = (CPToggleButton) view.findViewById(R.id.button_pharmacy);
        CPButton buttonCurrent = (CPButton) view.findViewById(R.id.button_currentPosition);
        this.searchField = (EditTextPlus) view.findViewById(R.id.editText1);
        // Pharmacy is checked before the listeners are attached, so this first check fires no
        // callback; that is why placeType is set by hand here.
        buttonPharmacy.setChecked(true);
        this.placeType = "pharmacy";
        buttonHospital.setOnCheckedChangeListener(this.checkedListener);
        buttonPharmacy.setOnCheckedChangeListener(this.checkedListener);
        // Click listeners re-check a toggle that was clicked while already checked, so a click
        // never leaves both unchecked.
        buttonHospital.setOnClickListener(this.clickListener);
        buttonPharmacy.setOnClickListener(this.clickListener);
        view.findViewById(R.id.paracetamol_warning_container);
        buttonCurrent.setOnClickListener(new StartSearchListener(this));
        this.searchField.setOnEditorActionListener(new EditorActionListener(this));
        return view;
    }

    /**
     * Shows a cancellable progress dialog and keeps it in the dialog field so the task callbacks
     * and the timeout handler can close it. Cancelling it by back press or an outside touch runs
     * CancelListener.
     */
    public final void showSearchDialog() {
        this.dialog = new Dialog(getActivity(), R.style.CustomDialogTheme1);
        this.dialog.setContentView(R.layout.dialog_find_nearest);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.dialog.setOnCancelListener(new CancelListener(this));
        this.dialog.show();
    }

    /**
     * Reuses the child-removal dialog layout as a one-button notice. The title box is shown, the
     * texts are replaced and the yes button is hidden, leaving a close button that dismisses this
     * local dialog.
     */
    public final void showNoLocationDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogThemeNoTitle);
        dialog.setContentView(R.layout.dialog_child_remove);
        Button buttonYes = (Button) dialog.findViewById(R.id.dialog_yes);
        Button buttonNo = (Button) dialog.findViewById(R.id.dialog_no);
        LinearLayout titleBox = (LinearLayout) dialog.findViewById(R.id.dialog_title_box);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_text);
        titleBox.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.dialog_nolocation_title));
        text.setText(getResources().getString(R.string.dialog_nolocation_text));
        buttonNo.setText(getResources().getString(R.string.close));
        buttonYes.setVisibility(View.GONE);
        buttonNo.setOnClickListener(new DismissListener(dialog));
        dialog.show();
    }

    /**
     * Set true when the progress dialog is cancelled, and reset to false when a new search starts.
     * It is checked by the geocode result, the location callback and each place details lookup.
     */
    boolean cancelled = false;
    /**
     * Postcode or coordinate text, logged with the results as an analytics value.
     */
    String locationText = "none";

    /**
     * Turns the typed address into coordinates with a geocoding web request, then chains into a
     * PlaceSearchTask at the first result's location.
     */
    public final class GeocodeTask extends AsyncTask<Object, Void, String> {
        private FindNearestFragment finder;
        private String address;

        /**
         * The address token is expected URL-encoded, because it is appended to the query as it
         * is.
         */
        public GeocodeTask(String addressToken) {
            this.finder = FindNearestFragment.this;
            this.address = addressToken;
        }

        @Override
        protected final String doInBackground(Object... params) {
            // Runs off the UI thread; the response text, or null, is passed to onPostExecute.
            return Utils.downloadText(
                    "http://maps.googleapis.com/maps/api/geocode/json?address=" + this.address + "&sensor=false");
        }

        @Override
        public final void onPostExecute(String result) {
            if (result != null) {
                // A cancelled search returns without touching the dialog, because cancelling has
                // already closed it.
                if (FindNearestFragment.this.cancelled) {
                    return;
                }
                try {
                    // Reads results[0].geometry.location. An empty results array throws
                    // JSONException and falls through to the no-location notice, as a null
                    // response does.
                    JSONObject location = new JSONObject(result).getJSONArray("results").getJSONObject(0).getJSONObject
                            ("geometry").
                            getJSONObject("location");
                    this.finder.placeTask = this.finder.new PlaceSearchTask(location.getDouble("lat"), location
                            .getDouble("lng"));
                    this.finder.placeTask.execute(new String[0]);
                    // Returning here keeps the progress dialog open for the place search, which
                    // dismisses it itself.
                    return;
                } catch (JSONException e) {
                }
            }
            this.finder.dialog.dismiss();
            this.finder.showNoLocationDialog();
        }
    }

    /**
     * Fetches nearby places of the current placeType around a point and fills the shared
     * Utils.mItemsMapData list that the map screen reads.
     */
    public final class PlaceSearchTask extends AsyncTask<Object, Void, String> {
        private FindNearestFragment finder;
        private double latitude;
        private double longitude;

        public PlaceSearchTask(double la, double lo) {
            this.finder = FindNearestFragment.this;
            this.latitude = la;
            this.longitude = lo;
        }

        @Override
        protected final String doInBackground(Object... params) {
            return searchPlaces();
        }

        /**
         * Runs on the UI thread after cancel(true) in place of onPostExecute, so the map screen is
         * not opened and any partial results are cleared.
         */
        @Override
        protected final void onCancelled() {
            super.onCancelled();
            FindNearestFragment.this.placeTask.cancel(true);
            if (Utils.mItemsMapData != null) {
                Utils.mItemsMapData.clear();
            }
        }

        @Override
        public final void onPreExecute() {
            if (Utils.mItemsMapData == null) {
                Utils.mItemsMapData = new ArrayList();
            }
            if (Utils.mItemsMapData != null) {
                Utils.mItemsMapData.clear();
            }
        }

        // Looks up to five nearby places and loads their details into the shared map data list.
        private String searchPlaces() {
            int i;
            // The point and placeType are joined into the query; for example, latitude 53.3 and
            // longitude -6.2 give location=53.3,-6.2.
            String resultJson = Utils.downloadText(
                    "https://maps.googleapis.com/maps/api/place/search/json?radius=2500&language=en&sensor=true&locati"
                            + "on=" +
                            this.latitude + "," + this.longitude + "&types=" + FindNearestFragment.this.placeType + "&key=YOUR_API_KEY");
            // A failed download leaves the list empty, which shows the no-location notice.
            if (resultJson == null) {
                return null;
            }
            try {
                JSONArray items = new JSONObject(resultJson).getJSONArray("results");
                // Caps the loop at five items. With 8 results, limit is 5 and i runs from 0 to 4;
                // with 3 results, i runs from 0 to 2; with none, the loop is skipped.
                int limit = items.length() > 5 ? 5 : items.length();
                int loopTo = limit - 1;
                i = 0;
                while (i <= loopTo) {
                    JSONObject item = items.getJSONObject(i);
                    // Checked for each item, so cancelling mid-search stops further details
                    // requests while the loop still counts to its end.
                    if (!FindNearestFragment.this.cancelled) {
                        String detailsJson = Utils.downloadText(
                                "https://maps.googleapis.com/maps/api/place/details/json?language=en&sensor=true&reference=" + item.getString("reference") + "&key=YOUR_API_KEY");
                        // A failed details download skips only that item.
                        if (detailsJson != null) try {
                            JSONObject json = new JSONObject(detailsJson).getJSONObject("result");
                            Place place = new Place();
                            place.address = json.getString("formatted_address");
                            try {
                                // The phone number is optional and a missing one is stored as an
                                // empty string, whereas a missing address, name or location drops
                                // the whole item.
                                place.phoneNumber = json.getString("international_phone_number");
                            } catch (Exception exception) {
                                place.phoneNumber = "";
                            }
                            place.name = json.getString("name");
                            place.latitude = json.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                            place.longitude = json.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                            // Added from the background thread; onPostExecute reads the list
                            // afterwards on the UI thread.
                            Utils.mItemsMapData.add(place);
                        } catch (JSONException e) {
                        }
                    }
                    i++;
                }
            } catch (JSONException e) {
            }
            // Always returns null; the outcome travels through Utils.mItemsMapData.
            return null;
        }

        @Override
        protected final void onPostExecute(String result) {
            // Dismisses the progress dialog, then logs the location text, the result count and the
            // type before choosing which screen to show.
            FindNearestFragment.this.dialog.dismiss();
            Analytics.trackActionWithParams("store finder results", AnalyticsParam.toMap(new AnalyticsParam("ma.finder.zip",
                    FindNearestFragment.this.locationText), new AnalyticsParam("ma.finder.results",
                    String.valueOf(Utils.mItemsMapData.size())), new AnalyticsParam("ma.finder.type",
                    FindNearestFragment.this.placeType)));
            // Any result opens the map activity, which reads the shared list. Zero results, failed
            // downloads included, show the no-location notice.
            if (Utils.mItemsMapData.size() > 0) {
                Intent newActivity = new Intent(FindNearestFragment.this.getActivity(), CPMapActivity.class);
                FindNearestFragment.this.startActivity(newActivity);
                return;
            }
            FindNearestFragment.this.showNoLocationDialog();
        }
    }
}
