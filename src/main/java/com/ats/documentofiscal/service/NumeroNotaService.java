/*
 * Manages note numbers per Filial and serie: formatting a number, generating the next one, reading
 * the current one, confirming save and send, and changing or advancing it.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Filial;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Propagation.MANDATORY makes each method by default require a running transaction; a call outside
 * one fails with an exception instead of starting a transaction.
 */
@Transactional(readOnly = false, propagation = Propagation.MANDATORY)
public interface NumeroNotaService {

    /**
     * adiciona complementos ao numero da nota caso existam
     *
     * @param numeroNota
     * @return
     */
    String formata(long numeroNota);

    String geraNumero(Filial filial, String serie);

    /**
     * Overrides the interface-wide rule so reading the current number may run with or without a
     * transaction, read-only.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    String numeroAtual(Filial filialAtual, String serie);

    void confirmaGravacao(Filial fl, String serie, String numero);

    void confirmaEnvio(Filial fl, String serie, String numero);

    void alteraNumero(Filial filial, String serie, String numeroNotaServidor);

    void avancaNumeroSeNecessario(Filial filial, String serie, String numero);

}
