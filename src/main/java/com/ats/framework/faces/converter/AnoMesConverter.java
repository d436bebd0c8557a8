/*
 * JSF converter between submitted strings and AnoMes values, which leaves the text format to
 * AnoMesConverterUtil. Both directions reject a null context or component. Any failure is logged
 * at warn level with the component id and rethrown wrapped in a ConverterException, so JSF reports
 * it as a conversion error.
 */
package com.ats.framework.faces.converter;

import com.ats.framework.faces.converter.util.AnoMesConverterUtil;
import com.ats.framework.model.pojo.AnoMes;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import org.apache.log4j.Logger;

public class AnoMesConverter implements Converter {
	private static final Logger LOGGER = Logger.getLogger(AnoMesConverter.class);

	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		LOGGER.debug(new StringBuilder("Entrando em getAsObject(").append(context).append(",").append(component)
				.append("(").append((component != null ? component.getId() : null)).append("),").append(value)
				.append(")").toString());
		try {
			Object object = null;

			// The NullPointerException is thrown inside the try on purpose, so a null context or
			// component also reaches the caller as a ConverterException, not a bare
			// NullPointerException.
			if (context == null || component == null) {
				throw new NullPointerException();
			}
			if (value == null) {
				return null;
			}

			// Text that NullUtil treats as empty comes back as null from the utility, the same
			// result as a null value.
			object = AnoMesConverterUtil.stringToAnoMes(value);

			return object;
		} catch (Exception e) {
			String erro = new StringBuilder("Erro ao realizar a conversão de dados do componente \"")
					.append((component != null ? component.getId() : null)).append("\": ").append(e.getMessage())
					.toString();

			LOGGER.warn(erro, e);
			throw new ConverterException(erro, e);
		}
	}

	public String getAsString(FacesContext context, UIComponent component, Object value) throws ConverterException {
		LOGGER.debug(new StringBuilder("Entrando em getAsString(").append(context).append("(")
				.append((component != null ? component.getId() : null)).append("),").append(value).append(")")
				.toString());
		try {
			if (context == null || component == null) {
				throw new NullPointerException();
			}
			if (value == null) {
				return "";
			}
			// A String is returned as given, without parsing. Any type other than AnoMes is
			// rejected with an IllegalArgumentException, which the catch wraps.
			if (value instanceof String) {
				return (String) value;
			}
			if (!(value instanceof AnoMes)) {
				throw new IllegalArgumentException("Valor inválido.");
			}

			return AnoMesConverterUtil.anoMesToString((AnoMes) value);
		} catch (Exception e) {
			String erro = new StringBuilder("Erro ao realizar a conversão de dados do componente \"")
					.append((component != null ? component.getId() : null)).append("\": ").append(e.getMessage())
					.toString();

			LOGGER.warn(erro, e);
			throw new ConverterException(erro, e);
		}
	}
}
