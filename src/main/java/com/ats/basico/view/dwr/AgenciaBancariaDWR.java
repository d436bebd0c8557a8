/*
 * Answers three yes/no questions about a bank agency given its code, check digit and bank code.
 * Each method resolves the bank through BancoBO, fills a probe AgenciaBancaria with bank, code and
 * check digit, and asks AgenciaBancariaBO for the matching stored agency. A match counts as found
 * when the returned agency has a non-null id. All three BOs come in through setters and must be
 * set before any check runs.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.bo.AgenciaBancariaBO;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;

import java.util.Collection;

public class AgenciaBancariaDWR<Pojo extends AgenciaBancaria> {
	private AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO;
	private BancoBO<Banco> bancoBO;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;


	public boolean verificaExisteAgencia(String codigo, String dv, String banco){
		AgenciaBancaria agenciaBancaria = new AgenciaBancaria();
		agenciaBancaria.setCodigo(codigo);
		agenciaBancaria.setDv(dv);
		agenciaBancaria.setBanco(getBancoBO().buscaPeloCodigo(banco));
		
		// Existence is decided by the id of the returned agency, not by whether a reference came
		// back.
		agenciaBancaria = this.getAgenciaBancariaBO().buscaPeloBancoCodigoDV(agenciaBancaria);
		if(agenciaBancaria.getId() != null){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns true when changing agency idAgencia to this bank, code and check digit would clash
	 * with a stored agency. Example: agency 5 holds bank 001, code 1234, check digit 0; the same
	 * values give false with no search, while code 4321 already held by another agency gives true.
	 * idAgencia must parse as a long, or Long.parseLong throws NumberFormatException.
	 */
	public boolean validaAlteracaoAgencia(String codigo, String dv, String banco, String idAgencia){
		AgenciaBancaria agenciaBancaria = this.getAgenciaBancariaBO().buscaPeloId(Long.parseLong(idAgencia));
		Banco ban = getBancoBO().buscaPeloCodigo(banco);
		
		if (!(agenciaBancaria.getBanco().equals(ban) && agenciaBancaria.getCodigo().equals(codigo) && agenciaBancaria.getDv().equals(dv))){
			agenciaBancaria = new AgenciaBancaria();
			agenciaBancaria.setCodigo(codigo);
			agenciaBancaria.setDv(dv);
			agenciaBancaria.setBanco(ban);
			
			agenciaBancaria = this.getAgenciaBancariaBO().buscaPeloBancoCodigoDV(agenciaBancaria);
			if(agenciaBancaria.getId() != null){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}


	/**
	 * Returns true as soon as any bank account points to the agency found by bank, code and check
	 * digit.
	 */
	public boolean verificaExisteMovAgencia(String codigo, String dv, String codBanco) {
		AgenciaBancaria agenciaBancaria = new AgenciaBancaria();
		Banco banco = this.getBancoBO().buscaPeloCodigo(codBanco);
		agenciaBancaria.setBanco(banco);
		agenciaBancaria.setCodigo(codigo);
		agenciaBancaria.setDv(dv);
		
		agenciaBancaria = this.getAgenciaBancariaBO().buscaPeloBancoCodigoDV(agenciaBancaria);
		// Every account is loaded and scanned in order, comparing with AgenciaBancaria.equals.
		Collection<ContaBancaria> contas = this.getContaBancariaBO().buscaTodos();
		
		for(ContaBancaria contaBancaria: contas){
			if(contaBancaria.getAgenciaBancaria().equals(agenciaBancaria)){
				return true;
			}
		}
		return false;
	}

	public void setAgenciaBancariaBO(AgenciaBancariaBO<AgenciaBancaria> agenciaBancariaBO) {
		this.agenciaBancariaBO = agenciaBancariaBO;
	}

	public AgenciaBancariaBO<AgenciaBancaria> getAgenciaBancariaBO() {
		return agenciaBancariaBO;
	}


	public void setBancoBO(BancoBO<Banco> bancoBO) {
		this.bancoBO = bancoBO;
	}


	public BancoBO<Banco> getBancoBO() {
		return bancoBO;
	}


	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}


	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		return contaBancariaBO;
	}

}
