/*
 * Extends the document contract with payable-only operations: listing documents by a
 * payable/receivable movement filter, authorizing a prior settlement, and fetching a document's
 * attachments.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Anexo;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;

import java.util.List;

public interface DocumentoPagarBO<Pojo extends DocumentoPagar> extends DocumentoBO<Pojo> {

	public List<Pojo> listaDocPagarReceber(MovimentoDocPagarReceberFilter filtro);

	void autorizaLiquidacaoPrevia(Pojo doc);

	public List<Anexo> getListaAnexosDocumento(Pojo pojo);

}
