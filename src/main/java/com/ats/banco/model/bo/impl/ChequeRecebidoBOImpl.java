/*
 * Handles business rules for received cheques on top of the generic cheque BO. Before saving, it
 * normalizes the address, and it formats a CPF or CNPJ for display. Lookups go to the DAO or to
 * the bank BO, and a delete that breaks a constraint is turned into a validation message. It also
 * checks a client's credit limit against open documents and cheques. The address, bank and
 * document BOs are set through setters, and their getters throw ConfigurationException while
 * unset, so each must be configured before any method that uses it runs.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.ChequeRecebidoDAO;
import com.ats.banco.model.bo.BancosChequeRecebidoBO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoChequePessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoChequePessoaAux;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.util.Collection;

import org.hibernate.exception.ConstraintViolationException;

public class ChequeRecebidoBOImpl<Pojo extends ChequeRecebido> extends ChequeBOImpl<Pojo> implements ChequeRecebidoBO<Pojo> {

	private static final long serialVersionUID = 1183614740906709810L;

	private EnderecoBO<Endereco> enderecoBO;
	private BancosChequeRecebidoBO<BancosChequeRecebido> bancosChequeRecebidoBO;
	private DocumentoBO<Documento> documentoBO;

	public BancosChequeRecebidoBO<BancosChequeRecebido> getBancosChequeRecebidoBO() {
		if (bancosChequeRecebidoBO == null)
			throw new ConfigurationException("BO de bancos cheque recebido não configurado.");
		return bancosChequeRecebidoBO;
	}

	public void setBancosChequeRecebidoBO(BancosChequeRecebidoBO<BancosChequeRecebido> bancosChequeRecebidoBO) {
		this.bancosChequeRecebidoBO = bancosChequeRecebidoBO;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null)
			throw new ConfigurationException("BO de documento não configurado.");
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// The parent preparation runs first, then the address is replaced by the prepared instance
		// returned from the address BO.
		super.preparaGravacao(pojo);
		if (pojo.getEndereco() != null)
			pojo.setEndereco(getEnderecoBO().preparaEndereco(pojo.getEndereco()));
	}

	public EnderecoBO<Endereco> getEnderecoBO() {
		if (enderecoBO == null)
			throw new ConfigurationException("BO de endereços não informado.");
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

	@Override
	public String adicionaMascaraCpfCnpj(String cpfCnpj) {
		// Empty input gives "", while input that is neither a CPF nor a CNPJ gives null, so
		// callers must handle both results.
		if (NullUtil.isEmpty(cpfCnpj))
			return "";
		else if (CNPJCPFUtil.isCpf(cpfCnpj))
			return CNPJCPFUtil.formataCpf(cpfCnpj);
		else if (CNPJCPFUtil.isCnpj(cpfCnpj))
			return CNPJCPFUtil.formataCnpj(cpfCnpj);
		else
			return null;
	}

	@Override
	public String buscaBancoPeloCodigo(String codigo) {
		return getBancosChequeRecebidoBO().buscaBancoPeloCodigo(codigo);
	}

	@Override
	public Collection<ChequeRecebido> bancoChequeRecebido() {
		// The configured DAO must be a ChequeRecebidoDAO, or this cast fails; the same holds for
		// the other DAO lookups below.
		return ((ChequeRecebidoDAO) getDao()).bancosChequeRecebido();
	}

	@Override
	public boolean verificaSituacaoCheque(Pojo pojo) {
		// Enum names are compared as strings, so situacao must not be null, and only these three
		// situations return true.
		if (pojo.getSituacao().name().equals("QUITADO") || pojo.getSituacao().name().equals("DEVOLUCAO_TEMPORARIA")
				|| pojo.getSituacao().name().equals("DEVOLUCAO_DEFINITIVA"))
			return true;
		else
			return false;
	}

	@Override
	public boolean exclui(Pojo pojo) {
		try {
			super.exclui(pojo);
			// Flushing inside the try makes the database apply the delete now, so a constraint
			// violation from existing movements is caught here and rethrown as a
			// ValidationException.
			flush();
			return true;
		} catch (ConstraintViolationException c) {
			throw new ValidationException(
					"Não é possível exclui este cheque, pois já existe movimentações para o mesmo.", c);
		}
	}

	@Override
	public Collection<DadoChequePessoa> buscaChequesRecebidos(Pessoa pessoa) {
		return ((ChequeRecebidoDAO) getDao()).buscaChequesRecebidos(pessoa);
	}

	@Override
	public InformacaoChequePessoaAux buscaTotaisCheque(Pessoa pessoa) {
		return ((ChequeRecebidoDAO) getDao()).buscaTotaisCheque(pessoa);
	}

	@Override
	public Double valorTotalChequesAbertosPessoa(Pessoa pessoa) {
		return getChequeDAO().valorTotalChequesAbertosPessoa(pessoa);
	}

	@Override
	public void validaLimiteCreditoCliente(Pojo pojo, ListaMensagens msg) {
		// A null or zero limit skips the check, and the person must be a Cliente or the cast
		// fails.
		if (NullUtil.doubleNotNull(((Cliente) pojo.getPessoa()).getLimiteCredito()) > 0) {

			Double valorTotalDocumentos = NullUtil
					.bigDecimalNotNull(getDocumentoBO().valorTotalDocumentosAbertosPessoa(pojo.getPessoa()))
					.doubleValue();
			Double valorTotalCheques = NullUtil
					.doubleNotNull(getChequeDAO().valorTotalChequesAbertosPessoa(pojo.getPessoa()));

			Double limiteCredito = NullUtil.doubleNotNull(((Cliente) pojo.getPessoa()).getLimiteCredito());

			// For example, a limit of 1000 with 300 in open cheques and 450 in open documents
			// leaves 250, so a cheque of 400 adds an error showing 250 formatted to two decimals.
			Double creditoDisponivel = limiteCredito - valorTotalCheques - valorTotalDocumentos;

			// The failure is added to msg rather than thrown, so the caller decides whether to
			// stop.
			if (creditoDisponivel < pojo.getValorCheque())
				msg.adicionarErro("O cliente não possui crédito suficiente para o valor do cheque.\n "
						+ "Valor disponível: R$ " + String.format("%.2f", creditoDisponivel) + " ");
		}
	}
}
