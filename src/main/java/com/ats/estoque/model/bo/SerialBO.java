/*
 * Declares the contract of a business object for Serial records, typed by a Pojo bounded by Serial
 * and inheriting the generic BO operations. Its methods fall into three groups. Lookups return
 * collections or single Pojo values, keyed by item, serial-number string, branch (Filial) or
 * dates. Validations either return a boolean, append to a caller-supplied ListaMensagens or return
 * nothing. Writes include salvaSeriais and geraSequencia. The void validations declare no checked
 * exceptions, so how their failures reach the caller is left to the implementation.
 */
package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.InformacaoDocumentoOrigem;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.MovimentoSerieAux;
import com.ats.estoque.model.pojo.filtro.RelatorioSeriesMovimentacaoFilter;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface SerialBO<Pojo extends Serial> extends BO<Pojo> {

    /**
     * The five buscaSeriaisEmEstoque overloads differ only in which of item, serial number and
     * branch the caller fixes, so a caller picks the overload that matches the keys it holds.
     */
    Collection<Pojo> buscaSeriaisEmEstoque(Item item);

    Collection<Pojo> buscaSeriaisEmEstoque(Item item, Filial filial);

    Collection<Pojo> buscaSeriaisEmEstoque(String numeroSerie, Filial filial);

    Collection<Pojo> buscaSeriaisEmEstoque(Item item, String numeroSerie, Filial filial);

    Collection<Pojo> buscaSeriaisEmEstoque(String numeroSerie);

    Collection<Pojo> listaSeriaisEmEstoqueForaDaLista(List<String> series, Filial filial);

    Collection<Pojo> listaSeriaisEmTransito(Filial filial);

    Pojo buscaPrimeiraEntrada(Pojo serial);

    Pojo buscaPrimeiraEntrada(Long idProduto, String descricaoItem, String pedido, String numeroSerial);

    Collection<Pojo> buscaMovimentosSerie(Long idItem, String numeroSerie);

    InformacaoDocumentoOrigem informacaoDocumentoOrigem(Pojo serial);

    void valida(Filial filial, Item item, int tipoMov, String numeroSerie);

    /**
     * Unlike the single-serial overload above, this one takes many serials at once as an Iterable
     * plus a MessageFormat pattern supplied by the caller.
     */
    void valida(Filial filial, Item item, int tipoMov, Iterable<String> series, MessageFormat formatoMensagemEstoqueInsuficiente);

    boolean validaSerialTelefonia(Filial filial, Item item, String numeroSerie, ListaMensagens msg);

    /**
     * Returns a primitive boolean, so an implementation cannot answer with null here, unlike the
     * Boolean returned by existeMovimentoSaidaSerialAposAData.
     */
    boolean serialEstaDisponivel(Filial filial, Item item, String serial);

    List<Serial> buscaPorCampo(String campo, String filtro);

    Collection<MovimentoSerieAux> buscaSeriaisFiltradosRelatorioMovimentacao(RelatorioSeriesMovimentacaoFilter filtro);

    boolean isNumeroSerieValido(String numeroSerie);

    Integer geraSequencia(Pojo pojo);

    void salvaSeriais(Iterable<Pojo> seriais);

    Integer serialEmPedido(Item item, String numeroSerie);

    Date dataEmissao(Pojo serial);

    Integer serialPendenteEmOutroPedido(Item item, String numeroSerie, Long idPedido);

    Integer serialPendenteEmPedido(Item item, String numeroSerie);

    /**
     * The entry and exit validations append to the passed ListaMensagens instead of returning a
     * result; only the exit variant also needs the branch.
     */
    void validaSerieParaMovimentoEntrada(TipoMovEstoque tipo, Item item, List<String> numeroSeries, ListaMensagens msg);

    void validaSerieParaMovimentoSaida(Filial filial, TipoMovEstoque tipo, Item item, List<String> numeroSeries, ListaMensagens msg);

    Collection<Pojo> buscaSeriaisEmEstoquePosicaoEstoque(Item item, Filial[] filiais, Date dataFinal);

    Collection<Pojo> listaSeriaisEmEstoqueAnterioresAData(Item item, Filial filial, Date data);

    Boolean existeMovimentoSaidaSerialAposAData(Item item, Filial filial, Date data, String numeroSerie);

    void verificaSerialUtilizadaPedido(Item item, TipoMovEstoque tipoMovEstoque, List<String> numeroSeries);

    void validaUltimoMovimentoSerial(Pojo serial);

    void validaUltimoMovimentoSerial(Long idItem, String numeroSerie);

    Pojo buscaUltimaMovimentacaoSerial(Long idItem, String numeroSerie);
}
