/*
 * JPA entity grouping six independent user lists, each granting one PDV capability and each stored
 * in its own many-to-many join table.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

@Entity
public class ControleAcessoPDV extends PersistentImpl {

	private static final long serialVersionUID = -7756140902980032302L;
	
	// Usuario possui acesso a mostrar Rentabilidade
	private List<Usuario> usuariosRentabilidade;

	// Usuario possui acesso à Gravar 
	private List<Usuario> usuariosGravar;
		
	// Usuario possui acesso a Finalizar
	private List<Usuario> usuariosFinalizar;

	// Usuario possui acesso a mostrar Faturar Rapidamente
	private List<Usuario> usuariosFaturarRapidamente;
	
	// Usuario possui acesso a Emitir Nota
	private List<Usuario> usuariosEmitirNota;
		
	// Usuario possui acesso a mostrar estoque de outras filiais
	private List<Usuario> usuariosAcessoEstoqueOutrasFiliais;

	
	/**
	 * The named join table is needed: all six lists hold Usuario, so without distinct names they
	 * would default to one shared table and the grants would blend.
	 */
	@ManyToMany
	@JoinTable( name = "Usuario_Rentabilidade_acesso" )
	public List<Usuario> getUsuariosRentabilidade() {
		return usuariosRentabilidade;
	}

	public void setUsuariosRentabilidade(List<Usuario> usuariosRentabilidade) {
		this.usuariosRentabilidade = usuariosRentabilidade;
	}

	/**
	 * Separate table for the Gravar grant, independent of Finalizar, so a user may hold either
	 * grant alone.
	 */
	@ManyToMany
	@JoinTable( name = "Usuario_Gravar_acesso" )
	public List<Usuario> getUsuariosGravar() {
		return usuariosGravar;
	}

	public void setUsuariosGravar(List<Usuario> usuariosGravar) {
		this.usuariosGravar = usuariosGravar;
	}	
	
	/**
	 * Finalizar grant list; membership here is kept apart from Gravar and Emitir Nota.
	 */
	@ManyToMany
	@JoinTable( name = "Usuario_Finalizar_acesso" )
	public List<Usuario> getUsuariosFinalizar() {
		return usuariosFinalizar;
	}

	public void setUsuariosFinalizar(List<Usuario> usuariosFinalizar) {
		this.usuariosFinalizar = usuariosFinalizar;
	}

	/**
	 * Its own table, so quick invoicing can be granted without granting note emission.
	 */
	@ManyToMany
	@JoinTable( name = "Usuario_Faturar_Rapidamente_acesso" )
	public List<Usuario> getUsuariosFaturarRapidamente() {
		return usuariosFaturarRapidamente;
	}

	public void setUsuariosFaturarRapidamente(List<Usuario> usuariosFaturarRapidamente) {
		this.usuariosFaturarRapidamente = usuariosFaturarRapidamente;
	}
	
	/**
	 * The note-emission grant lives in Usuario_Emitir_Nota_acesso; its join columns follow JPA
	 * defaults.
	 */
	@ManyToMany 
	@JoinTable( name = "Usuario_Emitir_Nota_acesso" )
	public List<Usuario> getUsuariosEmitirNota() {
		return usuariosEmitirNota;
	}

	public void setUsuariosEmitirNota(List<Usuario> usuariosEmitirNota) {
		this.usuariosEmitirNota = usuariosEmitirNota;
	}
	
	/**
	 * Users in this table may see stock from other Filial records; leaving the list null or empty
	 * grants it to no one through this entity.
	 */
	@ManyToMany
	@JoinTable( name = "Usuario_Estoque_Outras_Filiais_acesso" )
	public List<Usuario> getUsuariosAcessoEstoqueOutrasFiliais() {
		return usuariosAcessoEstoqueOutrasFiliais;
	}

	public void setUsuariosAcessoEstoqueOutrasFiliais(List<Usuario> usuariosAcessoEstoqueOutrasFiliais) {
		this.usuariosAcessoEstoqueOutrasFiliais = usuariosAcessoEstoqueOutrasFiliais;
	}	
}
