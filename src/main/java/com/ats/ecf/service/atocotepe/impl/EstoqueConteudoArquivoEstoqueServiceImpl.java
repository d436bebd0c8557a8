package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.estoque.pojo.auxiliar.AbstractRegistroArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.auxiliar.CabecalhoArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.auxiliar.ConteudoArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.auxiliar.EstoqueArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.enumeration.TipoMensuracaoArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.filter.ArquivoEstoqueFilter;
import com.ats.arquivofiscal.estoque.service.ConteudoArquivoEstoqueService;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.bo.EstoqueReducaoZBO;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implementação do serviço de geração de conteúdo específico do registro de estoque.
 * 
 *
 */
public class EstoqueConteudoArquivoEstoqueServiceImpl implements ConteudoArquivoEstoqueService {

    private EstoqueReducaoZBO<EstoqueReducaoZ> estoqueReducaoZBO;
    private HashCamposService hashCamposService;

    /**
     * {@inheritDoc}
     */
    public int numeroSequencia() {
        // buscaCabecalho requires the header already among the registros, so this service must run
        // after the one that adds it.
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void geraConteudo(ConteudoArquivoEstoque conteudo) {

        // Throws with "O cabeçalho não foi gerado." when no header is present, before any stock is
        // read.
        CabecalhoArquivoEstoque cab = buscaCabecalho(conteudo);
        // Only the most recent Z-reduction stock snapshot is reported.
        EstoqueReducaoZ erz = getEstoqueReducaoZBO().buscaUltimoRegistro();
        Set<Long> itemIDs = new HashSet<>();
        // An empty or null item filter leaves itemIDs empty, which means every product is
        // included. Matching is by id.
        if (!NullUtil.isEmpty(conteudo.getFiltro().getItens())) {
            for (Persistent item : conteudo.getFiltro().getItens()) {
                itemIDs.add(item.getId());
            }
        }

        // Keyed by product code through this comparator, not by Item equality. Distinct Item
        // instances with the same code share one record, output comes out in code order, and a
        // null code throws here.
        Map<Item, EstoqueArquivoEstoque> mapaEstoque = new TreeMap<>(new Comparator<Item>() {
            @Override
            public int compare(final Item o1, final Item o2) {
                return o1.getCodigo().compareTo(o2.getCodigo());
            }
        });

        for (EstoqueReducaoZItem rzi : erz.getItens()) {

            // Se produtos foram informados, olha se o produto da lista está entre os produtos requeridos
            if (!itemIDs.isEmpty() && !itemIDs.contains(rzi.getProduto().getId())) {
                continue;
            }

            acumulaTotalPorProduto(mapaEstoque, cab, rzi);
        }

        // Stock records are appended after the existing registros, in code order.
        conteudo.getRegistros().addAll(mapaEstoque.values());

        // Must run after the addAll, because it scans conteudo.getRegistros(). The sign is decided
        // on the summed total: rows of -3 and +1 give -2, which is written as 2 with NEGATIVO.
        trataEstoquesNegativos(conteudo);
    }

    /**
     * Acumula a quantidade em estoque de um certo produto.
     * 
     * @param mapaEstoque Mapa de produtos x estoque.
     * @param cab Cabeçalho já gerado do arquivo.
     * @param rzi Item da redução Z.
     */
    protected void acumulaTotalPorProduto(Map<Item, EstoqueArquivoEstoque> mapaEstoque, CabecalhoArquivoEstoque cab,
        EstoqueReducaoZItem rzi) {

        EstoqueArquivoEstoque est = mapaEstoque.get(rzi.getProduto());

        if (est == null) {
            est = criaRegistroEstoque(cab, rzi);
            mapaEstoque.put(rzi.getProduto(), est);
        }

        // Nessa etapa, só está sendo guardado e somando a quantidade, por isso já é guardado como Positivo. 
        // Depois de validar todos os saldos de estoque, aqueles negativos serão tratados e terão sua mensuração alterada.
        est.setMensuracao(TipoMensuracaoArquivoEstoque.POSITIVO);

        // Summed as double with sign kept: 1.5 plus -4 gives -2.5.
        est.setQuantidadeEstoque(est.getQuantidadeEstoque() + rzi.getQuantidade().doubleValue());

        // One row failing its hash marks the unit of the whole product record as invalid. Rows
        // added later do not undo the mark.
        if (!getHashCamposService().validaHash(rzi, rzi.getProduto())) {
            est.setUnidade(ValorCampoArquivoFiscalUtil.marcaInvalido(est.getUnidade(), 6));
        }
    }

    /**
     * Cria o registro de estoque do arquivo de estoque.
     * 
     * 
     * @param cab Cabeçalho já gerado do arquivo.
     * @param rzi Item da redução Z.
     * @return Registro de estoque com quantidade zerada.
     */
    private EstoqueArquivoEstoque criaRegistroEstoque(CabecalhoArquivoEstoque cab, EstoqueReducaoZItem rzi) {

        EstoqueArquivoEstoque est = new EstoqueArquivoEstoque();
        est.setCnpj(cab.getCnpj());
        est.setCodigoProduto(rzi.getProduto().getCodigo().trim());
        // Trimmed again after limiting to 50, because the cut can leave a trailing space. A
        // 60-character description becomes its first 50 characters without trailing blanks.
        est.setDescricao(StringUtil.limitaTamanho(rzi.getProduto().getDescricao().trim(), 50).trim());
        // A missing unit at either nesting level gives an empty string instead of failing.
        est.setUnidade(rzi.getProduto().getUnidade() == null ? "" : rzi.getProduto().getUnidade().getUnidade() == null
            ? "" : rzi.getProduto().getUnidade().getUnidade().getUnidade().trim());
        est.setQuantidadeEstoque(0D);
        return est;
    }

    /**
     * Trata estoques negativos em todo o conteúdo gerado.
     * 
     * @param conteudo Conteúdo.
     */
    private void trataEstoquesNegativos(ConteudoArquivoEstoque conteudo) {

        List<String> negativos = new ArrayList<>();
        // Após gerar o conteudo, trata estoques negativos. Um estoque negativo deve ter o valor
        // invertido para positivo e a mensuração modificada para negativo.

        for (AbstractRegistroArquivoEstoque reg : conteudo.getRegistros()) {

            if (reg instanceof EstoqueArquivoEstoque) {

                EstoqueArquivoEstoque est = (EstoqueArquivoEstoque) reg;

                if (est.getQuantidadeEstoque() < 0D) {

                    negativos.add(est.getCodigoProduto());
                    est.setMensuracao(TipoMensuracaoArquivoEstoque.NEGATIVO);
                    // Stored as the absolute value, so -2.5 becomes 2.5.
                    est.setQuantidadeEstoque(-est.getQuantidadeEstoque());
                }
            }
        }

        if (!negativos.isEmpty()) {

            conteudo.getMensagens().adicionarAlerta(MessageFormat.format("{0,choice,1#O produto {1} está|2<Os produtos {1} estão} com o estoque negativo.", negativos.size(), StringUtil.join(negativos.toArray(), ", ")));
        }
    }

    /**
     * Busca o cabeçalho do arquivo.
     * 
     * @param conteudo Conteúdo.
     * @return Cabeçalho.
     */
    private CabecalhoArquivoEstoque buscaCabecalho(ConteudoArquivoEstoque conteudo) {

        return NullUtil.notNull(CollectionUtil.buscaClasse(conteudo.getRegistros(), CabecalhoArquivoEstoque.class), "O cabeçalho não foi gerado.");
    }

    /**
     * @return Business Object de estoque da redução Z.
     */
    public EstoqueReducaoZBO<EstoqueReducaoZ> getEstoqueReducaoZBO() {

        // Fails with a configuration message when not injected, rather than a NullPointerException
        // later.
        if (this.estoqueReducaoZBO == null) {

            throw new ConfigurationException("BO de estoque de redução Z não informado.");
        }

        return this.estoqueReducaoZBO;
    }

    /**
     * @param estoqueReducaoZBO valor a ser definido para estoqueReducaoZBO.
     */
    public void setEstoqueReducaoZBO(final EstoqueReducaoZBO<EstoqueReducaoZ> estoqueReducaoZBO) {

        this.estoqueReducaoZBO = estoqueReducaoZBO;
    }

    /**
     * @return Serviço de HashCamposService.
     */
    public HashCamposService getHashCamposService() {

        if (this.hashCamposService == null) {

            throw new ConfigurationException("Serviço de hash de campos não informado.");
        }

        return this.hashCamposService;
    }

    /**
     * @param hashCamposService valor a ser definido para hashCamposService.
     */
    public void setHashCamposService(final HashCamposService hashCamposService) {

        this.hashCamposService = hashCamposService;
    }
}
