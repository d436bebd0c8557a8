package com.ats.financeiro.model.bo;

import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.SearchBO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Contract for card administrators, combining intermediary, search and flushing operations.
 * Queries typed with Pojo return the subclass, but the two ECF synchronisation overloads return
 * the base AdmCartaoFinanceira, so callers of those cannot rely on the subclass type.
 */
public interface AdmCartaoFinanceiraBO<Pojo extends AdmCartaoFinanceira>
		extends IntermediadorFinanceiroBO<Pojo>, SearchBO<Pojo>, FlushingBO {

	/**
	 * Exposes the cash-account BO so it can be wired from outside; it is typed to ContaCaixa
	 * itself, not to a subtype.
	 */
	public ContaCaixaBO<ContaCaixa> getContaCaixaBO();

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO);

	/**
	 * Método que retorna mensagem do seguinte formato: Mascara: ***.***
	 * 
	 * @return mensagem informando o formato da máscara que deve-se ter para abrir
	 *         um cartão no sistema
	 */
	public String configMascara();

	/**
	 * @return o endereço de uma collection com todas as administradoras de cartão
	 */
	public Collection<Pojo> getTodasAdministradoras();

	/**
	 * Raw ChaveValor here and in listaChaveValorFinanceira, so key and value types are unchecked,
	 * unlike listaChaveValorAdministradora, which is typed String to String.
	 */
	public Collection<ChaveValor> listaChaveValorCartao();

	public Collection<ChaveValor> listaChaveValorFinanceira();

	/**
	 * Método que retorna todos os administradoras de cartões cadastrados e ativos,
	 * caso eles não tenham dependência, são colocadas assim: int, int, boolean
	 * para: cod domínio cartão, múltiplas filiais e ativo
	 * 
	 * @param dataCorte
	 * 
	 * @return collection de admcartoes
	 */
	Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date dataCorte);

	/**
	 * Método que retorna todos os administradoras de cartões cadastrados e ativos,
	 * caso eles não tenham dependência, são colocadas assim: int, int, boolean
	 * para: cod domínio cartão, múltiplas filiais e ativo
	 * 
	 * @param dataCorte
	 * 
	 * @param idFilial    - id da filial
	 * 
	 * @return collection de admcartoes
	 */
	Collection<AdmCartaoFinanceira> getAdmCartaoParaSincronizacaoECF(Date dataCorte, Long idFilial);

	/**
	 * Both requirement checks take this BO's Pojo and answer with a primitive boolean, so the
	 * contract has no way to report an unknown answer.
	 */
	public boolean requerAutorizacaoCartao(Pojo admCartao);

	public boolean requerNumeroDocumentoCartao(Pojo admCartao);

	/**
	 * 
	 * Lista chave-valor de ADM do cartão filtrando por administradora;
	 * 
	 */
	public List<ChaveValor<String, String>> listaChaveValorAdministradora(AdministradoraCartao admCartao);

}
