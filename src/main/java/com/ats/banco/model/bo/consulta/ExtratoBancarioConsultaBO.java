package com.ats.banco.model.bo.consulta;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.bo.BO;

import java.util.Date;

public interface ExtratoBancarioConsultaBO<Pojo extends MovimentoBancario, Filtro extends ExtratoBancarioFilter> extends BO<Pojo> {
	/**
	 * Permite buscar o saldo anterior de uma conta bancária em uma data específica. 
	 * @param conta - (ContaBancaria)
	 * @param data - (Date)
	 * @return Double
	 */
	Double saldoAnterior(ContaBancaria conta, Date data);

	/**
	 * Reports invalid filters by throwing ValidationException instead of returning a result.
	 */
	void validaFiltros(ExtratoBancarioFilter filtro);

	/**
	 * Same signature as MovimentoBancarioBO.totalCreditoDebito; the implementation validates its
	 * inputs and then delegates there.
	 */
	Double totalCreditoDebito(ContaBancaria cb, Date dataInicio, Date dataFim, TipoDebCred tipo);
}
