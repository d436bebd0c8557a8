package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.html.util.MenuRendererUtils;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sobrescreve o {@link com.sun.faces.renderkit.html_basic.SelectManyCheckboxListRenderer SelectManyCheckboxListRenderer}
 * da Sun, delegando ao {@link MenuRendererUtils} a verificação de item selecionado.
 */
public class SelectManyCheckboxListRenderer extends com.sun.faces.renderkit.html_basic.SelectManyCheckboxListRenderer {

	private static final Logger logger = LoggerFactory.getLogger(SelectManyCheckboxListRenderer.class);
	
	/**
	 * @param converter Obs.: pode ser nulo!
	 */
	@Override
	protected boolean isSelected(FacesContext context, UIComponent component,
			Object itemValue, Object valueArray, Converter converter) {
		return MenuRendererUtils.isSelected(context, component, itemValue, valueArray, converter);
	}
	
}
