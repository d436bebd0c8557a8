/*
 * Builds, compares and validates date ranges (Periodo) and hour ranges (PeriodoHora). Factory
 * methods produce a range for a day, week, month, semester, year, a number of past days or a
 * fortnight, around a given date or DateUtil's current date. A value can be projected over a range
 * from the share of its working days already elapsed. Calendar arithmetic is left to DateUtil.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.enumeration.Meses;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PeriodoUtil {

	private PeriodoUtil() {
	}

	/**
	 * Empty only when null or both dates are null; a range with one date set is not empty, which
	 * lets validaPeriodo report the missing date.
	 */
	public static boolean isEmpty(Periodo per) {
		if ((per==null || (per.getDataInicio()==null && per.getDataFinal()==null)))
			return true;
		return false;
	}
	
	public static boolean isEmpty(PeriodoHora per) {
		if ((per==null || (per.getHoraInicio()==null && per.getHoraFinal()==null)))
			return true;
		return false;
	}

	/**
	 * A null argument counts as a range with both dates null. After the first test, each date pair
	 * is either both null or both set, and the reference check skips equals for the null-null
	 * case.
	 */
	public static boolean equals(Periodo per1, Periodo per2) {
		if (per1==null)
			per1 = new Periodo();
		if (per2==null)
			per2 = new Periodo();
		if ((per1.getDataInicio()==null && per2.getDataInicio()!=null) 
				|| (per1.getDataInicio()!=null && per2.getDataInicio()==null)
				|| (per1.getDataFinal()==null && per2.getDataFinal()!=null)
				|| (per1.getDataFinal()!=null && per2.getDataFinal()==null)
			)
			return false;
		if (((per1.getDataInicio()!=per2.getDataInicio() && !per1.getDataInicio().equals(per2.getDataInicio())))
				|| ((per1.getDataFinal()!=per2.getDataFinal() && !per1.getDataFinal().equals(per2.getDataFinal()))))
			return false;
		return true;
	}

	public static boolean equals(PeriodoHora per1, PeriodoHora per2) {
		if (per1==null)
			per1 = new PeriodoHora();
		if (per2==null)
			per2 = new PeriodoHora();
		if ((per1.getHoraInicio()==null && per2.getHoraInicio()!=null) 
				|| (per1.getHoraInicio()!=null && per2.getHoraInicio()==null)
				|| (per1.getHoraFinal()==null && per2.getHoraFinal()!=null)
				|| (per1.getHoraFinal()!=null && per2.getHoraFinal()==null)
			)
			return false;
		
		if (per1.getHoraInicio()!=per2.getHoraInicio() && !per1.getHoraInicio().equals(per2.getHoraInicio()))
			return false;
		
		if (per1.getHoraFinal()!=per2.getHoraFinal() && !per1.getHoraFinal().equals(per2.getHoraFinal()))
			return false;
		
		return true;
	}

	public static boolean dentroPeriodo(Date data, Periodo per) {
		return DateUtil.dentroDoPeriodo(data, per.getDataInicio(), per.getDataFinal());
	}

	/**
	 * An empty range is valid. Both null checks run because &= evaluates its right side, so a
	 * range missing both dates adds two messages. The order check runs only when both dates are
	 * set.
	 */
	public static boolean validaPeriodo(Periodo per, String descricaoRegistro, String descricaoCampo, ListaMensagens msg) {
		boolean ok = true;
		if (!PeriodoUtil.isEmpty(per)) {
			
			String descricaoRegistroCampo = descricaoCampo;
			if (!NullUtil.isEmpty(descricaoRegistro))
				descricaoRegistroCampo = descricaoRegistro+": "+descricaoCampo;
			
			String descricaoDataInicio = descricaoRegistroCampo+": data inicial";
			String descricaoDataFinal = descricaoRegistroCampo+": data final";
			
			ok &= ValidationUtil.validaCampoNaoNulo(msg, descricaoDataInicio, per.getDataInicio());
			ok &= ValidationUtil.validaCampoNaoNulo(msg, descricaoDataFinal, per.getDataFinal());
			if (ok)
				ok &= ValidationUtil.maiorIgualA(per.getDataFinal(), per.getDataInicio(), descricaoRegistroCampo, "Data final", "data inicial", msg);
		}
		return ok;
	}

	public static int diasUteis(Periodo per) {
		// The day after the final date is passed as the end argument to
		// DateUtil.diferencaDiasUteis.
		return DateUtil.diferencaDiasUteis(per.getDataInicio(), DateUtil.incrementaDia(per.getDataFinal()));
	}

	public static int diasUteisTranscorridos(Periodo per, Date data) {
		return DateUtil.diasUteisTranscorridos(data, per.getDataInicio(), per.getDataFinal());
	}

	@SuppressWarnings("deprecation")
	public static double projecao(Periodo per, Date data, double valor) {
		int totalDias = diasUteis(per);
		int transcorrido = diasUteisTranscorridos(per, data);
		return transcorrido==0 ? 0.0 : valor*totalDias/transcorrido;
	}
	
	public static BigDecimal projecao(Periodo per, Date data, BigDecimal valor){
		// Rounds the double result half-up to valor's own scale, so 33.3333 from a valor of scale
		// 2 becomes 33.33.
		return new BigDecimal(projecao(per, data, valor.doubleValue())).setScale(valor.scale(), RoundingMode.HALF_UP);
	}

	public static Periodo hoje() {
		Date data = DateUtil.getDataAtual();
		return dia(data);
	}

	public static Periodo semana() {
		Date data = DateUtil.getDataAtual();
		return semana(data);
	}

	public static Periodo mes() {
		Date data = DateUtil.getDataAtual();
		return mes(data);
	}
	
	public static Periodo mesPassado() {
		// Steps back one month from the start of the current month, so the whole previous month is
		// covered whatever today's day is.
		Date data = DateUtil.incrementaMes(DateUtil.getInicioMes(),-1);
		return mes(data);
	}	
	
	public static Periodo semestre() {
		Date data = DateUtil.getDataAtual();
		return semestre(data);
	}

	public static Periodo ano() {
		Date data = DateUtil.getDataAtual();
		return ano(data);
	}
	
	@Deprecated
	public static Periodo mesCorrente() {
		return mes();
	}

	public static Periodo dia(Date data) {
		return new Periodo(data, data);
	}

	public static Periodo semana(Date data) {
		return new Periodo(DateUtil.getInicioSemana(data), DateUtil.getFinalSemana(data));
	}

	public static Periodo semestre(Date data) {
		return new Periodo(DateUtil.getInicioSemestre(data), DateUtil.getFinalSemestre(data));
	}

	public static Periodo mes(Date data) {
		return new Periodo(DateUtil.getInicioMes(data), DateUtil.getFinalMes(data));
	}

	public static Periodo ano(Date data) {
		return new Periodo(DateUtil.getInicioAno(data), DateUtil.getFinalAno(data));
	}

	public static Periodo cria(TipoPeriodo tipo) {
		return cria(tipo, DateUtil.getDataAtual());
	}

	public static Periodo cria(TipoPeriodo tipo, Date data) {
		// A null tipo makes the switch throw NullPointerException; constants without a case fall
		// through to InvalidParameterException.
		switch (tipo) {
		case DIARIO:
			return dia(data);			
		case SEMANAL:
			return semana(data);			
		case MENSAL:
			return mes(data);			
		case SEMESTRAL:
			return semestre(data);			
		case ANUAL:
			return ano(data);			
		}
		throw new InvalidParameterException("Tipo desconhecido: "+tipo);
	}

	public static Periodo diasRetroativos(int dias) {
		return diasRetroativos(DateUtil.getDataAtual(), dias);
	}

	public static Periodo diasRetroativos(Date data, int dias) {
		// Spans from dias days before data up to data itself.
		return new Periodo(DateUtil.decrementaDia(data, dias), data);
	}
	
	public static Periodo minimoMaximoPadrao(){
		return new Periodo(DateUtil.MINIMO_PADRAO, DateUtil.MAXIMO_PADRAO);
	}
	
	/**
	 * The month number is mes's 1-based position in Meses.values(), padded to two digits, so the
	 * third constant gives "03". The first fortnight runs from day 1 to 15; any other Quinzena
	 * runs from day 16 to the month's last day.
	 */
	public static Periodo PeriodoCiclo(Quinzena quinzena, Meses mes, Integer ano){
		String strMes = new String();
		Integer i=0;
		for(Meses mesAux : Meses.values()){
			i = i + 1;
			if(mesAux.equals(mes)){
				strMes = i.toString();
				break;
			}
		}
		strMes = StringUtil.padLeft(strMes, 2, '0');
		Date dataInicial = null;
		Date dataFinal = null;
		Periodo periodoCiclo = null;
		if(quinzena.equals(Quinzena.PRIMEIRA_QUINZENA)){
			try {
				dataInicial = new SimpleDateFormat("dd/MM/yyyy")
						.parse("01/" + strMes + "/" + ano.toString());
				dataFinal = new SimpleDateFormat("dd/MM/yyyy")
						.parse("15/" + strMes + "/" + ano.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			periodoCiclo = new Periodo(dataInicial, dataFinal);
		}else{
			try {
				dataInicial = new SimpleDateFormat("dd/MM/yyyy")
							.parse("16/" + strMes + "/" + ano.toString());
				dataFinal = DateUtil.getFinalMes(dataInicial);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			periodoCiclo = new Periodo(dataInicial, dataFinal);
		}
		return periodoCiclo;
	}

}
