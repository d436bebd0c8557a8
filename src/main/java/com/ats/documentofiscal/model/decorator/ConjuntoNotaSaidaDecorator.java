package com.ats.documentofiscal.model.decorator;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.facade.NotaFiscalPedidoFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Concentra os documentos de saída emitidos para um pedido e permite alterá-los
 * por um objeto unificado.
 */
public class ConjuntoNotaSaidaDecorator implements Serializable, Identifiable<Long> {

   /**
    * serialVersionUID.
    */
   private static final long serialVersionUID = -9086480552209265400L;

   /**
    * Logger.
    */
   private static final Logger logger = LoggerFactory.getLogger(ConjuntoNotaSaidaDecorator.class);

   /**
    * Fachada de nota de pedido.
    */
   private NotaFiscalPedidoFacade<DocumentoSaida> facade;

   /**
    * Documentos agrupados nesse objeto.
    */
   private List<DocumentoSaida> notas;

   /**
    * Notas de produto.
    */
   private List<DocumentoSaida> notasProduto;

   /**
    * Notas de serviço.
    */
   private List<DocumentoSaida> notasServico;

   /**
    * Itens de todas as notas.
    */
   private List<ItemNota> itens;

   /**
    * {@link #encerramento}.
    */
   private EncerramentoDocumentoSaida encerramento;

   /**
    * {@link #operacao}.
    */
   private OperacaoSaida operacao;

   /**
    * {@link #numero}.
    */
   private String numero;

   /**
    * {@link #serie}.
    */
   private String serie;

   /**
    * {@link #chaveNFe}.
    */
   private String chaveNFe;

   /**
    * {@link #numeroServico}.
    */
   private String numeroServico;

   /**
    * {@link #serieServico}.
    */
   private String serieServico;

   /**
    * {@link #pessoa}.
    */
   private Pessoa pessoa;

   /**
    * {@link #dataEmissao}.
    */
   private Date dataEmissao;

   /**
    * {@link #dataSaida}.
    */
   private Date dataSaida;

   /**
    * {@link #horaSaida}.
    */
   private String horaSaida;

   /**
    * {@link #transportador}.
    */
   private Transportador transportador;

   /**
    * {@link #valorFrete}.
    */
   private BigDecimal valorFrete;

   /**
    * {@link #valorSeguro}.
    */
   private BigDecimal valorSeguro;

   /**
    * {@link #valorOutros}.
    */
   private BigDecimal valorOutros;

   /**
    * {@link #valorDesconto}.
    */
   private BigDecimal valorDesconto;

   /**
    * {@link #observacaoProduto}.
    */
   private String observacaoProduto;

   /**
    * {@link #observacaoServico}.
    */
   private String observacaoServico;

   /**
    * {@link #notaAdevolver}.
    */
   private DocumentoFiscal notaAdevolver;

   /**
    * Recria o decorator para refletir as mudanças nos documentos fiscais.
    */
   private void atualizaDecorator() {
      // Both lists are rebuilt from scratch on every call, so a note never stays in the wrong
      // group after reclassification. The list of notes must not be null.
      notasProduto = new ArrayList<DocumentoSaida>();
      notasServico = new ArrayList<DocumentoSaida>();
      // When the branch allows combined notes, every note goes to the product group, whatever its
      // items are. Otherwise a note is split out by its items.
      if (!permiteNotaConjugada()) {
         for (final DocumentoSaida nota : notas) {
            // A single service item makes the whole note a service note, even if the note also has
            // product items.
            if (isNotaServico(nota)) {
               notasServico.add(nota);
            } else {
               notasProduto.add(nota);
            }
         }
      } else {
         // Assume que todas as notas devem ser de produto.
         notasProduto.addAll(notas);
      }

      // This list holds the same item objects as the notes. If setItens replaces it with edited
      // copies, atualizaDocumentos matches them back by id.
      itens = new ArrayList<ItemNota>();
      for (final DocumentoSaida nota : notas) {
         if (!NullUtil.isEmpty(nota.getItens())) {
            itens.addAll(nota.getItens());
         }
      }
   
      // Shared header fields are read from every note, so the last note's values win.
      // atualizaDocumentos writes them back to all notes, so values that differ between notes end
      // up the same.
      for (final DocumentoSaida nota : notas) {
         encerramento = nota.getEncerramento();
         operacao = nota.getOperacao();
         dataEmissao = nota.getDataEmissao();
         dataSaida = nota.getDataSaida();
         horaSaida = nota.getHoraSaida();
         pessoa = nota.getPessoa();
      }

      // Also last-note-wins. Product notes must have getValorNF() and its frete, seguro, despesa
      // and desconto parts set, or this throws NullPointerException.
      for (final DocumentoSaida nota : notasProduto) {
         numero = nota.getNumero();
         serie = nota.getSerie();
         chaveNFe = nota.getNotaFiscalEletronica() == null ? null : nota.getNotaFiscalEletronica().getChaveAcesso(); 
         transportador = nota.getTransportador();
         valorFrete = nota.getValorNF().getFrete().getValorTotalFrete();
         valorSeguro = nota.getValorNF().getSeguro().getValorSeguro();
         valorOutros = nota.getValorNF().getDespesaAcessoria().getValorTributado();
         valorDesconto = nota.getValorNF().getDesconto().getValor();
         observacaoProduto = nota.getObservacao();
      }

      // The service discount is taken only when there are no product notes. Otherwise the product
      // discount read above is kept.
      for (final DocumentoSaida nota : notasServico) {
         numeroServico = nota.getNumero();
         serieServico = nota.getSerie();
         if (NullUtil.isEmpty(notasProduto)) {
            valorDesconto = nota.getValorNF().getDesconto().getValor();
         }
         observacaoServico = nota.getObservacao();
      }
   }

   /**
    * Identifica se a filial que emitiu esse documento permite emitir nota de produto e serviço em uma nota só.
    * @return true se a filial permite montagem da nota conjugada.
    */
   private boolean permiteNotaConjugada() {
      // The branch of the first note decides for the whole set. The facade is only asked when that
      // note is not null. If it is asked and is not set, getFacade throws.
      final DocumentoSaida nota = CollectionUtil.primeiro(notas);
      if(nota != null) {
         if (getFacade().permiteNotaConjugada(nota.getFilial())) {
            return true;
         }
      }
      return false;
   }

   /**
    * Atualiza os documentos internos com as mudanças no decorator.
    */
   public void atualizaDocumentos() {
      // This maps existing items by id. With a duplicate id the last item wins, and all items with
      // a null id share one key.
      final Map<Long, ItemNota> itensExistentesPorId = new HashMap<Long, ItemNota>();
      for (final DocumentoSaida nota : notas) {
         for (final ItemNota itemNota : NullUtil.collectionNotNull(nota.getItens())) {
            itensExistentesPorId.put(itemNota.getId(), itemNota);
         }
      }
      if (!NullUtil.isEmpty(itens)) {
         for (final ItemNota itemTela : itens) {
            // Every item from the screen must match an existing item by id. Items copied before a
            // missing one stay changed when the exception is thrown.
            final ItemNota itemExistente = itensExistentesPorId.get(itemTela.getId());
            if (itemExistente == null) {
               final String msg =
                  new StringBuilder("Erro interno ao atualizar os itens da nota: n\u00e3o conseguiu encontrar o item ")
                  .append(itemTela.getId())
                  .toString();
               // The dump is built only with debug logging on, because it serializes both the map
               // and the item.
               if (logger.isDebugEnabled()) {
                  LogUtil.debugDumpXML(
                     logger
                     , msg
                     , new MapBuilder()
                     .put("Itens existentes", itensExistentesPorId)
                     .put("Item a atualizar", itemTela)
                     .getMap()
                  );
               }
               throw new InvalidParameterException(msg);
            }
            // id, version and nota are left out so the persisted item keeps its identity, its
            // version and its owning note.
            ClassUtil.copiaPropriedadesExceto(itemTela, itemExistente, new String[] { "id", "version", "nota" });
         }
      }

      // The header fields go to every note, product and service alike.
      for (final DocumentoSaida nota : notas) {
         nota.setEncerramento(encerramento);
         nota.setOperacao(operacao);
         nota.setDataEmissao(dataEmissao);
         nota.setDataSaida(dataSaida);
         nota.setHoraSaida(horaSaida);
         nota.setPessoa(pessoa);
      }

      for (final DocumentoSaida nota : notasProduto) {
         nota.setNumero(numero);
         nota.setSerie(serie);
         // For a manual note the access key is kept only while it is visible. An electronic note
         // of type ESTADO is created when none exists. If the key is not visible, the electronic
         // note is removed.
         if (getFacade().isNotaManual(nota)) { // Atualiza a chave se a nota
                                               // for manual.
            if (isChaveVisivel()) { // Atualiza chave se ela estiver disponível.
               NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
               if (nfe == null) {
                  nfe =  new NotaFiscalEletronica();
                  nfe.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
                  nota.setNotaFiscalEletronica(nfe);
               }
               nfe.setChaveAcesso(chaveNFe);
            }
            else {
               nota.setNotaFiscalEletronica(null);
            }
         } else {
            // Descarta a NF-e que ainda não foi persistida.
            if(nota.getNotaFiscalEletronica() != null &&
                  NullUtil.longNotNull(nota.getNotaFiscalEletronica().getId()).longValue() == 0L) {
               nota.setNotaFiscalEletronica(null);
            }
         }
         nota.setTransportador(transportador);
         // Frete, seguro and outros are written only to product notes. Desconto also goes to
         // service notes when there are no product notes.
         nota.getValorNF().getFrete().setValorTotalFrete(valorFrete);
         nota.getValorNF().getSeguro().setValorSeguro(valorSeguro);
         nota.getValorNF().getDespesaAcessoria().setValorTributado(valorOutros);
         nota.getValorNF().getDesconto().setValor(valorDesconto);
         nota.setObservacao(observacaoProduto);
         // A null notaAdevolver clears the reference on every product note.
         nota.setIdNotaAdevolver(notaAdevolver != null ? notaAdevolver.getId() : null);
      }
      // Service notes get their own number, series and observation, and the discount when there
      // are no product notes.
      for (final DocumentoSaida nota : notasServico) {
         nota.setNumero(numeroServico);
         nota.setSerie(serieServico);
         if (NullUtil.isEmpty(notasProduto)) {
            nota.getValorNF().getDesconto().setValor(valorDesconto);
         }
         nota.setObservacao(observacaoServico);
      }

   }

   /**
    * Indica se a nota tem itens de serviço.
    * @param documento {@link DocumentoSaida}.
    * @return true se tiver.
    */
   private boolean isNotaServico(final DocumentoSaida documento) {
      // A null item list counts as having no service item.
      for (final ItemNota itemNota : NullUtil.collectionNotNull(documento.getItens())) {
         if (isItemServico(itemNota)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Indica se o item informado se refere a um serviço.
    * @param item {@link ItemNota}.
    * @return true se o {@link Item} do item for um {@link Servico}.
    */
   private boolean isItemServico(final ItemNota item) {
      // The item is unwrapped from any persistence proxy first. A proxy of Item would not pass the
      // Servico instanceof check.
      return PersistentUtil.deproxy(item.getItem(), Item.class) instanceof Servico;
   }

   /**
    * {@link #notas}.
    * @return the {@link #notas}
    */
   public List<DocumentoSaida> getNotas() {
      // This writes the decorator's edits into the notes before returning them. So the call
      // changes the notes and can throw InvalidParameterException or ConfigurationException.
      atualizaDocumentos();
      return notas;
   }

   /**
    * {@link #notas}.
    * @param documentos the {@link #notas} to set.
    */
   public void setNotas(final List<DocumentoSaida> documentos) {
      this.notas = documentos;
      // This reclassifies the notes and overwrites every decorator field from them. Edits not yet
      // written back with atualizaDocumentos are lost.
      atualizaDecorator();
   }

   /**
    * {@link #notasProduto}.
    * @return the {@link #notasProduto}
    */
   public List<DocumentoSaida> getNotasProduto() {
      return notasProduto;
   }

   /**
    * {@link #notasServico}.
    * @return the {@link #notasServico}
    */
   public List<DocumentoSaida> getNotasServico() {
      return notasServico;
   }

   /**
    * Informa se existe produto na nota.
    * @return true se existir.
    */
   public boolean isTemProduto() {
      return !NullUtil.isEmpty(getNotasProduto());
   }

   /**
    * Informa se existe serviço na nota.
    * @return true se existir.
    */
   public boolean isTemServico() {
      return !NullUtil.isEmpty(getNotasServico());
   }

   /**
    * Informa se apenas os itens do documento são de serviço.
    * <p>Nesse caso, todos os campos de produto não devem estar visíveis.</p>
    * @return true se apenas existem itens de serviço.
    */
   public boolean isSomenteServico() {
      if (isTemServico() && !isTemProduto()) {
         return true;
      }
      return false;
   }

   /**
    * {@link #itens}.
    * @return the {@link #itens}
    */
   public List<ItemNota> getItens() {
      return itens;
   }

   /**
    * {@link #itens}.
    * @param itens the {@link #itens} to set.
    */
   public void setItens(List<ItemNota> itens) {
      // The notes are not touched until atualizaDocumentos runs.
      this.itens = itens;
   }

   /**
    * Indica se o documento fiscal de produto é manual.
    * <p>Facilita para validar se os campos devem ser digitáveis ou não.</p>
    * @return true se é
    */
   public boolean isNotaProdutoManual() {
      return isNotaManual(getNotasProduto());
   }

   /**
    * Indica se o documento fiscal de serviço é manual.
    * <p>Facilita para validar se os campos devem ser digitáveis ou não.</p>
    * @return true se é
    */
   public boolean isNotaServicoManual() {
      return isNotaManual(getNotasServico());
   }

   /**
    * Verifica se alguma das notas fornecidas é manual.
    * @param notas notas a verificar
    * @return true se alguma das notas informadas for manual
    */
   private boolean isNotaManual(List<DocumentoSaida> notas) {
      for (final DocumentoSaida nota : notas) {
         // This changes each note: it gets the decorator's current operation before the facade is
         // asked. An empty list gives false.
         nota.setOperacao(getOperacao());
         if (getFacade().isNotaManual(nota)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Indica se a chave de acesso deve ser exibida: há nota de produto e sua série é vazia ou numérica.
    * @return true se a chave estiver visível.
    */
   public boolean isChaveVisivel() {
      // For example, series "1" or a null series shows the key when product notes exist. Series
      // "A1" never shows it.
      final String serie = getSerie();
      if (NullUtil.isEmpty(serie) || StringUtil.contemSomenteDigitos(serie)) {
         if (NullUtil.isEmpty(notasProduto)) {
            return false;
         }
         return true;
      }
      return false;
   }

   /**
    * Retorna o identificador da primeira nota agrupada.
    * @return id da primeira nota, ou null se não houver notas.
    */
   @Override
   public Long getId() {
      // The id comes from the first note. It is null when the first note is missing.
      final DocumentoSaida nota = CollectionUtil.primeiro(notas);
      return nota == null ? null : nota.getId();
   }

   /**
    * Não faz nada: o identificador vem das notas agrupadas.
    * @param chave ignorada.
    */
   @Override
   public void setId(final Long chave) {
      // Método dummy.
   }

   /**
    * {@link #notaAdevolver}.
    * @return the {@link #notaAdevolver}
    */
   public DocumentoFiscal getNotaAdevolver() {
      return notaAdevolver;
   }

   /**
    * {@link #notaAdevolver}.
    * @param notaAdevolver the {@link #notaAdevolver} to set.
    */
   public void setNotaAdevolver(DocumentoFiscal notaAdevolver) {
      this.notaAdevolver = notaAdevolver;
   }

   /**
    * {@link #encerramento}.
    * @return the {@link #encerramento}
    */
   public EncerramentoDocumentoSaida getEncerramento() {
      return encerramento;
   }

   /**
    * {@link #encerramento}.
    * @param encerramento the {@link #encerramento} to set.
    */
   public void setEncerramento(EncerramentoDocumentoSaida encerramento) {
      this.encerramento = encerramento;
   }

   /**
    * {@link #operacao}.
    * @return the {@link #operacao}
    */
   public OperacaoSaida getOperacao() {
      return operacao;
   }

   /**
    * {@link #operacao}.
    * @param operacao the {@link #operacao} to set.
    */
   public void setOperacao(final OperacaoSaida operacao) {
      this.operacao = operacao;
   }

   /**
    * {@link #numero}.
    * @return the {@link #numero}
    */
   public String getNumero() {
      return numero;
   }

   /**
    * {@link #numero}.
    * @param numero the {@link #numero} to set.
    */
   public void setNumero(final String numero) {
      this.numero = numero;
   }

   /**
    * {@link #serie}.
    * @return the {@link #serie}
    */
   public String getSerie() {
      return serie;
   }

   /**
    * {@link #serie}.
    * @param serie the {@link #serie} to set.
    */
   public void setSerie(final String serie) {
      this.serie = serie;
   }

   /**
    * {@link #dataEmissao}.
    * @return the {@link #dataEmissao}
    */
   public Date getDataEmissao() {
      return dataEmissao;
   }

   /**
    * {@link #dataEmissao}.
    * @param dataEmissao the {@link #dataEmissao} to set.
    */
   public void setDataEmissao(Date dataEmissao) {
      this.dataEmissao = dataEmissao;
   }

   /**
    * {@link #dataSaida}.
    * @return the {@link #dataSaida}
    */
   public Date getDataSaida() {
      return dataSaida;
   }

   /**
    * {@link #dataSaida}.
    * @param dataSaida the {@link #dataSaida} to set.
    */
   public void setDataSaida(Date dataSaida) {
      this.dataSaida = dataSaida;
   }

   /**
    * {@link #horaSaida}.
    * @return the {@link #horaSaida}
    */
   public String getHoraSaida() {
      return horaSaida;
   }

   /**
    * {@link #horaSaida}.
    * @param horaSaida the {@link #horaSaida} to set.
    */
   public void setHoraSaida(String horaSaida) {
      this.horaSaida = horaSaida;
   }

   /**
    * {@link #numeroServico}.
    * @return the {@link #numeroServico}
    */
   public String getNumeroServico() {
      return numeroServico;
   }

   /**
    * {@link #numeroServico}.
    * @param numeroServico the {@link #numeroServico} to set.
    */
   public void setNumeroServico(final String numeroServico) {
      this.numeroServico = numeroServico;
   }

   /**
    * {@link #serieServico}.
    * @return the {@link #serieServico}
    */
   public String getSerieServico() {
      return serieServico;
   }

   /**
    * {@link #serieServico}.
    * @param serieServico the {@link #serieServico} to set.
    */
   public void setSerieServico(final String serieServico) {
      this.serieServico = serieServico;
   }

   /**
    * {@link #chaveNFe}.
    * @return the {@link #chaveNFe}
    */
   public String getChaveNFe() {
      return chaveNFe;
   }

   /**
    * {@link #chaveNFe}.
    * @param chaveNFe the {@link #chaveNFe} to set.
    */
   public void setChaveNFe(final String chaveNFe) {
      this.chaveNFe = chaveNFe;
   }

   /**
    * {@link #pessoa}.
    * @return the {@link #pessoa}
    */
   public Pessoa getPessoa() {
      return pessoa;
   }

   /**
    * {@link #pessoa}.
    * @param pessoa the {@link #pessoa} to set.
    */
   public void setPessoa(final Pessoa pessoa) {
      this.pessoa = pessoa;
   }

   /**
    * {@link #transportador}.
    * @return the {@link #transportador}
    */
   public Transportador getTransportador() {
      return transportador;
   }

   /**
    * {@link #transportador}.
    * @param transportador the {@link #transportador} to set.
    */
   public void setTransportador(final Transportador transportador) {
      this.transportador = transportador;
   }

   /**
    * {@link #valorFrete}.
    * @return the {@link #valorFrete}
    */
   public BigDecimal getValorFrete() {
      return valorFrete;
   }

   /**
    * {@link #valorFrete}.
    * @param valorFrete the {@link #valorFrete} to set.
    */
   public void setValorFrete(final BigDecimal valorFrete) {
      this.valorFrete = valorFrete;
   }

   /**
    * {@link #valorSeguro}.
    * @return the {@link #valorSeguro}
    */
   public BigDecimal getValorSeguro() {
      return valorSeguro;
   }

   /**
    * {@link #valorSeguro}.
    * @param valorSeguro the {@link #valorSeguro} to set.
    */
   public void setValorSeguro(final BigDecimal valorSeguro) {
      this.valorSeguro = valorSeguro;
   }

   /**
    * {@link #valorOutros}.
    * @return the {@link #valorOutros}
    */
   public BigDecimal getValorOutros() {
      return valorOutros;
   }

   /**
    * {@link #valorOutros}.
    * @param valorOutros the {@link #valorOutros} to set.
    */
   public void setValorOutros(final BigDecimal valorOutros) {
      this.valorOutros = valorOutros;
   }

   /**
    * {@link #valorDesconto}.
    * @return the {@link #valorDesconto}
    */
   public BigDecimal getValorDesconto() {
      return valorDesconto;
   }

   /**
    * {@link #valorDesconto}.
    * @param valorDesconto the {@link #valorDesconto} to set.
    */
   public void setValorDesconto(final BigDecimal valorDesconto) {
      this.valorDesconto = valorDesconto;
   }

   /**
    * {@link #observacaoProduto}.
    * @return the {@link #observacaoProduto}
    */
   public String getObservacaoProduto() {
      return observacaoProduto;
   }

   /**
    * {@link #observacaoProduto}.
    * @param observacaoProduto the {@link #observacaoProduto} to set.
    */
   public void setObservacaoProduto(final String observacaoProduto) {
      this.observacaoProduto = observacaoProduto;
   }

   /**
    * {@link #observacaoServico}.
    * @return the {@link #observacaoServico}
    */
   public String getObservacaoServico() {
      return observacaoServico;
   }

   /**
    * {@link #observacaoServico}.
    * @param observacaoServico the {@link #observacaoServico} to set.
    */
   public void setObservacaoServico(final String observacaoServico) {
      this.observacaoServico = observacaoServico;
   }

   /**
    * {@link #facade}.
    * @return the {@link #facade}
    */
   public NotaFiscalPedidoFacade<DocumentoSaida> getFacade() {
      // The facade is required by permiteNotaConjugada, atualizaDocumentos and the manual-note
      // checks, so it must be set before setNotas.
      if (this.facade == null) {
         throw new ConfigurationException("Fachada de NF de pedido n\u00e3o informada.");
      }
      return facade;
   }

   /**
    * {@link #facade}.
    * @param facade the {@link #facade} to set.
    */
   public void setFacade(NotaFiscalPedidoFacade<DocumentoSaida> facade) {
      this.facade = facade;
   }
}
