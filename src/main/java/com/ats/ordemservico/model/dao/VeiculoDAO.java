/*
 * Data-access contract for Veiculo with Long keys. It offers single-result lookups by placa,
 * renavam or chassi, and list lookups that combine those values, take an example Veiculo, go by
 * owner or serve a lookup by placa.
 */
package com.ats.ordemservico.model.dao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.Collection;
import java.util.List;

public interface VeiculoDAO<Pojo extends Veiculo> extends DAO<Pojo, Long> {

    public Collection<Pojo> listaVeiculosAtivos();

    public boolean veiculoUtilizado(Pojo camaraFria);
    
    /**
     * Searches using a Veiculo passed as the example rather than with separate strings.
     */
    public Collection<Pojo> listaVeiculosPorPlacaChassiRenavam(Pojo veiculo);
    
    public void clean();

    /**
     * The lookups by placa, renavam and chassi each return one Pojo, whereas buscaVeiculo below
     * takes all three values and returns a List.
     */
    public Pojo buscaVeiculoPorPlaca(String placa);
    
    public Pojo buscaVeiculoPorRenavam(String renavam);
    
    public Pojo buscaVeiculoPorChassi(String chassi);
    
    public List<Pojo> buscaVeiculo(String placa, String chassi, String renavam);
    
    public List<Pojo> buscaVeiculoPorPessoa(Pessoa cliente);
    
    public List<Pojo> buscaVeiculoLookup(String placa);
}
