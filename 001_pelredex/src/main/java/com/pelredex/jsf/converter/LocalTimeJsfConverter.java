/*
 * Converts between the text of a JSF input and a LocalTime for components that use this converter
 * id. Reading accepts hour-minute-second or hour-minute text. Writing always emits
 * hour-minute-second.
 */
package com.pelredex.jsf.converter;

import java.io.Serializable;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

@FacesConverter("com.pelredex.localTimeConverter")
public class LocalTimeJsfConverter implements Serializable, Converter {

	private static final long serialVersionUID = -482895881944630237L;

	@Override
	public LocalTime getAsObject(final FacesContext context, final UIComponent component, final String value) {

		// Blank or absent input maps to null, so an empty field clears the model value instead of
		// failing conversion.
		if (value == null || value.isEmpty()) {
			return null;
		}

		try {
			// "HH:mm:ss" is tried first and any failure falls back to "HH:mm", so "08:30" becomes
			// 08:30:00. If both fail, the input is refused as a conversion error.
			return LocalTime.parse(value, DateTimeFormatter.ofPattern("HH:mm:ss"));
		} catch (final Exception ex) {
			try {
				return LocalTime.parse(value, DateTimeFormatter.ofPattern("HH:mm"));
			} catch (final DateTimeParseException ex2) {
				throw new ConverterException(ex2);
			}
		}

	}

	@Override
	public String getAsString(final FacesContext context, final UIComponent component, final Object value) {

		if (value == null) {
			return null;
		}

		// The cast assumes the bound value is a LocalTime; any other type throws
		// ClassCastException here.
		final LocalTime timeValue = (LocalTime) value;
		// Output always carries seconds, so an entry of "08:30" is shown back as "08:30:00" after
		// the round trip.
		return timeValue.format(DateTimeFormatter.ofPattern("HH:mm:ss"));

	}

}
