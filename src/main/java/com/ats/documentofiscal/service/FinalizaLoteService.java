package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.financeiro.model.pojo.Documento;

/**
 * Checks that decide whether a lot can be finished or its items changed. Unlike the method of the
 * same name in CancelaFinalizacaoLoteService, existeDocumentoPagoLote here returns a boolean
 * rather than a warning message. Per its contract, serieJaFoiVendida may also change a label on
 * the ItemNota passed in, so it is not only a query.
 */
public interface FinalizaLoteService<Pojo extends LoteNota> {

    /**
     * verifica se existe conhecimento sem referencia no documento
     *
     * @param documento
     * @return
     */
    boolean existeConhecimentoSemReferencia(DocumentoFiscal documento);

    /**
     * se é possivel cancelar o lote caso o documento tenha sido pago ou
     * parcialmente pago
     *
     * @param pojo
     * @return
     */
    boolean existeDocumentoPagoLote(Pojo pojo);

    /**
     * verifica se o documento foi pago
     *
     * @param documento
     * @return
     */
    boolean existeDocumentoPagoNota(Documento documento);

    /**
     * Caso a serie já foi vendida sera atualizado no objeto recebido por
     * paramento outro label.
     *
     * @param itemNota
     * @return Caso exista uma serie preenchida e a mesma exista algum registro
     * em SerialSaida(ou seja foi vendida esta serie) o sistema muda um label
     * por um novo label(REMOVE)
     */
    boolean serieJaFoiVendida(ItemNota itemNota);

    /**
     * verifica se o lote do item ja foi vendido
     *
     * @param itemNota
     * @return
     */
    boolean loteJaFoiVendido(ItemNota itemNota);

    /**
     * Sistema não deve permitir apagar um ItemOC Orcamento Pedido, quando a OC
     * dele já foi gerado um DocumentoProprio, exemplo se ItemOC Orcamento
     * Pedido Quantidade comprada 2 e Quantidade VendidaDp 5 não pode apagar o
     * itemOc.
     *
     * @param itemNota
     * @return
     */
    boolean podeExcluirItem(ItemNota itemNota);

    /**
     * indica se e permitido deixar o estoque negativo
     *
     * @return
     */
    boolean deixaEstoqueNegativo();
}
