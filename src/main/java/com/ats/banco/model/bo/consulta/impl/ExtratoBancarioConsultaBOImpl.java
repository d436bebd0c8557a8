/*
 * Backs the bank statement query. It validates the statement filter and works out an account's
 * opening balance and its credit or debit total for a period. The figures themselves come from an
 * injected MovimentoBancarioBO, which must be set through its setter before saldoAnterior or
 * totalCreditoDebito is called, since both read it through the getter.
 */
package com.ats.banco.model.bo.consulta.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.bo.consulta.ExtratoBancarioConsultaBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.Date;

public class ExtratoBancarioConsultaBOImpl<Pojo extends MovimentoBancario, Filtro extends ExtratoBancarioFilter> extends GenericBO<Pojo, Long> implements ExtratoBancarioConsultaBO<Pojo, Filtro> {

	/**
	 * Source of every balance and total figure in this class; it stays null until
	 * setMovimentoBancarioBO is called.
	 */
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;

	@Override
	public Double saldoAnterior(ContaBancaria conta, Date data) {
		// With no account or no date there is nothing to look up, so the method returns 0.0
		// instead of calling the delegate.
		if (conta != null && data != null) {
			return getMovimentoBancarioBO().getSaldoMovimentoAnterior(conta, data);
		}
		return 0.0;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	@Override
	public void validaFiltros(ExtratoBancarioFilter filtros) {
		// A filter without an account is rejected at once with a single message asking for bank,
		// agency and account, so the chain below always starts from a non-null account.
		if (filtros.getContaBancaria() != null) {

			// Each check is followed by valida(), and the argument of the next check is only
			// evaluated after that call returns. If valida() stops on a failed check, a null
			// agency is reported before getBanco() is reached. The last check fails when the
			// period's start date is after its end date.
			new ValidationDSL()
					.naoNulo("Conta", filtros.getContaBancaria())
					.valida()
					.naoNulo("Agência", filtros.getContaBancaria().getAgenciaBancaria())
					.valida()
					.naoNulo("Banco", filtros.getContaBancaria().getAgenciaBancaria().getBanco())
					.valida()
					.falso("Para realizar a consulta é necessário informar um período de movimento final maior que o inicial.",
							filtros.getPeriodoMovimento().getDataInicio().after(filtros.getPeriodoMovimento().getDataFinal()))
					.valida();
		} else {
			throw new ValidationException("Dados bancários inválidos.\n Informe um banco, agência e conta para realizar a consulta.");
		}
	}

	@Override
	public Double totalCreditoDebito(ContaBancaria contaBancaria, Date dataInicio, Date dataFinal, TipoDebCred tipo) {
		ListaMensagens msg = new ListaMensagens();
		if (dataInicio == null) {
			// A missing start or end date falls back to the matching bound of the current month
			// from PeriodoUtil.mesCorrente(), so a call with both dates null totals the current
			// month.
			dataInicio = PeriodoUtil.mesCorrente().getDataInicio();
		}
		if (dataFinal == null) {
			dataFinal = PeriodoUtil.mesCorrente().getDataFinal();
		}
		// Example: a start on the 10th with an end on the 5th adds an error, while equal dates
		// pass because after() is strict.
		if (dataInicio != null && dataFinal != null && dataInicio.after(dataFinal)) {
			msg.adicionarErro("A data final deve ser maior que a inicial.");
		}
		if (contaBancaria == null) {
			msg.adicionarAlerta("O preenchimento da conta báncaria e obrigatoria");
		} else {
			// Only the first missing level of the account is reported: no agency, or else an
			// agency with no bank.
			if (contaBancaria.getAgenciaBancaria() == null)
				msg.adicionarAlerta("O preenchimento da agência e obrigatorio");
			else if (contaBancaria.getAgenciaBancaria().getBanco() == null)
				msg.adicionarAlerta("O preenchimento do banco e obrigatorio");
		}
		if (tipo == null) {
			msg.adicionarAlerta("Favor informar o tipo do total a ser informado") ;
		}
		// All collected errors and alerts are handed over in one call, and this happens before the
		// delegate is queried.
		ValidationUtil.trataMensagens(msg);
		// The delegate's Double result is passed through NullUtil.doubleNotNull before it is
		// returned.
		return NullUtil.doubleNotNull(getMovimentoBancarioBO().totalCreditoDebito(contaBancaria, dataInicio, dataFinal,tipo));
	}

}
