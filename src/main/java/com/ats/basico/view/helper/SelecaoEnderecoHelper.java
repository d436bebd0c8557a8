/*
 * Exposes an Endereco through a getter and setter, plus a nested SelecaoCidadeHelper.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Endereco;

public interface SelecaoEnderecoHelper {
	
	Endereco getEndereco();
	
	void setEndereco(Endereco endereco);
	
	SelecaoCidadeHelper getSelecaoCidade();
	
}
