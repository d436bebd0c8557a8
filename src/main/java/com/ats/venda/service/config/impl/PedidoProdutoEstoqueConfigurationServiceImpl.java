/*
 * Reads and writes the stock-related order settings as named parameters, and many getters
 * substitute a fixed default when nothing is stored under their key. Most keys go through the
 * inherited getBo() with no branch. The stock-validation action and the reservation day count
 * instead go through the injected ParameterBO, scoped to the current branch that the injected
 * AcessoService supplies. Both collaborators must be set before those branch-scoped methods run,
 * because their getters throw ConfigurationException when unset. Every setter except the
 * deprecated setValidaEstoqueItens writes under the same key its getter reads, so changing a key
 * means changing both.
 */
package com.ats.venda.service.config.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Covers the unchecked (Pojo) cast in criaPojo.
 */
@SuppressWarnings("unchecked")
public class PedidoProdutoEstoqueConfigurationServiceImpl<Pojo extends PedidoProdutoEstoqueConfiguration> extends SimplePojoConfigurationService<Pojo> implements PedidoProdutoEstoqueConfigurationService<Pojo> {

    private static final long serialVersionUID = 2706387999985724564L;
	private static final Logger logger = LoggerFactory.getLogger(PedidoProdutoEstoqueConfigurationServiceImpl.class);

    /**
     * Branch-aware parameter store, used only by the validation-action and reservation-day
     * methods; it stays null until setParameterBO is called.
     */
    private ParameterBO<Parametro> parameterBO;

    /**
     * Source of the current branch for getIdFilial; without it the branch-scoped methods fail
     * through getAcessoService.
     */
    private AcessoService<Permissao> acessoService;

    @Override
    protected Pojo criaPojo() {
        // Because of erasure the cast is unchecked, so a subclass that binds Pojo to a subtype
        // must override this method to get an instance of that subtype.
        return (Pojo) new PedidoProdutoEstoqueConfiguration();
    }

    @Override
    public Boolean getAlertarEstoqueMinimo() {
        // An unset parameter yields true here, so minimum-stock alerts are on until explicitly
        // switched off.
        Boolean retorno = getBo().getParametroLogico("pedido.estoque.alertaEstqMin");
        if (retorno == null) {
            retorno = true;
        }
        return retorno;
    }

    @Override
    public AlteraPrecoItem getAlteraPrecoItem() {
        // An unset parameter falls back to NUNCA.
        AlteraPrecoItem retorno = getBo().getParametroEnumerado("pedido.estoque.alteraPrecoItem", AlteraPrecoItem.class);
        if (retorno == null) {
            retorno = AlteraPrecoItem.NUNCA;
        }
        return retorno;
    }

    @Override
    public Boolean getPriorizaPrecoGrade() {
        // Unlike getAlertarEstoqueMinimo, there is no explicit true default; the null case is left
        // to NullUtil.booleanNotNull.
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.prioriPrecoGrade"));
    }

    @Override
    public Boolean getPermiteGravarSemSerie() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.perGraSemSerie"));
    }

    @Override
    public Boolean getDesabilitaCampoQuantidade() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.desabCampoQuant"));
    }

    @Override
    public Boolean getBaixaEstoqueAoGravar() {
        // Defaults to true when unset, like getAlertarEstoqueMinimo.
        Boolean retorno = getBo().getParametroLogico("pedido.estoque.baixaEstGravar");
        if (retorno == null) {
            retorno = true;
        }
        return retorno;
    }

    @Override
    public Boolean getBloqueiaItensSemCusto() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.bloqSemCusto"));
    }

    @Override
    public Boolean getBloqueiaVendaAbaixoCusto() {
        // Defaults to true, whereas the similar bloqSemCusto flag above has no explicit true
        // default.
        Boolean retorno = getBo().getParametroLogico("pedido.estoque.bloqVdAbaixoCusto");
        if (retorno == null) {
            retorno = true;
        }
        return retorno;
    }

    @Override
    public Boolean getBloqueiaVendaAbaixoVista() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.bloqVdAbaixoVista"));
    }

    @Override
    public Boolean getExibeDadosUltimaCompra() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.exibeUltCompra"));
    }

    @Override
    public Double getPercentualMaximoDesconto() {
        // No default is applied, so callers receive null when the percentage was never stored and
        // must handle that case.
        return getBo().getParametroNumerico("pedido.estoque.percMaxDesconto");
    }

    @Override
    public Double getPercentualMinimoMarkup() {
        return getBo().getParametroNumerico("pedido.estoque.percMinMarkup");
    }

    @Override
    public Boolean getPermiteDescricaoAvulsa() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.habDescrAvulsa"));
    }

    @Override
    public Boolean getPermiteObservacaoItens() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.permitObsItens"));
    }

    @Override
    public Boolean getReservaProdutoNaoEntregue() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.resvPrdtNaoEntrg"));
    }

    @Override
    public Boolean getExibiFotoItem() {
        return NullUtil.booleanNotNull(getBo().getParametroLogico("pedido.estoque.exibiFotoItem"));
    }

    @Override
    public SimNaoDefault getSolicitaTabelaPrecos() {
        // The enum is returned as stored, with no fallback, so null is possible.
        SimNaoDefault retorno = getBo().getParametroEnumerado("pedido.estoque.solicitaTabela", SimNaoDefault.class);
        return retorno;
    }

    @Override
    @Deprecated
    public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens() {
        // The legacy value is derived from the new action rather than stored separately, so it
        // reflects pedido.estoque.validaEstq, including its BLOQUEIA fallback.
        return getAcaoValidacaoEstoque().getPermiteBloqueiaAvisaPedeSenha();
    }

    @Override
    public AcaoValidacaoEstoque getAcaoValidacaoEstoque() {
        // idFilial is null when no branch is active, and it is passed to the parameter store
        // as-is.
        Long idFilial = getIdFilial();
        AcaoValidacaoEstoque acao = (AcaoValidacaoEstoque) getParameterBO().getParametroEnum("pedido.estoque.validaEstq", idFilial, AcaoValidacaoEstoque.class);
        // Because of this fallback the method never returns null, which getValidaEstoqueItens
        // relies on when it dereferences the result.
        if (acao == null) {
            acao = AcaoValidacaoEstoque.BLOQUEIA;
        }
        return acao;
    }

    @Override
    public void setAlertarEstoqueMinimo(Boolean alertarEstoqueMinimo) {
        getBo().setParametro("pedido.estoque.alertaEstqMin", alertarEstoqueMinimo);
    }

    @Override
    public void setAlteraPrecoItem(AlteraPrecoItem alteraPrecoItem) {
        getBo().setParametro("pedido.estoque.alteraPrecoItem", alteraPrecoItem);
    }

    @Override
    public void setPriorizaPrecoGrade(Boolean priorizaPrecoGrade) {
        getBo().setParametro("pedido.estoque.prioriPrecoGrade", priorizaPrecoGrade);
    }

    @Override
    public void setPermiteGravarSemSerie(Boolean permiteGravarSemSerie) {
        getBo().setParametro("pedido.estoque.perGraSemSerie", permiteGravarSemSerie);
    }

    @Override
    public void setDesabilitaCampoQuantidade(Boolean desabilitaCampoQuantidade) {
        getBo().setParametro("pedido.estoque.desabCampoQuant", desabilitaCampoQuantidade);
    }

    @Override
    public void setBaixaEstoqueAoGravar(Boolean baixaEstoqueAoGravar) {
        getBo().setParametro("pedido.estoque.baixaEstGravar", baixaEstoqueAoGravar);
    }

    @Override
    public void setBloqueiaItensSemCusto(Boolean bloqueiaItensSemCusto) {
        getBo().setParametro("pedido.estoque.bloqSemCusto", bloqueiaItensSemCusto);
    }

    @Override
    public void setBloqueiaVendaAbaixoCusto(Boolean bloqueiaVendaAbaixoCusto) {
        getBo().setParametro("pedido.estoque.bloqVdAbaixoCusto", bloqueiaVendaAbaixoCusto);
    }

    @Override
    public void setBloqueiaVendaAbaixoVista(Boolean bloqueiaVendaAbaixoVista) {
        getBo().setParametro("pedido.estoque.bloqVdAbaixoVista", bloqueiaVendaAbaixoVista);
    }

    @Override
    public void setExibeDadosUltimaCompra(Boolean exibeDadosUltimaCompra) {
        getBo().setParametro("pedido.estoque.exibeUltCompra", exibeDadosUltimaCompra);
    }

    @Override
    public void setPercentualMaximoDesconto(Double percentualMaximoDesconto) {
        getBo().setParametro("pedido.estoque.percMaxDesconto", percentualMaximoDesconto);
    }

    @Override
    public void setPercentualMinimoMarkup(Double percentualMaximoMarkup) {
        getBo().setParametro("pedido.estoque.percMinMarkup", percentualMaximoMarkup);
    }

    @Override
    public void setPermiteDescricaoAvulsa(Boolean permiteDescricaoAvulsa) {
        getBo().setParametro("pedido.estoque.habDescrAvulsa", permiteDescricaoAvulsa);
    }

    @Override
    public void setPermiteObservacaoItens(Boolean permiteObservacaoItens) {
        getBo().setParametro("pedido.estoque.permitObsItens", permiteObservacaoItens);
    }

    @Override
    public void setReservaProdutoNaoEntregue(Boolean reservaProdutoNaoEntregue) {
        getBo().setParametro("pedido.estoque.resvPrdtNaoEntrg", reservaProdutoNaoEntregue);
    }

    @Override
    public void setExibiFotoItem(Boolean exibiFotoItem) {
        getBo().setParametro("pedido.estoque.exibiFotoItem", exibiFotoItem);
    }

    @Override
    public void setSolicitaTabelaPrecos(SimNaoDefault solicitaTabelaPrecos) {
        getBo().setParametro("pedido.estoque.solicitaTabela", solicitaTabelaPrecos);
    }

    @Deprecated
    @Override
    public void setValidaEstoqueItens(PermiteBloqueiaAvisaPedeSenha validaEstoqueItens) {
    	// Nothing is stored: the value is only logged at warn level, so callers must use
    	// setAcaoValidacaoEstoque to change the setting.
    	logger.warn("Tentou-se invocar setValidaEstoqueItens({}); este parâmetro é depreciado, e deve-se utilizar " +
    			"setAcaoValidaEstoqueItens(), em seu lugar.", validaEstoqueItens);
    }

    @Override
    public void setAcaoValidacaoEstoque(AcaoValidacaoEstoque acaoValidacaoEstoque) {
        Long idFilial = getIdFilial();
        // The value is stored against the current branch id, resolved the same way as in the
        // getter.
        getParameterBO().setParametroEnum("pedido.estoque.validaEstq", idFilial, acaoValidacaoEstoque);
    }

    @Override
    public Integer getQuantDiasReserva() {
        Long idFilial = getIdFilial();
        Integer retorno = getParameterBO().getParametroInteiro("pedido.estoque.quantDiasReserva", idFilial);
        // An unset day count reads as 0 rather than null.
        if (retorno == null) {
            return 0;
        }
        return retorno;
    }

    @Override
    public void setQuantDiasReserva(Integer quantDiasReserva) {
        Long idFilial = getIdFilial();
        // Scoped to the current branch, like setAcaoValidacaoEstoque.
        getParameterBO().setParametroInteiro("pedido.estoque.quantDiasReserva", idFilial, quantDiasReserva);
    }

    /**
     * Returns null when no branch is active. getFilial is called twice, so the result relies on it
     * returning the same branch on both calls.
     */
    private Long getIdFilial() {
        if (getAcessoService().getFilial() == null) {
            return null;
        } else {
            return getAcessoService().getFilial().getId();
        }
    }

    // // SETTERS / GETTERS

    public ParameterBO<Parametro> getParameterBO() {
        // Fails fast with ConfigurationException instead of letting a missing injection surface as
        // a NullPointerException later.
        if (parameterBO == null) {
            throw new ConfigurationException("O BO de parâmetros não foi configurado corretamente.");
        }
        return parameterBO;
    }

    public void setParameterBO(ParameterBO<Parametro> parameterBO) {
        this.parameterBO = parameterBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        // Same fail-fast rule as getParameterBO, so getIdFilial throws when the access service was
        // never injected.
        if (acessoService == null) {
            throw new ConfigurationException("O servico de acesso não foi configurado corretamente.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

	@Override
	public Boolean getPermiteInformarDesconto() {
		// Defaults to true when unset, so item discounts are allowed until this setting is turned
		// off.
		Boolean retorno = getBo().getParametroLogico("pedido.estoque.perDescItensOp");
        if (retorno == null) {
            retorno = true;
        }
        return retorno;
	}

	@Override
	public void setPermiteInformarDesconto(Boolean permiteInformarDesconto) {
		 getBo().setParametro("pedido.estoque.perDescItensOp", permiteInformarDesconto);
	}

}
