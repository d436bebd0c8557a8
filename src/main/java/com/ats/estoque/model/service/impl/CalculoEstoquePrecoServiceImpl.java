/*
 * Answers stock and price questions for a branch, product and grade, one at a time or in bulk.
 * Single lookups resolve the ids to entities through injected BOs, then read either the stock
 * movement for a date or the product complement's current values. Bulk lookups pass keys straight
 * to one BO call and pull one field out of each EstoqueProduto. Each BO is set by a setter, and
 * its getter throws ConfigurationException while unset, so a missing dependency fails on first
 * use. calculator() wraps a dispatcher over this service in a memoizing layer keyed by price type,
 * ids and date.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGradeFilialData;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueProduto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.service.CalculoEstoquePrecoService;
import com.ats.estoque.model.service.EstoquePrecoCalculator;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.google.common.base.Function;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.cglib.core.KeyFactory;

public class CalculoEstoquePrecoServiceImpl implements CalculoEstoquePrecoService, Serializable {

    private static final long serialVersionUID = -1023972962761170238L;

    /**
     * Field extractors passed to extraiValorEstoqueDesejado, so the four bulk methods share one
     * loop and differ only in which EstoqueProduto value they read.
     */
    private static final Function<EstoqueProduto, Double> FUNCAO_PRECO_CUSTO = new Function<EstoqueProduto, Double>() {
        public Double apply(EstoqueProduto estoque) {
            return estoque.getPrecoCusto();
        };
    };
    private static final Function<EstoqueProduto, Double> FUNCAO_PRECO_MEDIO = new Function<EstoqueProduto, Double>() {
        public Double apply(EstoqueProduto estoque) {
            return estoque.getPrecoMedio();
        };
    };

    /**
     * Dependencies stay null until their setter runs; read them only through the checking getters
     * below.
     */
    private BO<Filial> filialBO;
    private ProdutoBO<Produto> produtoBO;
    private BO<RelacionamentoGrade> relacionamentoGradeBO;
    private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

    /**
     * Returns the explicit 0.0 when no movement is found, which includes a null idItem, since
     * getMovimentoEstoqueData then skips the query.
     */
    public Double getEstoqueData(Long idFilial, Long idItem, Long idGrade, Date data) {
        MovimentoEstoque mov = getMovimentoEstoqueData(idFilial, idItem, idGrade, data);
        if (mov == null) {
            return 0.0;
        }
        return NullUtil.doubleNotNull(mov.getEstoque());
    }

    /**
     * Each call repeats the three id lookups and the movement query; going through calculator()
     * avoids repeating them for identical arguments.
     */
    public Double getPrecoCustoData(Long idFilial, Long idItem, Long idGrade, Date data) {
        MovimentoEstoque mov = getMovimentoEstoqueData(idFilial, idItem, idGrade, data);
        if (mov == null) {
            return 0.0;
        }
        return NullUtil.doubleNotNull(mov.getPrecoCusto());
    }

    public Double getPrecoMedioData(Long idFilial, Long idItem, Long idGrade, Date data) {
        MovimentoEstoque mov = getMovimentoEstoqueData(idFilial, idItem, idGrade, data);
        if (mov == null) {
            return 0.0;
        }
        return NullUtil.doubleNotNull(mov.getPrecoMedio());
    }

    /**
     * idFilial and data are not used: the result depends only on product and grade. It is returned
     * as the BO gives it, without the NullUtil pass the other single getters apply.
     */
    public Double getPrecoUltimaEntrada(Long idFilial, Long idItem, Long idGrade, Date data) {
        Produto produto = getProduto(idItem);
        RelacionamentoGrade grade = getGrade(idGrade);
        return getDocumentoEntradaBO().buscaPrecoUltimaEntrada(produto, grade);
    }

    /**
     * Only the product matters here; branch, grade and date are ignored, and the BO is asked for
     * the SAIDA price with its other arguments null.
     */
    public Double getPrecoVenda(Long idFilial, Long idItem, Long idGrade, Date data) {
        Produto produto = getProduto(idItem);
        Double preco = getProdutoBO().getPreco(produto, null, null, null, null, EntradaSaida.SAIDA);
        return NullUtil.doubleNotNull(preco);
    }

    /**
     * Reads the current value from ComplementoProduto rather than from movement history, and
     * returns 0.0 when no complement matches.
     */
    public Double getPrecoCustoAtual(Long idFilial, Long idItem, Long idGrade) {
        ComplementoProduto compl = getComplemento(idFilial, idItem, idGrade);
        return compl == null ? 0.0 : NullUtil.doubleNotNull(compl.getPrecoCusto());
    }

    public Double getPrecoMedioAtual(Long idFilial, Long idItem, Long idGrade) {
        ComplementoProduto compl = getComplemento(idFilial, idItem, idGrade);
        return compl == null ? 0.0 : NullUtil.doubleNotNull(compl.getPrecoMedio());
    }

    /**
     * Each call builds a fresh, empty cache, so cached values live only as long as the returned
     * calculator. The cache is an unsynchronized HashMap.
     */
    @Override
    public EstoquePrecoCalculator calculator() {
        return new EstoquePrecoCalculatorCache(new EstoquePrecoCalculatorImpl(this));
    }

    /**
     * One informacoesEstoque call serves every key, instead of one query per key as in the
     * single-value methods.
     */
    public Map<ChaveProdutoGradeFilialData, Double> getPrecosCustoAtuais(Iterable<ChaveProdutoGradeFilialData> chaves) {
        Map<ChaveProdutoGradeFilialData, EstoqueProduto> infos = getComplementoProdutoBO().informacoesEstoque(chaves);
        return extraiValorEstoqueDesejado(infos, FUNCAO_PRECO_CUSTO);
    }

    public Map<ChaveProdutoGradeFilialData, Double> getPrecosMediosAtuais(Iterable<ChaveProdutoGradeFilialData> chaves) {
        Map<ChaveProdutoGradeFilialData, EstoqueProduto> infos = getComplementoProdutoBO().informacoesEstoque(chaves);
        return extraiValorEstoqueDesejado(infos, FUNCAO_PRECO_MEDIO);
    }

    /**
     * The date-based bulk variants read from the movement BO, while the current-value variants
     * read from the complement BO.
     */
    public Map<ChaveProdutoGradeFilialData, Double> getPrecosCustoData(Iterable<ChaveProdutoGradeFilialData> chaves) {
        Map<ChaveProdutoGradeFilialData, EstoqueProduto> infos = getMovimentoEstoqueBO().informacoesEstoque(chaves);
        return extraiValorEstoqueDesejado(infos, FUNCAO_PRECO_CUSTO);
    }

    public Map<ChaveProdutoGradeFilialData, Double> getPrecosMediosData(Iterable<ChaveProdutoGradeFilialData> chaves) {
        Map<ChaveProdutoGradeFilialData, EstoqueProduto> infos = getMovimentoEstoqueBO().informacoesEstoque(chaves);
        return extraiValorEstoqueDesejado(infos, FUNCAO_PRECO_MEDIO);
    }

    /**
     * Keys whose EstoqueProduto is null are left out of the result rather than mapped to zero. The
     * extracted value is copied as is, so it may itself be null.
     */
    private Map<ChaveProdutoGradeFilialData, Double> extraiValorEstoqueDesejado(
            Map<ChaveProdutoGradeFilialData, EstoqueProduto> infos, Function<EstoqueProduto, Double> obtemDado) {
        Map<ChaveProdutoGradeFilialData, Double> custos = new HashMap<ChaveProdutoGradeFilialData, Double>();
        for (Map.Entry<ChaveProdutoGradeFilialData, EstoqueProduto> en : infos.entrySet()) {
            EstoqueProduto estoque = en.getValue();
            if (estoque != null) {
                custos.put(en.getKey(), obtemDado.apply(estoque));
            }
        }
        return custos;
    }

    /**
     * A null id returns null without touching the BO, so an unset BO only fails when an id is
     * actually given.
     */
    protected Filial getFilial(Long id) {
        return id == null ? null : getFilialBO().buscaPeloId(id);
    }

    protected Produto getProduto(Long id) {
        return id == null ? null : getProdutoBO().buscaPeloId(id);
    }

    protected RelacionamentoGrade getGrade(Long id) {
        return id == null ? null : getRelacionamentoGradeBO().buscaPeloId(id);
    }

    /**
     * A null date defaults to the current date. The product is required: without it no query is
     * made and null is returned. Branch and grade may resolve to null and are passed on as null.
     */
    protected MovimentoEstoque getMovimentoEstoqueData(Long idFilial, Long idItem, Long idGrade, Date data) {
        if (data == null) {
            data = DateUtil.getDataAtual();
        }
        Filial filial = getFilial(idFilial);
        Produto produto = getProduto(idItem);
        RelacionamentoGrade grade = getGrade(idGrade);
        return produto != null ? getMovimentoEstoqueBO().buscaMovimentoDia(filial, produto, grade, data) : null;
    }

    /**
     * Unlike the movement lookup, this does not stop on a null product; whatever was resolved,
     * nulls included, goes to the BO. Note the BO takes product before branch.
     */
    private ComplementoProduto getComplemento(Long idFilial, Long idItem, Long idGrade) {
        Filial filial = getFilial(idFilial);
        Produto produto = getProduto(idItem);
        RelacionamentoGrade grade = getGrade(idGrade);
        return getComplementoProdutoBO().busca(produto, filial, grade);
    }

    /**
     * Each BO getter follows this fail-fast check, so internal callers go through the getter
     * rather than the field.
     */
    public BO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filiais não configurado.");
        }
        return filialBO;
    }

    public void setFilialBO(BO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produtos não configurado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public BO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não configurado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(BO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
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

    public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
        if (complementoProdutoBO == null) {
            throw new ConfigurationException("BO de complemento de produto não informado.");
        }
        return complementoProdutoBO;
    }

    public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
        this.complementoProdutoBO = complementoProdutoBO;
    }

    /**
     * Signature handed to cglib KeyFactory. The generated instances compare and hash by all five
     * arguments, which makes them usable as HashMap keys that combine type, ids and date.
     */
    private interface CalculatorKeyFactory {
        Object newInstance(EstoquePrecoCalculator.PrecoCalculado tipo, Long idFilial, Long idItem, Long idGrade, Date data);
    }

    private static class EstoquePrecoCalculatorCache implements EstoquePrecoCalculator {

        /**
         * Built once and shared by every cache instance; building a key factory per lookup would
         * regenerate the class.
         */
        private static final CalculatorKeyFactory KEY_FACTORY = (CalculatorKeyFactory) KeyFactory
                .create(CalculatorKeyFactory.class);

        private final EstoquePrecoCalculator target;
        /**
         * A lookup counts as a miss whenever get returns null.
         */
        private final Map<Object, Double> cache = new HashMap<Object, Double>();

        public EstoquePrecoCalculatorCache(EstoquePrecoCalculator target) {
            this.target = target;
        }

        /**
         * Memoizes single lookups. For example, getPreco(CUSTO_DIA, 1L, 10L, null, d) twice calls
         * the target once. Dates are part of the key and compared by Date equality, so two
         * instants on the same day are different keys.
         */
        public Double getPreco(PrecoCalculado tipo, Long idFilial, Long idItem, Long idGrade, Date data) {
            Object chave = KEY_FACTORY.newInstance(tipo, idFilial, idItem, idGrade, data);
            Double preco = cache.get(chave);
            if (preco == null) {
                preco = NullUtil.doubleNotNull(target.getPreco(tipo, idFilial, idItem, idGrade, data));
                cache.put(chave, preco);
            }
            return preco;
        }

        /**
         * Answers cached keys directly and sends all misses to the target in one batch, then
         * caches and merges what comes back. Example: with keys A, B and C and only A cached, the
         * target gets {B, C}; if it returns only B, the result holds A and B. C is neither cached
         * nor returned, so it is requested again on the next call.
         */
        public Map<ChaveProdutoGradeFilialData, Double> getPrecos(PrecoCalculado tipo,
                Iterable<ChaveProdutoGradeFilialData> chaves) {
            Map<ChaveProdutoGradeFilialData, Double> retorno = new HashMap<ChaveProdutoGradeFilialData, Double>();

            // A set, so a key that appears more than once (by its equals) is sent to the target
            // only once.
            Set<ChaveProdutoGradeFilialData> chavesAusentesNoCache = new HashSet<ChaveProdutoGradeFilialData>();

            for (ChaveProdutoGradeFilialData chaveRetorno : chaves) {
                Object chaveCache = montaChaveCache(tipo, chaveRetorno);
                Double preco = cache.get(chaveCache);
                if (preco == null) {
                    chavesAusentesNoCache.add(chaveRetorno);
                } else {
                    retorno.put(chaveRetorno, preco);
                }
            }
            if (!NullUtil.isEmpty(chavesAusentesNoCache)) {
                // The target receives only the missing keys, never the full input, so it must not
                // rely on seeing keys it was not given.
                Map<ChaveProdutoGradeFilialData, Double> valores = target.getPrecos(tipo, chavesAusentesNoCache);
                for (Map.Entry<ChaveProdutoGradeFilialData, Double> en : valores.entrySet()) {
                    ChaveProdutoGradeFilialData chaveRetorno = en.getKey();
                    Object chaveCache = montaChaveCache(tipo, chaveRetorno);
                    Double preco = NullUtil.doubleNotNull(en.getValue());
                    cache.put(chaveCache, preco);

                    retorno.put(chaveRetorno, preco);
                }
            }
            return retorno;
        }

        /**
         * Builds the same key shape that getPreco uses, so single and batch lookups share entries:
         * a value cached by getPrecos is a hit for getPreco with the same type, ids and date, and
         * the reverse also holds.
         */
        private Object montaChaveCache(PrecoCalculado tipo, ChaveProdutoGradeFilialData chaveRetorno) {
            return KEY_FACTORY.newInstance(tipo, chaveRetorno.getFilialId(), chaveRetorno.getProdutoId(), chaveRetorno.getGradeId(),
                    chaveRetorno.getData());
        }

    }

    /**
     * Maps each PrecoCalculado to the matching service method. It holds the outer service passed
     * in by calculator(), so it uses that instance's BOs.
     */
    private static class EstoquePrecoCalculatorImpl implements EstoquePrecoCalculator {

        private CalculoEstoquePrecoService service;

        public EstoquePrecoCalculatorImpl(CalculoEstoquePrecoService service) {
            this.service = service;
        }

        /**
         * A type with no case leaves retorno null before the final NullUtil pass. ULTIMA_COMPRA is
         * the only case whose service method does not already apply that pass itself.
         */
        public Double getPreco(PrecoCalculado tipo, Long idFilial, Long idItem, Long idGrade, Date data) {
            Double retorno = null;
            switch (tipo) {
            case MEDIO_ATUAL:
                retorno = service.getPrecoMedioAtual(idFilial, idItem, idGrade);
                break;
            case CUSTO_ATUAL:
                retorno = service.getPrecoCustoAtual(idFilial, idItem, idGrade);
                break;
            case ULTIMA_COMPRA:
                retorno = service.getPrecoUltimaEntrada(idFilial, idItem, idGrade, data);
                break;
            case CUSTO_DIA:
                retorno = service.getPrecoCustoData(idFilial, idItem, idGrade, data);
                break;
            case MEDIO_DIA:
                retorno = service.getPrecoMedioData(idFilial, idItem, idGrade, data);
                break;
            default:
                break;
            }
            // Normalizing here gives the cache layer a value from the same NullUtil pass on every
            // path.
            retorno = NullUtil.doubleNotNull(retorno);
            return retorno;
        }

        /**
         * Four types have batch service methods. Every other type, ULTIMA_COMPRA included, falls
         * to the per-key loop, so three keys mean three getPrecoUltimaEntrada calls. Batch paths
         * may drop keys that have no stock information, while the loop puts an entry for every
         * key.
         */
        public Map<ChaveProdutoGradeFilialData, Double> getPrecos(PrecoCalculado tipo,
                Iterable<ChaveProdutoGradeFilialData> chaves) {
            Map<ChaveProdutoGradeFilialData, Double> dados = new HashMap<ChaveProdutoGradeFilialData, Double>();
            switch (tipo) {
            case MEDIO_ATUAL:
                Map<ChaveProdutoGradeFilialData, Double> precos = service.getPrecosMediosAtuais(chaves);
                dados.putAll(precos);
                break;
            case CUSTO_ATUAL:
                precos = service.getPrecosCustoAtuais(chaves);
                dados.putAll(precos);
                break;
            case CUSTO_DIA:
                precos = service.getPrecosCustoData(chaves);
                dados.putAll(precos);
                break;
            case MEDIO_DIA:
                precos = service.getPrecosMediosData(chaves);
                dados.putAll(precos);
                break;
            default:
                // The chaves iterable is walked once here, after the switch has chosen this path.
                for (ChaveProdutoGradeFilialData chave : chaves) {
                    Double preco = getPreco(tipo, chave.getFilialId(), chave.getProdutoId(), chave.getGradeId(), chave.getData());
                    dados.put(chave, preco);
                }
                break;
            }
            return dados;
        }
    }
}
