/*
 * Builds the Jasper data for the aggregated-items report. montaDataSource first passes the filter
 * through corrigeTamanho, which makes each aggregate's origin and destination lists the same
 * length. It then wraps the aggregates in a bean data source, with header parameters taken from
 * the access service. listaRelatorios offers the single report template that this data feeds. The
 * access service must be injected before montaDataSource runs.
 */
package com.ats.basico.service.relatorio.impl;

import com.ats.basico.model.bo.FabricanteBO;
import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.filtro.ItemAgregadoFilter;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.service.relatorio.RelatorioAgregadosService;
import com.ats.basico.util.ItemUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioAgregadosServiceImpl implements RelatorioAgregadosService {

    private AcessoService<Permissao> acessoService;
    private FabricanteBO<Fabricante> fabricanteBO;
    private MarcaBO<Marca> marcaBO;
    private ProdutoBO<Produto> acabadoBO;

    /**
     * Returns null when the filter has no aggregates, so callers must handle a missing data set;
     * otherwise the rows are the padded aggregates.
     */
    public DadosRelatorioSimples montaDataSource(Relatorio rel, ItemAgregadoFilter filtro) {
        DadosRelatorioSimples dadosRelatorio = null;
        if (null != filtro.getItensAgregados() && filtro.getItensAgregados().size() > 0) {
            // Padding must happen before the data source is built, because the template reads
            // origin and destination items side by side.
            filtro = corrigeTamanho(filtro);
            // Header parameters are the current branch name, the current date and time as text,
            // the user name, and the ItemUtil class so the template can call its helpers.
            dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(filtro.getItensAgregados()), new MapBuilder().put("empresa", getAcessoService().getFilial().getNome()).put("data", DateUtil.dataHoraParaString(new Date())).put("usuario", getAcessoService().getUsuario().getNome()).put("itemUtil", ItemUtil.class).getMap());
        }
        return dadosRelatorio;
    }

    /**
     * Pads the shorter of each aggregate's origin and destination lists with blank Item objects.
     * For example, with 3 origin items and 5 destination items, tamanhoMinimo becomes 5, so 2
     * blanks go to origin and none to destination. The lists are changed in place and the same
     * filter is returned.
     */
    public ItemAgregadoFilter corrigeTamanho(final ItemAgregadoFilter filtro) {
        List<ItemAgregado> listaAgregados = NullUtil.listNotNull(filtro.getItensAgregados());
        for (ItemAgregado agregado : listaAgregados) {
            // Null lists are replaced first so the size() calls below cannot fail.
            tratarAgregado(agregado);
            int tamanhoOrigem = agregado.getItensOrigem().size();
            int tamanhoDestino = agregado.getItensDestino().size();
            // Despite its name, this holds the larger of the two sizes, which is the target length
            // for both lists.
            int tamanhoMinimo = tamanhoOrigem < tamanhoDestino ? tamanhoDestino : tamanhoOrigem;
            for (int i = 0; i < tamanhoMinimo - tamanhoOrigem; i++) {
                agregado.getItensOrigem().add(new Item());
            }
            for (int i = 0; i < tamanhoMinimo - tamanhoDestino; i++) {
                agregado.getItensDestino().add(new Item());
            }
        }
        // Writes back the non-null list, since listNotNull may have supplied a different instance.
        filtro.setItensAgregados(listaAgregados);
        return filtro;
    }

    private void tratarAgregado(final ItemAgregado agregado) {
        agregado.setItensOrigem(NullUtil.listNotNull(agregado.getItensOrigem()));
        agregado.setItensDestino(NullUtil.listNotNull(agregado.getItensDestino()));
    }

    /**
     * nomeView is not read; the same single report, with matching PDF and Excel template names, is
     * always offered.
     */
    public Collection<Relatorio> listaRelatorios(String nomeView) {
        Collection<Relatorio> colecao = new ArrayList<>();
        Relatorio rel = new Relatorio();
        rel.setTitulo("LISTA DE ITENS AGREGADOS");
        rel.setNomeModelo("relatorioAgregados");
        rel.setNomeModeloExcel("relatorioAgregados");
        colecao.add(rel);
        return colecao;
    }

    public AcessoService<Permissao> getAcessoService() {
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public FabricanteBO<Fabricante> getFabricanteBO() {
        return fabricanteBO;
    }

    public void setFabricanteBO(FabricanteBO<Fabricante> fabricanteBO) {
        this.fabricanteBO = fabricanteBO;
    }

    public MarcaBO<Marca> getMarcaBO() {
        return marcaBO;
    }

    public void setMarcaBO(MarcaBO<Marca> marcaBO) {
        this.marcaBO = marcaBO;
    }

    public ProdutoBO<Produto> getAcabadoBO() {
        return acabadoBO;
    }

    public void setAcabadoBO(ProdutoBO<Produto> acabadoBO) {
        this.acabadoBO = acabadoBO;
    }
}
