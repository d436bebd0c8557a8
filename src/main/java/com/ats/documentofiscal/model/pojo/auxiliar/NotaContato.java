/*
 * Pairs a Contato with a map from Integer keys to lists of Spring Resource objects.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Contato;

import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

public class NotaContato{

	private Contato contato;
	private Map<Integer, List<Resource>> resources;
	
	/**
	 * Leaves both fields null until the setters run.
	 */
	public NotaContato(){}
	
	/**
	 * Stores both arguments as given and keeps the caller's map itself, so later changes to that
	 * map show through getResources.
	 */
	public NotaContato(Contato contato, Map<Integer, List<Resource>> resources) {
		this.contato = contato;
		this.resources = resources;
	}
	
	public Contato getContato() {
		return contato;
	}
	public void setContato(Contato contato) {
		this.contato = contato;
	}
	public Map<Integer, List<Resource>> getResources() {
		return resources;
	}
	public void setResources(Map<Integer, List<Resource>> resources) {
		this.resources = resources;
	}
}
