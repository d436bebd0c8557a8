/*
 * Lists, deletes and validates cash-control records (closings, withdrawals and supplies) by
 * passing each operation to ControleCaixaService. Locally it adds only the logged-in-branch
 * default for listings and the parameter checks. validaParametrosConfigurados requires five
 * accounts from the closing parameters and rejects any NF-e closing subcaixa or cash account for
 * the branch, with no flag controlling that second check. Collaborators are set through setters,
 * and each getter throws ConfigurationException while its field is null.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.facade.caixa.ControleCaixaPesquisaFacade;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.service.caixa.ControleCaixaService;
import com.ats.venda.service.config.caixa.ParametroFechamentoCaixa;
import com.ats.framework.exception.ConfigurationException;

public class ControleCaixaPesquisaFacadeImpl<Pojo extends ControleCaixa, Filtro extends ControleCaixaFilter>
        implements ControleCaixaPesquisaFacade<Pojo, Filtro> {

    private static final long serialVersionUID = -3527360078954114761L;

    /**
     * Performs the actual listing, deletion and permission checks; this class only forwards to it.
     */
    private ControleCaixaService controleCaixaService;

    /**
     * Holds the five accounts that must all be set before withdrawals, supplies or closings are
     * allowed.
     */
    private ParametroFechamentoCaixa parametroFechamentoCaixa;

    private ParametroDocumentoFiscalSaida parametroNfe;

    private AcessoService<Permissao> acessoService;

    @Override
    public void exclui(Pojo controleCaixa) {
        // Deletion rules and persistence live entirely in the service; the transaction settings
        // are declared on the interface method.
        getControleCaixaService().exclui(controleCaixa);
    }

    /**
     * A null filter fails with NullPointerException on the first line, because getFilial is called
     * on it without a check.
     */
    @Override
    public Paginator<Pojo> listaDados(Filtro filtro) {
        // Sem filial informada, filtra somente controle de caixa da filial logada.
        if (filtro.getFilial() == null) {
            // The branch is written into the caller's own filter object, so that object still
            // holds the logged-in branch after the call; a branch the caller already chose is left
            // as it is.
            filtro.setFilial(getAcessoService().getFilial());
        }

        // Continua a listagem com o filtro modificado.
        return (Paginator) PaginatorUtil.paginate(getControleCaixaService().lista(filtro));
    }

    /**
     * This facade offers no free-text search: every call throws UnsupportedOperationException,
     * whatever the string.
     */
    public Paginator<Pojo> listaDados(String stringPesquisa) {
        throw new UnsupportedOperationException("ControleCaixaPesquisaFacadeImpl.listaDados(stringPesquisa) não implementado.");
    }

    @Override
    public void validaPermissaoAlteracao(Pojo controleCaixa) {
        // The service decides whether the logged-in user may change the record; this method adds
        // no rule of its own.
        getControleCaixaService().validaPermissaoAlteracao(controleCaixa);
    }

    @Override
    public void validaParametrosConfigurados() {
        // Passes only when the credit and debit withdrawal accounts, the closing account and the
        // negative and positive shortfall accounts are all non-null according to
        // PersistentUtil.isNull.
        new ValidationDSL()
            .verdadeiro("Para realizar uma Sangria/Suprimento ou Fechamento de caixa é necessário"
                + " configurar primeiramente os parâmetros de fechamento de caixa.",
                    !PersistentUtil.isNull(getParametroFechamentoCaixa().getContaCreditoSangria()) &&
                    !PersistentUtil.isNull(getParametroFechamentoCaixa().getContaDebitoSangria()) &&
                    !PersistentUtil.isNull(getParametroFechamentoCaixa().getContaFechamento()) &&
                    !PersistentUtil.isNull(getParametroFechamentoCaixa().getContaQuebraNegativa()) &&
                    !PersistentUtil.isNull(getParametroFechamentoCaixa().getContaQuebraPositiva()))
            .valida();

        SubCaixa subCaixaNfe = getParametroNfe().getSubCaixaEncerramento(getAcessoService().getFilial());
        ContaCaixa contaCaixaNfe = getParametroNfe().getContaCaixaEncerramento(getAcessoService().getFilial());
        // Unlike the opening check, this one always runs. The condition becomes true as soon as
        // either NF-e setting exists, so falso refuses the operation unless both are null.
        new ValidationDSL()
            .falso("Na aba \"NF-e\" dos parâmetros da filial logada foram informados subcaixa e conta caixa"
                + " de encerramento e portanto não será possível fazer sangrias/suprimentos ou fechamento de caixas."
                + " Quando utilizando fechamento de caixa a NF-e não poderá gerar movimento de caixa em seu encerramento.",
                !PersistentUtil.isNull(subCaixaNfe) || !PersistentUtil.isNull(contaCaixaNfe))
            .valida();
    }

    @Override
    public void validaAlteracaoExclusaoFechamento(Pojo fechamentoCaixa) {
        // The service applies the latest-closing rule; nothing is checked here before forwarding.
        getControleCaixaService().validaAlteracaoExclusaoFechamento(fechamentoCaixa);
    }

    public ControleCaixaService getControleCaixaService() {
        if (this.controleCaixaService == null) {
            throw new ConfigurationException("Serviço de controle de caixa não informado.");
        }
        return this.controleCaixaService;
    }

    public void setControleCaixaService(ControleCaixaService controleCaixaService) {
        this.controleCaixaService = controleCaixaService;
    }

    /**
     * Each getter in this class fails fast with ConfigurationException when its collaborator was
     * never set, instead of returning null.
     */
    public ParametroFechamentoCaixa getParametroFechamentoCaixa() {
        if (this.parametroFechamentoCaixa == null) {
            throw new ConfigurationException("ParametroFechamentoCaixa não foi configurado.");
        }
        return this.parametroFechamentoCaixa;
    }

    public void setParametroFechamentoCaixa(ParametroFechamentoCaixa parametroFechamentoCaixa) {
        this.parametroFechamentoCaixa = parametroFechamentoCaixa;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("AcessoService não foi configurado.");
        }
        return this.acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ParametroDocumentoFiscalSaida getParametroNfe() {
        if (this.parametroNfe == null) {
            throw new ConfigurationException("ParametroNfe não foi configurado.");
        }
        return this.parametroNfe;
    }

    public void setParametroNfe(ParametroDocumentoFiscalSaida parametroNfe) {
        this.parametroNfe = parametroNfe;
    }
}
