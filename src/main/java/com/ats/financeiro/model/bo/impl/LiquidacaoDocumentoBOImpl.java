/*
 * Business object for document settlements that hooks into the GenericBO save flow.
 * preparaGravacao gives a new, unnumbered settlement the next value from the injected generator.
 * valida rejects a settlement that mixes refund and ordinary payment forms, and both methods call
 * their super versions. The remaining methods, including the OrigemDocumentoFinanceiroService
 * lookup, pass straight through to the settlement DAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.dao.LiquidacaoDocumentoDAO;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DependenciaLiquidacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.financeiro.service.OrigemDocumentoFinanceiroService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class LiquidacaoDocumentoBOImpl<Pojo extends LiquidacaoDocumento> extends
		GenericBO<Pojo, Long> implements LiquidacaoDocumentoBO<Pojo>, OrigemDocumentoFinanceiroService {

	private static final long serialVersionUID = -6684606777166648335L;

	private GeradorNumerico geradorNumeroLiquidacao;
	
	@Override
	public Collection<Pojo> listaLiquidacoes(EstornoLiquidacaoDocumentoFilter filtro) {
		return getLiquidacaoDocumentoDAO().lista(filtro);
	}
	
	/**
	 * Narrows the generic DAO to the settlement DAO; subclasses can reuse it.
	 */
	protected LiquidacaoDocumentoDAO<Pojo> getLiquidacaoDocumentoDAO() {
		return (LiquidacaoDocumentoDAO<Pojo>) getDao();
	}
	
	/**
	 * Runs the base preparation first and then numbers only records that have no id and no number,
	 * so existing records and caller-supplied numbers are kept. Example: a generator value of 42
	 * padded to 8 digits gives 00000042.
	 */
	@Override
	protected void preparaGravacao(Pojo pojo){
		super.preparaGravacao(pojo);
		// se o id é nulo, é inclusão
		if ((pojo.getId() == null) && NullUtil.isEmpty(pojo.getNumeroLiquidacao())) {
			pojo.setNumeroLiquidacao(NumberUtil.strZero(getGeradorNumeroLiquidacao().proximo(), 8));
		}
	}
	
	/**
	 * A payment form counts as a refund when its isLiquidacaoDevolucao flag is true and as
	 * ordinary otherwise, with null counting as false. Forms without a payment form are skipped,
	 * and a null form list is treated as empty. Example: one refund plus one ordinary form fails;
	 * two refund forms pass. The base validation runs only once this check passes.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		boolean temLiquidacao = false, temDevolucao = false;
		for (FormaLiquidacao forma : NullUtil.collectionNotNull(pojo.getFormasLiquidacao())) {
			FormaPagamento formaPagamento = forma.getFormaPagamento();
			if (formaPagamento != null) {
				boolean isDevolucao = NullUtil.booleanNotNull(formaPagamento.getIsLiquidacaoDevolucao());
				temLiquidacao |= !isDevolucao;
				temDevolucao |= isDevolucao;
			}
		}
		new ValidationDSL().falso("A liquidação não pode ter devolução e liquidação ao mesmo tempo.",
				temLiquidacao && temDevolucao).valida();
		return super.valida(pojo);
	}

	/**
	 * Like the lookups that follow, this passes the settlement straight to the DAO with no extra
	 * checks.
	 */
	@Override
	public Long buscaIdLiquidacaoPosterior(LiquidacaoDocumento liquidacao) {
		return getLiquidacaoDocumentoDAO().buscaIdLiquidacaoPosterior(liquidacao);
	}

	@Override
	public Collection<DependenciaLiquidacaoAux> listaDependeciasLiquidacao(LiquidacaoDocumento liquidacao) {
		return getLiquidacaoDocumentoDAO().listaDependeciasLiquidacao(liquidacao);
	}

	@Override
	public Long buscaIdLiquidacaoAnterior(LiquidacaoDocumento liquidacao) {
		return getLiquidacaoDocumentoDAO().buscaIdLiquidacaoAnterior(liquidacao);
	}

	@Override
	public Collection<LiquidacaoDocumento> buscaLiquidacoesCaixa(Usuario usuario, Filial filial, Date dataInicial,
			Date dataFinal) {
		return getLiquidacaoDocumentoDAO().buscaLiquidacoesCaixa(usuario, filial, dataInicial, dataFinal);
	}

	@Override
	public Collection<Pojo> listaLiquidacoes(Filial[] filiais, Periodo periodo) {
		return getLiquidacaoDocumentoDAO().listaLiquidacoes(filiais, periodo);
	}

	/**
	 * Fulfils OrigemDocumentoFinanceiroService by asking the DAO for the origins of the given
	 * settlement ids.
	 */
	@Override
	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> ids) {
		return getLiquidacaoDocumentoDAO().listaOrigensDocumentoFinanceiro(ids);
	}

	/**
	 * Throws ConfigurationException when no generator was set, which preparaGravacao reaches on
	 * the first new, unnumbered settlement.
	 */
	public GeradorNumerico getGeradorNumeroLiquidacao() {
		if(geradorNumeroLiquidacao == null){
			throw new ConfigurationException("Gerador de código não informado.");
		}
		return geradorNumeroLiquidacao;
	}

	public void setGeradorNumeroLiquidacao(GeradorNumerico geradorNumeroLiquidacao) {
		this.geradorNumeroLiquidacao = geradorNumeroLiquidacao;
	}
	
}
