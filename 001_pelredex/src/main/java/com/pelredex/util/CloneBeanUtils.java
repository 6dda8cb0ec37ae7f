/*
 * Copies JavaBeans by reflection and builds a reflective toString. Property values are read
 * through commons-beanutils: numbers, strings, timestamps, enums and collections are shared by
 * reference, and other beans are copied recursively. One IdentityHashMap travels through the whole
 * recursion and records every source bean with its copy. Before a bean's properties are read,
 * retornarObjeto may fill List or Set fields whose getter fails.
 */
package com.pelredex.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public final class CloneBeanUtils {

    /**
     * Length of the trailing ", " that createToStringFor cuts off.
     */
    private static final int DOIS = 2;

    private CloneBeanUtils() {
    }

    /**
     * First a shallow BeanUtils copy, then a recursive pass. The source bean's own properties
     * equal to it are pointed at that shallow copy; nested ones, at any depth, at the returned
     * object. A nested bean met again is pointed at its own copy.
     */
    public static Object cloneBean(Class<?> classe, Object bean) {
	try {
	    LogUtils.generate("===>>> " + bean.getClass().getName());
	    // BeanUtils.cloneBean needs a public no-arg constructor and readable/writable properties.
	    // Its checked failures are rethrown as CloneBeanException.
	    Object cloneBean = classe.cast(BeanUtils.cloneBean(bean));
	    // The shallow copy is both the object walked and cloneOriginalBean. Because the walk
	    // builds a fresh instance, the value returned is that new instance, not the shallow copy.
	    return classe.cast(cloneBean(cloneBean, cloneBean, bean, new IdentityHashMap<>()));
	} catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException ex) {
	    throw new CloneBeanException(ex);
	}
    }

    @SuppressWarnings("unchecked")
    private static Object cloneBean(Object object, Object cloneOriginalBean, Object originalBean, Map<Object, Object> clones) {
	try {
	    // newInstance needs an accessible no-arg constructor. The copy is recorded in clones
	    // before its properties are walked, so a reference that loops back to object finds this
	    // copy instead of recursing forever.
	    Object cloneBean = object.getClass().newInstance();
	    clones.put(object, cloneBean);
	    Object bean = retornarObjeto(object);
	    Map<?, ?> describe = BeanUtils.describe(bean);
	    for (Map.Entry<?, ?> entry : describe.entrySet()) {
		Object propertyValue = PropertyUtils.getProperty(bean, entry.getKey().toString());
		// Null values are skipped. So is any value that is a Class, such as the "class" entry that
		// describe reports from getClass.
		if ((propertyValue == null) || propertyValue.getClass().isAssignableFrom(Class.class)) {
		    continue;
		}

		if (PropertyUtils.isWriteable(cloneBean, entry.getKey().toString())) {
		    setProperty(cloneOriginalBean, originalBean, cloneBean, entry, propertyValue, clones);
		}
	    }

	    return cloneBean;

	} catch (Exception ex) {
	    throw new CloneBeanException(ex);
	}
    }

    /**
     * Checks run in order. First, wrappers and Numbers, byte[], Timestamp, String, enums and any
     * Collection are set by reference, so the copy and the source share the same collection. Next,
     * a value equal to originalBean (by equals, not identity) gets cloneOriginalBean. Next, a
     * value already in clones gets its copy. Anything else is copied recursively.
     */
    private static void setProperty(Object cloneOriginalBean, Object originalBean, Object cloneBean, Map.Entry<?, ?> entry, Object propertyValue, Map<Object, Object> clones) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
	if (isPrimitiveWrapper(propertyValue)
		|| isByteArrayTimestampString(propertyValue)
		|| propertyValue.getClass().isEnum()
		|| propertyValue instanceof Collection) {
	    PropertyUtils.setProperty(cloneBean, (String) entry.getKey(), propertyValue);
	} else if (propertyValue.equals(originalBean)) {
	    PropertyUtils.setProperty(cloneBean, (String) entry.getKey(), cloneOriginalBean);
	} else if (clones.containsKey(propertyValue)) {
	    PropertyUtils.setProperty(cloneBean, (String) entry.getKey(), clones.get(propertyValue));
	} else {
	    // The returned object is passed down at every depth: at the top, the shallow copy maps to it.
	    Object nestedCloneBean = cloneBean(propertyValue, clones.getOrDefault(cloneOriginalBean, cloneOriginalBean), originalBean, clones);
	    PropertyUtils.setProperty(cloneBean, (String) entry.getKey(), nestedCloneBean);
	}
    }

    private static boolean isByteArrayTimestampString(Object propertyValue) {
	// isAssignableFrom is called on the value's class, so a plain java.util.Date also matches,
	// because Date is a superclass of Timestamp.
	return propertyValue.getClass().isAssignableFrom(byte[].class)
		|| propertyValue.getClass().isAssignableFrom(Timestamp.class)
		|| propertyValue.getClass().isAssignableFrom(String.class);
    }

    @SuppressWarnings("unchecked")
    private static Object retornarObjeto(Object objeto) {
	if (objeto == null) {
	    return null;
	}

	// Scans declared fields only, not inherited ones. A field passes the test when its type can
	// hold a List, which includes List, Collection, Iterable and Object. If its getter is missing
	// or fails, the field is opened briefly, given an empty collection, and its accessibility
	// restored.
	for (int i = 0; i < objeto.getClass().getDeclaredFields().length; i++) {
	    Field field = objeto.getClass().getDeclaredFields()[i];

	    if (field.getType().isAssignableFrom(List.class)) {
		try {
		    Method metodo = metodoGet(objeto, field.getName());
		    Collection lista = (Collection) metodo.invoke(objeto);
		    LogUtils.generate("lista.size() = " + (lista == null ? 0 : lista.size()));
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
		    LogUtils.generate(ex);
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
	    // Only fields declared exactly as List or Set are replaced, with an ArrayList or a
	    // TreeSet. Fields of other types are left untouched.
	    if (field.getType() == List.class) {
		field.set(objeto, new ArrayList<>());
	    } else if (field.getType() == Set.class) {
		field.set(objeto, new TreeSet<>());
	    }
	} catch (IllegalAccessException e) {
	    LogUtils.generate(e);
	}
    }

    private static Method metodoGet(Object objeto, String campo) throws NoSuchMethodException {
	// Example: field "nome" gives "getNome". getMethod finds public methods only, inherited ones
	// included, and "is" getters are not tried.
	String methodName = "get" + Character.toUpperCase(campo.charAt(0)) + campo.substring(1);
	return objeto.getClass().getMethod(methodName);
    }

    private static boolean isPrimitiveWrapper(Object propertyValue) {
	// Character, Boolean and byte[] match through the value's class. Any Number subclass matches
	// through Number.isAssignableFrom.
	return propertyValue.getClass().isAssignableFrom(Character.class)
		|| Number.class.isAssignableFrom(propertyValue.getClass())
		|| propertyValue.getClass().isAssignableFrom(byte[].class)
		|| propertyValue.getClass().isAssignableFrom(Boolean.class);
    }

    public static String createToStringFor(Object obj) {
	// Writes "name: value, " for each declared field, static ones included, then cuts the last two
	// chars. Example: Ponto with x=1, y=2 gives "Ponto: [x: 1, y: 2]". With no fields, "Ponto: ["
	// loses " [" and becomes "Ponto:]".
	StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName() + ": [");
	Field[] fields = obj.getClass().getDeclaredFields();
	for (Field field : fields) {
	    sb.append(field.getName()).append(": ");
	    field.setAccessible(true);
	    try {
		sb.append(field.get(obj)).append(", ");
	    } catch (IllegalArgumentException | IllegalAccessException e) {
		LogUtils.generate(e);
		sb.append(" , ");
	    }
	    field.setAccessible(false);
	}
	String aRetornar = sb.substring(0, sb.length() - DOIS);
	return aRetornar + "]";
    }
}
