package com.ats.venda.model.facade.caixa.impl;

import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.caixa.AberturaCaixaCadastroFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.framework.exception.ConfigurationException;

import java.util.Collection;
import java.util.Collections;

/**
 * Cash-opening registration. When closing is per user/operator, it limits which subcaixa an
 * opening may use; otherwise it drops the subcaixa before saving. Collaborators are injected
 * through setters and checked on first use.
 */
public class AberturaCaixaCadastroFacadeImpl extends GenericCadastroFacade<AberturaCaixa>
        implements AberturaCaixaCadastroFacade {

    private static final long serialVersionUID = -255121490654239636L;

    private AcessoService<Permissao> acessoService;

    private SubCaixaBO<SubCaixa> subCaixaBO;

    private ParametroAberturaCaixa parametroAberturaCaixa;

    private PedidoConfigurationService<PedidoConfiguration> parametrosFinanceirosPedido;

    @Override
    public Collection<SubCaixa> subCaixas(Usuario usuario) {
        // Sem usuário informado, retorna uma collection vazia.
        if (usuario == null) {
            return Collections.emptyList();
        }

        // Valida se os dados estão configurados.
        validaParametrosConfigurados();

        // Retorna os subcaixas na qual o usuário está vinculado na filial logada.
        return getSubCaixaBO().buscaPorUsuarioFilial(usuario, getAcessoService().getFilial());
    }

    /**
     * Calling subCaixas here also runs the parameter check. So in per-user mode an opening cannot
     * be included until the treasury subcaixa and both supply accounts are configured. A null user
     * yields an empty collection, which passes the count check below.
     */
    @Override
    public void inclui(AberturaCaixa pojo) {
        // Trabalho somente com um caixa por usuário.
        if (utilizaFechamentoPorUsuario()) {
            // Somente se o usuário estiver vinculado a no máximo um subcaixa é que o atual usuário
            // poderá abrir um novo caixa.
            // Caso haja mais de um vínculo significa que o mesmo usuário (operador) está trabalhando
            // com n caixas, logo não consigo identificar a que caixa o usuário pertence.
            Collection<SubCaixa> subCaixas = NullUtil.collectionNotNull(subCaixas(pojo.getUsuario()));
            
            // Valida subcaixa de tesouraria configurada na abertura de caixa.
            SubCaixa subCaixaAbertura = getParametroAberturaCaixa().getSubCaixaTesouraria();
            // Only an opening whose subcaixa has an id is compared against the treasury subcaixa.
            // An opening without a subcaixa skips this check.
            if (pojo != null && pojo.getSubCaixa() != null && pojo.getSubCaixa().getId() != null) {
                validaParametrosConfigurados();
                new ValidationDSL()
                    .verdadeiro("O subcaixa " + pojo.getSubCaixa().getDescricao() + " já esta sendo utilizado nos"
                        + " parâmetros da abertura de caixa como subcaixa de tesouraria, portanto não será"
                        + " possível utiliza-lo também na abertura do caixa.",
                        !pojo.getSubCaixa().getId().equals(subCaixaAbertura.getId()))
                .valida();
            }
            
            // Zero or one linked subcaixa passes. Two or more fail, because the operator's cash
            // could belong to any of them.
            new ValidationDSL()
                .verdadeiro("Não será possível abrir um caixa para este usuário/operador pois o mesmo "
                    + "esta vinculado a mais de um subcaixa.",
                    subCaixas.size() <= 1)
                .valida();
        }
        else {
            // Se não está mais utilizando fechamento por usuário, devo zerar o subcaixa gravado para
            // evitar erros de validação no relacionamento do usuário x subcaixa.
            if (pojo != null && pojo.getSubCaixa() != null && pojo.getSubCaixa().getId() != null) {
                // Cleared before super.inclui so the saved opening carries no subcaixa when
                // closing is not per user.
                pojo.setSubCaixa(null);
            }
        }

        super.inclui(pojo);
    }

    @Override
    public void possuiMovimento(AberturaCaixa pojo) {
        ((AberturaCaixaBO) getBo()).possuiMovimento(pojo);
    }

    @Override
    public boolean isParametrosConfigurados() {
        SubCaixa subCaixa = getParametroAberturaCaixa().getSubCaixaTesouraria();
        ContaCaixa contaCxCred = getParametroAberturaCaixa().getContaCreditoSuprimento();
        ContaCaixa contaCxDeb = getParametroAberturaCaixa().getContaDebitoSuprimento();

        // A parameter that is set but has no id counts as not configured, the same as a missing
        // one.
        if (subCaixa == null || subCaixa.getId() == null ||
                contaCxCred == null || contaCxCred.getId() == null ||
                contaCxDeb == null || contaCxDeb.getId() == null) {
            return false;
        }
        return true;
    }

    private void validaParametrosConfigurados() {
        new ValidationDSL()
            .verdadeiro("Para realizar a abertura de caixa é necessário configurar primeiramente os"
                + " parâmetros da abertura.\n\nSugestão: Entre nos parâmetros da abertura de caixa e"
                + " configure o subcaixa da tesouraria e as contas caixa de crédito e débito.",
                isParametrosConfigurados())
            .valida();
    }

    /**
     * Verifica se o sistema está configurado para trabalhar com fechamento de caixa por usuário/operador.
     *
     * @return <code>true</code> Sistema está configurado para utilizar fechamento por usuário
     *         <code>false</code> Sistema está configurado para não utilizar fechamento por usuário
     */
    private boolean utilizaFechamentoPorUsuario() {
        // Both financial flags must be true. If either is false, the system works without per-user
        // closing.
        return getParametrosFinanceirosPedido().getFinanceiro().getUtFechCaixa() &&
                getParametrosFinanceirosPedido().getFinanceiro().getGeraCxVendaUsOp();
    }

    public AcessoService<Permissao> getAcessoService() {
        // A missing collaborator fails here with ConfigurationException on first use, not when the
        // facade is built.
        if (this.acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return this.acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public SubCaixaBO<SubCaixa> getSubCaixaBO() {
        if (this.subCaixaBO == null) {
            throw new ConfigurationException("BO de subcaixa não informado.");
        }
        return this.subCaixaBO;
    }

    public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
        this.subCaixaBO = subCaixaBO;
    }

    public ParametroAberturaCaixa getParametroAberturaCaixa() {
        if (this.parametroAberturaCaixa == null) {
            throw new ConfigurationException("Serviço de parâmetros de abertura de caixa não informado.");
        }
        return this.parametroAberturaCaixa;
    }

    public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
        this.parametroAberturaCaixa = parametroAberturaCaixa;
    }

    public PedidoConfigurationService<PedidoConfiguration> getParametrosFinanceirosPedido() {
        if (this.parametrosFinanceirosPedido == null) {
            throw new ConfigurationException("Serviço de parâmetros não configurado.");
        }
        return this.parametrosFinanceirosPedido;
    }

    public void setParametrosFinanceirosPedido(
            PedidoConfigurationService<PedidoConfiguration> parametrosFinanceirosPedido) {
        this.parametrosFinanceirosPedido = parametrosFinanceirosPedido;
    }
}
