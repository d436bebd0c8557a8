/*
 * Builds the data for the incoming-note mirror report. It loads one entry document by the id
 * carried in the filter, turns each item into a report row enriched with item and product master
 * data, and sums quantity, item total and cost price across the rows. Rows and totals go into a
 * single auxiliary object. That object is wrapped in a one-element Jasper bean data source, with
 * the branch name and the print moment as parameters. listaRelatorios exposes the one template
 * this data fills.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ItemEspelhoNotaFiscalEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.RelatorioEspelhoNotaFiscalEntradaAuxiliar;
import com.ats.documentofiscal.service.RelatorioEspelhoNotaEntradaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioEspelhoNotaEntradaServiceImpl implements RelatorioEspelhoNotaEntradaService {

    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
    private AcessoService<Permissao> acessoService;
    private ProdutoBO<Produto> produtoBO;
    private ItemBO<Item> itemBO;

    @Override
    public DadosRelatorioSimples montaDataSource(final Relatorio rel, final DynamicFilter filtro) {
        
        // The id arrives as text under the key "impressao:idDocumento". A missing key or
        // non-numeric text makes Long.parseLong throw NumberFormatException before any lookup.
        final Long idDocumento = Long.parseLong((String) filtro.getDados().get("impressao:idDocumento"));
        
        final DocumentoEntrada documento = getDocumentoEntradaBO().buscaPeloId(NullUtil.longNotNull(idDocumento));
        
        if(documento == null) throw new ValidationException("Nota de entrada não encontrada.");
        
        // Only documents that also implement DocumentoFiscalItem carry an item list. Other entry
        // documents are rejected before any report state is built.
        if(!(documento instanceof DocumentoFiscalItem)) throw new ValidationException("A nota informada não possui itens");
        
        DadosRelatorioSimples dadosRelatorio = null;
        final RelatorioEspelhoNotaFiscalEntradaAuxiliar pojoAux = new RelatorioEspelhoNotaFiscalEntradaAuxiliar();
        
        // These are accumulated as doubles over all items and converted only after the loop.
        // totalPrecoCusto is handed over as a Double.
        Double quantidadeTotalNota = 0.00;
        Double valorTotalNota = 0.00;
        Double totalPrecoCusto = 0.00;
        
        pojoAux.setFilial(documento.getFilial());
        pojoAux.setNumeroDocumento(documento.getNumero());
        pojoAux.setValorNF(documento.getValorNF());
        pojoAux.setDataEmissao(documento.getDataEmissao());
        pojoAux.setDataEntrada(documento.getDataEntrada());
        pojoAux.setFornecedor(documento.getPessoa());
        
        final ArrayList<ItemEspelhoNotaFiscalEntrada> listaItemEspelho = new ArrayList<>();
        
        for (final ItemNota itemDoc : (Collection<ItemNota>) ((DocumentoFiscalItem) documento).getItens()){
            // The product is fetched with the item's own id, so item and product share the same
            // key. Each item therefore costs two lookups.
            final Item item = getItemBO().recarrega(itemDoc.getItem());
            final Produto produto = getProdutoBO().buscaPeloId(item.getId());
            final ItemEspelhoNotaFiscalEntrada itemEsp = new ItemEspelhoNotaFiscalEntrada();
            itemEsp.setCodigoProduto(item.getCodigo());
            itemEsp.setDescricaoProduto(item.getDescricao());
            itemEsp.setNomeFabricante(produto.getFabricante() != null ? produto.getFabricante().getNome() : "");
            itemEsp.setQuantidade(itemDoc.getQuantidade());
            // Quantity and item total are summed from the note's own lines, not from master data.
            // For example, lines of 3 and 2.5 give a quantity total of 5.5.
            quantidadeTotalNota = quantidadeTotalNota + itemDoc.getQuantidade().doubleValue();
            itemEsp.setValorUnitario(itemDoc.getPreco());
            itemEsp.setTotal(itemDoc.getTotalItem());
            valorTotalNota = valorTotalNota + itemDoc.getTotalItem().doubleValue();
            itemEsp.setIpi(itemDoc.getIpi());
            itemEsp.setCsosn(itemDoc.getCsosn());
            itemEsp.setIcms(itemDoc.getIcm());
            
            
            // Cost comes from the first complement whose precoCusto is positive, and only that
            // value is added to the total. Complements with 0.0, 12.5 and 15.0 give 12.5. If none
            // is positive, the row's cost stays unset and adds nothing.
            for(final ComplementoProduto cp : produto.getComplementos()){
                if(cp.getPrecoCusto() > 0.00){
                    itemEsp.setPrecoCusto(cp.getPrecoCusto());
                    totalPrecoCusto = totalPrecoCusto + cp.getPrecoCusto();
                    break;
                }
                
            }
                       
            listaItemEspelho.add(itemEsp);
        }
        pojoAux.setItens(listaItemEspelho);
        // BigDecimal.valueOf uses the double's shortest decimal string, so 5.5 stays 5.5 rather
        // than expanding the binary value.
        pojoAux.setQuantidadeTotalNota(BigDecimal.valueOf(quantidadeTotalNota));
        pojoAux.setValorTotalNota(BigDecimal.valueOf(valorTotalNota));
        pojoAux.setTotalPrecoCusto(totalPrecoCusto);
        pojoAux.setObservacao(documento.getObservacao());
        
        // The whole note is one bean, so the template reads header fields and iterates the itens
        // collection itself. Parameters carry the current branch name and the moment of printing.
        dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(CollectionUtil.listOf(pojoAux)),
                new MapBuilder().put("empresa", getAcessoService().getFilial().getNome())
                .put("dataHoraEspelho", new java.util.Date()).getMap());
        return dadosRelatorio;
        
    }

    /**
     * Returns a new one-element list describing the espelhoNotaEntrada template and its title.
     */
    public Collection<Relatorio> listaRelatorios(final String nomeView) {
        final Collection<Relatorio> colecao = new ArrayList<>();
        final Relatorio rel = new Relatorio();
        rel.setTitulo("Espelho de Nota de Entrada");
        rel.setNomeModelo("espelhoNotaEntrada");
        colecao.add(rel);
        return colecao;
    }

    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
        if(documentoEntradaBO == null) throw new ConfigurationException("O BO de Documentos de entrada não foi configurado corretamente.");
        return documentoEntradaBO;
    }
    public void setDocumentoEntradaBO(final DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if(acessoService == null) throw new ConfigurationException("O serviço de Acesso não foi configurado corretamente.");
        return acessoService;
    }
    public void setAcessoService(final AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * Returns the field as set, with no configuration check. montaDataSource calls it once per
     * item.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        return produtoBO;
    }

    public void setProdutoBO(final ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public ItemBO<Item> getItemBO() {
        return itemBO;
    }

    public void setItemBO(final ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
    
}
