/*
 * Contract for loading, storing and reconciling ArquivoCartaoLido records. Content enters either
 * as a named string or through a fetch by date. processaArquivo turns content into
 * ConciliacaoCartao entries, and concilia applies those entries against a loaded record. Every
 * method declares REQUIRED, so each one joins a caller's transaction.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartao;

import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConciliacaoCartaoFacade {

    /**
     * Although read-only, this method is REQUIRED, so a transaction is opened for the load when
     * none exists.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    ArquivoCartaoLido carregaPeloId(Long id);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArquivoCartaoLido gravaConteudo(String nomeArquivo, String conteudo);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    ArquivoCartaoLido baixaDoWebservice(Date dataArquivo);

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    List<ConciliacaoCartao> processaArquivo(String conteudo);

    /**
     * Accepts any Iterable, such as the List that processaArquivo returns.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void concilia(ArquivoCartaoLido arquivoLido, Iterable<ConciliacaoCartao> registrosLidos);
}
