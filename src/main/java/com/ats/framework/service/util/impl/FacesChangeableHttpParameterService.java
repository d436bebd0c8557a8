package com.ats.framework.service.util.impl;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementação da service HttpParameterService para ambientes JSF, utilizando
 * preferencialmente os atributos do {@link HttpServletRequest}. Caso não exista
 * no request o atributo especificado, o valor será buscado no mapa de parâmetros
 * (o valor default será retornado).
 * 
 */
public class FacesChangeableHttpParameterService extends FacesHttpParameterService {


    @Override
    public String getParameter(String param) {
        Object o = getRequest().getAttribute(param);
        if (o != null) {
            return o.toString();
        }
        return super.getParameter(param);
    }

    @Override
    public void setParameter(String param, String value) {
        getRequest().setAttribute(param, value);
    }
    
    private HttpServletRequest getRequest() {
    	return (HttpServletRequest) getFacesContext().getExternalContext().getRequest();
    }

}
