package com.ats.framework.faces.component.util;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Mensagens padrão do JSF (pelo id da mensagem, no idioma da view) e o rótulo de um componente, como
 * a implementação do JSF as monta.
 */
public class MessageFactory {

	private MessageFactory() {
	}

	public static FacesMessage getMessage(FacesContext context, String messageId, Object... params) {
		return org.apache.myfaces.shared.util.MessageUtils.getMessage(context, messageId, params);
	}

	public static Object getLabel(FacesContext context, UIComponent component) {
		return org.apache.myfaces.shared.util.MessageUtils.getLabel(context, component);
	}
}
