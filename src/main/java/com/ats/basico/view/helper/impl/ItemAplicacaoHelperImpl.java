package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.AplicacaoBO;
import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemAplicacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para ser utilizada como FormHelper para views que necessitam controlar
 * java bean de aplicação.
 *
 * @param <Bean> - Tipo de bean utilizado para controlar o POJO principal.
 * @param <Pojo> - Tipo de POJO principal.
 */
public class ItemAplicacaoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Aplicacao> extends AbstractFormHelper<Bean, Pojo> {

    private List<ItemAplicacao> itensAplicacao;
    private AplicacaoBO<Aplicacao> aplicacaoBO;

    /**
     * Método que carrega todos os items da aplicação para ser exibido no grid
     * dos itens da aplicação do item na aplicação selecionada.
     *
     * @param id
     */
    public void carregaItensAplicacao(Long id) {

        // Clears and reuses the existing list rather than replacing it, so anyone holding the list
        // reference sees the reload. A new list is created only on the first call.
        if (this.getItensAplicacao() != null) {
            this.getItensAplicacao().clear();
        } else {
            this.setItensAplicacao(new ArrayList<>());
        }

        // Only a positive id is looked up. Any other id leaves the grid empty.
        if (NullUtil.longNotNull(id) > 0) {
            List<ItemAplicacao> itensDaAplicacao = this.getAplicacaoBO().buscaItensAplicacao(id);
            // Nothing is added when the BO returns no items, so the grid stays empty with no
            // placeholder row.
            if (!NullUtil.listNotNull(itensDaAplicacao).isEmpty()) {
                this.getItensAplicacao().addAll(itensDaAplicacao);
            }
        }
    }

    /**
     * Método para recuperar a instância do POJO principal que está sendo
     * manipulado.
     *
     * @return - POJO principal.
     */
    @Override
    public Pojo getPojo() {
        return this.getBean().getPojo();
    }

    /**
     * @return the itensAplicacao
     */
    public List<ItemAplicacao> getItensAplicacao() {
        return itensAplicacao;
    }

    /**
     * @param itensAplicacao the itensAplicacao to set
     */
    public void setItensAplicacao(List<ItemAplicacao> itensAplicacao) {
        this.itensAplicacao = itensAplicacao;
    }

    /**
     * Retorna e instância do objeto de negócios Aplicacao.
     *
     * @return <code>AplicacaoBO</code> - instância do objeto de negocios
     */
    public AplicacaoBO<Aplicacao> getAplicacaoBO() {
        // Throws when the BO is not configured, so a missing setter call fails with a clear
        // message.
        if (aplicacaoBO == null) {
            throw new ConfigurationException("O BO de aplicação não foi configurado corretamente.");
        }
        return aplicacaoBO;
    }

    /**
     * Configura a instância do objeto de negócios.
     *
     * @param aplicacaoBO - instância do objeto de negócios.
     */
    public void setAplicacaoBO(AplicacaoBO<Aplicacao> aplicacaoBO) {
        this.aplicacaoBO = aplicacaoBO;
    }

    /**
     * Método utilizado para processar o formHelper antes dele ser utilizado
     * pela view.
     */
    public void processaParaExibicao() {
        // Reloads the grid from the current pojo's id each time the view is prepared. A pojo whose
        // id is not positive yields an empty grid.
        this.carregaItensAplicacao(this.getPojo().getId());
    }

    /**
     * Método utilizado para processar o formHelper após ele ter sido
     * manipulado.
     */
    public void processaParaGravacao() {
    }
}
