/*
 * Keeps session attributes in a HashMap held by this object instead of a web session, so values
 * live as long as the instance; temporary contexts need no setup or teardown here.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.framework.service.acesso.TemporarioSessaoService;

import java.util.HashMap;
import java.util.Map;

public class DummySessaoService extends AbstractSessaoService implements TemporarioSessaoService {

	private static final long serialVersionUID = -6174190300494817776L;
	
	private Map<String, Object> atributos;

	@Override
	public void setAtributo(String chave, Object atributo) {
		
		getAtributos().put(chave, atributo);
	}

	@Override
	public Object getAtributo(String chave) {
		
		return getAtributos().get(chave);
	}

	@Override
	public void removeAtributo(String chave) {
		
		getAtributos().remove(chave);
	}
	
	@Override
	public void criaContextoTemporario() {
		
		/* nada a fazer */
	}

	@Override
	public void destroiContextoTemporario() {
		
		/* nada a fazer */
	}
	
	/**
	 * Creates the map on first use, so the attribute methods work without setAtributos; storing
	 * null makes the next access start again from a new, empty map.
	 */
	public Map<String, Object> getAtributos() {
		
		if (atributos == null) {
			
			atributos = new HashMap<String, Object>();
		}
		
		return atributos;
	}
	
	public void setAtributos(Map<String, Object> atributos) {
		
		this.atributos = atributos;
	}

}
