/*
 * Deep-copies JavaBeans through commons-beanutils. The public entry first makes a shallow clone,
 * then rebuilds a new instance property by property. Simple values, enums and collections are
 * copied by reference, and other beans are copied recursively. An identity map of originals to
 * copies, plus the root original and its copy, lets repeated and cyclic references resolve to
 * copies. A separate helper renders any object's declared fields as text.
 */
package com.pelredex.util;

import com.pelredex.exception.CloneBeanException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Classe destinada a efetuar cópias dos dados de um objeto para outro.
 */
public final class CloneBeanUtils {

	private static final int DOIS = 2;

	private CloneBeanUtils() {
		// private constructor
	}

	/**
	 * Clona dieranmente do ponteiro de memória
	 * 
	 * @param classe objeto externo
	 * @param bean   objeto de origem
	 * @return nova instancia
	 */
	public static Object cloneBean(Class<?> classe, Object bean) {
		try {
			Object cloneBean = classe.cast(BeanUtils.cloneBean(bean));
			// The shallow clone is both the object walked and the copy handed to properties that
			// point back at the original root; its entry in the identity map later redirects those
			// references to the final copy.
			return classe.cast(cloneBean(cloneBean, cloneBean, bean, new IdentityHashMap<>()));
		} catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException ex) {
			// Checked reflection failures are rethrown unchecked as CloneBeanException.
			throw new CloneBeanException(ex);
		}
	}

	private static Object cloneBean(Object object, Object cloneOriginalBean, Object originalBean, Map<Object, Object> clones) {

		try {

			// The class must offer an accessible no-argument constructor.
			Object cloneBean = object.getClass().newInstance();
			// Registered before its properties are walked, so a cycle reaching this object again
			// reuses this copy.
			clones.put(object, cloneBean);

			Object bean = retornarObjeto(object);

			@SuppressWarnings("unchecked")
			Map<?, ?> describe = BeanUtils.describe(bean);

			for (Map.Entry<?, ?> entry : describe.entrySet()) {

				Object propertyValue = PropertyUtils.getProperty(bean, entry.getKey().toString());

				// Null values are left unset. Class values such as the "class" property are also
				// skipped, as are properties the copy cannot write.
				if ((propertyValue == null)

						|| (propertyValue.getClass().isAssignableFrom(Class.class))

						|| (!PropertyUtils.isWriteable(cloneBean, entry.getKey().toString()))) {

					continue;
				}

				setProperty(cloneOriginalBean, originalBean, cloneBean, entry, propertyValue, clones);

			}

			return cloneBean;

		} catch (Exception ex) {
			throw new CloneBeanException(ex);
		}

	}

	/**
	 * Copia o valor direto para valores simples e coleções; demais objetos são clonados recursivamente.
	 */
	private static void setProperty(Object cloneOriginalBean, Object originalBean, Object cloneBean,
			Map.Entry<?, ?> entry, Object propertyValue, Map<Object, Object> clones)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Wrappers, Number subclasses, byte arrays, Date and its subclasses, strings and enums are
		// shared with the source rather than copied.
		if (isPrimitiveWrapper(propertyValue) || isByteArrayTimestampString(propertyValue)
				|| propertyValue.getClass().isEnum()) {
			PropertyUtils.setProperty(cloneBean, entry.getKey().toString(), propertyValue);

		} else if (propertyValue instanceof Collection) {
			// The collection instance itself is shared, so adding to it through the copy also
			// changes the source.
			PropertyUtils.setProperty(cloneBean, entry.getKey().toString(), propertyValue);

		} else {

			// A reference equal to the root original gets the given copy instead of recursing, and
			// a nested bean already copied gets its copy. This breaks every cycle.
			if (propertyValue.equals(originalBean)) {

				PropertyUtils.setProperty(cloneBean, entry.getKey().toString(), cloneOriginalBean);
			} else if (clones.containsKey(propertyValue)) {

				PropertyUtils.setProperty(cloneBean, entry.getKey().toString(), clones.get(propertyValue));
			} else {

				// The returned copy is passed down, so a child at any depth that points back at the
				// root original receives it: at the top, the shallow copy maps to it.
				Object nestedCloneBean = cloneBean(propertyValue, clones.getOrDefault(cloneOriginalBean, cloneOriginalBean), originalBean, clones);
				PropertyUtils.setProperty(cloneBean, entry.getKey().toString(), nestedCloneBean);
			}
		}
	}

	private static boolean isByteArrayTimestampString(Object propertyValue) {
		return (propertyValue.getClass().isAssignableFrom(byte[].class))
				|| (Date.class.isAssignableFrom(propertyValue.getClass()))
				|| (propertyValue.getClass().isAssignableFrom(String.class));
	}

	private static Object retornarObjeto(Object objeto) {
		if (objeto == null) {
			return null;
		}

		// Only fields declared on the object's own class are checked; a field qualifies when a
		// List can be assigned to its type.
		for (int i = 0; i < objeto.getClass().getDeclaredFields().length; i++) {

			Field field = objeto.getClass().getDeclaredFields()[i];

			if (field.getType().isAssignableFrom(List.class)) {
				try {
					Method metodo = metodoGet(objeto, field.getName());

					Collection collection = (Collection) metodo.invoke(objeto);

				} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {

					// If the getter is missing or fails, the field is opened only for the write
					// below and then closed again when it had been inaccessible.
					boolean campoAcessivel = true;

					if (!field.isAccessible()) {
						field.setAccessible(true);
						campoAcessivel = false;
					}

					setValueField(objeto, field);

					if (!campoAcessivel) {
						field.setAccessible(false);
					}

				}
			}
		}

		return objeto;
	}

	private static void setValueField(Object objeto, Field field) {
		try {
			if (field.getType() == List.class) {
				// A field declared exactly as List gets a new empty ArrayList.
				field.set(objeto, new ArrayList<Class<?>>());
			} else if (field.getType() == Set.class) {
				field.set(objeto, new TreeSet<Class<?>>());
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	private static Method metodoGet(Object objeto, String campo) throws NoSuchMethodException {
		// Field "itens" maps to the getter "getItens".
		String methodName = "get" + Character.toUpperCase(campo.charAt(0)) + campo.substring(1);
		return objeto.getClass().getMethod(methodName);
	}

	private static boolean isPrimitiveWrapper(Object propertyValue) {
		return propertyValue.getClass().isAssignableFrom(Character.class)
				|| Number.class.isAssignableFrom(propertyValue.getClass())
				|| propertyValue.getClass().isAssignableFrom(byte[].class)
				|| propertyValue.getClass().isAssignableFrom(Boolean.class);
	}

	public static String createToStringFor(Object obj) {
		// An object of class Pessoa with nome "Ana" renders as "Pessoa: [nome: Ana]".
		StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName() + ": [");

		Field[] fields = obj.getClass().getDeclaredFields();

		for (Field field : fields) {
			sb.append(field.getName()).append(": ");
			field.setAccessible(true);
			try {
				sb.append(field.get(obj)).append(", ");
			} catch (IllegalArgumentException | IllegalAccessException e) {
				e.printStackTrace();
				// A failed read also ends in ", ", so the last two characters can always be
				// trimmed below.
				sb.append(" , ");
			}
			field.setAccessible(false);
		}

		String aRetornar = sb.substring(0, sb.length() - DOIS);
		return aRetornar + "]";
	}
}
