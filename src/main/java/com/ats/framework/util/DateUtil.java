package com.ats.framework.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DateFormatException;
import com.ats.framework.util.enumeration.DiasSemana;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.bind.DatatypeConverter;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Funcionalidades para modificar datas.
 */
public class DateUtil {
    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance; patterns use the
     * JVM default locale and time zone. These fields must stay declared above MINIMO_PADRAO and
     * MAXIMO_PADRAO, which parse through them during class initialization.
     */
    private static final ThreadLocal<SimpleDateFormat> format         = criaFormatador("dd/MM/yyyy");
    private static final ThreadLocal<SimpleDateFormat> timeFormat     = criaFormatador("HH:mm:ss");
    private static final ThreadLocal<SimpleDateFormat> shortTimeFormat     = criaFormatador("HH:mm");
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = criaFormatador("dd/MM/yyyy HH:mm:ss.SSS");
    private static final ThreadLocal<SimpleDateFormat> fileNameFormat = criaFormatador("yyyyMMdd");
    private static final ThreadLocal<SimpleDateFormat> amdFormat = criaFormatador("yyyy-MM-dd");
    
    public static final Date MINIMO_PADRAO = stringParaData("01/01/1900");
    public static final Date MAXIMO_PADRAO = stringParaData("31/12/2999");

    private DateUtil() {
    }

    public static String dataParaString(Date data) {
        return (data == null) ? null : getFormat().format(data);
    }
    
    public static String horaParaString(Date hora) {
    	return (hora == null) ? null : getTimeFormat().format(hora);
    }

    public static String dataHoraMinutoSegundoParaString(Date dataHora) {
        return (dataHora == null) ? null : getDateTimeFormat().format(dataHora);
    }
    
    public static String horaMinuto(Date hora) {
    	return (hora == null) ? null : getShortTimeFormat().format(hora);
    }

    public static String dataHoraParaString(Date dataHora) {
        return (dataHora == null) ? null : dataParaString(dataHora) + " " + horaParaString(dataHora);
    }

    /**
     * The formatter is lenient by default, so an out-of-range value such as 31/02/2023 rolls over
     * to 03/03/2023 instead of failing.
     */
    public static Date stringParaData(String str) {
        try {
            return getFormat().parse(str);
        } catch (ParseException e) {
            throw new DateFormatException(MessageFormat.format("\"{0}\" não é uma data válida.", str), e);
        }
    }
    
	public static Date stringSemanaHoraParaData(String data) {
		String dataFormata = "";
		try {
			// Reads English names with Locale.US, for example "Tue Mar 5 2024", rewrites it as
			// 05/03/2024 and parses that, so the result is midnight of that day.
			dataFormata = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("EEE MMM d yyyy", Locale.US).parse(data));
			return getFormat().parse(dataFormata);
		} catch (ParseException e) {
			throw new DateFormatException(MessageFormat.format("\"{0}\" não é uma data válida.", data), e);
		}
	}
	
	public static Date amdParaData(String str) {
		try {
			return getAmdFormat().parse(str);
		} catch (ParseException e) {
			throw new DateFormatException(MessageFormat.format("\"{0}\" não é uma data válida.", str), e);
		}
	}

	/**
	 * Fewer than two colons selects HH:mm ("08:30"), otherwise HH:mm:ss ("08:30:15"). The result
	 * carries the date 01/01/1970 of the default zone.
	 */
	public static Date stringParaHora(String str) {
    	try{
	        str = NullUtil.stringNotNull(str);
	    	
	        if (StringUtil.contaCaracter(':', str) < 2) {
	        	return getShortTimeFormat().parse(str);
	        } else {
	        	return getTimeFormat().parse(str);
	        }
    	} catch (ParseException e) {
    		throw new DateFormatException(MessageFormat.format("\"{0}\" não é uma hora válida.", str), e);
    	}
    }
	
	/**
	 * Pieces are split on a single space, so two spaces between date and time leave an empty piece
	 * and the input is rejected. A lone piece containing ':' is read as a time, anything else as a
	 * date. A null argument fails on trim.
	 */
	public static Date stringParaDataHora(String str) {
		String[] partes = str.trim().split(" ");
		
		if (partes.length > 2) {
			throw new DateFormatException(MessageFormat.format("\"{0}\" não é uma data/hora válida.", str));
		}
		
		if (partes.length == 2) {
			return combinaDataHora(stringParaData(partes[0]), stringParaHora(partes[1]));
		}
		
		if (partes[0].contains(":")) {
			return stringParaHora(partes[0]);
		}
		
		return stringParaData(partes[0]);
	}
    
    public static Date isoParaDataHora(String str){
    	return DatatypeConverter.parseDateTime(str).getTime();
    }

    /**
     * Unlike the other formatters, there is no null check here.
     */
    public static String dataParaFileName(Date data) {
        return getFileNameFormat().format(data);
    }

	public static DiasSemana getDiaSemana(Date data) {
		Calendar calendar = toCalendar(data);

		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case (Calendar.SUNDAY) :
				return DiasSemana.DOMINGO;
			case (Calendar.MONDAY) :
				return DiasSemana.SEGUNDA;
			case (Calendar.TUESDAY) :
				return DiasSemana.TERCA;
			case (Calendar.WEDNESDAY) :
				return DiasSemana.QUARTA;
			case (Calendar.THURSDAY) :
				return DiasSemana.QUINTA;
			case (Calendar.FRIDAY) :
				return DiasSemana.SEXTA;
			case (Calendar.SATURDAY) :
				return DiasSemana.SABADO;
			default :
				return null;
		}
	}

	public static DiasSemana getDiaSemana() {
		return getDiaSemana(new Date());
	}
	
	/**
	 * Encodes as year * 100 + week, so week 5 of 2024 becomes 202405. YEAR is the calendar year,
	 * so a late-December day that falls in week 1 yields that same year followed by 01.
	 */
	public static int getNumeroSemana(Date data) {
		Calendar cal = toCalendar(data);

		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		int semanaDoAno = cal.get(Calendar.WEEK_OF_YEAR);
		int ano = cal.get(Calendar.YEAR);

		return ano * 100 + semanaDoAno;
	}

    /**
     * Verifica se uma data está dentro de um período.
     */
    public static boolean dentroDoPeriodo(Date data, Date dataIni, Date dataFim) {
        // Both bounds are inclusive, and a null bound leaves that side open.
        if ((dataIni != null && dataIni.compareTo(data) > 0) || (dataFim != null && dataFim.compareTo(data) < 0)) {
            return false;
        }
        
        return true;
    }

	/**
	 * Retorna uma data sem a informação de hora.
	 */
	public static Date somenteData(Date data) {
	    if (data == null) {
	        return null;
	    }

	    // Round-trips through dd/MM/yyyy to drop the time, giving midnight in the default zone.
	    String dataStr = dataParaString(data);
	    return stringParaData(dataStr);
	}
	
	public static Date somenteHora(Date data){
		if (data == null){
			return null;
		}
		
		 // The result keeps hour, minute and second on 01/01/1970 and drops milliseconds.
		 String horaStr = horaParaString(data);
		 return stringParaHora(horaStr);
	}
	/**
	 * Retorna uma data sem a informação de segundos
	 */
	public static Date somenteDataHoraMinuto(Date data) {
		if (data == null) {
			return null;
		}

		// Date and hour-minute are rebuilt separately and joined, so seconds and milliseconds come
		// out as zero.
		String dataStr = dataParaString(data);
		Date retornoData = stringParaData(dataStr);
		Date retornoHora = stringParaHora(horaMinuto(data));
		
		return combinaDataHora(retornoData, retornoHora);
	}
	
	public static Date alterarParaDataCorrente(Date hora){
	    if (hora == null) {
	        return null;
	    }
	    
	    Calendar cal = toCalendar(new Date());
	    Calendar horaCal = toCalendar(hora);
	    
	    // Only hour and minute come from hora; seconds and milliseconds stay those of the current
	    // moment.
	    cal.set(Calendar.HOUR_OF_DAY, horaCal.get(Calendar.HOUR_OF_DAY));
	    cal.set(Calendar.MINUTE, horaCal.get(Calendar.MINUTE));
	    
	    return cal.getTime();
	}
	
    public static Date alterarParaHoraCorrente(Date data) {
        if (data == null) {
            return null;
        }
        
        // Keeps the date of data and takes hour through millisecond from now.
        return combinaDataHora(data, new Date());
    }
	
	public static Date getDataAtual(){
	    return somenteData(new Date());
	}

	public static Date getInicioSemana(Date data) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		// Sunday is 1, so a Wednesday (4) moves back three days; time of day is kept.
		cal.add(Calendar.DAY_OF_WEEK,
				Calendar.SUNDAY - cal
						.get(Calendar.DAY_OF_WEEK));

		return cal
				.getTime();
	}

	public static Date getFinalSemana(Date data) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		// Saturday is 7, so a Wednesday moves forward three days; time of day is kept.
		cal.add(Calendar.DAY_OF_WEEK, 7 - cal.get(Calendar.DAY_OF_WEEK));

		return cal
				.getTime();
	}
	
	/**
	 * Retorna primeiro dia do mês de hoje
	 */
	public static Date getInicioMes() {
		return getInicioMes(getDataAtual());
	}

	/**
	 * Retorna primeiro dia do mês
	 */
	public static Date getInicioMes(Date data) {
		return setDia(data, 1);
	}

	public static Date getInicioSemestre(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Integer division maps months 0-5 to January and 6-11 to July; time of day is kept.
		cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) / 6) * 6);
		
		return cal.getTime();
	}

	public static Date getFinalSemestre(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		// The day is reset to 1 before the month changes so that a day like 31 cannot roll into
		// the following month. Months 0-5 map to June and 6-11 to December; time of day is kept.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, ((cal.get(Calendar.MONTH) / 6) * 6) + 5);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		
		return cal.getTime();
	}
	
	public static Date getInicioAno() {
		return getInicioAno(getDataAtual());
	}

	public static Date getInicioAno(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.set(Calendar.DAY_OF_YEAR, 1);
		
		return cal.getTime();
	}
	
	public static Date getFinalAno() {
		return getFinalAno(getDataAtual());
	}

	public static Date getFinalAno(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
		
		return cal.getTime();
	}
	
	public static Date getFinalMes(){
		return getFinalMes(getDataAtual());
	}

	public static Date getFinalMes(Date data){
		Calendar cal = toCalendar(data);
		int ultimo = cal.getActualMaximum(Calendar.DATE);
		
		cal.set(Calendar.DATE, ultimo);
		return cal.getTime();
	}

    /**
     * Retorna a data com o dia especificado.
     *
     * Se o dia for após o final do mês, então utiliza o último dia do mês atual.
     * Se a data obtida retornar uma data antes da data informada, uma vez mês é
     * somado e o dia é alterado.
     */
    public static Date dataDia(Date data, int dia) {
        // The comparison includes the time of day, and setDia keeps it, so the same day never
        // counts as past. Example: from 20/03 with dia 10 gives 10/04; from 05/03 it gives 10/03.
        // The second setDia clamps dia against the following month's length.
        Calendar cal = toCalendar(data);
        setDia(cal, dia);

        if (cal.getTime().before(data)) {
            cal.add(Calendar.MONTH, 1);
            setDia(cal, dia);
        }

        return cal.getTime();
    }

	/**
	 * Retorna o dia de uma data
	 */
	public static int getDia(Date data) {
		Calendar cal = toCalendar(data);
		return cal.get(Calendar.DATE);
	}

	/**
	 * Altera o dia de uma data. Se dia maior que o número de dias do mês, então
	 * usa-se o último dia do mês.
	 */
	public static Date setDia(Date data, int dia) {
		Calendar cal = toCalendar(data);

		setDia(cal, dia);

		return cal.getTime();
	}

	/**
	 * Altera o dia da data de um calendar. Se o dia maior que o número de dias
	 * do mês, então usa-se o último dia do mês.
	 */
	public static void setDia(Calendar cal, int dia) {
		// Values above the month length are clamped, e.g. 31 in April gives 30. Values below 1 are
		// not clamped; the lenient calendar moves back into the previous month, so 0 gives its
		// last day.
		if (cal.getActualMaximum(Calendar.DAY_OF_MONTH) < dia) {
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else {
			cal.set(Calendar.DAY_OF_MONTH, dia);
		}
	}

	public static Date incrementaDia(Date dataInicial) {
		return incrementaDia(dataInicial, 1, null);
	}

	public static Date incrementaDia(Date dataInicial, int incremento) {
		return incrementaDia(dataInicial, incremento, null);
	}

	/**
	 * incrementa uma data pulando os dias especificados.
	 */
	public static Date incrementaDia(Date dataInicial, int incremento, DiasSemana[] diasSaltar) {
		if (dataInicial == null) {
			return null;
		}

		Calendar cal = toCalendar(dataInicial);
		List<DiasSemana> listaDiasSaltar = null;
		if (diasSaltar != null) {
			listaDiasSaltar = Arrays.asList(diasSaltar);
		}

		int direcao = incremento >= 0 ? 1 : -1;

		// Days in the skip list do not consume the increment, and the weekday tested is that of
		// the current date before each step. With SABADO and DOMINGO, Friday plus one gives
		// Saturday. A zero increment returns the same instant.
		while (incremento != 0) {
			if (!NullUtil.isEmpty(listaDiasSaltar) && listaDiasSaltar.contains(getDiaSemana(cal.getTime()))) {
				cal.add(Calendar.DAY_OF_MONTH, direcao);
			} else {
				cal.add(Calendar.DAY_OF_MONTH, direcao);
				incremento = incremento - direcao;
			}
		}

		return cal.getTime();
	}

    /**
     * Incrementa uma data e, enquanto o resultado cair em um dos dias
     * informados, continua avançando na mesma direção do incremento.
     */
	public static Date incrementaDiaSaltandoUltimosDias(Date dataInicial, int incremento, DiasSemana[] ultimosDiasSaltar) {
		if (dataInicial == null) {
			return null;
		}
		
		Calendar cal = toCalendar(dataInicial);
		List<DiasSemana> listaDiasSaltar = null;
		
		if (ultimosDiasSaltar != null) {
			listaDiasSaltar = Arrays.asList(ultimosDiasSaltar);
		}
		
		int direcao = incremento >= 0 ? 1 : -1;
		// The whole increment is applied first and only the landing day is checked. Example:
		// Friday plus one, skipping SABADO and DOMINGO, moves on to Monday; Monday minus one moves
		// back to Friday.
		cal.add(Calendar.DAY_OF_MONTH, incremento);
		
		while (listaDiasSaltar != null && listaDiasSaltar.contains(getDiaSemana(cal.getTime()))) {
			cal.add(Calendar.DAY_OF_MONTH, direcao);
		}
		
		return cal.getTime();
	}
	
	public static Date decrementaDia(Date data) {
		return decrementaDia(data, 1);
	}

	public static Date decrementaDia(Date data, int dias) {
		// The count is negated, so a negative dias moves forward.
		return incrementaDia(data, -dias);
	}

	public static Date ultimoDiaMesAnterior(Date data) {
		return decrementaDia(getInicioMes(data));
	}

	public static Date incrementaMes(Date dataInicial, int incremento) {

		Calendar cal = toCalendar(dataInicial);

		// Calendar.add clamps the day, so 31/01 plus one month gives the last day of February.
		cal.add(Calendar.MONTH, incremento);

		return cal.getTime();
	}
	
	public static Date incrementaHora(Date dataInicial, int incremento) {

		Calendar cal = toCalendar(dataInicial);

		cal.add(Calendar.HOUR_OF_DAY, incremento);

		return cal.getTime();
	}

    /**
     * Calcula a quantidade de dias entre duas datas.
     */
    public static int diferencaDias(Date dataLow, Date dataHigh) {
        // Sums the length of every month from the earlier date's month up to, but not including,
        // the later date's month, then adds the difference of the two days of the month; time of
        // day is ignored. Example: 30/01 to 02/03 of a non-leap year gives 31 + 28 + (2 - 30) =
        // 31, and swapping the arguments gives -31.
        GregorianCalendar startTime = new GregorianCalendar();
        GregorianCalendar endTime = new GregorianCalendar();

        GregorianCalendar curTime = new GregorianCalendar();
        GregorianCalendar baseTime = new GregorianCalendar();

        startTime.setTime(dataLow);
        endTime.setTime(dataHigh);

        int dif_multiplier = 1;

        // Verifica ordem das datas
        if (dataLow.compareTo(dataHigh) < 0) {
            baseTime.setTime(dataHigh);
            curTime.setTime(dataLow);
            dif_multiplier = 1;
        } else {
            baseTime.setTime(dataLow);
            curTime.setTime(dataHigh);
            dif_multiplier = -1;
        }

        int result_years = 0;
        int result_months = 0;
        int result_days = 0;

        // Para cada mês e ano, vai de mês em mês pegar alguns dias referente ao
        // mês, até chegar ao mês que é da data mais nova
        while (curTime.get(GregorianCalendar.YEAR) < baseTime.get(GregorianCalendar.YEAR)
                || curTime.get(GregorianCalendar.MONTH) < baseTime.get(GregorianCalendar.MONTH)) {
            int max_day = curTime.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            result_months += max_day;
            curTime.add(GregorianCalendar.MONTH, 1);
        }

        result_months *= dif_multiplier;

        // Soma a diferença entre os dias do mês das duas datas
        result_days += endTime.get(GregorianCalendar.DAY_OF_MONTH) - startTime.get(GregorianCalendar.DAY_OF_MONTH);

        return result_years + result_months + result_days;
    }

    /**
     * Retorna quantidade de dias entre duas datas desconsiderando as exceções
     * informadas.
     */
    public static int diferencaDias(Date dataInicial, Date dataFinal, DiasSemana excecao,
            DiasSemana... outrasExcecoes) {
        // Each day from dataInicial inclusive up to dataFinal exclusive counts unless its weekday
        // is excluded, so the result is 0 when dataInicial is not before dataFinal. Example:
        // Monday to the following Monday with SABADO and DOMINGO gives 5.
        Set<DiasSemana> setExcecoes = null;

        // When excecao is null, outrasExcecoes is ignored and every day counts.
        if (excecao != null) {
            setExcecoes = EnumSet.<DiasSemana> of(excecao, outrasExcecoes);
        } else {
            setExcecoes = Collections.emptySet();
        }

        int dias = 0;

        for (Date data = dataInicial; data.compareTo(dataFinal) < 0; data = incrementaDia(data, 1)) {
            if (!setExcecoes.contains(DateUtil.getDiaSemana(data))) {
                dias++;
            }
        }

        return dias;
    }

    /**
     * Retorna a quantidade de dias úteis entre duas datas.
     */
    public static int diferencaDiasUteis(Date dataInicial, Date dataFinal) {
        return diferencaDias(dataInicial, dataFinal, DiasSemana.SABADO, DiasSemana.DOMINGO);
    }

    /**
     * Retorna o total de dias de um mês desconsiderando as exceções
     * informadas.
     */
    public static int diasMes(Date data, DiasSemana excecao, DiasSemana... outrasExcecoes) {
        Date inicioMes = getInicioMes(data);
        // The period runs from the first day of the month up to the first day of the next,
        // exclusive, so each day of the month is tested once.
        Date finalPeriodo = incrementaMes(inicioMes, 1);

        return diferencaDias(inicioMes, finalPeriodo, excecao, outrasExcecoes);
    }

    public static int diasUteisMes(Date data) {
        return diasMes(data, DiasSemana.SABADO, DiasSemana.DOMINGO);
    }

    /**
     * Calcula a quantidade de dias transcorridos de uma data entre duas datas
     * desconsiderando as exceções indicadas.
     *
     * A data informada deve está no período (inclusive no início). Se a data
     * for maior que a data final, então considera a data final como
     * transcorrida.
     */
    public static int diasTranscorridos(Date data, Date dataInicio, Date dataFim, DiasSemana excecao,
            DiasSemana... outrasExcecoes) {
        if (data.compareTo(dataInicio) < 0) { // verifica se está no período
            return 0;
        }

        if (data.compareTo(dataFim) > 0) { // verifica se o dia é posterior ao fim
            // Past the end, counting stops at dataFim inclusive.
            return diferencaDias(dataInicio, incrementaDia(dataFim), excecao, outrasExcecoes);
        }

        // The day after data is passed as the exclusive bound, so data itself counts; data equal
        // to dataInicio gives 1 unless its weekday is excluded.
        return diferencaDias(dataInicio, incrementaDia(data), excecao, outrasExcecoes);
    }

    /**
     * Calcula a quantidade de dias úteis decorridos de uma data entre duas
     * datas.
     *
     * A data informada deve está no período (inclusive no início). Se a data
     * for maior que a data final, então considera a data final como
     * transcorrida.
     */
    public static int diasUteisTranscorridos(Date data, Date dataInicio, Date dataFim) {
        return diasTranscorridos(data, dataInicio, dataFim, DiasSemana.SABADO, DiasSemana.DOMINGO);
    }

	/**
	 * Combina data e hora formando uma data que possui os mesmos
	 * dados da data combinados com os dados da hora.
	 */
	public static Date combinaDataHora(Date data, Date hora) {
        // With one side null, the other argument is returned as is.
        if (data == null) {
            return hora;
        }

        if (hora == null) {
            return data;
        }

        Calendar cal = toCalendar(data);
        Calendar h = toCalendar(hora);

        // Hour through millisecond are copied in the default zone; the date fields of data are
        // kept.
        copia(h, cal, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND);

        return cal.getTime();
    }

    /**
     * Converte um objeto calendar em uma Data.
     */
	public static Date paraDataHora(XMLGregorianCalendar c) {
		return (c == null) ? null : c.toGregorianCalendar().getTime();
	}
	
	/**
	 * Converte um objeto Date em XMLGregorianCalendar.
	 */
	public static XMLGregorianCalendar toXmlGregorianCalendar(Date data){
	        // The result carries the default zone's offset for that instant.
	        GregorianCalendar c = new GregorianCalendar();
	        c.setTime(data);
	        XMLGregorianCalendar xmlCalendar = null;
	        try {
	            xmlCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
	        } catch (DatatypeConfigurationException e) {
	            throw new ConfigurationException("Erro ao instanciar o DatatypeFactory", e);
	        }
	 
	        return xmlCalendar;		
	}

	/**
	 * Retorna o mês de uma data. Janeiro é retornado como 1.
	 */
	public static int mes(Date data) {
		Calendar cal = toCalendar(data);
		return cal.get(Calendar.MONTH) + 1;
	}

    /**
     * Retorna o ano da data.
     */
	public static int ano(Date data) {
		Calendar cal = toCalendar(data);
		return cal.get(Calendar.YEAR);
	}

	public static Date acrescentaSegundosAData(Date data, int segundos, boolean zeraMilisegundos) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		
		// Date.getSeconds reads the default zone, matching the calendar. A sum past 59 rolls into
		// the next minute: 50 + 30 gives one minute later at 20 seconds.
		cal.set(Calendar.SECOND, NullUtil.integerNotNull(data.getSeconds()) + NullUtil.integerNotNull(segundos));
		
		if (NullUtil.booleanNotNull(zeraMilisegundos)) {
			cal.set(Calendar.MILLISECOND, 0);
		}
		
		return cal.getTime();
	}
	
	public static Date removeMilisegundos(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.set(Calendar.MILLISECOND, 0);
		
		return cal.getTime();
	}

    private static SimpleDateFormat getFormat() {
        return format.get();
    }

    private static SimpleDateFormat getFileNameFormat() {
        return fileNameFormat.get();
    }

    private static SimpleDateFormat getTimeFormat() {
        return timeFormat.get();
    }
    
    /**
     * These getters hand out the thread's cached instance; changing its pattern, zone or leniency
     * affects every later call from that thread.
     */
    public static SimpleDateFormat getShortTimeFormat() {
        return shortTimeFormat.get();
    }
    
    public static SimpleDateFormat getAmdFormat() {
        return amdFormat.get();
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return dateTimeFormat.get();
    }

    public static Calendar toCalendar(Date data) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);

        return cal;
    }

    /**
     * Copia os campos de uma data para outra.
     */
    private static void copia(Calendar origem, Calendar destino, int... campos) {
        for (int campo : campos) {
            destino.set(campo, origem.get(campo));
        }
    }

    /**
     * Cria um formatador no padrão especificado.
     */
	private static ThreadLocal<SimpleDateFormat> criaFormatador(final String formato) {
		return new ThreadLocal<SimpleDateFormat>() {

			@Override
			protected SimpleDateFormat initialValue() {
				return new SimpleDateFormat(formato);
			};
		};
	}
	
	/**
	 * Acrescenta, em dias, a um período.
	 */
	public static Date acrescentaDias(Date data, int dias) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.add(Calendar.DAY_OF_MONTH, dias);
		
		return cal.getTime();
	}
	
    static public Date getDateSemTimeZone(XMLGregorianCalendar data) {
        if (data == null)
            return null;

        // This mutates the caller's calendar. With no zone set, toGregorianCalendar uses the
        // default zone, so the fields are read as local wall-clock time.
        data.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
        return data.toGregorianCalendar().getTime();
    }
    
    public static boolean temHora(Date dataHora) {
		// Only an exact midnight to the second gives false; milliseconds are ignored, and a null
		// date gives true.
		return !("00:00:00".equals(horaParaString(dataHora)));
	}
    
    /**
     * Verifica se a data está no período de horário de verão.
     */
    public static boolean isHorarioVerao(Date data, TimeZone tz) {
        Calendar cal = Calendar.getInstance(tz);
        cal.setTime(data);

        int offset = cal.get(Calendar.DST_OFFSET);

        if (offset > 0) {
            return true;
        }

        return false;
    }

    /**
     * Verifica se a data está no período de horário de verão considerando o
     * TimeZone da máquina.
     */
    public static boolean isHorarioVerao(Date data) {
        return isHorarioVerao(data, TimeZone.getDefault());
    }
}
