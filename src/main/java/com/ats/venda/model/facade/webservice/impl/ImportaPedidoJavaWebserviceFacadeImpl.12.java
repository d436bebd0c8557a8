package com.ats.venda.model.facade.webservice.impl;
import com.ats.auditoria.service.AlteracaoManualService;
import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CestBO;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.bo.itemestoque.PerfilGradeBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.TabelaIbptBO;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.venda.model.facade.IntegracaoCFeFacade;
import com.ats.venda.model.facade.IntegracaoEcfNfceFacade;
import com.ats.venda.model.facade.ParametroIntegracaoECFCadastroFacade;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ParametroIntegracaoECF;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPedidoService;

import javax.jws.WebService;

/**
 * JAX-WS endpoint implementation. Because endpointInterface is set, the service contract comes
 * from ImportaPedidoJavaWebserviceFacade. The public getters and setters declared here are
 * therefore not published as web service operations; they exist only to wire collaborators. Pojo
 * is bound to DadosPedidoJavaImportacaoECF, matching the type parameter of the implemented
 * interface.
 */
@WebService(targetNamespace = "http://www.vendor.example",
        endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    /**
     * Every collaborator below starts out null and is filled in through its setter after
     * construction. The fields are plain, neither volatile nor synchronized. They should be set
     * once during setup, before the endpoint serves requests; otherwise the Java memory model
     * gives no guarantee that a request thread sees the new value.
     */
    private VendedorBO<Vendedor> vendedorBO;
    private ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO;
    private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
    private CreditoBO<Credito> creditoBO;
    private FilialBO<Filial> filialBO;
    private ParametroGeralFatura parametroGeralFatura;
    private UsuarioBO<Usuario> usuarioBO;
    private CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService;
    private ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> cancelamentoServiceFactory;
    private FaturamentoPedidoService<Pedido> faturamentoService;
    private AlteracaoManualService alteracaoManualService;
    private AcessoService<Permissao> acessoService;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private PerfilGradeBO<PerfilGrade> perfilGradeBO;
    private TabelaIbptBO<TabelaIBPT> tabelaIbptBO;
    private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
    private ServicoBO<Servico> servicoBO;
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
    private ExceptionTranslationService exceptionTranslationService;
    private EnderecoBO<Endereco> enderecoBO;
    private CSTBO<CST> cstBO;
    private ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade;
    private TemporarioSessaoService sessaoService;
    private IntegracaoEcfNfceFacade integracaoEcfNfceFacade;
    private PessoaBO<Pessoa> pessoaBO;
    private CestBO<Cest> cestBO;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    private IntegracaoCFeFacade integracaoCFeFacade;

    /**
     * Stores the value as given, with no null check.
     */
    public void setVendedorBO(final VendedorBO<Vendedor> vendedorBO) {
        this.vendedorBO = vendedorBO;
    }

    /**
     * @return the convenioFinanceiroBO
     */
    public ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
        // Throwing ConfigurationException here, rather than returning null, reports a missing
        // wiring as a configuration error at the point of first use instead of as a
        // NullPointerException deeper in the call. Every getter in this class follows this rule,
        // so code in this class should reach collaborators through the getters, not the fields.
        // The getter declares no throws clause, so the exception is unchecked and callers are not
        // forced to catch it.
        if (convenioFinanceiroBO == null) {
            throw new ConfigurationException("BO de convênio de financeira não configurado.");
        }
        return convenioFinanceiroBO;
    }

    /**
     * @param convenioFinanceiroBO the convenioFinanceiroBO to set
     */
    public void setConvenioFinanceiroBO(ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO) {
        // Accepts null without complaint. A null stored here only surfaces later, when the getter
        // throws.
        this.convenioFinanceiroBO = convenioFinanceiroBO;
    }

    /**
     * @return the admCartaoFinanceiraBO
     */
    public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
        if (admCartaoFinanceiraBO == null) {
            throw new ConfigurationException("BO de financeira não configurado.");
        }
        return admCartaoFinanceiraBO;
    }

    /**
     * @param admCartaoFinanceiraBO the admCartaoFinanceiraBO to set
     */
    public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
        this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
    }

    /**
     * @return the creditoBO
     */
    public CreditoBO<Credito> getCreditoBO() {
        if (creditoBO == null) {
            throw new ConfigurationException("BO de créditos não configurado.");
        }
        return creditoBO;
    }

    /**
     * @param creditoBO the creditoBO to set
     */
    public void setCreditoBO(CreditoBO<Credito> creditoBO) {
        this.creditoBO = creditoBO;
    }

    /**
     * @return the filialBO
     */
    public FilialBO<Filial> getFilialBO() {
        // Same rule as above: an unset FilialBO fails on first access, not at startup, so a wiring
        // gap may go unnoticed until a request reaches code that needs it.
        if (filialBO == null) {
            throw new ConfigurationException("A FilialBO não está configurada.");
        }
        return filialBO;
    }

    /**
     * @param filialBO the filialBO to set
     */
    public void setFilialBO(final FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public void setParametroGeralFatura(final ParametroGeralFatura parametroGeralFatura) {
        this.parametroGeralFatura = parametroGeralFatura;
    }

    /**
     * Returns the held instance itself, not a copy. Any change a caller makes to it is seen by
     * every later call through this facade.
     */
    public ParametroGeralFatura getParametroGeralFatura() {
        if (parametroGeralFatura == null) {
            throw new ConfigurationException("ParametroGeralFatura não configurado.");
        }
        return parametroGeralFatura;
    }

    /**
     * @param usuarioBO the usuarioBO to set
     */
    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

    /**
     * @return the usuarioBO
     */
    public UsuarioBO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de controle de usuário não informado.");
        }
        return usuarioBO;
    }

    /**
     * @return the cancelamentoCupomFiscalService
     */
    public CancelamentoCupomFiscalService<CupomFiscal> getCancelamentoCupomFiscalService() {
        if (cancelamentoCupomFiscalService == null) {
            throw new ConfigurationException("Serviço de cancelamento de cupom fiscal não informado.");
        }
        return cancelamentoCupomFiscalService;
    }

    /**
     * @param cancelamentoCupomFiscalService the cancelamentoCupomFiscalService
     * to set
     */
    public void setCancelamentoCupomFiscalService(CancelamentoCupomFiscalService<CupomFiscal> cancelamentoCupomFiscalService) {
        this.cancelamentoCupomFiscalService = cancelamentoCupomFiscalService;
    }

    /**
     * @return the cancelamentoServiceFactory
     */
    public ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> getCancelamentoServiceFactory() {
        // The null check is the only validation. Nothing here checks that the factory can produce
        // a service for a given FormaPagamentoPedido.
        if (cancelamentoServiceFactory == null) {
            throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado.");
        }
        return cancelamentoServiceFactory;
    }

    /**
     * @param pagamentoServiceFactory the cancelamentoServiceFactory to set
     */
    public void setCancelamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, CancelamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory) {
        // The parameter name differs from the field, but the value is stored in
        // cancelamentoServiceFactory, which is what the getter returns.
        this.cancelamentoServiceFactory = pagamentoServiceFactory;
    }

    /**
     * @return the faturamentoService
     */
    public FaturamentoPedidoService<Pedido> getFaturamentoService() {
        if (faturamentoService == null) {
            throw new ConfigurationException("Serviço de faturamento de pedido não configurado.");
        }
        return faturamentoService;
    }

    /**
     * @param faturamentoService the faturamentoService to set
     */
    public void setFaturamentoService(FaturamentoPedidoService<Pedido> faturamentoService) {
        this.faturamentoService = faturamentoService;
    }

    /**
     * @return the alteracaoManualService
     */
    public AlteracaoManualService getAlteracaoManualService() {
        if (alteracaoManualService == null) {
            throw new ConfigurationException("Serviço de detecção de alteração manual não informado.");
        }
        return alteracaoManualService;
    }

    /**
     * @param deteccaoAlteracaoManualService the alteracaoManualService
     * to set
     */
    public void setAlteracaoManualService(AlteracaoManualService deteccaoAlteracaoManualService) {
        // The parameter deteccaoAlteracaoManualService is stored in alteracaoManualService, the
        // field the getter checks and returns.
        this.alteracaoManualService = deteccaoAlteracaoManualService;
    }

    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        // Access control is reached only through this getter. If the service was never set, the
        // call fails with ConfigurationException rather than skipping the check.
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    /**
     * @param acessoService the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * @return the relacionamentoGradeBO
     */
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não configurado corretamente.");
        }
        return relacionamentoGradeBO;
    }

    /**
     * @param relacionamentoGradeBO the relacionamentoGradeBO to set
     */
    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    /**
     * @return the perfilGradeBO
     */
    public PerfilGradeBO<PerfilGrade> getPerfilGradeBO() {
        if (perfilGradeBO == null) {
            throw new ConfigurationException("BO de perfil de grade não configurado corretamente.");
        }
        return perfilGradeBO;
    }

    /**
     * @param perfilGradeBO the perfilGradeBO to set
     */
    public void setPerfilGradeBO(PerfilGradeBO<PerfilGrade> perfilGradeBO) {
        this.perfilGradeBO = perfilGradeBO;
    }

    /**
     * @return the tabelaIbptBO
     */
    public TabelaIbptBO<TabelaIBPT> getTabelaIbptBO() {
        if (tabelaIbptBO == null) {
            throw new ConfigurationException("BO da tabela IBPT não configurado corretamente.");
        }
        return tabelaIbptBO;
    }

    /**
     * @param tabelaIbptBO the tabelaIbptBO to set
     */
    public void setTabelaIbptBO(TabelaIbptBO<TabelaIBPT> tabelaIbptBO) {
        this.tabelaIbptBO = tabelaIbptBO;
    }

    /**
     * @return the classificacaoFiscalBO
     */
    public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
        if (classificacaoFiscalBO == null) {
            throw new ConfigurationException("BO de classificação fiscal não configurado corretamente.");
        }
        return classificacaoFiscalBO;
    }

    /**
     * @param classificacaoFiscalBO the classificacaoFiscalBO to set
     */
    public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
        this.classificacaoFiscalBO = classificacaoFiscalBO;
    }

    /**
     * @return the servicoBO
     */
    public ServicoBO<Servico> getServicoBO() {
        if (servicoBO == null) {
            throw new ConfigurationException("BO de serviço não configurado corretamente.");
        }
        return servicoBO;
    }

    /**
     * @param servicoBO the servicoBO to set
     */
    public void setServicoBO(ServicoBO<Servico> servicoBO) {
        this.servicoBO = servicoBO;
    }

    /**
     * @return the pedidoConfiguration
     */
    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
        if (pedidoConfiguration == null) {
            throw new ConfigurationException("Parâmetros de pedido não configurado corretamente.");
        }
        return pedidoConfiguration;
    }

    /**
     * @param pedidoConfiguration the pedidoConfiguration to set
     */
    public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
        this.pedidoConfiguration = pedidoConfiguration;
    }

    /**
     * @return the exceptionTranslationService
     */
    public ExceptionTranslationService getExceptionTranslationService() {
        // This getter fails like the others when the translation service is unset. Code that
        // relies on it to turn another exception into a message will raise a
        // ConfigurationException instead of that message.
        if (exceptionTranslationService == null) {
            throw new ConfigurationException("Serviço de tradução de exceções não configurado.");
        }
        return exceptionTranslationService;
    }

    /**
     * @param exceptionTranslationService the exceptionTranslationService to set
     */
    public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
        this.exceptionTranslationService = exceptionTranslationService;
    }

    /**
     * @return the enderecoBO
     */
    public EnderecoBO<Endereco> getEnderecoBO() {
        if (enderecoBO == null) {
            throw new ConfigurationException("BO de endereço não configurado corretamente.");
        }
        return enderecoBO;
    }

    /**
     * @param enderecoBO the enderecoBO to set
     */
    public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
        this.enderecoBO = enderecoBO;
    }

    /**
     * @return the cstBO
     */
    public CSTBO<CST> getCstBO() {
        if (cstBO == null) {
            throw new ConfigurationException("BO de CST não configurado corretamente.");
        }
        return cstBO;
    }

    /**
     * @param cstBO the cstBO to set
     */
    public void setCstBO(CSTBO<CST> cstBO) {
        this.cstBO = cstBO;
    }

    /**
     * @return the sessaoService
     */
    public TemporarioSessaoService getSessaoService() {
        // TemporarioSessaoService is held without a type parameter, unlike the BO fields, but it
        // follows the same null rule: unset means the getter throws.
        if (sessaoService == null) {
            throw new ConfigurationException("Serviço de sessão não configurado corretamente.");
        }
        return sessaoService;
    }

    /**
     * @param sessaoService the sessaoService to set
     */
    public void setSessaoService(TemporarioSessaoService sessaoService) {
        this.sessaoService = sessaoService;
    }

    /**
     * @return the parametroIntegracaoECFFacade
     */
    public ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> getParametroIntegracaoECFFacade() {
        // The ECF integration parameters facade is checked for null only. Whether it holds any
        // parameter record is not known here.
        if (parametroIntegracaoECFFacade == null) {
            throw new ConfigurationException("Fachada dos parâmetros da integração do ECF não configurada corretamente.");
        }
        return parametroIntegracaoECFFacade;
    }

    /**
     * @param parametroIntegracaoECFFacade the parametroIntegracaoECFFacade to
     * set
     */
    public void setParametroIntegracaoECFFacade(ParametroIntegracaoECFCadastroFacade<ParametroIntegracaoECF> parametroIntegracaoECFFacade) {
        this.parametroIntegracaoECFFacade = parametroIntegracaoECFFacade;
    }

    /**
     * @return the integracaoEcfNfceFacade
     */
    public IntegracaoEcfNfceFacade getIntegracaoEcfNfceFacade() {
        // The ECF/NFC-e facade and the CF-e facade further below are separate collaborators, each
        // with its own null check. Setting one does not satisfy the getter of the other.
        if (integracaoEcfNfceFacade == null) {
            throw new ConfigurationException("Fachada para dos dados do ECF/NFC-e não configurada corretamente.");
        }
        return integracaoEcfNfceFacade;
    }

    /**
     * @param integracaoEcfNfceFacade the integracaoEcfNfceFacade to set
     */
    public void setIntegracaoEcfNfceFacade(IntegracaoEcfNfceFacade integracaoEcfNfceFacade) {
        this.integracaoEcfNfceFacade = integracaoEcfNfceFacade;
    }

    /**
     * @return the pessoaBO
     */
    public PessoaBO<Pessoa> getPessoaBO() {
        if (pessoaBO == null) {
            throw new ConfigurationException("BO de pessoa não configurado corretamente.");
        }
        return pessoaBO;
    }

    /**
     * @param pessoaBO the pessoaBO to set
     */
    public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
        this.pessoaBO = pessoaBO;
    }

    /**
     * @return the cestBO
     */
    public CestBO<Cest> getCestBO() {
        if (cestBO == null) {
            throw new ConfigurationException("CestBO não configurado corretamente.");
        }
        return cestBO;
    }

    /**
     * @param cestBO the cestBO to set
     */
    public void setCestBO(CestBO<Cest> cestBO) {
        this.cestBO = cestBO;
    }

    /**
     * @return the tabelaPrecoBO
     */
    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        if (tabelaPrecoBO == null) {
            throw new ConfigurationException("BO de tabela de preço não configurado corretamente.");
        }
        return tabelaPrecoBO;
    }

    /**
     * @param tabelaPrecoBO the tabelaPrecoBO to set
     */
    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    /**
     * @return the integracaoCFeFacade
     */
    public IntegracaoCFeFacade getIntegracaoCFeFacade() {
        // Same lazy check as the other getters: an unset CF-e facade is reported only when this
        // getter is first reached.
        if (integracaoCFeFacade == null) {
            throw new ConfigurationException("Fachada de integracao CFe não configurada.");
        }
        return integracaoCFeFacade;
    }

    /**
     * @param integracaoCFeFacade the integracaoCFeFacade to set
     */
    public void setIntegracaoCFeFacade(IntegracaoCFeFacade integracaoCFeFacade) {
        this.integracaoCFeFacade = integracaoCFeFacade;
    }
}
