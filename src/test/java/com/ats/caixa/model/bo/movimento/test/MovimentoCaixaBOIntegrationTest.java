/*
 * Drives the movement-of-cash business objects against a Spring application context and prints the
 * resulting daily balances, rather than asserting outcomes. testaInclusaoMovimentoCaixaBO runs the
 * sequence: print all parameters, register one initial balance, print the initial balances, then
 * insert four movements and delete the last one. Every business object is fetched from
 * applicationContext by bean name on each call and cast to its generic type. The only shared state
 * is the lazily created subCaixa field, so every balance and movement this instance creates uses
 * the same sub-cash record.
 */
package com.ats.caixa.model.bo.movimento.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;

import java.util.Collection;
import java.util.Date;

/**
 * Teste para o processo de inserção de movimentos de caixa.
 *
 * @param <Pojo> Pojo da classe a ser validada.
 * @param <B> Interface do BO da classe.
 */
@SuppressWarnings("unchecked")
public class MovimentoCaixaBOIntegrationTest<Pojo extends MovimentoCaixa, B extends MovimentoCaixaBO<Pojo>> extends BaseTestCase {

	/**
	 * Created and persisted on the first call to getSubCaixa and reused afterwards, so all records
	 * created by one test instance point to this one sub-cash.
	 */
	private SubCaixa subCaixa;
	
	protected B getMovimentoCaixaBO(){
		return (B) this.applicationContext.getBean("movimentoCaixaBO");
	}
	
	protected SaldoDiarioCaixaBO<SaldoDiarioCaixa> getSaldoCaixaDiarioBO(){
		return (SaldoDiarioCaixaBO<SaldoDiarioCaixa>) this.applicationContext.getBean("saldoDiarioCaixaBO");
	}
	
	protected SaldoDiarioCaixa geraPojoSaldoDiarioCaixa(Date dataSaldo, Filial filial, SubCaixa subCaixa, Double valorSaldo){
		SaldoDiarioCaixa retorno = new SaldoDiarioCaixa();
		retorno.setDataSaldo(dataSaldo);
		retorno.setFilial(filial);
		retorno.setSubCaixa(subCaixa);
		retorno.setValorSaldo(valorSaldo);
		return retorno;
	}
	
	protected void listaTodosParametros(){
	  ParameterBO<Parametro> bo = (ParameterBO<Parametro>) this.applicationContext.getBean("parameterBO");
	  for(Parametro p : bo.buscaTodos()){
	    System.out.println("CHAVE : " + p.getChave() + " - VALOR : " + p.getValor() + " - MARCACAO : " + p.getIdFilial());
	  }
	}
	
	protected FilialBO<Filial> getFilialBO(){
		return (FilialBO<Filial>) this.applicationContext.getBean("filialBO");
	}
	
	/**
	 * Takes the first branch that buscaTodos yields; if the database has none, next() throws
	 * NoSuchElementException.
	 */
	protected Filial getFilial(){
		return this.getFilialBO().buscaTodos().iterator().next();
	}
	
	protected SubCaixaBO<SubCaixa> getSubCaixaBO(){	
		return (SubCaixaBO<SubCaixa>) this.applicationContext.getBean("subCaixaBO");
	}
	
	protected SubCaixa getSubCaixa(){
		
		// Persists only once per test instance; later calls return the cached object without
		// touching the database again.
		if( this.subCaixa == null ){
			this.subCaixa = new SubCaixa();
			this.subCaixa.setDescricao("Subcaixa para testes");
			this.getSubCaixaBO().inclui(this.subCaixa);
		}
		return this.subCaixa;
		
	}
	
	protected void geraSaldoInicial(){
		
		SaldoDiarioCaixa[] caixas = new SaldoDiarioCaixa[1];
		
		// Dated 10/11/2007 with 300, which is before the earliest movement date (19/11/2007) used
		// in geraMovimentoCaixa.
		caixas[0] = this.geraPojoSaldoDiarioCaixa(DateUtil.stringParaData("10/11/2007"), this.getFilial(), this.getSubCaixa(), 300D);
		
		for(SaldoDiarioCaixa saldoInicial : caixas){
			// The flag is set before the call so the record is stored as an initial balance rather
			// than a regular daily one.
			saldoInicial.setSaldoInicial(true);
			this.getSaldoCaixaDiarioBO().incluiSaldoInicial(saldoInicial);
		}
		
	}
	
	protected ContaCaixaBO<ContaCaixa> getContaCaixaBO(){
		return (ContaCaixaBO<ContaCaixa>) this.applicationContext.getBean("contaCaixaBO");
	}
	
	/**
	 * Returns the first ContaCaixa listed by buscaTodos.
	 */
	protected ContaCaixa getContaCaixa(String codigoContaCaixa){
		return this.getContaCaixaBO().buscaTodos().iterator().next();
	}
	
	protected MovimentoCaixa[] criaPojoMovimentoCaixa(String[] codigoContaCaixa, Date[] dataMovimento, Double[] valorMovimento, String[] historico){
		
		// The four arrays are read in parallel by index, and the length comes from
		// codigoContaCaixa alone, so any shorter array throws ArrayIndexOutOfBoundsException.
		MovimentoCaixa[] pojo = new MovimentoCaixa[codigoContaCaixa.length];
		
		for(int i = 0; i < codigoContaCaixa.length; i++){
			pojo[i] = new MovimentoCaixa();
			pojo[i].setContaCaixa(this.getContaCaixa(codigoContaCaixa[i]));
			pojo[i].setDataMovimento(dataMovimento[i]);
			pojo[i].setFilial(this.getFilial());
			pojo[i].setHistorico(historico[i]);
			// Every built movement is flagged as a stand-alone entry and shares the same branch
			// and sub-cash.
			pojo[i].setLancamentoAvulso(true);
			pojo[i].setSubCaixa(this.getSubCaixa());
			pojo[i].setValorMovimento(valorMovimento[i]);
		}
		return pojo;
	}
	
	protected void geraMovimentoCaixa(){
		
		String[] codigoContaCaixa = new String[]{
			"2.22.2222", "1.11.1111", "2.22.2222", "2.22.2222"
		};
		
		Date[] dataMovimento = new Date[]{
			DateUtil.stringParaData("19/11/2007"), 
			DateUtil.stringParaData("20/11/2007"), 
			DateUtil.stringParaData("20/11/2007"), 
			DateUtil.stringParaData("21/11/2007") 
		};
		
		Double[] valorMovimento = new Double[]{
			1000D, 700D, 700D, 900D
		};
		
		String[] historico = new String[]{
			"CRÉDITO 1000", "DÉBITO 700", "CRÉDITO 500", "CRÉDITO 900"
		};
		
		MovimentoCaixa[] todos = this.criaPojoMovimentoCaixa(codigoContaCaixa, dataMovimento, valorMovimento, historico);
		
		// Each inclui assigns an id to the movement, so after the loop this holds the id of the
		// last one (21/11/2007, 900).
		Long id = null;
		
		for(MovimentoCaixa mov : todos){			
			this.getMovimentoCaixaBO().inclui((Pojo) mov);			
			this.listaMovimentoCaixa(mov);
			id = mov.getId();
		}
		
		// Exclui o movimento
		MovimentoCaixa mov = new MovimentoCaixa();
		mov.setId(id);
		
		// The movement is reloaded by id before deletion, so exclui receives the persisted
		// instance and its sub-cash, branch and date can be read afterwards.
		mov = this.getMovimentoCaixaBO().busca((Pojo) mov);
		
		this.getMovimentoCaixaBO().exclui((Pojo) mov);
		
		// Prints the balance for the deleted movement's date, so it can be compared with the
		// balance printed right after that movement was inserted.
		this.listaSaldoDiarioCaixa(mov.getSubCaixa(), mov.getFilial(), mov.getDataMovimento());
	}
	
	protected void listaMovimentoCaixa(MovimentoCaixa pojo){
		
		System.out.println("MOVIMENTOS DE CAIXA : ");
			
		System.out.println("HISTÓRICO : " + pojo.getHistorico());
		System.out.println("DÉBITO OU CRÉDITO : " + pojo.getDebitoCredito());
		System.out.println("DATA DO MOVIMENTO : " + pojo.getDataMovimento());
		System.out.println("VALOR MOVIMENTO : " + pojo.getValorMovimento());
		System.out.println("SUB-CAIXA : " + pojo.getSubCaixa().getDescricao());
		System.out.println("FILIAL : " + pojo.getFilial().getNome());
		
		// Printing the balance right after each insert shows how the daily balance changes
		// movement by movement.
		this.listaSaldoDiarioCaixa(pojo.getSubCaixa(), pojo.getFilial(), pojo.getDataMovimento());
		
		System.out.println();
		System.out.println();
		
	}
	
	/**
	 * Prints every stored movement followed by its day's balance.
	 */
	protected void listaMovimentoCaixa(){
		
		Collection<Pojo> todos = this.getMovimentoCaixaBO().buscaTodos();
		
		System.out.println("MOVIMENTOS DE CAIXA : ");
		for(Pojo pojo : todos){
			
			System.out.println("HISTÓRICO : " + pojo.getHistorico());
			System.out.println("DÉBITO OU CRÉDITO : " + pojo.getDebitoCredito());
			System.out.println("DATA DO MOVIMENTO : " + pojo.getDataMovimento());
			System.out.println("VALOR MOVIMENTO : " + pojo.getValorMovimento());
			System.out.println("SUB-CAIXA : " + pojo.getSubCaixa().getDescricao());
			System.out.println("FILIAL : " + pojo.getFilial().getNome());
			
			this.listaSaldoDiarioCaixa(pojo.getSubCaixa(), pojo.getFilial(), pojo.getDataMovimento());
			
			System.out.println();
			System.out.println();
		}
	}
	
	protected void listaSaldoDiarioCaixa(SubCaixa subCaixa, Filial filial, Date data){
		SaldoDiarioCaixa saldo = new SaldoDiarioCaixa();
		saldo.setSubCaixa(subCaixa);
		saldo.setFilial(filial);
		saldo.setDataSaldo(data);
		
		
		// The pojo built above only serves as the lookup key (sub-cash, branch, date); the
		// returned object replaces it and supplies the printed date and value.
		saldo = this.getSaldoCaixaDiarioBO().getSaldo(saldo);
		
		System.out.println("SALDO NO DIA " + DateUtil.dataParaString(saldo.getDataSaldo()) + " : " + saldo.getValorSaldo());
	}
	
	/**
	 * Lists the records returned by getSaldosIniciais, including the one created by
	 * geraSaldoInicial.
	 */
	protected void listaSaldosIniciais(){
		Collection<SaldoDiarioCaixa> iniciais = this.getSaldoCaixaDiarioBO().getSaldosIniciais();
		
		System.out.println("SALDOS INICIAIS CADASTRADOS");
		for(SaldoDiarioCaixa este : iniciais){
			System.out.println("DATA : "+este.getDataSaldo());
			System.out.println("VALOR SALDO : "+ este.getValorSaldo());
			System.out.println("SUB CAIXA : "+este.getSubCaixa().getDescricao());
			System.out.println("FILIAL : "+este.getFilial().getNome());
			System.out.println("É SALDO INICIAL : "+este.getSaldoInicial());
			System.out.println();
		}
		
	}
	
	public void testaInclusaoMovimentoCaixaBO(){
		listaTodosParametros();
		// Registering the initial balance must come before geraMovimentoCaixa, and getSubCaixa
		// creates the shared sub-cash on this first use.
		this.geraSaldoInicial();
		this.listaSaldosIniciais();
		this.geraMovimentoCaixa();
		
	}
}
