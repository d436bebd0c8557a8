package com.ats.framework.faces.renderkit.html.util;

import java.lang.reflect.Array;
import java.util.Collection;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * Verificação de item selecionado dos renderers de seleção: o valor do componente pode ser um
 * valor único, um array ou uma coleção; um item está selecionado quando é igual a um dos valores,
 * ou quando o converter dá o mesmo texto para os dois (por exemplo, uma entidade carregada de novo
 * e o item da lista).
 */
public class MenuRendererUtils {

	private MenuRendererUtils() {
	}

	public static boolean isSelected(FacesContext context, UIComponent component, Object itemValue, Object valueArray,
			Converter converter) {
		if (valueArray == null) {
			return itemValue == null;
		}
		if (valueArray.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(valueArray); i++) {
				if (igual(context, component, itemValue, Array.get(valueArray, i), converter)) {
					return true;
				}
			}
			return false;
		}
		if (valueArray instanceof Collection) {
			for (Object valor : (Collection<?>) valueArray) {
				if (igual(context, component, itemValue, valor, converter)) {
					return true;
				}
			}
			return false;
		}
		return igual(context, component, itemValue, valueArray, converter);
	}

	private static boolean igual(FacesContext context, UIComponent component, Object item, Object valor,
			Converter converter) {
		if (item == null || valor == null) {
			return item == valor;
		}
		if (item.equals(valor)) {
			return true;
		}
		if (converter != null) {
			String textoItem = item instanceof String ? (String) item : converter.getAsString(context, component, item);
			String textoValor = valor instanceof String ? (String) valor : converter.getAsString(context, component, valor);
			return textoItem != null && textoItem.equals(textoValor);
		}
		return false;
	}
}
