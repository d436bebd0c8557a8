package com.ats.framework.service.consulta;

/** Serviço de descrição de objetos que somente delega a demanda para outros serviços específicos para cada tipo de objeto.<br>
 **/
public interface DelegatingObjectDescriptionService<T> extends ObjectDescriptionService<T> {
	
	/** Registra um serviço de descrição de objeto.
	 ** @param classe classe para a qual o serviço é dedicado.
	 ** @param servico serviço dedicado a descrição de objetos da classe indicada. 
	 */
	void registraServico(Class<T> classe, ObjectDescriptionService<T> servico);
	
}
