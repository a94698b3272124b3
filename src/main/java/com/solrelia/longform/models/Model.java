/*
 * Gives form models field handling driven by reflection. The first use of a concrete model class
 * scans its own declared fields once and caches their validation annotations, and initModel turns
 * each annotated field into a FieldWrapper stored under the field's name. All later access by name
 * (set, get, listeners, validate) goes through those wrappers, so initModel must run first;
 * initWithDictionary calls it before filling values. getSnapshot and initWithDictionary are the
 * MSTE encoding pair, and simplifiedClone builds a new instance holding only enabled, non-empty
 * values, or null when nothing is kept.
 */
package com.solrelia.longform.models;

import com.solrelia.longform.annotations.BooleanValidation;
import com.solrelia.longform.annotations.DateValidation;
import com.solrelia.longform.annotations.IntegerValidation;
import com.solrelia.longform.annotations.ListValidation;
import com.solrelia.longform.annotations.ModelValidation;
import com.solrelia.longform.annotations.StringValidation;
import com.solrelia.longform.wrappers.BooleanWrapper;
import com.solrelia.longform.wrappers.DateWrapper;
import com.solrelia.longform.wrappers.FieldWrapper;
import com.solrelia.longform.wrappers.IntegerWrapper;
import com.solrelia.longform.wrappers.ListWrapper;
import com.solrelia.longform.wrappers.ModelWrapper;
import com.solrelia.longform.wrappers.StringWrapper;
import com.solrelia.mste.MSTEEncoderInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Model implements MSTEEncoderInterface {
	public static final String TAG = Model.class.getSimpleName();
	/**
	 * prepared fields, cached per model class
	 */
	private static Map<Class<? extends Model>, PreparedModel> preparedModelMap = new HashMap<>();
	/**
	 * Filled only by initModel, with one wrapper per annotated field keyed by its declared name;
	 * before that, every lookup by name finds nothing.
	 */
	public Map<String, FieldWrapper> fieldsProperties = new HashMap<>();

	/**
	 * Annotation data read once per class; fields without any of the six annotations are still
	 * listed with every annotation reference null, and initModel simply skips them.
	 */
	private static class PreparedModel {
		private final List<PreparedField> preparedFields = new ArrayList<>();

		@SuppressWarnings({"unchecked", "SameParameterValue"})
		public PreparedModel(Class<? extends Model> modelClass) {
			// getDeclaredFields sees only fields declared by the runtime class itself, so
			// annotated fields inherited from an intermediate model class are not wrapped.
			for (Field field : modelClass.getDeclaredFields()) {
				PreparedField preparedField = new PreparedField();
				// The cached Field object is made accessible once, so every later reflective read
				// or write through it can reach private fields.
				field.setAccessible(true);
				preparedField.field = field;

				preparedField.annotationsStringValidation = field.getAnnotation(StringValidation.class);
				preparedField.annotationsModelValidation = field.getAnnotation(ModelValidation.class);
				preparedField.annotationsListValidation = field.getAnnotation(ListValidation.class);
				preparedField.annotationsIntegerValidation = field.getAnnotation(IntegerValidation.class);
				preparedField.annotationsBooleanValidation = field.getAnnotation(BooleanValidation.class);
				preparedField.annotationsDateValidation = field.getAnnotation(DateValidation.class);

				preparedFields.add(preparedField);
			}
		}
	}

	private static class PreparedField {
		Field field;
		StringValidation annotationsStringValidation;
		ModelValidation annotationsModelValidation;
		ListValidation annotationsListValidation;
		IntegerValidation annotationsIntegerValidation;
		BooleanValidation annotationsBooleanValidation;
		DateValidation annotationsDateValidation;
	}

	/**
	 * Looks the name up only among fields declared by that class; a missing or inherited field
	 * makes getDeclaredField throw, which is printed and turned into a null result.
	 */
	public static Validator getValidatorForField(Class clazz, String fieldName) {
		try {
			Field field = clazz.getDeclaredField(fieldName);
			return Model.getValidatorForField(field);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns a new instance of the validator declared by the field's
	 * StringValidation annotation, or null when there is none.
	 */
	public static Validator getValidatorForField(Field field) throws IllegalAccessException, InstantiationException {

		StringValidation validation = field.getAnnotation(StringValidation.class);
		if (validation != null) {
			return (Validator) validation.parser().newInstance();
		}
		return null;
	}

	/**
	 * Keyed by runtime class, so each subclass is scanned on its first call and reuses the cached
	 * result afterwards.
	 */
	private PreparedModel getPreparedModel() {
		Class<? extends Model> modelClass = this.getClass();
		PreparedModel preparedModel = preparedModelMap.get(modelClass);
		if (preparedModel == null) {
			preparedModel = new PreparedModel(modelClass);
			preparedModelMap.put(modelClass, preparedModel);
		}
		return preparedModel;
	}


	/**
	 * Is used to initialise all needed field description of the model,
	 * by reflection on the field annotations.
	 */

	public void initModel() {
		// Annotations are checked in a fixed order and each match puts into the same name key, so
		// a field carrying several of them ends up with the wrapper of the last one in the order
		// string, model, list, integer, boolean, date.
		for (PreparedField preparedField : getPreparedModel().preparedFields) {
			Field field = preparedField.field;

			StringValidation stringValidation = preparedField.annotationsStringValidation;
			if (stringValidation != null) {
				try {
					Class parser = stringValidation.parser();
					boolean required = stringValidation.required();

					// A fresh validator instance per field and per initModel call; the parser
					// class needs a no-argument constructor, otherwise the exception is printed
					// and this field gets no wrapper.
					Validator validator = (Validator) parser.newInstance();
					fieldsProperties.put(field.getName(), new StringWrapper(field, this, required, validator));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ModelValidation modelValidation = preparedField.annotationsModelValidation;
			if (modelValidation != null) {
				try {
					Class parser = modelValidation.parser();

					// A nested model that is already set is initialised first, so its own wrappers
					// exist before the parent wraps it; a null nested model is wrapped without
					// that step.
					Model modele = (Model) field.get(this);
					if (modele != null) {
						modele.initModel();
					}
					boolean required = modelValidation.required();

					Validator validator = null;
					// void.class in the annotation marks that no validator is wanted, leaving the
					// wrapper with null.
					if (!void.class.equals(parser)) {
						validator = (Validator) parser.newInstance();
					}

					fieldsProperties.put(field.getName(), new ModelWrapper(field, this, required, validator));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ListValidation listValidation = preparedField.annotationsListValidation;
			if (listValidation != null) {
				try {
					boolean required = listValidation.required();
					// List wrappers are always built with Object.class as the element type,
					// whatever the list holds.
					fieldsProperties.put(field.getName(), new ListWrapper(field, this, required, Object.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			IntegerValidation integerValidation = preparedField.annotationsIntegerValidation;
			if (integerValidation != null) {
				try {
					boolean required = integerValidation.required();

					fieldsProperties.put(field.getName(), new IntegerWrapper(field, this, required));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			BooleanValidation booleanValidation = preparedField.annotationsBooleanValidation;
			if (booleanValidation != null) {
				try {
					boolean required = booleanValidation.required();

					fieldsProperties.put(field.getName(), new BooleanWrapper(field, this, required));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			DateValidation dateValidation = preparedField.annotationsDateValidation;
			if (dateValidation != null) {
				try {
					boolean required = dateValidation.required();

					fieldsProperties.put(field.getName(), new DateWrapper(field, this, required));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// initialized and ready to go
		coherence();
	}

	public void addFieldListener(String key, FieldListener fieldListener) {
		// Throws a NullPointerException when the key has no wrapper, for example before initModel,
		// whereas set and get catch that case.
		fieldsProperties.get(key).addListener(fieldListener);
	}

	@SuppressWarnings("unused")
	private void removeFieldListener(String key, FieldListener fieldListener) {
		fieldsProperties.get(key).removeListener(fieldListener);
	}

	/**
	 * Hook called at the end of every initModel, once all wrappers exist; empty here, for
	 * subclasses to tie fields together.
	 */
	public void coherence() {
	}

	protected void setListenersForCoherence() {
	}

	/**
	 * general utilities to go easy on code
	 */
	public void set(String fieldName, Object value) {
		try {
			// Any failure, including an unknown name, is printed and the value is dropped, so the
			// caller gets no sign of it.
			fieldsProperties.get(fieldName).set(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object get(String fieldName) {
		try {
			// An unknown name or a failing wrapper yields null, the same result as a field whose
			// value is null.
			return fieldsProperties.get(fieldName).get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public FieldWrapper getAccessor(String fieldName) {
		return fieldsProperties.get(fieldName);
	}

	public FieldWrapper getProperties(String fieldName) {
		return fieldsProperties.get(fieldName);
	}

	public Model getModel(String fieldName) {
		try {
			// A value of another type fails the cast, which is caught, so the result is null as
			// well.
			return (Model) fieldsProperties.get(fieldName).get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public Model getOrInstantiateModel(String fieldName) {
		try {
			// Only works for fields wrapped by a ModelWrapper; any other wrapper fails the cast
			// and gives null.
			return ((ModelWrapper) fieldsProperties.get(fieldName)).getOrInstantiateSelf();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public String getString(String fieldName) {
		try {
			return (String) fieldsProperties.get(fieldName).get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public HashMap getSnapshot() {
		HashMap HashMap = new HashMap();
		try {
			// Reads raw field values, not the wrappers, and only fields declared by the runtime
			// class, so fieldsProperties, declared in Model, is never part of the snapshot; null
			// values are left out.
			for (Field field : this.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				// The first failing read ends the loop, and the map returned holds only the fields
				// read before it.
				Object ret = field.get(this);
				if (ret != null) {
					HashMap.put(field.getName(), ret);
				}
			}
		} catch (Exception ignored) {
		}

		return HashMap;
	}

	@Override
	public void initWithDictionary(HashMap HashMap) {
		// Wrappers must exist before set can route values to them; each call rebuilds them from
		// the cached annotations.
		this.initModel();

		for (Object o : HashMap.entrySet()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) o;
			// A key with no matching wrapper is printed by set and skipped, so the remaining
			// entries still load; a non-String key fails this cast and ends the method with an
			// exception.
			String key = (String) entry.getKey();
			Object value = entry.getValue();

			set(key, value);
		}
	}

	public boolean validate() {
		boolean allvalid = true;

		// Every wrapper is validated even after one fails, so each runs its own check; an empty
		// model counts as valid.
		for (Map.Entry<String, FieldWrapper> entry : fieldsProperties.entrySet()) {
			if (!entry.getValue().validate()) {
				allvalid = false;
			}
		}
		return allvalid;
	}

	public Model simplifiedClone() throws Exception {
		return simplifiedClone(false);
	}

	/**
	 * Copies each wrapped value into a new instance made by the no-argument constructor: nested
	 * models as their own clones, other values only when non-null, not an empty string, and
	 * enabled. With hasToKeep, a plain value must also carry the canBeKept flag set to true.
	 * Example: two wrapped fields holding an empty string and a disabled value leave nonNullCount
	 * at 0, so the result is null unless canBeSimplifed returns false.
	 */
	public Model simplifiedClone(boolean hasToKeep) throws Exception {
		// create new one
		Model ret = getClass().newInstance();

		// now iterating and cloning
		int nonNullCount = 0;
		for (Map.Entry<String, FieldWrapper> entry : fieldsProperties.entrySet()) {
			FieldWrapper ctrl = entry.getValue();
			// get value
			Object value = ctrl.get();

			// get copy field
			Field copyField = ret.getClass().getDeclaredField(entry.getKey());
			// The clone's field is looked up by the wrapper key on the runtime class, so a wrapper
			// name that is not a field declared there throws out of the method.
			copyField.setAccessible(true);

			// copy both model and value, being careful of potentially null model value
			if (value instanceof Model) {
				// A disabled nested model is cleared; an enabled one counts only if its own clone
				// is not null, so a chain of empty nested models collapses to null.
				if (ctrl.isEnabled()) {
					Model sub = (Model) value;
					Model rett = sub.simplifiedClone(hasToKeep);
					if (rett != null) {
						nonNullCount++;
						copyField.set(ret, rett);
					} else {
						copyField.set(ret, null);
					}
				} else {
					copyField.set(ret, null);
				}

			} else if (value != null && (!(value instanceof String) || !((String) value).isEmpty())) {
				boolean canBeKept = true;

				if (hasToKeep) {
					// A missing flag counts as false, so with hasToKeep only values marked
					// canBeKept survive.
					Boolean ri = ctrl.getFlag("canBeKept");
					canBeKept = ri != null && ri;
				}

				if (ctrl.isEnabled() && canBeKept) {
					nonNullCount++;

					// Text values of these four field names are upper-cased in the clone, and only
					// when hasToKeep is false.
					if (!hasToKeep && value instanceof String && (entry.getKey().equals("Commune")
							|| entry.getKey().equals("LibelleVoie")
							|| entry.getKey().equals("CommuneNaissance")
							|| entry.getKey().equals("LieuDelivrancePI"))) {
						String newValue = value.toString();
						newValue = newValue.toUpperCase();
						value = newValue;
					}

					copyField.set(ret, value);
				} else {
					copyField.set(ret, null);
				}
			} else {
				copyField.set(ret, null);
			}
		}

		// check emptiness
		if (nonNullCount == 0 && this.canBeSimplifed()) {
			// Only kept values were counted, so a clone with nothing kept is dropped here unless a
			// subclass overrides canBeSimplifed to return false.
			ret = null;
		}
		return ret;
	}


	/**
	 * Tells whether a clone without any kept value may be dropped.
	 */
	protected boolean canBeSimplifed() {
		return true;
	}

}
