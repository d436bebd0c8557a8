package com.ats.estoque.model.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Interface para serviços que precisam tratar seriais
 * 
 *
 * @param <Pojo>
 *            Classe manipulada
 * @see RelacaoSerial
 */
public interface SeriaisService<Pojo extends RelacaoSerial> extends ValidationService<Pojo>, DefaultValueService<Pojo> {

   /**
    * Preenche a coleção com a quantidade se seriais informado
    * 
    * @param colecao
    *           Coleção onde deverão ser preenchidos os seriais
    * @param msg
    *           ListaMensagens para informar possíveis problemas na execução da
    *           chamada
    * @param tipoMovEstoque
    *           Tipo de movimento de estoque gravado nos seriais
    * @param item
    *           Item em que será consultados os seriais adicionados
    * @return true se foi preenchida a coleção de seriais, caso o item não
    *         trabalhe com sereia retornar true se nenhum problema foi
    *         encontrado
    * @see RelacaoSerial RelacaoMovimentoEstoque
    */
   boolean preencheColecao(Collection<Pojo> colecao, ListaMensagens msg, Integer tipoMovEstoque, Item item);

   /**
    * Preenche a coleção com a quantidade se seriais informado
    * 
    * @param colecao
    *           Coleção onde deverão ser preenchidos os seriais
    * @param msg
    *           ListaMensagens para informar possíveis problemas na execução da
    *           chamada
    * @param tipoMovEstoque
    *           Tipo de movimento de estoque gravado nos seriais
    * @param item
    *           Item em que será consultados os seriais adicionados
    * @param filialPosseItem
    *           Filial na posse do item.
    * @param usuario
    *                Usuario que esta fazendo a operacao
    * @return true se foi preenchida a coleção de seriais, caso o item não
    *         trabalhe com sereia retornar true se nenhum problema foi
    *         encontrado
    * @see RelacaoSerial RelacaoMovimentoEstoque
    */
   boolean preencheColecao(Collection<Pojo> colecao, ListaMensagens msg, Integer tipoMovEstoque, Item item, Filial filialPosseItem, Usuario usuario,
         Date data);

   /**
    * Valida a coleção fornecida. Toda série informada na propriedade
    * EsotoqueEmComodato.serie deverá possuir uma serialEmComodato com os dados
    * preenchidos. <br />
    * Jamais devem existir duas seriais iguais (item e série)
    * 
    * @param seriais
    *           Coleção onde deverão ser preenchidos os seriais
    * @param informados
    *           Seriais preenchidos por meio de uma classe auxiliar.
    * @param descricaoProduto
    *           Descrição associado aos mensagens.
    * @param msg
    *           ListaMensagens para informar possíveis problemas na execução da
    *           chamada.
    * @return true caso a coleção de seriais fique consistente após a execução
    * @see RelacaoSerial RelacaoMovimentoEstoque
    */
   boolean valida(Collection<Pojo> seriais, Collection<Pojo> informados, String descricaoProduto, ListaMensagens msg);

   /**
    * Checks a serial for the given filial and item, labelled by descricao. Problems are added to
    * msg, and the boolean reports whether the check passed.
    */
   boolean validaSerieTelefonia(Filial filial, Item item, String serie, String descricao, ListaMensagens msg);

   /**
    * Valida as series fornecidas
    * 
    * @param item
    *           Item que deve ser verificado a série
    * @param tipoMov
    *           Integer tipo de movimento de estoque que está sendo lançado
    * @param series
    *           Collection contendo as classes a serem validadas
    * @param descricao
    *           String identificando a série
    *           para mensagem
    * @param msg
    *           ListaMensagens para informar possíveis problemas na execução da
    *           chamada
    * @return true caso a coleção de seriais fique consistente após a execução
    * @see RelacaoSerial RelacaoMovimentoEstoque
    */

   boolean valida(Filial filial, Item item, Integer tipoMov, Collection<String> series, String descricao, ListaMensagens msg);

   /**
    * Método que sempre irá gravar todos os seriais fornecidos na coleção.
    *
    * @param series
    *           Nunca é nulo, mas sempre vazio
    */
   void gravaSeries(Collection<Pojo> series);

   /**
    * Método que apaga todos os seriais fornecidos na coleção.
    *
    * @param series
    *           Nunca é nulo, mas sempre vazio
    */
   void apagaSeries(Collection<Pojo> series);

   /**
    * Lista todos os seriais em estoque do item.
    * 
    * @param item
    * @return Coleção de seriais em estoque ou nulo se o item não trabalhar com
    *         serie.
    * @see RelacaoMovimentoEstoque
    */
   Collection<Serial> listaSeriaisEmEstoque(Item item);

   /**
    * Lista todos os seriais em estoque do item em uma filial específica.
    * 
    * @param item
    * @return Coleção de seriais em estoque ou nulo se o item não trabalhar com
    *         serie.
    * @see RelacaoMovimentoEstoque
    */
   Collection<Serial> listaSeriaisEmEstoque(Item item, Filial filial);

   /**
    * Retorna qual o custo do serial. Muito utilizado para impostos
    * diferenciados e devoluções.
    * 
    * @param pojo
    * @return o valor do do custo, nulo se não for de serial.
    */
   Double calculaCusto(Pojo pojo);

   /**
    * Liga a relação de seriais aos movimentos executados. liga somente de
    * acordo com o tipo de movimento, informe entrada associa o serial a
    * entradaMovimento ...
    * 
    * @param relacao
    *           Movimento de estoque que ficará associado aos seriais
    * @param seriais
    *           Collection dos seriais
    */
   void relaciona(RelacaoMovimentoEstoque relacao, Collection<? extends Pojo> seriais);

   /**
    * Verifica serviço pois em alguns casos (devolução) necessita da informação
    * da quantidade de pedidos em que a série esta reservada.
    * 
    * @param item
    * @param serie
    * @param msg
    *           Lista de mensagens para informar o usuário.
    * @return Se houver emitir msg de erro força exceção. Emite como alerta na
    *         interface.
    * @see ListaMensagens
    */
   void serialPendenteEmOutroPedido(Item item, String serie, ListaMensagens msg);

   /**
    * Verifica serviço pois em alguns casos (devolução) necessita da informação
    * da quantidade de pedidos em que a série esta reservada.
    * 
    * @param item
    * @param serie
    * @param idPedidoIgnorado
    * @return Se houver true caso contrário falso.
    */
   Integer serialPendenteEmOutroPedido(Item item, String serie, Long idPedidoIgnorado);

   /**
    * Este método é utilizado para mapear seriais que estão sendo passadas na lista do faturamento para que o usuário tenha
    * uma ciência de que alguns seriais estão em outros pedidos e em outras.
    *
    * @param item
    * @param msg
    * @param series
    */
   void mapeiaSeriaisPendentesEmPedidos(Item item, ListaMensagens msg, List<String> series);

   /**
    * Validação do registro de entrada de series.
    * 
    * @param tipoMovimento
    * @param item
    * @param series
    * @param msg
    */
   void validaSerieParaMovimentoEntrada(TipoMovEstoque tipoMovimento, Item item, List<String> series, ListaMensagens msg);

   /**
    * Validação de series para registro de saida.
    * 
    * @param filial
    * @param tipoMovimento
    * @param item
    * @param series
    * @param msg
    */
   void validaSerieParaMovimentoSaida(Filial filial, TipoMovEstoque tipoMovimento, Item item, List<String> series, ListaMensagens msg);

   /**
    * Recupera a primeira entrada para um serial expedido/baixado.
    * 
    * @param idProduto
    * @param descricaoItem
    * @param pedido
    * @param numeroSerial
    * @return
    */
   Serial buscaPrimeiraEntrada(Long idProduto, String descricaoItem, String pedido, String numeroSerial);

   /**
    * Returns an Integer count, not a flag. Unlike the three-argument serialPendenteEmOutroPedido,
    * it takes no order id to leave out.
    */
   Integer serialEmPedido(Item item, String serie);

   /**
    * Lista o total de seriais em estoque por codigo do item
    * 
    * @param serial
    * @return Lista de seriais
    * @see TipoMovEstoque
    */
   Collection<Serial> listaSeriaisEmEstoque(String serial);

   /**
    * Lista o total de seriais de um item em estoque em uma filial específica de
    * acordo com a lista fornecida como parâmetro
    * 
    * @param series
    * @param filial
    * @return Lista de seriais
    * @see TipoMovEstoque
    */
   Collection<Serial> listaSeriaisEmEstoqueForaDaLista(List<String> series, Filial filial);

   /**
    * Lista todos os seriais em transito da filial.
    * 
    * @param filial
    * @return Coleção de seriais em transito.
    * @see RelacaoMovimentoEstoque
    */
   Collection<Serial> listaSeriaisEmTransito(Filial filial);

   /**
    * Reports only through msg and returns nothing, so callers must inspect msg afterwards to see
    * whether dataMovimento was accepted.
    */
   void validaSerieComEntradaPosteriorASaida(Filial filial, Item item, String serie, Date dataMovimento, ListaMensagens msg);

   /**
    * Boolean check scoped to one filial; callers needing the serials themselves use
    * listaSeriaisEmEstoque(Item, Filial).
    */
   boolean serialEstaDisponivel(Filial filial, Item item, String serie);

   /**
    * Count with no order excluded; compare the three-argument serialPendenteEmOutroPedido, which
    * can skip one order id.
    */
   Integer serialPendenteEmPedido(Item item, String serie);

   /**
    * * Preenche a coleção com a tipoMovEstoque de seriais informado. Nenhuma validação será realizada.
    *
    * @param colecao
    *           Coleção onde deverão ser preenchidos os seriais
    * @param msg
    *           ListaMensagens para informar possíveis problemas na execução da
    *           chamada
    * @param tipoMovEstoque
    *           Tipo de movimento de estoque gravado nos seriais
    * @param item
    *           Item em que será consultados os seriais adicionados
    * @return true se foi preenchida a coleção de seriais, caso o item não
    *         trabalhe com sereia retornar true se nenhum problema foi
    *         encontrado
    */
   boolean preencheColecao(Collection<Pojo> colecao, ListaMensagens msg, Integer tipoMovEstoque, Item item, Filial filial, Usuario usuario);


   /**
    * Lista todos os seriais em estoque do item.
    *
    * @param item
    * @param dataAnterior
    * @return Coleção de seriais em estoque ou nulo se o item não trabalhar com
    *         serie.
    * @see RelacaoMovimentoEstoque
    */
   Collection<Serial> listaSeriaisEmEstoqueAnterioresAData(final Item item, final Filial filial, final Date dataAnterior);

   /**
    * Verifica se para a determinada filial, existe movimentação de saída para o serial informado.
    *
    * @param itemImportado
    * @param filialImportada
    * @param dataSaidaAposAData
    * @param serialImportado
    * @return true case contrário false.
    */
   Boolean existeMovimentoSaidaSerialAposAData(final Item itemImportado, final Filial filialImportada, Date dataSaidaAposAData, String serialImportado);

}
