/*
 * Converts typed parameter values to and from the text or byte-array form handled by four abstract
 * accessors that subclasses implement. Typed setters turn the value into text (toString, the enum
 * name, or the entity id) and end in an abstract setParametro with a null blob; a null value
 * instead stores null text and a null blob. Typed getters read the stored text through
 * getParametroString, parse it, and return null when the parameter is absent. Overloads taking a
 * Long parametroVariavel follow the same path through the abstract methods that accept that key.
 */
package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.Parametro;

/**
 * Esta classe define métodos padrões para o gerenciamento de parâmetros
 * do sistema.
 *
 * @param <Pojo>
 */
public abstract class AbstractParametroBO<Pojo extends Parametro> implements ParametroBO<Pojo> {
	

	

	
	@Override
	public abstract Pojo getParametro(String parametro);
	
	
	@Override
	public abstract Pojo getParametro(Long parametroVariavel, String parametro);
	
	
	@Override
	public abstract void setParametro(String parametro, String valor, byte[] blob);
	
	
	@Override
	public abstract void setParametro(Long parametroVariavel, String parametro, String valor, byte[] blob);
	
	
	@Override
	public void setParametro(String parametro, byte[] blob) {
		
		
		// Storing a blob always sets the text value to null.
		setParametro(parametro, null, blob);
		
		
	}
	
	
	@Override
	public void setParametro(String parametro, String valor) {
		
		
		setParametro(parametro, valor, null);
		
		
	}
	
	
	@Override
	public void setParametro(Long parametroVariavel, String parametro, String valor) {
		
		
		setParametro(parametroVariavel, parametro, valor, null);
		
		
	}

	
	@Override
	public void setParametro(String parametro, Integer valor) {
		
		
		// A null value clears both text and blob instead of storing the word "null".
		if (valor == null) {
			
			
			setParametro(parametro, null, null);

			
		}
		else {
			
		
			setParametro(parametro, valor.toString());

			
		}
		
		
		
	}
	
	
	@Override
	public void setParametro(String parametro, Long valor) {
		
		
		if (valor == null) {
			
			
			setParametro(parametro, null, null);

			
		}
		else {
			
		
			setParametro(parametro, valor.toString());

			
		}
		

	}
		
		
	@Override
	public void setParametro(Long parametroVariavel, String parametro, Long valor) {
		
		
		if (valor == null) {
			
			
			setParametro(parametroVariavel, parametro, null, null);

			
		}
		else {
			
		
			setParametro(parametroVariavel, parametro, valor.toString());

			
		}
		
		
	}
	

	@Override
	public void setParametro(String parametro, Double valor) {
		
		
		if (valor == null) {
			
			
			setParametro(parametro, null, null);

			
		}
		else {
			
		
			setParametro(parametro, valor.toString());

			
		}
		

	}
	
	
	@Override
	public void setParametro(String parametro, Boolean valor) {
		
		
		if (valor == null) {
			
			
			setParametro(parametro, null, null);

			
		}
		else {
			
		
			setParametro(parametro, valor.toString());

			
		}
		
		
	}
	
	
	@Override
	public <E extends Enum<E>> void setParametro(String parametro, E valor) {
		
		
		if (valor == null) {

			
			setParametro(parametro, (String)null, null);

			
		}
		else {

			
			// The enum is stored by name(), so getParametroEnumerado can read it back with
			// Enum.valueOf even if toString is overridden.
			setParametro(parametro, valor.name());

			
		}

		
	}
	
	
	@Override
	public void setParametro(String parametro, Persistent valor) {
		
		
		if (valor == null) {
			
			
			setParametro(parametro, null, null);

			
		}
		else {
			
		
			// Only the entity's id is stored, as text. carregaPersistent later rebuilds the entity
			// from that id.
			setParametro(parametro, valor.getId());

			
		}
		

	}
	
	
	@Override
	public void setParametro(Long parametroVariavel, String parametro, Persistent valor) {
		
		
		if (valor == null) {
			
			
			setParametro(parametroVariavel, parametro, null, null);

			
		}
		else {
			
		
			setParametro(parametroVariavel, parametro, valor.getId());

			
		}
		

	}
	
	
	// GET'S
	

	@Override
	public String getParametroString(String parametro) {
	
		
		return paraString(getParametro(parametro));
		
	
	}
	
	
	@Override
	public String getParametroString(Long parametroVariavel, String parametro) {
	
		
		return paraString(getParametro(parametroVariavel, parametro));
		
	
	}
	
	
	private String paraString(Pojo pojo) {
		
		
		// A parameter that doesn't exist yields null text rather than an exception.
		return pojo == null ? null : pojo.getValor();
		
		
	}
	

	@Override
	public byte[] getParametroBlob(String parametro) {


		Pojo pojo = getParametro(parametro);
		if (pojo == null) {
			
			return null;
			
		}
		else {

			
			return pojo.getValorBlob();
			
		}


	}
	
	
	@Override
	public Integer getParametroInteiro(String parametro) {

		
		String s = getParametroString(parametro);
		// Blank or whitespace-only text yields null. Otherwise the untrimmed text is parsed, so
		// "abc" or " 12 " makes Integer.valueOf throw NumberFormatException.
		if (s != null && s.trim().length() > 0) {
			
			return Integer.valueOf(s);
			
		}
		else {
			
			return null;
			
		}
		
		
	}
	
	
	@Override
	public Long getParametroLong(String parametro) {
	
		
		return paraLong(getParametroString(parametro));
		
	
	}
	
	
	@Override
	public Long getParametroLong(Long parametroVariavel, String parametro) {
	
		
		return paraLong(getParametroString(parametroVariavel, parametro));
		
	
	}

	
	private Long paraLong(String s) {
		
		
		if (s != null && s.trim().length() > 0) {
			
			return Long.valueOf(s);
			
		}
		else {
			
			return null;
			
		}
		
		
	}
	
	
	@Override
	public Double getParametroNumerico(String parametro) {

		
		String s = getParametroString(parametro);
		if (s != null && s.trim().length() > 0) {
			
			// This accepts the text written by setParametro(String, Double), such as "1.5" or
			// "1.0E10".
			return Double.valueOf(s);
			
		}
		else {
			
			return null;
			
		}

		
	}
	
	
	@Override
	public Boolean getParametroLogico(String parametro) {

		
		String s = getParametroString(parametro);
		if (s != null && s.trim().length() > 0) {
			
			// Boolean.valueOf gives true only for "true" in any letter case; "1" or "yes" become
			// false.
			return Boolean.valueOf(s);
			
		}
		else {
			
			return null;
			
		}

		
	}

	
	@Override
	public <E extends Enum<E>> E getParametroEnumerado(String parametro, Class<E> classeEnum) {

	
		parametro = getParametroString(parametro);
		// Only null is checked here. Empty text, or a name that is not a constant of classeEnum,
		// makes Enum.valueOf throw IllegalArgumentException.
		if (parametro == null) {
			
			return null;
			
		}

		return Enum.valueOf(classeEnum, parametro);

	
	}
	
	
	@Override
	public <T extends Persistent> T getParametroPersistent(String parametro, Class<T> classePojo, BO<T> persistentBO) {

	
		return carregaPersistent(classePojo, persistentBO, getParametroLong(parametro));

	
	}
	
	
	@Override
	public <T extends Persistent> T getParametroPersistent(Long parametroVariavel, String parametro, Class<T> classePojo, BO<T> persistentBO) {

	
		return carregaPersistent(classePojo, persistentBO, getParametroLong(parametroVariavel, parametro));

	
	}

	
	private <T extends Persistent> T carregaPersistent(Class<T> classePojo, BO<T> persistentBO, Long id) {
		
		
		if (id == null) {
			
			return null;
			
		}
		

		T pj = null;
		try {
			
			
			// The class needs an accessible no-argument constructor; any instantiation failure is
			// rethrown as ConfigurationException.
			pj = classePojo.newInstance();
			
			
		}
		catch (Exception e) {
			
			
			throw new ConfigurationException("Não foi possível instanciar a classe persistente.", e);
			
			
		}
		pj.setId(id);
		// The instance carrying only the id serves as a probe, and the result is whatever
		// persistentBO.busca returns for it.
		pj = persistentBO.busca(pj);
		
		return pj;
		
		
	}
	

}
