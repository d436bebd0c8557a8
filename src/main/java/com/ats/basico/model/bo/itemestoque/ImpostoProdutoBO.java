/*
 * Product tax-profile contract. It adds ICMS resolution for a person or an emitter and recipient
 * pair, a usage check, the CSOSN requirement, branch states and a lookup map.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.IcmsProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;

import java.util.List;
import java.util.Map;

public interface ImpostoProdutoBO<Pojo extends ImpostoProduto> extends ImpostoItemBO<Pojo> {

	// consulta e listagens

	IcmsProduto determinaIcmsPessoa(Pojo perfil, Pessoa pessoa);

	/**
	 * Takes both the emitter and the recipient, where determinaIcmsPessoa takes a single person.
	 */
	IcmsGeral determinaAliquota(Pojo perfil, Pessoa emitente, Pessoa destinatario);

	boolean impostoUtilizado(Pojo perfil);

	boolean csosnObrigatorio();

	List<Estado> listaEstadosFiliais();

	IcmsGeral buscaIcmsGeralPeloId(Long id);

	/**
	 * The map values are typed as ImpostoProduto, not Pojo.
	 */
	Map<Long, ImpostoProduto> mapaPerfilImpostoProduto();

}
