/*
 * Declares Veiculo operations on top of BO and ExibicaoBO: single-vehicle lookups by placa,
 * renavam or chassi, listings by owner or by combined criteria, three void initialisers that act
 * on the passed vehicle, and two access flags.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.Collection;
import java.util.List;

public interface VeiculoBO<Pojo extends Veiculo> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaVeiculosAtivos();

	public boolean veiculoUtilizado(Pojo veiculo);

	public Pojo buscaVeiculoPorPlaca(String placa);

	public Pojo buscaVeiculoPorRenavam(String renavam);

	public Pojo buscaVeiculoPorChassi(String chassi);

	/**
	 * Takes a whole Pojo as the criteria and returns a collection, unlike the three single-value
	 * lookups above, which each return one Pojo.
	 */
	public Collection<Pojo> listaVeiculosPorPlacaChassiRenavam(Pojo veiculo);

	public void inicializaDadosEndereco(Pojo veiculo);

	public void inicializaDadosCidade(Pojo veiculo);

	public void inicializaDadosEstado(Pojo veiculo);

	public List<Pojo> buscaVeiculoPorPessoa(Pessoa pessoa);

	/**
	 * Both access flags are boxed Booleans, so a null result throws NullPointerException when
	 * unboxed.
	 */
	public Boolean getPossuiAcessoOrdemServico();

	public Boolean getPossuiAcessoSistemaCentroDistribuicao();

	public List<Pojo> buscaVeiculoLookup(final String placa);

}
