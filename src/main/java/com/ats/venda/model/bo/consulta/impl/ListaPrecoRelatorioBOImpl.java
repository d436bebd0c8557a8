/*
 * Builds a price list report in which each product appears once, with one numeric price column for
 * each price table valid for the logged-in branch. processaRelatorioParaImpressao prepares the
 * layout: it takes the report returned by clonaRelatorio, adds one column per price table in the
 * order given by ordena, can add supplier, group/subgroup or location grouping fields, and formats
 * the price columns. listaDadosRelatorio then reads raw rows, one per product and table, and fills
 * in each product's location. It can sort the rows by location, and it merges consecutive rows of
 * the same product id into one line whose price cells come from the matching tables.
 * CamposEssenciais carries the positions of the key columns between these steps.
 */
package com.ats.venda.model.bo.consulta.impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.enumeration.AlinhamentoHorizontal;
import com.ats.relatorio.model.bo.impl.RelatorioBOImpl;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.SuperTituloCampoRelatorio;
import com.ats.relatorio.model.pojo.enumeration.TipoCampo;
import com.ats.venda.model.bo.consulta.ListaPrecoRelatorioBO;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.enumeration.AgrupamentoListaPreco;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * The BO properties below must be set before use: getTabelaPrecoBO fails when its BO is missing,
 * and location lookups call produtoBO directly.
 */
public class ListaPrecoRelatorioBOImpl<Pojo extends Relatorio, Filtro extends ListaPrecoRelatorioFilter> extends RelatorioBOImpl<Pojo, Filtro>
    implements ListaPrecoRelatorioBO<Pojo, Filtro> {

    private static final long serialVersionUID = -7628790889969901502L;

    private static final Logger logger = Logger.getLogger(ListaPrecoRelatorioBOImpl.class);

    /**
     * Looks up each raw row's product by code to fill in its principal location, with no null
     * check in its getter.
     */
    private ProdutoBO<Produto> produtoBO;
    /**
     * Source of the price tables that become report columns, read through getTabelaPrecoBO, which
     * fails with ConfigurationException when it was not set.
     */
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;

    @Override
    public Pojo processaRelatorioParaImpressao(Pojo rel, Filtro filtro) {
        logger.debug(new StringBuilder("Entrando em processaRelatorioParaImpressao(").append(rel).append(", ").append(filtro).append(")").toString());

        Pojo retorno = super.processaRelatorioParaImpressao(rel, filtro);
        // Later steps add columns and fields to the object returned by clonaRelatorio, not to the
        // superclass result directly.
        retorno = clonaRelatorio(retorno);

        Collection<CampoRelatorio> campos = retorno.getCampos();

        // Price-table columns are created first, then grouping fields are appended to the field
        // collection read just above.
        processarSeparacaoPrecos(filtro, retorno);
        if (filtro.getAgrupamento() != null) {
            processarAgrupamento(filtro, campos);
        }

        // Runs after the grouping step so the newly created grouping fields also get their
        // back-reference to the returned report.
        for (CampoRelatorio campo : campos) {
            campo.setRelatorio(retorno);
        }

        /** processando os preços para setar as colunas */
        if (!NullUtil.isEmpty(retorno.getSuperTitulos())) {
            // Every field under a super-title is treated as a price column. It takes the
            // super-title's text as its own title and is shown as a right-aligned number with the
            // DecimalFormat pattern #,##0.00, so 1234.5 prints as 1,234.50, in a width of 8.
            for (SuperTituloCampoRelatorio superTitulo : retorno.getSuperTitulos()) {
                for (CampoRelatorio campo : superTitulo.getCampos()) {
                    campo.setTitulo(superTitulo.getTitulo());
                    campo.setTipoCampo(TipoCampo.NUMERICO);
                    campo.setMascara("#,##0.00");
                    campo.setAlinhamento(AlinhamentoHorizontal.DIREITA);
                    campo.setTamanhoCampo(8);
                }
            }
        }
        return retorno;
    }

    protected void processarSeparacaoPrecos(Filtro filtro, Relatorio rel) {
        Collection<TabelaPreco> tabelasPreco = null;

        // Only tables valid for the logged-in branch become columns, so a change to that set
        // changes the columns of the next print.
        tabelasPreco = getTabelaPrecoBO().listaTabelasValidasFilialLogada();

        Map<String, String> colunas = new LinkedHashMap<String, String>();
        // Keys are table ids as text, the same form agrupaColunasDetalhe builds from each raw
        // row's table id to pick where that row's price goes. Values are the abbreviated
        // descriptions.
        for (TabelaPreco tabela : tabelasPreco) {
            colunas.put(tabela.getId().toString(), tabela.getDescricaoAbreviada());
        }

        Map<String, String> colunasOrdem = new LinkedHashMap<String, String>();
        colunasOrdem = ordena(colunas);

        processaDetalhamentoColunar(rel, colunasOrdem);
    }

    /**
     * Reorders the id-to-label map through SelectItemUtil.normalizaOrdemDescricao. Each entry
     * becomes a SelectItem with the id as value and the label as text, and the sorted list is
     * copied into a LinkedHashMap, whose insertion order keeps that order. Entries with a null key
     * are dropped, and an empty input gives an empty map.
     */
    private Map<String, String> ordena(Map<String, String> retorno) {
        Map<String, String> retornoOrd = new LinkedHashMap<String, String>();
        List<SelectItem> lista = new ArrayList<SelectItem>();
        Set<String> chaves = retorno.keySet();
        for (String chave : chaves) {
            if (chave != null) {
                lista.add(new SelectItem(chave, retorno.get(chave)));
            }
        }
        lista = SelectItemUtil.normalizaOrdemDescricao(lista);
        for (SelectItem item : lista) {
            // The cast to String holds because every value was created from a String key above.
            retornoOrd.put((String) item.getValue(), item.getLabel());
        }

        return retornoOrd;
    }

    /**
     * Only FORNECEDOR, GRUPO_SUBGRUPO and LOCALIZACAO add fields; any other value leaves the
     * fields unchanged. The caller checks for null first, since switching on a null enum throws
     * NullPointerException.
     */
    protected void processarAgrupamento(Filtro filtro, Collection<CampoRelatorio> campos) {
        switch (filtro.getAgrupamento()) {
            case FORNECEDOR:
                adicionarAgrupamentoFornecedor(campos);
                break;
            case GRUPO_SUBGRUPO:
                adicionarAgrupamentoSubGrupo(campos);
                break;
            case LOCALIZACAO:
                adicionarAgrupamentoLocalizacao(campos);
                break;
            default:
                break;
        }
    }

    private void adicionarAgrupamentoSubGrupo(Collection<CampoRelatorio> campos) {
        // Both fields use order 1 and grouping level 1, with widths 10 and 50.
        campos.add(criaCampoAgrupamento(1, 1, "Grupo", "grupo", 10));
        campos.add(criaCampoAgrupamento(1, 1, "Subgrupo", "subGrupo", 50));
    }

    private void adicionarAgrupamentoFornecedor(Collection<CampoRelatorio> campos) {
        // Supplier code and name get orders 1 and 2 at the same grouping level 1.
        campos.add(criaCampoAgrupamento(1, 1, "Cód. Forn.", "codigoFornecedor", 10));
        campos.add(criaCampoAgrupamento(2, 1, "Fornecedor", "nomeFornecedor", 50));
    }

    private void adicionarAgrupamentoLocalizacao(Collection<CampoRelatorio> campos) {
        // Groups on the localizacao column, which listaDadosRelatorio overwrites with each
        // product's principal location and sorts on for this grouping.
        campos.add(criaCampoAgrupamento(1, 1, "Localização", "localizacao", 30));
    }

    /**
     * Builds a selected, left-aligned text field that is never totalled; identificador is stored
     * as the field's table name.
     */
    private CampoRelatorio criaCampoAgrupamento(Integer ordem, Integer nivelAgrupamento, String titulo, String identificador, Integer tamanho) {
        CampoRelatorio campo = new CampoRelatorio();
        campo.setSelecionado(true);
        campo.setOrdem(ordem);
        campo.setNivelAgrupamento(nivelAgrupamento);
        campo.setTitulo(titulo);
        campo.setNomeTabela(identificador);
        campo.setTipoCampo(TipoCampo.TEXTO);
        campo.setAlinhamento(AlinhamentoHorizontal.ESQUERDA);
        campo.setTamanhoCampo(tamanho);
        campo.setTotalizar(false);
        return campo;
    }

    @Override
    public Collection<Object[]> listaDadosRelatorio(Pojo rel, Filtro filtro) {
        preprocessaParametros(rel.getFiltro(), filtro);

        Collection<Object[]> dados = getRelatorioDao().listaDadosBrutosRelatorio(rel, filtro);

        // Positions of the key columns are resolved once and reused by the location fill, the sort
        // and the row merge.
        CamposEssenciais campos = getMapeamentoCampos(rel, filtro);

        // Buscar valores de localização para os itens do resultado
        for (Object[] linha : dados) {
            // Overwrites the queried location cell with the product's principal location
            // description, looked up by product code with one lookup per raw row.
            linha[campos.getColLocalizacao()] = buscaLocalizacao(campos.getCodItem(linha));
        }

        List<Object[]> dadosBrutos = new ArrayList<Object[]>(dados);

        // Rows are sorted by location text only for location grouping. Collections.sort is stable,
        // so rows with equal locations keep their query order, which matters because
        // agrupaColunasDetalhe merges only consecutive rows of the same product id.
        if (filtro.getAgrupamento() == AgrupamentoListaPreco.LOCALIZACAO) {
            Collections.sort(dadosBrutos, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] obj1, Object[] obj2) {
                    String local1 = (String) obj1[campos.getColLocalizacao()];
                    String local2 = (String) obj2[campos.getColLocalizacao()];

                    if (local1.compareTo(local2) < 0) {
                        return -1;
                    } else if (local1.compareTo(local2) == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }

        // agrupaColunasDetalhe walks the raw list and these report lines side by side, so both
        // must have the same length and order.
        Collection<Object[]> linhasRelatorio = getRelatorioDao().processaDadosRelatorio(rel, filtro, dadosBrutos);
        linhasRelatorio = agrupaColunasDetalhe(dadosBrutos, linhasRelatorio, filtro, campos, rel.getCampos());

        for (Object[] linha : linhasRelatorio) {
            // From index 3 on, any cell still null, such as the price of a table the product has
            // no row for, is replaced with what NullUtil.doubleNotNull returns for a null Double.
            for (int i = 3; i < linha.length; i++) {
                if (linha[i] == null) {
                    linha[i] = NullUtil.doubleNotNull((Double) linha[i]);
                }
            }
        }
        return linhasRelatorio;
    }

    /**
     * Resolves the positions of idItem, codItem, precoTabelaPreco, idTabelaPreco and localizacao
     * through the DAO. Each name must be in the mapping, since intValue on a missing entry throws
     * NullPointerException.
     */
    protected CamposEssenciais getMapeamentoCampos(Pojo rel, Filtro filtro) {
        Map<String, Integer> mapa = getRelatorioDao().montaMapeamentoCamposConsulta(new ArrayList<>(rel.getCampos()), rel.getNomeHQL(),
                                                                                    filtro, -1L);

        CamposEssenciais campos = new CamposEssenciais();
        campos.setColIdItem(mapa.get("idItem").intValue());
        campos.setColCodItem(mapa.get("codItem").intValue());
        campos.setColPreco(mapa.get("precoTabelaPreco").intValue());
        campos.setColIdTabela(mapa.get("idTabelaPreco").intValue());
        campos.setColLocalizacao(mapa.get("localizacao").intValue());

        return campos;
    }

    /**
     * Agrupa as colunas de detalhamento válidas, ou seja, as colunas que tenham o campo de relação (nomeCampoRalacao) diferente da coluna atual.
     * 
     * @param dadosBrutos Dados originais (usados para obter a chave de agrupamento).
     * @param linhasRelatorio Linhas do relatório a serem processadas.
     * @param filtro Filtro da consulta.
     * @param campos Mapeamento das colunas essenciais do relatório.
     * @param camposRelatorio Campos do relatório.
     * @return Linhas processadas, com o preço de cada detalhe distribuído em uma coluna.
     */
    protected Collection<Object[]> agrupaColunasDetalhe(List<Object[]> dadosBrutos, Collection<Object[]> linhasRelatorio, Filtro filtro,
                                                        CamposEssenciais campos, Collection<CampoRelatorio> camposRelatorio) {
        Collection<Object[]> retorno = new LinkedList<Object[]>();

        Iterator<Object[]> itBrutos = dadosBrutos.iterator();
        Iterator<Object[]> itLinhas = linhasRelatorio.iterator();

        // obtendo o mapeamento de colunas para o agrupamento das colunas
        Map<String, Collection<Integer>> mapaCampos = new HashMap<String, Collection<Integer>>();
        int indice = 0;
        // Groups field positions by relation name. Example: fields [code, name, price related to
        // "1", price related to "2"] give {"" -> [0,1], "1" -> [2], "2" -> [3]}, where the empty
        // key is what NullUtil.stringNotNull yields for fields with no relation name.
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

        // ultimoId and novo persist across iterations: novo is the output line being filled for
        // product ultimoId.
        Long ultimoId = null;
        Object[] novo = null;
        while (itBrutos.hasNext() || itLinhas.hasNext()) {
            Object[] bruto = itBrutos.next();
            Object[] linha = itLinhas.next();

            Long id = campos.getIdItem(bruto);

            // A new line starts at the first row and whenever the product id changes. Continuing
            // the example, raw rows (item 7, table 1), (item 7, table 2), (item 9, table 1) give
            // two lines: item 7 with prices in positions 2 and 3, and item 9 with a price in
            // position 2 only.
            if (ultimoId == null || !id.equals(ultimoId)) {
                Collection<Integer> indices = mapaCampos.get("");
                // Positions not copied into the new line stay null until the null pass in
                // listaDadosRelatorio.
                novo = new Object[linha.length];

                for (Integer idx : indices) {
                    novo[idx] = linha[idx];
                }

                retorno.add(novo);
            }

            // Captura e aloca o preço do produto.
            String nome = campos.getIdTabela(bruto).toString();
            // A row whose table has no related field adds nothing to the line.
            if (mapaCampos.get(nome) != null) {
                for (Integer idx : mapaCampos.get(nome)) {
                    novo[idx] = linha[idx];
                }
            }

            ultimoId = id;
        }

        return retorno;
    }

    /**
     * Returns the description of the principal location of the product with this code, or an empty
     * string when the product is not found or has no principal location.
     */
    private String buscaLocalizacao(String codProduto) {
        String localizacao = "";
        Produto produto = getProdutoBO().buscaPeloCodigo(codProduto);

        Localizacao local = null;
        if (produto != null) {
            local = produto.getLocalizacaoPrincipal();
        }
        if (local != null) {
            localizacao = local.getDescricao();
        }
        return localizacao;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    /**
     * Throws ConfigurationException instead of returning null when no price table BO was set.
     */
    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        if (this.tabelaPrecoBO == null) {
            throw new ConfigurationException("BO de tabela de preço não foi configurado corretamente.");
        }

        return tabelaPrecoBO;
    }

    /**
     * Índice da informação no resultado da consulta, utilizada para processar os dados finais do relatório
     */
    protected class CamposEssenciais {
        /**
         * Each field is an index into a raw query row, set from getMapeamentoCampos. The row
         * accessors below read or write that cell with a cast, so a cell of another type fails
         * with ClassCastException.
         */
        private int colIdItem;
        private int colCodItem;
        private int colPreco;
        private int colIdTabela;
        private int colLocalizacao;

        public int getColIdItem() {
            return colIdItem;
        }

        public void setColIdItem(int colCodigo) {
            this.colIdItem = colCodigo;
        }

        public Long getIdItem(Object[] reg) {
            return (Long) reg[getColIdItem()];
        }

        public void setIdItem(Object[] reg, Long id) {
            reg[getColIdItem()] = id;
        }

        public int getColCodItem() {
            return colCodItem;
        }

        public void setColCodItem(int colCodigo) {
            this.colCodItem = colCodigo;
        }

        public String getCodItem(Object[] reg) {
            return (String) reg[getColCodItem()];
        }

        public void setCodItem(Object[] reg, Long id) {
            reg[getColCodItem()] = id;
        }

        public int getColPreco() {
            return colPreco;
        }

        public void setColPreco(int colPreco) {
            this.colPreco = colPreco;
        }

        public Double getPreco(Object[] reg) {
            return (Double) reg[getColPreco()];
        }

        public void setPreco(Object[] reg, Double preco) {
            reg[getColPreco()] = preco;
        }

        public int getColIdTabela() {
            return colIdTabela;
        }

        public void setColIdTabela(int colCodigo) {
            this.colIdTabela = colCodigo;
        }

        public Long getIdTabela(Object[] reg) {
            return (Long) reg[getColIdTabela()];
        }

        public void setIdTabela(Object[] reg, Long id) {
            reg[getColIdTabela()] = id;
        }

        public int getColLocalizacao() {
            return colLocalizacao;
        }

        public void setColLocalizacao(int colCodigo) {
            this.colLocalizacao = colCodigo;
        }

        public String getLocalizacao(Object[] reg) {
            return (String) reg[getColLocalizacao()];
        }

        public void setLocalizacao(Object[] reg, Long id) {
            reg[getColLocalizacao()] = id;
        }
    }

    /**
     * Pairs a product id with a price table id, read from a raw row through the CamposEssenciais
     * positions.
     */
    protected class ChaveAgrupamento {
        private Long idItem;
        private Long idTabela;

        public ChaveAgrupamento(Object[] reg, CamposEssenciais campos) {
            this.idItem = campos.getIdItem(reg);
            this.idTabela = campos.getIdTabela(reg);
        }

        public Long getIdTabela() {
            return idTabela;
        }

        public Long getIdItem() {
            return idItem;
        }

        @Override
        public int hashCode() {
            // The table id times 41 is added to the item id's hash as a long, and the low 32 bits
            // become the hash. For item 5 and table 2 that is 5 + 82 = 87; a null table id adds 0.
            return (int) ((getIdItem().hashCode() + (getIdTabela() == null ? 0 : 41 * getIdTabela())) & 0xFFFFFFFFl);
        }

        @Override
        public boolean equals(Object o) {
            ChaveAgrupamento chave = (ChaveAgrupamento) o;

            if (!getIdItem().equals(chave.getIdItem())) {
                return false;
            }

            // When this key's table id is null, only item ids are compared; otherwise both ids
            // must be equal.
            if ((getIdTabela() != null) && !getIdTabela().equals(chave.getIdTabela())) {
                return false;
            }

            return true;
        }
    }
}
