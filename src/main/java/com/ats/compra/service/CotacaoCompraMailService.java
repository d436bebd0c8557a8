/*
 * Contract for emailing one quotation to a supplier's contact, with a key that identifies the
 * quotation.
 */
package com.ats.compra.service;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoCompra;

public interface CotacaoCompraMailService
{
	public void enviarEmail(CotacaoCompra cotacaoCompra, Fornecedor fornecedor,Contato representante, String token);
}
