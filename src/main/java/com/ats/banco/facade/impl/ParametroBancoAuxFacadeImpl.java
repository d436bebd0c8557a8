/*
 * Loads and saves the bank settings screen: values from five parameter objects are gathered into
 * one ParametroBancoCaixa and written back to the same objects. Values kept per branch are read
 * and written for the branch the access service returns at the time of the call. Saving checks the
 * two transfer entry types first and throws before any value is written if either fails. Every
 * collaborator is set through a setter, and its getter throws ConfigurationException while it is
 * unset.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ParametroBancoAuxFacade;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ParametroBancoCaixa;
import com.ats.banco.model.pojo.auxiliar.ParametroBancoAux;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dinamico.MascaraContaCaixa;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.config.impl.ParametroContasPojo;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.NullUtil;

import java.text.MessageFormat;

import org.springframework.transaction.annotation.Transactional;

public class ParametroBancoAuxFacadeImpl implements ParametroBancoAuxFacade {

	private static final long serialVersionUID = 1236681031481229462L;

	private ParametroBanco parametroBanco;
	/**
	 * Supplies the cash-account mask that is loaded and saved here, and the mask used to ask
	 * whether a cash account exists.
	 */
	private ParametroContaCaixa parametroCaixa;
	/**
	 * Holds the per-branch cash account for outgoing reversals. It is kept apart from
	 * parametroCaixa, which supplies only the mask in this class.
	 */
	private ParametroCaixa outroParametroCaixa;
	private ParametroContasReceber parametrosContasReceber;
	private ParametroContasPagar parametroContasPagar;

	/**
	 * Supplies the current branch that keys every per-branch read and write.
	 */
	private AcessoService<Permissao> acessoService;
	/**
	 * Used only by existeContaCaixaCadastrada.
	 */
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;

	@Override
	@Transactional(readOnly=false)
	public ParametroBancoCaixa carrega() {
		// The branch is read once, so every per-branch value in the result comes from the same
		// branch.
		Filial filialAtual = getAcessoService().getFilial();

		ParametroBancoAux parametroBancoAux = new ParametroBancoAux();
		parametroBancoAux.setAcumulaCPMF(getParametroBanco().getAcumulaCPMF());
		parametroBancoAux.setChequesFiliais(getParametroBanco().getChequesFiliais());
		parametroBancoAux.setDataInicioLancamentoBancario(getParametroBanco().getDataInicioLancamentoBancario(filialAtual));
		parametroBancoAux.setDataFimLancamentoBancario(getParametroBanco().getDataFimLancamentoBancario(filialAtual));
		parametroBancoAux.setPercentualCPMF(getParametroBanco().getPercentualCPMF());
		// Names differ between the two sides. The bank parameter's TipoLancDepCheques and
		// TipoLancEstCheques fill the aux fields TipoLancDepBanco and TipoLancEstBanco, and salva
		// maps them back the same way.
		parametroBancoAux.setTipoLancDepBanco(getParametroBanco().getTipoLancDepCheques());
		parametroBancoAux.setTipoLancEstBanco(getParametroBanco().getTipoLancEstCheques());
		parametroBancoAux.setSubCaixaIntegracaoBanco(getParametroBanco().getSubCaixaIntegracaoBanco(filialAtual));
		parametroBancoAux.setTipoLancDebTransfer(getParametroBanco().getTipoLancDebTransfer());
		parametroBancoAux.setTipoLancCredTransfer(getParametroBanco().getTipoLancCredTransfer());

		MascaraContaCaixa mascaraContaCaixa = new MascaraContaCaixa();
		mascaraContaCaixa.setMascara(getParametroCaixa().getMascara());

		ParametroContasPojo parametrosContas = new ParametroContasPojo();
		parametrosContas.setContaCxJurMulReceber(getParametrosContasReceber().getContaCxJurosMulta());
		parametrosContas.setContaCxJurMulPagar(getParametroContasPagar().getContaCxJurosMulta());

		ParametroBancoCaixa parametroBancoCaixa = new ParametroBancoCaixa();
		parametroBancoCaixa.setParametroBancoAux(parametroBancoAux);
		parametroBancoCaixa.setMascaraContaCaixa(mascaraContaCaixa);
		parametroBancoCaixa.setParametroContas(parametrosContas);
		// The reversal cash account is set directly on the result, not inside one of the nested
		// objects, and it is read for the current branch.
		parametroBancoCaixa.setContaCaixaEstornoSaida(getOutroParametroCaixa().getContaCaixaEstornoSaida(filialAtual));

		return parametroBancoCaixa;
	}

	@Override
	public void salva(ParametroBancoCaixa configuracoes) {
		// Validation runs before any setter, so an invalid transfer type leaves every stored
		// parameter unchanged.
		valida(configuracoes);

		Filial filialAtual = getAcessoService().getFilial();

		// Each field is written back to the parameter it came from in carrega. The start and end
		// dates, the integration sub-cash and the reversal account are stored only for the current
		// branch.
		getParametroBanco().setAcumulaCPMF(configuracoes.getParametroBancoAux().getAcumulaCPMF());
		getParametroBanco().setChequesFiliais(configuracoes.getParametroBancoAux().getChequesFiliais());
		getParametroBanco().setDataFimLancamentoBancario(
				configuracoes.getParametroBancoAux().getDataFimLancamentoBancario(),
				filialAtual);
		getParametroBanco().setDataInicioLancamentoBancario(
				configuracoes.getParametroBancoAux().getDataInicioLancamentoBancario(),
				filialAtual);
		getParametroBanco().setPercentualCPMF(configuracoes.getParametroBancoAux().getPercentualCPMF());
		getParametroBanco().setTipoLancDepCheques(configuracoes.getParametroBancoAux().getTipoLancDepBanco());
		getParametroBanco().setTipoLancEstCheques(configuracoes.getParametroBancoAux().getTipoLancEstBanco());
		getParametroBanco().setSubCaixaIntegracaoBanco(
				configuracoes.getParametroBancoAux().getSubCaixaIntegracaoBanco(),
				filialAtual);
		getParametroBanco().setTipoLancDebTransfer(configuracoes.getParametroBancoAux().getTipoLancDebTransfer());
		getParametroBanco().setTipoLancCredTransfer(configuracoes.getParametroBancoAux().getTipoLancCredTransfer());

		getParametroCaixa().setMascara(configuracoes.getMascaraContaCaixa().getMascara());

		// Payables and receivables each keep their own interest-and-fine cash account, and both
		// travel in one ParametroContasPojo.
		getParametroContasPagar().setContaCxJurosMulta(configuracoes.getParametroContas().getContaCxJurMulPagar());
		getParametrosContasReceber().setContaCxJurosMulta(configuracoes.getParametroContas().getContaCxJurMulReceber());

		getOutroParametroCaixa().setContaCaixaEstornoSaida(configuracoes.getContaCaixaEstornoSaida(), filialAtual);
	}

	/**
	 * A null transfer type passes. When either type fails, this builds a message naming which type
	 * is wrong and listing the four required settings, then throws ValidationException.
	 */
	public void valida(ParametroBancoCaixa configuracoes) {
		ParametroBancoAux paramBanco = configuracoes.getParametroBancoAux();

		// Both results are computed before the early return because the message wording depends on
		// which of the two failed.
		boolean tipoCreditoValido = tipoLancTransfValido(paramBanco.getTipoLancCredTransfer());
		boolean tipoDebitoValido = tipoLancTransfValido(paramBanco.getTipoLancDebTransfer());

		if (tipoCreditoValido && tipoDebitoValido)
			return;

		// Worked example: with credit valid and debit invalid, the arguments are "", "débito" and
		// "", which gives singular wording about the debit type. With both invalid they are "s",
		// "débito é crédito" and "m", which gives the plural form.
		StringBuilder msg = new StringBuilder()
			.append(MessageFormat.format("Tipo{0} de lançamento de transferência inválido.\n\n", 
					(tipoCreditoValido || tipoDebitoValido ? "" : "s")))
			.append(MessageFormat.format("O{0} tipo{0} de lançamento p/{1} de transferência deve{2} ter as seguintes características:", 
					(tipoCreditoValido || tipoDebitoValido ? "" : "s"), 
					(tipoCreditoValido || tipoDebitoValido ? 
							(tipoCreditoValido ? "débito" : "crédito") : "débito é crédito"), 
					(tipoCreditoValido || tipoDebitoValido ? "" : "m")))
			.append("\n\n")
			.append("Informar centro de custo = Nunca \n")
			.append("Informar conta caixa = Nunca \n")
			.append("Repetir documento = Marcado \n")
			.append("Exigir documento = Marcado");

		throw new ValidationException(msg.toString());
	}

	/**
	 * A type passes when it is null. Otherwise both informa fields must equal NUNCA, and
	 * NullUtil.booleanNotNull must hold for both the repeat-document and require-document flags.
	 * These match the four lines of the error message.
	 */
	private Boolean tipoLancTransfValido(TipoLancamentoBanco tipoLanc) {
		return (tipoLanc == null 
					|| (tipoLanc.getInformaCentroCusto().equals(NuncaSempreOpcional.NUNCA) 
							&& tipoLanc.getInformaContaCaixa().equals(NuncaSempreOpcional.NUNCA)
							&& NullUtil.booleanNotNull(tipoLanc.getRepeteDocumento()) 
							&& NullUtil.booleanNotNull(tipoLanc.getExigeDocumento())));
	}

	public ParametroBanco getParametroBanco() {
		if (parametroBanco == null)
			throw new ConfigurationException("Serviço de parâmetros do banco não informado.");
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}

	public ParametroContaCaixa getParametroCaixa() {
		if (parametroCaixa == null)
			throw new ConfigurationException("Serviço de parâmetros do caixa não informado.");
		return parametroCaixa;
	}

	public void setParametroCaixa(ParametroContaCaixa parametroCaixa) {
		this.parametroCaixa = parametroCaixa;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) 
			throw new ConfigurationException("Serviço de acesso não informado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null)
			throw new ConfigurationException("BO de conta caixa não informado.");
		return contaCaixaBO;
	}

	@Override
	public Boolean existeContaCaixaCadastrada() {
		return getContaCaixaBO().existeContaCaixaCadastrada(getParametroCaixa().getMascara());
	}

	public ParametroContasReceber getParametrosContasReceber() {
		if (parametrosContasReceber == null) 
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado.");
		return parametrosContasReceber;
	}

	public void setParametrosContasReceber(ParametroContasReceber parametrosContasReceber) {
		this.parametrosContasReceber = parametrosContasReceber;
	}

	public ParametroContasPagar getParametroContasPagar() {
		if (parametroContasPagar == null) 
			throw new ConfigurationException("O parâmetro de contas a pagar não foi configurado.");
		return parametroContasPagar;
	}

	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}

	public ParametroCaixa getOutroParametroCaixa() {
		if (outroParametroCaixa == null)
			throw new ConfigurationException(
					"O serviço de parâmetros de conta caixa não foi configurado.");
		return outroParametroCaixa;
	}

	public void setOutroParametroCaixa(ParametroCaixa outroParametroCaixa) {
		this.outroParametroCaixa = outroParametroCaixa;
	}
}
