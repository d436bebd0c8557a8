/*
 * Builds a productivity report with one line per salesperson code. Raw rows, one per salesperson
 * and table type, each get a productivity value: the month's habilitações total divided by the
 * working days counted up to the filter date. The report DAO then groups and orders these rows and
 * turns them into report lines. Consecutive lines with the same salesperson code are finally
 * merged, with each type's values placed in the columns whose relation name equals that type's
 * enum name.
 */
package com.ats.venda.model.bo.consulta.impl;

import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.enumeration.DiasSemana;
import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.bo.consulta.ProdutividadeVendedorTelefoniaRelatorioBO;
import com.ats.venda.model.pojo.filtro.ProdutividadeVendedorTelefoniaFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ProdutividadeVendedorTelefoniaRelatorioBOImpl<Pojo extends Relatorio, Filtro extends ProdutividadeVendedorTelefoniaFilter>
    extends RelatorioBOImpl<Pojo, Filtro> implements ProdutividadeVendedorTelefoniaRelatorioBO<Pojo, Filtro> {

    private static final long serialVersionUID = -3583757455003254891L;

    private static final Logger logger = Logger.getLogger(ProdutividadeVendedorTelefoniaRelatorioBOImpl.class);

    /**
     * Fixed positions in each raw query row: salesperson code, table type enum, the month's
     * habilitações total and the productivity cell filled in here.
     */
    private static final int COL_CODIGO_VENDEDOR = 0;
    private static final int COL_TIPO_TABELA = 3;

    private static final int COL_HABILITACOES_MES = 5;
    private static final int COL_PRODUTIVIDADE = 6;

    @Override
    public Pojo processaRelatorioParaImpressao(Pojo rel, Filtro filtro) {
        Pojo retorno = super.processaRelatorioParaImpressao(rel, filtro);
        retorno = clonaRelatorio(retorno);

        Collection<CampoRelatorio> campos = retorno.getCampos();

        processarSeparacaoTipo(filtro, retorno);

        // Runs after the column step so each field in the returned report's collection points back
        // to it.
        for (CampoRelatorio campo : campos) {
            campo.setRelatorio(retorno);
        }

        return retorno;
    }

    private void processarSeparacaoTipo(Filtro filtro, Pojo rel) {
        // The map stays empty, so processaDetalhamentoColunar receives no entries from here.
        Map<String, String> colunas = new LinkedHashMap<String, String>();
        processaDetalhamentoColunar(rel, colunas);
    }

    @Override
    public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em listaDadosRelatorio(").append(rel).append(", ").append(filtro).append(")").toString());
        }

        preprocessaParametros(rel.getFiltro(), filtro);
        // The filter is validated after parameter preprocessing and before the raw query runs.
        validaFiltro(rel, filtro);

        Collection<Object[]> dados = getRelatorioDao().listaDadosBrutosRelatorio(rel, filtro);
        List<Object[]> dadosBrutos = new ArrayList<Object[]>(dados);

        // Productivity is computed on the raw rows before the DAO groups and orders them. The
        // ordering must place each salesperson's rows next to each other for the merge in
        // agrupaColunasDetalhe.
        dadosBrutos = processaCamposCalculados(rel, filtro, dadosBrutos);
        dadosBrutos = getRelatorioDao().agrupaDadosRelatorio(rel, filtro, dadosBrutos);
        dadosBrutos = getRelatorioDao().ordenaDadosRelatorio(rel, filtro, dadosBrutos);

        Collection<Object[]> linhasRelatorio = getRelatorioDao().processaDadosRelatorio(rel, filtro, dadosBrutos);
        linhasRelatorio = agrupaColunasDetalhe(dadosBrutos, linhasRelatorio, filtro, rel.getCampos());
        return linhasRelatorio;
    }

    private List<Object[]> processaCamposCalculados(Pojo rel, Filtro filtro, List<Object[]> dadosBrutos) {
        Date data = filtro.getData();
        Date inicioMes = DateUtil.getInicioMes(data);
        // Working days are computed once from the month start and the filter date and shared by
        // all rows.
        int diasUteis = calculaDiasUteisTranscorridos(inicioMes, data);

        for (Object[] linha : dadosBrutos) {
            // A row keeps its queried productivity cell when no working days are counted or its
            // habilitações total is null, which also avoids dividing by zero. Example: 33 over 15
            // working days gives 2.2 after NumberUtil.toFixed to two places.
            if (diasUteis != 0) {
                Double habilitacoes = (Double) linha[COL_HABILITACOES_MES];
                if (habilitacoes != null) {
                    linha[COL_PRODUTIVIDADE] = NumberUtil.toFixed(habilitacoes / diasUteis, 2);
                }
            }
        }
        return dadosBrutos;
    }

    private int calculaDiasUteisTranscorridos(Date inicioMes, Date data) {
        // The end date given to diferencaDias is the day after the filter date, passed together
        // with Saturday and Sunday.
        data = DateUtil.incrementaDia(data);
        return DateUtil.diferencaDias(inicioMes, data, DiasSemana.SABADO, DiasSemana.DOMINGO);
    }

    /**
     * Agrupa as colunas de detalhamento válidas, ou seja, as colunas que tenham o campo de relação (nomeCampoRalacao) diferente da coluna atual.
     * 
     * @param dadosBrutos Dados originais (usados para obter a chave de agrupamento).
     * @param linhasRelatorio Linhas do relatório a serem processadas.
     * @param filtro Filtro da consulta.
     * @param camposRelatorio Campos do relatório.
     * @return Linhas processadas, com os valores de cada detalhe distribuídos em colunas.
     */
    private Collection<Object[]> agrupaColunasDetalhe(List<Object[]> dadosBrutos, Collection<Object[]> linhasRelatorio, Filtro filtro,
                                                      List<CampoRelatorio> camposRelatorio) {
        Collection<Object[]> retorno = new LinkedList<Object[]>();

        Iterator<Object[]> itBrutos = dadosBrutos.iterator();
        Iterator<Object[]> itLinhas = linhasRelatorio.iterator();

        // obtendo o mapeamento de colunas para o agrupamento das colunas
        Map<String, Collection<Integer>> mapaCampos = new HashMap<String, Collection<Integer>>();
        int indice = 0;
        for (CampoRelatorio campo : camposRelatorio) {
            String nome = NullUtil.stringNotNull(campo.getNomeCampoRelacao());
            Collection<Integer> indices = mapaCampos.get(nome);
            if (indices == null) {
                indices = new LinkedList<Integer>();
                mapaCampos.put(nome, indices);
            }
            indices.add(indice);

            indice++;
        }

        // ultimoCodigo and novo carry the line being built for the current salesperson across
        // iterations; a new line starts at the first row and at each change of code.
        String ultimoCodigo = null;
        Object[] novo = null;
        while (itBrutos.hasNext() || itLinhas.hasNext()) {
            Object[] bruto = itBrutos.next();
            Object[] linha = itLinhas.next();

            String codigoVendedor = (String) bruto[COL_CODIGO_VENDEDOR];

            if (ultimoCodigo == null || !codigoVendedor.equals(ultimoCodigo)) {
                // Fields whose relation name NullUtil.stringNotNull turns into the empty string
                // hold the salesperson's own columns and are copied from that salesperson's first
                // row only.
                Collection<Integer> indices = mapaCampos.get("");
                novo = new Object[linha.length];

                for (Integer idx : indices) {
                    novo[idx] = linha[idx];
                }

                retorno.add(novo);
            }

            // The type's enum name selects the columns that take this row's values. Every type
            // name must match some field's relation name, since a missing entry makes this loop
            // throw NullPointerException.
            String nome = ((Enum<?>) bruto[COL_TIPO_TABELA]).name();
            for (Integer idx : mapaCampos.get(nome)) {
                novo[idx] = linha[idx];
            }

            ultimoCodigo = codigoVendedor;
        }

        return retorno;
    }

    @Override
    protected void validaFiltro(Pojo rel, Filtro filtro) {
        super.validaFiltro(rel, filtro);
    }
}
