/*
 * Contract for records that expose a product code; CupomFiscalResumoMensalSintegra implements it
 * with its codigoProduto getter.
 */
package com.ats.sintegra.model.pojo.auxiliar;

public interface DependenciaProdutoSintegra {

	public String getCodigoProduto();
}
