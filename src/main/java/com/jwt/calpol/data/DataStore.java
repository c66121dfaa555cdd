/*
 * Singleton that loads the app's JSON assets (products, immunisations, symptoms and a product-pair
 * dosage matrix), caches each parsed array in an instance field, and offers static finders that
 * filter those arrays by a child's age, a symptom or a gender. The loaders and several finders
 * synchronize on one static lock, so each cache is parsed once and finders can call each other
 * while holding it. Getters return the cached array when it is set; clear drops three caches so
 * the next getter rereads its asset. Finders return indices into the array they were given, so
 * callers must index that same array.
 */
package com.jwt.calpol.data;

import android.content.Context;
import android.support.v4.a.Utils;

import com.jwt.calpol.util.AssetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataStore {
	/**
	 * Created lazily on the first getInstance call; the lock is also held while the caches below
	 * are loaded.
	 */
	private static DataStore instance = null;
	private static final Object lock = new Object();
	
	private Context context;
	/**
	 * Set to empty in the constructor and prepended only to the immunisation and symptom asset
	 * paths.
	 */
	private String folder;
	
	private DataStore(Context context) {
		this.context = context;
		this.folder = "";
	}
	
	/**
	 * Stores the application context rather than the caller's; later calls ignore their argument
	 * and return the first instance.
	 */
	public static DataStore getInstance(Context context) {
		synchronized (lock) {
			if(instance == null) {
				instance = new DataStore(context.getApplicationContext());
			}

			return instance;
		}
	}
	
	/**
	 * Finds the dosage information for a given child and product.
	 * 
	 * @param product   Product.
	 * @param childAge   Age of child in datetime.
	 * @return Dosage information for the specified product at the given age, or null if there is no dose.
	 */
	public static DosageRule findDosage(Product product, long childAge) {
		synchronized (lock) {
			if(product.dosages != null) {
				// Ranges are checked in array order with inclusive bounds, and the first range
				// containing childAge decides the result, so if that range has no dose the method
				// returns null even when a later range also matches.
				for (int i = 0; i < product.dosages.length; i++) {
					long fromMonths = Utils.getAgeInMonths(product.dosages[i].from);
					long toMonths = Utils.getAgeInMonths(product.dosages[i].to);
					// Each range's from/to strings pass through Utils.getAgeInMonths and
					// Utils.ymdToTimestamp before being compared directly with childAge.
					long fromTime = Utils.ymdToTimestamp(0, fromMonths, 0);
					long toTime = Utils.ymdToTimestamp(0, toMonths, 0);	
					
					if(childAge >= fromTime && childAge <= toTime) {
						return product.dosages[i].dose != null ? product.dosages[i] : null;
					}
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Finds which products can be administered to infants of a given age.
	 * 
	 * @param products   Array of products to search.
	 * @param childAge   Age of child in datetime.
	 * @return   List of indices of suitable products.
	 */
	public static ArrayList<Integer> findProductIndicesForAge(Product[] products, long childAge) {
		synchronized (lock) {
			if(products == null) {
				return null;
			}

			ArrayList<Integer> indices = new ArrayList<Integer>();

			// A product qualifies when childAge lies between the smallest lower bound and the
			// largest upper bound over all its ranges, so a gap between ranges still passes: with
			// ranges 0-3 and 12-24 on the converted scale, a childAge of 6 is accepted. With no
			// dosages both bounds stay -1 and only a childAge of -1 passes.
			for(int i=0; i<products.length; i++) {
				// for each product, check if any dosage for this product is suitable
				long productMinTime = -1;
				long productMaxTime = -1;

				if(products[i].dosages != null) {
					for (int j = 0; j < products[i].dosages.length; j++) {
						// check age
						long fromMonths = Utils.getAgeInMonths(products[i].dosages[j].from);
						long toMonths = Utils.getAgeInMonths(products[i].dosages[j].to);
						long fromTime = Utils.ymdToTimestamp(0, fromMonths, 0);
						long toTime = Utils.ymdToTimestamp(0, toMonths, 0);

						// -1 marks an unset bound, so the first dosage always replaces it.
						if(fromTime < productMinTime || productMinTime == -1) {
							productMinTime = fromTime;
						}

						if(toTime > productMaxTime || productMaxTime == -1) {
							productMaxTime = toTime;
						}
					}
				}

				if(childAge >= productMinTime && childAge <= productMaxTime) {
					indices.add(i);
				}
			}

			return indices;
		}
	}
	
	/**
	 * Finds which products can be dosed according to child's age
	 * 
	 * @param childAge   Age of child in datetime.
	 * @return   List of indices of suitable products.
	 */
	public static ArrayList<Integer> findDosableProductIndices(Product[] products, long childAge) {
		synchronized (lock) {
			if(products == null) {
				return null;
			}

			ArrayList<Integer> indices = new ArrayList<Integer>();
			for(int i=0; i<products.length; i++) {
				// for each product, check if any dosage for this product is suitable
				long productMinTime = -1;
				long productMaxTime = -1;

				if(products[i].dosages != null) {					
					for (int j = 0; j < products[i].dosages.length; j++) {
						// check age
						long fromMonths = Utils.getAgeInMonths(products[i].dosages[j].from);
						long toMonths = Utils.getAgeInMonths(products[i].dosages[j].to);
						long fromTime = Utils.ymdToTimestamp(0, fromMonths, 0);
						long toTime = Utils.ymdToTimestamp(0, toMonths, 0);

						if(fromTime < productMinTime || productMinTime == -1) {
							productMinTime = fromTime;
						}

						if(toTime > productMaxTime || productMaxTime == -1) {
							productMaxTime = toTime;
						}
					}
				}

				if(childAge >= productMinTime && childAge <= productMaxTime) {
					// Beyond the overall span check, a product needs a non-zero canDose and a
					// range that covers childAge and has a dose; findDosage takes the same lock
					// again, which works because Java monitors are reentrant.
					if(products[i].canDose != 0) {
						DosageRule dosage = findDosage(products[i], childAge);

						if(dosage != null) {
							indices.add(i);
						}
					}
				}
			}

			return indices;
		}
	}
	
	/**
	 * Finds which products can be administered in order to relieve the specified symptom of an infant of a given age.
	 * 
	 * @param childAge   Age of child in datetime.
	 * @param symptom   Symptom.
	 * @param products   Array of products to search.
	 * @return   List of indices of suitable products.
	 */
	public static ArrayList<Integer> findProductIndicesForSymptom(long childAge, CPSymptom symptom, Product[] products) {
		synchronized (lock) {
			if(products == null) {
				return null;
			}

			ArrayList<Integer> indices = new ArrayList<Integer>();

			for(int i=0; i<products.length; i++) {
				// for each product, check if any dosage for this product is suitable
				long productMinTime = -1;
				long productMaxTime = -1;

				if(products[i].dosages != null) {					
					for (int j = 0; j < products[i].dosages.length; j++) {
						// check age
						long fromMonths = Utils.getAgeInMonths(products[i].dosages[j].from);
						long toMonths = Utils.getAgeInMonths(products[i].dosages[j].to);
						long fromTime = Utils.ymdToTimestamp(0L, fromMonths, 0L);
						long toTime = Utils.ymdToTimestamp(0L, toMonths, 0L);

						if(fromTime < productMinTime || productMinTime == -1) {
							productMinTime = fromTime;
						}

						if(toTime > productMaxTime || productMaxTime == -1) {
							productMaxTime = toTime;
						}
					}
				}

				if(childAge >= productMinTime && childAge <= productMaxTime) {
					if(products[i].symptomRefs != null) {
						for (int j = 0; j < products[i].symptomRefs.length; j++) {
							// check symptom; false means the symptom matches
							SymptomRef symptomRef = products[i].symptomRefs[j];
							// symptomIsSame is false when the title matches, comparing in lower
							// case. Without "fever" in either string, it matches when either text
							// contains the other, or when both contain "congestion". Otherwise, if
							// either contains "post-immunisation" it matches only when the
							// lowercased strings are equal, else when either contains the other.
							// Example: symptom "Teething pain" against title "teething" matches by
							// containment.
							boolean symptomIsSame =
									(!symptom.name.toLowerCase().contains("fever") && !symptomRef.title.toLowerCase().contains("fever")) ?
									(symptomRef.title.toLowerCase().contains(symptom.name.toLowerCase()) ? false : 
										( symptom.name.toLowerCase().contains(symptomRef.title.toLowerCase()) ? false : 
											!(
													(symptom.name.toLowerCase().contains("congestion") || symptom.name.toLowerCase().contains("congestion")) &&
													(symptomRef.title.toLowerCase().contains("congestion") || symptomRef.title.toLowerCase().contains("congestion"))
											)
										)
									) :
									(
											symptomRef.title.toLowerCase().contains("post-immunisation") || symptom.name.toLowerCase().contains("post-immunisation") ?
													symptom.name.toLowerCase().equals(symptomRef.title.toLowerCase()) ? false : 
														symptomRef.title.toLowerCase().equals(symptom.name.toLowerCase().equals(symptomRef.title)) ? false : true :
															symptom.name.toLowerCase().contains(symptomRef.title.toLowerCase()) ? false :
																symptomRef.title.toLowerCase().contains(symptom.name.toLowerCase()) ? false : true
									);

							if(!symptomIsSame) {
								// found, check if already added
								if(!indices.contains(i)) {
									indices.add(i);
								}
							}
						}
					}
				}
			}

			return indices;
		}
	}
	
	/**
	 * Searches and filters entries based on a gender.
	 * 
	 * @param entries   Immunisations to filter.
	 * @param gender   Gender.
	 * @return   An array list containing the filtered items.
	 */
	public static ArrayList<ImmunisationEntry> filterImmunisations(ImmunisationEntry[] entries, int gender) {
		synchronized (lock) {
			if(entries == null) {
				return null;
			}

			ArrayList<ImmunisationEntry> filteredEntries = new ArrayList<ImmunisationEntry>();

			for (int i = 0; i < entries.length; i++) {
				// check gender
				if(entries[i].gender == 2 || entries[i].gender == gender) {
					filteredEntries.add(entries[i]);
				}
			}

			return filteredEntries;
		}
	}
	
	/**
	 * Retrieves immunisations according to the user's inferred gender. Also caters for the sex setting to be unknown.
	 * 
	 * @param context
	 * @return   The list of immunisations available to the user.
	 */
	public static ArrayList<ImmunisationEntry> getImmunisationsForUser(Context context) {
		int gender = Settings.getInstance(context).getGender();
		// Maps the stored setting onto filter codes: 1 and 0 pass through, any other value becomes
		// 2, which keeps only the entries marked for everyone.
		if (gender != 1) {
			if (gender == 0) {
				gender = 0;
			} else {
				gender = 2;
			}
		} else {
			gender = 1;
		}
		DataStore.getInstance(context);
		
		// Loads and caches the immunisations on first use, sorted by age.
		ImmunisationEntry[] immunisations = DataStore.getInstance(context).getImmunisations();
		return DataStore.filterImmunisations(immunisations, gender);
	}
	
	/**
	 * Finds a product by an id.
	 * 
	 * @param productId
	 * @param products
	 * @return   The product with the given id, or null if there is none.
	 */
	public static Product findProductById(long productId, Product[] products) {
		// Linear scan that returns the first product with the id; a null array throws
		// NullPointerException.
		for (int i=0; i<products.length; i++) {
			if (products[i].id == productId) {
				return products[i];
			}
		}
		return null;
	}
	
	/**
	 * Finds the index of a product within the data store based on its product id.
	 * 
	 * @param products
	 * @param productId
	 * @return   The index of a product if it exists within the data store, 0 otherwise.
	 */
	public static int indexOfProductById(Product[] products, long productId) {
		for(int i=0; i<products.length; i++) {
			if(products[i].id == productId) {
				return i;
			}
		}

		// Not found gives the same result as a product at index 0.
		return 0;
	}
	
	public Product[] getProducts() {
		synchronized (lock) {
			// On a cached call the array is sorted again by order through ProductSortComparator;
			// Arrays.asList is a view over the array, so the sort reorders it in place before
			// toArray copies it into the cache.
			if(products != null) {
				List<Product> productsList = Arrays.asList(products);
				Collections.sort(productsList, new ProductSortComparator());

				products = productsList.toArray(new Product[0]);

				return products;
			}
			
			String fileName = "json/products.json";
			String jsonstr = AssetUtils.readAsset(context, fileName, true);	

			Product[] products = null;

			try {
				JSONArray jsonArray = new JSONArray(jsonstr);
				products = new Product[jsonArray.length()];

				for (int i=0; i<products.length; i++) {
					products[i] = new Product();

					JSONObject obj = jsonArray.getJSONObject(i);
					products[i].order = obj.getInt("order");
					products[i].id = obj.getInt("id");
					products[i].title = obj.getString("title");
					products[i].subtitle = obj.getString("subtitle");
					products[i].contains = obj.getString("contains");
					// can_dose is optional and defaults to 1, which findDosableProductIndices
					// treats as dosable.
					if(obj.has("can_dose")) {
						products[i].canDose = obj.getInt("can_dose");
					}
					else {
						products[i].canDose = 1;
					}
					products[i].imageName = obj.getString("image_name");
					// Colour strings are "r,g,b" triples packed by parseColor into opaque ARGB
					// ints.
					products[i].color = parseColor(obj.getString("color"));
					products[i].textColor = parseColor(obj.getString("text_color"));
					products[i].soundName = obj.getString("sound_name");
					products[i].ageLimitDescription = obj.getString("age_limit_description");
					products[i].symptomDescription = obj.getString("symptom_description");
					products[i].whatFor = obj.getString("what_for");

					JSONArray productFormats = (JSONArray) obj.getJSONArray("formats");
					products[i].formats = new String[productFormats.length()];

					for(int j=0; j<products[i].formats.length; j++) {
						products[i].formats[j] = productFormats.getString(j);
					}

					JSONArray productDosages = (JSONArray) obj.getJSONArray("dosages");
					products[i].dosages = new DosageRule[productDosages.length()];

					for(int j=0; j<products[i].dosages.length; j++) {
						products[i].dosages[j] = new DosageRule();

						JSONObject dosageObj = productDosages.getJSONObject(j);
						products[i].dosages[j].description = dosageObj.getString("description");

						// interval is optional; when absent it keeps the float default 0.
						if(dosageObj.has("interval")) {
							products[i].dosages[j].interval = dosageObj.getInt("interval");
						}

						products[i].dosages[j].from = dosageObj.getString("from");
						products[i].dosages[j].to = dosageObj.getString("to");
						products[i].dosages[j].times = dosageObj.getInt("times");

						// days is read but not stored; a value getInt cannot convert still throws
						// and ends the whole parse.
						if(dosageObj.has("days")) {
							dosageObj.getInt("days");
						}

						// dose may be missing and stay null; findDosage then reports no dose for
						// that range.
						if(dosageObj.has("dose")) {
							products[i].dosages[j].dose = dosageObj.getString("dose");
						}

						products[i].dosages[j].usage = dosageObj.getString("usage");
					}

					JSONArray productSymptoms = obj.getJSONArray("symptoms");
					products[i].symptomRefs = new SymptomRef[productSymptoms.length()];

					for(int j=0; j<products[i].symptomRefs.length; j++) {
						products[i].symptomRefs[j] = new SymptomRef();

						JSONObject symptomObj = productSymptoms.getJSONObject(j);
						products[i].symptomRefs[j].title = symptomObj.getString("title");
						// is_shown is read but not kept.
						symptomObj.getBoolean("is_shown");
					}

					// symptoms_treated is optional, leaving symptomsTreated null when it is
					// absent.
					if(obj.has("symptoms_treated")) {
						JSONArray treatedSymptoms = obj.getJSONArray("symptoms_treated");
						products[i].symptomsTreated = new SymptomTreatedRef[treatedSymptoms.length()];

						for(int j=0; j<products[i].symptomsTreated.length; j++) {
							products[i].symptomsTreated[j] = new SymptomTreatedRef();

							JSONObject symptomObj = treatedSymptoms.getJSONObject(j);
							products[i].symptomsTreated[j].title = symptomObj.getString("title");
						}
					}
					
					products[i].disclaimer = obj.getString("disclaimer");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<Product> productsList = Arrays.asList(products);

			// Products are ordered by their order field, ascending; equal orders keep file order
			// because Collections.sort is stable.
			Collections.sort(productsList, new ProductOrderComparator());

			this.products = productsList.toArray(new Product[0]);		

			return this.products;
		}
	}

	public Product[] getProductsForTime(long period) {
		if (this.products == null) {
			getProducts();
		}
		// the product put first depends on the age: from 6 years (2190 days), from 60 days, or younger
		int guessProductId;
		// Thresholds are in milliseconds: 189216000000 is 2190 × 86,400,000 and 5184000000 is 60 ×
		// 86,400,000. Example: a period of 7,776,000,000 (90 days) is below the first and at least
		// the second, so product id 2 goes first.
		if (period >= 189216000000L) {
			guessProductId = 7;
		} else if (period >= 5184000000L) {
			guessProductId = 2;
		} else {
			guessProductId = 1;
		}

		// The result has the same length as products, and slot 0 stays null if no product has the
		// guessed id.
		Product[] resProduct = new Product[products.length];
		// If several products share the guessed id, the last of them takes slot 0.
		for (Product product : this.products) {
			if (product.id == guessProductId) {
				resProduct[0] = product;
			}
		}
		
		// j fills slots from 1 in cached order; products with id -1 are left out, leaving null
		// slots at the end.
		for (int i = 0, j = 1; i < products.length; i++) {
			if (products[i].id != guessProductId) {
				if (products[i].id != -1) {
					resProduct[j] = products[i];
					j++;
				}
			}
		}
		
		return  resProduct;
	}
	
	public ImmunisationEntry[] getImmunisations() {
		synchronized (lock) {
			if(immunisations != null) {
				return immunisations;
			}

			// The asset path carries the folder prefix, unlike the products and matrix paths.
			String fileName = folder + "json/immunisations.json";
			String jsonstr = AssetUtils.readAsset(context, fileName, true);	

			ImmunisationEntry[] immunisations = null;

			try {
				JSONArray jsonArray = new JSONArray(jsonstr);
				immunisations = new ImmunisationEntry[jsonArray.length()];

				for (int i = 0; i < immunisations.length; i++) {
					immunisations[i] = new ImmunisationEntry();

					JSONObject obj = jsonArray.getJSONObject(i);
					immunisations[i].id = obj.getInt("id");
					immunisations[i].age = obj.getInt("age");
					immunisations[i].gender = obj.getInt("gender");
					immunisations[i].title = obj.getString("title");
					immunisations[i].period = obj.getString("period");
					immunisations[i].posology = obj.getString("posology");
					immunisations[i].notes = obj.getString("notes");

					// upper_limit is optional and set to -1 when absent.
					if(obj.has("upper_limit")) {
						immunisations[i].upperLimit = obj.getInt("upper_limit");
					}
					else {
						immunisations[i].upperLimit = -1;
					}

					JSONArray jsonAgainst = obj.getJSONArray("against");
					immunisations[i].against = new String[jsonAgainst.length()];

					for(int j = 0; j < immunisations[i].against.length; j++) {
						immunisations[i].against[j] = jsonAgainst.getString(j);
					}

					JSONArray jsonEffects = obj.getJSONArray("side_effects");
					immunisations[i].sideEffects = new String[jsonEffects.length()];

					for(int j = 0; j < immunisations[i].sideEffects.length; j++) {
						immunisations[i].sideEffects[j] = jsonEffects.getString(j);
					}

					immunisations[i].soundName = obj.getString("sound_name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<ImmunisationEntry> immunisationsList = Arrays.asList(immunisations);

			// Ordered by age ascending through ImmunisationAgeComparator.
			Collections.sort(immunisationsList, new ImmunisationAgeComparator());

			this.immunisations = immunisationsList.toArray(new ImmunisationEntry[0]);
			return this.immunisations;
		}
	}

	public CPSymptom[] getSymptoms() {
		synchronized (lock) {
			if(symptoms != null) {
				return symptoms;
			}

			String fileName = folder + "json/symptoms.json";
			String jsonstr = AssetUtils.readAsset(context, fileName, false);	

			CPSymptom[] symptoms = null;

			try {
				JSONArray jsonArray = new JSONArray(jsonstr);
				symptoms = new CPSymptom[jsonArray.length()];

				for (int i = 0; i < symptoms.length; i++) {
					symptoms[i] = new CPSymptom();

					JSONObject obj = jsonArray.getJSONObject(i);
					symptoms[i].name = obj.getString("name");
					symptoms[i].diagnosisDescription = obj.getString("diagnosis_description");
					symptoms[i].diagnosisAudio = obj.getString("diagnosis_audio");

					JSONArray treatmentDescriptions = (JSONArray) obj.getJSONArray("treatment_description");
					symptoms[i].treatmentDescriptions = new CPSymptomDescription[treatmentDescriptions.length()];

					for(int j=0; j < symptoms[i].treatmentDescriptions.length; j++) {
						symptoms[i].treatmentDescriptions[j] = new CPSymptomDescription();

						JSONObject descObj = treatmentDescriptions.getJSONObject(j);
						symptoms[i].treatmentDescriptions[j].title = descObj.getString("title");
						symptoms[i].treatmentDescriptions[j].text = descObj.getString("text");
					}

					symptoms[i].treatmentAudio = obj.getString("treatment_audio");
					
					// diagnosis_disclaimer is optional and stays null when absent.
					if(obj.has("diagnosis_disclaimer")) {
						symptoms[i].diagnosisDisclaimer = obj.getString("diagnosis_disclaimer");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Unlike the products and immunisations, the symptoms keep file order with no sort.
			this.symptoms = symptoms;
			return this.symptoms;
		}
	}
	
	/**
	 * Each entry's productId becomes Selection.index and its matrix array one row; the id key is
	 * read but discarded. Rows follow file order, and getDosage uses the same positions as
	 * columns.
	 */
	private Selection[] loadDosageMatrix() {
		synchronized (lock) {
			if(dosageMatrix != null) {
				return dosageMatrix;
			}
			
			String jsonstr = AssetUtils.readAsset(context, "json/dosage-matrix.json", false);	

			Selection[] products = null;

			try{
				JSONArray jsonArray = new JSONArray(jsonstr);
				products = new Selection[jsonArray.length()];

				for (int i=0; i<products.length; i++) {
					products[i] = new Selection();

					JSONObject obj = jsonArray.getJSONObject(i);
					obj.getInt("id");
					products[i].index = obj.getInt("productId");

					JSONArray dosages = (JSONArray) obj.getJSONArray("matrix");
					products[i].values = new int[dosages.length()];

					for(int j=0; j<products[i].values.length; j++) {
						products[i].values[j] = dosages.getInt(j);
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			
			dosageMatrix = products;
			return dosageMatrix;
		}
	}

	public int getDosage(int productId1, int productId2) {
		// This first lookup loads the matrix through loadDosageMatrix, which the read of
		// dosageMatrix below needs.
		int index1 = indexOfDosageProduct(productId1);
		int index2 = indexOfDosageProduct(productId2);
		// Rows and columns are both positions in the loaded matrix: for ids whose rows are 0 and 2
		// this returns dosageMatrix[0].values[2]. Either id missing gives 0.
		return index1 != -1 && index2 != -1 ? dosageMatrix[index1].values[index2] : 0;
	}

	private int indexOfDosageProduct(int productId) {
		loadDosageMatrix();
		for(int i=0; i<dosageMatrix.length; i++) {
			if(dosageMatrix[i].index == productId) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * The terms, privacy, cookie and legal texts are reread from assets on every call and not
	 * cached.
	 */
	public String getTerms() {
		synchronized (lock) {
			String fileName = "json/terms.json";
			return AssetUtils.readAsset(context, fileName, false);
		}
	}
	
	public String getPrivacy() {
		synchronized (lock) {
			String fileName = "json/privacy.json";
			return AssetUtils.readAsset(context, fileName, false);
		}
	}
	
	public String getCookie() {
		synchronized (lock) {
			String fileName = "json/cookie.html";
			return AssetUtils.readAsset(context, fileName, false);
		}
	}
	
	public String getLegal() {
		synchronized (lock) {
			String fileName = "json/legal.json";
			return AssetUtils.readAsset(context, fileName, false);
		}
	}

	/**
	 * Each getter returns its cache when set, so after clear() this rereads the three assets;
	 * otherwise it only sorts the cached products again.
	 */
	public void reload() {	
		products = getProducts();
		immunisations = getImmunisations();
		symptoms = getSymptoms();
	}
	
	/**
	 * dosageMatrix is not reset here and stays loaded.
	 */
	public void clear() {
		products = null;
		immunisations = null;
		symptoms = null;
	}
	
	/**
	 * Expects "r,g,b" with two commas and decimal parts; "255,128,0" gives 0xFFFF8000, with alpha
	 * fixed at 255. A string missing a comma makes substring throw.
	 */
	private static int parseColor(String str) {
		int comma1 = str.indexOf(",", 0);
		int comma2 = str.indexOf(",", comma1+1);

		int r = Integer.parseInt(str.substring(0, comma1));
		int g = Integer.parseInt(str.substring(comma1+1, comma2));
		int b = Integer.parseInt(str.substring(comma2+1, str.length()));

		int a = 255;
		return b | (g << 8) | (r << 16) | (a << 24);
	}
	
	
	// fields
	
	private Product[] products = null;
	/**
	 * Caches filled lazily by the loaders above; clear() resets all of them except dosageMatrix.
	 */
	private CPSymptom[] symptoms = null;
	private ImmunisationEntry[] immunisations = null;
	private Selection[] dosageMatrix = null;
}
