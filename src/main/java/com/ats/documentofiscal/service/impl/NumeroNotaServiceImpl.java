/*
 * Hands out sequential invoice numbers per branch and series, using a persisted next-number
 * counter (ProximoNumeroNota) and a pool of number records (NumeroNota). geraNumero takes the
 * counter's current value, formats it as nine zero-padded digits, then saves and flushes the
 * incremented counter. numeroAtual previews the number without changing anything: it prefers the
 * lowest pooled number and falls back to the counter. alteraNumero and avancaNumeroSeNecessario
 * clear the pool for the branch and series, then reset or raise the counter, while confirmaEnvio
 * removes one pooled record. Every method that touches the counter or the pool holds one
 * per-instance mutex, and both BOs must be injected through the setters before use.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.bo.NumeroNotaBO;
import com.ats.documentofiscal.model.bo.ProximoNumeroNotaBO;
import com.ats.documentofiscal.model.pojo.NumeroNota;
import com.ats.documentofiscal.model.pojo.ProximoNumeroNota;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class NumeroNotaServiceImpl implements NumeroNotaService {
    private static final Logger logger = Logger.getLogger(NumeroNotaServiceImpl.class);

    /**
     * A single DecimalFormat instance is shared by every call. The pattern pads to at least nine
     * digits, so 42 becomes "000000042", while longer values print in full.
     */
    private static final NumberFormat FORMATO_NUMERO_NOTA = new DecimalFormat("000000000");

    /**
     * BO da pool de números de notas.
     */
    private NumeroNotaBO<NumeroNota> numeroNotaBO;
    /**
     * BO do próximo número de nota.
     */
    private ProximoNumeroNotaBO<ProximoNumeroNota> proximoNumeroNotaBO;
    /**
     * Utilizado para controlar a sincronização na geração de números de nota.
     */
    private final Object mutex = new Object();

    /*
     * (non-Javadoc)
     * @see com.ats.documentofiscal.service.NumeroNotaService#formata(long)
     */
    @Override
    public String formata(final long numero) {
        // DecimalFormat is not thread-safe, and formata is public and can be called outside the
        // mutex, so the shared format is locked on its own.
        synchronized (FORMATO_NUMERO_NOTA) {
            return FORMATO_NUMERO_NOTA.format(numero);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ats.documentofiscal.service.NumeroNotaService#geraNumero(com.ats.basico.model.pojo.Filial, java.lang.String)
     */
    @Override
    public String geraNumero(final Filial filial, final String serie) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em geraNumero(").append(filial).append(", ").append(serie).append(")").toString());
        }
        // Validation runs before the lock is taken, so bad arguments never hold up other callers.
        new ValidationDSL().naoNulo("Filial", filial).naoVazio("Série", serie).valida();
        final String numeroGerado;
        // Holding the mutex makes read, format, increment and save one step for this instance, so
        // two concurrent calls cannot receive the same number.
        synchronized (mutex) {
            numeroGerado = novoNumeroNota(filial, serie);
        }
        return numeroGerado;
    }

    /**
     * Executa um flush através de BO.
     */
    private void flush() {
        ((FlushingBO) getNumeroNotaBO()).flush();
    }

    /**
     * Incrementa o contador para a filial e série.
     * @param filial filial
     * @param serie série
     * @return o próximo número disponível.
     */
    private String novoNumeroNota(final Filial filial, final String serie) {
        final ProximoNumeroNota proximo = getProximoNumeroNotaBO().busca(filial, serie);
        // A missing counter row is reported with the branch code, branch name and series. No row
        // is created here; alteraNumero is the method that creates one.
        if (proximo == null) {
            throw new ValidationException(MessageFormat.format("Não existe a série de nota {2} na filial {0} - {1}. Verifique as configurações de numeração de nota e tente novamente.", filial.getCodigo(),
                    filial.getNome(), serie));
        }
        // The number is formatted before the increment, so the caller gets the current value. For
        // example, a counter at 41 returns "000000041" and stores 42.
        String numeroNota = formata(proximo.getProximoNumero());
        proximo.setProximoNumero(proximo.getProximoNumero() + 1l);
        getProximoNumeroNotaBO().altera(proximo);
        // Flushing while still inside the mutex writes the increment before the next caller can
        // read the counter.
        flush();
        return numeroNota;
    }

    /*
     * (non-Javadoc)
     * @see com.ats.documentofiscal.service.NumeroNotaService#confirmaGravacao(com.ats.basico.model.pojo.Filial, java.lang.String, java.lang.String)
     */
    @Override
    public void confirmaGravacao(final Filial filial, final String serie, final String numero) {
        // Only logs at debug level and changes no state.
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em confirmaGravacao(").append(filial).append(", ").append(serie).append(", ").append(numero).append(")").toString());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ats.documentofiscal.service.NumeroNotaService#confirmaEnvio(com.ats.basico.model.pojo.Filial, java.lang.String, java.lang.String)
     */
    @Override
    public void confirmaEnvio(final Filial filial, final String serie, final String numero) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em confirmaGravacao(").append(filial).append(", ").append(serie).append(", ").append(numero).append(")").toString());
        }
        synchronized (mutex) {
            // The pooled record is found by the exact numero string, so the caller must pass it in
            // the same form it was stored.
            final NumeroNota numeroNota = getNumeroNotaBO().busca(filial, serie, numero);
            if (numeroNota != null) {
                getNumeroNotaBO().exclui(numeroNota);
                flush();
            } else {
                // A missing record is logged as a warning, not thrown, so confirming twice is
                // harmless.
                logger.warn(MessageFormat.format("Não foi encontrado o número de nota {2}, série {1}, na filial {0} para fins de confirmação de envio.", filial, serie, numero));
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ats.documentofiscal.service.NumeroNotaService#numeroAtual(com.ats.basico.model.pojo.Filial, java.lang.String)
     */
    @Override
    public String numeroAtual(final Filial filial, final String serie) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em geraNumero(").append(filial).append(", ").append(serie).append(")").toString());
        }
        new ValidationDSL().naoNulo("Filial", filial).naoVazio("Série", serie).valida();
        synchronized (mutex) {
            // A pooled number takes priority over the counter. The counter is never advanced here,
            // and nothing is flushed.
            final NumeroNota reuso = getNumeroNotaBO().minimoDisponivel(filial, serie);
            if (reuso == null) {
                final ProximoNumeroNota proximo = getProximoNumeroNotaBO().busca(filial, serie);
                // Returns null when the series has no counter row, whereas geraNumero throws in
                // the same case.
                return proximo == null ? null : formata(proximo.getProximoNumero());
            } else {
                return reuso.getNumeroNota();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ats.documentofiscal.service.NumeroNotaService#alteraNumero(com.ats.basico.model.pojo.Filial, java.lang.String, java.lang.String)
     */
    @Override
    public void alteraNumero(final Filial filial, final String serie, final String numero) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em geraNumero(").append(filial).append(", ").append(serie).append(")").toString());
        }
        // numero must contain only digits, with null treated as empty. Unlike
        // avancaNumeroSeNecessario, the value is not trimmed first, so surrounding spaces fail the
        // check.
        new ValidationDSL().naoNulo("Filial", filial).naoVazio("Série", serie).verdadeiro(MessageFormat.format("\"{0}\" não é um valor numérico válido.", numero), StringUtil.contemSomenteDigitos(NullUtil
                .stringNotNull(numero))).valida();
        synchronized (mutex) {
            // Clearing the pool first means numeroAtual afterwards reports the new counter value
            // rather than an older pooled number.
            getNumeroNotaBO().exclui(filial, serie);
            ProximoNumeroNota proximo = getProximoNumeroNotaBO().busca(filial, serie);
            // A missing counter row is created here, so this is how a series becomes usable by
            // geraNumero.
            if (proximo == null) {
                proximo = new ProximoNumeroNota();
                proximo.setFilial(filial);
                proximo.setSerie(serie);
                proximo.setProximoNumero(Long.parseLong(numero));
                getProximoNumeroNotaBO().inclui(proximo);
            } else {
                // The counter is set outright and may go down. For example, "100" makes the next
                // geraNumero return "000000100".
                proximo.setProximoNumero(Long.parseLong(numero));
                getProximoNumeroNotaBO().altera(proximo);
            }
            flush();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ats.documentofiscal.service.NumeroNotaService#avancaNumeroSeNecessario(com.ats.basico.model.pojo.Filial, java.lang.String, java.lang.String)
     */
    @Override
    public void avancaNumeroSeNecessario(final Filial filial, final String serie, final String numero) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em avancaNumeroSeNecessario(").append(filial).append(", ").append(serie).append(",").append(numero).append(")").toString());
        }
        // A null numero becomes an empty string, and surrounding spaces are dropped before both
        // the digit check and parsing.
        final String numeroComparado = NullUtil.stringNotNull(numero).trim();
        // Long.parseLong inside maiorQueZero is evaluated only after the first valida() has run on
        // the digit check. A digit string beyond the long range still ends in
        // NumberFormatException.
        new ValidationDSL().naoNulo("Filial", filial).naoVazio("Série", serie).verdadeiro(MessageFormat.format("\"{0}\" não é um valor numérico válido.", numero), StringUtil
                .contemSomenteDigitos(numeroComparado)).valida().maiorQueZero("Número de nota", Long.parseLong(numeroComparado)).valida();
        final long numeroUsado = Long.parseLong(numeroComparado);
        synchronized (mutex) {
            // The pool is cleared even when the counter is missing or is not advanced.
            getNumeroNotaBO().exclui(filial, serie);
            final ProximoNumeroNota proximo = getProximoNumeroNotaBO().busca(filial, serie);
            if (proximo == null) {
                // Unlike alteraNumero, no counter row is created for an unknown series.
                return;
            }
            // The counter only moves forward. With the counter at 50, a used number of 50 or 70
            // sets it to 51 or 71, while 30 leaves it unchanged.
            if (numeroUsado >= proximo.getProximoNumero()) {
                proximo.setProximoNumero(numeroUsado + 1l);
                getProximoNumeroNotaBO().altera(proximo);
                flush();
            }
            return;
        }
    }

    /**
     * Cria este POJO com os valor devidamente informados.
     * @param filial filial
     * @param serie série da nota
     * @param numero número da nota
     * @return POJO com os valores informados.
     */
    private NumeroNota criaNumeroNota(final Filial filial, final String serie, final String numero) {
        final NumeroNota numeroNota = new NumeroNota();
        numeroNota.setFilial(filial);
        numeroNota.setSerie(serie);
        numeroNota.setNumeroNota(numero);
        // Each pool record is stamped with the time it was built.
        numeroNota.setDataHora(new Date());
        return numeroNota;
    }

    /**
     * Acessor simples.
     * @return numeroNotaBO
     */
    public NumeroNotaBO<NumeroNota> getNumeroNotaBO() {
        // Every method reaches the BO through this getter, so missing wiring surfaces as a
        // ConfigurationException on first use rather than as a NullPointerException.
        if (numeroNotaBO == null) {
            throw new ConfigurationException("BO de NumeroNota não informado.");
        }
        return numeroNotaBO;
    }

    /**
     * Modificador simples.
     * @param numeroNotaBO numeroNotaBO a ser modificado.
     */
    public void setNumeroNotaBO(final NumeroNotaBO<NumeroNota> numeroNotaBO) {
        this.numeroNotaBO = numeroNotaBO;
    }

    /**
     * @return proximoNumeroNotaBO
     */
    public ProximoNumeroNotaBO<ProximoNumeroNota> getProximoNumeroNotaBO() {
        // Same wiring check as getNumeroNotaBO, applied to the counter BO.
        if (proximoNumeroNotaBO == null) {
            throw new ConfigurationException("BO de ProximoNumeroNota não informado.");
        }
        return proximoNumeroNotaBO;
    }

    /**
     * @param proximoNumeroNotaBO proximoNumeroNotaBO a ser modificado.
     */
    public void setProximoNumeroNotaBO(final ProximoNumeroNotaBO<ProximoNumeroNota> proximoNumeroNotaBO) {
        this.proximoNumeroNotaBO = proximoNumeroNotaBO;
    }
}
