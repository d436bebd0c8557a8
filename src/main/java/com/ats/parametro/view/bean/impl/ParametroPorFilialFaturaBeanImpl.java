/*
 * Dialog bean for per-branch invoicing parameters. Its pojo is a ConfigurationMap whose
 * "notaSaida", "nfe", "rentabilidade" and "geral" entries are cast to their section types and then
 * read or changed in place. inicializa prepares the ECF table and the three per-branch helpers for
 * display. executaConfirmacao validates, writes the parameters held by each helper through that
 * helper's own facade, and then passes the map to the base-class confirmation. In between, the
 * view can read flags derived from the default receivable operation and the rentabilidade section,
 * run calculaCustoOperacional, or send a test SMS using the unsaved values. Every injected
 * service, facade and helper has a getter that throws ConfigurationException when its setter was
 * never called.
 */
package com.ats.parametro.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFaturaAux;
import com.ats.basico.facade.ParametroPorFilialSPCSerasaFacade;
import com.ats.basico.facade.ParametroPorFilialUsuarioLiberacaoRemotaFacade;
import com.ats.basico.facade.ParametroPorFilialVerticalEletromoveisFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.basico.model.pojo.auxiliar.ConfiguracaoSMS;
import com.ats.basico.view.helper.ParametroPorFilialSPCSerasaHelper;
import com.ats.basico.view.helper.ParametroPorFilialUsuarioLiberacaoRemotaHelper;
import com.ats.basico.view.helper.ParametroPorFilialVerticalEletromoveisHelper;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaidaAux;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.message.service.SmsService;
import com.ats.parametro.model.pojo.ConfigurationMap;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarComissao;
import com.ats.venda.model.pojo.filtro.RentabilidadeCustoOperacionalFilter;
import com.ats.venda.service.config.ParametroRentabilidadeAux;
import com.ats.venda.service.config.impl.PedidoNfeConfiguration;
import com.ats.venda.service.consulta.ParametroIntegracaoECFService;
import com.ats.venda.service.faturamento.RentabilidadeService;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class ParametroPorFilialFaturaBeanImpl <Pojo extends ConfigurationMap> extends ConfiguracaoDialogoBean<Pojo, ConfiguracaoFacade<Pojo>> {

    private static final long serialVersionUID = -5912621462908974902L;
    
    /**
     * Used only by calculaCustoOperacional to log calculation failures.
     */
    private static final Logger logger = Logger.getLogger(ParametroPorFilialFaturaBeanImpl.class);
    
    
    /**
     * Created lazily by getCustoOperacionalFilter and reused afterwards, so the period and
     * accounts set on it persist between calculations.
     */
    private RentabilidadeCustoOperacionalFilter custoOperacionalFilter;
    private RentabilidadeService rentabilidadeService;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO; 
    private ParametroIntegracaoECFService<ParametroIntegracaoECF> parametroIntegracaoECFService;
    private ParametroPorFilialVerticalEletromoveisFacade parametroVerticalEletromoveisFacade;
    private ParametroPorFilialVerticalEletromoveisHelper paramVerticalEletromoveisHelper;
    private ParametroPorFilialSPCSerasaFacade parametroSPCFacade;
    private ParametroPorFilialSPCSerasaHelper parametroSPCHelper;
    private ParametroPorFilialUsuarioLiberacaoRemotaFacade<ParamPorFilialUsuLibRemota> parametroUsuarioFacade;
    private ParametroPorFilialUsuarioLiberacaoRemotaHelper parametroUsuariosHelper;
    private SmsService smsService;
    private ParametroContasReceber parametroContasReceber;
    /**
     * Semicolon-separated account values; copied into the filter only by
     * trataContasCaixaSelecionadas.
     */
    private String contasSelecionadas;
    /**
     * Destination number that testaSMS sends to.
     */
    private String telefoneTesteSMS;
    

    @Override
    protected String executaConfirmacao() {
   
        // Assumes "notaSaida" holds a ParametroDocumentoFiscalSaidaAux; its note operation is
        // checked before anything is saved.
        ParametroDocumentoFiscalSaidaAux notaSaida = (ParametroDocumentoFiscalSaidaAux) getPojo().get("notaSaida");
        ValidationDSL validation = new ValidationDSL();
        // Only ValidationException is caught, so its messages pass through ValidationDSL.valida;
        // any other exception from the BO propagates and stops the confirmation.
        try {
            DocumentoSaidaBO<DocumentoSaida> bo = getDocumentoSaidaBO();
            bo.validaOperacaoNota(notaSaida.getOperacaoNotaPedido());
        } catch (ValidationException e) {
            validation.adiciona(e.getMensagens());
        }
        validation.valida();
        
        validaContaCaixaReceber();
       
        // Reports its failures through the message service instead of throwing, so the saves below
        // still run after an SPC validation error.
        validaParametrosSPC();
        // Each helper's parameter is written through its own facade before
        // super.executaConfirmacao saves the map. If the base confirmation fails, these saves have
        // already happened, and an exception in a later save leaves the earlier ones in place.
        salvaParametroVerticalEletromoveis();
        salvaParametrosSPC();
        salvaParametroUsuarioLiberacaoRemota();
        return super.executaConfirmacao();
    }
    
    /**
     * Applies only when a default receivable operation exists and its informarContaCaixa is
     * SEMPRE. The null test on the "nfe" section's contaCaixaReceber is then handed to
     * ValidationDSL.falso, and valida() reports the result. With no default operation, nothing is
     * checked.
     */
    private void validaContaCaixaReceber() {
        if (getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE) {
            PedidoNfeConfiguration config = (PedidoNfeConfiguration) getPojo().get("nfe");
            new ValidationDSL().falso("O parâmetro \"Conta caixa\" para geração de documentos a receber da forma de pagamento receber, da aba NF-e, " +
                    "é de preenchimento obrigatório. OBS.: Este parâmetro é de preenchimento obrigatório porque a operação definida na " +
                    "\"Configuração de documentos a receber/pagar\" está configurada para sempre informar conta caixa.", config.getContaCaixaReceber() == null)
                    .valida();
        }
    }
    
    /**
     * Gives true when there is no default operation or when it is set to NUNCA; any other value,
     * including null, gives false.
     */
    public Boolean getOperacaoDocReceberNuncaUsaContaCaixa() {
        if (getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() != TipoConfirmacao.NUNCA) {
            return false;    
        }
        return true;
    }
    
    /**
     * True only for PEDE_CONFIRMACAO with an empty contaCaixaReceber. The "nfe" entry is cast
     * before the checks, so it must hold a PedidoNfeConfiguration even when there is no default
     * operation.
     */
    public Boolean getPedeConfirmacaoContaCaixaEmBranco() {
        PedidoNfeConfiguration config = (PedidoNfeConfiguration) getPojo().get("nfe");
        if (getParametroContasReceber().getOperacaoDefault() != null && getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.PEDE_CONFIRMACAO &&
                config.getContaCaixaReceber() == null) {
            return true;
        }
        return false;
    }
    
    /**
     * Runs the same check as the start of executaConfirmacao, but shows every exception,
     * validation or otherwise, through the message service instead of throwing it.
     */
    public void validaOperacaoNota() {
        try {
            ParametroDocumentoFiscalSaidaAux notaSaida = (ParametroDocumentoFiscalSaidaAux) getPojo().get("notaSaida");
            DocumentoSaidaBO<DocumentoSaida> bo = getDocumentoSaidaBO();
            bo.validaOperacaoNota(notaSaida.getOperacaoNotaPedido());
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }
    
    private void validaParametrosSPC() {
        try {
            // A null parameter from the helper skips the facade validation entirely.
            ParametroPorFilialSPCSerasa param = getParametroSPCHelper().getParametroParaValidacao();
            if(param != null)
                getParametroSPCFacade().valida(param);
        } catch (Exception excecao) {
            getMsgService().exception(excecao);
        }
    }
    
    
    /**
     * Merges the selected accounts into the filter first, then writes the percentage computed from
     * that filter straight into the "rentabilidade" section of the pojo. An exception before the
     * setter leaves the previous value; every failure is both shown to the user and logged. Always
     * returns null.
     */
    public String calculaCustoOperacional() {
        try {
            trataContasCaixaSelecionadas();
            BigDecimal custoOperacional = getRentabilidadeService().calculaPercentualCustoOperacionalFilial(getCustoOperacionalFilter());
            ParametroRentabilidadeAux pojoRentabilidade = (ParametroRentabilidadeAux) getPojo().get("rentabilidade");
            pojoRentabilidade.setPercCustoOperacMes(custoOperacional);
            getMsgService().info("Custo operacional (mensal) calculado com sucesso!");
        } catch (Exception e) {
            getMsgService().exception(e);
            logger.error(e.getMessage(), e);
        }
        return null;
    }
    
    private void trataContasCaixaSelecionadas() {
        if (!NullUtil.isEmpty(getContasSelecionadas())) {
            // Only a non-empty selection replaces the filter's accounts; an empty one keeps
            // whatever the filter already had. Example: "10;20;" splits to ["10", "20"], because
            // split drops trailing empty strings. Arrays.asList returns a fixed-size list.
            getCustoOperacionalFilter().setContasCaixa(Arrays.asList(getContasSelecionadas().split(";")));
        }
    }
    
    public boolean getComissaoPadraoDesabilitada() {
        // Any considerarComissao other than PADRAO, null included, yields true.
        if (((ParametroRentabilidadeAux) getPojo().get("rentabilidade")).getConsiderarComissao() != RentabilidadeConsiderarComissao.PADRAO) {
            return true;
        }
        return false;    
    }
    
    public List<SelectItem> getContasCaixa() {
        // Asks the service on every call; nothing is cached here.
        return getRentabilidadeService().getContasCaixas();
    }
    
    public RentabilidadeCustoOperacionalFilter getCustoOperacionalFilter() {
        // First access creates the filter with the period from PeriodoUtil.mesPassado(); later
        // calls and the setter keep or replace that one instance.
        if (custoOperacionalFilter == null) {
            custoOperacionalFilter = new RentabilidadeCustoOperacionalFilter();
            custoOperacionalFilter.setPeriodo(PeriodoUtil.mesPassado());
        }
        return custoOperacionalFilter;
    }
    public void setCustoOperacionalFilter(RentabilidadeCustoOperacionalFilter custoOperacionalFilter) {
        this.custoOperacionalFilter = custoOperacionalFilter;
    }

    public String getContasSelecionadas() {
        return contasSelecionadas;
    }
    public void setContasSelecionadas(String contasSelecionadas) {
        this.contasSelecionadas = contasSelecionadas;
    }

    public void inicializa(){
        // The ECF table is initialised before the query about differing ECF settings for the
        // logged-in branch. That query only produces a warning and never blocks.
        getParametroIntegracaoECFService().inicializaTabela();
        Filial filialLogada = getFilialLogada();
        if(getParametroIntegracaoECFService().existeParametrosECFDiferentes(filialLogada)){
            getMsgService().warn("Para a filial "+filialLogada.getCodigoFilial()+" - "+filialLogada.getNome()+
                    " existem um ou mais ECF´s cujas configurações diferem dos demais. É altamente recomendado que todos os ECF´s utilizem a mesma configuração.");
        }

        // Prepares for display the same helper state that executaConfirmacao later reads back
        // through getParametro.
        inicializaParametroVerticalEletromoveis();
        inicializaParametrosSPC();
        inicializaParametroUsuarioLiberacaoRemota();
    }
    
    public void testaSMS() {
        try {
            // Uses the user and password currently in the pojo's "geral" section, so credentials
            // can be tested before confirming. Any failure, including a missing section, is shown
            // through the message service.
            ParametroPorFilialFaturaAux geral = (ParametroPorFilialFaturaAux) getPojo().get("geral");
            ConfiguracaoSMS config = new ConfiguracaoSMS(geral.getUsuarioSMS(), geral.getSenhaSMS());
            getSmsService().testaEnvio(config, getTelefoneTesteSMS());
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public String getTelefoneTesteSMS() {
        return telefoneTesteSMS;
    }
    public void setTelefoneTesteSMS(String telefoneEnvio) {
        this.telefoneTesteSMS = telefoneEnvio;
    }

    private Filial getFilialLogada() {
        // Casts the base class's access service to AcessoService in order to read the logged-in
        // branch.
        return ((AcessoService)getAcessoService()).getFilial();
    }
    
    private void inicializaParametroUsuarioLiberacaoRemota() {
        getParametroUsuariosHelper().processaParaExibicao();
    }
    
    private void salvaParametroUsuarioLiberacaoRemota() {
        // Called only from executaConfirmacao; sends whatever the helper holds after editing.
        ParamPorFilialUsuLibRemota param = getParametroUsuariosHelper().getParametro();
        getParametroUsuarioFacade().atualizaParametros(param);
    }
    

    private void inicializaParametroVerticalEletromoveis() {
        getParamVerticalEletromoveisHelper().processaParaExibicao();
    }
    
    private void salvaParametroVerticalEletromoveis() {
        ParametroPorFilialVerticalEletromoveis param = getParamVerticalEletromoveisHelper().getParametro();
        getParametroVerticalEletromoveisFacade().atualizaParametros(param);
    }


    private void inicializaParametrosSPC() {
        getParametroSPCHelper().processaParaExibicao();
    }
    
    /**
     * Unlike validaParametrosSPC, errors here propagate and abort executaConfirmacao before the
     * base save.
     */
    private void salvaParametrosSPC() {
        ParametroPorFilialSPCSerasa param = getParametroSPCHelper().getParametro();
        getParametroSPCFacade().atualizaParametros(param);
        
    }

    /**
     * Like the other dependency getters in this class, throws ConfigurationException when the
     * setter was never called instead of returning null.
     */
    public RentabilidadeService getRentabilidadeService() {
        if (rentabilidadeService == null) {
            throw new ConfigurationException("Serviço da rentabilidade não configurando.");
        }
        return rentabilidadeService;
    }
    public void setRentabilidadeService(RentabilidadeService rentabilidadeService) {
        this.rentabilidadeService = rentabilidadeService;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("DocumentoSaidaBO não foi configurando.");
        }
        return documentoSaidaBO;
    }
    
    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }
    
    public ParametroIntegracaoECFService<ParametroIntegracaoECF> getParametroIntegracaoECFService() {
        if(parametroIntegracaoECFService==null){
            throw new ConfigurationException("Serviço de integração ECF não foi configurando.");
        }
        return parametroIntegracaoECFService;
    }
    public void setParametroIntegracaoECFService(ParametroIntegracaoECFService<ParametroIntegracaoECF> parametroIntegracaoECFService) {
        this.parametroIntegracaoECFService = parametroIntegracaoECFService;
    }

    public ParametroPorFilialVerticalEletromoveisFacade getParametroVerticalEletromoveisFacade() {
        if (parametroVerticalEletromoveisFacade == null) {
            throw new ConfigurationException("Fachada de cadastro dos parâmetros de eletromóveis não configurada.");
        }
        return parametroVerticalEletromoveisFacade;
    }
    public void setParametroVerticalEletromoveisFacade(ParametroPorFilialVerticalEletromoveisFacade parametroVerticalEletromoveisFacade) {
        this.parametroVerticalEletromoveisFacade = parametroVerticalEletromoveisFacade;
    }

    public ParametroPorFilialVerticalEletromoveisHelper getParamVerticalEletromoveisHelper() {
        if (paramVerticalEletromoveisHelper == null) {
            throw new ConfigurationException("Helper do parâmetro verticais eletromoveis não configurado.");
        }
        return paramVerticalEletromoveisHelper;
    }
    public void setParamVerticalEletromoveisHelper(ParametroPorFilialVerticalEletromoveisHelper paramVerticalEletromoveisHelper) {
        this.paramVerticalEletromoveisHelper = paramVerticalEletromoveisHelper;
    }

    public ParametroPorFilialSPCSerasaFacade getParametroSPCFacade() {
        if (parametroSPCFacade == null) {
            throw new ConfigurationException("Fachada do parametro de integração do SPC não configurada.");
        }
        return parametroSPCFacade;
    }
    public void setParametroSPCFacade(ParametroPorFilialSPCSerasaFacade parametroSPCFacade) {
        this.parametroSPCFacade = parametroSPCFacade;
    }

    public ParametroPorFilialSPCSerasaHelper getParametroSPCHelper() {
        if(parametroSPCHelper==null){
            throw new ConfigurationException("Helper do parametro de integração do SPC não configurado.");
        }
        return parametroSPCHelper;
    }
    public void setParametroSPCHelper(ParametroPorFilialSPCSerasaHelper parametroSPCHelper) {
        this.parametroSPCHelper = parametroSPCHelper;
    }

    public ParametroPorFilialUsuarioLiberacaoRemotaHelper getParametroUsuariosHelper() {
        if (parametroUsuariosHelper == null) {
            throw new ConfigurationException("Helper de parametro de usuários para liberação remota não foi configurado.");
        }
        return parametroUsuariosHelper;
    }

    public void setParametroUsuariosHelper(ParametroPorFilialUsuarioLiberacaoRemotaHelper parametroUsuariosHelper) {
        this.parametroUsuariosHelper = parametroUsuariosHelper;
    }

    public ParametroPorFilialUsuarioLiberacaoRemotaFacade<ParamPorFilialUsuLibRemota> getParametroUsuarioFacade() {
        if (parametroUsuarioFacade == null) {
            throw new ConfigurationException("A fachada de parametro de usuários para liberação remota não foi configurada.");
        }
        
        return parametroUsuarioFacade;
    }
    
    public void setParametroUsuarioFacade(ParametroPorFilialUsuarioLiberacaoRemotaFacade<ParamPorFilialUsuLibRemota> parametroUsuarioFacade) {
        this.parametroUsuarioFacade = parametroUsuarioFacade;
    }
    
    public SmsService getSmsService() {
        if (smsService == null) {
            throw new ConfigurationException("Serviço de SMS não informado.");
        }
        return smsService;
    }
    @Resource(name = "smsService")
    public void setSmsService(SmsService smsService) {
        this.smsService = smsService;
    }
    
    /**
     * Read by validaContaCaixaReceber and both cash-account flags; each call to
     * getOperacaoDefault() is made fresh, and nothing is cached.
     */
    public ParametroContasReceber getParametroContasReceber() {
        if (parametroContasReceber == null) {
            throw new ConfigurationException("Bean parâmetros de contas a receber não configurado corretamente.");
        }
        return parametroContasReceber;
    }
    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }
    
}
