package com.ats.framework.view.helper.util;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.Map;

/**
 * A última operação feita num diálogo de manutenção: o id e o objeto gravados, o modo (inclusão,
 * alteração...) e dados extras.
 */
public class UltimaOperacaoManutencao implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private Long				id;

	private String				modo;

	private Persistent			pojo;

	private Map<String, Object>	extra;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getModo() {
		return modo;
	}

	public void setModo(String modo) {
		this.modo = modo;
	}

	public Persistent getPojo() {
		return pojo;
	}

	public void setPojo(Persistent pojo) {
		this.pojo = pojo;
	}

	public Map<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}
}
