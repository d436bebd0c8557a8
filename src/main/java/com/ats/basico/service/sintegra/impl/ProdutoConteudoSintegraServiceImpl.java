/*
 * Generates a product-code register for each product named by dependent registers already in the
 * Sintegra content. Distinct codes are collected, looked up in batches of 2000 through itemBO, and
 * turned into registers. Each register carries the filter period, NCM, description, unit and ICMS
 * figures from the branch's tax rules. Codes not found in the database remain in the working set
 * and are reported as one alert rather than an error. itemBO, impostoProdutoBO and acessoService
 * must be injected; otherwise their getters throw ConfigurationException.
 */
package com.ats.basico.service.sintegra.impl;

import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.IcmsProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.sintegra.model.pojo.auxiliar.CodigoProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DependenciaProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ProdutoConteudoSintegraServiceImpl implements ConteudoSintegraService {

    private static final Logger logger = Logger.getLogger(ProdutoConteudoSintegraServiceImpl.class);

    private ItemBO<Item> itemBO;
    private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
    private AcessoService<Permissao> acessoService;

    public int numeroSequencia() {
        return 75;
    }

    public void geraConteudo(ConteudoSintegra conteudo) {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em geraConteudo(").append(conteudo).append(")").toString());
        }

        // Collected before any register is added here, so the new CodigoProdutoSintegra entries
        // are not scanned.
        Set<String> codigos = listaProdutosUsados(conteudo);
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Códigos de produto encontrados: ").append(codigos).toString());
        }
        // Each lookup covers at most 2000 codes; for example, 4500 codes give batches of 2000,
        // 2000 and 500. The partition is taken over an ArrayList copy, so removing codes from the
        // set below is allowed.
        List<List<String>> produtosPaginados = Lists.partition(new ArrayList<String>(codigos), 2000);
        for (List<String> listaProds : produtosPaginados) {
            // The returned map is keyed by the requested string, which may have matched either an
            // item code or a reference.
            Map<String, Item> itens = getItemBO().buscaPelosCodigosOuReferencias(listaProds);
            for (Map.Entry<String, Item> en : itens.entrySet()) {
                // The register uses the requested key as the product code, not the item's own
                // code.
                CodigoProdutoSintegra sin = montaRegistro(conteudo, en.getKey(), en.getValue());
                conteudo.getRegistros().add(sin);
                // Each code that is found is removed, so what remains in codigos afterwards is
                // exactly the set of codes the database did not return.
                codigos.remove(en.getKey());
            }
        }
        verificaProdutosOrfaos(conteudo, codigos);

    }

    /**
     * Adds a warning listing the missing codes, separated by commas, and does not stop generation;
     * an empty set adds nothing.
     */
    private void verificaProdutosOrfaos(final ConteudoSintegra conteudo, final Set<String> codigos) {
        if (!NullUtil.isEmpty(codigos)) {
            conteudo.getMensagens().adicionarAlerta(new StringBuilder("Os seguintes produtos constam dos registros do Sintegra, mas não do banco de dados: ").append(StringUtil.join(codigos.toArray(), ", ")).toString());
        }
    }

    /**
     * The filter is cast to SintegraFilter for its period, so conteudo must carry that filter
     * type. The description is cut to 53 characters.
     */
    private CodigoProdutoSintegra montaRegistro(ConteudoSintegra conteudo, String codigo, Item item) {
        CodigoProdutoSintegra sin = new CodigoProdutoSintegra();
        sin.setDataInicial(((SintegraFilter) (Object) conteudo.getFiltro()).getPeriodo().getDataInicio());
        sin.setDataFinal(((SintegraFilter) (Object) conteudo.getFiltro()).getPeriodo().getDataFinal());
        sin.setCodigoProduto(codigo);
        sin.setCodigoNCM(getCodigoNCM(item));
        sin.setDescricao(StringUtil.limitaTamanho(item.getDescricao(), 53));
        sin.setUnidade(item.getUnidade().getUnidade().getUnidade());
        preencheImpostos(conteudo, sin, item);
        return sin;
    }

    /**
     * Zeroes all four tax fields first, so non-Produto items, and products without tax or ICMS
     * data, still get defined values; IPI always stays 0 here.
     */
    private void preencheImpostos(ConteudoSintegra conteudo, CodigoProdutoSintegra sin, Item item) {
        sin.setAliquotaIpi(0D);
        sin.setAliquotaIcms(0D);
        sin.setReducaoBaseICMS(0D);
        sin.setBaseSubstituicaoTributaria(0D);
        if (item instanceof Produto) {
            preencheImpostos(conteudo, sin, (Produto) item);
        }
    }

    /**
     * Returns early, keeping the zeros, when the product has no tax record.
     */
    private void preencheImpostos(ConteudoSintegra conteudo, CodigoProdutoSintegra sin, Produto produto) {
        ImpostoProduto imposto = produto.getImposto();
        if (imposto == null) {
            return;
        }
        // ICMS is chosen for the current branch, so the same product can give different figures
        // per branch.
        IcmsProduto icms = buscaIcms(imposto);
        if (icms != null) {
            sin.setAliquotaIcms(getAliquota(icms.getIcms()));
            // The ICMS base percentage is written into the reduction field as it is.
            sin.setReducaoBaseICMS(getBase(icms.getIcms()));
            // The ST base uses the substitution-tax base percentage applied to the product's
            // default price.
            sin.setBaseSubstituicaoTributaria(calculaValorUnitarioBaseST(conteudo, produto, getBase(icms.getSubstituicaoTributaria())));
        }
    }

    /**
     * Computes price × base% ÷ 100; for example, a price of 50.00 with a base of 40 gives 20.00.
     * If there is no default price it returns 0, and a null price value goes through
     * NullUtil.doubleNotNull.
     */
    private double calculaValorUnitarioBaseST(ConteudoSintegra conteudo, Produto produto, double base) {
        TabelaPrecoItem preco = getItemBO().getPrecoPadrao(produto);
        if (preco == null) {
            return 0D;
        }
        return NullUtil.doubleNotNull(preco.getPreco()) * base * 0.01D;
    }

    private IcmsProduto buscaIcms(final ImpostoProduto imposto) {
        return getImpostoProdutoBO().determinaIcmsPessoa(imposto, getAcessoService().getFilial());
    }

    /**
     * A null tax gives 0; a non-null tax must have a non-null aliquota.
     */
    private double getAliquota(final Imposto imposto) {
        return imposto != null ? imposto.getAliquota().doubleValue() : 0D;
    }

    private double getBase(final Imposto imposto) {
        return imposto != null ? imposto.getBasePerc().doubleValue() : 0D;
    }

    /**
     * Persistence proxies are unwrapped first so the instanceof Acabado check sees the real
     * subtype. Only Acabado items that have a fiscal classification give an NCM; all others give
     * an empty string.
     */
    private String getCodigoNCM(final Item item) {
        Item aux = item;
        if (PersistentUtil.isProxy(aux)) {
            aux = PersistentUtil.deproxy(aux, Item.class);
        }
        if (aux instanceof Acabado) {
            return aux.getClassificacaoFiscal() != null ? aux.getClassificacaoFiscal().getCodigoNcm() : "";
        }
        return "";
    }

    /**
     * Registers with empty product codes are skipped, and the set keeps each code once.
     */
    private Set<String> listaProdutosUsados(final ConteudoSintegra conteudo) {
        Set<String> itens = new HashSet<String>();
        for (RegistroSintegra reg : conteudo.getRegistros()) {
            if (reg instanceof DependenciaProdutoSintegra) {
                if (!NullUtil.isEmpty(((DependenciaProdutoSintegra) reg).getCodigoProduto())) {
                    DependenciaProdutoSintegra dep = (DependenciaProdutoSintegra) reg;
                    itens.add(dep.getCodigoProduto());
                }
            }
        }
        return itens;
    }

    /**
     * Fails fast with ConfigurationException when the dependency was not injected; the other two
     * getters below behave the same way.
     */
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não configurado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
        if (impostoProdutoBO == null) {
            throw new ConfigurationException("BO de impostos de produto não informado.");
        }
        return impostoProdutoBO;
    }

    public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
        this.impostoProdutoBO = impostoProdutoBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
