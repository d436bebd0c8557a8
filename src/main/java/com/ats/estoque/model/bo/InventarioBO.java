package com.ats.estoque.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.AcertoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.DadosItemInventarioAux;
import com.ats.estoque.model.pojo.auxiliar.InventarioAux;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * @param <Pojo> The actual pojo used.
 */
public interface InventarioBO<Pojo extends Inventario> extends BO<Pojo> {

	/**
	 * Verifica se inventário existe para um único usuário.
	 *
	 * @param filial        Filial.
	 * @param dataContagem  Data da contagem.
	 * @param usuario       Usuário.
	 * @param dataIgual     Busca na data da contagem (true) ou em outras datas (false).
	 * @return Boolean
	 */
	Boolean isExisteDigitacaoParaUsuario(Filial filial, Date dataContagem, Usuario usuario, Boolean dataIgual);

	/**
	 * Verifica se existe algum acerto de inventário para a digitação de inventário
	 * @param inventario Pojo em análise
	 * @return True se e somente se existe algum acerto de inventário associado a digitação
	 */
	Boolean inventarioProcessado(Pojo inventario);

	/**
	 * Verifica que o usuário pode alterar ou excluir o Inventário
	 *
	 * @param po      Pojo do inventário.
	 * @param usuario Usuário a verificar.
	 * @return TRUE = se o usuário pode alterar e excluir o inventário
	 */
	Boolean podeAlterarExcluir(Pojo po, Usuario usuario);

	/**
	 * Lista desde que o inventário esteja com o status em análise.
	 *
	 * @param filial       Filial.
	 * @param dataContagem Data da contagem.
	 * @return Coleção de inventário.
	 */
	Collection<Inventario> listaInventarios(Filial filial, Date dataContagem);

	/**
	 * Coloca o inventário com status para Acerto ou Em Análise.
	 *
	 * @param pojo          Pojo do Inventário.
	 * @param statusAcerto  Define o status a aplicar.
	 */
	void alteraStatusDoInventario(Pojo pojo, boolean statusAcerto);

	/**
	 * Inicializa dados de colaborador, data da contagem, filial, usuário e data da movimentação.
	 *
	 * @param pojo O pojo a ser inicializado.
	 */
	void inicializaDados(Pojo pojo);

	/**
	 * Valida itens da digitação para não permitir inserir itens que se repitam dentro da mesma digitação.
	 *
	 * @param inventario Inventário.
	 * @return Set de String.
	 */
	Set<String> validaItensDaDigitacao(Inventario inventario);

	/**
	 * Total de itens do inventário.
	 *
	 * @param inventarios Coleção de inventários.
	 * @return Contagem de itens do inventário.
	 */
	Long contaTotalItens(Collection<Inventario> inventarios);

	/**
	 * Organiza um lista de itens para cada item inventariando conforme a sua filial e data do inventário.
	 *
	 * @param inventarios Coleção de inventário.
	 * @param dados       Dados dos itens do inventário.
	 * @return Lista de itens do inventário.
	 */
	List<ItemInventario> getItensInventarios(Collection<Inventario> inventarios, Collection<DadosItemInventarioAux> dados);

	/**
	 * Lista dados de inventário para apresentar de forma agrupada na view.
	 *
	 * @param filial       Filial.
	 * @param dataContagem Data da contagem.
	 * @return List de InventarioAux.
	 */
	List<InventarioAux> listaDadosInventario(Filial filial, Date dataContagem);

	/**
	 * Lista dados de inventário para apresentar de forma agrupada na view.
	 *
	 * @param acerto AcertoInventario.
	 * @return List de InventarioAux.
	 */
	List<InventarioAux> listaDadosInventario(AcertoInventario acerto);

	/**
	 * Lista os dados necessários para o inventário quando o item for ligado ao inventário e ainda não houver a data do inventário.
	 *
	 * @param inventarios Coleção de inventários.
	 * @return List de DadosItemInventarioAux.
	 */
	List<DadosItemInventarioAux> retornaDadosItemInventario(Collection<Inventario> inventarios);

	/**
	 * Lista dados necessários para realizar o acerto geral do inventário.
	 *
	 * @return List de DadosItemInventarioAux.
	 */
	List<DadosItemInventarioAux> retornaDadosItemParaAcertoGeral();

	/**
	 * Lista os itens do itens inventário que foram informadas com série.
	 *
	 * @param inventarios Coleção de inventário.
	 * @return List de itens inventário.
	 */
	List<ItemInventario> retornaItensInventarioControlaSerie(Collection<Inventario> inventarios);

	/**
	 * Total de produtos que não estão no inventário e usam serial.
	 *
	 * @param inventarios Coleção de inventário.
	 * @return Total de itens.
	 */
	Long contaTotalProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios);

	/**
	 * Produtos que não estão no inventário e usam serial.
	 *
	 * @param inventarios Coleção de inventário.
	 * @param pagina      Página atual.
	 * @param qtdelinhas  Número de linhas.
	 * @return Paginator produtos.
	 */
	Paginator<Produto> listaProdutosNaoContidosNoInventarioQueUsamSerial(Collection<Inventario> inventarios, int pagina, int qtdelinhas);


	/**
	 * Valida série de itens inventariados reservados em cada inventário
	 *
	 * @param item        Item a ser validado.
	 * @param series      Coleção de séries.
	 * @param validation  Validação.
	 */
	void validaItemComSerieReservada(Item item, Collection<SerieInventariada> series, ValidationDSL validation);

}
