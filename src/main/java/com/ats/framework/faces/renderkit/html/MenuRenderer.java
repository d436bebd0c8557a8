package com.ats.framework.faces.renderkit.html;

import com.ats.framework.faces.renderkit.html.util.MenuRendererUtils;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renderer de menu sobre o {@link org.apache.myfaces.renderkit.html.HtmlMenuRenderer HtmlMenuRenderer} do MyFaces,
 * que marca um item como selecionado quando o converter dá o mesmo texto para o item e o valor;
 * {@link MenuRendererUtils} faz a mesma verificação.
 */
public class MenuRenderer extends org.apache.myfaces.renderkit.html.HtmlMenuRenderer {

	private static final Logger logger = LoggerFactory.getLogger(MenuRenderer.class);

	protected boolean isSelected(FacesContext context, UIComponent component, Object itemValue, Object valueArray, Converter converter) {
		return MenuRendererUtils.isSelected(context, component, itemValue, valueArray, converter);
	}

}
