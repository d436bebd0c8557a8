/*
 * Drives the form for typed output invoices. Inclusion and alteration share one save path, and two
 * extra actions search entry invoices for a return and save a return from them. The list found by
 * buscarEntradas is the same state that gravarDevolucao later sends, so a search must run first
 * for the return to carry any entries.
 */
package com.ats.venda.view.bean.impl;

import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.facade.DigitacaoEmissaoNfCadastroFacade;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Diálogo da digitação de nota fiscal de saída: a nota digitada é gravada pela fachada
 * (gravaDigitacao), na inclusão e na alteração; a de devolução de compra, com os itens escolhidos
 * das notas de entrada buscadas (listaEntradasParaDevolucao), pela gravaDevolucao.
 */
public class DigitacaoEmissaoNfDialogoManutencaoBean<Pojo extends DigitacaoEmissaoNF>
        extends GenericDialogoManutencaoBean<Pojo, DigitacaoEmissaoNfCadastroFacade<Pojo>,
        FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = 1L;

    /**
     * Created with the bean, so it is never null and its criteria can be filled in before the
     * first search.
     */
    private NotaDevolucaoCompraFilter filtroDevolucao = new NotaDevolucaoCompraFilter();

    /**
     * Starts empty and is replaced whole by each search. If the search throws, the previous list
     * stays.
     */
    private List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> entradasDevolucao = new ArrayList<>();

    @Override
    public String executarInclusao() {
        // Unlike alteration, inclusion clears the form after saving. Any exception from
        // gravaDigitacao propagates, because these two methods catch nothing.
        gravaDigitacao();
        limpa();
        return DESTINO_CONFIRMACAO_INCLUSAO;
    }

    @Override
    public String executarAlteracao() {
        gravaDigitacao();
        return DESTINO_CONFIRMACAO_ALTERACAO;
    }

    private void gravaDigitacao() {
        // Prepares the form data before the facade writes. registraOperacao and notificaAutoSave
        // run only after the facade call returns without throwing.
        getHelper().processaParaGravacao();
        getFacade().gravaDigitacao(getPojo());
        registraOperacao();
        notificaAutoSave();
    }

    public String buscarEntradas() {
        try {
            entradasDevolucao = getFacade().listaEntradasParaDevolucao(filtroDevolucao);
        } catch (Exception e) {
            trataExcecao(e);
        }
        return null;
    }

    public String gravarDevolucao() {
        try {
            // Two new empty sets are passed on each call, so nothing from an earlier return is
            // reused.
            getFacade().gravaDevolucao(getPojo(), entradasDevolucao, new HashSet<EntradaDevolucaoMestre>(),
                    new HashSet<EntradaDevolucaoDetalhe>());
            getMsgService().info("Devolução gravada.");
        } catch (Exception e) {
            trataExcecao(e);
        }
        return null;
    }

    public NotaDevolucaoCompraFilter getFiltroDevolucao() {
        return filtroDevolucao;
    }

    public List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> getEntradasDevolucao() {
        return entradasDevolucao;
    }
}
