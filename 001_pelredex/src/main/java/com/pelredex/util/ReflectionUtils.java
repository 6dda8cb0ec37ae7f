/*
 * Static helpers over Java reflection that read and write bean properties, either by Field or by
 * dotted property path. They prefer get/set accessors named after the property and fall back to
 * direct field access after making the field accessible. Method and field lookups use getDeclared*
 * on the given class and then walk up the superclasses, so non-public members are found too.
 * Failed lookups are logged and become null, while invocation failures are wrapped in
 * ReflectionException. The class also resolves generic type arguments, creates instances and
 * collections, invokes methods by name and copies fields between objects.
 */
package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.ConstructorUtils;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class ReflectionUtils {
	private ReflectionUtils() {
		// empty method
	}

	// A missing predicate means "rendered", so a null evaluate yields true; otherwise the
	// predicate's own result on object is returned.
	public static Boolean evaluateRendered(Predicate evaluate, Object object) {

		if (evaluate == null) {
			return true;
		} else {
			return evaluate.test(object);
		}

	}

	// Same shape as evaluateRendered but with the opposite default: a null evaluate means not
	// disabled, so the result is false.
	public static Boolean evaluateDisabled(Predicate evaluate, Object object) {

		if (evaluate == null) {
			return false;
		} else {
			return evaluate.test(object);
		}

	}

	public static Object getValueByField(final Object objeto, final Field field) {
		try {
			// The modifiers must equal exactly Modifier.PUBLIC. A public static or public final
			// field fails this test and goes through the getter path instead.
			if (field.getModifiers() == Modifier.PUBLIC) {
				return field.get(objeto);
			} else {
				// The getter is "get" plus the capitalised field name, searched up the
				// superclasses. When none is found, the field is made accessible and read
				// directly.
				final Method getter = getGetter(objeto.getClass(), field.getName(), true);
				if (getter != null) {
					return getter.invoke(objeto);
				} else {
					setAttributesAcessible(field);
					return field.get(objeto);
				}
			}
		} catch (final IllegalArgumentException | IllegalAccessException | InvocationTargetException ex) {
			LogUtils.generate(ex);
			throw new ReflectionException(ex);
		}
	}

	/**
	 * get value by name. support multiple properties e.g getValueByName(obj,
	 * "property")
	 *
	 *
	 * @param instance  source object
	 * @param fieldName field name. multiple properties supported
	 * @return raw value
	 */
	public static Object getValueByName(Object instance, String fieldName) {
		String attributeName = fieldName;
		boolean isMultLevelProperty = attributeName.contains(".");
		final String[] propertyTokens = attributeName.split("\\.");

		Method getterMethod;
		Field field;
		// Only the first token is resolved here, and the rest of the path is resolved recursively
		// on the value it yields. For "endereco.cidade.nome", endereco is read and then this
		// method runs with "cidade.nome" on that value.
		if (isMultLevelProperty) {
			final String rootProperty = propertyTokens[0];
			attributeName = removeStart(attributeName, rootProperty + ".");
			getterMethod = getGetter(instance.getClass(), rootProperty, true);
			field = getField(instance.getClass(), rootProperty, true);

		} else {
			getterMethod = getGetter(instance.getClass(), attributeName, true);
			field = getField(instance.getClass(), attributeName, true);

		}

		if (getterMethod == null && field == null) {
			throw new ReflectionException("Field not found " + fieldName);
		}

		// A getter takes precedence over a field when both exist. The field is read directly only
		// when no get-prefixed method was found.
		if (getterMethod != null) {
			try {
				Object result = getterMethod.invoke(instance);
				if (!isMultLevelProperty) {
					return result;
				} else {
					return getValueByName(result, attributeName);
				}
			} catch (IllegalAccessException | InvocationTargetException ex) {
				throw new ReflectionException(ex);
			}
		} else {
			setAttributesAcessible(field);
			try {
				Object result = field.get(instance);
				if (!isMultLevelProperty) {
					return result;
				} else {
					return getValueByName(result, attributeName);
				}
			} catch (IllegalAccessException ex) {
				throw new ReflectionException(ex);
			}
		}
	}

	public static void setValue(final Field field, final Object target, final Object value) {
		Method setterMethod = null;

		// A null value has no runtime class to look up a setter with, so it always falls through
		// to the direct field write below.
		if (value != null) {
			// The setter must declare exactly the value's runtime class. For an Integer value,
			// neither setIdade(int) nor setIdade(Number) matches, so the field is written
			// directly, where Field.set unwraps the value for a primitive field.
			setterMethod = getSetter(target.getClass(), field.getName(), value.getClass(), true);

		}

		if (setterMethod != null) {
			try {
				setterMethod.invoke(target, new Object[] { value });
			} catch (InvocationTargetException | IllegalAccessException ex) {
				throw new ReflectionException(ex);
			}
		} else {
			try {
				setAttributesAcessible(field);
				field.set(target, value);
			} catch (IllegalArgumentException | IllegalAccessException ex) {
				throw new ReflectionException(ex);
			}

		}
	}

	public static String getGetter(final Field atributo) {
		return getGetter(atributo.getName());
	}

	// Builds only the accessor name and looks nothing up; the naming rule is in the private
	// getMethod(prefix, fieldName).
	public static String getGetter(final String atributo) {
		return getMethod("get", atributo);
	}

	public static String getSetter(final String atributo) {
		return getMethod("set", atributo);
	}

	public static Method getGetter(final Object objeto, final Field atributo) {
		return getGetter(objeto.getClass(), atributo.getName(), true);
	}

	public static Method getGetter(final Object objeto, final String atributo) {
		return getGetter(objeto.getClass(), atributo, true);
	}

	public static Method getGetter(final Object objeto, final String atributo, final boolean buscaClassePai) {
		return getGetter(objeto.getClass(), atributo, buscaClassePai);
	}

	// Looks only for a no-argument method among the declared members of classe, then of each
	// superclass up to Object, so private and protected getters are found too. Returns null when
	// nothing matches.
	public static Method getGetter(final Class<?> classe, final String atributo, final boolean buscaClassePai) {
		final String methodGetter = getGetter(atributo);
		try {
			return classe.getDeclaredMethod(methodGetter);
		} catch (final NoSuchMethodException ex) {
			LogUtils.generateSilent(ex);
			if (buscaClassePai && classe != Object.class) {
				return getGetter(classe.getSuperclass(), atributo, buscaClassePai);
			}
		}
		return null;
	}

	public static Method getSetter(final Object objeto, final String atributo, final Class<?> paramClassSet,
			final boolean buscaClassePai) {
		return getSetter(objeto.getClass(), atributo, paramClassSet, buscaClassePai);
	}

	public static Method getSetter(final Class<?> clazz, final String fieldName, final Class<?> paramClassSet,
			final boolean buscaClassePai) {
		final String methodGetter = getSetter(fieldName);
		try {
			// The single parameter type must match paramClassSet exactly.
			return clazz.getDeclaredMethod(methodGetter, paramClassSet);
		} catch (final NoSuchMethodException | SecurityException ex) {
			LogUtils.generateSilent(ex);
			if (buscaClassePai && clazz != Object.class) {
				// The recursion passes the already built set-name, which getSetter(String) leaves
				// unchanged because it starts with "set".
				return getSetter(clazz.getSuperclass(), methodGetter, paramClassSet, buscaClassePai);
			}
		}
		return null;
	}

	// A null value has no class to match a setter against, so the field is written directly, on
	// the nested object that holds it for a dotted property.
	public static void setValue(final String property, final Object target, final Object value) {
		if (value == null) {
			final Field field = getField(target, property, true);
			setAttributesAcessible(field);
			setValue(field, property.contains(".") ? getValueByName(target, property.substring(0, property.lastIndexOf('.'))) : target, null);
		} else {
			// The value's runtime class becomes the required setter parameter type.
			setValue(property, target, value, value.getClass());
		}
	}

	/**
	 * set value. support multiple properties e.g setValue("property", obj, value,
	 * paramClass)
	 *
	 *
	 * @param nameField     field name. multiple properties supported
	 * @param instance      source entity
	 * @param value         new property value
	 * @param setParamClass setter param class
	 */
	public static void setValue(final String nameField, final Object instance, final Object value,
			final Class<?> setParamClass) {
		Object target = instance;
		String property = nameField;
		final String[] propriedadeTokens = property.split("\\.");
		final boolean isMultLevelProperty = property.contains(".");
		if (!isMultLevelProperty) {
			// This calls the varargs overload below. With no setter, the field path is tried, and
			// setValue(Field, ...) repeats its own setter lookup with the value's runtime class
			// before writing the field.
			final Method setterMethod = getSetter(target.getClass(), property, true, setParamClass);
			if (setterMethod != null) {
				try {
					setterMethod.invoke(target, value);
				} catch (IllegalAccessException | InvocationTargetException ex) {
					throw new ReflectionException(ex);
				}
			} else {
				final Field field = getField(target.getClass(), property, true);
				// Neither a setter nor a field was found anywhere up the hierarchy.
				if (field == null)
					throw new ReflectionException();
				setValue(field, target, value);
			}
		} else {
			// For "pedido.cliente.nome", the prefix "pedido.cliente" is read with getValueByName,
			// and "nome" is then set on that object through the single-level branch.
			final int lastIndexProperty = property.lastIndexOf('.');
			final String propriedadeSet = propriedadeTokens[propriedadeTokens.length - 1];
			property = property.substring(0, lastIndexProperty);
			target = getValueByName(target, property);
			setValue(propriedadeSet, target, value, setParamClass);
		}
	}

	// A name already starting with "set" is used as the method name as it stands; otherwise it is
	// derived from the property. Unlike the other lookups, a miss is logged through
	// LogUtils.generate rather than generateSilent.
	public static Method getSetter(final Class<?> clazz, final String fieldName, final boolean findInSuperClasses,
			final Class<?>... classParams) {
		String methodOrPropertyName = fieldName;
		if (methodOrPropertyName == null) {
			throw new IllegalStateException("methodOrPropertyName is null");
		}
		if (!methodOrPropertyName.startsWith("set")) {
			methodOrPropertyName = getSetter(methodOrPropertyName);
		}
		try {
			return clazz.getDeclaredMethod(methodOrPropertyName, classParams);
		} catch (final NoSuchMethodException ex) {
			LogUtils.generate(ex);
			if (findInSuperClasses && clazz != Object.class) {
				return getSetter(clazz.getSuperclass(), methodOrPropertyName, findInSuperClasses, classParams);
			}
		}
		return null;
	}

	public static Field getField(final Class<?> clazz, final String fieldName) {
		return getField(clazz, fieldName, true);
	}

	// Dotted paths are resolved through declared field types, not runtime values. For
	// "cliente.endereco", cliente is found first and endereco is then looked up on cliente's
	// declared type, so a field that exists only on a subclass of that type is not found.
	public static Field getField(final Class<?> clazz, final String fieldName, final boolean findInSuperClasses) {
		Class<?> classFinal = clazz;
		String attribute;
		String attributeParcial;
		attribute = fieldName;
		while (attribute.contains(".")) {
			attributeParcial = attribute.substring(0, attribute.indexOf('.'));
			final Field field = getField(classFinal, attributeParcial, findInSuperClasses);
			classFinal = field.getType();
			attribute = attribute.substring(attribute.indexOf('.') + 1);
		}
		try {
			return classFinal.getDeclaredField(attribute);
		} catch (final NoSuchFieldException ex) {
			LogUtils.generateSilent(ex);
			// When the walk reaches Object without a match, null is returned.
			if (findInSuperClasses && classFinal != Object.class) {
				return getField(classFinal.getSuperclass(), attribute, findInSuperClasses);
			}
		}
		return null;
	}

	// Matches only an identical type, not a subtype, and the first match wins. The order of
	// getDeclaredFields is unspecified, so with two fields of that type either may be returned.
	// Superclasses are searched until Object.
	public static Field getField(final Class<?> clazz, final Class<?> clazzField) {
		final Field[] fields = clazz.getDeclaredFields();
		for (final Field field : fields) {
			if (field.getType() == clazzField) {
				return field;
			}
		}
		if (clazz.getSuperclass() != Object.class) {
			return getField(clazz.getSuperclass(), clazzField);
		} else {
			return null;
		}
	}

	// Searches only clazz's own declared fields, not its superclasses, and compares the
	// collection's first type argument exactly. A List<Item> field matches when clazzOfCollection
	// is Item.
	public static Field getFieldCollection(final Class<?> clazz, final Class<?> clazzOfCollection) {
		final Field[] fields = clazz.getDeclaredFields();
		for (final Field field : fields) {
			if (Collection.class.isAssignableFrom(field.getType())
					&& getGenericClass(field, 0) == clazzOfCollection) {
				return field;
			}
		}
		return null;
	}

	public static Field getField(final Object target, final String fieldName, final boolean findInSuperClasses) {
		return getField(target.getClass(), fieldName, findInSuperClasses);
	}

	public static void setAttributesAcessible(final Field... fields) {
		for (final Field field : fields) {
			field.setAccessible(true);
		}
	}

	// Collects into fieldList the declared fields of clazz and, when asked, of each superclass
	// before Object, with subclass fields first. Making them accessible is a separate option.
	public static void setAttributesAcessible(Class<?> clazz, final List<Field> fieldList,
			final boolean findInSuperClasses, final boolean setFieldsAsAccessible) {
		if (clazz.equals(Object.class)) {
			return;
		}
		for (final Field field : clazz.getDeclaredFields()) {
			if (setFieldsAsAccessible)
				setAttributesAcessible(field);
			fieldList.add(field);
		}
		if (findInSuperClasses) {
			setAttributesAcessible(clazz.getSuperclass(), fieldList, findInSuperClasses, setFieldsAsAccessible);
		}
	}

	public static Field[] getArrayFields(final Object target, final boolean findInSuperClasses,
			final boolean setFieldsAsAccessible) {
		final List<Field> campos = new ArrayList<>();
		// Starts from target's runtime class, so fields declared on its actual subclass are
		// included.
		setAttributesAcessible(target.getClass(), campos, findInSuperClasses, setFieldsAsAccessible);
		return campos.toArray(new Field[campos.size()]);
	}

	public static Collection<Field> getListFields(final Object target, final boolean findInSuperClasses,
			final boolean setFieldsAsAccessible) {
		return Arrays.stream(getArrayFields(target, findInSuperClasses, setFieldsAsAccessible))
				.collect(Collectors.toList());
	}

	public static Object executeMethod(final Object target, final String methodName, final Object... params)
			throws NoSuchMethodException {
		if (target == null) {
			throw new IllegalStateException("Objeto não pode ser null");
		}
		// Parameter types come from the arguments' runtime classes. A null argument fails here,
		// and a method with a primitive or supertype parameter does not match a boxed or subclass
		// argument.
		final Class<?>[] paramsTypes = new Class<?>[params.length];
		for (int i = 0; i < paramsTypes.length; i++) {
			paramsTypes[i] = params[i].getClass();
		}
		try {
			// Resolves to the Class... overload, which walks the superclasses. A null result means
			// there was no match up to Object.
			Method metodo = getMethod(methodName, target.getClass(), paramsTypes);
			if (metodo == null) {
				throw new ReflectionException(
						"Método " + methodName + " com a assinatura buscada não encontrado em " + target.getClass()
								+ " e em nenhuma de suas super classes");
			}
			return metodo.invoke(target, params);
		} catch (InvocationTargetException | IllegalAccessException ex) {
			throw new ReflectionException(ex);
		}
	}

	public static Method getMethod(final String methodName, final Class<?> clazz, final List<Object> args) {
		return getMethod(methodName, clazz, args.toArray());
	}

	// Same lookup keyed on the arguments' runtime classes; a null element of args fails on
	// getClass.
	public static Method getMethod(final String methodName, final Class<?> clazz, final Object[] args) {
		final Class[] classes = new Class[args.length];
		for (int i = 0; i < args.length; i++) {
			classes[i] = args[i].getClass();
		}
		return getMethod(methodName, clazz, classes);
	}

	// Only exact parameter types match, among the declared members of clazz and then of each
	// superclass. A SecurityException is wrapped, but a miss becomes null once Object is reached.
	public static Method getMethod(final String methodName, final Class<?> clazz, final Class<?>... paramsTypes) {
		try {
			return clazz.getDeclaredMethod(methodName, paramsTypes);
		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			LogUtils.generateSilent(e);
			if (clazz == Object.class) {
				return null;
			} else {
				return getMethod(methodName, clazz.getSuperclass(), paramsTypes);
			}
		}
	}

	public static boolean isAttribute(final Object target, final String attribute, final boolean findInSuperClasses) {
		return getField(target, attribute, findInSuperClasses) != null;
	}

	public static boolean isAttribute(final Class<?> clazz, final String attribute, final boolean findInSuperClasses) {
		return getField(clazz, attribute, findInSuperClasses) != null;
	}

	// If clazz's superclass is not parameterized, this looks one level higher. For DaoImpl extends
	// Dao extends Base<User>, DaoImpl's generic superclass is the plain Dao, so Dao's generic
	// superclass Base<User> is used, and index 0 gives User.
	public static <T> Class<T> getGenericClass(Class<?> clazz, final int idx) {
		Type type = clazz.getGenericSuperclass();
		ParameterizedType paramType;
		try {
			paramType = (ParameterizedType) type;
		} catch (ClassCastException cause) {
			LogUtils.generateSilent(cause);
			paramType = (ParameterizedType) ((Class<?>) type).getGenericSuperclass();
		}

		return (Class<T>) paramType.getActualTypeArguments()[idx];
	}

	// For a List<String> field with idx 0, the result is String.
	public static <T> Class<T> getGenericClass(final Field field, final int idx) {
		final Type type = field.getGenericType();
		final ParameterizedType paramType = (ParameterizedType) type;

		return (Class<T>) paramType.getActualTypeArguments()[idx];
	}

	// Any member other than a Field or a Method, such as a Constructor, yields null.
	public static <T> Class<T> getGenericClass(final Member member, final int idx) {
		Class<T> result = null;
		if (member instanceof Field) {
			result = getGenericClass((Field) member, idx);
		} else if (member instanceof Method) {
			result = getGenericClass((Method) member, idx);
		}

		return result;
	}

	// pos indexes the method's parameters, so this returns the declared type of that parameter,
	// not a type argument inside it.
	public static <T> Class<T> getGenericClass(final Method method, final int pos) {
		return (Class<T>) method.getGenericParameterTypes()[pos];
	}

	// Collection types are checked before Map, and both map to default implementations, so
	// interfaces such as List or Map can be requested. Any other class needs an accessible
	// no-argument constructor.
	public static Object createInstance(final Class<?> clazz) {
		try {
			if (Collection.class.isAssignableFrom(clazz)) {
				return createCollection(clazz);
			} else if (Map.class.isAssignableFrom(clazz)) {
				return new HashMap<>();
			} else {
				return clazz.newInstance();
			}
		} catch (InstantiationException | IllegalAccessException ex) {
			LogUtils.generate(ex);
			throw new ReflectionException(ex);
		}
	}

	public static <E> E createInstance(final Class<E> clazz, Object... args) {
		try {
			// ConstructorUtils picks a constructor compatible with the argument types, and every
			// failure becomes a ReflectionException.
			return ConstructorUtils.invokeConstructor(clazz, args);
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException
				| InvocationTargetException e) {
			throw new ReflectionException(e);
		}
	}

	public static boolean isCollection(final Field field) {
		return Collection.class.isAssignableFrom(field.getType());
	}

	// Copies the fields declared on copiado's own class into same-named fields declared on
	// copiar's own class. A field is copied only when its type can take the source type, and
	// superclass and static fields are skipped. Returns copiar, or null when either argument is
	// null.
	public static Object cloneAttributes(final Object copiar, final Object copiado) {
		if (copiar == null || copiado == null) {
			return null;
		}
		final Field[] fieldsCopiado = getArrayFields(copiado, false, false);
		if (fieldsCopiado == null || fieldsCopiado.length == 0) {
			return copiar;
		}
		for (Field fieldCopiado : fieldsCopiado) {
			Field fieldCopiar = getField(copiar, fieldCopiado.getName(), false);
			if (fieldCopiar != null && !Modifier.isStatic(fieldCopiado.getModifiers()) && fieldCopiar.getType().isAssignableFrom(fieldCopiado.getType())) {
				try {
					setAttributesAcessible(fieldCopiar, fieldCopiado);
					// The write goes through setValue(Field, ...), so a setter on copiar that
					// takes exactly the value's runtime class runs instead of a direct write; a
					// null value is written to the field directly.
					setValue(fieldCopiar, copiar, fieldCopiado.get(copiado));
				} catch (IllegalArgumentException | IllegalAccessException ex) {
					throw new ReflectionException(ex);
				}
			}
		}
		return copiar;
	}

	public static boolean isFieldAssignFromClass(final Field field, final Class<?> clazz) {
		// Only a parameterized field type is checked, against its first type argument. A
		// List<Integer> field with clazz Number gives true; a plain Integer field gives false.
		if (!ParameterizedType.class.isAssignableFrom(field.getGenericType().getClass())) {
			return false;
		}
		final ParameterizedType stringListType = (ParameterizedType) field.getGenericType();
		final Class<?> fieldClass = (Class<?>) stringListType.getActualTypeArguments()[0];
		return clazz.isAssignableFrom(fieldClass);
	}

	// A non-generic field yields its own type, and a generic one yields its first type argument,
	// for example String for a String field and Long for a Set<Long> field.
	public static Class<?> getGenericClass(final Field field) {
		if (!ParameterizedType.class.isAssignableFrom(field.getGenericType().getClass())) {
			return field.getType();
		}
		final ParameterizedType stringListType = (ParameterizedType) field.getGenericType();
		return (Class<?>) stringListType.getActualTypeArguments()[0];
	}

	// With prefix "get", "nome" becomes "getNome", and the first letter is upper-cased with the
	// locale from BundleUtils. A name already starting with the prefix is returned unchanged, so
	// "settings" with prefix "set" stays "settings".
	private static String getMethod(final String prefix, final String fieldName) {
		if (fieldName.startsWith(prefix)) {
			return fieldName;
		}
		final String first = fieldName.substring(0, 1);
		return prefix + fieldName.replaceFirst(first, first.toUpperCase(BundleUtils.getLocale()));
	}

	// Used by getValueByName to strip the root token and its dot from a path.
	private static String removeStart(final String str, final String remove) {
		if (isEmpty(str) || isEmpty(remove)) {
			return str;
		}
		if (str.startsWith(remove)) {
			return str.substring(remove.length());
		}
		return str;
	}

	private static boolean isEmpty(final String str) {
		return (str == null || str.length() == 0);
	}

	// A Collection that is neither a List nor a Set, such as a Queue, gets null, which
	// createInstance returns as it is.
	private static Object createCollection(final Class<?> clazz) {
		if (List.class.isAssignableFrom(clazz)) {
			return new ArrayList<>();
		} else if (Set.class.isAssignableFrom(clazz)) {
			return new HashSet<>();
		} else {
			return null;
		}
	}

}
