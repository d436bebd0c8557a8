/*
 * JPA entity holding one user's menu preferences: a flag for the new menu and a free-form JSON
 * configuration string.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

@Entity
public class ConfigMenuUsuario extends PersistentImpl{

	private static final long serialVersionUID = -4790657215544703995L;
	
	private Usuario usuario;
	private Boolean usaMenuNovo;
	private String jsonConfig;
	
	/**
	 * The join column is unique, so each user has at most one row even though the mapping is
	 * ManyToOne; the user loads lazily, only when accessed.
	 */
	@ManyToOne( fetch = FetchType.LAZY )
	@JoinColumn( nullable = false, unique = true )
	public Usuario getUsuario() {
		return usuario;
	}
	
	public void setUsuario( final Usuario usuario ) {
		this.usuario = usuario;
	}
	
	/**
	 * Non-null column, so the wrapper must be set to true or false before saving.
	 */
	@Column( nullable = false )
	public Boolean getUsaMenuNovo() {
		return usaMenuNovo;
	}
	
	public void setUsaMenuNovo( final Boolean usaMenuNovo ) {
		this.usaMenuNovo = usaMenuNovo;
	}
	
	/**
	 * LOB keeps the JSON text free of a column length cap; nothing here parses or validates it.
	 */
	@Lob
	public String getJsonConfig() {
		return jsonConfig;
	}
	
	public void setJsonConfig( final String jsonConfig ) {
		this.jsonConfig = jsonConfig;
	}
}
