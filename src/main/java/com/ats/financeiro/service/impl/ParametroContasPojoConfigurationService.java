/*
 * Exposes three account-parameter objects and the access service as one flat ParametroContasPojo,
 * and writes such a pojo back. getAsPojo copies each setting out of the payables, receivables and
 * shared parameter objects. For settings kept per filial, it passes the current filial from the
 * access service. setAsPojo first runs valida, then writes every field back to the object it was
 * read from. The four collaborators are injected through setters, and each getter raises
 * ConfigurationException while its field is still null, so both conversions need all four set
 * before use.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.config.impl.ParametroContasPojo;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

public class ParametroContasPojoConfigurationService<Pojo extends ParametroContasPojo> implements PojoConfigurationService<Pojo> {

    private static final long serialVersionUID = -8517222358383441610L;

    /**
     * These collaborators stay null until their setters run, and the conversion methods read them
     * only through the checking getters below, never directly.
     */
    private ParametroContasReceber parametrosContasReceber;
    private ParametroContasPagar parametroContasPagar;
    private ParametroContas parametrosContas;
    private AcessoService<Permissao> acessoService;

    @Override
    public Pojo getAsPojo() {
        // A fresh pojo is built on every call, so changes made to it reach the parameter objects
        // only when it is passed to setAsPojo.
        @SuppressWarnings("unchecked")
        Pojo parametroContasPojo = (Pojo) new ParametroContasPojo();
        parametroContasPojo.setOperacaoPagar(getParametroContasPagar().getOperacaoDefault());
        parametroContasPojo.setOperacaoDocPagarEntSimples(getParametroContasPagar().getOperacaoDocEntSimples());
        parametroContasPojo.setOperacaoReceber(getParametrosContasReceber().getOperacaoDefault());
        parametroContasPojo.setOperacaoDocReceberEntSimples(getParametrosContasReceber().getOperacaoDocEntSimples());
        parametroContasPojo.setTipoDocAgrupPagar(getParametroContasPagar().getTipoDocAgrupPagar());
        parametroContasPojo.setTipoDocAgrupReceber(getParametrosContasReceber().getTipoDocAgrupReceber());
        parametroContasPojo.setFormaPagamentoConciliacaoCartao(getParametrosContasReceber().getFormaPagamentoConciliacaoCartao());
        parametroContasPojo.setFormaPagamentoReparcelamentoCartao(getParametrosContasReceber().getFormaPagamentoReparcelamentoCartao());
        parametroContasPojo.setSubCaixaConciliacaoCartao(getParametrosContasReceber().getSubCaixaConciliacaoCartao());
        // The grouping cash account is blanked when the default payables operation says NUNCA; a
        // null operation, or any other TipoConfirmacao value, copies the stored account. For
        // example, an operation set to NUNCA yields null even when an account is stored, and if
        // that same pojo is passed to setAsPojo, the null is written back over the stored account.
        if (getParametroContasPagar().getOperacaoDefault() != null && getParametroContasPagar().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.NUNCA){
        	parametroContasPojo.setContaCxAgrupPagar(null);
        } else {
        	parametroContasPojo.setContaCxAgrupPagar(getParametroContasPagar().getContaCxAgrupPagar());
        }
        // Same rule for receivables, driven by the default receivables operation instead of the
        // payables one.
        if (getParametrosContasReceber().getOperacaoDefault() != null && getParametrosContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.NUNCA){
        	parametroContasPojo.setContaCxAgrupReceber(null);
        } else {
        	parametroContasPojo.setContaCxAgrupReceber(getParametrosContasReceber().getContaCxAgrupReceber());
        }
        // Bank and wallet defaults come from the shared parameter object and are read without a
        // filial argument.
        parametroContasPojo.setBancoDefault(getParametrosContas().getBancoDefault());
        parametroContasPojo.setCarteiraDefault(getParametrosContas().getCarteiraDefault());
        parametroContasPojo.setEscolherMoeda(getParametroContasPagar().getEscolherMoeda());

        // The inform-bank and inform-wallet flags are read from the payables parameters only,
        // while the inform-filial flag is read separately for payables and for receivables.
        parametroContasPojo.setInformarBanco(getParametroContasPagar().getInformarBanco());
        parametroContasPojo.setInformarCarteira(getParametroContasPagar().getInformarCarteira());
        parametroContasPojo.setInformarFilialPagar(getParametroContasPagar().getInformarFilial());
        parametroContasPojo.setInformarFilialReceber(getParametrosContasReceber().getInformarFilial());

        // From here most values are fetched with getAcessoService().getFilial(), so they are the
        // values stored for the filial the access service reports at this moment; getFilial is
        // called again for every field rather than once.
        parametroContasPojo.setCarenciaJuros(getParametrosContasReceber().getCarenciaJuros(getAcessoService().getFilial()));
        parametroContasPojo.setCarenciaMulta(getParametrosContasReceber().getCarenciaMulta(getAcessoService().getFilial()));

        parametroContasPojo.setTaxaDeJuros(getParametrosContasReceber().getTaxaJuros(getAcessoService().getFilial()));
        parametroContasPojo.setTaxaDeMulta(getParametrosContasReceber().getTaxaMulta(getAcessoService().getFilial()));

        parametroContasPojo.setMovTitulosFiliais(getParametrosContasReceber().getMovTitulosFiliais(getAcessoService().getFilial()));
        parametroContasPojo.setAlterarDocBoleto(getParametrosContasReceber().getAlterarDocBoleto(getAcessoService().getFilial()));

        parametroContasPojo.setLiqCobComIntegBanc(getParametrosContasReceber().getLiqCobComIntegBanc(getAcessoService().getFilial()));
        parametroContasPojo.setLiqCobSemIntegBanc(getParametrosContasReceber().getLiqCobSemIntegBanc(getAcessoService().getFilial()));

        // Unlike its neighbours, this setting is read without a filial argument.
        parametroContasPojo.setTipoLancamentoBancoDefault(
            getParametrosContasReceber().getTipoLancamentoBancoDefault());

        parametroContasPojo.setSugereJurosMultas(getParametrosContasReceber().getSugereJurosMultas(getAcessoService().getFilial()));

        parametroContasPojo.setModeloReciboLiquidacao(getParametrosContas().getModeloReciboLiquid(getAcessoService().getFilial()));

        parametroContasPojo.setDescIssContaCx(getParametrosContasReceber().getDescIssContaCx(getAcessoService().getFilial()));
        parametroContasPojo.setDescIssCentCusto(getParametrosContasReceber().getDescIssCentCusto(getAcessoService().getFilial()));

        parametroContasPojo.setDescPisContaCx(getParametrosContasReceber().getDescPisContaCx(getAcessoService().getFilial()));
        parametroContasPojo.setDescPisCentCusto(getParametrosContasReceber().getDescPisCentCusto(getAcessoService().getFilial()));

        parametroContasPojo.setDescCofinsContaCx(getParametrosContasReceber().getDescCofinsContaCx(getAcessoService().getFilial()));
        parametroContasPojo.setDescCofinsCentCust(getParametrosContasReceber().getDescCofinsCentCust(getAcessoService().getFilial()));

        parametroContasPojo.setDescCsllContaCx(getParametrosContasReceber().getDescCsllContaCx(getAcessoService().getFilial()));
        parametroContasPojo.setDescCsllCentCusto(getParametrosContasReceber().getDescCsllCentCusto(getAcessoService().getFilial()));

        parametroContasPojo.setDescIrrfContaCx(getParametrosContasReceber().getDescIrrfContaCx(getAcessoService().getFilial()));
        parametroContasPojo.setDescIrrfCentCusto(getParametrosContasReceber().getDescIrrfCentCusto(getAcessoService().getFilial()));

        // Read from the payables parameters without a filial, unlike the per-filial receivables
        // settings around it.
        parametroContasPojo.setRequerAutLiquid(getParametroContasPagar().getRequerAutLiquid());

        // Comes from the shared parameter object but is still read per filial, like the receipt
        // model above.
        parametroContasPojo.setLiquidaDataAtual(getParametrosContas().getLiquidaDataAtual(getAcessoService().getFilial()));

        parametroContasPojo.setSenhaAlcadaJuros(getParametrosContasReceber().getSenhaAlcadaJuros(getAcessoService().getFilial()));
        return parametroContasPojo;
    }

    @Override
    public void setAsPojo(Pojo pojo) {

        // Validation runs before the first write, so the checks see the pojo exactly as submitted
        // and no parameter is touched until valida returns.
        valida(pojo);

        // Writes happen one at a time in this order, so a ConfigurationException raised by a later
        // getter leaves the earlier writes already applied.
        getParametroContasPagar().setOperacaoDefault(pojo.getOperacaoPagar());
        getParametroContasPagar().setOperacaoDocEntSimples(pojo.getOperacaoDocPagarEntSimples());

        getParametrosContasReceber().setOperacaoDefault(pojo.getOperacaoReceber());
        getParametrosContasReceber().setOperacaoDocEntSimples(pojo.getOperacaoDocReceberEntSimples());

        getParametroContasPagar().setTipoDocAgrupPagar(pojo.getTipoDocAgrupPagar());
        // Written as given, including null; the NUNCA blanking done in getAsPojo is not applied on
        // the way in.
        getParametroContasPagar().setContaCxAgrupPagar(pojo.getContaCxAgrupPagar());

        getParametrosContasReceber().setTipoDocAgrupReceber(pojo.getTipoDocAgrupReceber());
        getParametrosContasReceber().setContaCxAgrupReceber(pojo.getContaCxAgrupReceber());
        getParametrosContasReceber().setFormaPagamentoConciliacaoCartao(pojo.getFormaPagamentoConciliacaoCartao());
        getParametrosContasReceber().setFormaPagamentoReparcelamentoCartao(pojo.getFormaPagamentoReparcelamentoCartao());
        getParametrosContasReceber().setSubCaixaConciliacaoCartao(pojo.getSubCaixaConciliacaoCartao());

        getParametrosContas().setBancoDefault(pojo.getBancoDefault());
        getParametrosContas().setCarteiraDefault(pojo.getCarteiraDefault());
        // Per-filial settings are stored for whatever filial getAcessoService().getFilial()
        // returns during this call, which is also the filial getAsPojo reads them from.
        getParametrosContas().setModeloReciboLiquid(pojo.getModeloReciboLiquidacao(), getAcessoService().getFilial());
        getParametrosContas().setLiquidaDataAtual(pojo.getLiquidaDataAtual(), getAcessoService().getFilial());

        getParametroContasPagar().setEscolherMoeda(pojo.getEscolherMoeda());

        getParametroContasPagar().setInformarBanco(pojo.getInformarBanco());
        getParametroContasPagar().setInformarCarteira(pojo.getInformarCarteira());
        getParametroContasPagar().setInformarFilial(pojo.getInformarFilialPagar());

        getParametrosContasReceber().setInformarFilial(pojo.getInformarFilialReceber());

        getParametrosContasReceber().setCarenciaJuros(pojo.getCarenciaJuros(), getAcessoService().getFilial());
        getParametrosContasReceber().setCarenciaMulta(pojo.getCarenciaMulta(), getAcessoService().getFilial());

        getParametrosContasReceber().setTaxaJuros(pojo.getTaxaDeJuros(), getAcessoService().getFilial());
        getParametrosContasReceber().setTaxaMulta(pojo.getTaxaDeMulta(), getAcessoService().getFilial());

        getParametrosContasReceber().setMovTitulosFiliais(pojo.getMovTitulosFiliais(), getAcessoService().getFilial());
        getParametrosContasReceber().setAlterarDocBoleto(pojo.getAlterarDocBoleto(), getAcessoService().getFilial());

        getParametrosContasReceber().setLiqCobComIntegBanc(pojo.getLiqCobComIntegBanc(), getAcessoService().getFilial());
        getParametrosContasReceber().setLiqCobSemIntegBanc(pojo.getLiqCobSemIntegBanc(), getAcessoService().getFilial());

        // Written without a filial, matching how getAsPojo reads it.
        getParametrosContasReceber().setTipoLancamentoBancoDefault(
            pojo.getTipoLancamentoBancoDefault());

        getParametrosContasReceber().setSugereJurosMultas(pojo.getSugereJurosMultas(), getAcessoService().getFilial());

        getParametrosContasReceber().setDescIssContaCx(pojo.getDescIssContaCx(), getAcessoService().getFilial());
        getParametrosContasReceber().setDescIssCentCusto(pojo.getDescIssCentCusto(), getAcessoService().getFilial());

        getParametrosContasReceber().setDescPisContaCx(pojo.getDescPisContaCx(), getAcessoService().getFilial());
        getParametrosContasReceber().setDescPisCentCusto(pojo.getDescPisCentCusto(), getAcessoService().getFilial());

        getParametrosContasReceber().setDescCofinsContaCx(pojo.getDescCofinsContaCx(), getAcessoService().getFilial());
        getParametrosContasReceber().setDescCofinsCentCust(pojo.getDescCofinsCentCust(), getAcessoService().getFilial());

        getParametrosContasReceber().setDescCsllContaCx(pojo.getDescCsllContaCx(), getAcessoService().getFilial());
        getParametrosContasReceber().setDescCsllCentCusto(pojo.getDescCsllCentCusto(), getAcessoService().getFilial());

        getParametrosContasReceber().setDescIrrfContaCx(pojo.getDescIrrfContaCx(), getAcessoService().getFilial());
        getParametrosContasReceber().setDescIrrfCentCusto(pojo.getDescIrrfCentCusto(), getAcessoService().getFilial());

        getParametroContasPagar().setRequerAutLiquid(pojo.getRequerAutLiquid());

        getParametrosContasReceber().setSenhaAlcadaJuros(pojo.getSenhaAlcadaJuros(), getAcessoService().getFilial());

    }

    /**
     * Each getter turns a missing injection into a ConfigurationException naming the missing
     * collaborator, instead of a NullPointerException partway through a conversion.
     */
    public ParametroContasReceber getParametrosContasReceber() {
        if (parametrosContasReceber == null) {
            throw new ConfigurationException("O parâmetro de contas a receber não foi configurado.");
        }
        return parametrosContasReceber;
    }

    public void setParametrosContasReceber(ParametroContasReceber parametrosContasReceber) {
        this.parametrosContasReceber = parametrosContasReceber;
    }

    public ParametroContasPagar getParametroContasPagar() {
        if (parametroContasPagar == null) {
            throw new ConfigurationException("O parâmetro de contas a pagar não foi configurado.");
        }
        return parametroContasPagar;
    }

    public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
        this.parametroContasPagar = parametroContasPagar;
    }

    public void setParametrosContas(ParametroContas parametrosContas) {
        this.parametrosContas = parametrosContas;
    }

    public ParametroContas getParametrosContas() {
        if (parametrosContas == null) {
            throw new ConfigurationException("O parâmetro de contas não foi configurado.");
        }
        return parametrosContas;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O serviço de acesso não foi informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Collects range errors in a local ListaMensagens and passes them to
     * ValidationUtil.trataMensagens at the end, while the two cash-account rules go through their
     * own ValidationDSL before that point.
     */
    private void valida(Pojo pojo) {
        ListaMensagens mensagens = new ListaMensagens();
        // Bounds are inclusive: 0 and 100 pass, while -1 and 101 add an error. Interest and fine
        // are checked independently, so both messages can be collected in one call.
        if (pojo.getTaxaDeJuros() < 0 || pojo.getTaxaDeJuros() > 100) {
            mensagens.adicionarErro("A taxa de juros deve estar entre 0 e 100%");
        }
        if (pojo.getTaxaDeMulta() < 0 || pojo.getTaxaDeMulta() > 100) {
            mensagens.adicionarErro("A taxa de multa deve estar entre 0 e 100%");
        }
        // A grace period of 0 is accepted and -1 adds an error.
        if (pojo.getCarenciaJuros() < 0) {
            mensagens.adicionarErro("A carência deve ser maior ou igual a 0.");
        }
        
        // When the default receivables operation is SEMPRE, the receivables grouping cash account
        // is required. The DSL is given contaCxAgrupReceber == null as a condition expected to be
        // false and is validated on the spot. A null operation, or any value other than SEMPRE,
        // skips this rule.
        if (pojo.getOperacaoReceber() != null && pojo.getOperacaoReceber().getInformarContaCaixa() == TipoConfirmacao.SEMPRE){
        	new ValidationDSL()
        		.falso("O parâmetro \"Conta caixa\" para geração de documentos a receber de agrupamento, " + 
    				   "da aba \"Documento a receber\", é de preenchimento obrigatório. " + 
        			   "OBS.: Este parâmetro é de preenchimento obrigatório porque a \"Operação padrão na entrada de documentos " +
        			   "demais rotinas\" está configurada para sempre informar conta caixa.",
        			   pojo.getContaCxAgrupReceber() == null).valida();
        }
        
        // Mirror rule for payables, keyed on the default payables operation and contaCxAgrupPagar.
        if (pojo.getOperacaoPagar() != null && pojo.getOperacaoPagar().getInformarContaCaixa() == TipoConfirmacao.SEMPRE){
        	new ValidationDSL()
        		.falso("O parâmetro \"Conta caixa\" para geração de documentos a pagar de agrupamento, " + 
    				   "da aba \"Documento a pagar\", é de preenchimento obrigatório. " + 
        			   "OBS.: Este parâmetro é de preenchimento obrigatório porque a \"Operação padrão na entrada de documentos " +
        			   "demais rotinas\" está configurada para sempre informar conta caixa.",
        			   pojo.getContaCxAgrupPagar() == null).valida();
        }

        // The collected range messages are handed over only after both cash-account checks have
        // run.
        ValidationUtil.trataMensagens(mensagens);
    }
}
