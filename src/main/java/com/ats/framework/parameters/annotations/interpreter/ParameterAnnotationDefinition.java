/*
 * Pairs a key string with a map from name strings to ParameterAnnotationAux settings.
 */
package com.ats.framework.parameters.annotations.interpreter;

import java.util.HashMap;
import java.util.Map;

public class ParameterAnnotationDefinition {
	
	private String chaveParametro;
	private Map<String, ParameterAnnotationAux> annotationsMap;
	
	/**
	 * Starts with an empty HashMap, so getAnnotationsMap only returns null if setAnnotationsMap
	 * was passed null.
	 */
	public ParameterAnnotationDefinition() {
		annotationsMap = new HashMap<String, ParameterAnnotationAux>();
	}
	
	public String getChaveParametro() {
		return chaveParametro;
	}
	
	public void setChaveParametro(String chaveParametro) {
		this.chaveParametro = chaveParametro;
	}
	
	public Map<String, ParameterAnnotationAux> getAnnotationsMap() {
		return annotationsMap;
	}
	
	public void setAnnotationsMap(Map<String, ParameterAnnotationAux> annotationsMap) {
		this.annotationsMap = annotationsMap;
	}
}
