package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import com.ats.basico.model.pojo.Fornecedor;

/**
 * Supplier of an imported NF-e: the registered supplier matched by the issuer CNPJ/CPF, or the one
 * registered automatically from the issuer data.
 */
public class FornecedorImportado {

	private Fornecedor fornecedor;

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}
}
