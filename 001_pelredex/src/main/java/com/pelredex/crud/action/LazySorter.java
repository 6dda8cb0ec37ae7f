/*
 * Orders objects by a named field read through reflection. It is used to sort table rows ascending
 * or descending.
 */
package com.pelredex.crud.action;

import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

import org.primefaces.model.SortOrder;

public class LazySorter<T> implements Comparator<T>
{
	private String sortField;
	
	private SortOrder sortOrder;
	
	public LazySorter(String sortField, SortOrder sortOrder)
	{
		this.sortField = sortField;
		this.sortOrder = sortOrder;
	}
	
	private Object parseAtribute()
	{
		if(sortField.equalsIgnoreCase("id")) return 0;
		else if(sortField.toLowerCase().contains("valor")) return new BigDecimal("-1");
		else if(sortField.toLowerCase().contains("data")) return new Date(0);
		return "";
	}
	
	@Override
	public int compare(T t1, T t2)
	{
		try
		{
			Field campo = ReflectionUtils.getField(t1.getClass(), sortField);
			campo.setAccessible(true);
			Object value1 = campo.get(t1);
			Object value2 = campo.get(t2);
			campo.setAccessible(false);
			
			if(value1 == null)
			{
				value1 = parseAtribute();
			}
			if(value2 == null)
			{
				value2 = parseAtribute();
			}
			
			int retorno;
			// Values of different classes fall back to string comparison. For example, Integer 0
			// against Long 5 compares "0" with "5".
			if(value1.getClass().equals(value2.getClass()))
			{
				retorno = ((Comparable) value1).compareTo(value2);
			}
			else
			{
				retorno = value1.toString().compareTo(value2.toString());
			}
			
			// Any order other than ASCENDING, including null, reverses the result.
			return SortOrder.ASCENDING.equals(sortOrder) ? retorno : (-1) * retorno;
		}
		catch (Exception e)
		{
			throw new RuntimeException();
		}
	}
	
}
