/*
 * Runs stock-movement queries through GenericConsultaBO, adding input checks before the query and
 * a rewrite of the results after it. validaConsulta requires a filter, a start date, a product and
 * a branch list, and checks that the dates are in order. posProcessaConsulta then replaces the
 * relation id in each row's document column with the origin document number. The relation BO must
 * be injected through the setter before any non-empty result is post-processed, because the getter
 * throws when it is missing.
 */
package com.ats.estoque.model.bo.consulta.impl;

import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.bo.consulta.MovimentoEstoqueConsultaBO;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericConsultaBO;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ModeloFiltro;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;

public class MovimentoEstoqueConsultaBOImpl<Filter extends MovimentoEstoqueFilter, Campo extends ModeloCampo>
        extends GenericConsultaBO<Filter, Campo>
        implements MovimentoEstoqueConsultaBO<Filter, Campo> {

    /**
     * Zero-based position of the column that holds the movement relation id. The query's column
     * order must keep a Long there, or the cast in posProcessaConsulta fails.
     */
    private static final int INDICE_CAMPO_DOCUMENTO = 11;

    private RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO;

    @Override
    public Boolean validaConsulta(Filter filtro) {

        ListaMensagens msg = new ListaMensagens();

        if (ValidationUtil.validaCampoNaoNulo(msg, "Filtro", filtro)) {
            
            // The period comparison runs only when a start date exists, so it never compares
            // against a null start.
            if (ValidationUtil.validaCampoNaoNulo(msg, "Data Inicial", filtro.getDataInicio())) {
                ValidationUtil.maiorIgualA(filtro.getDataFinal(), filtro.getDataInicio(), "Período", "Data Final", "Data Inicial", msg);
            }

            ValidationUtil.validaCampoNaoNulo(msg, "Produto", filtro.getItem());
            ValidationUtil.validaCampoNaoNulo(msg, "Filial", filtro.getFiliais());
        }

        ValidationUtil.trataMensagens(msg);

        // Every path that gets here returns true; collected problems go to trataMensagens rather
        // than into the return value.
        return true;
    }

    @Override
    protected void posProcessaConsulta(final ResultFilter<Campo> resultado, final Collection<Campo> campos, final Collection<Object[]> dados, ModeloFiltro modeloFiltro, final Filter filtro,
            final Integer inicio, final Integer quantidade, final Long ordem, final Boolean ordenacaoAscendente) {

        super.posProcessaConsulta(resultado, campos, dados, modeloFiltro, filtro, inicio, quantidade, ordem, ordenacaoAscendente);

        // Troca o id da relação de movimento pelo número do documento de origem
        for (Object[] dado : resultado.getDados()) {
            Long idRelacao = (Long) dado[INDICE_CAMPO_DOCUMENTO];

            DocumentoOrigemEstoque origem = getRelacaoMovimentoEstoqueBO().descreveDocumentoOrigem(idRelacao);

            // Example: a row whose column 11 holds 42 gets the number of the document described
            // for relation 42, or an empty string when no description comes back. One lookup runs
            // per row, and an empty result never touches the BO getter.
            dado[INDICE_CAMPO_DOCUMENTO] = origem != null ? origem.getNumeroDocumento() : "";
        }
    }

    public RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> getRelacaoMovimentoEstoqueBO() {

        if (relacaoMovimentoEstoqueBO == null) {
            throw new ConfigurationException("BO de relação de movimento de estoque não configurado.");
        }

        return relacaoMovimentoEstoqueBO;
    }

    public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO) {
        this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
    }
}
