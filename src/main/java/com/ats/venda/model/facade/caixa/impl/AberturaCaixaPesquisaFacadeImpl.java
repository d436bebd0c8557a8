/*
 * Searches and validates cash-register openings. listaDados limits each search to the logged-in
 * branch. possuiMovimento passes the opening to the AberturaCaixaBO behind getBo().
 * validaParametrosConfigurados checks the opening parameters, and also checks the branch NF-e
 * closing settings when the "pedido.finan.utFechCaixa" logical parameter is on. Every collaborator
 * is stored in a field set through its setter and read through a getter that throws
 * ConfigurationException while the field is null, so a missing dependency shows up on first use.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.caixa.AberturaCaixaPesquisaFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.framework.exception.ConfigurationException;

public class AberturaCaixaPesquisaFacadeImpl<Pojo extends AberturaCaixa, Filtro extends SearchFilter>
        extends PesquisaLuceneFacadeImpl<Pojo, Filtro>
        implements AberturaCaixaPesquisaFacade<Pojo, Filtro> {

    private static final long serialVersionUID = -4993659561746014378L;

    /**
     * Source of the treasury subcaixa and of the credit and debit supply accounts that
     * validaParametrosConfigurados requires.
     */
    private ParametroAberturaCaixa parametroAberturaCaixa;

    /**
     * Supplies the NF-e closing subcaixa and cash account for a given branch; when cash closing is
     * in use, either one being present blocks openings.
     */
    private ParametroDocumentoFiscalSaida parametroNfe;

    /**
     * Provides the logged-in branch, which serves both as the search filter and as the key for the
     * NF-e settings.
     */
    private AcessoService<Permissao> acessoService;

    /**
     * Reads the logical parameter that turns the NF-e part of the validation on or off.
     */
    private ParametroBO<Parametro> parametroBO;

    /**
     * The branch term is required and the caller's search text is grouped after it, only during
     * the search, and the text is restored afterwards. For example, the search "maria" at branch 3
     * runs as "+codigoFilial: 3 +( maria )".
     */
    @Override
    public Paginator<Pojo> listaDados(Filtro filtro) {
        // Filtra a pesquisa somente para a filial logada.
        return listaDadosComTermo(filtro, " codigoFilial: " + getAcessoService().getFilial().getId().toString());
    }

    /**
     * The cast relies on the BO held by the base class being an AberturaCaixaBO; any other type
     * fails with ClassCastException.
     */
    @Override
    public void possuiMovimento(Pojo pojo) {
        ((AberturaCaixaBO)getBo()).possuiMovimento(pojo);
    }

    @Override
    public void validaParametrosConfigurados() {
        SubCaixa subCaixa = getParametroAberturaCaixa().getSubCaixaTesouraria();
        ContaCaixa contaCxCred = getParametroAberturaCaixa().getContaCreditoSuprimento();
        ContaCaixa contaCxDeb = getParametroAberturaCaixa().getContaDebitoSuprimento();

        // Passes only when the treasury subcaixa and both supply accounts are all non-null
        // according to PersistentUtil.isNull; this part runs whatever the closing flag says.
        new ValidationDSL()
            .verdadeiro("Para realizar a abertura de caixa é necessário configurar primeiramente os"
                + " parâmetros da abertura.\n\nSugestão: Entre nos parâmetros da abertura de caixa e"
                + " configure o subcaixa da tesouraria e as contas caixa de crédito e débito.",
                !PersistentUtil.isNull(subCaixa) && !PersistentUtil.isNull(contaCxCred) &&
                    !PersistentUtil.isNull(contaCxDeb))
            .valida();

        // Somente valido se está gerenciando o caixa via NF-e se o parâmetro "pedido.finan.utFechCaixa"
        // indicar que está utilizando fechamento de caixa, senão não preciso validar, pois nem será utilizado.
        SubCaixa subCaixaNfe = getParametroNfe().getSubCaixaEncerramento(getAcessoService().getFilial());
        // Both NF-e lookups, and the branch read they depend on, run before the flag test, so a
        // missing parametroNfe or acessoService throws ConfigurationException even when the flag
        // is off.
        ContaCaixa contaCaixaNfe = getParametroNfe().getContaCaixaEncerramento(getAcessoService().getFilial());
        if (getParametroBO().getParametroLogico("pedido.finan.utFechCaixa")) {
            // falso needs the condition to be false, which holds only when both NF-e settings are
            // null. For example, a closing subcaixa set with no cash account makes the condition
            // true, and the opening is refused.
            new ValidationDSL()
                .falso("Na aba \"NF-e\" dos parâmetros da filial logada foram informados subcaixa e conta caixa"
                    + " de encerramento e portanto não será possível fazer abertura de caixas. Quando utilizando fechamento"
                    + " de caixa a NF-e não poderá gerar movimento de caixa em seu encerramento.",
                    !PersistentUtil.isNull(subCaixaNfe) || !PersistentUtil.isNull(contaCaixaNfe))
                .valida();
        }
    }

    /**
     * Fails fast with ConfigurationException when no parameter service has been set; the getters
     * below follow the same rule for their own fields.
     */
    public ParametroAberturaCaixa getParametroAberturaCaixa() {
        if (this.parametroAberturaCaixa == null) {
            throw new ConfigurationException("Serviço de parâmetros de abertura de caixa não informado.");
        }
        return this.parametroAberturaCaixa;
    }

    public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
        this.parametroAberturaCaixa = parametroAberturaCaixa;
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

    public ParametroBO<Parametro> getParametroBO() {
        if (this.parametroBO == null) {
            throw new ConfigurationException("ParametroBO não foi configurado.");
        }
        return this.parametroBO;
    }

    public void setParametroBO(ParametroBO<Parametro> parametroBO) {
        this.parametroBO = parametroBO;
    }
}
