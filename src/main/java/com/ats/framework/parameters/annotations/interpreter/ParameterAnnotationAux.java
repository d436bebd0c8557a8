/*
 * Mutable holder whose fields mirror the attributes of ParameterProperty, plus a BO<Persistent>
 * reference, all reached through plain getters and setters. The default value is kept as a
 * Supplier rather than as a value, so it is produced only when getValorDefault asks for it.
 */
package com.ats.framework.parameters.annotations.interpreter;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.google.common.base.Supplier;

public class ParameterAnnotationAux {
	
	private String nome;
	private ParameterProperty.ParameterPropertyType tipo;
	private Supplier<?> valorDefaultSupplier;
	private String beanMetodo;
	/**
	 * These are wrapper Booleans, so they stay null until they are set, unlike the primitive
	 * defaults of the annotation.
	 */
	private Boolean local;
	private Boolean criarSeNaoExistir;
	private Class<?> classeItem;
	private BO<Persistent> persistentBO;
	
	public BO<Persistent> getPersistentBO() {
		return persistentBO;
	}
	
	public void setPersistentBO(BO<Persistent> persistentBO) {
		this.persistentBO = persistentBO;
	}

	public Boolean getCriarSeNaoExistir() {
		return criarSeNaoExistir;
	}

	public void setCriarSeNaoExistir(Boolean criarSeNaoExistir) {
		this.criarSeNaoExistir = criarSeNaoExistir;
	}

	public Boolean getLocal() {
		return local;
	}

	public void setLocal(Boolean local) {
		this.local = local;
	}

	public String getBeanMetodo() {
		return beanMetodo;
	}

	public void setBeanMetodo(String beanMetodo) {
		this.beanMetodo = beanMetodo;
	}

	public String getNome() {
		return nome;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public ParameterProperty.ParameterPropertyType getTipo() {
		return tipo;
	}
	
	public void setTipo(ParameterProperty.ParameterPropertyType tipo) {
		this.tipo = tipo;
	}
	
	/**
	 * Evaluates the supplier on every call, so setValorDefaultSupplier must already have been
	 * called. Repeated calls give different objects if the supplier does.
	 */
	public Object getValorDefault() {
		return valorDefaultSupplier.get();
	}
	
	public Class<?> getClasseItem() {
		return classeItem;
	}

	public void setClasseItem(Class<?> classeItem) {
		this.classeItem = classeItem;
	}

	public void setValorDefaultSupplier(Supplier<?> valorDefaultSupplier) {
		this.valorDefaultSupplier = valorDefaultSupplier;
	}
}
