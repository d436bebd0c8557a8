/*
 * Audited JPA entity that, for one Filial, keeps two user lists: a general one and one for closing
 * an OC, each in its own join table.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class ControleAcessoOrdemCompra extends PersistentImpl{

	private static final long serialVersionUID = -3383455914007451202L;

	private Filial filial;
	private List<Usuario> usuarios;
	
	private List<Usuario> usuariosFecharOC;
	
	/**
	 * Links this access record to its Filial.
	 */
	@OneToOne
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	/**
	 * Lazily loaded, so reading it outside an open session needs the list initialised beforehand;
	 * it uses the default join table name.
	 */
	@OneToMany ( fetch = FetchType.LAZY)
	public List<Usuario> getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(List<Usuario> usuarios) {
		this.usuarios = usuarios;
	}

	/**
	 * The explicit table name is needed: both lists target Usuario from this entity, so without it
	 * they would default to the same join table and their grants would mix.
	 */
	@OneToMany ( fetch = FetchType.LAZY)
	@JoinTable( name = "controleacessoordemcompra_usuariosfecharoc" )
	public List<Usuario> getUsuariosFecharOC() {
		return usuariosFecharOC;
	}

	public void setUsuariosFecharOC(List<Usuario> usuariosFecharOC) {
		this.usuariosFecharOC = usuariosFecharOC;
	}

	
}
