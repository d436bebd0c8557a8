package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;
import java.util.Date;

/**
 * Contract for timestamp-driven sync. buscaModificados returns whole objects, while buscaExcluidos
 * returns only Long IDs. Both save methods return the Date applied to the sync. Unlike BO, no
 * transaction annotations are declared here. excluiPeloId takes varargs, so calling it with no
 * arguments passes an empty array. existe has the same signature as BO.existe, so a class
 * implementing both needs only one method.
 */
public interface ModificationBO<Pojo extends Persistent> {
	public boolean existe(Pojo pojo);

	/**
	 * Recupera uma lista de objetos que foram modificados a partir do timestamp.
	 * 
	 * @param primeiro
	 *            Índice do primeiro item a ser recuperado.
	 * @param maximo
	 *            A quantidade máxima de itens a ser recuperados.
	 * @param timestamp
	 *            O timestamp como parâmetro de modificação.
	 * @return Coleção de <code>Pojo</code>s.
	 */
	public Collection<Pojo> buscaModificados(int primeiro, int maximo, Date timestamp);

	/**
	 * Recupera uma lista de objetos que foram modificados a partir do timestamp.
	 * 
	 * @param timestamp
	 *            O timestamp como parâmetro de modificação.
	 * @return Coleção de <code>Pojo</code>s.
	 */
	public Collection<Pojo> buscaModificados(Date timestamp);

	/**
	 * Recupera uma lista de IDs de objetos que foram modificados a partir do timestamp.
	 * 
	 * @param timestamp
	 *            O timestamp como parâmetro de modificação.
	 * @return Coleção de ID's.
	 */
	public Collection<Long> buscaExcluidos(Date timestamp);

	/**
	 * Atualiza, via sincronização, os itens existentes (tentando incluí-los se necessário) no servidor. Itens que não
	 * existirem no servidor e seu cliente {@link Syncable} estiver com o campo {@link Syncable#getToCreate()} como
	 * <code>null</code> serão desconsiderados.
	 * 
	 * @param pojos
	 *            Coleção de <code>Pojo</code>s.
	 * @return Timestamp utilizado na sincronização.
	 */
	public Date salvaModificados(Collection<Pojo> pojos);

	/**
	 * Atualiza, via sincronização, o item existente (tentando incluí-lo se necessário) no servidor. Um item que não
	 * existir no servidor e seu cliente {@link Syncable} estiver com o campo {@link Syncable#getToCreate()} como
	 * <code>null</code> será desconsiderado.
	 * 
	 * @param pojo
	 * @param timestamp
	 * @return
	 */
	public Date salvaModificado(Pojo pojo, Date timestamp);

	/**
	 * Exclui os pojos indicados pelo ID de cada um.
	 * 
	 * @param ids
	 */
	public void excluiPeloId(Long... ids);

	/**
	 * Garante a atualização de uma coleção de objetos filhos para uma atual sessão do Hibernate.
	 * 
	 * @param pai
	 *            Pojo pai.
	 * @param filhos
	 *            A coleção de filhos a ser atualizada.
	 */
	public <T extends Persistent> void atualizaExistentesColecaoFilha(Pojo pai, Collection<T> filhos);

	/**
	 * Garante a atualização de uma propriedade filha de um POJO pai para uma atual sessão do Hibernate. Na possibilidade
	 * de nulo, retorna <code>null</code> (apenas para preencher corretamente a propriedade no objeto pai).
	 * 
	 * @param pai
	 *            Pojo pai.
	 * @param filho
	 *            A propriedade filha.
	 * @return Propriedade filha existente.
	 */
	public <T extends Persistent> T atualizaExistentePropriedadeFilha(Pojo pai, T filho);
}
