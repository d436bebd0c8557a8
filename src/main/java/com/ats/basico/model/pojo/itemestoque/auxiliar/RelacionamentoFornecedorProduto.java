/*
 * Persistent record tying a supplier relationship to a person, with a flag marking whether that
 * link is the principal one; it holds state only and enforces no rule between its three fields.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class RelacionamentoFornecedorProduto extends PersistentImpl {

	private static final long serialVersionUID = -4776613952602162190L;

	// relacionamentoFornecedor
	private RelacionamentoFornecedor relacionamentoFornecedor;
	/**
	 * Boxed, so it can be null when never set; the getter hands back whatever is stored, with no
	 * default.
	 */
	private Boolean principal;
	private Pessoa pessoa;

	
	public void setRelacionamentoFornecedor(RelacionamentoFornecedor relacionamentoFornecedor) {
		this.relacionamentoFornecedor = relacionamentoFornecedor;
	}

	public RelacionamentoFornecedor getRelacionamentoFornecedor() {
		return relacionamentoFornecedor;
	}

	public void setPrincipal(Boolean principal) {
		this.principal = principal;
	}

	public Boolean getPrincipal() {
		return principal;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}
}
