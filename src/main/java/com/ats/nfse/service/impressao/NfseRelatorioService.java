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

        BigDecimal currency(Object valor, int defaultZero);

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

        String telefonePessoa(String idPessoa);

        /**
         * Retorna os emails cadastrados na pessoa
         *
         * @param idPessoa
         * @return
         */
        String emailPessoa(String idPessoa);

        DocumentoSaida buscaDocumentoFiscalNota(String codUF, String nota);

        String buscaVencimentos(String chave, String nota);

        /**
         * The idioma argument lets the same note yield text in more than one language.
         */
        String buscaCNAE(String chaveNota, String idioma);

        String buscaListaServico(String chaveNota, String idioma);

        String buscaObservacao(String chaveNota, String idioma);

        String buscaObservacaoCompleta(String chaveNota, String idioma);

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
