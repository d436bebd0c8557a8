/*
 * Criteria for selecting documents, on top of SearchFilterImpl: branches, one person, one document
 * type, issue and due periods, and a flag to consider all branches. Both period getters create an
 * empty Periodo on first read and keep it, so they never return null.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.io.Serializable;

public class SelecaoDocumentoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = -129601392345855783L;
	
	private Filial[] filiais;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	private Periodo periodoEmissao;
	private Periodo periodoVencimento;
	/**
	 * Primitive boolean that defaults to false. Nothing here clears or ignores filiais when it is
	 * true; acting on the flag is left to the code that reads the filter.
	 */
	private boolean considerarTodasFiliais;
	
	public Pessoa getPessoa() {
		return pessoa;
	}
	
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}
	
	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
	
	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
	
	public Filial[] getFiliais() {
		return filiais;
	}
	
	public Periodo getPeriodoEmissao() {
		// Created lazily and stored, so a caller can fill in the returned Periodo in place and the
		// change stays on this filter.
		if (periodoEmissao == null)
			periodoEmissao = new Periodo();
		
		return periodoEmissao;
	}
	
	public void setPeriodoEmissao(Periodo periodo) {
		this.periodoEmissao = periodo;
	}
	
	public Periodo getPeriodoVencimento() {
		if (periodoVencimento == null)
			periodoVencimento = new Periodo();
		
		return periodoVencimento;
	}
	
	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}
	
	public boolean getConsiderarTodasFiliais() {
		return considerarTodasFiliais;
	}

	public void setConsiderarTodasFiliais(boolean considerarTodasFiliais) {
		this.considerarTodasFiliais = considerarTodasFiliais;
	}

}
