/*
 * JPA entity holding a single list of users granted Etiqueta access, with no owner reference of
 * its own.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

@Entity
public class ControleAcessoEtiqueta extends PersistentImpl {
	
	private static final long serialVersionUID = 1799518600327438023L;
	
	// Usuario possui acesso Etiqueta
	private List<Usuario> usuariosAcessoEtiqueta;

	/**
	 * Many-to-many through Usuario_Etiqueta_acesso; the column names in that join table follow JPA
	 * defaults because none are given.
	 */
	@ManyToMany 
	@JoinTable( name = "Usuario_Etiqueta_acesso" )
	public List<Usuario> getUsuariosAcessoEtiqueta() {
		return usuariosAcessoEtiqueta;
	}

	public void setUsuariosAcessoEtiqueta(List<Usuario> usuariosAcessoEtiqueta) {
		this.usuariosAcessoEtiqueta = usuariosAcessoEtiqueta;
	}
}
