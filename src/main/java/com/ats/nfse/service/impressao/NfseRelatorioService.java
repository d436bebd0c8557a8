package com.ats.nfse.service.impressao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.relatorio.service.simples.SimplesRelatorioService;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Interface para Relatorio de dados da NFS-e
 *
 */
public interface NfseRelatorioService extends SimplesRelatorioService<DanfeFilter> {

    /**
     * Helpers for converting raw text values and looking up related records when filling the NFS-e
     * report.
     */
    interface Util {

        BigDecimal currency(Object valor);

        BigDecimal currency(Object valor, int quantidadeDecimais);

        String stringNotNull(String text);

        Boolean booleanNotNul(String str);

        Date paraData(String str);

        /**
         * Pesquisa pelo código IBGE e retorna a cidade
         *
         * @param codigoIbge
         * @return
         */
        String cidadePeloIbge(String codigoIbge);

        Pessoa pessoaCnpjCpf(String cnpjCpf);

        String telefonePessoa(String cnpjCpf);

        /**
         * Retorna os emails cadastrados na pessoa
         *
         * @param cnpjCpf
         * @return
         */
        String emailPessoa(String cnpjCpf);

        DocumentoSaida buscaDocumentoFiscalNota(String numeroRps, String serie);

        String buscaVencimentos(String numeroRps, String serie);

        /**
         * Like the other lookups here, the note is found by its RPS number and series.
         */
        String buscaCNAE(String numeroRps, String serie);

        String buscaListaServico(String numeroRps, String serie);

        String buscaObservacao(String numeroRps, String serie);

        String buscaObservacaoCompleta(String numeroRps, String serie);

        String buscaPortalFiscal(String codigoIbge);

        ObsBuilder obsBuilder();

    }

    interface ObsBuilder {

        /**
         * Returns the builder type itself, so several retention entries can be added in one
         * chained call.
         */
        ObsBuilder valorRetencao(String desc, String valor);
    }
}
