package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.ecf.model.pojo.CupomFiscal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Evaluates stored formulas. listaParametrosFormula gives the names used in a formula, which
 * validaFormula expects as keys of the variables map. Price and cost results come back as Double.
 */
public interface FormulaService<Pojo extends Formula> {
    /**
     * lista os parametros usados na formula informada
     *
     * @param formula
     * @return lista com os parametros da formula
     */
    List<String> listaParametrosFormula(String formula);
    
    /**
     * method para verificar validação dos valores informados no model
     *
     * @param model
     * @param variaveis
     * @return Double com resultado da formula informada no model
     */
    Double validaFormula(Pojo model, Map<String, Object> variaveis);

    /**
     * Calcula o valor de custo real do item passado, na unidade selecionada
     *
     * @param lote
     * @param notaEntradaMercadoria
     * @param itemNota
     * @param item
     * @param formulaCustoRealFormula formula do item ou padrnao do parametro
     * formulaCustoReal
     * @return
     */
    Double calculaPrecoCustoReal(LoteNota lote, NotaEntradaMercadoria notaEntradaMercadoria, ItemNota itemNota, Item item, String formulaCustoRealFormula);
    
    /**
     * calcula o preco de venda do item pela formula informada
     *
     * @param lote
     * @param notaEntradaMercadoria
     * @param itemNota
     * @param item
     * @param formula
     * @return
     */
    Double calculaPrecoVenda(LoteNota lote, NotaEntradaMercadoria notaEntradaMercadoria, ItemNota itemNota, Item item, Formula formula);

    /**
     * cria as variaveis de contexto para o calculo do preco de custo
     *
     * @param valores
     * @param formula
     * @return
     */
    Map<String, Object> criaVariaveisContextoPrecoCusto(ArrayList<Object> valores, String formula);

    /**
     * Unlike the price calculations, this returns BigDecimal. It receives both a fiscal document
     * and a fiscal coupon as sources for the accounting entry formula.
     */
    BigDecimal calculaValorLancamentoContabil(DocumentoFiscal documentoFiscal, CupomFiscal cupomFiscal, Formula formulaLancamentoContabil);
}
