/*
 * JPA entity linking one bank account to the list of users given access to it.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;

@Entity
public class ControleAcessoContaBancaria extends PersistentImpl{
	
	private static final long serialVersionUID = -1996801935735424380L;	
	private ContaBancaria contaBancaria;	
	private List<Usuario> usuarios;
	
	/**
	 * One-to-one with ContaBancaria through the default join column.
	 */
	@OneToOne
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}
	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}
	
	/**
	 * Users are stored in the Usuario_ContaBancaria join table, and as an unordered List mapping
	 * the same user may appear more than once.
	 */
	@ManyToMany
	@JoinTable( name = "Usuario_ContaBancaria" )
	public List<Usuario> getUsuarios() {
		return usuarios;
	}
	public void setUsuarios(List<Usuario> usuarios) {
		this.usuarios = usuarios;
	}	
}
