/*
 * Business rules for product complements, the per-branch, per-grid-relationship records that hold
 * stock, reserved stock and cost figures. completaComplementos fills a product's in-memory list
 * with zeroed complements for each branch and grid relationship it lacks. gravaComplementos
 * deletes stale rows and saves that list, and gravaEstoque upserts a single complement's stock and
 * can copy its cost to the other branches. Most queries delegate straight to the DAO inherited
 * from GenericBO. The collaborating BOs and the invoicing parameters arrive through setters, and
 * their getters throw ConfigurationException when unset, so wiring must be done before use.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.dao.itemestoque.ComplementoProdutoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.TotalEstoqueProduto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.PagedIterable;
import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class ComplementoProdutoBOImpl<Pojo extends ComplementoProduto> extends GenericBO<Pojo, Long> implements
        ComplementoProdutoBO<Pojo> {

    private static final Logger logger = Logger.getLogger(ComplementoProdutoBOImpl.class);

    // Filiais (pelo CNPJ) em que estoque e estoque reservado não podem ficar negativos
    private static Function<Filial, Boolean> IS_FILIAL_CARAJAS = TenantUtil.tenantAwareCache(CacheBuilder.newBuilder(), new Function<Filial, Boolean>() {

        // Matched with String set membership, so only the exact digit strings match; a CNPJ stored
        // with punctuation or spaces would not be found.
        private final Set<String> CNPJS_CARAJAS = CollectionUtil.setOf(
            "26168849000243",
            "26168849000162",
            "26168849001053",
            "26168849000405",
            "26168849000324",
            "26168849001134",
            "26168849000596",
            "26168849001487");

        @Override
        public Boolean apply(Filial fil) {
            // A missing branch or person type counts as unrestricted, so the negative-stock rule
            // is skipped for it.
            if (fil == null || fil.getTipoPessoa() == null) {
                return false;
            }
            // Unwraps a possible persistence proxy so the instanceof check below sees the concrete
            // person subclass; only Juridica carries a CNPJ, and any other type returns false.
            TipoPessoa tipo = PersistentUtil.deproxy(fil.getTipoPessoa(), TipoPessoa.class);
            if (!(tipo instanceof Juridica)) {
                return false;
            }
            Juridica juridica = (Juridica) tipo;
            return CNPJS_CARAJAS.contains(juridica.getCnpj());
        }
    });

    /**
     * Used only to load every branch in completaComplementos.
     */
    private BO<Filial> filialBO;

    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    /**
     * Supplies the global flag that decides whether a saved cost is copied to the other branches.
     */
    private ParametroGeralFatura parametroGeralFatura;

    private static final long serialVersionUID = -2231084120173684370L;

    /**
     * Returns true when at least one complement was created, even if it was not appended because
     * an equivalent one was already in the list. Example: with 2 branches, 3 grid relationships
     * and 4 existing complements, 2 new ones are built and the result is true. Existing entries
     * are found through hash maps keyed by branch and then grid relationship, so matching relies
     * on their equals and hashCode.
     */
    @Override
    public boolean completaComplementos(Produto produto) {
        logger.debug(new StringBuilder("Entrando em completaComplementos(").append(produto).append(")").toString());
        boolean atualizou = false;
        // A null list is replaced in place so the add calls below have a target; the product's own
        // list is what gets extended.
        if (produto.getComplementos() == null) {
            produto.setComplementos(new ArrayList<ComplementoProduto>());
        }
        Collection<Filial> filiais = getFilialBO().buscaTodos();
        Collection<RelacionamentoGrade> relacionamentosGrade = produto.getRelacionamentosGrade();
        Map<Filial, Map<RelacionamentoGrade, ComplementoProduto>> mapaComplementos = mapeiaColecao(produto.getComplementos());
        for (Filial filial : filiais) {
            Map<RelacionamentoGrade, ComplementoProduto> mapa = mapaComplementos.get(filial);
            for (RelacionamentoGrade relacionamento : relacionamentosGrade) {
                ComplementoProduto complemento = null;
                if (mapa != null) {
                    complemento = mapa.get(relacionamento);
                }
                // A map miss can still have an equivalent entry in the list when the grid
                // relationship is a different instance with the same grades, so the grade-content
                // comparison prevents adding that duplicate.
                if (complemento == null) {
                    complemento = criaComplemento(produto, filial, relacionamento);
                    if (!(verificaExisteComplemento(produto.getComplementos(), complemento))) {
                        produto.getComplementos().add(complemento);
                    }
                    atualizou = true;
                }
            }
        }

        // Debug-only check; a complement without a grid relationship is logged at error level but
        // stays in the list.
        if (logger.isDebugEnabled()) {
            for (ComplementoProduto comp : produto.getComplementos()) {
                if (comp.getRelacionamentoGrade() == null) {
                    logger.error("Encontrado complemento de produto sem relacionamento de grade.");
                }
            }
        }

        return atualizou;
    }

    @Override
    public Pojo busca(Produto produto, Filial filial, RelacionamentoGrade grade) {
        return getComplementoProdutoDAO().busca(produto, filial, grade);
    }

    /**
     * Null stock and prices become 0 first. The row is fetched with the same DAO call that lock
     * uses and is created when missing. Stock is always overwritten, while both costs change only
     * when deveAtualizarCusto is set. Example: estoque null and deveAtualizarCusto false on an
     * existing row sets stock to 0 and keeps its costs.
     */
    @Override
    public void gravaEstoque(Produto produto, Filial filial, RelacionamentoGrade grade, Double estoque, Double precoCusto, Double precoMedio, boolean deveAtualizarCusto) {
        estoque = NullUtil.doubleNotNull(estoque);
        precoCusto = NullUtil.doubleNotNull(precoCusto);
        precoMedio = NullUtil.doubleNotNull(precoMedio);
        Pojo complemento = getComplementoProdutoDAO().buscaParaGravacao(produto, filial, grade);
        if (complemento == null) {
            // Only the three key fields are set here; the other figures stay null until
            // preparaGravacao replaces them with zero.
            complemento = (Pojo) new ComplementoProduto();
            complemento.setProduto(produto);
            complemento.setFilial(filial);
            complemento.setRelacionamentoGrade(grade);
        }
        complemento.setEstoque(estoque);
        if (deveAtualizarCusto) {
            complemento.setPrecoCusto(precoCusto);
            complemento.setPrecoMedio(precoMedio);
        }
        // A null id decides between insert and update.
        if (complemento.getId() == null) {
            inclui(complemento);
        } else {
            altera(complemento);
        }
        // Cost is copied only when the global parameter is on, the saved cost is above zero and
        // the caller asked for a cost update. With a cost of 0 nothing is copied, so a zero never
        // overwrites other branches.
        boolean atualizaCusto = NullUtil.booleanNotNull(getParametroGeralFatura().getAtualizaCustoGeral()) && NullUtil.doubleNotNull(complemento.getPrecoCusto()) > 0.0;
        if (atualizaCusto && deveAtualizarCusto) {
            replicaCustoOutrasFiliais(complemento);
        }
    }

    /**
     * The fetched row is discarded, so the only effect is that of the DAO's fetch-for-writing
     * query, the same one gravaEstoque uses.
     */
    @Override
    public void lock(Produto produto, Filial filial, RelacionamentoGrade grade) {
        getComplementoProdutoDAO().buscaParaGravacao(produto, filial, grade);
    }

    /**
     * Copies only precoCusto, not precoMedio, to every other complement of the same product and
     * grid relationship. Branches are compared with equals, and each changed row is saved with
     * altera.
     */
    private void replicaCustoOutrasFiliais(ComplementoProduto complemento) {
        Collection<Pojo> complementos = buscaComplementos(complemento.getProduto(), complemento.getRelacionamentoGrade());
        for (Pojo complementoProduto : NullUtil.collectionNotNull(complementos)) {
            if (!complementoProduto.getFilial().equals(complemento.getFilial())) {
                complementoProduto.setPrecoCusto(complemento.getPrecoCusto());
                altera(complementoProduto);
            }
        }
    }

    /**
     * Builds an unsaved complement with every stock and price figure zero and automatic markup
     * off. It is protected, so a subclass may change the defaults that completaComplementos uses.
     */
    protected ComplementoProduto criaComplemento(Produto produto, Filial filial, RelacionamentoGrade relacionamento) {
        ComplementoProduto complemento = new ComplementoProduto();
        complemento.setProduto(produto);
        complemento.setFilial(filial);
        complemento.setRelacionamentoGrade(relacionamento);
        complemento.setEstoque(0.0d);
        complemento.setPrecoMedio(0.0d);
        complemento.setPrecoCusto(0.0d);
        complemento.setPrecoCustoGerencial(0.0d);
        complemento.setEstoqueMaximo(0.0d);
        complemento.setEstoqueMinimo(0.0d);
        complemento.setEstoqueReservado(0.0d);
        complemento.setCalculaPrecoMarkupAuto(false);
        return complemento;
    }

    /**
     * Indexes complements as branch, then grid relationship, then complement; a later entry for
     * the same pair replaces the earlier one. The filial property is initialized before it is used
     * as a map key.
     */
    protected Map<Filial, Map<RelacionamentoGrade, ComplementoProduto>> mapeiaColecao(Collection<ComplementoProduto> colecao) {
        Map<Filial, Map<RelacionamentoGrade, ComplementoProduto>> mapa = new HashMap<Filial, Map<RelacionamentoGrade, ComplementoProduto>>();
        for (ComplementoProduto complemento : colecao) {
            inicializaPropriedade((Pojo) complemento, "filial");
            Map<RelacionamentoGrade, ComplementoProduto> mapaRelacionamento = mapa.get(complemento.getFilial());
            if (mapaRelacionamento == null) {
                mapaRelacionamento = new HashMap<RelacionamentoGrade, ComplementoProduto>();
                mapa.put(complemento.getFilial(), mapaRelacionamento);
            }
            mapaRelacionamento.put(complemento.getRelacionamentoGrade(), complemento);
        }
        return mapa;
    }

    @Override
    public Boolean existeRelacionamentoGradeParaFilial(Filial filial) {
        return getComplementoProdutoDAO().existeRelacionamentoGradeParaFilial(filial);
    }

    /**
     * For a saved product, the current row ids are passed to excluiAntigos together with the list.
     * The grid relationships are reconciled by RelacionamentoGradeBO. Any complement still left
     * without a relationship is deleted when persisted and dropped from the list, and the rest are
     * saved with atualizaColecao.
     */
    @Override
    public void gravaComplementos(Produto produto) {
        // The double cast reuses the product's own list, so the removals below also change
        // produto.getComplementos().
        Collection<Pojo> complementos = (Collection<Pojo>) (Collection<?>) produto.getComplementos();
        if (produto.getId() != null) {
            Collection<Long> antigos = getComplementoProdutoDAO().listaComplementosAtuais(produto);
            excluiAntigos(complementos, antigos);
        }
        getRelacionamentoGradeBO().corrigeRelacionamentosGrade(produto.getRelacionamentosGrade(), complementos, "relacionamentoGrade");
        // Items are collected first and removed after the loop, because removing while iterating
        // with for-each would throw ConcurrentModificationException.
        Set<Pojo> excluidos = new HashSet<Pojo>();
        for (Pojo complemento : complementos) {
            if (complemento.getRelacionamentoGrade() == null) {
                if (complemento.getId() != null) {
                    exclui(complemento);
                }
                excluidos.add(complemento);
            }
        }
        complementos.removeAll(excluidos);
        atualizaColecao(complementos);
    }

    /**
     * After the base preparation, every numeric field that is null becomes 0 and a null markup
     * flag becomes false, so saved rows never carry null figures.
     */
    @Override
    protected void preparaGravacao(Pojo pojo) {
        super.preparaGravacao(pojo);
        pojo.setEstoque(NullUtil.doubleNotNull(pojo.getEstoque()));
        pojo.setPrecoMedio(NullUtil.doubleNotNull(pojo.getPrecoMedio()));
        pojo.setPrecoCusto(NullUtil.doubleNotNull(pojo.getPrecoCusto()));
        pojo.setPrecoCustoGerencial(NullUtil.doubleNotNull(pojo.getPrecoCustoGerencial()));
        pojo.setEstoqueMaximo(NullUtil.doubleNotNull(pojo.getEstoqueMaximo()));
        pojo.setEstoqueMinimo(NullUtil.doubleNotNull(pojo.getEstoqueMinimo()));
        pojo.setEstoqueReservado(NullUtil.doubleNotNull(pojo.getEstoqueReservado()));
        pojo.setCalculaPrecoMarkupAuto(NullUtil.booleanNotNull(pojo.getCalculaPrecoMarkupAuto()));
    }

    /**
     * The branch-specific negative check runs before the inherited validation.
     */
    @Override
    public boolean valida(Pojo pojo) {
        validaEstoqueReservaNegativos(pojo);
        return super.valida(pojo);
    }

    /**
     * Applies only to branches the cached CNPJ check accepts, and null figures count as zero.
     * Example: estoque -1.0 fails, while a null estoqueReservado passes.
     */
    private void validaEstoqueReservaNegativos(Pojo pojo) {
        if (IS_FILIAL_CARAJAS.apply(pojo.getFilial())) {
            new ValidationDSL()
                .falso("O estoque não pode ficar negativo.", NullUtil.doubleNotNull(pojo.getEstoque()) < 0.0)
                .falso("O estoque reservado não pode ficar negativo.", NullUtil.doubleNotNull(pojo.getEstoqueReservado()) < 0.0)
                .valida();
        }
    }

    /**
     * Replaces the product's list with the rows the DAO returns and links each to this product
     * instance. Unlike completaComplementos, it creates nothing for missing branches.
     */
    @Override
    public void completaComplementosParaImportacao(Produto produto) {
        List<ComplementoProduto> lista = new ArrayList<ComplementoProduto>();
        for (Pojo pj : getComplementoProdutoDAO().listaDadosComplementosAtuais(produto)) {
            pj.setProduto(produto);
            lista.add(pj);
        }
        produto.setComplementos(lista);
    }

    @Override
    public Collection<Pojo> lista(Filial filial) {
        return getComplementoProdutoDAO().listaDadosComplementosAtuais(filial);
    }

    @Override
    public Collection<Pojo> lista(Filial filial, Collection<Item> itens) {
        return getComplementoProdutoDAO().listaDadosComplementosAtuais(filial, itens);
    }

    @Override
    public double estoqueTotal(Produto produto, Filial filial, RelacionamentoGrade grade) {
        return getComplementoProdutoDAO().estoqueTotal(produto, filial, grade);
    }

    @Override
    public double estoqueTotalFiliais(Produto produto, Collection<Filial> filiais) {
        return getComplementoProdutoDAO().estoqueTotalFiliais(produto, filiais);
    }

    /**
     * Returns a lazy iterable, and each page is a separate DAO query given a start position and
     * page size, so each page reflects the data at the moment it is fetched.
     */
    @Override
    public Iterable<TotalEstoqueProduto> estoquesModificadosDesde(final Filial filial, final Date dataModificacao) {
        return new PagedIterable<TotalEstoqueProduto>() {

            @Override
            protected Iterator<TotalEstoqueProduto> proximaPagina(int posicaoInicial, int tamanhoPagina) {
                return getComplementoProdutoDAO().estoquesModificadosDesde(filial, dataModificacao, posicaoInicial, tamanhoPagina).iterator();
            }
        };
    }

    /**
     * The configured DAO must be a ComplementoProdutoDAO or this cast fails.
     */
    public ComplementoProdutoDAO<Pojo> getComplementoProdutoDAO() {
        return (ComplementoProdutoDAO<Pojo>) getDao();
    }

    /**
     * Linear scan that matches product and branch with equals and the grid relationship by grade
     * content.
     */
    private boolean verificaExisteComplemento(List<ComplementoProduto> complementos, ComplementoProduto complemento) {
        for (ComplementoProduto complementoProduto : complementos) {
            if (complementoProduto.getProduto().equals(complemento.getProduto()) &&
                verificaRelacionamentoGradeIgual(complementoProduto.getRelacionamentoGrade(), complemento.getRelacionamentoGrade()) &&
                complementoProduto.getFilial().equals(complemento.getFilial())) {
                return true;
            }
        }
        return false;

    }

    /**
     * Two relationships count as equal when neither has grades, including when both are null.
     * Otherwise both must be non-null, have the same number of grades, and every grade of the
     * first must appear in the second. Example: {A,B} and {B,A} are equal, {A} and null are not,
     * and null and an empty list are equal.
     */
    private boolean verificaRelacionamentoGradeIgual(RelacionamentoGrade relac1, RelacionamentoGrade relac2) {
        if ((relac1 != null && !NullUtil.isEmpty(relac1.getGrades())) || (relac2 != null && !NullUtil.isEmpty(relac2.getGrades()))) {
            if ((relac1 != null && relac2 != null) && NullUtil.length(relac1.getGrades()) != NullUtil.length(relac2.getGrades())) {
                return false;
            } else if ((relac1 != null && relac2 != null)) {
                for (Grade grade : NullUtil.collectionNotNull(relac1.getGrades())) {
                    if (relac2.getGrades() == null || !relac2.getGrades().contains(grade)) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public double estoqueReservado(Produto produto, Filial filial, RelacionamentoGrade grade) {
        return getComplementoProdutoDAO().estoqueReservado(produto, filial, grade);
    }

    @Override
    public EstoqueProduto informacoesEstoque(Produto produto, Filial filial, RelacionamentoGrade grade) {
        // Only the product is required; filial and grade go to the DAO unchecked.
        new ValidationDSL().naoNulo("produto", produto).validaParametros();
        return getComplementoProdutoDAO().informacoesEstoque(produto, filial, grade);
    }

    @Override
    public Map<ChaveProdutoGradeFilialData, EstoqueProduto> informacoesEstoque(Iterable<ChaveProdutoGradeFilialData> chaves) {
        return getComplementoProdutoDAO().informacoesEstoque(chaves);
    }

    @Override
    public Collection<Pojo> buscaComplementos(Produto produto, RelacionamentoGrade relacionamentoGrade) {
        return getComplementoProdutoDAO().buscaComplementos(produto, relacionamentoGrade);
    }

    @Override
    public Boolean contemEstoqueEmOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade grade) {
        // A null answer from the DAO becomes false.
        return NullUtil.booleanNotNull(getComplementoProdutoDAO().contemEstoqueEmOutrasFiliais(produto, filial, grade));
    }

    @Override
    public Double estoqueOutrasFiliais(Produto produto, Filial filial, RelacionamentoGrade grade) {
        return getComplementoProdutoDAO().estoqueOutrasFiliais(produto, filial, grade);
    }

    @Override
    public Double estoqueOutrasFiliais(Produto produto, RelacionamentoGrade grade, Filial filial, List<Filial> filiais) {
        return getComplementoProdutoDAO().estoqueOutrasFiliais(produto, grade, filial, filiais);
    }

    /**
     * Each collaborator getter throws ConfigurationException instead of returning null, so a
     * missing injection fails at first use.
     */
    public BO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filiais não informado.");
        }
        return filialBO;
    }

    public void setFilialBO(BO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não informado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public ParametroGeralFatura getParametroGeralFatura() {
        if (parametroGeralFatura == null) {
            throw new ConfigurationException("Serviço de parâmetros gerais do fatura não informado.");
        }
        return parametroGeralFatura;
    }

    public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
        this.parametroGeralFatura = parametroGeralFatura;
    }

}
