package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.UltimaModificacao;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface BO<Pojo extends Persistent> extends FieldInitializationBO<Pojo>, Serializable {
	/**
	 * Limpa o objeto para as rotinas de validação, alteração e inclusão.
	 * 
	 * @param pojo
	 * @return
	 */
	public Pojo limpa(Pojo pojo);

	/**
	 * Preenche os defaults de um objeto.
	 * 
	 * @param pojo
	 * @return
	 */
	public Pojo preencheDefaults(Pojo pojo);

	/**
	 * Verifica a validade das principais propriedades e tipos do objeto.
	 * 
	 * @param pojo
	 * @return Indica se o objeto é válido ou não.
	 */
	public boolean valida(Pojo pojo);

	/**
	 * Busca o objeto, utilizando seus atributos como critério.
	 * 
	 * @param pojo
	 * @return Objeto recuperado, se existir.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo busca(Pojo pojo);

	/**
	 * Busca o objeto, utilizando seu ID como critério.
	 * 
	 * @param id
	 * @return Objeto recuperado, se existir.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo buscaPeloId(Long id);

	/**
	 * Recarrega os campos ainda não carregados do objeto informado.
	 * 
	 * @param pojo
	 * @return
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo recarrega(Pojo pojo);

	/**
	 * Indica se um objeto existe de acordo com o objeto informado (buscando por ID).
	 * 
	 * @param objeto
	 * @return Indica se o objeto existe ou não.
	 */
	public boolean existe(Pojo objeto);

	/**
	 * Retorna todos objetos existentes.
	 * 
	 * @return
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaTodos();

	/**
	 * Retorna todos objetos existentes.
	 * 
	 * @param primeiro
	 *            Índice inicial dos registros.
	 * @param maximo
	 *            Quantidade máxima de registros.
	 * @return Coleção de {@link Persistent}
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaTodos(int primeiro, int maximo);

	/**
	 * Busca registros de acordo com um objeto exemplo.
	 * 
	 * @param pojo
	 * @return Coleção de {@link Persistent}
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Pojo> buscaPorExemplo(Pojo pojo);

	/**
	 * @param pojo
	 *            O objeto a ser criado.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void inclui(Pojo pojo);

	/**
	 * @param pojo
	 *            O objeto a ser alterado.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void altera(Pojo pojo);

	/**
	 * Exclui o objeto do banco de dados. Apenas o objeto associado ao ID do {@link Persistent} informado será excluído.
	 * 
	 * @param pojo
	 *            O objeto a ser excluído.
	 * @return Indica se o objeto foi excluído efetivamente ou não (porque não existia na base de dados, por exemplo).
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean exclui(Pojo pojo);

	/**
	 * Busca o objeto utilizando sua chave única.
	 * 
	 * @param chave
	 *            A chave associada ao objeto.
	 * @return O objeto associado à chave informada.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo lookupPorChave(String chave);

	/**
	 * Busca a coleção de objetos cujo valor seja igual ao informado. Esse valor é amigável, portanto possibilita, por
	 * exemplo, consultar por <code>"Internação"</code>, onde ele é equivalente à chave <code>"INTERNA"</code>.
	 * 
	 * @param valor
	 *            O valor associado ao objeto.
	 * @return O valor associado à chave informada.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Collection<Pojo> lookupPorValor(String valor);

	/**
	 * Retorna uma lista de {@link ChaveValor} associados aos objetos em questão. Deve ser utilizado de forma
	 * transparente pelas interfaces de usuário para efetuar o lookup de atributos que normalmente serão exibídos para o
	 * usuário.
	 * 
	 * @return Uma coleção de chave x valor.
	 */
	public Collection<ChaveValor> listaChaveValor();

	/**
	 * Retorna a {@link ChaveValor} correspondente para o objeto informado. Deve ser utilizado de forma transparente
	 * pelas interfaces de usuário para efetuar a associação que normalmente existirá em suas representações visuais.
	 * 
	 * @param pojo
	 *            OP objeto para procura pela chave.
	 * @return Um chave x valor.
	 */
	public ChaveValor chaveValor(Pojo pojo);

	/**
	 * Verifica se o objeto informado realmente possui uma modificação mais recente em algum dos seus atributos. Deve ser
	 * utilizado de forma transparente pelas interfaces de usuário no caso de integração com comunicações assíncronas,
	 * por exemplo via {@link Ajax}.
	 * 
	 * @param ultimaModificacao
	 * @return
	 */
	public UltimaModificacao checaUltimaModificacao(UltimaModificacao ultimaModificacao);

	/**
	 * Desanexa o objeto do contexto de persistência atual.
	 * 
	 * @param pojo
	 */
	public void desanexa(Object pojo);

	/**
	 * Garante a inicialização da propriedade requerida sem causar qualquer erro de <code>LazyProxyException</code>. Caso
	 * não seja possível carregar a propriedade, ela será inicializada com o valor <code>null</code>.
	 * 
	 * @param pojo
	 *            O objeto principal, o pai.
	 * @param nome
	 *            O nome da propriedade a ser preenchida.
	 */
	@Override
	public void inicializaPropriedade(Pojo pojo, String nome);

	/**
	 * Garante a atualização de uma coleção de objetos para uma atual sessão do Hibernate. Deve-se usar esse método apenas
	 * em caso do entendimento de sua funcionalidade e para evitar exceção do tipo <code>StaleStateException</code>.
	 * 
	 * @param objetos
	 *            A coleção a ser atualizada.
	 */
	public void refreshColecao(Collection<Pojo> objetos);

	/**
	 * Retorna a quantidade de registros deste POJO no banco de dados.
	 * 
	 * @return
	 */
	public int quantidadeRegistros();
}
