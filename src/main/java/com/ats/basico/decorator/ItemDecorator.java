/*
 * Wraps an Item and exposes derived values for fiscal (ECF) output, pricing, stock and product
 * attributes without changing the entity. Data that needs queries is fetched through
 * ItemDecoratorFacade on first use and cached in two fields: DadosLazy for unit, price tables,
 * location and grid flag, and EstoqueProduto for stock and prices. Getters that depend on the
 * item's subclass first deproxy the target, then branch on Produto, Servico or Acabado, and return
 * null, zero, false or "" for other kinds.
 */
package com.ats.basico.decorator;

import static com.ats.arquivofiscal.ecf.pojo.enumeration.TipoArredondamentoTruncamentoECF.ARREDONDAMENTO;
import static com.ats.arquivofiscal.ecf.pojo.enumeration.TipoArredondamentoTruncamentoECF.TRUNCAMENTO;
import static com.ats.basico.model.pojo.itemestoque.enumeration.ArredondaTrunca.ARREDONDA;
import static com.ats.basico.model.pojo.itemestoque.enumeration.IndicadorProducao.PROPRIA;
import static com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria.ISENTO;
import static com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria.NAO_TRIBUTADO;
import static com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA;
import static com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria.TRIBUTADO;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoArredondamentoTruncamentoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoProducaoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;
import com.ats.basico.facade.decorator.ItemDecoratorFacade;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.framework.model.pojo.impl.PersistentWrapperImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class ItemDecorator<Pojo extends Item> extends PersistentWrapperImpl<Pojo> {

    private static final long serialVersionUID = 6557857398485184464L;

    /**
     * Used for Servico items: each tax situation maps to its ISSQN partial totalizer.
     */
    private static final Map<SituacaoTributaria, TipoTotalizadorParcialReducaoZ> TOTALIZADORES_TRIBUTACAO_ISS = new MapBuilder<SituacaoTributaria, TipoTotalizadorParcialReducaoZ>()
            .put(ISENTO, TipoTotalizadorParcialReducaoZ.ISENTO_ISSQN)
            .put(NAO_TRIBUTADO, TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ISSQN)
            .put(SUBSTITUICAO_TRIBUTARIA, TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ISSQN)
            .put(TRIBUTADO, TipoTotalizadorParcialReducaoZ.TRIBUTADO_ISSQN)
            .getMap();

    /**
     * Used for every non-Servico item: the same four situations, each mapped to its ICMS
     * totalizer.
     */
    private static final Map<SituacaoTributaria, TipoTotalizadorParcialReducaoZ> TOTALIZADORES_TRIBUTACAO_ICMS = new MapBuilder<SituacaoTributaria, TipoTotalizadorParcialReducaoZ>()
            .put(ISENTO, TipoTotalizadorParcialReducaoZ.ISENTO_ICMS)
            .put(NAO_TRIBUTADO, TipoTotalizadorParcialReducaoZ.NAO_INCIDENCIA_ICMS)
            .put(SUBSTITUICAO_TRIBUTARIA, TipoTotalizadorParcialReducaoZ.SUBSTITUICAO_TRIBUTARIA_ICMS)
            .put(TRIBUTADO, TipoTotalizadorParcialReducaoZ.TRIBUTADO_ICMS)
            .getMap();

    /**
     * Null until the first getDadosLazy call, then reused for the life of the decorator.
     */
    private DadosLazy dadosLazy;

    private EstoqueProduto estoqueLazy;

    /**
     * Transient, so it is not carried through serialization, and the no-arg constructor leaves it
     * null; lazy loads need an instance built with the two-argument constructor.
     */
    private transient ItemDecoratorFacade facade;

    public ItemDecorator() {
        // padrao.
    }

    public ItemDecorator(Pojo target, ItemDecoratorFacade facade) {
        super(target);
        this.facade = facade;
    }

    /**
     * Only ARREDONDA gives ARREDONDAMENTO; any other value, null included, gives TRUNCAMENTO.
     */
    public TipoArredondamentoTruncamentoECF getIat() {
        Item item = getTarget();
        return item.getArredondaTrunca() == ARREDONDA ? ARREDONDAMENTO : TRUNCAMENTO;
    }

    /**
     * PROPRIA only for an Acabado whose production indicator is PROPRIA; services, other products
     * and Acabado items with any other indicator report TERCEIROS.
     */
    public TipoProducaoECF getIppt() {
        Item item = getDeproxiedTarget();
        return item instanceof Acabado && ((Acabado) item).getIndicadorProducao() == PROPRIA ? TipoProducaoECF.PROPRIA
                : TipoProducaoECF.TERCEIROS;
    }

    public String getSiglaUnidade() {
        Unidade unidade = getDadosLazy().getUnidadePrincipal();
        // A missing principal unit gives "" rather than null.
        return unidade == null ? "" : unidade.getUnidade();
    }

    public TabelaPrecoItem getTabelaPrecoPadrao() {
        return getDadosLazy().getTabelaPrecoPadrao();
    }

    public BigDecimal getPrecoPadrao() {
        TabelaPrecoItem tabelaPreco = getTabelaPrecoPadrao();
        // With no default price table the price is zero; otherwise the price is rebuilt from its
        // double value.
        return tabelaPreco == null ? BigDecimalUtil.ZERO : new BigDecimal(tabelaPreco.getPreco().doubleValue());
    }

    public double getEstoqueTotal() {
        return getEstoqueLazy().getEstoque();
    }

    public double getEstoqueBloqueado() {
        return getEstoqueLazy().getReservado();
    }

    /**
     * A negative reservation counts as zero. For example, stock 10 with reserved -3 gives 10, and
     * with reserved 4 gives 6.
     */
    public double getEstoqueDisponivel() {
        Double estoqueReservado = getEstoqueLazy().getReservado();
        estoqueReservado = estoqueReservado < 0 ? 0d : estoqueReservado;
        return getEstoqueLazy().getEstoque() - estoqueReservado;
    }

    public double getEstoqueMinimo() {
        return getEstoqueLazy().getMinimo();
    }

    public double getEstoqueMaximo() {
        return getEstoqueLazy().getMaximo();
    }

    public Double getPrecoCusto() {
        return getEstoqueLazy().getPrecoCusto();
    }

    public Double getPrecoVenda() {
        return getEstoqueLazy().getPrecoVenda();
    }

    public PerfilGrade getPerfilGrade() {
        Item item = getDeproxiedTarget();
        return item instanceof Produto ? ((Produto) item).getPerfilGrade() : null;
    }

    public LocalizacaoProduto getLocalizacaoPrincipal() {
        return getDadosLazy().getLocalizacaoPrincipal();
    }

    /**
     * Produto and Servico each expose their own imposto; any other subclass yields null, which
     * CST, CSOSN and CFOP lookups pass on as null.
     */
    public ImpostoItem getImposto() {
        Item item = getDeproxiedTarget();
        return item instanceof Produto ? ((Produto) item).getImposto()
                : item instanceof Servico ? ((Servico) item).getImposto() : null;
    }

    public CST getCst() {
        ImpostoItem imposto = getImposto();
        return imposto != null ? imposto.getCst() : null;
    }

    public CSOSN getCsosn() {
        ImpostoItem imposto = getImposto();
        return imposto != null ? imposto.getCsosn() : null;
    }

    /**
     * Picks the CFOP for the operation's origin: same state, interstate or abroad. A null
     * procedencia, a missing imposto or an unlisted constant returns null.
     */
    public CFOP getCfop(ProcedenciaDestino procedencia) {
        ImpostoItem imposto = getImposto();
        if (procedencia != null && imposto != null) {
            switch (procedencia) {
            case NAMESMAUF:
                return imposto.getMesmaUF();
            case INTERESTADUAL:
                return imposto.getDistintaUF();
            case EXTERIOR:
                return imposto.getExterior();
            default:
                return null;
            }
        }
        return null;
    }

    public String getSituacaoTributariaECF() {

        // Defaults apply to services and to products without imposto: ISENTO at rate zero.
        SituacaoTributaria tribut = ISENTO;
        double aliquota = 0;
        Item item = getDeproxiedTarget();
        if (item instanceof Produto) {
            Produto produto = (Produto) item;
            if (produto.getImposto() != null) {
                ImpostoProduto imposto = produto.getImposto();
                tribut = imposto.getSituacaoTributaria();
                // Without an ECF ICMS rate the product keeps rate 0 while its own tax situation is
                // still used.
                if (imposto.getAliqIcmsEcf() != null) {
                    aliquota = imposto.getAliqIcmsEcf().getAliquota().doubleValue();
                }
            }
        }
        // A Servico never reaches the Produto branch, so it always resolves to ISENTO_ISSQN.
        Map<SituacaoTributaria, TipoTotalizadorParcialReducaoZ> mapa = item instanceof Servico ? TOTALIZADORES_TRIBUTACAO_ISS : TOTALIZADORES_TRIBUTACAO_ICMS;
        TipoTotalizadorParcialReducaoZ tipo = mapa.get(tribut);
        // The first regex drops trailing digits when the code does not start with T and has only
        // non-digits before them, e.g. "I1" becomes "I". The second strips digits before a leading
        // T, e.g. "01T1800" becomes "T1800". A situation missing from the map gives "".
        return tipo == null ? "" : tipo.formata(0, aliquota).replaceAll("^([^T]\\D*)\\d+$", "$1").replaceAll("^\\d+T", "T")
                .toUpperCase();
    }

    public Marca getMarca() {
        Item item = getDeproxiedTarget();
        return item instanceof Produto ? ((Produto) item).getMarca() : null;
    }

    public Fabricante getFabricante() {
        Item item = getDeproxiedTarget();
        return item instanceof Produto ? ((Produto) item).getFabricante() : null;
    }

    public BigDecimal getPeso() {
        Item item = getDeproxiedTarget();
        // Non-products weigh zero; a product's weight goes through NullUtil.doubleNotNull before
        // becoming a BigDecimal.
        return item instanceof Produto ? new BigDecimal(NullUtil.doubleNotNull(((Produto) item).getPeso())) : BigDecimal.ZERO;
    }

    public boolean isPossuiFoto() {
        Item item = getDeproxiedTarget();
        if (!(item instanceof Produto)) {
            return false;
        }
        return !NullUtil.isEmpty(((Produto) item).getFotos());
    }

    public boolean isControlaSerial() {
        Item item = getDeproxiedTarget();
        if (!(item instanceof Produto)) {
            return false;
        }
        return NullUtil.booleanNotNull(((Produto) item).getUsaSerial());
    }

    public boolean isControlaGrade() {
        Item item = getDeproxiedTarget();
        if (!(item instanceof Produto)) {
            return false;
        }
        // The instanceof check comes first, so services answer false without triggering the lazy
        // load.
        return getDadosLazy().isControlaGrade();
    }

    public boolean isProduto() {
        Item item = getDeproxiedTarget();
        return item instanceof Produto;
    }

    /**
     * Synchronized on the decorator instance; it returns the map held in DadosLazy, keyed by Long.
     */
    public synchronized Map<Long, TabelaPrecoItem> getMapaPrecos() {
        return getDadosLazy().getMapaPrecos();
    }

    private DadosLazy getDadosLazy() {
        if (dadosLazy == null) {
            // Loaded once per decorator; if the facade returns null, the next call queries again.
            dadosLazy = facade.carregaDadosLazy(getTarget());
        }
        return dadosLazy;
    }

    private EstoqueProduto getEstoqueLazy() {
        if (estoqueLazy == null) {
            // Same once-per-decorator pattern as DadosLazy, through a separate facade call, so
            // stock-only callers never load prices or location.
            estoqueLazy = facade.carregaEstoqueLazy(getTarget());
        }
        return estoqueLazy;
    }

    private Item getDeproxiedTarget() {
        // instanceof checks run against the deproxied entity, so a persistence proxy of a subclass
        // is still recognised as Produto, Servico or Acabado.
        return PersistentUtil.deproxy(getTarget(), Item.class);
    }

    /**
     * 
     * Classe com os dados carregados sob demanda para o decorator do item.
     */
    public static class DadosLazy implements Serializable {

        private static final long serialVersionUID = -1023884266017319223L;

        /**
         * The holder does no computing: its fields are whatever carregaDadosLazy sets, and a field
         * left unset reads as null or false.
         */
        private Unidade unidadePrincipal;

        private TabelaPrecoItem tabelaPrecoPadrao;

        private LocalizacaoProduto localizacaoPrincipal;

        private Map<Long, TabelaPrecoItem> mapaPrecos;

        private boolean controlaGrade;

        public Unidade getUnidadePrincipal() {
            return unidadePrincipal;
        }

        public void setUnidadePrincipal(Unidade unidadePrincipal) {
            this.unidadePrincipal = unidadePrincipal;
        }

        public TabelaPrecoItem getTabelaPrecoPadrao() {
            return tabelaPrecoPadrao;
        }

        public void setTabelaPrecoPadrao(TabelaPrecoItem tabelaPrecoPadrao) {
            this.tabelaPrecoPadrao = tabelaPrecoPadrao;
        }

        public LocalizacaoProduto getLocalizacaoPrincipal() {
            return localizacaoPrincipal;
        }

        public void setLocalizacaoPrincipal(LocalizacaoProduto localizacaoPrincipal) {
            this.localizacaoPrincipal = localizacaoPrincipal;
        }

        public Map<Long, TabelaPrecoItem> getMapaPrecos() {
            return mapaPrecos;
        }

        public void setMapaPrecos(Map<Long, TabelaPrecoItem> mapaPrecos) {
            this.mapaPrecos = mapaPrecos;
        }

        public boolean isControlaGrade() {
            return controlaGrade;
        }

        public void setControlaGrade(boolean controlaGrade) {
            this.controlaGrade = controlaGrade;
        }
    }
}
