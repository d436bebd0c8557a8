/*
 * Data access for price tables keyed by Long, covering default and promotional tables per branch.
 * Validation checks find repeated defaults, tables in use and overlapping promotions. Promotion
 * data is read in counted pages, and promotional id and price are looked up by item, unit, grade,
 * branch and date. ECF synchronization is also served.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.auxiliar.ItemPromocaoTabelaPrecoAux;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.dao.DAO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface TabelaPrecoDAO<Pojo extends TabelaPreco> extends DAO<Pojo, Long> {

    /**
     * Returns TabelaPreco rather than Pojo.
     */
    TabelaPreco getTabelaPadrao(Filial filial);

    /**
     * Returns a list of the repeated default tables for the branch rather than a flag.
     */
    List<Pojo> tabelasPrecoPadraoRepetidas(Pojo tabelaPreco, Filial filial);

    boolean tabelaPrecoJaUtilizada(Pojo tabelaPreco);

    Collection<Pojo> listaTabelasValidasFilial(Filial filial);

    /**
     * Count for the same filter taken by listaDadosTabelaPrecoPromocao, which adds inicio and
     * limit for paging.
     */
    Long totalItensDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filtro);

    List<DadosPesquisaTabelaPrecoPromocao> listaDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter filtro, int inicio, int limit);

    DetalheItemPromocao buscaDetalheItemPromocao(Item itemPromocao);

    /**
     * Returns a boxed Boolean.
     */
    Boolean contemTabelaPromocaoDentroPeriodo(Pojo tabelaPromocao);

    /**
     * Lists the items of the given promotion that also appear in another promotion.
     */
    List<ItemPromocaoTabelaPrecoAux> itensContidosEmOutraPromocao(Pojo tabelaPromocao);

    /**
     * Takes the same five arguments as buscaPrecoPromocial; this returns the table id as Long,
     * that one the price as BigDecimal.
     */
    Long buscaTabelaPrecoPromocao(Item item, Unidade unidade, RelacionamentoGrade grade, Filial filial, Date data);

    BigDecimal buscaPrecoPromocial(Item item, Unidade unidade, RelacionamentoGrade grade, Filial filial, Date data);

    /**
     * The flag chooses whether promotional tables are included.
     */
    Collection<Pojo> listaTabelasAtivas(Filial filial, boolean listaTabelasPromocionais);

    /**
     * Overload that also takes a table to leave out.
     */
    Collection<Pojo> listaTabelasAtivas(Filial filial, boolean listaTabelasPromocionais, TabelaPreco tabelaADesconsiderar);

    /**
     * Overload without a branch or flag.
     */
    Collection<Pojo> listaTabelasAtivas();

    List<ItemPromocaoTabelaPreco> recarregaItensPromocionalTabela(TabelaPreco tabela);

    /**
     * Filters by date and branch id, returning DadosPromocaoJavaSincronizacaoECF rows.
     */
    List<DadosPromocaoJavaSincronizacaoECF> getItensPromocaoParaSincronizacaoECF(Date dataUltimaSincronizacao, Long idFilial);

    boolean existeIntegracaoECFouNFCE();    
    
    TabelaPreco buscaTabelaPeloCodigoOficial(String codigo);

}
