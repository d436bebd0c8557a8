/*
 * Computes a one-off late fine as a percentage of a value, and the value plus that fine. The fine
 * is charged only when the current date is strictly after the due date plus grace days, and
 * results are rounded up to cents with BigDecimal CEILING.
 */
package com.ats.financeiro.model.util;

import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalculaMultaUtil {
	
	
	public static Double calcular(Double valor, Double taxa, Date dataVencimento, Date dataAtual, Integer carencia){
		Double multa = 0D;

		if(valor != null && taxa != null && taxa >= 0 && CalculaMultaUtil.validaPeriodo(dataVencimento, dataAtual, carencia) == true) {
			multa = BigDecimal.valueOf(valor).multiply(BigDecimal.valueOf(taxa)).divide(BigDecimal.valueOf(100)).doubleValue();
		}
		// Rounding applies even when no fine is charged; for example, 1234.56 at 2% gives 24.6912,
		// which rounds up to 24.7.
		multa = CalculaMultaUtil.arrendondar(multa);

		return multa;
	}
	
	/**
	 * Due today and checked numeroDias later with no grace.
	 */
	public static Double calcula(Double valor, Double taxa, Integer numeroDias) {
		return calcular(valor, taxa, DateUtil.getDataAtual(), DateUtil.incrementaDia(DateUtil.getDataAtual(), numeroDias), 0);
	}
	
	
	protected static final Boolean validaPeriodo(Date dataInicial, Date dataAtual, Integer carencia ){
		Calendar calendar = new GregorianCalendar();
		Date dataValida = null;
		
		if( dataInicial != null && dataAtual != null ){
			calendar.setTime(dataInicial);
			calendar.add(Calendar.DATE, carencia);
			dataValida = calendar.getTime();

			if(dataAtual.after(dataValida)) {
				return true;
			} else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	public static Double montanteAcumulado(Double valor, Double taxa, Date dataVencimento, Date dataAtual, Integer carencia){
		Double multa = 0D;
		
		if(valor != null && taxa != null && taxa >= 0) {
			// Returns 0, not the value, when the value or rate is missing; otherwise it returns
			// the value plus the fine, for example 1234.56 + 24.7 = 1259.26.
			multa = BigDecimal.valueOf(valor).add(BigDecimal.valueOf(calcular(valor, taxa, dataVencimento, dataAtual, carencia))).doubleValue();
			multa = CalculaMultaUtil.arrendondar(multa);
		}
	
		return multa;
	}


	protected static final Double arrendondar(Double valor){
		Double novoValor = 0D;
		
		novoValor = BigDecimal.valueOf(valor).setScale(2, RoundingMode.CEILING).doubleValue();
		
		return novoValor;
	}
}
