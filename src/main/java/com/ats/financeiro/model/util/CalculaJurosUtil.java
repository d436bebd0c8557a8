/*
 * Computes late interest on a value from a monthly percentage rate, either simple or compound.
 * calcular returns 0 unless a value and a non-negative rate are given and validaPeriodo finds the
 * current date past the due date plus grace. It then dispatches on TipoJuros, and each formula
 * gets its day count from calculaAtraso and cuts its result to cents.
 */
package com.ats.financeiro.model.util;

import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalculaJurosUtil {

	public static Double calcular(Double valor, Double taxa, TipoJuros tipoJuros, Date dataVencimento, Date dataAtual, Integer carencia, TipoCobrancaCarenciaUltrapassada atrasoCarencia) {
		Double juros = 0D;
		
		if(valor != null && taxa != null && taxa >= 0 && CalculaJurosUtil.validaPeriodo(dataVencimento, dataAtual, carencia) == true ){
			if(tipoJuros.equals(TipoJuros.SIMPLES)) {
				juros = CalculaJurosUtil.calculaJurosSimples(valor, taxa, dataVencimento, dataAtual, carencia, atrasoCarencia);
			} else if(tipoJuros.equals(TipoJuros.COMPOSTO)) {
				juros = CalculaJurosUtil.calculaJurosCompostos(valor, taxa, dataVencimento, dataAtual, carencia, atrasoCarencia);
			}
		}
		
		return juros;
	}

	/**
	 * Due today and evaluated numeroDias later with no grace, so only a positive numeroDias can
	 * produce interest.
	 */
	public static Double calcular(Double valor, Double taxa, TipoJuros tipoJuros, Integer numeroDias) {
		return CalculaJurosUtil.calcular(valor, taxa, tipoJuros, DateUtil.getDataAtual(), DateUtil.incrementaDia(DateUtil.getDataAtual(), numeroDias), 0, TipoCobrancaCarenciaUltrapassada.EXCESSO);
	}
	
	private static final Double calculaJurosCompostos(Double valor, Double taxaMensal, Date dataVencimento, 
			                                          Date dataAtual, Integer carencia, TipoCobrancaCarenciaUltrapassada atrasoCarencia){
		Double juros = 0D;
		Double taxaDiaria = 0D;
		Integer atraso = 1;
		// Exponent close to one thirtieth, turning the monthly factor into a daily one; a 3% rate
		// gives a daily factor near 1.000986.
		double radical30 = 0.03333;
		int um = 1;
		
		taxaDiaria = (1+(taxaMensal/100));
		taxaDiaria = Math.pow(taxaDiaria, radical30);
		taxaDiaria = CalculaJurosUtil.truncar(taxaDiaria, 5);
		
		atraso = CalculaJurosUtil.calculaAtraso(dataVencimento, dataAtual, carencia, atrasoCarencia);
		
		// The amount is cut to cents before the principal is subtracted, and the difference is cut
		// again.
		juros = valor * Math.pow(taxaDiaria, atraso);
		juros = CalculaJurosUtil.truncar(juros, 2);
		juros = juros - valor;
		juros = CalculaJurosUtil.truncar(juros, 2);
		
		return juros;
	}
	
	private static final Integer calculaAtraso(Date dataVencimento, Date dataAtual, Integer carencia,
			TipoCobrancaCarenciaUltrapassada atrasoCarencia) {
		
		Integer atraso = 1;
		Calendar calendarVencimento = new GregorianCalendar();
		Calendar calendarAtual = new GregorianCalendar();
		
		calendarVencimento.setTime(dataVencimento);
		calendarAtual.setTime(dataAtual);
		
		if(atrasoCarencia.equals(TipoCobrancaCarenciaUltrapassada.TODO_PERIODO)) {
			atraso = diferencaEmDias(calendarVencimento, calendarAtual);
		} else {
			calendarVencimento.add(Calendar.DATE, carencia);
			atraso = diferencaEmDias(calendarVencimento, calendarAtual);
		}
		
		return atraso;
	}

	protected static final Integer diferencaEmDias(Calendar c1, Calendar c2){
		
		if(c1 != null && c2 != null) {
		
			// Adding each calendar's zone and daylight offsets compares local wall-clock times, so
			// a daylight-saving change between the dates shifts nothing.
			Long m1 = c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
			Long m2 = c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);
			
			// Integer division truncates toward zero, so 36 hours counts as 1 day.
			Long numDias  = (m2 - m1)/(1000*60*60*24);
			
			return numDias.intValue();
		} else {
			return 0;
		}
	}
	
    private static final Double calculaJurosSimples(Double valor, Double taxa, 
                                                     Date dataVencimento, Date dataAtual, 
                                                     Integer carencia, TipoCobrancaCarenciaUltrapassada atrasoCarencia){
        Double juros = 0D;
        // Monthly percentage spread evenly over 30 days; a rate of 3 becomes 0.001, so a value of
        // 1000 that is 10 days late yields 10.0.
        double taxaDiara = taxa/100/30;
        Integer atraso = 0;
        
    	atraso = CalculaJurosUtil.calculaAtraso(dataVencimento, dataAtual, carencia, atrasoCarencia);
        
        juros = valor * atraso * taxaDiara;
        
        juros = CalculaJurosUtil.arrendondar(juros);
        
        return juros;
    }
    
	protected static final Boolean validaPeriodo(Date dataInicial, Date dataAtual, Integer carencia ){
		Calendar calendar = new GregorianCalendar();
		Date dataValida = null;

		if( dataInicial != null && dataAtual != null ){
			calendar.setTime(dataInicial);
			calendar.add(Calendar.DATE, carencia);
			dataValida = calendar.getTime();

			// Strictly after: with a due date on the 10th and 2 grace days, a current date of the
			// 12th at the same time of day gives false.
			if(dataAtual.after(dataValida)) {
				return true;
			} else {
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	protected static final Double arrendondar(Double valor){
		Double novoValor = 0D;
		
		novoValor = valor * 100;
		// Rounding to 15 significant digits strips binary noise such as 1000.0000000000001 before
		// the ceiling. The ceiling then rounds up to the cent, so 1.2341 gives 1.24.
		novoValor = BigDecimal.valueOf(novoValor).round(new MathContext(15)).doubleValue();
		novoValor = Math.ceil(novoValor);
		novoValor = Math.floor(novoValor);
		novoValor = novoValor/100;
		
		return novoValor;
	}
	
	protected static final Double truncar(Double valor, Integer quant){
		String tmp = "0.0";
		Double novoValor = 0D;
		
		if( valor != null ){
			// Digits come from toString and are cut toward zero. A scale of at least 1 keeps a dot
			// for the split, so 1.0009857 at 5 places gives 1.00098.
			tmp = new BigDecimal(valor.toString()).setScale(Math.max(quant, 1), RoundingMode.DOWN).toPlainString();
			String[] arreio = tmp.split("\\.");
			tmp = arreio[1];

			if(tmp.length() > quant){
				tmp = tmp.substring(0, quant);
			}
			else{
				tmp = tmp.substring(0, tmp.length());
			}
			tmp = arreio[0] + "." + tmp;
			novoValor = Double.parseDouble(tmp);
		}
		
		return novoValor;
	}
}
