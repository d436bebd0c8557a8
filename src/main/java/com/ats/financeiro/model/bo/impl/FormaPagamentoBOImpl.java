/*
 * Business object for payment forms: it checks integration flags against the linked records before
 * saving, blocks deletion of forms already used in a liquidation, and resets a form to defaults.
 * valida first clears the links an agrupamento form may not have, then reloads each linked record
 * through its own injected business object and collects every rule violation in one message list,
 * which goes to ValidationUtil before the inherited validation runs. The five collaborator
 * business objects arrive through setters, and their getters throw ConfigurationException when one
 * was never set. A few lookups pass straight through to the payment-form DAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.ConvenioFinanceiroBO;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.bo.TipoLancamentoBancoBO;
import com.ats.financeiro.model.dao.FormaPagamentoDAO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

public class FormaPagamentoBOImpl<Pojo extends FormaPagamento> extends GenericBO<Pojo, Long> implements FormaPagamentoBO<Pojo>, ExibicaoBO<Pojo> {
	private static final long serialVersionUID = -5549323716229798619L;
	
	
	/**
	 * Collaborators used only to reload linked records by id during validation; they are reached
	 * through the checking getters below, never directly.
	 */
	private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;
	private ConvenioFinanceiroBO<ConvenioFinanceiro>convenioFinanceiroBO;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
	private TipoLancamentoBancoBO<TipoLancamentoBanco> tipoLancamentoBancoBO;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;
	
	@Override
	public boolean exclui(Pojo pojo) {
		@SuppressWarnings("unchecked")
		FormaPagamentoDAO<Pojo> form =  (FormaPagamentoDAO<Pojo>)getDao();
		
		
		// The usage check comes first so the error is handed to ValidationUtil before the
		// inherited delete is reached.
		if(form.verificaFormaPagamentoJaUtilizada(pojo)){
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Esta forma de pagamento não pode ser excluída pois já foi utilizada em alguma liquidação.");			
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}

	

	/**
	 * Resets a form to the state of a new record: every link is cleared, the description emptied,
	 * all seven integration flags turned off and the form marked active, then the inherited reset
	 * runs.
	 */
	@Override
	public Pojo limpa (Pojo pojo){
		
		pojo.setAdmCartaoFinanceira(null);
		pojo.setContaBancaria(null);
		pojo.setContaCaixaPagar(null);
		pojo.setContaCaixaReceber(null);
		pojo.setConvenio(null);
		pojo.setTipoLancamentoBancoPagar(null);
		pojo.setTipoLancamentoBancoReceber(null);
		pojo.setDescricao("");
		
		
		pojo.setIntegraBanco(false);
		pojo.setIntegraCaixa(false);
		pojo.setIntegraCartaoFinanceira(false);
		pojo.setIntegraChPreDatado(false);
		pojo.setIntegraConvenio(false);
		pojo.setIntegraCredito(false);
		pojo.setIntegraAgrupamentoDocto(false);
		
		pojo.setAtivo(true);
	
		return super.limpa(pojo);
	}
	
	@Override
	protected void preparaGravacao(Pojo pojo){
		// Adds nothing to the inherited preparation; kept as the place for payment-form specific
		// steps.
		super.preparaGravacao(pojo);
	}
	
	
	/**
	 * Each recarrega helper swaps the given reference for the record busca returns from the
	 * matching business object; a null reference, or one without an id, yields null, which drops
	 * the link on the form.
	 */
	private TipoLancamentoBanco recarregaTipoLancamentoBanco (TipoLancamentoBanco tipoLancamentoBanco){
		if(tipoLancamentoBanco != null && tipoLancamentoBanco.getId() != null){
			return getTipoLancamentoBancoBO().busca(tipoLancamentoBanco);
		}
		return null;
	}
	
	private ConvenioFinanceiro recarregaConvenio (ConvenioFinanceiro convenio){
		if(convenio != null && convenio.getId() != null){
			return getConvenioFinanceiroBO().busca(convenio);
		}
		return null;
	}
	
	private ContaCaixa recarregaContaCaixa(ContaCaixa contaCaixa){
		if(contaCaixa != null && contaCaixa.getId() != null){
			return getContaCaixaBO().busca(contaCaixa);
		}
		return null;
	}
	
	private ContaBancaria recarregaContaBancaria(ContaBancaria contaBancaria){
		if(contaBancaria != null && contaBancaria.getId() != null){
			return getContaBancariaBO().busca(contaBancaria);
		}
		return null;
	}
	
	private AdmCartaoFinanceira recarregaAdmCartaoFinanceira(AdmCartaoFinanceira admCartaoFinanceira){
		if(admCartaoFinanceira != null && admCartaoFinanceira.getId() != null){
			return getAdmCartaoFinanceiraBO().busca(admCartaoFinanceira);
		}
		return null;
	}
	
	@Override
	public boolean valida(Pojo pojo) {
		
		ListaMensagens msg = new ListaMensagens();
		
		if(NullUtil.isEmpty(pojo.getDescricao())){
			msg.adicionarErro("O preenchimento do campo \"Descrição\" é obrigatório.");
		}
		
		// An agrupamento form may not integrate with anything else, so all links and the other six
		// flags are cleared before the checks below; none of those checks can then raise errors
		// for it.
		if(pojo.getIntegraAgrupamentoDocto()){
			pojo.setContaCaixaReceber(null);
			pojo.setContaCaixaPagar(null);
			pojo.setTipoLancamentoBancoReceber(null);
			pojo.setTipoLancamentoBancoPagar(null);
			pojo.setContaBancaria(null);
			pojo.setAdmCartaoFinanceira(null);
			pojo.setConvenio(null);

			pojo.setIntegraConvenio(false);
			pojo.setIntegraCartaoFinanceira(false);
			pojo.setIntegraChPreDatado(false);
			pojo.setIntegraBanco(false);
			pojo.setIntegraCaixa(false);
			pojo.setIntegraCredito(false);
		}
		
		
		// With the card flag on, the administrator is reloaded and must exist; with it off, an
		// administrator that is still filled in is reported as an error instead of being cleared.
		if(pojo.getIntegraCartaoFinanceira()){
			pojo.setAdmCartaoFinanceira(recarregaAdmCartaoFinanceira(pojo.getAdmCartaoFinanceira()));
			if(pojo.getAdmCartaoFinanceira()==null){
				msg.adicionarErro("A integração com administradora de cartão ou financeira está marcada, então é necessário o preenchimento do campo administradora de cartão ou financeira.");
			}
		} else if(pojo.getAdmCartaoFinanceira() != null) {
			msg.adicionarErro("A integração com administradora de cartão ou financeira não está marcada, então não é necessário o preenchimento do campo administradora de cartão ou financeira.");
		}
		
		// The bank account is reloaded whatever the flags say; no rule ties it to an integration
		// flag.
		pojo.setContaBancaria(recarregaContaBancaria(pojo.getContaBancaria()));
		// With caixa integration on, both cash accounts are reloaded but neither is required; with
		// it off, each one still filled in gets its own error.
		if(pojo.getIntegraCaixa()){
			pojo.setContaCaixaPagar(recarregaContaCaixa(pojo.getContaCaixaPagar()));
			pojo.setContaCaixaReceber(recarregaContaCaixa(pojo.getContaCaixaReceber()));
		}else{
			if(pojo.getContaCaixaPagar() != null){
				msg.adicionarErro("A integração com caixa não está marcada, então não é necessário o preenchimento do campo conta caixa a pagar.");
			}
			if(pojo.getContaCaixaReceber() !=null){
				msg.adicionarErro("A integração com caixa não está marcada, então não é necessário o preenchimento do campo conta caixa a receber.");
			}
		}
		
		
		// Same pattern as the card check: required and reloaded when the flag is on, an error when
		// present with the flag off.
		if(pojo.getIntegraConvenio()){
			pojo.setConvenio(recarregaConvenio(pojo.getConvenio()));
			if(pojo.getConvenio()==null){
				msg.adicionarErro("A integração com convênio está marcada, então é necessário o preenchimento do campo convênio.");
			}
		}else if(pojo.getConvenio() != null){
			msg.adicionarErro("A integração com convênio não está marcada, então não é necessário o preenchimento do campo convênio.");
		}
		
		// Bank integration needs at least one of the two entry types; for example pay set and
		// receive empty passes, both empty fails.
		if(pojo.getIntegraBanco()){
			pojo.setTipoLancamentoBancoPagar(recarregaTipoLancamentoBanco(pojo.getTipoLancamentoBancoPagar()));
			pojo.setTipoLancamentoBancoReceber(recarregaTipoLancamentoBanco(pojo.getTipoLancamentoBancoReceber()));
			if(pojo.getTipoLancamentoBancoPagar()==null && pojo.getTipoLancamentoBancoReceber()==null){
				msg.adicionarErro("A integração com banco está marcada, então é necessário o preenchimento de pelo menos um dos campos de tipo de lançamento de banco.");
			}
		}else{
			if(!pojo.getIntegraBanco()&&pojo.getTipoLancamentoBancoPagar()!=null){
				msg.adicionarErro("A integração com banco não está marcada, então não é necessário o preenchimento do campo tipo de lançamento de banco a pagar.");		
			}
			if(!pojo.getIntegraBanco()&&pojo.getTipoLancamentoBancoReceber()!=null){
				msg.adicionarErro("A integração com banco não está marcada, então não é necessário o preenchimento do campo tipo de lançamento de banco a receber.");
			}
		}
		
		// Runs after the agrupamento reset, so an agrupamento form counts zero integrations here.
		validaIntegracoes(pojo, msg);
		
		// Conta contábil and apelido exclude each other, and an apelido is further accepted only
		// when bank integration is on.
		if(pojo.getContaContabil() != null && pojo.getApelidoContabilidade() != null){
			msg.adicionarErro("Não é permitido informar a conta contábil e o apelido ao mesmo tempo. Informe apenas um deles e tente novamente.");
		}
		if((pojo.getApelidoContabilidade() != null) && !NullUtil.booleanNotNull(pojo.getIntegraBanco())){
			msg.adicionarErro("Só é permitido informar um apelido quando a forma de pagamento integra com banco.");
		}
		
		// All errors gathered above reach ValidationUtil in a single list, before the inherited
		// validation.
		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	/**
	 * Counts the six integration flags, agrupamento excluded, and allows at most two, where a pair
	 * must include caixa. Example: banco plus caixa counts 2 with caixa on and is accepted; banco
	 * plus convênio counts 2 without caixa and gets the second message; banco, caixa and crédito
	 * count 3 and get the first.
	 */
	private void validaIntegracoes(Pojo pojo, ListaMensagens msg) {
		Integer qtdeIntegracoes = 0;
		if(NullUtil.booleanNotNull(pojo.getIntegraBanco())){
			qtdeIntegracoes += 1;
		}
		if(NullUtil.booleanNotNull(pojo.getIntegraCaixa())){
			qtdeIntegracoes += 1;
		}
		if(NullUtil.booleanNotNull(pojo.getIntegraCartaoFinanceira())){
			qtdeIntegracoes += 1;
		}
		if(NullUtil.booleanNotNull(pojo.getIntegraChPreDatado())){
			qtdeIntegracoes += 1;
		}
		if(NullUtil.booleanNotNull(pojo.getIntegraConvenio())){
			qtdeIntegracoes += 1;
		}
		if(NullUtil.booleanNotNull(pojo.getIntegraCredito())){
			qtdeIntegracoes += 1;
		}
		
		if(qtdeIntegracoes > 2){
			msg.adicionarErro("Só é permitido marcar no máximo dois tipos de integrações. Caso seja marcada duas uma delas deve ser a integração com o caixa.");
		}else if((qtdeIntegracoes == 2)&&!NullUtil.booleanNotNull(pojo.getIntegraCaixa())){
			msg.adicionarErro("Só é permitido marcar duas integrações caso uma delas seja a integração com o caixa.");
		}
		
	}



	/**
	 * Each collaborator getter fails fast with ConfigurationException when its setter was never
	 * called, so a missing wiring shows on first use with a readable message.
	 */
	public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
		if(admCartaoFinanceiraBO == null){
			throw new ConfigurationException("o AdmCartaoFinanceiraBO não está configurado.");
		}
		return admCartaoFinanceiraBO;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if(contaCaixaBO == null){
			throw new ConfigurationException("A ContaCaixaBO não está configurado");
		}
		return contaCaixaBO;
	}

	public ConvenioFinanceiroBO<ConvenioFinanceiro> getConvenioFinanceiroBO() {
		if(convenioFinanceiroBO == null){
			throw new ConfigurationException("O ConvenioFinanceiroBO não está configurado.");
		}
		return convenioFinanceiroBO;
	}

	public TipoLancamentoBancoBO<TipoLancamentoBanco> getTipoLancamentoBancoBO() {
		if(tipoLancamentoBancoBO == null){
			throw new ConfigurationException("O TipoLancamentoBancoBO não está configurado.");
		}
		return tipoLancamentoBancoBO;
	}

	/**
	 * Setter injection points for the collaborators; the value is not checked here, the getters do
	 * that.
	 */
	public void setAdmCartaoFinanceiraBO(
			AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
		this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}

	public void setConvenioFinanceiroBO(
			ConvenioFinanceiroBO<ConvenioFinanceiro> convenioFinanceiroBO) {
		this.convenioFinanceiroBO = convenioFinanceiroBO;
	}

	public void setTipoLancamentoBancoBO(
			TipoLancamentoBancoBO<TipoLancamentoBanco> tipoLancamentoBancoBO) {
		this.tipoLancamentoBancoBO = tipoLancamentoBancoBO;
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		if(contaBancariaBO == null){
			throw new ConfigurationException("a ContaBancariaBo não está configurado.");
		}
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}



	/**
	 * Null input is ignored. Existing records keep their ativo value even when it is null; only a
	 * new record without an id and with ativo unset defaults to active.
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		
		if(pojo == null){
			return;
		}
		
		// The description values are discarded; the reads only touch the linked bank entry types
		// before the object is shown.
		if(pojo.getTipoLancamentoBancoReceber() != null){
			pojo.getTipoLancamentoBancoReceber().getDescricao();
		}
		
		if(pojo.getTipoLancamentoBancoPagar() != null){
			pojo.getTipoLancamentoBancoPagar().getDescricao();
		}
		
		if (pojo.getId() == null && pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
	}



	/**
	 * True when some payment form uses the given type as its receive or pay entry type; the pay
	 * query runs only when the receive query finds nothing, because of the short-circuit or.
	 */
	@Override
	public Boolean filtraFormaPagPorTipoLancamentoBanco(
			TipoLancamentoBanco tipo) {
		boolean retorno = false;
		if(((FormaPagamentoDAO<Pojo>)this.getDao()).verExisFormaPorTipoLanBanc(tipo, "tipoLancamentoBancoReceber") 
				|| ((FormaPagamentoDAO<Pojo>)this.getDao()).verExisFormaPorTipoLanBanc(tipo, "tipoLancamentoBancoPagar")){
			retorno = true;
		}
		return retorno;
	}


	@Override
	public Pojo buscaFormaPagamentoPorDevolucao(){
		// Delegates to the DAO query for the devolução form; which form qualifies is decided
		// there.
		return ((FormaPagamentoDAO<Pojo>)this.getDao()).buscaFormaPagamentoPorDevolucao();
	}
}
