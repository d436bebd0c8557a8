/*
 * Holds one row per branch and user whose only payload is a single text column, kept as an opaque
 * string. Both associations are loaded eagerly, and unlike most entities here this one is not
 * audited.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Type;

@Entity
public class ItemNotaTemporaria extends PersistentImpl{

	private static final long serialVersionUID = 1642003749061931542L;

	private Filial filial;
	
	private Usuario usuario;
	
	private String dados;

	/**
	 * With EAGER fetch, loading a row also loads its Filial, and the same holds for the Usuario
	 * mapping below.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch=FetchType.EAGER)
	public Usuario getUsuario() {
		return usuario;
	}
	
	/**
	 * A text column with no length cap. The content is kept as an opaque string.
	 */
	@Type(type = "text")
	public String getDados() {
		return dados;
	}

	public void setDados(String dados) {
		this.dados = dados;
	}
	
}
