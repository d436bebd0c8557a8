/*
 * Reads and writes request parameters through the JSF ExternalContext of the current request, and
 * exposes request scope by evaluating the requestScope EL expression. Every method looks up
 * FacesContext.getCurrentInstance() on each call, so it must run on a thread that is handling a
 * JSF request. The protected getFacesContext and getParameterMap are the hooks a subclass
 * overrides or reuses, as the request-attribute variant does.
 */
package com.ats.framework.service.util.impl;

import com.ats.framework.service.util.HttpParameterService;

import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Implementação da service HttpParameterService para ambientes JSF. Nesse ambiente o valor
 * retornado para qualquer atributo é um <code>String</code> (ou <code>null</code>).
 * 
 */
public class FacesHttpParameterService implements HttpParameterService {

    @Override
    public String getParameter(String param) {
        return getParameterMap().get(param);
    }

    @Override
    public void setParameter(String param, String value) {
        getParameterMap().put(param, value);
    }

    @Override
    public Map<String, String> getParameters() {
    	return getParameterMap();
    }

    protected FacesContext getFacesContext() {
        return FacesContext.getCurrentInstance();
    }

	@SuppressWarnings("unchecked")
	protected Map<String, String> getParameterMap() {
    	return getFacesContext().getExternalContext().getRequestParameterMap();
    }

    @Override
    public Map<String, Object> getRequestScope() {
        FacesContext ctx = getFacesContext();
		// Resolved through the EL implicit object on every call, so the result is the
		// request-attribute map that JSF pages see.
		ValueBinding binding = ctx.getApplication().createValueBinding("#{requestScope}");
		return (Map<String, Object>) binding.getValue(ctx);
    }    
}
