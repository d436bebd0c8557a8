/*
 * Builds ST stock registers from registers already present in the content. It reads the
 * establishment master register and the product codes of the DependenciaProdutoSintegra registers,
 * so it must run after the services that add those registers. Stock per code is fetched as of the
 * last day of the month before the period start. Each code gets one EstoqueSTSintegra. For codes
 * with positive stock, recent entry items are also added as ItemNotaSTSintegra registers until the
 * stock is covered, and their ICMS ST and own-operation values are added to the stock register.
 */
package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DependenciaProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.EstoqueSTSintegra;
import com.ats.sintegra.model.pojo.auxiliar.ItemNotaSTSintegra;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Service para geração do conteúdo de estoque de mercadorias sujeitas ao ST
 */
public class EstoqueSTConteudoSintegraServiceImpl implements ConteudoSintegraService {

    private ProdutoBO<Produto> produtoBO;
    /**
     * The stock and entry-document BOs are injected through setters; their getters throw
     * ConfigurationException while they are unset.
     */
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

    public int numeroSequencia() {
        return 88;
    }

    @Override
    public void geraConteudo(ConteudoSintegra conteudo) {
        // obtemCabecalho returns null when the content has no MestreEstabelecimentoSintegra, so
        // the master register must be added before this service runs.
        MestreEstabelecimentoSintegra cabecalho = obtemCabecalho(conteudo); // contém meta dados do estabelecimento que será preenchido em todos os registros

        // The codes are held in a HashSet, so duplicates collapse and the registers come out in no
        // defined order.
        Collection<String> listaCodigos = listaProdutosUsados(conteudo);
        Map<String, Double> estoqueProdutos = calculaEstoque(conteudo, listaCodigos);
        Collection<String> produtosComEstoquePositivo = retornaCodigosProdutosEstoquePositivo(estoqueProdutos);

        // Only codes with stock above zero are looked up, using the same inventory date as the
        // stock query.
        Map<String, Collection<ItemNota>> itensNotasProdutosEstoquePositivo
                = getDocumentoEntradaBO().buscaUltimasEntradas(conteudo.getFiltro().getFilial(), produtosComEstoquePositivo, DateUtil.ultimoDiaMesAnterior(conteudo.getFiltro().getPeriodo().getDataInicio()));

        for (String codigoProduto : NullUtil.collectionNotNull(listaCodigos)) {
            EstoqueSTSintegra est = new EstoqueSTSintegra();
            est.setCnpj(cabecalho.getCnpjCpf());
            est.setCodigoProduto(codigoProduto);
            est.setBrancos("");
            est.setDataInventario(DateUtil.ultimoDiaMesAnterior(conteudo.getFiltro().getPeriodo().getDataInicio()));
            // A code missing from the stock map goes through NullUtil.doubleNotNull. new
            // BigDecimal(double) keeps the binary expansion of the double, which the three-decimal
            // HALF_UP scale rounds away.
            est.setQuantidade(new BigDecimal(NullUtil.doubleNotNull(estoqueProdutos.get(codigoProduto))).setScale(3, RoundingMode.HALF_UP));
            // Both ICMS totals start at zero because acumulaImpostoEstoque adds each entry item's
            // share to them.
            est.setValorIcmsST(BigDecimal.ZERO);
            est.setValorIcmsOperacaoPropria(BigDecimal.ZERO);

            if (BigDecimalUtil.isPositive(est.getQuantidade())) {
                // When positive stock has no entry items in the map, processaItensNotas receives
                // null and returns without adding anything.
                processaItensNotas(conteudo, cabecalho, itensNotasProdutosEstoquePositivo.get(codigoProduto), est);
            } else {
                // Estoque não positivo é informado como zero
                est.setQuantidade(BigDecimal.ZERO);
            }
            // The stock register is added after its entry-item registers, because its tax totals
            // are filled while those items are processed.
            conteudo.getRegistros().add(est);
        }
    }

    private Collection<String> retornaCodigosProdutosEstoquePositivo(Map<String, Double> estoqueProdutos) {
        if (estoqueProdutos == null) {
            return new ArrayList<>();
        }
        Collection<String> produtosEstoquePosivito = new ArrayList<>();
        for (String codigo : estoqueProdutos.keySet()) {
            // Uses a strict comparison, so a stock of exactly zero is excluded.
            if (estoqueProdutos.get(codigo) > 0) {
                produtosEstoquePosivito.add(codigo);
            }
        }
        return produtosEstoquePosivito;
    }

    /**
     * Uses entry items, in the order the collection yields them, to cover the stock quantity.
     * Every item visited is added even if it overshoots. For a stock of 10 and items of 4, 5 and
     * 3, the remaining quantity goes 10, 6, 1, then -2, so all three are added and the loop stops.
     */
    protected void processaItensNotas(ConteudoSintegra conteudo, MestreEstabelecimentoSintegra cabecalho, Collection<ItemNota> itensNota, EstoqueSTSintegra est) {

        BigDecimal restante = est.getQuantidade();
        if (NullUtil.isEmpty(itensNota)) {
            return;
        }
        for (ItemNota item : itensNota) {
            ItemNotaSTSintegra sin = montaItemNotaST(cabecalho, item);

            // Taxes are added before restante is reduced, so the proration sees the quantity still
            // uncovered before this item.
            acumulaImpostoEstoque(est, restante, item, sin);
            conteudo.getRegistros().add(sin);

            restante = restante.subtract(sin.getQuantidade());
            if (!BigDecimalUtil.isPositive(restante)) {
                break;
            }
        }
    }

    /**
     * Adds the item's ST and own ICMS to the stock totals. When the item's quantity exceeds the
     * remaining quantity, both values are first prorated with BigDecimalUtil.proportion at two
     * decimals; in the 10/4/5/3 example, only the third item's values are prorated, using the
     * remaining 1 and its quantity 3.
     */
    private void acumulaImpostoEstoque(EstoqueSTSintegra est, BigDecimal restante, ItemNota item, ItemNotaSTSintegra sin) {
        BigDecimal valorIcmsST = item.getSt().getValor();
        BigDecimal valorIcmsOP = item.getIcm().getValor();

        if (sin.getQuantidade().compareTo(restante) > 0) {
            valorIcmsST = BigDecimalUtil.proportion(valorIcmsST, restante, sin.getQuantidade(), 2);
            valorIcmsOP = BigDecimalUtil.proportion(valorIcmsOP, restante, sin.getQuantidade(), 2);
        }

        est.setValorIcmsST(est.getValorIcmsST().add(valorIcmsST));
        est.setValorIcmsOperacaoPropria(est.getValorIcmsOperacaoPropria().add(valorIcmsOP));
    }

    private ItemNotaSTSintegra montaItemNotaST(MestreEstabelecimentoSintegra cabecalho, ItemNota item) {
        DocumentoFiscal nota = item.getNota();
        ItemNotaSTSintegra sin = new ItemNotaSTSintegra();
        sin.setCnpj(cabecalho.getCnpjCpf());
        sin.setModelo(nota.getModeloNotaFiscal().getModeloSintegra());
        sin.setSerie(nota.getSerie());
        // Only the last six characters of the note number are parsed, and they must be digits.
        sin.setNumero(Integer.parseInt(StringUtil.ultimos(nota.getNumero(), 6)));
        sin.setCfop(Integer.parseInt(item.getCfop().getCfop()));
        sin.setCst(Integer.parseInt(item.getCst().getCodigoCST()));
        // The item's note is cast to DocumentoEntrada, so an item from another kind of document
        // throws ClassCastException.
        sin.setDataEntrada(((DocumentoEntrada) nota).getDataEntrada());
        sin.setCodigoProduto(item.getItem().getCodigo());
        sin.setQuantidade(item.getQuantidadeConvertida().setScale(3, RoundingMode.HALF_UP));
        // The product value is converted quantity times converted price, rounded half-up to two
        // decimals: 3 × 1.335 = 4.005, which becomes 4.01.
        sin.setValorProduto(item.getQuantidadeConvertida().multiply(item.getPrecoConvertido()).setScale(2, RoundingMode.HALF_UP));
        sin.setValorDesconto(BigDecimalUtil.percent(item.getDescontoItem().getTotalDesconto()));
        sin.setBaseIcmsOP(item.getIcm().getBaseValor());
        sin.setBaseIcmsST(item.getSt().getBaseValor());
        sin.setAliqIcmsST(item.getSt().getAliquota());
        sin.setAliqIcmsOP(item.getIcm().getAliquota());
        sin.setValorIPI(item.getIpi().getValor());
        return sin;
    }

    private MestreEstabelecimentoSintegra obtemCabecalho(ConteudoSintegra conteudo) {
        // The first master register found is used.
        for (RegistroSintegra reg : conteudo.getRegistros()) {
            if (reg instanceof MestreEstabelecimentoSintegra) {
                return (MestreEstabelecimentoSintegra) reg;
            }
        }
        return null;
    }

    private Map<String, Double> calculaEstoque(ConteudoSintegra conteudo, Collection<String> listaCodigos) {
        // The stock is queried for the branch in the filter, as of the last day of the month
        // before the period's start date.
        return getMovimentoEstoqueBO().buscaEstoqueTotalProdutosSintegra(conteudo.getFiltro().getFilial(), DateUtil.ultimoDiaMesAnterior(conteudo.getFiltro().getPeriodo().getDataInicio()), listaCodigos);
    }

    private Set<String> listaProdutosUsados(ConteudoSintegra conteudo) {
        Set<String> itens = new HashSet<>();
        for (RegistroSintegra reg : conteudo.getRegistros()) {
            if (reg instanceof DependenciaProdutoSintegra) {
                DependenciaProdutoSintegra dep = (DependenciaProdutoSintegra) reg;
                itens.add(dep.getCodigoProduto());
            }
        }
        return itens;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não informado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
        if (movimentoEstoqueBO == null) {
            throw new ConfigurationException("BO de movimento de estoque não informado.");
        }
        return movimentoEstoqueBO;
    }

    public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
        this.movimentoEstoqueBO = movimentoEstoqueBO;
    }

    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
        if (documentoEntradaBO == null) {
            throw new ConfigurationException("BO de documento de entrada não informado.");
        }
        return documentoEntradaBO;
    }

    public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }

}
