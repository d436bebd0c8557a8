package com.ats.framework.model.util;

import com.ats.framework.exception.AnoMesException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class AnoMesUtil.
 */
public class AnoMesUtil {

    /** The Constant REGEX_ANOMES. */
    public static final String REGEX_ANOMES = "(\\d\\d\\d\\d)/(3[01]|[012]\\d|\\d)";

    /** The Constant REGEX_MESANO. */
    public static final String REGEX_MESANO = "(0[1-9]|1[0-2]|[1-9])/(\\d\\d\\d\\d)";

    /** The formato ano mes. */
    private static SimpleDateFormat formatoAnoMes;

    /** The Constant PATTERN_MESANO. */
    private static final Pattern PATTERN_MESANO = Pattern.compile(REGEX_MESANO);

    /**
     * Cria um AnoMes a partir de uma data.
     *
     * @param data the data
     * @return AnoMes da data, ou null se a data for null
     */
    public static AnoMes deData(final Date data) {
        if (data == null) {
            return null;
        }
        // Keeps only the year and month: a date in March 2024 becomes the text "2024/03".
        final String texto;
        synchronized (AnoMesUtil.class) {
            texto = AnoMesUtil.getFormatoAnoMes().format(data);
        }
        final AnoMes anoMes = new AnoMes();
        anoMes.setAnoMes(texto);
        return anoMes;
    }

    /**
     * Converte o AnoMes para a data do primeiro dia do mes.
     *
     * @param anoMes the ano mes
     * @return the date
     */
    public static Date paraData(final AnoMes anoMes) {
        if (anoMes == null) {
            return null;
        }
        // Puts day 01 in front of the month/year text, so "03/2024" becomes "01/03/2024".
        return DateUtil.stringParaData("01/" + anoMes.getMesAno());
    }

    /**
     * Converte o AnoMes para o periodo do inicio ao final do mes.
     *
     * @param anoMes the ano mes
     * @return the periodo
     */
    public static Periodo paraPeriodo(final AnoMes anoMes) {
        if (anoMes == null) {
            return null;
        }
        // Both ends come from the first day of the month, so the period covers the whole month.
        final Date data = paraData(anoMes);
        final Periodo periodo = new Periodo();
        periodo.setDataInicio(DateUtil.getInicioMes(data));
        periodo.setDataFinal(DateUtil.getFinalMes(data));
        return periodo;
    }

    /**
     * Verifica se a data esta dentro do mes informado.
     *
     * @param data the data
     * @param mes the mes
     * @return true, if successful
     */
    public static boolean dentroMes(final Date data, final AnoMes mes) {
        final Periodo periodo = paraPeriodo(mes);
        return PeriodoUtil.dentroPeriodo(data, periodo);
    }

    /**
     * Cria o AnoMes da data atual.
     *
     * @return the ano mes
     */
    public static AnoMes cria() {
        return deData(DateUtil.getDataAtual());
    }

    /**
     * Cria um AnoMes a partir de um texto no formato mes/ano.
     *
     * @param mesAno the mes ano
     * @return the ano mes
     */
    public static AnoMes criaMesAno(final String mesAno) {
        final AnoMes anoMes = new AnoMes();
        anoMes.setMesAno(mesAno);
        return anoMes;
    }

    /**
     * Incrementa a quantidade de meses informada.
     *
     * @param anoMes the ano mes
     * @param incremento the incremento
     * @return the ano mes
     */
    public static AnoMes incrementaMes(final AnoMes anoMes, final int incremento) {
        // Starting from the first day of the month means the day number plays no part, and deData
        // drops it again.
        Date data = paraData(anoMes);
        data = DateUtil.incrementaMes(data, incremento);
        return deData(data);
    }

    /**
     * Valida formato mes ano.
     *
     * @param mesAno the mes ano
     */
    public static void validaFormatoMesAno(final String mesAno) {
        // matches() requires the whole text to fit the pattern, so "03/2024 " with a trailing
        // space is rejected. A null mesAno throws NullPointerException here.
        final Matcher matcher = PATTERN_MESANO.matcher(mesAno);
        if (!matcher.matches()) {
            throw new AnoMesException(mesAno + " não é um Mês/Ano válido. O valor deve ser informado no formato mm/aaaa, onde mm é o mês com 2 dígitos e aaaa é o ano com 4 dígitos.");
        }
    }

    /**
     * Verifica se o AnoMes e nulo ou vazio.
     *
     * @param anoMes the ano mes
     * @return true, if is empty
     */
    public static boolean isEmpty(final AnoMes anoMes) {
        // An AnoMes whose anoMes text is empty counts as empty too.
        return anoMes == null || NullUtil.isEmpty(anoMes.getAnoMes());
    }

    /**
     * Retorna o formato yyyy/MM, criado uma unica vez.
     *
     * @return the formato ano mes
     */
    private static SimpleDateFormat getFormatoAnoMes() {
        // Created on first use, then shared by every caller of this class.
        if (formatoAnoMes == null) {
            formatoAnoMes = new SimpleDateFormat("yyyy/MM");
        }
        return formatoAnoMes;
    }

    /**
     * Metodo que retorna a quantidade de meses entre ducas datas.
     *
     * @param ini Data inicial.
     * @param fim Data final.
     * @return Numero de meses entre as datas.
     */
    @SuppressWarnings("deprecation")
    public static int intervaloDeMeses(final Date ini, final Date fim) {

        // getYear and getMonth are deprecated Date accessors, hence the suppressed warning. Null
        // ini or fim throws NullPointerException.
        int count = 0;

        // Returns 0 whenever ini is not strictly before fim, including equal dates.
        if (ini.before(fim)) {
            final Calendar inicial = Calendar.getInstance();
            inicial.setTime(ini);
            final int difYear = fim.getYear() - ini.getYear();
            int contIni = 0, contFim = 0;

            // getMonth counts from 0, so mesFinal runs from 1 to 12, while Calendar.MONTH below
            // stays zero-based.
            final int mesFinal = fim.getMonth() + 1;
            if (difYear == 0) {
                while (inicial.get(Calendar.MONTH) < mesFinal && inicial.get(Calendar.YEAR) == fim.getYear() + 1900) {
                    inicial.add(Calendar.MONTH, 1);
                    count += 1;
                }
            } else {
                contIni = inicial.get(Calendar.MONTH);
                while (contIni < 12) {
                    contIni += 1;
                    count += 1;
                }

                for (int i = 0; i < difYear; i++) {
                    if (contFim != mesFinal) {
                        while (contFim != mesFinal) {
                            contFim += 1;
                            count += 1;
                        }
                    } else {
                        count += 12;
                    }
                }
            }
        }
        return count;
    }

}
