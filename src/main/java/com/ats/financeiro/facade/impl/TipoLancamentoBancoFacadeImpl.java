/*
 * Facade for bank entry types that, on top of the generic registration facade, lists all records
 * and answers two yes/no checks. One check is delegated to the entity's own BO. The other refuses
 * a change when a payment method or a bank movement already refers to the given entry type. The
 * two BOs for those lookups are set by setters, and their getters throw a ValidationException
 * while unset.
 */
package com.ats.financeiro.facade.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.financeiro.facade.TipoLancamentoBancoFacade;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.bo.TipoLancamentoBancoBO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class TipoLancamentoBancoFacadeImpl<Pojo extends TipoLancamentoBanco> extends GenericCadastroFacade<Pojo> implements TipoLancamentoBancoFacade<Pojo> {
	
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	
	private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;
	
	@Override
	public Collection<Pojo> buscaTudo() {
		return this.getBo().buscaTodos();
	}

	@Override
	public boolean validaAlterarCentroContaCx(final Pojo pojo){
		// The BO from getBo() is cast to TipoLancamentoBancoBO, so a BO of any other type
		// configured here ends in a ClassCastException.
		return ((TipoLancamentoBancoBO)getBo()).getValidaContaCxCentroCusto(pojo);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean alteracaoPermitidaMovFormaPag(final Pojo filtroEntidade) {
		boolean retorno = true;
		
		// Payment methods are checked first; when one matches, the bank movement BO is never
		// asked, so its missing configuration only fails when no payment method refers to the
		// entity.
		if(this.getFormaPagamentoBO().filtraFormaPagPorTipoLancamentoBanco(filtroEntidade)){
			retorno = false;
		}else if(this.getMovimentoBancarioBO().filtraMovimBancPorTipoLancamentoBanco(filtroEntidade)){
			retorno = false;
		}
		
		return retorno;
	}

	public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
		if(this.formaPagamentoBO == null){
			throw new ValidationException("Forma de pagamento BO não configurado");
		}else{
			return formaPagamentoBO;
		}
	}

	public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
		this.formaPagamentoBO = formaPagamentoBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if(this.movimentoBancarioBO == null){
			throw new ValidationException("Movimento bancario BO não configurado");
		}else{
			return movimentoBancarioBO;
		}
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}
	
}
