/*
 * Builds the Jasper data for the similar-items report. Before the data source is made,
 * inicializaDados replaces each product's manufacturer and brand with the entities returned by the
 * injected business objects, so the template can read their fields. Header parameters come from
 * the access service. The access service, fabricanteBO and marcaBO must all be injected before
 * montaDataSource runs.
 */
package com.ats.basico.service.relatorio.impl;

import com.ats.basico.model.bo.FabricanteBO;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.bo.itemestoque.filtro.ItemSimilarFilter;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.service.relatorio.RelatorioSimilaresService;
import com.ats.basico.util.ItemUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioSimilaresServiceImpl implements RelatorioSimilaresService {

    private AcessoService<Permissao> acessoService;
    private FabricanteBO<Fabricante> fabricanteBO;
    private MarcaBO<Marca> marcaBO;

    /**
     * Returns null when there are no similar-item groups; otherwise it resolves references and
     * builds the data source.
     */
    public DadosRelatorioSimples montaDataSource(Relatorio rel, ItemSimilarFilter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;
        if (null != filtro.getItensSimilares() && filtro.getItensSimilares().size() > 0) {
            // Changes the filter's items in place; this must run before the data source captures
            // the collection.
            inicializaDados(filtro);

            // The parameters match those of the aggregates report: branch name, current date and
            // time, user name and the ItemUtil class.
            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getItensSimilares()), new MapBuilder().put("empresa", getAcessoService().getFilial().getNome()).put("data", DateUtil.dataHoraParaString(new Date())).put("usuario", getAcessoService().getUsuario().getNome()).put("itemUtil", ItemUtil.class).getMap());
        }
        return dadosRelatorio;
    }

    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<>();
        Relatorio rel = new Relatorio();
        rel.setTitulo("LISTA DE ITENS SIMILARES");
        rel.setNomeModelo("relatorioSimilares");
        rel.setNomeModeloExcel("relatorioSimilares");
        colecao.add(rel);
        return colecao;
    }

    /**
     * Walks every group and every item within it; each group's inner list must be non-null, as it
     * is iterated without a guard.
     */
    public void inicializaDados(ItemSimilarFilter filter) {
        for (ItemSimilar itemSimilar : filter.getItensSimilares()) {
            for (Item item : itemSimilar.getItensSimilares()) {
                // Only Produto instances carry manufacturer and brand, so other Item subtypes are
                // left untouched.
                if (item instanceof Produto) {
                    // A null reference is kept as null rather than looked up; otherwise the result
                    // of busca replaces the value.
                    if (null != ((Produto) item).getFabricante()) {
                        ((Produto) item).setFabricante(getFabricanteBO().busca(((Produto) item).getFabricante()));
                    }
                    if (null != ((Produto) item).getMarca()) {
                        ((Produto) item).setMarca(getMarcaBO().busca(((Produto) item).getMarca()));
                    }
                }
            }
        }
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public AcessoService<Permissao> getAcessoService() {
        return acessoService;
    }

    public void setFabricanteBO(FabricanteBO<Fabricante> fabricanteBO) {
        this.fabricanteBO = fabricanteBO;
    }

    public FabricanteBO<Fabricante> getFabricanteBO() {
        return fabricanteBO;
    }

    public void setMarcaBO(MarcaBO<Marca> marcaBO) {
        this.marcaBO = marcaBO;
    }

    public MarcaBO<Marca> getMarcaBO() {
        return marcaBO;
    }

}
