/*
 * Declares the partial-totalizer lookups. A map of indices is built for a manufacture number, then
 * used with a closing date plus either a totalizer type or an item and tax situation, and a rate,
 * to get an index or a totalizer string. A separate method fills tax data of a complement from an
 * order item.
 */
package com.ats.ecf.service;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.auxiliar.MapaIndices;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Date;

public interface TotalizadorParcialService {
    /**
     * Builds the index map from a manufacture number and two dates; the overload below takes only
     * the manufacture number.
     */
    public MapaIndices montaMapaIndices(String numeroFabricacao, Date dataInicio, Date dataFinal);

    public MapaIndices montaMapaIndices(String numeroFabricacao);

    /**
     * Takes a map returned by montaMapaIndices, so a map is built before any index lookup.
     */
    public int obtemIndice(MapaIndices mapaIndices, Date dataFechamento, TipoTotalizadorParcialReducaoZ tipoTotalizadorParcial, double aliquota);

    public String obtemTotalizadorParcial(MapaIndices mapaIndices, Date dataFechamento, Item item, SituacaoTributaria situacaoTributaria, double aliquota);

    public void preencheImpostoComplemento(PedidoItem item, ComplementoECFItem complemento);
}
