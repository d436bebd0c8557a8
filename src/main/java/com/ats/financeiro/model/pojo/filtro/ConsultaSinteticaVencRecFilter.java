/*
 * Search filter with a bank, a carteira, a client, branches, a due-date period and a document
 * type. Every field is a nullable plain property with no default and no validation.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ConsultaSinteticaVencRecFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Banco banco;
	private Carteira carteira;
	private Cliente cliente;
	/**
	 * The branches array is held by reference, not copied, in both the setter and the getter.
	 */
	private Filial[] filiais;
	/**
	 * Only a due-date period is kept; this filter has no issue-date period.
	 */
	private Periodo periodoVencimento;
	/**
	 * This field is named tipoDoc, unlike the tipoDocumento used in the other filters, so its
	 * accessors are getTipoDoc and setTipoDoc.
	 */
	private TipoDocumento tipoDoc;

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public Carteira getCarteira() {
		return carteira;
	}

	public void setCarteira(Carteira carteira) {
		this.carteira = carteira;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public TipoDocumento getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDocumento tipoDoc) {
		this.tipoDoc = tipoDoc;
	}
}
