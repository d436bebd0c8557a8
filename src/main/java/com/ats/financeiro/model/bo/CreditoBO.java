package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoCreditoDetalhe;
import com.ats.basico.model.pojo.auxiliar.DadoCreditoMestre;
import com.ats.basico.model.pojo.auxiliar.InformacaoCreditoPessoaAux;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.model.pojo.RelacionaCredito;
import com.ats.financeiro.service.RelacaoCreditoService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Credit contract. Amounts are primitive double throughout geraLiquidacao, sugereLiquidacoes and
 * valorDisponivel, so 0.1 + 0.2 sums to 0.30000000000000004; compare totals with a tolerance
 * rather than ==. sugereLiquidacoes fills the caller's Map<Credito, Double> and returns what is
 * left over: offering 100.0 against credits totalling 70.0 leaves 30.0. registraServicoRelacao
 * pairs a RelacaoCreditoService with a Class, so each relation type needs its own registration.
 */
public interface CreditoBO<Pojo extends Credito> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Método que gera um objeto do tipo LiquidacaoCredito, utilizando o Crédito
	 * como base e o informando o valor.
	 * 
	 * @param credito Objeto de Crédito, objeto base para ser gerado a liquidação.
	 * @param valor   Valor do credito liquidado, sendo menor ou igual ao valor
	 *                disponivel do crédito.
	 * 
	 * @return Objeto da classe LiquidacaoCredito.
	 */
	LiquidacaoCredito geraLiquidacao(Pojo credito, double valor);

	/**
	 * Método que gera uma coleção de liquidaçãoCredito automaticamente utilizando
	 * as regrar de negócio. Sado sempre liquidados todo o valor de um crédito
	 * para liquidar o proximo crédito.
	 * 
	 * @param pessoa Objeto do cliente ou fornecedor que a liquidação deve ser
	 *               realizada.
	 * @param valor  O valor um ser liquidado, deve ser maior que zero para ser
	 *               gerada a liquidação corretamente.
	 * 
	 * @return Coleção de objetos LiquidacaoCredito que deverão ser gravados caso o
	 *         usuário de prosseguimento ao método de geração de crédito.
	 */
	Collection<LiquidacaoCredito> geraLiquidacoes(Pessoa pessoa, double valor);

	/**
	 * Método com a finalidade de sugerir quais os o melhor conjunto de crèditos
	 * para ser liquidado. Fornecido uma pessoa, valor, e uma lista de créditos
	 * nomeada de Ambiente, que irá preencher o mapa de créditos informando os
	 * créditos e os valores os quais devem ser liquidados.
	 * 
	 * @param pessoa   Pessoa que a liquidação deve ocorrer.
	 * @param valor    Valor total a ser liquidado em créditos disponíveis da pessoa.
	 * @param sugestoes HashMap Crédito Fornecido e o valor a ser utilizado.
	 * 
	 * @return Retorno é o valor que ficou não liquidávo, ou seja, valor fornecido
	 *         como parâmetro menos o valor utilizado para liquidação.
	 */
	double sugereLiquidacoes(Pessoa pessoa, double valor, Map<Credito, Double> sugestoes);

	/**
	 * Método de gravação de coleção de liquidações que terão como origem um tipo
	 * de crédito e destino outro.
	 * 
	 * @param liquidacoes Coleção de liquidação a serem gravadas
	 */
	void gravaLiquidacoes(Collection<? extends LiquidacaoCredito> liquidacoes);

	/**
	 * Método que exclui uma coleção de liquidacões de crédito do banco de dados.
	 * 
	 * @param liquidacoes Coleção de liquidacões de crédito a serem excluídas.
	 */
	void excluiLiquidacoes(Collection<? extends LiquidacaoCredito> liquidacoes);

	/**
	 * 
	 * @param credito, objeto da classe que ira definir o valor disponivel a ser
	 *                 calculado.
	 * @return valor disponivel do Crédito calculado.
	 */
	double valorDisponivel(Pojo credito);

	/**
	 * Método que realiza uma busca na base de dados por todos os créditos de uma
	 * pessoa (cliente ou fornecedor) e filial e realiza o somatório dos valores
	 * disponíveis dos seus Créditos.
	 * 
	 * @param filial Filial a ser realizada a busca no banco de dados para somatória
	 *               do valor disponível
	 * @param pessoa Pessoa que estão atrelados os créditos que serão realizados o
	 *               somatório do valor disponível.
	 * @return retorna o somatório dos créditos disponíveis da pessoa com base na
	 *         filial e pessoa fornecida a busca.
	 */
	double valorDisponivel(Filial filial, Pessoa pessoa);

	/**
	 * Método que fará uma busca das origens dos créditos com base no tipo do
	 * crédito que ele é. (Ex: Crédito de Cartão, ele vai buscar o nome da
	 * administradora, Crédito de Nota de Crédito, ele vai retornar a descrição da
	 * nota de crédito juntamente com o NumDocumento, a pessoa, e a filial desta
	 * nota.)
	 * 
	 * @param credito Objeto da classe Crédito para descrição de sua origem.
	 * 
	 * @return retorna um objeto DescricaoObjeto com informações detalhadas da
	 *         origem do crédito.
	 */
	DescricaoObjeto<?> descreveOrigem(Pojo credito);

	/**
	 * Método que fará uma busca das origens dos créditos com base em uma relacao do
	 * crédito.
	 * 
	 * @param relacao Objeto da classe RelacionaCredito para descrição de sua origem.
	 * 
	 * @return DescricaoObjeto com informações detalhadas da origem do crédito.
	 */
	DescricaoObjeto<?> descreveOrigem(RelacionaCredito relacao);

	/**
	 * Método responsável por retornar uma coleção de créditos que o cliente possui
	 * em uma filial, e que estão com valores disponíveis para utilizar em
	 * operações de liquidação.
	 * 
	 * @param filial    Filial que será pesquisada os créditos disponíveis.
	 * @param pessoa    cliente que terá pesquisa dos créditos disponíveis.
	 * 
	 * @return Coleção de créditos com valores disponiveis.
	 */
	Collection<Pojo> buscaCreditosDisponiveis(Filial filial, Pessoa pessoa);

	/**
	 * Método responsável por registrar o serviço referente a relação de totalização
	 * de crédito. Deve ser chamado em todos os RelacaoCreditoService, para que eles
	 * funcionem corretamente, não geram erro de exibição, mas caso seja uma classe
	 * nova criada, e não tenha implementado o serviço corretamente, não irá
	 * funcionar a parte de créditos disponíveis, pagamento de crédito entre outros.
	 * 
	 * @param classe
	 * @param service
	 */
	void registraServicoRelacao(Class<?> classe,
			RelacaoCreditoService<? extends RelacionaCredito, ? extends Persistent> service);

	/*
	 * Método responsável por montar uma coleção de liquidações de crédito a partir
	 * de uma coleção de créditos. É necessário informar a identificação da
	 * liquidação e uma coleção de chave valor respectivamente do crédito e o valor
	 * a liquidar.
	 * 
	 * @param identificacao identificador da liquidação(pagamento ou liquidação).
	 * 
	 * @param selecionados coleção de crédito que serão transformados em liquidação.
	 * 
	 * @return retorna uma coleção de liquidação de crédito somente com valor de
	 * pagamento.
	 */
	Collection<LiquidacaoCredito> montaLiquidacoesCredito(String identificacao,
			Collection<ChaveValor<Credito, Double>> selecionados);

	/**
	 * Takes the imported credit as a String together with pessoa and filial, so the same
	 * identifier is checked separately for each person and branch.
	 */
	boolean validaSeExisteCreditoUtilizado(String codigo, Pessoa pessoa, Filial filial);

	/**
	 * Looks a credit up by the same three parts: the contra string, the filial and the pessoa.
	 */
	Pojo buscaCredito(String codigo, Filial filial, Pessoa pessoa);

	/**
	 * Duplicate check on a whole Pojo, answered as a primitive boolean.
	 */
	boolean creditoRepetido(Pojo credito);

	/**
	 * Takes no filial argument, unlike buscaCreditosDisponiveis and valorDisponivel, which are
	 * scoped to a filial.
	 */
	Collection<Pojo> listaCreditos(Pessoa p);

	/**
	 * 
	 * Pega a listaCreditos e separa dados em vários DadoCreditoDetalhe's agrupados
	 * pelo DadoCreditoMestre. Ou seja, cada DadoCreditoMestre possui uma lista de
	 * vários DadoCreditoDetalhe.
	 * 
	 * @param pessoa
	 * 
	 * 
	 * @return a lista mestreDetalhe
	 * 
	 */
	public List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> retornaListaMestreDetalhe(Pessoa pessoa);

	/**
	 * Returns one aggregated InformacaoCreditoPessoaAux for the person, the same scope as
	 * retornaListaMestreDetalhe.
	 */
	public InformacaoCreditoPessoaAux buscaInformacaoCredito(Pessoa pessoa);
}
