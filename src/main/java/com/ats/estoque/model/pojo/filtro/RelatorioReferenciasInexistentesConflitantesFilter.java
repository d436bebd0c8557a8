/*
 * Carries a report's inputs: a Filial, a Usuario, a dataAcertoInventario date and three result
 * collections, with referenciasInexistentes and referenciasConflitantes holding Strings and
 * itensConflitantes holding Item objects. It implements Filter directly, and no getter applies a
 * default, so each returns null until set.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.Date;

public class RelatorioReferenciasInexistentesConflitantesFilter implements Filter {

	private static final long serialVersionUID = -5777080725317226362L;

	private Filial filial;
	private Usuario usuario;
	private Date dataAcertoInventario;
	/**
	 * The two String collections and the Item collection are set independently; nothing here keeps
	 * them in step, so their sizes need not match.
	 */
	private Collection<String> referenciasInexistentes;
	private Collection<Item> itensConflitantes;
	/**
	 * Stored by reference as passed, like the other collections; a caller that mutates one
	 * afterwards changes what this object returns.
	 */
	private Collection<String> referenciasConflitantes;
	
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	public Date getDataAcertoInventario() {
		return dataAcertoInventario;
	}
	public void setDataAcertoInventario(Date dataAcertoInventario) {
		this.dataAcertoInventario = dataAcertoInventario;
	}
	public Collection<String> getReferenciasInexistentes() {
		return referenciasInexistentes;
	}
	public void setReferenciasInexistentes(Collection<String> referenciasInexistentes) {
		this.referenciasInexistentes = referenciasInexistentes;
	}
	public Collection<Item> getItensConflitantes() {
		return itensConflitantes;
	}
	public void setItensConflitantes(Collection<Item> itensConflitantes) {
		this.itensConflitantes = itensConflitantes;
	}
	public Collection<String> getReferenciasConflitantes() {
		return referenciasConflitantes;
	}
	public void setReferenciasConflitantes(Collection<String> referenciasConflitantes) {
		this.referenciasConflitantes = referenciasConflitantes;
	}
}
