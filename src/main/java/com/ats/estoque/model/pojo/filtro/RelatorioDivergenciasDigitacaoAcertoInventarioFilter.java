/*
 * Carries a report's inputs: a Filial, a Usuario, two separate dates (dataDigitacaoIventario and
 * dataAcertoEstoque) and a Collection of ItensDivergentesDigitacaoAcertoEstoqueAux rows. It
 * implements Filter directly, and no getter applies a default.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.Date;

public class RelatorioDivergenciasDigitacaoAcertoInventarioFilter implements Filter {

	private static final long serialVersionUID = -3164500413743463613L;
	
	private Filial filial;
	private Usuario usuario;
	private Date dataDigitacaoIventario;
	/**
	 * Independent of dataDigitacaoIventario: nothing here checks the order of the two dates or
	 * fills one in from the other.
	 */
	private Date dataAcertoEstoque;
	/**
	 * Typed as a Collection rather than a List, so the type promises no index order; the reference
	 * is stored exactly as passed.
	 */
	private Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> itensRelatorio;
	
	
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
	public Date getDataDigitacaoIventario() {
		return dataDigitacaoIventario;
	}
	public Date getDataAcertoEstoque() {
		return dataAcertoEstoque;
	}
	public void setDataAcertoEstoque(Date dataAcertoEstoque) {
		this.dataAcertoEstoque = dataAcertoEstoque;
	}
	public void setDataDigitacaoIventario(Date dataDigitacaoIventario) {
		this.dataDigitacaoIventario = dataDigitacaoIventario;
	}
	
	public Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> getItensRelatorio() {
		return itensRelatorio;
	}
	public void setItensRelatorio(Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}
}
